/*
 * Connects the views in an ExhibitActivity layout to that activity's fields and sends taps on ten
 * of them to its single onClick method. The constructor finds each view by id under a root view
 * and checks that it has the field's type. For each clickable view it also keeps the plain view in
 * a private field and attaches a debouncing click listener. unbind reverses this: it nulls every
 * bound activity field, detaches the listeners through the kept views and marks the binder as
 * spent. Binding needs the activity's layout to be in place already, and unbind may be called only
 * once.
 */
package com.ixvefen.mesumeguide.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.view.ExpandableTextView;
import com.ixvefen.mesumeguide.view.SeekBar;
import com.ixvefen.view.rollViewpager.RollPagerView;

/**
 * Held by its owner as a Butter Knife Unbinder, so one unbind call releases every view bound here.
 */
public class ExhibitActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is the only sign
   * that the bindings were cleared.
   */
  private ExhibitActivity target;

  /**
   * These ten fields hold the clickable views only so that unbind can remove their listeners,
   * because by that point the typed activity fields have already been nulled.
   */
  private View imgBackView;
  private View pauseView;
  private View soundsKindsView;
  private View commentView;
  private View praiseView;
  private View backTopView;
  private View dashangView;
  private View threeDView;
  private View collectionView;
  private View exhibitshareView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the first required lookup throws.
   */
  @UiThread
  public ExhibitActivity_ViewBinding(ExhibitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are bound in a fixed order. If an id is missing or a view has the wrong type, the
   * exception leaves the constructor at that point, the fields bound before it stay assigned, and
   * no binder is returned that could unbind them.
   */
  @UiThread
  public ExhibitActivity_ViewBinding(final ExhibitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when no view with this id exists under source.
    // The description string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    // castView checks the found view against TextView and throws if it is another class, so a
    // change of view type in the layout fails here at bind time.
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", TextView.class);
    imgBackView = view;
    // The anonymous listener captures the final target, so this view holds a reference to the
    // activity until unbind clears the listener. Every clickable view forwards to the same
    // target.onClick, which has to tell them apart by view id. The debouncing base class drops
    // clicks that arrive before it re-enables after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the checked cast in one step, for views that get
    // no click handler.
    target.mainName = Utils.findRequiredViewAsType(source, R.id.mainName, "field 'mainName'", TextView.class);
    target.rollPagerView1 = Utils.findRequiredViewAsType(source, R.id.rollPagerView1, "field 'rollPagerView1'", RollPagerView.class);
    target.rollPagerView2 = Utils.findRequiredViewAsType(source, R.id.rollPagerView2, "field 'rollPagerView2'", RollPagerView.class);
    view = Utils.findRequiredView(source, R.id.pause, "field 'pause' and method 'onClick'");
    target.pause = Utils.castView(view, R.id.pause, "field 'pause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.startTextData = Utils.findRequiredViewAsType(source, R.id.startTextData, "field 'startTextData'", TextView.class);
    target.endTextData = Utils.findRequiredViewAsType(source, R.id.endTextData, "field 'endTextData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.soundsKinds, "field 'soundsKinds' and method 'onClick'");
    target.soundsKinds = Utils.castView(view, R.id.soundsKinds, "field 'soundsKinds'", TextView.class);
    soundsKindsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RelativeLayout.class);
    // The RecyclerView with layout id swipe_target fills the field collectionList, so the id and
    // the field name do not match.
    target.collectionList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'collectionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onClick'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.commentNumber = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.praise, "field 'praise' and method 'onClick'");
    target.praise = Utils.castView(view, R.id.praise, "field 'praise'", ImageView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_top, "field 'backTop' and method 'onClick'");
    target.backTop = Utils.castView(view, R.id.back_top, "field 'backTop'", ImageView.class);
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    // The field dashang is bound from the id dashang_activity. A click on it reaches onClick with
    // that id.
    view = Utils.findRequiredView(source, R.id.dashang_activity, "field 'dashang' and method 'onClick'");
    target.dashang = Utils.castView(view, R.id.dashang_activity, "field 'dashang'", TextView.class);
    dashangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.threeD, "field 'threeD' and method 'onClick'");
    target.threeD = Utils.castView(view, R.id.threeD, "field 'threeD'", ImageView.class);
    threeDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.playVideoImageView = Utils.findRequiredViewAsType(source, R.id.playVideoImageView, "field 'playVideoImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'onClick'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.exhibitshare, "field 'exhibitshare' and method 'onClick'");
    target.exhibitshare = Utils.castView(view, R.id.exhibitshare, "field 'exhibitshare'", ImageView.class);
    exhibitshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.linearLayoutEx = Utils.findRequiredViewAsType(source, R.id.linearLayoutEx, "field 'linearLayoutEx'", RelativeLayout.class);
    // The view with id swipeToLoadLayout must be a SwipeToLoadLayout, and it fills the field named
    // swipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeRefreshLayout'", SwipeToLoadLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitActivity target = this.target;
    // A second call finds target already null and throws, so each binder can be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work so the binder counts as unbound from here on. The
    // local copy keeps the activity reachable until this method ends.
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Any code that reads these
    // fields after unbind gets null.
    target.imgBack = null;
    target.mainName = null;
    target.rollPagerView1 = null;
    target.rollPagerView2 = null;
    target.pause = null;
    target.seekBar = null;
    target.startTextData = null;
    target.endTextData = null;
    target.soundsKinds = null;
    target.head = null;
    target.collectionList = null;
    target.comment = null;
    target.commentNumber = null;
    target.praise = null;
    target.backTop = null;
    target.commentLayout = null;
    target.activityMain = null;
    target.dashang = null;
    target.threeD = null;
    target.playVideoImageView = null;
    target.collection = null;
    target.exhibitshare = null;
    target.linearLayoutEx = null;
    target.swipeRefreshLayout = null;
    target.linearLayout = null;
    target.content = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener captured. Dropping the kept view reference afterwards releases the view itself.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    soundsKindsView.setOnClickListener(null);
    soundsKindsView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    backTopView.setOnClickListener(null);
    backTopView = null;
    dashangView.setOnClickListener(null);
    dashangView = null;
    threeDView.setOnClickListener(null);
    threeDView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    exhibitshareView.setOnClickListener(null);
    exhibitshareView = null;
  }
}
