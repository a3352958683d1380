/*
 * Static lookup tables keyed by a three-digit index string, used by HelloLua.dialog to build its
 * confirmation text; getIndexByNumber maps a product number back to an index. An unmatched key
 * returns the method's default, and a null index throws.
 */
package com.ixderia.bubble;

public class Util 
{
	public static final boolean TWOFLAG = true;

	public final static String VERSION = "4.0";
	
	public static int getMoneyByIndex(String index)
	{
		// Every listed index costs 4 except "005", which costs 2; unknown indexes also get 4.
		int money = 4;
		if (index.equals("001"))
		{
			money = 4;
		}
		else if (index.equals("002"))
		{
			money = 4;
		}
		else if (index.equals("004"))
		{
			money = 4;
		}
		else if (index.equals("005"))
		{
			money = 2;
		}

		return money;
	}

	public static String getNumberByIndex(String index)
	{
		String number = "";
		if (index.equals("001"))
		{
			number = "104";
		}
		else if (index.equals("002"))
		{
			number = "103";
		}
		else if (index.equals("004"))
		{
			number = "101";
		}
		else if (index.equals("005"))
		{
			number = "";
		}

		return number;
	}
	
	/**
	 * Numbers 101, 103 and 104 map to "004", "002" and "001"; every other number, including 105,
	 * returns "".
	 */
	public static String getIndexByNumber(int number)
	{
		String index = "";
		if (number == 101)
		{
			index = "004";
		}
		else if (number == 103)
		{
			index = "002";
		}
		else if (number  == 104)
		{
			index = "001";
		}
		else if (number == 105)
		{
			index = "";
		}

		return index;
	}
	public static String getRewardByIndex(String index)
	{
		String reward = "购买成功将赠送钢球X1";
		if (index.equals("001"))
		{
			reward = "购买成功将赠送金币X100";
		}
		else if (index.equals("002"))
		{
			reward = "";
		}
		else if (index.equals("004"))
		{
			reward = "购买成功将赠送金币X100 钢球X2 波浪X2";
		}
		else if (index.equals("005"))
		{
			reward = "购买成功将赠送钢球X1";
		}

		return reward;
	}
	
	public static String getNameByIndex(String index)
	{
		String name = "复活继续游戏";
		if (index.equals("001"))
		{
			name = "购买钢球X4";
		}
		else if (index.equals("002"))
		{
			name = "购买金币X960";
		}
		else if (index.equals("004"))
		{
			name = "激活全部关卡";
		}
		else if (index.equals("005"))
		{
			name = "复活继续游戏";
		}

		return name;
	}

}
