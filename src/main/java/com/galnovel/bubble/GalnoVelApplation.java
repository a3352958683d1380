package com.galnovel.bubble;

import android.app.Application;
import android.util.Log;

import com.unicom.dcLoader.Utils;

public class GalnoVelApplation extends Application {	
	static {
		// Runs once when the class loads, so the native library is present before onCreate or any
		// later native call.
		System.loadLibrary("hellolua");
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// The billing SDK is set up only when the IMSI maps to OPERATOR_BY_UNIOM; every other
		// result skips it.
		if (Tools.getPhoneOperator(this) == Tools.OPERATOR_BY_UNIOM) {
			Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
				
				@Override
				public void PayResult(String code, int flag, int flag1, String error) {
					Log.e("create", "Create");
				}
			});
			Log.e(this.getClass().getSimpleName(), "运营商-联通wo+ sdk 初始化 Init");
		}
	}
}
