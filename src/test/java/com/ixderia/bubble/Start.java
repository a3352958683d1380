package com.ixderia.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the game as a device would, then this launches HelloLua. Optionally
 * it makes one call into Cocos2dxFB as the game's Lua side would (-Dlua="buyIabWiPay 102") or presses
 * a key on the game view (-Dkey=BACK). It prints the log, the views of the content and any dialog.
 * Run: mvn test -Dtest=Start -Dimsi=46001000000000
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		HelloLua game = Robolectric.buildActivity(HelloLua.class).setup().get();
		String lua = System.getProperty("lua");
		if (lua != null) {
			String[] call = lua.split(" ", 2);
			for (Method entry : Cocos2dxFB.class.getMethods()) {
				if (entry.getName().equals(call[0])) {
					entry.invoke(null, entry.getParameterTypes().length == 0 ? new Object[0]
							: new Object[] { entry.getParameterTypes()[0] == int.class ? Integer.valueOf(call[1]) : call[1] });
				}
			}
		}
		if (System.getProperty("key") != null) {
			int key = KeyEvent.keyCodeFromString("KEYCODE_" + System.getProperty("key"));
			HelloLua.mGLView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		// The pay threads, the main looper and the game view's GL thread answer in their time.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		print(game.findViewById(android.R.id.content), "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText() + " ["
					+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		}
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
