package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's game view: a plain GLSurfaceView whose GL thread runs the
 * queued events. Pause and resume are logged where the engine would pause and resume the game.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}

	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}

	@Override
	public void onPause() {
		Log.d("Cocos2dxGLSurfaceView", "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d("Cocos2dxGLSurfaceView", "onResume");
		super.onResume();
	}
}
