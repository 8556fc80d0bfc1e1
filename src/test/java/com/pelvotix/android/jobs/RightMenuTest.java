/*
 * Sets up state on the server through its API (signup, an order and its payment return) and on the
 * device through the DAOs (two favourites and one read issue), then launches the app and checks
 * the right menu's sections on MainActivity one after another. post() builds a JSON object from
 * key/value pairs and asserts that the reply contains "success"; resource() reads one field from
 * the reply's "resource" object. The second test checks that opening subscriptions without a
 * stored login goes to LoginActivity and records where the login was asked from.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.ArticleDao;
import com.pelvotix.android.database.dao.IssueDao;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.serverdata.Issue;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.AccessTokenKeeper;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The right menu's favourites, offline shelf, subscriptions and reading history. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void rightMenuDeletesAndOpensFavouritesListsSubscriptionsAndReopensHistory() throws Exception {
		// a new member who paid for a subscription of 科技视界 (all its issues)
		String email = "u" + System.nanoTime() + "@example.com";
		// The email is unique to each run so that signup never meets an address an earlier run
		// registered.
		String id = resource(post("member/signup", "email", email, "password", "123456", "nickname", "订户"), "id");
		// The order's out_trade_no is passed back inside the payment return's result string;
		// post() fails the test unless each reply reports success.
		String order = resource(post("order/newOrder", "member_id", id, "issue_id", "203", "product_id", "m1", "label", "baoyue"), "out_trade_no");
		post("order/alipayReturn", "resultStatus", "{9000}", "result", "out_trade_no=\"" + order + "\"&success=\"true\"");
		AccessTokenKeeper.keepMID(host.app, id);
		AccessTokenKeeper.keepEMAIL(host.app, email);
		// Both favourites and issue 202 are saved locally before launch, so the menu shows them at
		// once.
		ArticleDao favourites = new ArticleDao(host.app);
		favourites.save_favor_article(new Article("1011", "http://app.reader.example/read/article/1011", "胡同里的咖啡馆", "", "http://app.reader.example/img/a1011.png", "张晓岚", "2011-03-15", "2011年春季刊"));
		favourites.save_favor_article(new Article("2032", "http://app.reader.example/read/article/2032", "计步器热潮", "", "http://app.reader.example/img/a2032.png", "李牧", "2013-06-01", "2013年第1期"));
		new IssueDao(host.app).save_issue(new Issue("202", "2", "2012年第1期", "", "", "http://app.reader.example/img/cover_202.png", "2012-06-01", ""));
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		host.click(R.id.bt_right);
		assertEquals("2", ((TextView) home.findViewById(R.id.book_favor_count)).getText().toString());
		// The history holds issue 202, saved above, and 2013年秋季刊, which the history list shows
		// first.
		assertEquals("2", ((TextView) home.findViewById(R.id.history_count)).getText().toString());

		// favourites: a long press offers to delete, 确定 deletes the row and the stored favourite
		host.click(R.id.favor_parent);
		ListView favor = (ListView) home.findViewById(R.id.favor_list);
		assertEquals(" [胡同里的咖啡馆] [2011年春季刊] [计步器热潮] [2013年第1期]", rows(favor));
		// The long-press listener is called directly at position 0, the first favourite (1011);
		// the dialog's positive button then confirms the deletion.
		favor.getOnItemLongClickListener().onItemLongClick(favor, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.pump();
		assertNull(new ArticleDao(host.app).query_ArticleByCode("1011"));
		assertEquals(" [计步器热潮] [2013年第1期]", rows(favor));
		// Deleting the favourite also updates the counter from 2 to 1.
		assertEquals("1", ((TextView) home.findViewById(R.id.book_favor_count)).getText().toString());

		// subscriptions: the member's subscribed issues
		host.click(R.id.ding_parent);
		ListView subs = (ListView) home.findViewById(R.id.grid2);
		host.waitUntil("subscriptions", () -> subs.getAdapter() != null);
		String subscribed = rows(subs);
		// The subscription covers the magazine's issues, so issues from several years are listed,
		// 2013年第1期 among them.
		assertTrue(subscribed, subscribed.contains("[2011年第1期]") && subscribed.contains("[2012年第1期]") && subscribed.contains("[2013年第1期]"));

		// offline shelf: three placeholder cells
		host.click(R.id.book_noliness);
		AbsListView shelf = (AbsListView) home.findViewById(R.id.grid0);
		assertEquals(View.VISIBLE, shelf.getVisibility());
		// The offline shelf shows three cells, whatever has been downloaded.
		assertEquals(3, shelf.getAdapter().getCount());

		// history, newest first: reopening 2012年第1期 shows it at home and makes it the newest read
		host.click(R.id.history_parent);
		ListView history = (ListView) home.findViewById(R.id.history_list);
		assertTrue(rows(history), rows(history).startsWith(" [2013年秋季刊] [2013-09-15] [2012年第1期]"));
		// Position 1 is the second history row, issue 202. Reopening it shows it at home under its
		// own magazine, id "2".
		history.performItemClick(null, 1, 1);
		host.waitUntil("issue 202 at home", () -> ((TextView) home.findViewById(R.id.tv_title)).getText().toString().equals("2012年第1期"));
		assertEquals("2", MerryApplication.getInstance().getCurrentMagType().getId());
		assertEquals("202", new IssueDao(host.app).query_all_issues().get(1).getId());

		// opening the remaining favourite
		host.click(R.id.bt_right);
		host.click(R.id.favor_parent);
		// After 1011 was deleted, position 0 of the favourites is 2032, which opens in
		// ContentActivity.
		favor.performItemClick(null, 0, 0);
		ContentActivity content = host.waitFor(ContentActivity.class);
		assertEquals("http://app.reader.example/read/article/2032",
				shadowOf((WebView) content.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void subscriptionsWithoutLoginGoToLogin() {
		host.launch();
		host.waitFor(MainActivity.class);
		host.click(R.id.bt_right);
		host.click(R.id.ding_parent);
		host.waitFor(LoginActivity.class);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		// loginFrom records that the login was asked for by the subscriptions entry.
		assertEquals(MerryApplication.FROM_SUBISSUES, MerryApplication.getInstance().loginFrom);
	}

	private String rows(ListView list) {
		// Joins host.texts of each freshly drawn row in order, so the expected strings list every
		// row's texts one after another.
		String rows = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows += host.texts(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** A request to the backend stand-in, with the app's own client. */
	private static String post(String op, String... pairs) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		// Pairs are read two at a time as key and value; with an odd count, pairs[i + 1] throws. A
		// repeated key keeps its last value, and the JSON key order follows HashMap.
		for (int i = 0; i < pairs.length; i += 2) {
			p.put(pairs[i], pairs[i + 1]);
		}
		String result = NetUtils.getStringByPost(new Gson().toJson(p), "http://app.magazine.example/api/" + op);
		assertTrue(result, result.contains("\"success\""));
		return result;
	}

	private static String resource(String json, String field) {
		// Reads resource.field from the reply as a string.
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("resource").get(field).getAsString();
	}
}
