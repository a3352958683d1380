package com.ixderia.bubble;

import android.util.Log;

/**
 * Static entry points that keep no state; each forwards to a HelloLua static method.
 */
public class Cocos2dxFB {
	
	/**
	 * Button codes: 1 login, 2 share, 3 invite.
	 */
	public static void fbLogin(){
		
		HelloLua.buttonClick(1);
	}
	
	public static void  fbShare(){
		HelloLua.buttonClick(2);
	}
	
	public static void  fbInvite(){
		HelloLua.buttonClick(3);
	}
	
	public static void androidCount(int moneyCount) {
		
	}
	
	public static void umengEventEntryJava(String s){
		HelloLua.umengSend(s);
	}
	
	public static void buyIab(int id){
		
	}
	
	 public static void buyIabWiPay(int id){

		 Log.i(Cocos2dxFB.class.getSimpleName(),"buyIabWiPay -"+id);
		 HelloLua.PayID(id);
	    }
}
