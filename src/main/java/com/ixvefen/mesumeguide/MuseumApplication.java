package com.ixvefen.mesumeguide;

import android.app.Application;

import com.bumptech.glide.request.RequestOptions;

import io.realm.Realm;

/**
 * The application: sets up the local store and holds the museum that the user chose (its id and
 * the kind of page it came from) for the screens that follow.
 */
public class MuseumApplication extends Application {
    public static final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder);
    public static final RequestOptions cuboidOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder);
    public static final RequestOptions squareOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.placeholder_square).error(R.drawable.placeholder_square);

    private int selectedIndex;
    private int pageIndex;

    @Override
    public void onCreate() {
        super.onCreate();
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
}
