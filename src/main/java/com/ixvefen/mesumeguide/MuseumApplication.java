/*
 * Process-wide state that outlives single screens. onCreate initialises Realm before any activity
 * runs. The static RequestOptions give Glide a placeholder image for both loading and error. The
 * fields carry choices from one screen to the next. maps and exhibits are final lists that grow
 * through addMaps/addExhibits and are emptied only by clearLists, while widgetList is swapped out
 * as a whole.
 */
package com.ixvefen.mesumeguide;

import android.app.Application;

import com.bumptech.glide.request.RequestOptions;
import com.ixvefen.http.models.Level1List;
import com.ixvefen.http.models.Map.MapData;
import com.ixvefen.http.models.Map.MapTopData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the local store and holds the museum that the user chose (its id and
 * the kind of page it came from) for the screens that follow.
 */
public class MuseumApplication extends Application {
    /**
     * requestOptions keeps the image's own scaling, cuboidOptions centre-crops with the same
     * placeholder, and squareOptions centre-crops with the square placeholder.
     */
    public static final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder);
    public static final RequestOptions cuboidOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder);
    public static final RequestOptions squareOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.placeholder_square).error(R.drawable.placeholder_square);

    /**
     * Plain ints that start at 0 and change only through their setters.
     */
    private int selectedIndex;
    private int pageIndex;
    private List<Level1List.DataBean.RecordsBean.WidgetListBean> widgetList = new ArrayList<>();
    /**
     * These lists are final, so a list obtained earlier from getMaps or getExhibits also sees
     * later adds and clears.
     */
    private final List<MapData.DataBean.MapsBean> maps = new ArrayList<>();
    private final List<MapTopData.DataBean.ExhibitsBean> exhibits = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm must be initialised before any Realm instance is opened, and Application.onCreate
        // runs before every activity.
        Realm.init(this);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<Level1List.DataBean.RecordsBean.WidgetListBean> getWidgetList() {
        return widgetList;
    }

    public void setWidgetList(List<Level1List.DataBean.RecordsBean.WidgetListBean> widgetList) {
        // The caller's list is stored by reference, not copied, so later changes to it show
        // through getWidgetList.
        this.widgetList = widgetList;
    }

    public List<MapData.DataBean.MapsBean> getMaps() {
        return maps;
    }

    public void addMaps(List<MapData.DataBean.MapsBean> maps) {
        // Appends with no check for repeats, so adding the same list twice holds each map twice. A
        // null argument throws a NullPointerException.
        this.maps.addAll(maps);
    }

    public List<MapTopData.DataBean.ExhibitsBean> getExhibits() {
        return exhibits;
    }

    public void addExhibits(List<MapTopData.DataBean.ExhibitsBean> exhibits) {
        this.exhibits.addAll(exhibits);
    }

    /**
     * Forgets the maps and exhibits of the museum that was left.
     */
    public void clearLists() {
        // Both lists are cleared in place rather than replaced, so references already handed out
        // stay valid but become empty.
        maps.clear();
        exhibits.clear();
    }
}
