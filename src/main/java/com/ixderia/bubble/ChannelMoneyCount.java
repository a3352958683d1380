package com.ixderia.bubble;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Builds a fee stats request from caller-supplied flag, types and fee plus the same device fields
 * as the other reports.
 */
public class ChannelMoneyCount {
	
	private HelloLua context;
	private TelephonyManager telephonyManager;

	public ChannelMoneyCount(Context lua){
		// The cast requires lua to be a HelloLua; any other Context throws ClassCastException
		// here.
		context = (HelloLua) lua;
		telephonyManager = (TelephonyManager) lua.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * flag, typeSelf and typeWi are appended unencoded as given, and a null one appears as "null";
	 * fee is written in decimal.
	 */
	public void getmetaData(String flag, String typeSelf, String typeWi, int fee){
		
		try {
			// Only NameNotFoundException is caught; a null metaData makes the getString calls
			// throw NullPointerException.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		
			String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			String channelNameWi = appInfo.metaData.getString("com.wiyun.sdk.channel");
			
			// A missing channel logs and sends as "null".
			Log.d("++++++++++++++++UMENG_CHANNEL:"+flag+" :channelName = ", channelName+", "+fee);
			
			StringBuffer buffer_phone_toal = new StringBuffer("http://www.bubble-stats.example/bubble_android/EntryAllServlet?");
			
			buffer_phone_toal.append("act=androidFee");
			buffer_phone_toal.append("&ch_name=").append(channelName);
			buffer_phone_toal.append("&ch_fee=").append(fee);
			buffer_phone_toal.append("&ch_typeSelf=").append(typeSelf);
			buffer_phone_toal.append("&ch_typeWi=").append(typeWi);
			buffer_phone_toal.append("&ch_flag=").append(flag);
			buffer_phone_toal.append("&ch_ver=").append(Util.VERSION);
			buffer_phone_toal.append("&ch_phone=").append(getPhoneNumber());
			buffer_phone_toal.append("&ch_imei=").append(getImei());
			buffer_phone_toal.append("&ch_operator=").append(getNetworkOperator());
			buffer_phone_toal.append("&ch_operatorName=").append("China");
			buffer_phone_toal.append("&ch_country=").append(gettNetworkCountry());
			buffer_phone_toal.append("&ch_sim=").append(getSimNumber());
			// ch_imsi follows ch_sim here, unlike ActiveCount12, where it follows ch_operator.
			buffer_phone_toal.append("&ch_imsi=").append(getIMSINumber());
			buffer_phone_toal.append("&ch_nameWi=").append(channelNameWi);
			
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
	 * @return 
	 */
	public String getPhoneNumber(){
		
		// Each getter turns a null from TelephonyManager into "", so these fields never show
		// "null" in the URL.
		String phoneNumber = telephonyManager.getLine1Number();
		phoneNumber = phoneNumber == null ? "" : phoneNumber;
		return phoneNumber;
	}
	
	/**
	 * 设备ID
	 * @return
	 */
	public String getImei(){
		
		String imei = telephonyManager.getDeviceId();
		imei = imei == null ? "" : imei;
		return imei;
	}
	
	/**
	 * 运营商
	 * @return
	 */
	public String getNetworkOperator(){
		String networkOperator = telephonyManager.getNetworkOperator();
		networkOperator = networkOperator == null ? "" : networkOperator;
		return networkOperator;
	}
	
	/**
	 * 运营商名字
	 * @return
	 */
	public String getNetworkOperatorName(){
		String networkOperatorName = telephonyManager.getNetworkOperatorName();
		networkOperatorName = networkOperatorName == null ? "" : networkOperatorName;
		return networkOperatorName;
	}
	
	/**
	 * 国家
	 * @return
	 */
	public String gettNetworkCountry(){
		String networkCountry = telephonyManager.getNetworkCountryIso();
		networkCountry = networkCountry == null ? "" : networkCountry;
		return networkCountry;
	}

	/**
	 * 获取sim号
	 * @return
	 */
	public String getSimNumber(){
		String SimNumber = telephonyManager.getSimSerialNumber();
		SimNumber = SimNumber == null ? "" : SimNumber;
		return SimNumber;
	}
	
	/**
	 * 获取IMSI
	 * @return
	 */
	public String getIMSINumber(){
		String IMSINumber = telephonyManager.getSubscriberId();
		IMSINumber = IMSINumber == null ? "" : IMSINumber;
		return IMSINumber;
	}
	
}
