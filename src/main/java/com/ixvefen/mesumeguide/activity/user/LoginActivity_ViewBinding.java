/*
 * Wires LoginActivity's views into its fields and sends clicks on seven of them to the activity's
 * single onClick, then undoes both in unbind. The two-argument constructor finds each view under a
 * root view and stores it on the activity. For each clickable view it also keeps its own
 * reference, so unbind can detach the listener after the activity's field is cleared. A second
 * unbind throws.
 */
package com.ixvefen.mesumeguide.activity.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null there is what marks the bindings as cleared.
   */
  private LoginActivity target;

  private View viewUserMobile;

  private View viewSendIdentifyincode;

  private View viewIdentifyincode;

  private View viewLoginBtn;

  private View viewQq;

  private View viewWeChat;

  private View viewSina;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names this field and method if the id is missing
    // from the layout, instead of leaving a null field; castView throws if the view is not an
    // EditText.
    view = Utils.findRequiredView(source, R.id.user_mobile, "field 'userMobile' and method 'onClick'");
    target.userMobile = Utils.castView(view, R.id.user_mobile, "field 'userMobile'", EditText.class);
    viewUserMobile = view;
    // The listener is debounced, so a rapid second tap is dropped. Every listener here passes the
    // clicked view to the same onClick, which is how the sources can be told apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_identifyincode, "field 'sendIdentifyincode' and method 'onClick'");
    target.sendIdentifyincode = Utils.castView(view, R.id.send_identifyincode, "field 'sendIdentifyincode'", Button.class);
    viewSendIdentifyincode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.identifyincode, "field 'identifyincode' and method 'onClick'");
    target.identifyincode = Utils.castView(view, R.id.identifyincode, "field 'identifyincode'", EditText.class);
    viewIdentifyincode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onClick'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", LinearLayout.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weChat, "field 'weChat' and method 'onClick'");
    target.weChat = Utils.castView(view, R.id.weChat, "field 'weChat'", LinearLayout.class);
    viewWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The checkbox is bound as a field only and gets no click listener.
    target.accept = Utils.findRequiredViewAsType(source, R.id.accept, "field 'accept'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.sina, "field 'sina' and method 'onClick'");
    target.sina = Utils.castView(view, R.id.sina, "field 'sina'", LinearLayout.class);
    viewSina = view;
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
    LoginActivity target = this.target;
    // Stops a second unbind before it reaches the view fields, which the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userMobile = null;
    target.sendIdentifyincode = null;
    target.identifyincode = null;
    target.loginBtn = null;
    target.qq = null;
    target.weChat = null;
    target.accept = null;
    target.sina = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which holds
    // the activity.
    viewUserMobile.setOnClickListener(null);
    viewUserMobile = null;
    viewSendIdentifyincode.setOnClickListener(null);
    viewSendIdentifyincode = null;
    viewIdentifyincode.setOnClickListener(null);
    viewIdentifyincode = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeChat.setOnClickListener(null);
    viewWeChat = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
  }
}
