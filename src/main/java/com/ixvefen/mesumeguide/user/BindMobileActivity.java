/*
 * Runs a three-step phone binding. The send button checks that the number has 11 characters and
 * opens a dialog that fetches a picture code for that number. The dialog's confirm button asks the
 * server to send an SMS code using the phone and the typed picture code. The bind button then
 * submits the phone with the SMS code. A successful bind also writes the phone into
 * AppConstants.userInfo, if one is loaded, before the screen closes. Each server failure is shown
 * through ErrorToaster and leaves the screen as it is.
 */
package com.ixvefen.mesumeguide.user;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.BindPhoneData;
import com.ixvefen.http.models.ImageVerifyCodeBean;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseActivity;
import com.ixvefen.mesumeguide.util.AppConstants;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Binds a phone number to the signed-in user: the code in a picture first, then the code that
 * the server sends by SMS, as the sign-in dialog asks for them.
 */
public class BindMobileActivity extends BaseActivity {
    /**
     * Kept as fields so the click listeners read the text present at the moment of the click.
     */
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        phoneEdit = findViewById(R.id.user_mobile);
        codeEdit = findViewById(R.id.identifyincode);
        findViewById(R.id.come_back).setOnClickListener((view) -> finish());
        findViewById(R.id.send_identifyincode).setOnClickListener((view) -> {
            // Only the length is checked: any 11 characters pass, while 10 or 12 characters show
            // the toast and open no dialog.
            if (phoneEdit.getText().length() == 11) {
                showImageVerifyDialog(phoneEdit.getText().toString());
            } else {
                Toast.makeText(this, getString(R.string.pleasephone), Toast.LENGTH_LONG).show();
            }
        });
        // The bind button has no checks of its own: the phone goes as typed and only the code is
        // trimmed.
        findViewById(R.id.bind).setOnClickListener((view) -> bindPhone(phoneEdit.getText().toString(),
                codeEdit.getText().toString().trim()));
    }

    private void showImageVerifyDialog(String phone) {
        // Each press of send builds a new dialog and makes a new picture request.
        Dialog dialog = new Dialog(this);
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_img_verify_code, null);
        // The content is added with full width and the height of the dp_80 dimension.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_80)));
        // The dialog is shown before the picture arrives; the image view fills in when onSuccess
        // runs.
        dialog.show();
        ImageView picture = view.findViewById(R.id.iv_img_verify_code);
        EditText pictureCode = view.findViewById(R.id.editTextImgVerifi);
        view.findViewById(R.id.btn_confirm).setOnClickListener((button) -> {
            // The phone captured when the dialog opened is sent, so editing the field afterwards
            // does not change this request.
            sendSmsCode(phone, pictureCode.getText().toString().trim());
            // The dialog closes as soon as the request starts, so a failed SMS send needs send
            // pressed again for a new picture.
            dialog.dismiss();
        });
        ApiRepository.getInstance().loadImageVerifyCode(new DisposableSingleObserver<ImageVerifyCodeBean.DataBean>() {
            @Override
            public void onSuccess(ImageVerifyCodeBean.DataBean code) {
                // The picture arrives as Base64 text; it is decoded to bytes and then to a bitmap.
                byte[] bytes = Base64.decode(code.getVerifyCodeImage(), Base64.DEFAULT);
                picture.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, BindMobileActivity.this);
            }
        }, phone);
    }

    private void sendSmsCode(String phone, String pictureCode) {
        ApiRepository.getInstance().postVerificationAction(new DisposableSingleObserver<NoReturn>() {
            @Override
            public void onSuccess(NoReturn noReturn) {
                Toast.makeText(BindMobileActivity.this, getString(R.string.code_sendsuccessful), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, BindMobileActivity.this);
            }
        }, phone, pictureCode);
    }

    private void bindPhone(String phone, String code) {
        ApiRepository.getInstance().bindPhone(new DisposableSingleObserver<BindPhoneData.DataBean>() {
            @Override
            public void onSuccess(BindPhoneData.DataBean data) {
                // Skipped when no user info is loaded; the bind on the server still stands and the
                // screen still closes.
                if (AppConstants.userInfo != null) {
                    AppConstants.userInfo.setPhone(phone);
                }
                Toast.makeText(BindMobileActivity.this, getString(R.string.bind_success), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, BindMobileActivity.this);
            }
        }, phone, code);
    }
}
