/*
 * Binds the mobile, content and submit views of FeedBackActivity to its fields and sends clicks on
 * all three to its onClick. unbind later clears those fields and detaches the listeners.
 */
package com.ixvefen.mesumeguide.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View mobileView;
  private View contentView;
  private View submitView;

  /**
   * Searches from the window decor view, so the activity's layout must already be set.
   */
  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the layout has no view with id mobile.
    view = Utils.findRequiredView(source, R.id.mobile, "field 'mobile' and method 'onClick'");
    target.mobile = Utils.castView(view, R.id.mobile, "field 'mobile'", EditText.class);
    mobileView = view;
    // Clicks on the two EditText fields are forwarded as well, which is why onClick records
    // analytics for taps that are not on submit. The listener captures target until unbind removes
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", EditText.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Guards against a repeated unbind. target is nulled on the next line, so every later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.content = null;
    target.submit = null;

    // Removing the listeners releases the activity that each anonymous listener captured. The
    // views themselves are then dropped.
    mobileView.setOnClickListener(null);
    mobileView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
