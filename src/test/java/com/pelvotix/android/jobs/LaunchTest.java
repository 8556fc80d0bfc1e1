/*
 * Drives the app's start under Robolectric through a fresh Host per test; each test calls launch()
 * and then waits for the screen the start ends on. The first test stores a member through
 * AccessTokenKeeper before launching, then checks what MerryApplication loaded: the user, the
 * magazine list, the current magazine, the latest-issue entries and the texts on the home screen.
 * The second test runs the launch inside host.offline so the server can't be reached. The third
 * removes the active network from the shadowed ConnectivityManager, checks the offline screen's
 * buttons, and restores the network before pressing retry.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.NolineActivity;
import com.pelvotix.android.weibo.AccessTokenKeeper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen restores the saved login, loads the magazines and their latest issues, then home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Host host = new Host();

	/**
	 * JUnit runs this after every test, whether it passed or failed, so each test closes the Host
	 * it used.
	 */
	@After
	public void close() {
		host.close();
	}

	@Test
	public void startRestoresLoginAndOpensTheLatestIssues() {
		// The member id, email and name have to be stored before launch(), because the start reads
		// them while it runs; getUserInfo() then reports the stored email.
		AccessTokenKeeper.keepMID(host.app, "1");
		AccessTokenKeeper.keepEMAIL(host.app, "reader@example.com");
		AccessTokenKeeper.keepUSERNAME(host.app, "小读者");
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		MerryApplication app = MerryApplication.getInstance();
		assertEquals("reader@example.com", app.getUserInfo().getEmail());
		// two magazines, then the four fixed entries of the left menu
		assertEquals(6, app.getMagList().size());
		assertEquals("城市生活", app.getCurrentMagType().getName());
		// There is one latest-issue entry for each of the two magazines, and index 1 holds the
		// second magazine's entry, whose latest issue has id 203.
		assertEquals(2, app.getNewIssueIndexs().size());
		assertEquals("203", app.getNewIssueIndexs().get(1).getLatestIssue().getIssue().getId());
		String shown = host.texts(home);
		assertTrue(shown, shown.contains("[2013年秋季刊]") && shown.contains("[不看手机的一周]"));
	}

	@Test
	public void aServerOutOfReachAtStartLeadsToTheOfflineScreen() {
		host.offline(() -> {
			host.launch();
			host.waitFor(NolineActivity.class);
		});
	}

	@Test
	public void withoutNetworkTheOfflineScreenOffersSettingsAndRetry() {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original NetworkInfo is kept so it can be put back before retry. With null as the
		// active network, the start ends on NolineActivity.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		host.launch();
		host.waitFor(NolineActivity.class);
		host.click(R.id.wifi_setting);
		// host.system records the system screens that were asked for; its first entry is the
		// wireless settings action sent by the wifi button.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, host.system.get(0));
		shadowOf(cm).setActiveNetworkInfo(network);
		// Retry reaches MainActivity only because the network was restored on the line before.
		host.click(R.id.noline_read);
		host.waitFor(MainActivity.class);
	}
}
