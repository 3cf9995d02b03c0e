/*
 * Binds SearchActivity's text field, result list, back button and search icon by id from the given
 * root. Taps on the last two go to onClick through debounced listeners. unbind clears the fields
 * and detaches both listeners, and throws if the bindings are already cleared.
 */
package com.ixvefen.mesumeguide.activity.map;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;
    private View viewBack;
    private View viewMapsearch;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        // Required lookups throw when an id is missing or has the wrong view type.
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchText'", EditText.class);
        target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
        // Kept so unbind can remove the listener later.
        viewBack = view;
        // Debounced, so rapid repeat taps are ignored until the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mapsearch, "field 'mapsearch' and method 'onClick'");
        target.mapsearch = Utils.castView(view, R.id.mapsearch, "field 'mapsearch'", ImageView.class);
        viewMapsearch = view;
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
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchText = null;
        target.searchList = null;
        target.back = null;
        target.mapsearch = null;

        // Detaching the listeners stops the views from calling back into a finished activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMapsearch.setOnClickListener(null);
        viewMapsearch = null;
    }
}
