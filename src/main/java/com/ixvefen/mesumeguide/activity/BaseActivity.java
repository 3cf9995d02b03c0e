package com.ixvefen.mesumeguide.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.mesumeguide.R;

/**
 * Base of the older screens. onCreate runs the hooks that they override, layout first: a screen
 * sets its title and content view in initLayout, setupLayout or initView (AdsDetailActivity in
 * initData), and fills its views in the hooks after. Setting the content view binds the screen's
 * ButterKnife fields and shows its title in the view "title" when the layout has one.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected String title;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run so that every hook can use it.
        context = this;
        initLayout();
        setupLayout();
        initView();
        initData();
        // From here on the hooks may touch bound views, so a screen must set its content view by
        // initData at the latest.
        initViews();
        loadData();
        setupSearch();
        initListeners();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here, rather than in onCreate, lets a screen bind its fields just by calling
        // setContentView from whichever hook it uses.
        unbinder = ButterKnife.bind(this);
        // Read once, at this point. title must be assigned before setContentView; a later change
        // to title does not update the view.
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen never set a content view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void initLayout() {
    }

    public void setupLayout() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initViews() {
    }

    public void loadData() {
    }

    public void setupSearch() {
    }

    public void initListeners() {
    }

    /**
     * HelpActivity answers false. Nothing in the first commit shows what the base did with it,
     * so nothing here asks it.
     */
    protected boolean isSkipEnabled() {
        return true;
    }
}
