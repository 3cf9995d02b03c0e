package com.ixvefen.mesumeguide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The pages' texts (exhibit descriptions and comments): a text longer than its first lines shows
 * those and opens to the whole text when tapped (and closes again). A text that fits takes no
 * tap, so that a tap on a short comment reaches the comment list's row.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            expanded = !expanded;
            // Each tap toggles. Integer.MAX_VALUE lifts the line limit.
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure, so tapping follows the current text and width. This overrides
        // the clickable flag that setOnClickListener turned on.
        setClickable(getLineCount() > COLLAPSED_LINES);
    }
}
