package com.ixderia.bubble;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Builds a click-confirmation stats request, mapping the clicked place to a fee type.
 */
public class FeeClickSure {
	
	private HelloLua context;
	private TelephonyManager telephonyManager;
	
	
	public FeeClickSure(HelloLua lua){
		
		context = lua;
		telephonyManager = (TelephonyManager) lua.getSystemService(Context.TELEPHONY_SERVICE);
	}
	

	
	/**
	 * 对应点击位置发送确认的code
	 * @param onClickPlace 点击的对应位置
	 */
	public void sureCountData(String onClickPlace){
		// 确定点击位置对应的收费类型
		String clickType = getFeeType(onClickPlace);
		
		try {
			// Only NameNotFoundException is caught; a null metaData makes the getString calls
			// throw NullPointerException.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		
			String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			String channelNameWi = appInfo.metaData.getString("com.wiyun.sdk.channel");
			
			StringBuffer buffer_phone_toal = new StringBuffer("http://www.bubble-stats.example/bubble_android/EntryAllServlet?");
			buffer_phone_toal.append("act=androidSure");
			buffer_phone_toal.append("&ch_name=").append(channelName);
			buffer_phone_toal.append("&ch_fee=").append(0);
			// Carries the code from getFeeType, for example "buySteelSure" gives "104" and an
			// unknown place gives "0".
			buffer_phone_toal.append("&ch_typeSelf=").append(clickType);
			buffer_phone_toal.append("&ch_typeWi=").append("0");
			buffer_phone_toal.append("&ch_flag=").append("click");
			buffer_phone_toal.append("&ch_ver=").append(Util.VERSION);
			buffer_phone_toal.append("&ch_phone=").append(getPhoneNumber());
			String imei= getImei();
			buffer_phone_toal.append("&ch_imei=").append(imei);
			buffer_phone_toal.append("&ch_operator=").append(getNetworkOperator());
			buffer_phone_toal.append("&ch_imsi=").append(getIMSINumber());
			
			// Unlike the other reports, this sends the real network operator name, appended
			// unencoded, or "" when none is reported.
			String operatorName=getNetworkOperatorName();
			try {
				// getBytes() uses the default charset, which is UTF-8 on Android, so decoding as
				// UTF-8 returns the same text; the catch cannot fire because UTF-8 is always
				// supported.
				operatorName = new String(operatorName.getBytes(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			buffer_phone_toal.append("&ch_operatorName=").append(operatorName);
			buffer_phone_toal.append("&ch_country=").append(gettNetworkCountry());
			buffer_phone_toal.append("&ch_sim=").append(getSimNumber());
			buffer_phone_toal.append("&ch_nameWi=").append(channelNameWi);
		
			
			Log.d("++++++++++++++++12 :imei = ", imei);
			
			httpGet(buffer_phone_toal.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static String httpGet(String url){
        return ActiveCount12.httpGet(url);
    }
	
	
	/**
	 * 手机号码
	 * 
	 * @return
	 */
	public String getPhoneNumber() {

		// Each getter turns a null from TelephonyManager into "", so these fields never show
		// "null" in the URL.
		String phoneNumber = telephonyManager.getLine1Number();
		phoneNumber = phoneNumber == null ? "" : phoneNumber;
		return phoneNumber;
	}

	/**
	 * 设备ID
	 * 
	 * @return
	 */
	public String getImei() {

		String imei = telephonyManager.getDeviceId();
		imei = imei == null ? "" : imei;
		return imei;
	}

	/**
	 * 运营商
	 * 
	 * @return
	 */
	public String getNetworkOperator() {
		String networkOperator = telephonyManager.getNetworkOperator();
		networkOperator = networkOperator == null ? "" : networkOperator;
		return networkOperator;
	}

	/**
	 * 运营商名字
	 * 
	 * @return
	 */
	public String getNetworkOperatorName() {
		String networkOperatorName = telephonyManager.getNetworkOperatorName();
		networkOperatorName = networkOperatorName == null ? ""
				: networkOperatorName;
		return networkOperatorName;
	}

	/**
	 * 国家
	 * 
	 * @return
	 */
	public String gettNetworkCountry() {
		String networkCountry = telephonyManager.getNetworkCountryIso();
		networkCountry = networkCountry == null ? "" : networkCountry;
		return networkCountry;
	}

	/**
	 * 获取sim号
	 * 
	 * @return
	 */
	public String getSimNumber() {
		String SimNumber = telephonyManager.getSimSerialNumber();
		SimNumber = SimNumber == null ? "" : SimNumber;
		return SimNumber;
	}

	/**
	 * 获取IMSI
	 * 
	 * @return
	 */
	public String getIMSINumber() {
		String IMSINumber = telephonyManager.getSubscriberId();
		IMSINumber = IMSINumber == null ? "" : IMSINumber;
		return IMSINumber;
	}
	
	
	/**
	 * 根据点击位置返回收费类型
	 * @param onClickPlace 点击的对应位置
	 * @return 收费类型，未匹配时为 "0"
	 */
	public String getFeeType(String onClickPlace) {
		// Matching is exact and case-sensitive; a null place matches nothing because equals is
		// called on the literals.
		String type = "0";

		// Two place names share code "101".
		if("unlockLevLarSure".equals(onClickPlace) ||"unlockLevsSucSure".equals(onClickPlace)){
			type = "101";
			return type;
		}
		
		if("buySteelSure".equals(onClickPlace)){
			type = "104";
			return type;
		}
		
		if("gold960Sure".equals(onClickPlace)){
			type = "103";
			return type;
		}
		
		// lifeContinueSure has no code of its own and returns "0", the same as an unknown place.
		if("lifeContinueSure".equals(onClickPlace)){
			return type;
		}
		return type;
	}
}
