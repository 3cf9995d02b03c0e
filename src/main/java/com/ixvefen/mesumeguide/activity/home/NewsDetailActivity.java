/*
 * Shows one news item. The "news_id" extra, 0 when absent, is sent to getNewsDetail, and the
 * reply's HTML fills the WebView while its museum name becomes the title. onDestroy detaches and
 * destroys the WebView before the activity's own teardown.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.NewsDetailEntity;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;

public class NewsDetailActivity extends BaseActivity {

    TextView titleView;
    @BindView(R.id.systemWebView)
    WebView systemWebView;
    private Long newsId;

    @Override
    public void initLayout() {
        // Read in initLayout, so newsId is already set when initViews sends the request.
        newsId = getIntent().getLongExtra("news_id", 0L);
        setContentView(R.layout.activity_news_datail);
    }

    @Override
    public void initViews() {
        systemWebView.setBackgroundColor(getResources().getColor(R.color.black_no));
        titleView = findViewById(R.id.TitleTextView);

        HttpCallback callback = new HttpCallback<NewsDetailEntity>() {
            @Override
            public void onSuccess(NewsDetailEntity result) {
                // JavaScript is turned on just before loading, so scripts inside the returned HTML
                // run.
                systemWebView.getSettings().setJavaScriptEnabled(true);
                systemWebView.loadDataWithBaseURL(null, result.getContent(), "text/html", "UTF-8", null);
                systemWebView.setBackgroundColor(getResources().getColor(R.color.black_no));
                titleView.setText(result.getMuseum_name());
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };
        new HttpClient().getNewsDetail(new CallbackRequest(callback, context), newsId);
    }

    @Override
    protected void onDestroy() {
        ViewGroup parent = (ViewGroup) systemWebView.getParent();
        // The view leaves its parent before destroy(), so the layout no longer holds a destroyed
        // WebView.
        parent.removeView(systemWebView);
        systemWebView.removeAllViews();
        systemWebView.destroy();
        super.onDestroy();
    }

}
