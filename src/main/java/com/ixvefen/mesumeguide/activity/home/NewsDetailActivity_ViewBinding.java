/*
 * Assigns NewsDetailActivity's required systemWebView from the view tree, and unbind() sets it
 * back to null. titleView carries no binding annotation, so the activity looks it up itself
 * instead.
 */
package com.ixvefen.mesumeguide.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.systemWebView = Utils.findRequiredViewAsType(source, R.id.systemWebView, "field 'systemWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // unbind() is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemWebView = null;
  }
}
