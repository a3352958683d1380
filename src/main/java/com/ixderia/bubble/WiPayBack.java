/*
 * Reports a purchase result to the native game on the GL thread and records it through
 * ChannelMoneyCount. Its index tables have defaults that differ from Util's: an unknown index maps
 * to number "105" and an unknown number to index "005". So getIndexByNumber and getNumberByIndex
 * round-trip, for example 104 gives "001" and back "104", while 102 gives "005" and then "105".
 */
package com.ixderia.bubble;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class WiPayBack
{
	private HelloLua context;
	public WiPayBack(Context context){
		this.context = (HelloLua) context;
	}
	
	/**
	 * The native callback and the ChannelMoneyCount record both run inside the queued runnable, so
	 * both happen on the GL thread; HelloLua.mGLView must already exist.
	 */
	public void onBuyProductOK(final String code)
	{
		HelloLua.mGLView.queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			Cocos2dxRenderer.nativeWiPaySuc(getNumberByIndex(code)); 

				ChannelMoneyCount countData = new ChannelMoneyCount(context);
				countData.getmetaData("suc",getNumberByIndex(code), code, getMoneyByIndex(code));
    		}
    	});
	}
	public void onBuyProductFailed(final String code)
	{
		HelloLua.mGLView.queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			Cocos2dxRenderer.nativeWiPayFail(getNumberByIndex(code)); 

				ChannelMoneyCount countData = new ChannelMoneyCount(context);
				countData.getmetaData("fail",getNumberByIndex(code), code, getMoneyByIndex(code));
    		}
    	});
	}
	
	public String getNumberByIndex(String index)
	{
		String number = "105";
		if (index.equals("001"))
			number = "104";
		else if (index.equals("002"))
			number = "103";
		else if (index.equals("004"))
			number = "101";
		else if (index.equals("005"))
			number = "105";

		return number;
	}
	
	public String getNameByIndex(String index)
	{
		String name = "复活继续游戏";
		if (index.equals("001"))
			name = "钢球X4";
		else if (index.equals("002"))
			name = "金币X960";
		else if (index.equals("004"))
			name = "激活全部关卡";
		else if (index.equals("005"))
			name = "复活继续游戏";

		return name;
	}
	
	/**
	 * Differs from Util.getMoneyByIndex: here "001" and "005" cost 0, and "002" costs 6.
	 */
	public int getMoneyByIndex(String index)
	{
		int money = 0;
		if (index.equals("001"))
			money = 0;
		else if (index.equals("002"))
			money = 6;
		else if (index.equals("004"))
			money = 4;
		else if (index.equals("005"))
			money = 0;

		return money;
	}
	
	public String getIndexByNumber(int number)
	{
		String index = "005";
		if (number == 101)
			index = "004";
		else if (number == 103)
			index = "002";
		else if (number  == 104)
			index = "001";
		else if (number == 105)
			index = "005";

		return index;
	}
}
