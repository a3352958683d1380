package com.ixderia.bubble;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds the activation stats request from manifest channel metadata and telephony identifiers.
 */
public class ActiveCount12 {
	
	
	private HelloLua context = null;
	private TelephonyManager telephonyManager;
	
	public ActiveCount12(HelloLua lua){
		
			context = lua;
		
		
		telephonyManager = (TelephonyManager) lua.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	
	/**
	 * Sends fixed values for an activation: fee 0, flag "active", both types "0".
	 */
	public void activeCountData(){
		
		try {
			// Only NameNotFoundException is caught; if the manifest has no meta-data,
			// appInfo.metaData is null and the getString calls throw NullPointerException.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		
			// A missing key gives null, which StringBuffer.append writes as the text "null".
			String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			String channelNameWi = appInfo.metaData.getString("com.wiyun.sdk.channel");
			
			StringBuffer buffer_phone_toal = new StringBuffer("http://www.bubble-stats.example/bubble_android/EntryAllServlet?");
			buffer_phone_toal.append("act=androidActive");
			buffer_phone_toal.append("&ch_name=").append(channelName);
			buffer_phone_toal.append("&ch_fee=").append(0);
			buffer_phone_toal.append("&ch_typeSelf=").append("0");
			buffer_phone_toal.append("&ch_typeWi=").append("0");
			buffer_phone_toal.append("&ch_flag=").append("active");
			buffer_phone_toal.append("&ch_ver=").append(Util.VERSION);
			// Values are appended without URL encoding, so a value holding '&' or '=' changes the
			// parameters.
			buffer_phone_toal.append("&ch_phone=").append(getPhoneNumber());
			String imei= getImei();
			buffer_phone_toal.append("&ch_imei=").append(imei);
			buffer_phone_toal.append("&ch_operator=").append(getNetworkOperator());
			buffer_phone_toal.append("&ch_imsi=").append(getIMSINumber());
			// ch_operatorName is the fixed text "China" here, not getNetworkOperatorName().
			buffer_phone_toal.append("&ch_operatorName=").append("China");
			buffer_phone_toal.append("&ch_country=").append(gettNetworkCountry());
			buffer_phone_toal.append("&ch_sim=").append(getSimNumber());
			buffer_phone_toal.append("&ch_nameWi=").append(channelNameWi);
			
			Log.d("++++++++++++++++12 :imei = ", imei);
			
			httpGet(buffer_phone_toal.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a plain HTTP GET and returns the response body, or null when the GET fails.
	 */
	public static String httpGet(String url){
        String strResult = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                StringBuilder body = new StringBuilder();
                char[] buffer = new char[1024];
                for (int read; (read = reader.read(buffer)) != -1; ) {
                    body.append(buffer, 0, read);
                }
                reader.close();
                strResult = body.toString();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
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
