/*
 * Payment screen driven from onResume. Without a user token it first opens LoginActivity, and on
 * the next resume it either finishes or starts paying. The "pay" extra chooses Alipay (true, the
 * default) or WeChat Pay, and each posts a PostPay order built from the AppConstants price and id.
 * Alipay runs on a worker thread and hands its result map to handler. On status "9000" the handler
 * waits three seconds, then fetches and stores a fresh login token. Back only shows a wait toast.
 */
package com.ixvefen.mesumeguide.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.callback.CallbackRequest;
import com.ixvefen.http.callback.HttpCallback;
import com.ixvefen.http.models.LoginToken;
import com.ixvefen.http.models.WechatPay;
import com.ixvefen.http.postData.PostPay;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.alipay.AuthResult;
import com.ixvefen.mesumeguide.util.pay.PayResult;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends Activity {
	private static final int MSG_PAY_RESULT = 1;
	private static final int MSG_CHECK_RESULT = 2;

	Context context;
	/**
	 * Cleared once LoginActivity has been opened, so a later resume that still has no token
	 * finishes instead of opening login again.
	 */
	boolean needLogin = true;
	/**
	 * Set on the first resume that has a token; after that a resume finishes the screen unless an
	 * Alipay payment has been started.
	 */
	boolean resumed = false;
	boolean fromPay = true;
	/**
	 * Keeps a repeated resume from posting a second Alipay order.
	 */
	boolean payStarted = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		context = this;
		// An intent without the extra takes the Alipay path.
		fromPay = getIntent().getBooleanExtra("pay", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConstants.userToken != null) {
			if (resumed) {
				// Trace for WeChat: the first resume with a token calls requestWechatPay and sets
				// resumed, payStarted stays false, so any later resume finishes at once.
				if (!payStarted){
					finish();
				}
			}else {
				if (fromPay) {
					if (!payStarted) {
						requestAlipay();
						payStarted = true;
					}
				} else {
					// payStarted is not set here, because requestWechatPay's callbacks finish the
					// activity themselves.
					requestWechatPay();
				}
			}
			resumed = true;
		} else {
			if (needLogin){
				startActivity(new Intent(context, LoginActivity.class));
				needLogin = false;
			} else {
				finish();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PAY_RESULT:
					// msg.obj is the Map that startAlipay got from PayTask.payV2; the cast is
					// unchecked.
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.parse();
					String resultStatus = payResult.getResultStatus();
					// Only status "9000" leads to the token refresh; any other status, null
					// included, shows pay_fail and finishes.
					if (TextUtils.equals(resultStatus, "9000")) {
						//延迟3秒后刷新登录信息
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										loginAfterPay();
									}
								});
							}
						}, 3000);

					} else {
						Toast.makeText(context, context.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
				case MSG_CHECK_RESULT:
					AuthResult payErrorReporter = new AuthResult((Map<String, String>) msg.obj, true);
					String errorStatus = payErrorReporter.getResultStatus();
					String errorCode = payErrorReporter.getResultCode();
					// Both the status "9000" and the code "200" must match; the two branches
					// differ only in the pay_fail toast.
					if (TextUtils.equals(errorStatus, "9000") && TextUtils.equals(errorCode, "200")) {
						finish();
					} else {
						//确认订单失败，关闭
						Toast.makeText(context, context.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread and its map
	 * reaches handler as MSG_PAY_RESULT.
	 */
	public void startAlipay(final String info) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				Map<String, String> result = alipay.payV2(info, true);
				Message message = new Message();
				message.what = MSG_PAY_RESULT;
				message.obj = result;
				handler.sendMessage(message);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void requestAlipay() {
		HttpCallback callback = new HttpCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The server's reply string is passed unchanged to payV2 as the order info.
				startAlipay(result);
			}

			@Override
			public void onFailure(Throwable t) {
				// A failed order request closes the screen without a toast.
				finish();
			}
		};
		PostPay postAlipay = new PostPay();
		postAlipay.setPrice(AppConstants.alipayPrice);
		postAlipay.setId(AppConstants.alipayId);
		postAlipay.setMethod("alipay");
		new HttpClient().postAlipay(new CallbackRequest(callback, context), postAlipay);
	}

	public void requestWechatPay() {
		HttpCallback callback = new HttpCallback<WechatPay>() {
			@Override
			public void onSuccess(WechatPay result) {
				IWXAPI msgApi = WXAPIFactory.createWXAPI(PayActivity.this, result.getAppid());
				msgApi.registerApp(result.getAppid());
				// 调起APP
				if (msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
					PayReq request = new PayReq();
					request.appId = result.getAppid();
					request.partnerId = result.getPartnerid();
					request.prepayId = result.getPrepayid();
					request.nonceStr = result.getNoncestr();
					request.timeStamp = result.getTimestamp();
					request.packageValue = result.getPackageX();
					request.sign = result.getSign();
					request.extData = "app data";
					msgApi.sendReq(request);
				} else {
					Toast.makeText(context, getString(R.string.no_suport_wechat), Toast.LENGTH_SHORT).show();
				}
				// Finishes right after sendReq in either case; the payment's outcome is not
				// handled in this activity.
				finish();
			}

			@Override
			public void onFailure(Throwable t) {
				finish();
			}
		};
		PostPay postAlipay = new PostPay();
		postAlipay.setPrice(AppConstants.wechatPrice);
		postAlipay.setId(AppConstants.wechatId);
		postAlipay.setMethod("wechatpay");
		new HttpClient().postWechatPay(new CallbackRequest(callback, context), postAlipay);
	}

	public void loginAfterPay() {
		HttpCallback callback = new HttpCallback<LoginToken>() {
			@Override
			public void onSuccess(LoginToken result) {
				// The new token replaces the shared AppConstants.userToken and is saved under
				// "login" in the "login" preferences.
				AppConstants.userToken = result.getToken();
				getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("login", result.getToken()).apply();
				Toast.makeText(context, context.getString(R.string.pay_sussecs), Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(Throwable t) {
				finish();
			}
		};
		new HttpClient().fetchLoginToken(new CallbackRequest(callback, context));
	}

	@Override
	public void onBackPressed() {
		// Never calls super, so back cannot close the screen; only the finish() calls do.
		Toast.makeText(context, context.getString(R.string.please_waite), Toast.LENGTH_SHORT).show();
	}
}
