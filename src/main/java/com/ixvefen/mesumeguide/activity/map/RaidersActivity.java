/*
 * Shows the route guide page in a WebView with JavaScript enabled, its address built from the
 * access token.
 */
package com.ixvefen.mesumeguide.activity.map;

import android.webkit.WebView;

import butterknife.BindView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.util.AppConstants;

public class RaidersActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public void initView() {

        webView.getSettings().setJavaScriptEnabled(true);
        // The token is appended as the last path segment of the page address.
        webView.loadUrl("https://guide.example/wap/route/" + AppConstants.TOKEN);
        webView.setBackgroundColor(getResources().getColor(R.color.black_no));
    }

    @Override
    public void initLayout() {
        title = getString(R.string.strategy);
        setContentView(R.layout.activity_riders);

    }
}
