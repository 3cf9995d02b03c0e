/*
 * Binds and clears AdsDetailActivity's WebView field by looking it up by id in the activity's view
 * tree.
 */
package com.ixvefen.mesumeguide.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

/**
 * @function 广告详情
 */
public class AdsDetailActivity_ViewBinding implements Unbinder {
    private AdsDetailActivity target;

    @UiThread
    public AdsDetailActivity_ViewBinding(AdsDetailActivity target) {
        // Uses the window's decor view as the root of the search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdsDetailActivity_ViewBinding(AdsDetailActivity target, View source) {
        this.target = target;

        // Throws if no view with this id exists or if it is not a WebView; the quoted text names
        // the field in that error.
        target.systemWebView = Utils.findRequiredViewAsType(source, R.id.systemWebView, "field 'systemWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdsDetailActivity target = this.target;
        // A second unbind call fails here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.systemWebView = null;
    }
}
