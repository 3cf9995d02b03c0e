package com.ixvefen.mesumeguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older full-page screens (exhibit, map, 3D, big images). onCreate runs the hooks that
 * they override, layout first: a screen reads its intent and sets its content view in readIntent,
 * initActivity, initialize, setLayout or setupContent, and fills its views in initView,
 * initViews, loadMap or setupViews. Setting the content view binds the screen's ButterKnife
 * fields; a screen that answers isFullScreen() with true hides the status bar.
 */
public class BaseActivity2 extends AppCompatActivity {
    protected Context context;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        readIntent();
        initActivity();
        initialize();
        setLayout();
        setupContent();
        initView();
        initViews();
        loadMap();
        setupViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void openActivity(Class<?> activity) {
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

    public void initView() {
    }

    public void initViews() {
    }

    public void loadMap() {
    }

    public void setupViews() {
    }
}
