/*
 * Receives the mm purchase SDK callbacks for the mobile channel and turns a billing result into
 * HelloLua.paySuccess or payFailed, which post message 0 or 1 to PayHandler. The init result goes
 * as text to IAPHandler; query and unsubscribe results are only printed. Each finished billing,
 * query or unsubscribe call also closes the activity's progress dialog.
 */
package com.ixderia.bubble;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";

	private IAPHandler iapHandler;

	/**
	 * The context must be the HelloLua activity; any other Context throws ClassCastException here.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (HelloLua) context;
		this.iapHandler = iapHandler;

	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int arg0, HashMap arg1) {
		Message msg = iapHandler.obtainMessage(10001);
		String result = "";
		// Codes 102, 104 and 1001 count as a successful order; any other code is reported to the
		// game as a failure.
		if (arg0 == 102 || arg0 == 104 || arg0 == 1001) {
			context.paySuccess();
		} else {
			result = "订购结果：" + Purchase.getReason(arg0);
			context.payFailed();
		}
		context.dismissProgressDialog();
	}

	@Override
	public void onInitFinish(int code) {
		String result = "初始化结果：" + Purchase.getReason(code);
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Message msg = iapHandler.obtainMessage(10002);
		String time = "";
		String result = "查询成功,该商品已购买";
		String orderID = "";
		// For code 101 the result text gains LeftDay, OrderId and Paycode suffixes, each added
		// only when its map value is non-blank; for any other code the text is the SDK's reason.
		if (code == 101) {
			time = (String) arg1.get("LeftDay");

			if (time != null && time.trim().length() != 0) {
				result += ",剩余时间 ： " + time;
			}

			orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID ： " + orderID;
			}

			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
		} else {
			result = "查询结果：" + Purchase.getReason(code);
		}
		System.out.println(result);

		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);

		System.out.println(result);

		context.dismissProgressDialog();
	}

	private HelloLua context;
}
