/*
 * Draws one small oval dot per page in a centred row, colouring the dot at the current index with
 * the focus colour and the rest with the normal colour. initView rebuilds the dots and selects the
 * first one.
 */
package com.ixvefen.view.rollViewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under a RollPagerView, one per page, the current one in the focus colour.
 */
public class HintView extends LinearLayout {
    private final int focusColor;
    private final int normalColor;

    public HintView(Context context) {
        this(context, Color.WHITE, Color.GRAY);
    }

    HintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setGravity(Gravity.CENTER);
    }

    public void initView(int length) {
        removeAllViews();
        // Six density-independent pixels: at density 2 a dot is 12 px square, with 6 px side
        // margins and 12 px top and bottom margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, params);
        }
        setCurrent(0);
    }

    public void setCurrent(int current) {
        // An index outside 0..count-1 leaves every dot in the normal colour.
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == current ? focusColor : normalColor);
        }
    }
}
