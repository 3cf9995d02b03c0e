package com.ixvefen.mesumeguide.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The audio progress bar of the exhibit pages; setMyProgress moves it as the audio plays. */
public class SeekBar extends AppCompatSeekBar {

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyProgress(int progress) {
        // ProgressBar keeps the value within 0 to the bar's max.
        setProgress(progress);
    }
}
