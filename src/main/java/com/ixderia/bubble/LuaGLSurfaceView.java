/*
 * Game GL surface that also tells the native layer when Back is pressed, by queueing
 * nativeWiPayFail with "KEYCODE_BACK" on the GL thread before the default key handling runs.
 */
package com.ixderia.bubble;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {

    public LuaGLSurfaceView(Context context) {
        super(context);
        this.contextSave = context;
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		HelloLua.mGLView.queueEvent(new Runnable() {
                public void run() {
                	Cocos2dxRenderer.nativeWiPayFail("KEYCODE_BACK"); 
                }
            });
    	}
    	return super.onKeyDown(keyCode, event);
    }
    public Context contextSave;
}
