package com.ixvefen.http.callback;

import android.app.Activity;
import android.content.Context;

import com.ixvefen.http.ErrorToaster;

import rx.Subscriber;

/**
 * Hands an HttpClient result to the screen's HttpCallback, but only while the screen that asked
 * is still open: once its activity is finishing or destroyed the result is dropped, so callbacks
 * may touch their views without checking for them. A failure is also shown to the user.
 */
public class CallbackRequest<T> extends Subscriber<T> {

    protected final HttpCallback<T> callback;
    protected final Context context;

    public CallbackRequest(HttpCallback<T> callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onNext(T result) {
        // A result that arrives after the activity is closing is dropped without reaching the
        // callback.
        if (isOpen()) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Neither the toast nor onFailure happens once the activity is closing.
        if (isOpen()) {
            ErrorToaster.showError(e, context);
            callback.onFailure(e);
        }
    }

    /**
     * Nothing to do; onNext has already handled the single result.
     */
    @Override
    public void onCompleted() {
    }

    private boolean isOpen() {
        // A context that is not an Activity, such as the application context, always counts as
        // open.
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        // Activity.isDestroyed needs API level 17 or later.
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
