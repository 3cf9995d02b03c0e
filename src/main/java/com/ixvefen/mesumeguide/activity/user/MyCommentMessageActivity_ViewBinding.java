/*
 * Binds six views of MyCommentMessageActivity to its fields and sends clicks on the linear layout
 * row to the activity's onClick; unbind clears the fields and that one listener. Only the row gets
 * a listener, so it is the only view this class keeps a reference to.
 */
package com.ixvefen.mesumeguide.activity.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class MyCommentMessageActivity_ViewBinding implements Unbinder {
  private MyCommentMessageActivity target;

  private View viewLinearLayout;

  @UiThread
  public MyCommentMessageActivity_ViewBinding(MyCommentMessageActivity target) {
    // Uses the decor view as the lookup root, so it must be called after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentMessageActivity_ViewBinding(final MyCommentMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a layout change shows up here rather than as a later null.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.back_comment = Utils.findRequiredViewAsType(source, R.id.back_comment, "field 'back_comment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout' and method 'onClick'");
    target.linearLayout = Utils.castView(view, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    viewLinearLayout = view;
    // The debounced listener ignores a rapid second tap. It passes the clicked view through so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.date = null;
    target.message = null;
    target.back_comment = null;
    target.linearLayout = null;

    // Removing the listener drops its reference to the activity.
    viewLinearLayout.setOnClickListener(null);
    viewLinearLayout = null;
  }
}
