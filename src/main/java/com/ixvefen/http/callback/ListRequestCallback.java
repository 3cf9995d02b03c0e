package com.ixvefen.http.callback;

import android.content.Context;

import com.ixvefen.http.ErrorToaster;

/**
 * For the comment lists and likes: every result reaches the HttpCallback, even after the screen
 * has gone (those callbacks check their views themselves), and a failure is also shown to the
 * user, since those screens only stop their loading indicator or disable the button.
 */
public class ListRequestCallback<T> extends CallbackRequest<T> {

    public ListRequestCallback(HttpCallback<T> callback, Context context) {
        super(callback, context);
    }

    @Override
    public void onNext(T result) {
        // There is no open check, so this runs even after the activity is destroyed; the callback
        // must check its own views.
        callback.onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        // The toast is shown with context even when its activity has gone.
        ErrorToaster.showError(e, context);
        callback.onFailure(e);
    }
}
