package com.ixderia.bubble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A try of the stats reports: launches the game as Start does, then sends the activation, click and
 * fee reports and a WiPay result to the stats host, which the run points at the stats stand-in
 * (README): mvn test -Dtest=SendReports -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
@RunWith(RobolectricTestRunner.class)
public class SendReports {

	@Test
	public void send() throws Exception {
		HelloLua game = Robolectric.buildActivity(HelloLua.class).setup().get();
		new ActiveCount12(game).activeCountData();
		new FeeClickSure(game).sureCountData("gold960Sure");
		new ChannelMoneyCount(game).getmetaData("suc", "103", "002", 6);
		new WiPayBack(game).onBuyProductFailed("004");
		// The WiPay result reports from the game view's GL thread.
		Thread.sleep(2000);
	}
}
