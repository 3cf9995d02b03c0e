/*
 * A tip dialog: the user picks an amount of 2, 5 or 10 with three text buttons, then pays through
 * Alipay or WeChat via ApiRepository. The chosen value lives in the static amount field. The
 * selection listeners write it, and the two pay methods read it when they send the request. Each
 * pay method builds an RxJava single observer whose success path finishes the payment flow and
 * dismisses the dialog, and whose error path shows the error through ErrorToaster. The host
 * Activity from ActivityDialogFragment is used for the dialog, colors, toasts and payment calls.
 */
package com.ixvefen.mesumeguide.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.WechatPay;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class TipDialog extends ActivityDialogFragment {

    /**
     * Static, so all TipDialog instances share it; onCreateView resets it to 2, and the amount
     * buttons set it to 2, 5 or 10.
     */
    public static double amount = 2;

    /**
     * The arguments bundle is empty; nothing in this class reads arguments.
     */
    public static TipDialog newInstance() {
        TipDialog tipDialog = new TipDialog();
        Bundle bundle = new Bundle();
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the Activity kept by onAttach, which the fragment lifecycle runs before this
        // method.
        Dialog dialog = new Dialog(activity, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(activity, R.layout.fragment_tip, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // getWindow can return null, hence the check; when a window exists the dialog is centered
        // and as wide as its content.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)   {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation, so a 5 or 10 picked in an earlier showing does not carry
        // over.
        amount = 2;
        // For a DialogFragment, a non-null view returned here replaces the content set in
        // onCreateDialog, so the listeners wired in onViewCreated act on this view.
        return inflater.inflate(R.layout.fragment_tip, container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // In English the tip text is start-aligned.
        if (AppConstants.language.equals("en")){
            TextView textView = view.findViewById(R.id.dashang_TIP);
            textView.setGravity(Gravity.START);
        }


        ImageButton aliPay = view.findViewById(R.id.ziFuBao);
        aliPay.setOnClickListener(v -> {
            payWithAlipay();
        });

        ImageButton wechatPay = view.findViewById(R.id.weChatM);
        wechatPay.setOnClickListener(v -> {
            payWithWechat();
        });

        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });

        TextView fiveRMB = view.findViewById(R.id.fiveRMB);
        TextView tenRMB = view.findViewById(R.id.tenRMB);
        TextView twoRMB = view.findViewById(R.id.twoRMB);
        // Each amount button marks itself selected (background and text color) and resets the
        // other two, so exactly one looks selected after any click, then stores its value in
        // amount.
        fiveRMB.setOnClickListener(v -> {
            fiveRMB.setBackgroundResource(R.drawable.dashang_select);
            tenRMB.setBackgroundResource(R.drawable.dashang_select_no);
            fiveRMB.setTextColor(activity.getResources().getColor(R.color.dashang));
            tenRMB.setTextColor(activity.getResources().getColor(R.color.colorGrayHome));
            twoRMB.setBackgroundResource(R.drawable.dashang_select_no);
            twoRMB.setTextColor(activity.getResources().getColor(R.color.colorGrayHome));
            amount = 5;

        });

        tenRMB.setOnClickListener(v -> {
            tenRMB.setBackgroundResource(R.drawable.dashang_select);
            fiveRMB.setBackgroundResource(R.drawable.dashang_select_no);
            fiveRMB.setTextColor(activity.getResources().getColor(R.color.colorGrayHome));
            tenRMB.setTextColor(activity.getResources().getColor(R.color.dashang));
            twoRMB.setBackgroundResource(R.drawable.dashang_select_no);
            twoRMB.setTextColor(activity.getResources().getColor(R.color.colorGrayHome));
            amount = 10;
        });

        twoRMB.setOnClickListener(v -> {
            twoRMB.setBackgroundResource(R.drawable.dashang_select);
            fiveRMB.setBackgroundResource(R.drawable.dashang_select_no);
            fiveRMB.setTextColor(activity.getResources().getColor(R.color.colorGrayHome));
            twoRMB.setTextColor(activity.getResources().getColor(R.color.dashang));
            tenRMB.setBackgroundResource(R.drawable.dashang_select_no);
            tenRMB.setTextColor(activity.getResources().getColor(R.color.colorGrayHome));
            amount = 2;
        });
    }

    private void payWithWechat(){
        // On success the server's prepay data is copied into a WeChat PayReq and sent to the
        // WeChat app.
        io.reactivex.observers.DisposableSingleObserver<WechatPay.DataBean> observer = new io.reactivex.observers.DisposableSingleObserver<WechatPay.DataBean>() {
            @Override
            public void onSuccess(WechatPay.DataBean dataBean) {

                IWXAPI api = WXAPIFactory.createWXAPI(activity, dataBean.getAppid());
                api.registerApp(dataBean.getAppid());

                // If the installed WeChat reports a support level below PAY_SUPPORTED_SDK_INT, no
                // request is sent and the dialog stays open behind a toast.
                if (api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                    PayReq req = new PayReq();
                    req.appId = dataBean.getAppid();
                    req.partnerId = dataBean.getPartnerid();
                    req.prepayId = dataBean.getPrepayid();
                    req.nonceStr = dataBean.getNoncestr();
                    req.timeStamp = dataBean.getTimestamp();
                    req.packageValue = dataBean.getPackageX();
                    req.sign = dataBean.getSign();
                    // The WeChat SDK returns extData in its payment response, so this tag marks
                    // the response as a tip payment.
                    req.extData = "WECHAT_TIP";

                    api.sendReq(req);
                    // The state-loss variant is used because this callback can arrive after the
                    // Activity has saved its state, when plain dismiss would throw.
                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(activity, getString(R.string.no_suport_wechat), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorToaster.showError(e, activity);
            }
        };
        // amount is read when the button is tapped, so the last selected amount is the one sent.
        ApiRepository.getInstance().payWithWechat(observer, null, null, amount);
    }

    private void payWithAlipay() {
        io.reactivex.observers.DisposableSingleObserver<Map<String, String>> observer = new io.reactivex.observers.DisposableSingleObserver<Map<String, String>>(){
            @Override
            public void onSuccess(Map<String, String> map) {
                // The returned map is not read; reaching onSuccess is enough to report success.
                Toast.makeText(activity, activity.getString(R.string.tip_succes), Toast.LENGTH_SHORT).show();
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ErrorToaster.showError(e, activity);
            }
        };
        ApiRepository.getInstance().payWithAlipay(activity, observer, null, null, amount);
    }
}
