package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.google.gson.JsonParser;
import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.serverdata.IssueIndex;
import com.pelvotix.android.ui.AuthorActivity;
import com.pelvotix.android.ui.AuthorContentActivity;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainContentActivity;
import com.pelvotix.android.ui.PayWallActivity;
import com.pelvotix.android.ui.SubActivity;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Subscribing to an issue from its paywall banner: products, choice, order, payment, pay return. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
	private final Host host = new Host();

	@After
	public void close() {
		AliPay.setPaidForTest(false);
		host.close();
	}

	@Test
	public void subscribingAsksForLoginAndAChoiceAndAnUnpaidOrderLeavesThePaywall() {
		host.launch();
		host.waitFor(MainActivity.class);
		tapBannerOfTheChargingArticle();
		// not logged in: the banner leads to login, which comes back to the article
		host.waitFor(LoginActivity.class);
		assertEquals(MerryApplication.FROM_PAYWALL_MAIN, MerryApplication.getInstance().loginFrom);
		host.type(R.id.login_email, "reader@example.com");
		host.type(R.id.login_pwd, "123456");
		host.click(R.id.login_bt);
		host.waitUntil("back at the article", () -> host.top() instanceof MainContentActivity);
		assertEquals("1", MerryApplication.getInstance().getUserInfo().getId());
		tapBannerOfTheChargingArticle();

		SubActivity sub = productsOfTheIssue();
		host.click(R.id.bt_dingyue);
		assertEquals("请选择订阅方式!", ShadowToast.getTextOfLatestToast());
		pick((ListView) sub.findViewById(R.id.danben), 0);
		host.click(R.id.bt_dingyue);
		// the payment stand-in answers cancelled; the server keeps the order unpaid
		host.waitUntil("支付已取消!", () -> "支付已取消!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", fetchIssue("1", "106").getIssue().getPaywall());
	}

	@Test
	public void aPaidSubscriptionLiftsTheIssuesPaywall() throws Exception {
		newMember();
		host.launch();
		host.waitFor(MainActivity.class);
		tapBannerOfTheChargingArticle();

		SubActivity sub = productsOfTheIssue();
		pick((ListView) sub.findViewById(R.id.baoyue), 0);
		AliPay.setPaidForTest(true);
		host.click(R.id.bt_dingyue);
		host.waitUntil("支付成功!", () -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		// the app asks for the issue again, now paid
		host.waitUntil("the paid issue", () -> "0".equals(MerryApplication.getInstance().getIssueIndex().getIssue().getPaywall()));
		// back at the article: readable now, with its tools
		host.click(R.id.sub_colse);
		MainContentActivity reader = host.waitFor(MainContentActivity.class);
		assertEquals("1061", MerryApplication.getInstance().getCurrentArticle().getId());
		assertEquals(View.GONE, page(reader).findViewById(R.id.pay_ll).getVisibility());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.bt_share).getVisibility());
	}

	@Test
	public void fromAnAuthorsArticleClosingUnpaidKeepsThePaywallAndPayingOpensItWithHomeOnItsIssue() throws Exception {
		newMember();
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		host.click(R.id.bt_left);
		ListView left = (ListView) home.findViewById(R.id.left_list);
		pick(left, left.getCount() - 2);
		ListView authors = (ListView) host.waitFor(AuthorActivity.class).findViewById(R.id.author_list);
		host.waitUntil("authors", () -> authors.getAdapter() != null);
		pick(authors, 1);
		openTheWatchArticleOfLiMu();
		host.click(R.id.paywall_bt);
		products();
		host.click(R.id.sub_colse);
		openTheWatchArticleOfLiMu();
		// paying for 2013年第1期, an issue of the other magazine
		host.click(R.id.paywall_bt);
		pick((ListView) products().findViewById(R.id.danben), 0);
		AliPay.setPaidForTest(true);
		host.click(R.id.bt_dingyue);
		host.waitUntil("支付成功!", () -> "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
		host.click(R.id.sub_colse);
		tapTheWatchArticleOfLiMu();
		assertTrue(host.top() instanceof ContentActivity);
		host.click(R.id.content_back);
		host.click(R.id.authorc_back);
		host.click(R.id.author_back);
		assertEquals("2013年秋季刊", ((TextView) host.waitFor(MainActivity.class).findViewById(R.id.tv_title)).getText().toString());
	}

	/** A new member, logged in from an earlier run (so the shared server's reader stays unpaid). */
	private void newMember() throws Exception {
		String email = "u" + System.nanoTime() + "@example.com";
		String json = NetUtils.getStringByPost("{\"email\":\"" + email + "\",\"password\":\"123456\",\"nickname\":\"订户\"}",
				"https://app.magazine.example/api/member/signup");
		String id = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("resource").get("id").getAsString();
		AccessTokenKeeper.keepMID(host.app, id);
		AccessTokenKeeper.keepEMAIL(host.app, email);
	}

	/** On 李牧's page, opens 手腕上的电脑 (charging, 2013年第1期), which the paywall stands in front of. */
	private void openTheWatchArticleOfLiMu() {
		tapTheWatchArticleOfLiMu();
		host.waitFor(PayWallActivity.class);
		assertEquals("2031", MerryApplication.getInstance().getCurrentArticle().getId());
	}

	/** Taps 手腕上的电脑 in 李牧's articles, once they are shown. */
	private void tapTheWatchArticleOfLiMu() {
		ListView list = (ListView) host.waitFor(AuthorContentActivity.class).findViewById(R.id.author_content_list);
		host.waitUntil("李牧's articles", () -> list.getAdapter() != null);
		int p = 0;
		while (!((Article) list.getItemAtPosition(p)).getTitle().equals("手腕上的电脑")) {
			p++;
		}
		pick(list, p);
	}

	/** Opens 不看手机的一周 (charging) from home, or takes the article already open, and taps its banner. */
	private void tapBannerOfTheChargingArticle() {
		if (host.top() instanceof MainActivity) {
			// rows: header, [封面故事] 1061 1062, [生活] 1063
			((ListView) host.top().findViewById(android.R.id.list)).performItemClick(null, 2, 2);
		}
		MainContentActivity reader = host.waitFor(MainContentActivity.class);
		assertEquals("1061", MerryApplication.getInstance().getCurrentArticle().getId());
		View banner = page(reader).findViewById(R.id.pay_ll);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.findViewById(R.id.paywall_bt_item).performClick());
		host.pump();
	}

	/** The subscription screen with the issue's single-issue and subscription products. */
	private SubActivity productsOfTheIssue() {
		SubActivity sub = products();
		ListView danben = (ListView) sub.findViewById(R.id.danben);
		assertEquals(" [单本] [2013年秋季刊] [6元]", host.texts(danben.getAdapter().getView(0, null, danben)));
		ListView baoyue = (ListView) sub.findViewById(R.id.baoyue);
		assertEquals(2, baoyue.getAdapter().getCount());
		assertEquals(" [包年] [12个月] [120元]", host.texts(baoyue.getAdapter().getView(1, null, baoyue)));
		return sub;
	}

	/** The subscription screen, once its products are shown. */
	private SubActivity products() {
		SubActivity sub = host.waitFor(SubActivity.class);
		ListView danben = (ListView) sub.findViewById(R.id.danben);
		host.waitUntil("products", () -> danben.getAdapter() != null);
		return sub;
	}

	/** The issue as the server now gives it to the member (the app's own request). */
	private IssueIndex fetchIssue(String member, String issue) {
		IssueIndex before = MerryApplication.getInstance().getIssueIndex();
		BusinessDataService.issueIndex(member, issue);
		host.waitUntil("issue " + issue, () -> MerryApplication.getInstance().getIssueIndex() != before);
		return MerryApplication.getInstance().getIssueIndex();
	}

	private void pick(ListView list, int p) {
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		host.pump();
	}

	/** The page the article pager shows. */
	private static View page(MainContentActivity a) {
		ViewPager p = (ViewPager) a.findViewById(R.id.content_pager);
		for (int i = 0; i < p.getChildCount(); i++) {
			if (p.getChildAt(i).getLeft() == p.getScrollX()) {
				return p.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}
}
