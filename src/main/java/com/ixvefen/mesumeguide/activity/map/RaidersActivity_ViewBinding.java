/*
 * Looks up RaidersActivity's WebView by id when bound and clears the field on unbind, which throws
 * if called a second time.
 */
package com.ixvefen.mesumeguide.activity.map;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class RaidersActivity_ViewBinding implements Unbinder {
    private RaidersActivity target;

    @UiThread
    public RaidersActivity_ViewBinding(RaidersActivity target) {
        // The decor view serves as the root searched when only the activity is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RaidersActivity_ViewBinding(RaidersActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RaidersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
