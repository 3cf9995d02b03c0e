/*
 * Runs the sign-in dialog, which offers three ways to log in: phone number plus SMS code (sent
 * only after an image captcha), username and password, and third-party sign-in through WeChat or
 * QQ via Umeng or Alipay via its auth SDK. Each login path ends the same way when the server
 * accepts it. The user id and token go into AppConstants statics, a UserPrefsEntity is written to
 * Realm, and saveUserInfo fetches the profile, stores it, posts LOGIN_SUCCESS on EventBus and
 * closes the dialog. Both third-party routes share the accessToken, openId and platform fields: a
 * callback fills them, then loginWithThirdParty reads them. The SMS route needs the phone field
 * set before the captcha loads, because the captcha and SMS requests both read it.
 */
package com.ixvefen.mesumeguide.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.sms.SMSSDK;

import com.alipay.sdk.app.AuthTask;
import com.ixvefen.http.models.ImageVerifyCodeBean;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.http.models.User.AliLogin;
import com.ixvefen.http.models.User.LoginData;
import com.ixvefen.http.models.User.OtherLoginData;
import com.ixvefen.http.models.User.UserMessage;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiClient;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.entity.UserPrefsEntity;
import com.ixvefen.mesumeguide.entity.UserInfoEntity;
import com.ixvefen.mesumeguide.util.AgreementTextBuilder;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.ixvefen.mesumeguide.util.RsaUtil;
import com.ixvefen.mesumeguide.util.alipay.AuthResult;
import com.ixvefen.mesumeguide.util.alipay.sign.AlipaySigner;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.observers.DisposableSingleObserver;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A DialogFragment that handles its own button clicks through one shared onClick, dispatched on
 * view id.
 */
public class LoginDialogFragment extends ActivityDialogFragment implements View.OnClickListener {
    /**
     * The what value that tags the Alipay result Message so messageHandler can tell it apart from
     * other messages.
     */
    private final static int ALIPAY_RESULT_WHAT = 2;
    /**
     * When false, the phone-and-code layout is shown and the login button uses loginWithPhoneCode;
     * when true, the username and password layout is shown and loginWithPassword is used. Only the
     * user_login_method toggle changes it.
     */
    private boolean passwordLoginMode = false;
    private LinearLayout phoneCodeLayout,passwordLayout;
    private EditText mobileEdit, verifyCodeEdit, passwordEdit, nameEdit;

    private Button getCodeButton;
    TextView agreementView;
    private ProgressDialog progressDialog;
    private UMShareAPI shareApi;
    /**
     * Shared by both third-party routes: authListener.onComplete or messageHandler fills them, and
     * loginWithThirdParty sends them to the server.
     */
    private String accessToken, openId, platform;
    private TextView loginMethodView;
    /**
     * Created in onViewCreated and started only after the server accepts an SMS request; each
     * successful login cancels it.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * phone is captured when "get code" or login is tapped and is read later by the captcha and
     * SMS requests; verifyCode is captured only on login.
     */
    private String phone, verifyCode;

    /**
     * Views of the captcha dialog; they are reassigned each time showImageVerifyDialog builds a
     * new dialog.
     */
    ImageView imgVerifyView;
    EditText imgVerifyEdit;
    /**
     * Builds and shows the captcha dialog, then loads its image. Confirming sends the typed
     * captcha along with the stored phone to request the SMS code, moves focus to the code field
     * and closes the dialog. Tapping the image fetches a new captcha.
     */
    private void showImageVerifyDialog() {
        Dialog dialog = new Dialog(getActivity());
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_img_verify_code, null);
        // Width fills the parent; height is fixed to the dp_80 dimension.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)getResources().getDimension(R.dimen.dp_80)));
        dialog.show();
        imgVerifyView = view.findViewById(R.id.iv_img_verify_code);
        imgVerifyEdit = view.findViewById(R.id.editTextImgVerifi);
        View submit = view.findViewById(R.id.btn_confirm);
        submit.setOnClickListener(v -> {
            verifyCodeEdit.setCursorVisible(true);
            // The captcha is trimmed before sending. Whether the countdown starts depends on the
            // server reply in sendSmsCode, not on this tap.
            sendSmsCode(imgVerifyEdit.getText().toString().trim());
            verifyCodeEdit.requestFocus();
            dialog.dismiss();
        });
        imgVerifyView.setOnClickListener(v -> loadImageVerifyCode());
        // Called after the views are assigned above, so the success callback always has an
        // imgVerifyView to post to.
        loadImageVerifyCode();
    }

    /**
     * Binds the login layout's views, routes every clickable one to onClick, and prepares the
     * shared progress dialog and Umeng handle. It runs from onViewCreated, so these fields are
     * null until the view exists.
     */
    private void initView(View view) {
        ImageView wechatImage, alipayImage, qqImage, close;
        mobileEdit = view.findViewById(R.id.editTextLoginMobile);
        wechatImage = view.findViewById(R.id.wechat_image);
        alipayImage = view.findViewById(R.id.alipay_image);
        qqImage = view.findViewById(R.id.qq_image);
        getCodeButton = view.findViewById(R.id.buttonGetVerifi);
        verifyCodeEdit = view.findViewById(R.id.editTextVerifi);
        Button buttonDefine = view.findViewById(R.id.buttonDefine);
        loginMethodView = view.findViewById(R.id.user_login_method);
        close = view.findViewById(R.id.imageViewClose);

        phoneCodeLayout = view.findViewById(R.id.phone_code);
        passwordEdit = view.findViewById(R.id.user_password);
        nameEdit = view.findViewById(R.id.user_name);
        passwordLayout = view.findViewById(R.id.password_name_login);


        wechatImage.setOnClickListener(this);
        mobileEdit.setOnClickListener(this);
        alipayImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        buttonDefine.setOnClickListener(this);
        loginMethodView.setOnClickListener(this);
        close.setOnClickListener(this);
        // Cannot be cancelled by the user. authListener.onStart shows it, and every success or
        // error callback dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.loging));
        shareApi = UMShareAPI.get(activity);
        mobileEdit.setCursorVisible(true);

        agreementView = view.findViewById(R.id.agreement_view);

        agreementView.setText(AgreementTextBuilder.createAgreementText(activity, "https://www.museum-guide.example/app-privacy.html"));

        // 使TextView中的超链接可以点击，需要设置setMovementMethod方法
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public LoginDialogFragment() {
    }

    /**
     * Returns a fragment with an empty argument Bundle; no arguments are read anywhere in this
     * class.
     */
    public static LoginDialogFragment newInstance() {
        LoginDialogFragment fragment = new LoginDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * An explicit close while AppConstants.userToken is still empty posts LOGIN_FAIL (code 6001).
     * The success path sets the token before it calls dismissAllowingStateLoss, so a completed
     * login does not post the failure.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (TextUtils.isEmpty(AppConstants.userToken)){
            EventBus.getDefault().post(new LabeledCode("LOGIN_FAIL",6001));
        }
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Each branch acts on one view id; ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.imageViewClose:
                dismissAllowingStateLoss();
                break;
            case R.id.wechat_image://微信
                // Any half-typed phone number and code are cleared before a third-party sign-in
                // starts.
                mobileEdit.setText("");
                verifyCodeEdit.setText("");
                // Umeng's platform info call only runs when the WeChat app is installed; otherwise
                // a toast explains why nothing happened.
                if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.noweichat), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.alipay_image: // 支付宝
                mobileEdit.setText("");
                verifyCodeEdit.setText("");
                // Unlike WeChat and QQ, there is no install check. The signing data is fetched
                // from the server first, and the auth SDK is started from that reply.
                requestAlipayInfo();
                break;
            case R.id.qq_image://QQ
                mobileEdit.setText("");
                verifyCodeEdit.setText("");
                if (shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.noQQ), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.buttonGetVerifi://获取验证码
                verifyCodeEdit.setText("");
                phone = mobileEdit.getText().toString();
                // The check counts characters, not digits. A 10-character entry shows the toast,
                // while any 11-character text, digits or not, opens the captcha dialog.
                if (phone.length()==11){
                    showImageVerifyDialog();

                }else {
                    Toast.makeText(activity,activity.getString(R.string.pleasephone),Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.buttonDefine://登陆
                // Password mode only needs both fields to be non-empty; nothing else is checked on
                // the client.
                if (passwordLoginMode){
                    String password = passwordEdit.getText().toString();
                    String username = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(password)||TextUtils.isEmpty(username)){
                        Toast.makeText(activity, activity.getString(R.string.please_inputmessage), Toast.LENGTH_LONG).show();
                    }else {
                        loginWithPassword(username,password);
                    }

                }else {
                    phone = mobileEdit.getText().toString();
                    verifyCode = verifyCodeEdit.getText().toString();
                    // Here only non-empty fields are required; the 11-character rule from the "get
                    // code" branch is not applied again.
                    if (!verifyCode.equals("")&&!phone.equals("")) {
                        loginWithPhoneCode();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.please_inputmessage), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.user_login_method:
                // Flips the mode and swaps which layout is visible. The label is then set to name
                // the other mode, the one a further tap would switch to.
                if (passwordLoginMode){
                    passwordLoginMode = false;
                    phoneCodeLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.GONE);
                    loginMethodView.setText(R.string.password_login);
                }else {
                    passwordLoginMode = true;
                    phoneCodeLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    loginMethodView.setText(R.string.code_login);
                }


                break;
        }

    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a borderless, titleless dialog that is centered and wraps its content. A back
        // press or a tap outside closes it, which then reaches onDismiss.
        Dialog dialog = new Dialog(activity,R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_fragment_login, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }
    @Override
    public View onCreateView(
            @androidx.annotation.NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The fragment's view comes from this inflation, and onViewCreated passes it to initView,
        // so the wired views belong to this layout.
        return inflater.inflate(R.layout.dialog_fragment_login, container);
    }

    /**
     * Runs for every way the dialog goes away, including back press and outside touch. It posts
     * the same LOGIN_FAIL event whenever no token has been stored.
     */
    @Override
    public void onDismiss(@androidx.annotation.NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (TextUtils.isEmpty(AppConstants.userToken)){
            EventBus.getDefault().post(new LabeledCode("LOGIN_FAIL",6001));
        }
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull  View view, @androidx.annotation.Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 60 000 ms in total with a 1 000 ms tick, so the button counts down from about 59 to 0
        // seconds.
        countDownTimer = new CodeCountDownTimer(60000,1000);
        initView(view);
    }



    /**
     * Sends the stored phone and verifyCode to the server. On success it records the session and
     * chains into saveUserInfo; on error it shows the server error and hides the progress dialog.
     */
    private void loginWithPhoneCode() {
       DisposableSingleObserver<LoginData.DataBean> observer = new DisposableSingleObserver<LoginData.DataBean>() {
            @Override
            public void onSuccess(LoginData.DataBean loginData) {
                progressDialog.dismiss();
                // The statics are set before the Realm write, so the dismiss checks see a
                // non-empty token even if a later step fails.
                AppConstants.userId = loginData.getUserId();
                AppConstants.userToken = loginData.getAccessToken();
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
                // 保存用户 Token
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();

                // copyToRealm inserts a new record on each login, holding the token, user id, beta
                // flag and current time in milliseconds.
                UserPrefsEntity entity = new UserPrefsEntity();
                entity.setAccessToken(loginData.getAccessToken());
                entity.setEnabled(true);
                entity.setBeta(loginData.isBeta());
                entity.setUserId(loginData.getUserId());
                entity.setLastSyncTime(System.currentTimeMillis());

                realm.copyToRealm(entity);
                realm.commitTransaction();
                // The dialog stays open until the profile request also succeeds; only saveUserInfo
                // posts success and dismisses.
                saveUserInfo(loginData.isBeta());
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, activity);
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        };
      ApiRepository.getInstance().loginWithCode(observer, phone, verifyCode);

    }

    /**
     * Shows a one-button alert with the given message; onDismiss may be null, as showMessage
     * passes.
     */
    private static void showAlertDialog(Context context, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(context)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    private static void showMessage(Context context, String msg) {
        showAlertDialog(context, msg, null);
    }

    /**
     * Umeng callback for WeChat and QQ sign-in. onStart shows the progress dialog. onComplete
     * copies the platform's token and open id into the shared fields, tags the platform name and
     * calls loginWithThirdParty. Error and cancel hide the dialog with a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(final SHARE_MEDIA platform) {
            progressDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform.equals(SHARE_MEDIA.SINA)) {
                // Weibo stores its id under "uid"; WeChat and QQ use "openid". All three read
                // "access_token".
                accessToken = data.get("access_token");
                openId = data.get("uid");
                LoginDialogFragment.this.platform = "weibo";
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                accessToken = data.get("access_token");
                openId = data.get("openid");
                LoginDialogFragment.this.platform = "wechat";
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                accessToken = data.get("access_token");
                openId = data.get("openid");
                LoginDialogFragment.this.platform = "qq";
            }
           loginWithThirdParty();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.authorizefaile), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.authorizecancel), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the shared openId, platform and accessToken to the server. Success follows the same
     * steps as the other login paths: statics, then a Realm record, then saveUserInfo.
     */
    private void loginWithThirdParty(){
        DisposableSingleObserver<OtherLoginData.DataBean> observer = new DisposableSingleObserver<OtherLoginData.DataBean>() {
            @Override
            public void onSuccess(OtherLoginData.DataBean otherLoginData) {
                progressDialog.dismiss();
                AppConstants.userId = otherLoginData.getUserId();
                AppConstants.userToken = otherLoginData.getAccessToken();
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
                // 保存用户 Token
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();

                UserPrefsEntity entity = new UserPrefsEntity();
                entity.setAccessToken(otherLoginData.getAccessToken());
                entity.setEnabled(true);
                entity.setBeta(otherLoginData.isBeta());
                entity.setUserId(otherLoginData.getUserId());
                entity.setLastSyncTime(System.currentTimeMillis());

                realm.copyToRealm(entity);
                realm.commitTransaction();
                saveUserInfo(otherLoginData.isBeta());
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ErrorToaster.showError(e, activity);
            }
        };
        ApiRepository.getInstance().loginWithThirdParty(observer,openId,platform,accessToken);
    }

    /**
     * Requests a captcha for the stored phone, which the server returns as Base64. The decoded
     * bytes are turned into a Bitmap and set on the image view through post, so the UI change runs
     * on the view's thread. BitmapFactory returns null for bytes it cannot decode, which leaves
     * the view empty.
     */
    private void loadImageVerifyCode() {
        DisposableSingleObserver<ImageVerifyCodeBean.DataBean> observer = new DisposableSingleObserver<ImageVerifyCodeBean.DataBean>() {
            @Override
            public void onSuccess(ImageVerifyCodeBean.DataBean imgVerifyCode) {

                byte[] imageBytes = Base64.decode(imgVerifyCode.getVerifyCodeImage(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                imgVerifyView.post(() -> imgVerifyView.setImageBitmap(bitmap));
            }

            @Override
            public void onError(Throwable e) {
               Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        };
        ApiRepository.getInstance().loadImageVerifyCode(observer,phone);
    }

    /**
     * Fetches the Alipay signing data. The pid and app id arrive RSA-encrypted and are decrypted
     * locally, while the private key is used as received. Any decryption or signing exception is
     * only printed, so the user sees no message for that case.
     */
    private void requestAlipayInfo() {
        DisposableSingleObserver<AliLogin.DataBean> observer = new DisposableSingleObserver<AliLogin.DataBean>() {
            @Override
            public void onSuccess(AliLogin.DataBean aliLogin) {
                progressDialog.dismiss();
                try {

                    String pid = RsaUtil.decryptByPrivateKey(aliLogin.getPid());
                    String appId = RsaUtil.decryptByPrivateKey(aliLogin.getAppid());
                    String privateKey = aliLogin.getPrivateKey();
                    startAlipayAuth(pid, appId, privateKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ErrorToaster.showError(e, activity);

            }
        };
        ApiRepository.getInstance().loadAliLoginInfo(observer);
    }

    /**
     * Asks the server to send an SMS code to the stored phone, passing the captcha text. Only a
     * success reply starts the 60-second countdown and sets the SMS SDK interval to the same 60
     * 000 ms.
     */
    private void sendSmsCode(String code) {
        DisposableSingleObserver<NoReturn> observer = new DisposableSingleObserver<NoReturn>() {
            @Override
            public void onSuccess(NoReturn noReturn) {
                countDownTimer.start();
                SMSSDK.getInstance().setIntervalTime(60000);
                Toast.makeText(activity, activity.getString(R.string.code_sendsuccessful), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, activity);
                e.printStackTrace();
            }
        };
        ApiRepository.getInstance().postVerificationAction(observer,phone,code);
    }

    /**
     * Fetches the logged-in user's profile and stores it as a UserInfoEntity in Realm and in
     * AppConstants.userInfo. The user id comes from AppConstants, because the login callback set
     * it first. Only this success path posts LOGIN_SUCCESS (code 6000) and closes the dialog.
     */
    private void saveUserInfo(boolean isBeta){
        DisposableSingleObserver<UserMessage.DataBean> observer = new DisposableSingleObserver<UserMessage.DataBean>() {
            @Override
            public void onSuccess(UserMessage.DataBean userMessage) {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();

                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.setBirthday(userMessage.getBirthday());
                userInfoEntity.setNickname(userMessage.getNickName());

                userInfoEntity.setPersonalTitle(userMessage.getPersonalTitle());
                userInfoEntity.setPhone(userMessage.getPhone());
                userInfoEntity.setGender(userMessage.getSex());
                userInfoEntity.setUserId(AppConstants.userId);
                userInfoEntity.setUsername(userMessage.getUsername());
                userInfoEntity.setAvatarUrl(userMessage.getAvatar().getUrl());
                userInfoEntity.setAvatarObjectKey(userMessage.getAvatar().getObjectKey());
                realm.copyToRealm(userInfoEntity);
                realm.commitTransaction();
                AppConstants.userInfo = userInfoEntity;
                // For beta accounts, the static HTTP client and Retrofit fields are nulled,
                // AppConstants.baseUrl is replaced, and an event with code 5002005 is posted
                // before the login success event.
                if (isBeta){
                    ApiClient.httpClient = null;
                    ApiClient.retrofit = null;
                    AppConstants.baseUrl = "https://api3beta.museum-guide.example";
                    EventBus.getDefault().post(new LabeledCode("ok", 5002005));
                }
                EventBus.getDefault().post(new LabeledCode("LOGIN_SUCCESS", 6000));
                // The token is already set at this point, so the close does not post LOGIN_FAIL.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, activity);
            }
        };
        ApiRepository.getInstance().loadUserMessage(observer);

    }

    /**
     * Builds and signs the Alipay auth string and runs the SDK on a worker thread. If any of the
     * three inputs is empty, it shows an alert and returns without contacting the SDK.
     */
    private void startAlipayAuth(String pid,String appId,String privateKey) {
        if (TextUtils.isEmpty(pid)
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(privateKey)) {
            showMessage(activity, getString(R.string.error_auth_missing_partner_appid_rsa_private_target_id));
            return;
        }

        // The same flag is passed to both the map builder and the signer, so the parameters and
        // the signature use the same mode.
        boolean rsa2 = (privateKey.length() > 0);
        Map<String, String> authInfoMap = AlipaySigner.buildAuthInfoMap(pid, appId, appId, rsa2);
        String info = AlipaySigner.buildParams(authInfoMap);

        String sign = AlipaySigner.sign(authInfoMap, privateKey, rsa2);
        // The final string is the encoded parameter list followed by "&" and the signature.
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(activity);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);

            Message msg = new Message();
            msg.what = ALIPAY_RESULT_WHAT;
            msg.obj = result;
            messageHandler.sendMessage(msg);
        };

        // 异步调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Receives the Alipay result on the thread where this Handler was created. Login continues
     * only when both the status and the result code match the expected strings. In that case the
     * Alipay user id becomes openId and the auth code becomes accessToken, under platform
     * "alipay". Any other outcome shows the failure text with the result appended.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_RESULT_WHAT) {
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000") &&
                        TextUtils.equals(authResult.getResultCode(), "200")) {
                    openId = authResult.getUserId();
                    platform = "alipay";
                    accessToken = authResult.getAuthCode();
                    loginWithThirdParty();


                } else {
                    showMessage(activity, getString(R.string.auth_failed) + authResult);
                }
            }
        }
    };

    /**
     * Returns true for null, for an empty List, and for a String that is empty after trimming,
     * such as "  ". Any other type returns false, including an empty Map or the number 0.
     */
    public static boolean isEmptyValue(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof List<?>) {
            return ((List<?>) obj).size() == 0;
        } else if (obj instanceof String) {
            return ((String) obj).trim().equals("");
        }
        return false;
    }

    /**
     * Sends the username and password to the server. The success and error handling are the same
     * as in loginWithPhoneCode, ending in saveUserInfo.
     */
    private void loginWithPassword(String username,String password){
        DisposableSingleObserver<LoginData.DataBean> observer = new DisposableSingleObserver<LoginData.DataBean>() {
            @Override
            public void onSuccess(LoginData.DataBean loginData) {
                progressDialog.dismiss();
                AppConstants.userId = loginData.getUserId();
                AppConstants.userToken = loginData.getAccessToken();
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
                // 保存用户 Token
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();

                UserPrefsEntity entity = new UserPrefsEntity();
                entity.setAccessToken(loginData.getAccessToken());
                entity.setEnabled(true);
                entity.setBeta(loginData.isBeta());
                entity.setUserId(loginData.getUserId());
                entity.setLastSyncTime(System.currentTimeMillis());

                realm.copyToRealm(entity);
                realm.commitTransaction();
                saveUserInfo(loginData.isBeta());
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, activity);
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        };
        ApiRepository.getInstance().loginWithPassword(observer,username,password);
    }

    /**
     * Drives the "get code" button while the SMS cooldown runs: each tick shows the seconds left
     * and keeps the button disabled, and onFinish restores the label and makes it clickable again.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (getCodeButton != null) {
                getCodeButton.setText(activity.getString(R.string.get_verification_code));
                getCodeButton.setClickable(true);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                getCodeButton.setClickable(false);
                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }
        }
    }

}
