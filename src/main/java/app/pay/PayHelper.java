/*
 * Starts a WeChat or Alipay payment from an order string and routes Alipay outcomes to PayManager
 * listeners. getInstance must run first, because it stores the context in static fields that every
 * other method reads, and each call overwrites them. Alipay runs on a new thread and posts its
 * result map as message 1001 to a static handler. The handler maps the result status to a
 * PayManager success, cancel or error callback. The WeChat path parses the order JSON into a
 * PayOrder2, copies it into a PayReq and sends it; no result is handled here.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdato.zhcxlibrary.utils.StringUtils;

import java.util.Map;

public class PayHelper {
	private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
	public static PayHelper instance;
	public static Activity activity;
	public static Context appContext;

	private PayHelper() {
	}

	/**
	 * The cast throws ClassCastException unless context is an Activity; PayTask is built from this
	 * activity.
	 */
	public static PayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PayHelper();
		}
		appContext = context;
		activity = (Activity) context;
		return instance;
	}

	/**
	 * @param type 1=wechat,2=ali
	 */
	public void pay(int type, String orderStr) {
		// Any type other than 1 or 2 does nothing.
		switch (type) {
		case 1:

			payWithWeChat(orderStr);

			break;
		case 2:

			startAlipayPayment(orderStr);

			break;
		}
	}

	/**
	 * This call blocks until Alipay returns. Message code 1001 is the only code the handler acts
	 * on.
	 */
	private static void payWithAlipay(String payInfo) {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口
		Map<String, String> result = alipay.payV2(payInfo, true);

		Message msg = new Message();
		msg.what = 1001;
		msg.obj = result;
		handler.sendMessage(msg);
		LogUtils.e("aliresult--->" + result);
	}

	private void startAlipayPayment(final String orderInfo) {

		if (orderInfo == null) {
			showToast("\u8c03\u7528\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25");
			return;
		}

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				payWithAlipay(orderInfo);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private static void payWithWeChat(String orderInfo) {
		if (orderInfo == null) {
			showToast("\u8c03\u7528\u5fae\u4fe1\u652f\u4ed8\u5931\u8d25");
			return;
		}

		IWXAPI msgApi = WXAPIFactory.createWXAPI(appContext, WEIXIN_APP_ID);
		// 将该app注册到微信
		LogUtils.e(msgApi.registerApp(WEIXIN_APP_ID));

		// A null order shows a toast, but an empty string only registers the app and sends no
		// request.
		if (!StringUtils.isEmpty(orderInfo)) {
			PayReq request = new PayReq();
			PayOrder2 po2 = JSON.parseObject(orderInfo, PayOrder2.class);
			request.appId = po2.getAppid();
			request.partnerId = po2.getPartnerid();
			request.prepayId = po2.getPrepayid();
			request.nonceStr = po2.getNoncestr();
			request.timeStamp = po2.getTimestamp();
			request.packageValue = po2.getPackageValue();
			request.sign = po2.getSign();
			request.extData = "app data";
			LogUtils.e(JSON.toJSONString(request));
			LogUtils.e(msgApi.sendReq(request));
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes PayHelper, so
	 * outcomes reach listeners there rather than on the pay thread. Any status other than "9000"
	 * or "6001" counts as an error.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {

				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					PayManager.getInstance(appContext).addSuccess();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					PayManager.getInstance(appContext).addCancel();
				} else {
					PayManager.getInstance(appContext).addError();
				}
			}
		}
	};

	/**
	 * Uses appContext, which only getInstance sets.
	 */
	private static void showToast(String msg) {
		Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
	}
}
