package com.ixderia.bubble;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Takes IAPListener's messages on the thread that made it; 10000, MM init finished, tells HelloLua.
 */
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;

	private HelloLua context;

	public IAPHandler(Context context) {
		this.context = (HelloLua) context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			context.mmInitOk();
		}
	}
}
