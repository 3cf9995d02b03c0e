/*
 * Assigns IndexSearchActivity's three bound fields and sends clicks on the back and map-search
 * views to its onClick. The two clickable views are also kept in view2131296314 and
 * view2131296534, so that unbind() can take their listeners off. unbind() then sets every field to
 * null and throws if it is called a second time.
 */
package com.ixvefen.mesumeguide.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class IndexSearchActivity_ViewBinding implements Unbinder {
  private IndexSearchActivity target;

  private View view2131296314;

  private View view2131296534;

  @UiThread
  public IndexSearchActivity_ViewBinding(IndexSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexSearchActivity_ViewBinding(final IndexSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_edit_index, "field 'searchText'", EditText.class);
    // One lookup serves both the field and the click listener; the description string names both
    // in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.back_index, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back_index, "field 'back'", LinearLayout.class);
    view2131296314 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapsearch_index, "field 'mapsearch' and method 'onClick'");
    target.mapsearch = Utils.castView(view, R.id.mapsearch_index, "field 'mapsearch'", ImageView.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.back = null;
    target.mapsearch = null;

    // The listeners are removed before the references are dropped, because each one still holds
    // target and would keep calling its onClick.
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
  }
}
