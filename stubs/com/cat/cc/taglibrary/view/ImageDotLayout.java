// Stand-in for the taglibrary's ImageDotLayout (an image with tappable dots), which no registry here
// serves: it holds the image path and the dots and draws nothing; see README "Stand-ins".
package com.cat.cc.taglibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ImageDotLayout extends FrameLayout {

    private final List<Dot> dots = new ArrayList<>();
    private String image;

    public ImageDotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String path) {
        image = path;
    }


    /** Tells the listener at once: there is no layout pass to wait for. */
    public void setOnLayoutReadyListener(OnLayoutReadyListener listener) {
        listener.onLayoutReady();
    }

    public void addDot(Dot dot) {
        dots.add(dot);
    }

    public void clearDots() {
        dots.clear();
    }


    public interface OnLayoutReadyListener {
        void onLayoutReady();
    }

    /** A dot at a point given as fractions of the image's width and height. */
    public static class Dot {
        public final int id;
        public final float sx;
        public final float sy;

        public Dot(int id, float sx, float sy, Object icon) {
            this.id = id;
            this.sx = sx;
            this.sy = sy;
        }
    }
}
