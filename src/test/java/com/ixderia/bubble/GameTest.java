/*
 * Robolectric tests that launch HelloLua on a SIM with a chosen IMSI and check the views it
 * builds, the operator read from the IMSI, which billing SDK gets set up, what each SDK's answer
 * sends back to the game, the quit dialog, the back key, and pause and resume. launch puts the
 * IMSI in place before the activity is built, and awaitLog polls the log while other threads work.
 * Most checks read log lines written by the billing classes and the Cocos2dxRenderer natives,
 * because those lines are what the game hands on.
 */
package com.ixderia.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.diwublog.AnalyticX.AnalyticXBridge;
import com.galnovel.bubble.Tools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * These IMSIs share the Chinese country code 460 and differ only in the two digits after it:
	 * 00, 01 and 03, which select operators 0, 1 and 2.
	 */
	static final String MOBILE = "460001234567890", UNICOM = "460011234567890", TELECOM = "460031234567890";

	/** The game on a SIM with this IMSI, created as the host creates it. */
	static ActivityController<HelloLua> launch(String imsi) {
		Context app = RuntimeEnvironment.getApplication();
		// The IMSI must be set before setup(), which runs onCreate; null leaves the SIM with no
		// IMSI.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		return Robolectric.buildActivity(HelloLua.class).setup();
	}

	/** Waits for the log line, running the main looper, while the GL thread and pay threads work. */
	static void awaitLog(String tag, String msg) throws InterruptedException {
		// Runs up to 500 rounds with a 10 ms sleep, about five seconds, before failing. Each round
		// first idles the main looper so messages posted from other threads run, then looks for an
		// exact match of the message under the tag.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.equals(msg)) {
					return;
				}
			}
			Thread.sleep(10);
		}
		// The failure message carries the whole log, so a miss shows what was written instead.
		throw new AssertionError("no log " + tag + ": " + msg + " in " + ShadowLog.getLogs());
	}

	@Test
	public void launchShowsTheGameViewOnlyWithOpenGlEs2() {
		HelloLua game = launch(null).get();
		// The content's first child is the game's frame, which is expected to hold the text field
		// at index 0 and the GL view at index 1.
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
		assertSame(HelloLua.mGLView, frame.getChildAt(1));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		assertSame(game.getApplicationContext(), AnalyticXBridge.sessionContext);
		// The "Utils" tag is written by the Unicom SDK's initSDK and pay, so an empty list means
		// neither ran with no IMSI.
		assertTrue(ShadowLog.getLogsForTag("Utils").isEmpty());

		Context app = RuntimeEnvironment.getApplication();
		// An empty ConfigurationInfo reports reqGlEsVersion 0, below OpenGL ES 2.0 (0x20000), and
		// the activity is then expected to be finishing after create() alone.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(new ConfigurationInfo());
		assertTrue(Robolectric.buildActivity(HelloLua.class).create().get().isFinishing());
	}

	@Test
	public void operatorComesFromTheImsiPrefix() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Digits 02 also give 0, as do a missing IMSI and a non-Chinese one, so 0 is the answer
		// for anything that is not Unicom or Telecom.
		String[] imsis = { MOBILE, "460021234567890", UNICOM, TELECOM, null, "310260000000000" };
		int[] operators = { 0, 0, 1, 2, 0, 0 };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(telephony).setSubscriberId(imsis[i]);
			assertEquals(imsis[i], operators[i], Tools.getPhoneOperator(app));
		}
		shadowOf(telephony).setSubscriberId(UNICOM);
		// Without the phone-state permission even a Unicom IMSI gives OPERATOR_BY_MOBILE.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertEquals(Tools.OPERATOR_BY_MOBILE, Tools.getPhoneOperator(app));
	}

	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void unicomSimSetsUpTheUnicomSdk() {
		System.setProperty("imsi", UNICOM);
		try {
			RuntimeEnvironment.getApplication();
		} finally {
			// Cleared in finally so the property cannot reach applications created by later tests.
			System.clearProperty("imsi");
		}
		assertEquals("initSDK", ShadowLog.getLogsForTag("Utils").get(0).msg);
	}

	@Test
	public void mobileSimInitsMmAndTelecomSimInitsEgame() throws Exception {
		HelloLua game = launch(MOBILE).get();
		shadowOf(Looper.getMainLooper()).idle();
		// isInited is private and is read by reflection once the idle has run the messages posted
		// during launch.
		Field inited = HelloLua.class.getDeclaredField("isInited");
		inited.setAccessible(true);
		assertTrue(inited.getBoolean(game));
		awaitLog("Purchase", "setAppInfo MMAPPID-PLACEHOLDER MMAPPKEY-PLACEHOLDER");

		// A second activity in the same test, this time on a Telecom SIM.
		launch(TELECOM);
		awaitLog("EgamePay", "init");
	}

	@Test
	public void buyingGoesToTheOperatorsSdkAndItsUnpaidAnswerBackToTheGame() throws Exception {
		// Each row holds an IMSI, an item number, the tag that operator's SDK logs under, and the
		// line it is expected to log; the Telecom line also carries the item's description.
		String[][] cases = {
			{ MOBILE, "100", "Purchase", "order MM100-PAYCODE" },
			{ UNICOM, "105", "Utils", "pay WO105-PAYCODE" },
			{ TELECOM, "107", "EgamePay", "pay DX107-PAYCODE 新手礼包" },
		};
		for (String[] c : cases) {
			launch(c[0]);
			Cocos2dxFB.buyIabWiPay(Integer.parseInt(c[1]));
			awaitLog(c[2], c[3]);
			// Each SDK class answers every payment as failed, so each purchase must come back as
			// nativeWiPayFail with the same item number.
			awaitLog("Cocos2dxRenderer", "nativeWiPayFail " + c[1]);
		}

		// The last launch used the Telecom IMSI; buying 101 on it must log neither a Unicom pay
		// nor a renderer call within about 300 ms.
		ShadowLog.clear();
		Cocos2dxFB.buyIabWiPay(101);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowLog.getLogsForTag("Utils").size() + ShadowLog.getLogsForTag("Cocos2dxRenderer").size());
	}

	@Test
	public void mmResultsPayOnlyFor102And104And1001() throws Exception {
		HelloLua game = launch(MOBILE).get();
		// Buying 103 first leaves the game expecting item 103, so every later result fed to the
		// listener reports 103.
		Cocos2dxFB.buyIabWiPay(103);
		awaitLog("Cocos2dxRenderer", "nativeWiPayFail 103");
		IAPListener listener = new IAPListener(game, new IAPHandler(game));
		for (int code : new int[] { 102, 104, 1001, 103 }) {
			// Clearing before each round keeps awaitLog from matching the previous round's line.
			ShadowLog.clear();
			listener.onBillingFinish(code, new HashMap());
			// Codes 102, 104 and 1001 count as paid and give nativeWiPaySuc; 103 gives
			// nativeWiPayFail.
			awaitLog("Cocos2dxRenderer", (code == 103 ? "nativeWiPayFail" : "nativeWiPaySuc") + " 103");
		}

		HashMap<String, String> bought = new HashMap<String, String>();
		bought.put("LeftDay", "30");
		bought.put("OrderId", "7");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The listener prints its query and unsubscribe results on System.out, so that stream is
		// captured as UTF-8 and restored in finally.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			listener.onQueryFinish(101, bought);
			listener.onUnsubscribeFinish(-1);
		} finally {
			System.setOut(out);
		}
		// The query line carries LeftDay 30 and OrderId 7 from the map; the unsubscribe line
		// carries the text that Purchase.getReason gives for -1.
		assertEquals("查询成功,该商品已购买,剩余时间 ： 30,OrderID ： 7\n退订结果：unpaid: the stand-in bills nothing\n",
				printed.toString("UTF-8"));
	}

	@Test
	public void quitDialogKillsOnlyOnConfirm() {
		launch(null);
		// An event other than GameFunc_QuitShow must open no dialog.
		Cocos2dxFB.umengEventEntryJava("GameFunc_ShopShow");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Cocos2dxFB.umengEventEntryJava("GameFunc_QuitShow");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the dialog; only the positive button below leads to the
		// process being killed.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		Cocos2dxFB.umengEventEntryJava("GameFunc_QuitShow");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyTellsTheGame() throws Exception {
		launch(null);
		HelloLua.mGLView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key is expected to reach the game as nativeWiPayFail with the key's name as its
		// argument.
		awaitLog("Cocos2dxRenderer", "nativeWiPayFail KEYCODE_BACK");
	}

	@Test
	public void pauseAndResumeReachTheGameView() {
		ActivityController<HelloLua> game = launch(null);
		// Clearing after launch drops the onResume that launch logged, so indexes 0 and 1 come
		// from this pause and resume.
		ShadowLog.clear();
		game.pause().resume();
		assertEquals("onPause", ShadowLog.getLogsForTag("Cocos2dxGLSurfaceView").get(0).msg);
		assertEquals("onResume", ShadowLog.getLogsForTag("Cocos2dxGLSurfaceView").get(1).msg);
	}
}
