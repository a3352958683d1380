package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for China Telecom's billing SDK. No billing service is here: every payment answers
 * payFailed.
 */
public class EgamePay {

	private static final String TAG = "EgamePay";
	private static final int UNPAID = -1;

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params.get("toolsAlias") + " " + params.get("toolsDesc"));
		listener.payFailed(params, UNPAID);
	}
}
