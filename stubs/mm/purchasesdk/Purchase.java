/*
 * Answers init with code 0 and every order with code -1 at once, on the caller's thread.
 */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for China Mobile's (MM) billing SDK. No billing service is here: init answers done,
 * and every order answers unpaid.
 */
public class Purchase {

	private static final String TAG = "Purchase";
	private static final int INIT_DONE = 0;
	private static final int UNPAID = -1;
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		if (code == INIT_DONE) {
			return "stand-in initialised";
		}
		if (code == UNPAID) {
			return "unpaid: the stand-in bills nothing";
		}
		return "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i(TAG, "setAppInfo " + appId + " " + appKey);
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	public void order(Context context, String payCode, int count, boolean multiple, OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode);
		listener.onBillingFinish(UNPAID, new HashMap());
	}
}
