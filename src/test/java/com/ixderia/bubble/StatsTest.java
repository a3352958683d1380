/*
 * Robolectric tests of the stats reports and of the item tables behind them. Before each test a
 * local StatsServer takes every request, the JVM's http.proxy properties route the game's
 * plain-HTTP requests to it, and the shadow TelephonyManager gets fixed device values, so each
 * report can be compared as an exact string. The server thread puts each request's path and
 * parameters on a queue, and report() takes them off on the test thread.
 */
package com.ixderia.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	private static final String DEVICE = "ch_ver=4.0, ch_phone=13800000000, ch_imei=860000000000001, ch_operator=46000";

	/**
	 * Filled by the server's thread and drained by the test thread; the blocking queue hands each
	 * report between them.
	 */
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	private HttpServer server;
	private HelloLua game;

	@Before
	public void pointTheStatsHostAtALocalServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting. Each
		// entry is the path plus the parameter map's text, and the map keeps query order, so the
		// expected strings also fix the order of parameters.
		server = StatsServer.start(0, (path, parameters) -> reports.add(path + " " + parameters));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("13800000000");
		shadowOf(telephony).setDeviceId("860000000000001");
		shadowOf(telephony).setNetworkOperator("46000");
		shadowOf(telephony).setNetworkCountryIso("cn");
		shadowOf(telephony).setSimSerialNumber("898600");
		// The game is launched only after the phone values are set, so it starts with them.
		game = GameTest.launch(GameTest.MOBILE).get();
	}

	@After
	public void stopTheServer() {
		server.stop(0);
		// Cleared so later tests do not send requests to the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private String report() throws InterruptedException {
		// Waits up to five seconds; "no report" rather than null makes a missing report show up as
		// a readable mismatch.
		String report = reports.poll(5, TimeUnit.SECONDS);
		return report == null ? "no report" : report;
	}

	@Test
	public void activationReportIsSent() throws Exception {
		new ActiveCount12(game).activeCountData();
		// Here ch_operatorName is China, while the click report below sends it empty.
		assertEquals("/bubble_android/EntryAllServlet {act=androidActive, ch_name=yysc, ch_fee=0, ch_typeSelf=0, ch_typeWi=0, ch_flag=active, "
				+ DEVICE + ", ch_imsi=460001234567890, ch_operatorName=China, ch_country=cn, ch_sim=898600, ch_nameWi=wiyun_yysc}", report());

		// httpGet returns the body "ok" while the server answers and null once it is stopped, so a
		// failed request gives null rather than an exception.
		assertEquals("ok", ActiveCount12.httpGet("http://www.bubble-stats.example/bubble_android/EntryAllServlet?act=androidActive"));
		server.stop(0);
		assertNull(ActiveCount12.httpGet("http://www.bubble-stats.example/bubble_android/EntryAllServlet?act=androidActive"));
	}

	@Test
	public void clickReportCarriesThePlacesFeeType() throws Exception {
		new FeeClickSure(game).sureCountData("buySteelSure");
		assertEquals("/bubble_android/EntryAllServlet {act=androidSure, ch_name=yysc, ch_fee=0, ch_typeSelf=104, ch_typeWi=0, ch_flag=click, "
				+ DEVICE + ", ch_imsi=460001234567890, ch_operatorName=, ch_country=cn, ch_sim=898600, ch_nameWi=wiyun_yysc}", report());

		// A null or unlisted place gives "0"; for example buySteelSure gives 104 and gold960Sure
		// gives 103.
		String[] places = { "unlockLevLarSure", "unlockLevsSucSure", "buySteelSure", "gold960Sure", "lifeContinueSure", "shopSure", null };
		String[] types = { "101", "101", "104", "103", "0", "0", "0" };
		for (int i = 0; i < places.length; i++) {
			assertEquals(places[i], types[i], new FeeClickSure(game).getFeeType(places[i]));
		}
	}

	@Test
	public void feeReportCarriesItsValues() throws Exception {
		// The arguments become ch_flag=suc, ch_typeSelf=104, ch_typeWi=001 and ch_fee=4; this
		// report sends ch_imsi after ch_sim, unlike the others.
		new ChannelMoneyCount(game).getmetaData("suc", "104", "001", 4);
		assertEquals("/bubble_android/EntryAllServlet {act=androidFee, ch_name=yysc, ch_fee=4, ch_typeSelf=104, ch_typeWi=001, ch_flag=suc, "
				+ DEVICE + ", ch_operatorName=China, ch_country=cn, ch_sim=898600, ch_imsi=460001234567890, ch_nameWi=wiyun_yysc}", report());
	}

	@Test
	public void wiPayResultsTellTheGameThenReportTheFee() throws Exception {
		// WiPay index 002 maps to item 103 at fee 6; the game must hear of it before the fee
		// report is checked. replaceAll keeps only the text from ch_fee to the flag.
		new WiPayBack(game).onBuyProductOK("002");
		GameTest.awaitLog("Cocos2dxRenderer", "nativeWiPaySuc 103");
		assertEquals("ch_fee=6, ch_typeSelf=103, ch_typeWi=002, ch_flag=suc", report().replaceAll(".*(ch_fee.*suc).*", "$1"));

		// Index 004 maps to item 101 at fee 4 and is reported with ch_flag=fail.
		new WiPayBack(game).onBuyProductFailed("004");
		GameTest.awaitLog("Cocos2dxRenderer", "nativeWiPayFail 101");
		assertEquals("ch_fee=4, ch_typeSelf=101, ch_typeWi=004, ch_flag=fail", report().replaceAll(".*(ch_fee.*fail).*", "$1"));
	}

	@Test
	public void itemTablesMapNumbersIndexesNamesPricesAndRewards() {
		WiPayBack wiPay = new WiPayBack(game);
		// Util and WiPayBack differ: for 005 and 009 Util gives no number while WiPayBack gives
		// 105, and for 002 Util gives money 4 while WiPayBack gives 6.
		String[] indexes = { "001", "002", "004", "005", "009" };
		String[] utilNumbers = { "104", "103", "101", "", "" };
		int[] utilMoney = { 4, 4, 4, 2, 4 };
		String[] utilNames = { "购买钢球X4", "购买金币X960", "激活全部关卡", "复活继续游戏", "复活继续游戏" };
		String[] rewards = { "购买成功将赠送金币X100", "", "购买成功将赠送金币X100 钢球X2 波浪X2", "购买成功将赠送钢球X1", "购买成功将赠送钢球X1" };
		String[] wiNumbers = { "104", "103", "101", "105", "105" };
		int[] wiMoney = { 0, 6, 4, 0, 0 };
		String[] wiNames = { "钢球X4", "金币X960", "激活全部关卡", "复活继续游戏", "复活继续游戏" };
		for (int i = 0; i < indexes.length; i++) {
			String index = indexes[i];
			assertEquals(index, utilNumbers[i], Util.getNumberByIndex(index));
			assertEquals(index, utilMoney[i], Util.getMoneyByIndex(index));
			assertEquals(index, utilNames[i], Util.getNameByIndex(index));
			assertEquals(index, rewards[i], Util.getRewardByIndex(index));
			assertEquals(index, wiNumbers[i], wiPay.getNumberByIndex(index));
			assertEquals(index, wiMoney[i], wiPay.getMoneyByIndex(index));
			assertEquals(index, wiNames[i], wiPay.getNameByIndex(index));
		}
		// Reverse lookup: WiPayBack maps both 105 and 106 to 005, while Util gives "" for both.
		int[] numbers = { 101, 103, 104, 105, 106 };
		String[] utilIndexes = { "004", "002", "001", "", "" };
		String[] wiIndexes = { "004", "002", "001", "005", "005" };
		for (int i = 0; i < numbers.length; i++) {
			assertEquals(utilIndexes[i], Util.getIndexByNumber(numbers[i]));
			assertEquals(wiIndexes[i], wiPay.getIndexByNumber(numbers[i]));
		}
	}
}
