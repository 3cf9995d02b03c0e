package com.ixvefen.view.rollViewpager.hintview;

import android.content.Context;

/**
 * Page dots in the given colours.
 */
public class RollPagerHintView extends HintView {

    /**
     * Gives other packages the colour constructor.
     */
    public RollPagerHintView(Context context, int focusColor, int normalColor) {
        super(context, focusColor, normalColor);
    }
}
