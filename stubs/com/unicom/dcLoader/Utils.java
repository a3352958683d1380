package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Unicom's billing SDK. No billing service is here: every payment answers
 * failed (status 3).
 */
public class Utils {

	private static final String TAG = "Utils";
	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int status, int orderType, String message);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i(TAG, "initSDK");
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode);
		listener.PayResult(payCode, 3, 0, "unpaid: the stand-in bills nothing");
	}
}
