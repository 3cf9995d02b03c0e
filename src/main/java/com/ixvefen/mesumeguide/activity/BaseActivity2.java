package com.ixvefen.mesumeguide.activity;

import android.content.Intent;
import android.view.WindowManager;

/**
 * Base of the older full-page screens (exhibit, map, 3D, big images), on BaseActivity under their
 * own hook names, layout first: a screen reads its intent and sets its content view in readIntent,
 * initActivity, initialize, setLayout or setupContent, and fills its views in initView,
 * initViews, loadMap or setupViews. A screen that answers isFullScreen() with true hides the
 * status bar.
 */
public class BaseActivity2 extends BaseActivity {

    @Override
    public void initLayout() {
        // Runs before the other hooks, so the window is already full screen when a hook sets the
        // content view.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        readIntent();
        initActivity();
        initialize();
        setLayout();
        setupContent();
    }

    @Override
    public void loadData() {
        // Fills the base's loadData slot. loadMap and setupViews therefore run after initViews and
        // before setupSearch.
        loadMap();
        setupViews();
    }

    public void openActivity(Class<?> activity) {
        // Starts the screen without extras. A screen that needs intent data builds its own Intent.
        startActivity(new Intent(this, activity));
    }

    protected boolean isFullScreen() {
        return false;
    }

    public void readIntent() {
    }

    public void initActivity() {
    }

    public void initialize() {
    }

    public void setLayout() {
    }

    public void setupContent() {
    }

    public void loadMap() {
    }

    public void setupViews() {
    }
}
