/*
 * A feedback screen that collects a contact entry and a message and posts them to the server. A
 * submit tap reads both inputs and rejects either one if it is empty, with a toast. It then labels
 * the contact as email when it contains '@' and as phone otherwise, and sends the shared
 * SystemFeedback object through HttpClient. Only a successful response shows a confirmation and
 * closes the screen.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.postData.SystemFeedback;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.util.AnalyticsUtil;

public class FeedBackActivity extends BaseActivity {

    /**
     * Sets only the title and the layout; the three view fields below are bound to views from that
     * layout.
     */
    @Override
    public void initView() {
        title=getString(R.string.feedback);
        setContentView(R.layout.activity_feedback);
    }

    /**
     * Left empty: the screen loads nothing before the user types.
     */
    @Override
    public void initData() {

    }

    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.submit)
    Button submit;

    private String mobileText;
    /**
     * One SystemFeedback instance lasts for the screen's lifetime and is refilled on each submit.
     * A retry after a failure overwrites the earlier type, contact and content.
     */
    SystemFeedback feedback=new SystemFeedback();
    String contentText="";
    /**
     * Taps on all three views arrive here, and each one is recorded by AnalyticsUtil. Only submit
     * has a case, so taps on the two input fields do nothing else.
     */
    @OnClick({R.id.mobile, R.id.content, R.id.submit})
    public void onClick(View view) {
        AnalyticsUtil.recordClick();
        switch (view.getId()) {
            case R.id.submit:
                mobileText=mobile.getText().toString();
                contentText=content.getText().toString();
                // Only the exact empty string is rejected, so input made up only of spaces passes
                // both checks.
                if (mobileText.equals("")) {
                    Toast.makeText(FeedBackActivity.this, getString(R.string.pleasephone), Toast.LENGTH_LONG).show();
                } else if (content.getText().toString().equals("")) {
                    Toast.makeText(FeedBackActivity.this, getString(R.string.pleasefeed), Toast.LENGTH_LONG).show();
                } else {
                    // the contact is an e-mail address if it contains '@', otherwise a phone number
                    if (mobileText.contains("@")){
                        feedback.setType("email");
                    }else {
                        feedback.setType("phone");
                    }
                    feedback.setContact(mobileText);
                    feedback.setContent(contentText);
                    // On success a confirmation toast is shown and the activity finishes.
                    // onFailure is empty, so a failed request leaves the screen open with the
                    // typed text still in place.
                    HttpCallback httpCallback=new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Toast.makeText(context, context.getString(R.string.feedback_su), Toast.LENGTH_LONG).show();
                            FeedBackActivity.this.finish();
                        }

                        @Override
                        public void onFailure(Throwable e) {

                        }
                    };
                    // A new HttpClient is created for each submit. The CallbackRequest pairs the
                    // callback with the context for the request.
                    HttpClient httpClient=new HttpClient();
                    httpClient.submitFeedback(new CallbackRequest(httpCallback,context),feedback);


                }
                break;
        }
    }
}
