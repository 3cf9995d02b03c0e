/*
 * Runs a sign-in screen with two routes: a phone number plus an SMS code, or authorization through
 * a third-party platform via UMShareAPI. Both routes end in loginRequest. On success it stores the
 * token, fetchUserInfo caches the profile in AppConstants and the "user" preferences, and
 * syncFavorites uploads locally saved favourites before the activity finishes. The agreement
 * checkbox turns every input on or off, a 60-second CodeCountDownTimer locks the send-code button
 * after a request, and TextWatchers restyle the send and login buttons as the fields change.
 * loginType and messageId are shared between the click handlers and the asynchronous callbacks
 * that read them.
 */
package com.ixvefen.mesumeguide.activity.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.http.postData.Login;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.BaseActivity;
import com.ixvefen.mesumeguide.activity.home.AdsDetailActivity;
import com.ixvefen.mesumeguide.entity.UserInfoEntity;
import com.ixvefen.util.AnalyticsUtil;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.util.ErrorMessages;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Runs 60,000 ms in 1,000 ms ticks; each tick shows the whole seconds left on the send-code
     * button.
     */
    private CodeCountDownTimer codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
    private ProgressDialog progressDialog;
    @BindView(R.id.send_identifyincode)
    Button sendIdentifyincode;
    @BindView(R.id.user_mobile)
    EditText userMobile;
    @BindView(R.id.identifyincode)
    EditText identifyincode;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.weChat)
    LinearLayout weChat;
    @BindView(R.id.qq)
    LinearLayout qq;

    @BindView(R.id.sina)
    LinearLayout sina;

    @BindView(R.id.accept)
    CheckBox accept;

    /**
     * Id returned by the SMS service when a code is sent. It is null until a send succeeds, and it
     * is passed with the phone login.
     */
    String messageId;

    UMShareAPI shareApi;

    /**
     * Set in onClick around the start of authorization and read in authListener.onComplete. It is
     * one of "wx", "qq", "weibo" or "phone".
     */
    private String loginType;

    @Override
    public void initLayout() {
        title = getString(R.string.fastlogin);
        // A window feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loging);
    }

    @Override
    public void initListeners() {

        // Shown by authListener.onStart. It is dismissed when authorization fails or is cancelled,
        // or when the login request returns.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.logged_ing));

        shareApi = UMShareAPI.get(this);
        userMobile.addTextChangedListener(phoneWatcher);
        identifyincode.addTextChangedListener(codeWatcher);
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.accept_descripe));
        AgreementSpan agreementSpan = new AgreementSpan();
        // start points at the third of the three spaces appended next, so the span covers that
        // space and the agreement text. For example, a 10-character prefix puts the spaces at 10
        // to 12 and the span from 12 to the end.
        int start = style.length() + 2;
        style.append("   ").append(getString(R.string.descripe));
        style.setSpan(agreementSpan, start, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan receives no clicks; the white highlight
        // hides the press color.
        accept.setMovementMethod(LinkMovementMethod.getInstance());
        accept.setHighlightColor(Color.WHITE);
        accept.setText(style);
        // Unchecking disables every input and sign-in control. Checking enables them all again,
        // including loginBtn whatever the code length; codeWatcher re-evaluates it on the next
        // edit.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.recordClick();
                if (accept.isChecked()) {
                    userMobile.setEnabled(true);
                    sendIdentifyincode.setEnabled(true);
                    identifyincode.setEnabled(true);
                    loginBtn.setEnabled(true);
                    qq.setEnabled(true);
                    weChat.setEnabled(true);
                    sina.setEnabled(true);
                } else {
                    userMobile.setEnabled(false);
                    sendIdentifyincode.setEnabled(false);
                    identifyincode.setEnabled(false);
                    loginBtn.setEnabled(false);
                    qq.setEnabled(false);
                    weChat.setEnabled(false);
                    sina.setEnabled(false);
                }
            }
        });
    }

    /**
     * ButterKnife binds these ids. Clicks on the two text fields only reach the analytics call.
     */
    @OnClick({R.id.user_mobile, R.id.send_identifyincode, R.id.identifyincode, R.id.login_btn, R.id.qq, R.id.weChat, R.id.sina})
    public void onClick(View view) {
        AnalyticsUtil.recordClick();
        switch (view.getId()) {
            case R.id.weChat:
                // Each third-party route clears the phone fields first, so only one route's data
                // is on screen.
                userMobile.setText("");
                identifyincode.setText("");
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    // The outcome arrives in authListener, and only if onActivityResult forwards
                    // results to UMShareAPI.
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    loginType = "wx";
                } else {
                    Toast.makeText(this, getString(R.string.noweixin), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qq:
                userMobile.setText("");
                identifyincode.setText("");
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                    loginType = "qq";
                } else {
                    Toast.makeText(this, getString(R.string.noQQ), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sina:
                userMobile.setText("");
                identifyincode.setText("");
                if (shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                    loginType = "weibo";
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                } else {
                    Toast.makeText(this, getString(R.string.nosina), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_btn:
                String mobileString = userMobile.getText().toString();
                String codeString = identifyincode.getText().toString();
                // Both fields must be non-empty; their content is not checked further here.
                if (codeString.equals("") || mobileString.equals("")) {
                    Toast.makeText(this, context.getString(R.string.please_input_all_message), Toast.LENGTH_LONG).show();
                } else {
                    loginType = "phone";
                    // Four arguments select the phone branch of loginRequest; the last is the id
                    // that the SMS service gave the code.
                    loginRequest(loginType,mobileString,codeString,messageId);
                }
                break;
            case R.id.send_identifyincode:
                String mobile = userMobile.getText().toString();
                // Only the length is checked, so any 11 characters pass.
                if (mobile.length() != 11) {
                    Toast.makeText(this, getString(R.string.pleasephone), Toast.LENGTH_LONG).show();
                } else {
                    // The countdown starts before the request so the button locks at once. The SDK
                    // interval matches the 60 s countdown.
                    codeTimer.start();
                    SMSSDK.getInstance().setIntervalTime(60 * 1000);
                    SMSSDK.getInstance().getSmsCodeAsyn(mobile, "1", new SmscodeListener() {
                        @Override
                        public void getCodeSuccess(String uuid) {
                            messageId = uuid;
                            // Views are touched only inside runOnUiThread; the uuid kept above is
                            // what loginRequest later sends.
                            runOnUiThread(() -> Toast.makeText(context, context.getString(R.string.code_send_su), Toast.LENGTH_LONG).show());
                        }

                        @Override
                        public void getCodeFail(final int errorCode, String errorMessage) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != codeTimer) {
                                        // cancel alone does not run onFinish, so onFinish is
                                        // called by hand to restore the button's label and
                                        // clickability.
                                        codeTimer.cancel();
                                        Toast.makeText(context, ErrorMessages.getMessage(errorCode), Toast.LENGTH_LONG).show();
                                        codeTimer.onFinish();
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * 第三方登录回调
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            progressDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform.equals(SHARE_MEDIA.SINA)) {
                // The third-party login id is "<id>,<access_token>", using uid for
                // SHARE_MEDIA.SINA and openid for the other platforms.
                loginRequest(loginType,data.get("uid") + "," + data.get("access_token"));
            } else {
                loginRequest(loginType,data.get("openid") + "," + data.get("access_token"));
            }
            Toast.makeText(getApplicationContext(), getString(R.string.authorizesuccessful), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), getString(R.string.authorizefaile), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), getString(R.string.authorizecancel), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 回调 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI; onFinish then restores the send-code button label.
        shareApi.release();
        codeTimer.onFinish();
    }

    /**
     * 登录请求
     */
    public void loginRequest(String... args) {
        // On failure the callback only dismisses the dialog, leaving the screen open for another
        // attempt.
        HttpCallback callback = new HttpCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken loginToken) {
                progressDialog.dismiss();
                // The token is held in memory and in the "login" preferences. The next steps read
                // AppConstants.userToken.
                AppConstants.userToken = loginToken.getToken();
                if (null != codeTimer) {
                    // Stops the send-code countdown, since the code is no longer needed.
                    codeTimer.cancel();
                }
                SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                preferences.edit().putString("login", loginToken.getToken()).apply();
                fetchUserInfo();
            }

            @Override
            public void onFailure(Throwable e) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };
        Login user = new Login();
        // args[0] is the login type and args[1] the login id: the phone number, or "<id>,<token>"
        // for a third-party platform. Exactly four args add the code and message id; any other
        // count goes to the switch, which only logs a platform event.
        user.setType(args[0]);
        user.setLoginid(args[1]);
        if (args.length == 4) {
            user.setDynamiccode(args[2]);
            user.setMessageid(args[3]);
            // Each login event is recorded twice, once with name and group as given and once with
            // them swapped.
            TCAgent.onEvent(context, "手机号登录", AppConstants.EVENT_GROUP);
            TCAgent.onEvent(context, AppConstants.EVENT_GROUP, "手机号登录");
        } else {
            switch (args[0]) {
                case "qq":
                    TCAgent.onEvent(context, "QQ登录", AppConstants.EVENT_GROUP);
                    TCAgent.onEvent(context, AppConstants.EVENT_GROUP, "QQ登录");
                    break;
                case "wx":
                    TCAgent.onEvent(context, "微信登录", AppConstants.EVENT_GROUP);
                    TCAgent.onEvent(context, AppConstants.EVENT_GROUP, "微信登录");
                    break;
                case "weibo":
                    TCAgent.onEvent(context, "微博登录", AppConstants.EVENT_GROUP);
                    TCAgent.onEvent(context, AppConstants.EVENT_GROUP, "微博登录");
                    break;
            }
        }
        // The request is asynchronous; the callback above carries on the chain.
        new HttpClient().login(new CallbackRequest(callback, context),user);
    }

    /**
     * 请求用户信息
     */
    public void fetchUserInfo() {
        // On failure nothing happens, so the activity stays open with the token already saved.
        HttpCallback callback = new HttpCallback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                AppConstants.userData = userData;
                SharedPreferences userPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                // Each field is written with its own edit and apply.
                userPreferences.edit().putString("name", userData.getNickname()).apply();
                userPreferences.edit().putString("avatarurl", userData.getAvatarurl()).apply();
                userPreferences.edit().putString("birth", userData.getBirth()).apply();
                userPreferences.edit().putString("personaltitle", userData.getPersonaltitle()).apply();
                userPreferences.edit().putString("sex", userData.getSex()).apply();
                userPreferences.edit().putString("phone", userData.getPhone()).apply();
                // The newer screens read the signed-in user from userInfo.
                AppConstants.userInfo = new UserInfoEntity();
                AppConstants.userInfo.setUserId(userData.getUserId());
                AppConstants.userInfo.setNickname(userData.getNickname());
                AppConstants.userInfo.setPhone(userData.getPhone());
                AppConstants.userInfo.setAvatarUrl(userData.getAvatarurl());
                // A screen that opened the sign-in for a locked item ("charge") offers the payment next.
                if (getIntent().getBooleanExtra("charge", false)) {
                    // Only the result is set here; finish comes later, in syncFavorites.
                    setResult(RESULT_OK, new Intent().putExtra("pay", true));
                }
                syncFavorites();
            }

            @Override
            public void onFailure(Throwable e) {

            }
        };
        new HttpClient().getUserData(new CallbackRequest(callback, context));
    }

    /**
     * 同步收藏
     */
    public void syncFavorites() {
        HttpCallback callback = new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The local list is cleared only once the server has taken it.
                getSharedPreferences("collection", Context.MODE_PRIVATE).edit().putString("collection", "").apply();
                Toast.makeText(context, context.getString(R.string.data_synchronization), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(Throwable e) {

            }
        };
        // Saved favourites are one string under "collection". An empty string means there is
        // nothing to upload, so the activity finishes at once. For example, a stored "3,7" is sent
        // as "[3,7]".
        SharedPreferences collectionPreferences = getSharedPreferences("collection", Context.MODE_PRIVATE);
        String savedIds = collectionPreferences.getString("collection", "");
        if (!savedIds.equals("")) {
            FavoriteExhibit exhibit = new FavoriteExhibit();
            exhibit.setExhibit_ids("[" + savedIds + "]");
            // Uses the token stored by loginRequest. If the upload fails, the list is kept and the
            // activity stays open.
            new HttpClient().favoriteExhibit(new CallbackRequest(callback, context), AppConstants.userToken, exhibit);
        } else {
            Toast.makeText(context, context.getString(R.string.data_synchronization), Toast.LENGTH_LONG).show();
            finish();
        }
    }


    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString().trim();
            // Only the send button's text color changes at 11 trimmed characters; its clickability
            // is left to the countdown.
            if (phone.length() == 11) {
                sendIdentifyincode.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                sendIdentifyincode.setTextColor(getResources().getColor(R.color.textcolore));
            }
        }
    };


    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString().trim();
            // Four or more trimmed characters enable the login button with the active drawable;
            // fewer disable it.
            if (code.length() >= 4) {
                loginBtn.setTextColor(Color.WHITE);
                loginBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_can_log));
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setTextColor(getResources().getColor(R.color.textcolore));
                loginBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button));
                loginBtn.setEnabled(false);
            }
        }
    };

    // 验证码倒计时
    private class CodeCountDownTimer extends CountDownTimer {
        /**
         * Drives the send-code button while a code is pending; onFinish also serves as the reset
         * used after a failed send and in onDestroy.
         */
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (null != sendIdentifyincode) {
                sendIdentifyincode.setClickable(false);
                // Integer division shows whole seconds; for example, 59,400 ms left shows "59".
                sendIdentifyincode.setText("" + millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (null != sendIdentifyincode) {
                sendIdentifyincode.setText(getString(R.string.getcode));
                sendIdentifyincode.setClickable(true);
            }
        }
    }

    /**
     * 着重点击
     */
    private class AgreementSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is set. Without super, the default link color is not applied, so
            // the text keeps the checkbox's color.
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // For "cn" the agreement opens from a remote page, otherwise from a page bundled in
            // assets. Both open in AdsDetailActivity through the "news_id" extra.
            if (AppConstants.language.equals("cn")) {
                Intent agreement = new Intent(context, AdsDetailActivity.class);
                agreement.putExtra("news_id", "https://museum.example/content/server/info.html");
                startActivity(agreement);
            } else {
                Intent agreement = new Intent(context, AdsDetailActivity.class);
                agreement.putExtra("news_id", "file:///android_asset/serverinfo.html");
                startActivity(agreement);
            }
        }
    }
}
