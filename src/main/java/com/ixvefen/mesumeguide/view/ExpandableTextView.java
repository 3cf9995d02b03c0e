package com.ixvefen.mesumeguide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The pages' whole texts (exhibit descriptions and comments), shown in full. It takes no tap of
 * its own, so that a tap on a comment's text reaches the comment list's row.
 */
public class ExpandableTextView extends AppCompatTextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
