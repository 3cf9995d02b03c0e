/*
 * Wires an ExhibitCollectionActivity to the views of its layout. Twenty-six fields are filled, and
 * ten of them are clickable views whose taps all go to the activity's onClick. The constructor
 * resolves each id under a root view with a type check, which fails fast on a missing or
 * mismatched view. For clickable views it also stores the plain view privately and attaches a
 * debouncing listener. unbind must be called once, after binding: it nulls the activity's view
 * fields and then detaches each stored listener.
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
 * Acts as the Butter Knife Unbinder for this screen. Its only state is the target and the
 * clickable views it needs to detach later.
 */
public class ExhibitCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null, which makes any later unbind
   * call fail.
   */
  private ExhibitCollectionActivity target;

  /**
   * Kept only for unbind, which needs each view to remove its listener after the matching activity
   * field has been cleared.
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
   * Takes the window's decor view as the root, so this may only run after setContentView has
   * placed the layout.
   */
  @UiThread
  public ExhibitCollectionActivity_ViewBinding(ExhibitCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom, and the first missing id or wrong view class throws out of the
   * constructor. Fields assigned before that point stay set, and no binder comes back to clear
   * them.
   */
  @UiThread
  public ExhibitCollectionActivity_ViewBinding(final ExhibitCollectionActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description text if the layout has no view with id
    // imgBack under source.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    // Verifies that the found view is a TextView and throws otherwise, so a change of view class
    // in the layout breaks at bind time, not at first use.
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", TextView.class);
    imgBackView = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // it. All ten clickable views forward to the same onClick, which branches on view id. The
    // debouncing base class ignores clicks that come before it re-enables after the last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a click handler go through findRequiredViewAsType, which combines the lookup
    // and the checked cast.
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
    // The field collectionList is bound from the layout id swipe_target, not from an id named
    // after the field.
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
    // The id dashang_activity backs the field dashang. onClick receives this id when the view is
    // tapped.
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
    // The SwipeToLoadLayout found under id swipeToLoadLayout is stored in the field
    // swipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeRefreshLayout'", SwipeToLoadLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitCollectionActivity target = this.target;
    // Throws on a second call, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder counts as spent from here on. The local variable keeps the
    // activity for the field clearing below.
    this.target = null;

    // After these assignments the activity's view fields are null, so any code that still reads
    // them gets null rather than a stale view.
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

    // Detaching each listener frees the activity that the anonymous listener captured. The view
    // reference is then dropped as well.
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
