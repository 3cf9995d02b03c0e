// Stand-in for com.youth.banner 1.4's loader.ImageLoader (only banner 2.x is served, without it):
// a banner's way of making and filling the view of one page.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View view);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
