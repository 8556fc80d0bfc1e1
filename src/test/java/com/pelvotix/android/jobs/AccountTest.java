/*
 * Drives the account screens through the Host against the server the app talks to, mostly by
 * tapping and typing as a user would and reading toasts, screen fields and the stored login. Each
 * test begins with loginScreen, which goes from the home screen through the left menu and settings
 * to the login screen. Form rules toast at once and are asserted straight away, while server
 * replies are awaited with waitUntil. The api helper posts JSON to the server directly, either to
 * set up an account or to check what the UI saved. Fresh emails come from System.nanoTime, so a
 * rerun never meets an address it already registered.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.ui.BandPhoneActivity;
import com.pelvotix.android.ui.ForgerPwdActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainSettingActivity;
import com.pelvotix.android.ui.RegisterActivity;
import com.pelvotix.android.ui.UpdatePwdActivity;
import com.pelvotix.android.ui.XieyiActivity;
import com.pelvotix.android.userdata.UserInfo;
import com.pelvotix.android.utils.CommonUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;
import com.weibo.sdk.android.Weibo;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in (email, Sina, QQ), register, forgot and change password, bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own Host.
	 */
	private final Host host = new Host();

	@After
	public void close() {
		// The account set for Sina and QQ is static, so it is cleared after each test; otherwise a
		// later test's sign-in taps would not be cancelled.
		host.close();
		Weibo.setAccountForTest(null, null);
		OAuthV1AuthorizeWebView.setAccountForTest(null);
	}

	@Test
	public void loginChecksWithTheServerStoresTheUserAndSinaOrQqSendNewUsersToRegister() {
		loginScreen();
		// both sign-ins are cancelled until an account is given
		host.click(R.id.login_by_sina);
		// Only Sina's cancel is checked by its toast; for QQ the test only checks that the login
		// screen comes back.
		assertEquals("Auth cancel", ShadowToast.getTextOfLatestToast());
		host.click(R.id.login_by_qq);
		host.waitFor(LoginActivity.class);
		// With an account set, the Sina sign-in lands on the register screen with the account's
		// name already in the nickname field, as QQ does below; register_back returns to login.
		Weibo.setAccountForTest("5000123", "新浪读者");
		host.click(R.id.login_by_sina);
		assertEquals("新浪读者", text(host.waitFor(RegisterActivity.class), R.id.register_nicheng));
		host.click(R.id.register_back);
		host.waitFor(LoginActivity.class);
		OAuthV1AuthorizeWebView.setAccountForTest("腾讯读者");
		host.click(R.id.login_by_qq);
		assertEquals("腾讯读者", text(host.waitFor(RegisterActivity.class), R.id.register_nicheng));
		host.click(R.id.register_back);
		host.waitFor(LoginActivity.class);

		host.type(R.id.login_email, "reader@example.com");
		host.type(R.id.login_pwd, "000000");
		host.click(R.id.login_bt);
		// The wrong password is rejected by the server, so the test waits for its error toast, and
		// the login screen stays.
		host.waitUntil("the server's error", () -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		host.type(R.id.login_pwd, "123456");
		host.click(R.id.login_bt);
		// opened from the settings (loginFrom 0), it goes back there
		MainSettingActivity settings = host.waitFor(MainSettingActivity.class);
		UserInfo user = MerryApplication.getInstance().getUserInfo();
		assertEquals("小读者", user.getNickname());
		assertEquals("1", AccessTokenKeeper.getMID(host.app, null));
		assertEquals("reader@example.com", AccessTokenKeeper.getEMAIL(host.app, null));
		assertEquals("13800000001", AccessTokenKeeper.getUSERPHONE(host.app, null));
		// Each row's text is given in brackets, in list order: row 0 nickname, 1 Sina, 2 Tencent,
		// 3 phone, 4 change password; row(3) and row(4) in the later tests rely on this order.
		assertEquals(" [小读者] [已绑定新浪微博] [已绑定腾讯微博] [已绑定:13800000001] [修改密码]",
				host.texts(settings.findViewById(R.id.setting_list)));
	}

	@Test
	public void registerKeepsTheDraftShowsTheAgreementRejectsATakenEmailAndLogsIn() {
		loginScreen();
		host.click(R.id.register_send);
		host.waitFor(RegisterActivity.class);
		String email = "u" + System.nanoTime() + "@example.com";
		host.type(R.id.register_nicheng, "新读者");
		// This email is already registered, so the first reg_bt tap at 196 draws the server's
		// taken-email error.
		host.type(R.id.register_email, "reader@example.com");
		host.type(R.id.register_pwd, "abc123");
		host.type(R.id.register_phone, "13900000000");
		host.click(R.id.xieyi_tv);
		// Opening the agreement and coming back must keep all four typed fields, which are checked
		// on the returning RegisterActivity.
		XieyiActivity agreement = host.waitFor(XieyiActivity.class);
		assertEquals("用户协议", text(agreement, R.id.about_tv));
		assertEquals("http://app.reader.example/read/about/agreement",
				shadowOf((WebView) agreement.findViewById(R.id.about_web)).getLastLoadedUrl());
		host.click(R.id.about_back);
		RegisterActivity register = host.waitFor(RegisterActivity.class);
		assertEquals("新读者", text(register, R.id.register_nicheng));
		assertEquals("reader@example.com", text(register, R.id.register_email));
		assertEquals("abc123", text(register, R.id.register_pwd));
		assertEquals("13900000000", text(register, R.id.register_phone));

		host.click(R.id.reg_bt);
		host.waitUntil("the server's error", () -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
		// Retyping only the email is enough, since the other fields keep their values from the
		// draft.
		host.type(R.id.register_email, email);
		host.click(R.id.reg_bt);
		host.waitFor(MainSettingActivity.class);
		UserInfo user = MerryApplication.getInstance().getUserInfo();
		assertEquals(email, user.getEmail());
		assertEquals("新读者", user.getNickname());
		assertEquals(user.getId(), AccessTokenKeeper.getMID(host.app, null));
		// The test expects nothing remembered under the remail preference after signing up.
		assertEquals("", CommonUtils.getValueOfSharedPreferences(host.app, "remail", null));
		// A direct server login proves the phone typed into the form was stored with the account.
		assertTrue(api("member/login", "{\"email\":\"" + email + "\",\"password\":\"abc123\"}").contains("13900000000"));
	}

	@Test
	public void forgotPasswordThenChangeItAndBindAPhone() {
		String email = "u" + System.nanoTime() + "@example.com";
		// The account is created on the server with an empty phone, so the test knows its password
		// and starts with no phone bound.
		api("member/signup", "{\"email\":\"" + email + "\",\"password\":\"old123\",\"nickname\":\"改密\",\"phone\":\"\"}");
		loginScreen();
		host.click(R.id.forget_pwd);
		host.waitFor(ForgerPwdActivity.class);
		host.type(R.id.email_phome, "nobody");
		host.click(R.id.forget_bt);
		// A string that is neither an email nor a phone number is refused locally, before any
		// request goes out.
		assertEquals("请输入正确的邮箱或手机号格式!", ShadowToast.getTextOfLatestToast());
		host.type(R.id.email_phome, "nobody@example.com");
		host.click(R.id.forget_bt);
		host.waitUntil("the server's error", () -> "该邮箱或手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		host.type(R.id.email_phome, email);
		host.click(R.id.forget_bt);
		// A successful request sends the user back to the login screen with a success toast.
		host.waitFor(LoginActivity.class);
		assertEquals("获取密码成功!", ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_email, email);
		host.type(R.id.login_pwd, "old123");
		host.click(R.id.login_bt);
		host.waitFor(MainSettingActivity.class);

		row(3).performClick();
		host.waitFor(BandPhoneActivity.class);
		// Ten digits fail the local phone check; the eleven-digit number below is accepted.
		host.type(R.id.band_phone, "2391234567");
		host.click(R.id.band_bt);
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		host.type(R.id.band_phone, "13912345678");
		host.click(R.id.band_bt);
		host.waitFor(MainSettingActivity.class);
		assertEquals("13912345678", MerryApplication.getInstance().getUserInfo().getPhone());
		assertEquals("13912345678", AccessTokenKeeper.getUSERPHONE(host.app, null));
		// The phone row now shows the bound number, just like the phone saved in the user and in
		// the stored login.
		assertEquals(" [已绑定:13912345678]", host.texts(row(3)));

		row(4).performClick();
		host.waitFor(UpdatePwdActivity.class);
		host.type(R.id.old_pwd, "old123");
		host.type(R.id.new_pwd, "new456");
		host.type(R.id.new_pwd2, "new465");
		host.click(R.id.update_bt);
		// The mismatched confirmation is caught before the request, so the toast can be read at
		// once.
		assertEquals("请输入相同的确认密码!", ShadowToast.getTextOfLatestToast());
		host.type(R.id.old_pwd, "old456");
		host.type(R.id.new_pwd2, "new456");
		host.click(R.id.update_bt);
		// The old password is wrong here, which only the server can tell, so its toast is awaited.
		host.waitUntil("the server's error", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		host.type(R.id.old_pwd, "old123");
		host.click(R.id.update_bt);
		host.waitFor(MainSettingActivity.class);
		assertEquals("重置密码成功!", ShadowToast.getTextOfLatestToast());
		// the saved login keeps the email, which the next start restores the user with
		assertEquals(email, AccessTokenKeeper.getEMAIL(host.app, null));
		// The server now refuses the old password and accepts the new one, with the bound phone
		// kept on the account.
		assertTrue(api("member/login", "{\"email\":\"" + email + "\",\"password\":\"old123\"}").contains("\"error\""));
		String now = api("member/login", "{\"email\":\"" + email + "\",\"password\":\"new456\"}");
		assertTrue(now, now.contains("\"success\"") && now.contains("13912345678"));
	}

	/** Rules of the login and register forms: what they refuse before anything goes to the server. */
	@Test
	public void loginAndRegisterFormsRefuseBadInput() {
		loginScreen();
		host.click(R.id.login_bt);
		// Each tap stops at the first rule it breaks, in this order: empty email, bad email, empty
		// password.
		assertEquals("邮箱地址不能为空！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_email, "reader@example");
		host.click(R.id.login_bt);
		assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_email, "reader@example.com");
		host.click(R.id.login_bt);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

		host.click(R.id.register_send);
		RegisterActivity register = host.waitFor(RegisterActivity.class);
		host.click(R.id.reg_bt);
		assertEquals("邮箱地址不能为空！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.register_email, "new reader@");
		host.click(R.id.reg_bt);
		assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.register_email, "u" + System.nanoTime() + "@example.com");
		host.click(R.id.reg_bt);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.register_pwd, "abc123");
		host.type(R.id.register_phone, "abc");
		host.click(R.id.reg_bt);
		assertEquals("请输入正确的手机号码格式!", ShadowToast.getTextOfLatestToast());
		// Clearing the recorded toasts makes the next assertion prove that "12" raises its own
		// toast, rather than reading the identical earlier one.
		ShadowToast.reset();
		host.type(R.id.register_phone, "12");
		host.click(R.id.reg_bt);
		assertEquals("请输入正确的手机号码格式!", ShadowToast.getTextOfLatestToast());
		host.type(R.id.register_phone, "");
		((CheckBox) register.findViewById(R.id.xieyi_check)).setChecked(false);
		host.click(R.id.reg_bt);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并确认同意"));
		host.settle(1500);
		// After settling, the register screen is still on top and no user is set, so nothing was
		// sent with the agreement unchecked.
		assertTrue(host.top() == register && MerryApplication.getInstance().getUserInfo() == null);
	}

	/** From the home screen through the left menu's settings entry to its log-in row. */
	private void loginScreen() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		host.click(R.id.bt_left);
		ListView left = (ListView) home.findViewById(R.id.left_list);
		// The last row of the left menu is the settings entry; the tap passes a real row view from
		// the adapter, as a user's tap would.
		int p = left.getCount() - 1;
		left.performItemClick(left.getAdapter().getView(p, null, left), p, p);
		host.waitFor(MainSettingActivity.class);
		// Row 0 of the settings list is the login row while no one is logged in.
		row(0).performClick();
		host.waitFor(LoginActivity.class);
	}

	/** The name of a row of the settings screen's account list, which takes the row's taps. */
	private TextView row(int position) {
		ListView list = (ListView) host.top().findViewById(R.id.setting_list);
		// getChildAt counts only the rows laid out on screen, so position is that of a shown row.
		return (TextView) list.getChildAt(position).findViewById(R.id.setting_item_name);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String api(String op, String json) {
		try {
			return NetUtils.getStringByPost(json, "http://app.magazine.example/api/" + op);
		} catch (IOException e) {
			// IOException becomes an AssertionError carrying the cause, so the test fails with it
			// and callers need no throws clause.
			throw new AssertionError(e);
		}
	}
}
