package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's activity: a plain Activity. The engine itself is not rebuilt.
 */
public class Cocos2dxActivity extends Activity {

	protected void setPackageName(String packageName) {
		Log.d("Cocos2dxActivity", "setPackageName " + packageName);
	}
}
