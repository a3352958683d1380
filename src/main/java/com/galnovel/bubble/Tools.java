package com.galnovel.bubble;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Tools {
	public static final int OPERATOR_BY_UNKNOW = -1;
	public static final int OPERATOR_BY_MOBILE = 0;
	public static final int OPERATOR_BY_UNIOM = 1;
	public static final int OPERATOR_BY_TELECOM = 2;
	
	// 根据 IMSI 前缀判断运营商，无法识别时按移动处理
	public static int getPhoneOperator(Context context) {
		int phoneOperator = Tools.OPERATOR_BY_MOBILE;
		// Any exception, such as a missing phone-state permission, leaves the default;
		// OPERATOR_BY_UNKNOW is never returned.
		try {
			TelephonyManager telephone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telephone.getSubscriberId();
			// A null IMSI, for example with no SIM, keeps OPERATOR_BY_MOBILE.
			if (imsi == null) {
				return phoneOperator;
			}
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				phoneOperator = Tools.OPERATOR_BY_MOBILE;
			} else if (imsi.startsWith("46001")) {
				phoneOperator = Tools.OPERATOR_BY_UNIOM;
			} else if (imsi.startsWith("46003")) {
				phoneOperator = Tools.OPERATOR_BY_TELECOM;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneOperator;
	}
}
