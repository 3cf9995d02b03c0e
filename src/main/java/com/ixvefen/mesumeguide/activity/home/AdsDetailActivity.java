/*
 * Shows a web page in a full-screen WebView, taking the page address from the intent's news_id
 * extra.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;

/**
 * @function 广告详情
 */
public class AdsDetailActivity extends BaseActivity {
    private String newsId;
    @BindView(R.id.systemWebView)
    WebView systemWebView;

    @Override
    public void initData() {
        newsId = getIntent().getStringExtra("news_id");
        setContentView(R.layout.activity_news_datail);
    }

    @Override
    public void initViews() {
        systemWebView.setBackgroundColor(getResources().getColor(R.color.black_no));
        // The extra is loaded as a URL as it stands, with no check or added prefix.
        systemWebView.loadUrl(newsId);
        systemWebView.getSettings().setJavaScriptEnabled(true);  //support javaScript
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) systemWebView.getParent()).removeView(systemWebView);
        systemWebView.removeAllViews();
        systemWebView.destroy();
        super.onDestroy();
    }

}
