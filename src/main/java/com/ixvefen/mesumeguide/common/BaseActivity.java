package com.ixvefen.mesumeguide.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the newer screens: each sets its status bar in setStatusBar, which onCreate calls.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    /**
     * Empty by default. It runs from onCreate before a subclass calls setContentView, so an
     * override cannot find that subclass's views yet.
     */
    protected void setStatusBar() {
    }
}
