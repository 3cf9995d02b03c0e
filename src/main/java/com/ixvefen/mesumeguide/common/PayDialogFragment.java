/*
 * Lets the user pay for an item by picking one of two options from a grid, and shows the price
 * over a remote background image. newInstance packs the two ids into the arguments, and
 * onViewCreated reads them back and builds the grid. A click on position 0 or 1 starts payWechat
 * or payAlipay, and both send typeId and level1Id to ApiRepository. Once a request succeeds the
 * dialog closes itself; on failure it shows the error and stays open.
 */
package com.ixvefen.mesumeguide.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.WechatPay;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.LabeledCode;
import com.ixvefen.mesumeguide.util.FillSpaceTransformation;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.observers.DisposableSingleObserver;

import org.greenrobot.eventbus.EventBus;

public class PayDialogFragment extends ActivityDialogFragment {
    private List<Map<String, Object>> payOptions;
    /**
     * Both ids are read from the arguments in onViewCreated and stay 0 if the fragment was created
     * without arguments.
     */
    private int level1Id;
    private int typeId;
    /**
     * Factory method
     *
     * @param level1Id mceLevel1Id
     * @param typeId typeId
     * @return A new instance of fragment PayDialogFragment.
     */
    public static PayDialogFragment newInstance(int level1Id, int typeId) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onViewCreated.
        args.putInt("mceLevel1Id", level1Id);
        args.putInt("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView backgroundView;


    public PayDialogFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(activity, R.layout.fragment_pay, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            level1Id = bundle.getInt("mceLevel1Id");
            typeId = bundle.getInt("typeId");
        }

        TextView priceText = view.findViewById(R.id.piece);
        GridView gridView = view.findViewById(R.id.gridView);
        View cancelButton = view.findViewById(R.id.textViewCancle);
        cancelButton.setOnClickListener(v -> dismiss());
        backgroundView = view.findViewById(R.id.pay_background);
        // Width and height are zero before the first layout pass, so the image load waits for it.
        // The listener removes itself at once so the load runs only once.
        backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backgroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Glide.with(activity).load(AppConstants.payBgUrl)
                        .transform(new FillSpaceTransformation(backgroundView.getWidth(),
                                backgroundView.getHeight()))
                        .into(backgroundView);
            }
        });

        // The list must exist before loadPayOptions appends to it and before the adapter wraps it.
        payOptions = new ArrayList<>();

        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // Two decimal places are always shown; for example, a price of 9.9 becomes "￥9.90".
        priceText.setText(String.format("￥%s", decimalFormat.format(AppConstants.price)));
        loadPayOptions();
        // In every grid cell, each map's "image" value fills R.id.image and its "text" value fills
        // R.id.text.
        String[] from = new String[] {"image", "text"};
        int[] to = new int[] {R.id.image, R.id.text};
        SimpleAdapter simpleAdapter =
                new SimpleAdapter(activity, payOptions, R.layout.share_gride_item, from, to);
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new PayItemClickListener());
    }

    private void payWechat() {
        // The server returns prepared order fields, and they are copied into a PayReq unchanged
        // and handed to the WeChat SDK.
        DisposableSingleObserver<WechatPay.DataBean> wechatObserver = new DisposableSingleObserver<WechatPay.DataBean>() {
            @Override
            public void onSuccess(WechatPay.DataBean dataBean) {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, dataBean.getAppid());
                wxapi.registerApp(dataBean.getAppid());
                // If the installed client reports an API level below the pay threshold, a toast is
                // shown instead; the dialog is dismissed in both branches.
                if (wxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                    PayReq req = new PayReq();
                    req.appId = dataBean.getAppid();
                    req.partnerId = dataBean.getPartnerid();
                    req.prepayId = dataBean.getPrepayid();
                    req.nonceStr = dataBean.getNoncestr();
                    req.timeStamp = dataBean.getTimestamp();
                    req.packageValue = dataBean.getPackageX();
                    req.sign = dataBean.getSign();
                    req.extData = "app data";
                    wxapi.sendReq(req);
                } else {
                    Toast.makeText(activity, getString(R.string.no_suport_wechat), Toast.LENGTH_SHORT).show();
                }
                // The allowing-state-loss variant avoids an exception when the response arrives
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the dialog stays open so the user can pick again.
                ErrorToaster.showError(e, activity);
            }
        };
        ApiRepository.getInstance().payWithWechat(wechatObserver, typeId,level1Id, null);
    }

    private void payAlipay() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The spinner is shown as a child of this dialog and made non-cancelable, so the user
        // cannot back out while the request runs.
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance();
        progressDialogFragment.show(fragmentManager, "ProgressDialogFragment");
        progressDialogFragment.setCancelable(false);
        DisposableSingleObserver<Map<String,String>> alipayObserver = new DisposableSingleObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // The result map is not inspected. After a fixed 3000 ms delay the spinner closes,
                // a LabeledCode("ok", 200) event goes to the default EventBus, and this dialog
                // closes. new Handler() binds to the calling thread's Looper, so onSuccess must
                // run on a looper thread such as the main thread.
                new Handler().postDelayed(() -> {
                    progressDialogFragment.dismissAllowingStateLoss();
                    EventBus.getDefault().post(new LabeledCode("ok", 200));
                    dismissAllowingStateLoss();
                }, 3000);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Only the spinner is closed here, which leaves the pay options available for
                // another try.
                progressDialogFragment.dismissAllowingStateLoss();
                ErrorToaster.showError(e, activity);
            }
        };
        ApiRepository.getInstance().payWithAlipay(activity, alipayObserver, typeId, level1Id, null);
    }

    /**
     * 生成支付方式列表
     *
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> loadPayOptions() {
        // This appends rather than replaces, so each call adds two more entries. The order here
        // fixes which grid position maps to which payment branch.
        int[] imageIds = {
                R.drawable.wechat_pay, R.drawable.zifubao
        };
        String[] infos = {"微信", "支付宝"};
        for (int i = 0; i < 2; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", imageIds[i]);
            map.put("text", infos[i]);
            payOptions.add(map);
        }
        return payOptions;
    }

    /**
     * 支付方式被点击时的点击事件
     */
    private class PayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            // position indexes the list built by loadPayOptions: 0 is the first option and 1 the
            // second; any other position is ignored.
            switch (position) {
                case 0:
                    payWechat();

                    break;
                case 1:
                    payAlipay();
                    break;
                default:
                    break;
            }
        }
    }
}
