/*
 * An image view measured as a square.
 */
package com.ixvefen.mesumeguide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view as tall as it is wide. */
public class SqureImageView extends AppCompatImageView {

    public SqureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is also passed as the height spec, so the height follows the width's rule
        // and size, and the layout's height is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
