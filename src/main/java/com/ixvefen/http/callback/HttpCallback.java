package com.ixvefen.http.callback;

/**
 * What an older screen does with the result of an HttpClient call. The call's wrapper
 * (CallbackRequest or ListRequestCallback) runs it on the main thread.
 */
public interface HttpCallback<T> {

    /**
     * Called at most once per call, and never in the same call as onFailure.
     */
    void onSuccess(T result);

    /**
     * A server error (an ApiException with the server's code and message) or an HTTP or network
     * failure.
     */
    void onFailure(Throwable e);
}
