/*
 * Drives the settings screens the way a user would: it signs up a fresh member directly against
 * the server API, stores that member as logged in, and opens settings from the home screen's left
 * menu. The account list is checked through `rows()`, which renders each row's texts as one " [a]
 * [b]" string. Server-side effects are checked by logging in directly with `nickname()`. The
 * version row runs the upgrade dialog twice: once with the download folder removed and once with
 * it present. Static test accounts on the two weibo libraries carry state between steps and are
 * cleared in `close()` after each test.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.ui.AboutActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainSettingActivity;
import com.pelvotix.android.ui.SettingActivity;
import com.pelvotix.android.ui.SuggestActivity;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.utils.StringUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;
import com.weibo.sdk.android.Weibo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's account rows, version check with download, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * JUnit builds a new instance for every test method, so each test gets its own host.
	 */
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
		// Both test-account setters are static, so clearing them here keeps an account set by one
		// test from reaching the next test in the same JVM.
		Weibo.setAccountForTest(null, null);
		OAuthV1AuthorizeWebView.setAccountForTest(null);
	}

	@Test
	public void accountRowsBindAndUnbindSinaAndQqThenLogOut() {
		// The nanoTime suffix gives each run a new address, so repeated runs against one server
		// never sign up the same email twice.
		String email = "u" + System.nanoTime() + "@example.com";
		// `field()` takes `resource.id` from the signup reply, and that id becomes the stored
		// member id below.
		String id = field(api("member/signup", "{\"email\":\"" + email + "\",\"password\":\"pw1234\",\"nickname\":\"设置\"}"), "id");
		AccessTokenKeeper.keepMID(host.app, id);
		AccessTokenKeeper.keepEMAIL(host.app, email);
		AccessTokenKeeper.keepUSERNAME(host.app, "设置");
		// The member stored just above makes the first row show the nickname instead of the login
		// label.
		settings();
		// There are five account rows in order: member, Sina, Tencent, phone and password. Later
		// steps address them by index 0 to 4.
		assertEquals(" [设置] [绑定新浪微博] [绑定腾讯微博] [绑定手机号码] [修改密码]", rows());

		// binding takes the account's nickname for the user on the server
		Weibo.setAccountForTest("7000123", "微博昵称");
		row(1).performClick();
		// `nickname()` logs in afresh on the server, so this waits for the server's record to
		// change, not the app's screen.
		host.waitUntil("the Sina nickname", () -> nickname(email, "pw1234").equals("微博昵称"));
		assertTrue(AccessTokenKeeper.readAccessToken(host.app).isSessionValid());
		assertEquals(" [设置] [已绑定新浪微博] [绑定腾讯微博] [绑定手机号码] [修改密码]", rows());
		// Tapping a row that is already bound asks for confirmation instead of binding again.
		// `confirm()` answers yes.
		row(1).performClick();
		confirm();
		assertEquals("解除绑定成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(AccessTokenKeeper.readAccessToken(host.app).isSessionValid());

		OAuthV1AuthorizeWebView.setAccountForTest("腾讯昵称");
		row(2).performClick();
		// The Tencent binding passes through another screen, so the test waits until settings is
		// back on top before reading rows.
		host.waitFor(MainSettingActivity.class);
		host.waitUntil("the QQ nickname", () -> nickname(email, "pw1234").equals("腾讯昵称"));
		assertEquals(" [设置] [绑定新浪微博] [已绑定腾讯微博] [绑定手机号码] [修改密码]", rows());
		row(2).performClick();
		confirm();
		assertEquals(" [设置] [绑定新浪微博] [绑定腾讯微博] [绑定手机号码] [修改密码]", rows());

		// With a member stored, row 0 logs out after confirmation. The member id, user info and
		// the row label are then all cleared.
		row(0).performClick();
		confirm();
		assertNull(MerryApplication.getInstance().getUserInfo());
		assertNull(AccessTokenKeeper.getMID(host.app, null));
		assertEquals(" [登录] [绑定新浪微博] [绑定腾讯微博] [绑定手机号码] [修改密码]", rows());
		// phone and password need a login
		row(3).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		row(4).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The two "please log in" toasts leave settings on top, because no other screen opened.
		assertTrue(host.top() instanceof MainSettingActivity);
		row(0).performClick();
		host.waitFor(LoginActivity.class);
	}

	@Test
	public void feedbackAboutAndVersionCheckWithUpgradeDownload() throws Exception {
		settings();
		// `setting_list2` is the second list on the screen, holding version, feedback and about at
		// positions 0, 1 and 2.
		ListView more = (ListView) host.top().findViewById(R.id.setting_list2);
		// `getView(0, null, …)` builds the row fresh from the adapter, so the check does not
		// depend on layout having run.
		assertEquals(" [版本号(v1.0)]", host.texts(more.getAdapter().getView(0, null, more)));
		pick(more, 1);
		SuggestActivity suggest = host.waitFor(SuggestActivity.class);
		host.click(R.id.suggest_send);
		assertEquals("请输入反馈信息！", ShadowToast.getTextOfLatestToast());
		// Comparing with `==` shows that the empty send kept the same feedback screen and started
		// no new one.
		assertTrue(host.top() == suggest);
		host.type(R.id.suggest_content, "希望能调大字号");
		host.click(R.id.suggest_send);
		host.waitFor(MainSettingActivity.class);
		// The success toast arrives only after the server answers, which can be after settings is
		// back on top, so it is polled.
		host.waitUntil("the server's answer", () -> "反馈信息成功！".equals(ShadowToast.getTextOfLatestToast()));

		pick((ListView) host.top().findViewById(R.id.setting_list2), 2);
		AboutActivity about = host.waitFor(AboutActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.about_tv)).getText().toString());
		// The shadow records the last URL handed to the WebView, so the page need not actually
		// load.
		assertEquals("http://app.reader.example/read/about/us",
				shadowOf((WebView) about.findViewById(R.id.about_web)).getLastLoadedUrl());
		host.click(R.id.about_back);

		// the server offers version_code "2", the app is 1
		MainSettingActivity settings = host.waitFor(MainSettingActivity.class);
		// with no folder to save it in, the download fails and nothing is installed
		Path folder = Paths.get(StringUtils.SDPATH).getParent();
		if (Files.exists(folder)) {
			try (Stream<Path> all = Files.walk(folder)) {
				// Sorting in reverse puts deeper paths before their parents, for example "/a/b/f"
				// before "/a/b" before "/a". Every file is therefore deleted before the directory
				// that holds it. The try-with-resources block closes the walk stream.
				all.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
		upgrade(settings);
		host.waitUntil("下载失败！", () -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed download the progress dialog is gone, no installer intent was sent and
		// settings stays open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(host.system.contains(Intent.ACTION_VIEW) || settings.isFinishing());
		// SDPATH is fixed by the first app of this test JVM, whose cache directory may be gone
		Files.createDirectories(Paths.get(StringUtils.SDPATH).getParent());
		// Removing any earlier file makes the bytes read after the download come from this
		// download only.
		Files.deleteIfExists(Paths.get(StringUtils.SDPATH));
		upgrade(settings);
		host.waitUntil("the installer", () -> host.system.contains(Intent.ACTION_VIEW));
		// The saved file must hold exactly the bytes the server serves for the package.
		assertEquals("PK stand-in apk", new String(Files.readAllBytes(Paths.get(StringUtils.SDPATH))));
		assertTrue(settings.isFinishing());

		// the older settings screen that nothing starts still opens
		host.app.startActivity(new Intent(host.app, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		SettingActivity old = host.waitFor(SettingActivity.class);
		// The texts are passed as the failure message, so a mismatch shows what the old screen
		// actually rendered.
		assertTrue(host.texts(old), host.texts(old).contains("[登录] [绑定新浪微博] [绑定腾讯微博]"));
	}

	/** Checks the version and answers the upgrade dialog's offer with yes. */
	private void upgrade(MainSettingActivity settings) {
		pick((ListView) settings.findViewById(R.id.setting_list2), 0);
		// The dialog only appears after the version reply, and earlier dialogs may still be the
		// latest one. The test therefore waits for a showing AlertDialog, not just any dialog.
		host.waitUntil("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本，是否立即更新？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** From the home screen through the left menu's settings entry. */
	private void settings() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		host.click(R.id.bt_left);
		// Position -1 is resolved by `pick()` to the last entry of the left menu.
		pick((ListView) home.findViewById(R.id.left_list), -1);
		host.waitFor(MainSettingActivity.class);
	}

	private void pick(ListView list, int position) {
		// A negative position counts from the end. For example, -1 with 7 entries gives 6.
		int p = position < 0 ? list.getCount() + position : position;
		// The freshly built view is passed together with the position used as both position and
		// id, as a real tap would report them.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		// Pumping runs the work the click posted before the caller checks its result.
		host.pump();
	}

	/** The name of a row of the account list, which takes the row's taps. */
	private TextView row(int position) {
		ListView list = (ListView) host.top().findViewById(R.id.setting_list);
		// `getChildAt` counts from the first visible row, so the index equals the adapter position
		// only while the list shows its top.
		return (TextView) list.getChildAt(position).findViewById(R.id.setting_item_name);
	}

	private String rows() {
		// Pending work from clicks and dialogs runs first, so the texts reflect the latest state.
		host.pump();
		return host.texts(host.top().findViewById(R.id.setting_list));
	}

	private void confirm() {
		// This assumes the latest dialog is the confirmation. A different dialog type fails the
		// cast.
		Dialog d = ShadowDialog.getLatestDialog();
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.pump();
	}

	private static String nickname(String email, String password) {
		return field(api("member/login", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"), "nickname");
	}

	private static String field(String json, String name) {
		// The reply must carry a `resource` object holding the field. Without one,
		// `getAsJsonObject` gives null and the chained call throws.
		return com.google.gson.JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("resource").get(name).getAsString();
	}

	private static String api(String op, String json) {
		try {
			return NetUtils.getStringByPost(json, "http://app.magazine.example/api/" + op);
		} catch (IOException e) {
			// Wrapping the IOException as an AssertionError fails the test at once and spares
			// every caller a throws clause.
			throw new AssertionError(e);
		}
	}
}
