/*
 * Fills ThreeDActivity's webView and close fields with the matching views from the layout, and
 * clears them again on unbind.
 */
package com.ixvefen.mesumeguide.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

import org.apache.cordova.engine.SystemWebView;

public class ThreeDActivity_ViewBinding implements Unbinder {
  private ThreeDActivity target;

  @UiThread
  public ThreeDActivity_ViewBinding(ThreeDActivity target) {
    // Looks the views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreeDActivity_ViewBinding(ThreeDActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type, and the quoted
    // field name appears in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", SystemWebView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeDActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.close = null;
  }
}
