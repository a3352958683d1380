package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Cocos2d-x engine's renderer: it draws nothing, and the native calls into the
 * game's Lua side log what that side would receive.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "Cocos2dxRenderer";

	public static void nativeWiPaySuc(String id) {
		Log.i(TAG, "nativeWiPaySuc " + id);
	}

	public static void nativeWiPayFail(String id) {
		Log.i(TAG, "nativeWiPayFail " + id);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
