/*
 * Hosts the Cocos2d-x game view and sends in-game purchase requests to one of three carrier
 * billing SDKs, chosen once at startup from Tools.getPhoneOperator. Static entry points such as
 * PayID and umengSend reach the single activity through mHelloLua. PayID stores the product id in
 * nPayID and starts a worker thread that calls startRealPay, which maps the id to a per-channel
 * resource code and starts the matching SDK. SDK results come back as message 0 or 1 on
 * PayHandler, which queues nativeWiPaySuc or nativeWiPayFail on the GL thread with nPayID as text.
 * onCreate must run before any static entry point, because it sets mHelloLua, mPayHandler and
 * mGLView.
 */
package com.ixderia.bubble;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.diwublog.AnalyticX.AnalyticXBridge;
import com.galnovel.bubble.Tools;
import com.galnovel.bubble.yysc.R;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class HelloLua extends Cocos2dxActivity{

	/**
	 * Set in onCreate; the static entry points and the quit dialog use it to reach the activity,
	 * so calling them before onCreate hits a null reference.
	 */
	private static HelloLua mHelloLua = null;
	private static PayHandler mPayHandler = null;
	/**
	 * Public so LuaGLSurfaceView, WiPayBack and PayHandler can queue work on the GL thread; it
	 * stays null when the device lacks OpenGL ES 2.0 and onCreate finishes the activity.
	 */
	public static LuaGLSurfaceView mGLView;
	private boolean isInited = false;

	private static String APPID;
	private static String APPKEY;

	public static Purchase purchase;
	private IAPListener mListener;

	/**
	 * Holds one of the Tools.OPERATOR_BY_* values, which selects both the SDK set up in
	 * initThirdSdk and the branch taken in startRealPay.
	 */
	private int channel = Tools.OPERATOR_BY_UNKNOW;
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	static final int PICK_EXISTING_PHOTO_RESULT_CODE = 1;
	/**
	 * Last product id passed to PayID. PayHandler reports every result under this value, so an
	 * earlier purchase that finishes after a newer PayID call is reported with the newer id.
	 */
	private static  int nPayID = 0;
	private static Map<String, String> payCode = new HashMap<String, String>();

	/**
	 * SDK-specific product code chosen by startRealPay and read later by the UI-thread runnables
	 * it posts.
	 */
	String code;
	String name;
	String codem;
	public static Activity mActivity = null;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mHelloLua = this;
		// Built here on the main thread, so the handler is bound to the main looper and
		// handleMessage runs there.
		mPayHandler = new PayHandler();
		// The channel must be known before initThirdSdk, which switches on it.
		channel = Tools.getPhoneOperator(this);
		initThirdSdk();

		AnalyticXBridge.sessionContext = this.getApplicationContext();
		// Without GLES 2.0 the activity finishes and no view is created; onResume and onPause
		// check mGLView for null to cover that case.
		if (detectOpenGLES20()) {
			super.setPackageName(getApplication().getPackageName()); 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ViewGroup.LayoutParams framelayout_params =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
			FrameLayout framelayout = new FrameLayout(this);  
			framelayout.setLayoutParams(framelayout_params);
			ViewGroup.LayoutParams edittext_layout_params =
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			Cocos2dxEditText edittext = new Cocos2dxEditText(this);
			edittext.setLayoutParams(edittext_layout_params);  
			// The edit text is added first, so the GL view added after it is drawn on top of it in
			// the FrameLayout.
			framelayout.addView(edittext);
			mGLView = new LuaGLSurfaceView(this);
			framelayout.addView(mGLView);
			// OpenGL 2.0
			mGLView.setEGLContextClientVersion(2);
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
			mGLView.setTextField(edittext);   
			mActivity = this;
			setContentView(framelayout);
		} else {
			
			finish();
		}
	}
	
	private boolean detectOpenGLES20() {     
 
    	ActivityManager am =
        (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);     
    	ConfigurationInfo info = am.getDeviceConfigurationInfo();     
    	// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is 2.0 and any
    	// 3.x value also passes.
    	return (info.reqGlEsVersion >= 0x20000);     
	}

	/**
	 * Only the quit-show event does anything; any other code is ignored, and a null code throws.
	 */
	public static void umengSend(String code){
		if(code.equals("GameFunc_QuitShow")){
			mHelloLua.showQuitGameDialog();
		}
	}

	public static void buttonClick(int code){
	}

	public static void buttonClick(int code, String text){
	}

	/**
	 * Runs the purchase off the caller's thread. Ids 100 and 102 to 107 start a payment; any other
	 * id, such as 101, sends no message, so the game gets neither success nor failure. The thread
	 * reads the static nPayID, not nType.
	 */
	public static void PayID(int nType)
	{
		nPayID = nType;
		
		new Thread(){
			public void run(){
				switch(nPayID)
				{
					case 100:
						mHelloLua.startRealPay(100,"领取畅玩大礼包,仅需X.XX元","畅玩大礼包", "1600");		 //1600
					break;
					case 102:
						mHelloLua.startRealPay(102,"金币礼包,立刻获得960金币,仅需X.XX元","金币礼包", "600");     	//600
					break;
					case 103:
						mHelloLua.startRealPay(103,"道具礼包,仅需X.XX元","道具礼包", "600"); 		//600
					break;
					case 104:
						mHelloLua.startRealPay(104,"领取复活礼包,仅需X.XX元","复活大礼包", "1000");		 //1000
					break;
					case 105:
						mHelloLua.startRealPay(105,"领取Boss支援礼包,仅需X.XX元","Boss支援礼包", "1000");		//1000
					break;			
					case 106:
						mHelloLua.startRealPay(106,"领取登陆礼包,仅需X.XX元","登陆礼包", "1000");		//1000
					break;
					case 107:
						mHelloLua.startRealPay(107,"领取新手礼包,仅需X.XX元","新手礼包", "1000");		//1000
					break;
				}
			}
		}.start();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mGLView != null) {
			mGLView.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mGLView != null) {
			mGLView.onPause();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initThirdSdk() {

		// There is no default branch: with OPERATOR_BY_UNKNOW no SDK is set up and purchase stays
		// null.
		switch (channel) {
		case Tools.OPERATOR_BY_MOBILE:
			APPID = this.getResources().getString(R.string.mmappid);
			APPKEY = this.getResources().getString(R.string.mmappkey);
			IAPHandler iapHandler = new IAPHandler(this);
			mListener = new IAPListener(this, iapHandler);

			purchase = Purchase.getInstance();

			// setAppInfo runs before init. Each call's exception is printed and setup carries on.
			try {
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				purchase.init(this, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// This channel needs no setup here; startRealPay calls Utils.getInstances().pay directly.
		case Tools.OPERATOR_BY_UNIOM:
			
			break;
		case Tools.OPERATOR_BY_TELECOM:
			EgamePay.init(this);
			break;

		}
	}


	/**
	 * Maps payCode to a resource string for the current channel, for example 104 on the mobile
	 * channel reads R.string.mm104, then starts that SDK's order. An unmatched id leaves code
	 * empty. Results arrive later through IAPListener, mCallback or egamePayListener, not as a
	 * return value. A channel outside the three cases starts nothing and sends no message.
	 */
	private void startRealPay(int payCode, String title, String desc, String price)
	{
		if (payCode != 0 && !"".equals(payCode))
		{
			switch (channel) {
			case Tools.OPERATOR_BY_MOBILE:
				if (payCode == 100) {
					code = this.getResources().getString(R.string.mm100);
				} else if (payCode == 102) {
					code = this.getResources().getString(R.string.mm102);
				} else if (payCode == 103) {
					code = this.getResources().getString(R.string.mm103);
				} else if (payCode == 104) {
					code = this.getResources().getString(R.string.mm104);
				} else if (payCode == 105) {
					code = this.getResources().getString(R.string.mm105);
				} else if (payCode == 106) {
					code = this.getResources().getString(R.string.mm106);
				} else if (payCode == 107) {
					code = this.getResources().getString(R.string.mm107);
				} else {
					code = "";
				}

				// Posted to the UI thread, since PayID calls this method from a worker thread. It
				// orders quantity 1 and reports through mListener to IAPListener.onBillingFinish.
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						purchase.order(HelloLua.this, HelloLua.this.code, 1, false, mListener);
					}
				});
				break;
			case Tools.OPERATOR_BY_UNIOM:
				if (payCode == 100) {
					code = this.getResources().getString(R.string.wo100);
				} else if (payCode == 102) {
					code = this.getResources().getString(R.string.wo102);
				} else if (payCode == 103) {
					code = this.getResources().getString(R.string.wo103);
				} else if (payCode == 104) {
					code = this.getResources().getString(R.string.wo104);
				} else if (payCode == 105) {
					code = this.getResources().getString(R.string.wo105);
				} else if (payCode == 106) {
					code = this.getResources().getString(R.string.wo106);
				} else if (payCode == 107) {
					code = this.getResources().getString(R.string.wo107);
				} else {
					code = "";
				}
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.getInstances().pay(HelloLua.this, HelloLua.this.code, new mCallback());
					}
				});
				break;

			case Tools.OPERATOR_BY_TELECOM:
				if (payCode == 100) {
					code = this.getResources().getString(R.string.dx100);
				} else if (payCode == 102) {
					code = this.getResources().getString(R.string.dx102);
				} else if (payCode == 103) {
					code = this.getResources().getString(R.string.dx103);
				} else if (payCode == 104) {
					code = this.getResources().getString(R.string.dx104);
				} else if (payCode == 105) {
					code = this.getResources().getString(R.string.dx105);
				} else if (payCode == 106) {
					code = this.getResources().getString(R.string.dx106);
				} else if (payCode == 107) {
					code = this.getResources().getString(R.string.dx107);
				} else {
					code = "";
				}
				// The telecom SDK takes a parameter map: toolsAlias carries the resource code and
				// toolsDesc carries the description passed in. It is called on the current thread,
				// without runOnUiThread.
				HashMap<String, String> payParams = new HashMap<String, String>();  
				payParams.put("toolsAlias", code);  
				payParams.put("toolsDesc", desc);
				EgamePay.pay(this, payParams, egamePayListener);
				break;
			}
		}
		else
			mPayHandler.sendEmptyMessage(1);
	}

	private void wiPayIapBuy(int code) {
		
		try{
			WiPayBack wiPayBack = new WiPayBack(this);
			String productIndex = wiPayBack.getIndexByNumber(code);
			wiPayBack.getNameByIndex(productIndex);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Status 1 becomes success (message 0), while 2 and 3 become failure (message 1); any other
	 * status sends nothing.
	 */
	public class mCallback implements Utils.UnipayPayResultListener {

		@Override
		public void PayResult(String paycode, int Status,
				int ordertype, String Msg) {
			switch(Status){
			case 1: //paySuccess
				mPayHandler.sendEmptyMessage(0);
				break;
			case 2:
				mPayHandler.sendEmptyMessage(1);
				break;
			case 3:  //payFailed
				mPayHandler.sendEmptyMessage(1);
				break;				
			}	
		}
		
	}

	/**
	 * Success maps to message 0; failure and cancel both map to message 1, and failures also log
	 * the SDK error code.
	 */
	private EgamePayListener egamePayListener = new EgamePayListener() {

		@Override
		public void paySuccess(Map arg0) {
			mPayHandler.sendEmptyMessage(0);
		}

		@Override
		public void payFailed(Map arg0, int arg1) {
			mPayHandler.sendEmptyMessage(1);
			Log.e("error", "errorInt:" + arg1);
		}

		@Override
		public void payCancel(Map arg0) {
			mPayHandler.sendEmptyMessage(1);
		}

	};

	public void mmInitOk() {
		isInited = true;
	}
	
	/**
	 * Called by IAPListener after billing finishes; these two methods are the mobile channel's
	 * route into PayHandler.
	 */
	public void paySuccess() {
		mPayHandler.sendEmptyMessage(0);
	}

	public void payFailed() {
		mPayHandler.sendEmptyMessage(1);
	}

	

	
	// message 0: payment succeeded, message 1: payment failed
	private class PayHandler extends Handler
	{
		public PayHandler()
		{

		}
		/**
		 * Runs on the main looper and passes the result to the GL thread with queueEvent, where
		 * the native callback runs. The id is sent as decimal text, so nPayID 104 becomes "104".
		 * Other what values are ignored.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 0:
					mGLView.queueEvent(new Runnable() {
						public void run() {
							Cocos2dxRenderer.nativeWiPaySuc(nPayID+""); 
						}
					});
					break;
				case 1:
					mGLView.queueEvent(new Runnable() {
						public void run() {
							Cocos2dxRenderer.nativeWiPayFail(nPayID+""); 
						}
					});
					break;
			}
		}
		
	
	
	}
	
	private void feeRoad(int code) {
		dialog(code);
	}
	
	/**
	 * Builds a confirmation from Util's tables: code 104 gives index "001", money 4 and that
	 * index's name and reward. An unmapped code such as 102 gives index "", and every lookup falls
	 * back to its default. Both buttons only dismiss the dialog.
	 */
	private void dialog(int code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		String index = Util.getIndexByNumber(code);
		int money = Util.getMoneyByIndex(index);
		String name = Util.getNameByIndex(index);
		String reward = Util.getRewardByIndex(index);

		builder.setMessage("你确认要花 " + money + " 元来 " + name + " 吗？" + reward);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	


	/**
	 * Can be called when no dialog was ever shown; IAPListener calls it after each billing, query
	 * or unsubscribe result.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
		    mProgressDialog.dismiss();
	}
	
	/**
	 * Creates the dialog once and reuses it; a second call while it is showing does nothing.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
		    mProgressDialog = new ProgressDialog(this);
		    mProgressDialog.setIndeterminate(true);
		    mProgressDialog.setMessage("请稍候.....");
		}
		
		if (!mProgressDialog.isShowing()) {
		    mProgressDialog.show();
		}
	}

	public void umentEventLast(String code)
	{

	}
	
	/**
	 * Posted to the main looper with no delay, so the dialog is built on the UI thread whatever
	 * thread calls umengSend. Confirming kills the whole process; cancelling only closes the
	 * dialog.
	 */
	private void showQuitGameDialog() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mHelloLua)
				.setTitle("提示")
				.setMessage("确定要退出游戏吗?")
				.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    						android.os.Process.killProcess(android.os.Process.myPid());
    					}
    				})
    				.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog,int which) {
    					}
    				}).show();
    		}
    		}, 0);
		}


}
