/*
 * Shows a 3D exhibit page inside a Cordova web view hosted by this activity. setupContent reads
 * the page path from the "td" extra and sets the layout. setupViews loads Cordova's config and
 * starts the web view, then opens the base address plus that path. The close button ends the
 * activity, and a loading overlay is hidden on a fixed timer.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity2;
import com.ixvefen.util.AnalyticsUtil;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class ThreeDActivity extends BaseActivity2 {

    /**
     * Injected by ThreeDActivity_ViewBinding. setupViews uses both views, so binding must be done
     * before it runs.
     */
    @BindView(R.id.webView)
    SystemWebView webView;
    @BindView(R.id.close)
    TextView close;
    LinearLayout progressLayout;
    String path;
    private CordovaWebView cordovaWebView;
    ConfigXmlParser configParser = new ConfigXmlParser();

    @Override
    public void setupContent() {
        path = getIntent().getStringExtra("td");
        setContentView(R.layout.activity_three_d);
    }

    @Override
    public void setupViews() {

        progressLayout = findViewById(R.id.proThed);
        // The parsed plugins and preferences are passed to init below, so parsing must happen
        // first.
        configParser.parse(this);
        webView.setBackgroundColor(getResources()
                .getColor(R.color.transparent));
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        // The web view is started before loadUrl so the Cordova bridge and plugins exist when the
        // page loads.
        cordovaWebView.init(new CordovaInterfaceImpl(this),
                configParser.getPluginEntries(),
                configParser.getPreferences());
        // The path is added to the base address as it is. A "td" extra of "vase/index.html" opens
        // the base address followed by vase/index.html.
        webView.loadUrl("https://museum-guide.example/" + path);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.recordClick();
                finish();
            }
        });

        Handler mhandler = new Handler();

        // The overlay is hidden 5000 ms after setup, whether or not the page has finished loading.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setupViews created the Cordova view.
        if (cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }
}
