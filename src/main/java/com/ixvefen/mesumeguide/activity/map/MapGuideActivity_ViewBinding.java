/*
 * Connects MapGuideActivity's views and handlers to the inflated layout. Each bound field is
 * looked up by id under the source view; the search, raiders and slide views forward clicks to
 * onClick, and the floor list forwards item positions to onItemClick. unbind reverses this by
 * clearing the fields and detaching the listeners, and may run only once. mapView is not bound
 * here, since the activity creates it in code.
 */
package com.ixvefen.mesumeguide.activity.map;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.mesumeguide.R;

public class MapGuideActivity_ViewBinding implements Unbinder {
    private MapGuideActivity activity;
    private View viewSearch;
    private View viewRaiders;
    private View viewSlide;
    private View viewFloor;

    @UiThread
    public MapGuideActivity_ViewBinding(MapGuideActivity target) {
        // With only a target, the window's decor view is the root searched for views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapGuideActivity_ViewBinding(final MapGuideActivity target, View source) {
        this.activity = target;

        // A required lookup throws if the id is missing or the view has the wrong type, so layout
        // and fields must match.
        target.recycleListTitle = Utils.findRequiredViewAsType(source, R.id.recycleList_title, "field 'recycleListTitle'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
        // Kept so unbind can detach the listener later.
        viewSearch = view;
        // Debounced, so rapid repeat taps are ignored until the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.raiders, "field 'raiders' and method 'onClick'");
        target.raiders = Utils.castView(view, R.id.raiders, "field 'raiders'", LinearLayout.class);
        viewRaiders = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.slide, "field 'slide' and method 'onClick'");
        target.slide = Utils.castView(view, R.id.slide, "field 'slide'", ImageView.class);
        viewSlide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.floor, "field 'floor' and method 'onItemClick'");
        target.floor = Utils.castView(view, R.id.floor, "field 'floor'", ListView.class);
        viewFloor = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(position);
            }
        });
        target.recycleList_Re = Utils.findRequiredViewAsType(source, R.id.recycleList_Re, "field 'recycleList_Re'", RelativeLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.svgRelative, "field 'frameLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapGuideActivity target = this.activity;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.recycleListTitle = null;
        target.search = null;
        target.raiders = null;
        target.slide = null;
        target.floor = null;
        target.recycleList_Re = null;
        target.frameLayout = null;

        // Listeners are detached so the views no longer call back into the activity.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewRaiders.setOnClickListener(null);
        viewRaiders = null;
        viewSlide.setOnClickListener(null);
        viewSlide = null;
        ((AdapterView<?>) viewFloor).setOnItemClickListener(null);
        viewFloor = null;
    }
}
