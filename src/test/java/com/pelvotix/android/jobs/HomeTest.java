package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.IssueDao;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.ui.AuthorActivity;
import com.pelvotix.android.ui.ChooseMagActivity;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainContentActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen of the current issue, and the left menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
		MerryApplication.currentYear = 2013;
	}

	@Test
	public void homeShowsTheIssueSavesItAndOpensArticlesAndSlides() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		String shown = host.texts(home);
		assertTrue(shown, shown.contains("[2013年秋季刊]") && shown.contains("[不看手机的一周]"));
		// sections with their articles, in order, below the slides
		ListView list = (ListView) home.findViewById(android.R.id.list);
		String rows = "";
		for (int i = 1; i < list.getCount(); i++) {
			rows += host.texts(list.getAdapter().getView(i, null, list));
		}
		assertTrue(rows, rows.matches(" \\[封面故事] \\[不看手机的一周].* \\[公园里的下午].* \\[生活] \\[学会做一顿早餐].*"));
		assertEquals(2, ((ViewPager) home.findViewById(R.id.v_pager)).getAdapter().getCount());
		assertEquals("2013年秋季刊", new IssueDao(host.app).query_IssueById("106").getTitle());

		// a tap on the header outside the slides opens nothing
		click(list, 0);
		assertTrue(host.top() == home);
		// row 5: the header, 封面故事, 1061, 1062, 生活, then 1063
		click(list, 5);
		host.waitFor(MainContentActivity.class);
		assertEquals("1063", MerryApplication.getInstance().getCurrentArticle().getId());
		host.click(R.id.content_back);
		home = host.waitFor(MainActivity.class);

		// the second slide is a link (link_type "1"), the first one an article (link_type "0")
		slide(home, 1).performClick();
		host.pump();
		assertEquals(Intent.ACTION_VIEW, host.system.get(host.system.size() - 1));
		slide(home, 0).performClick();
		ContentActivity content = host.waitFor(ContentActivity.class);
		assertEquals("http://app.reader.example/read/article/1061",
				shadowOf((WebView) content.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void anIssueChosenAsAGuestOpensItsArticlesForTheMemberOnceFetchedForThem() {
		host.launch();
		host.waitFor(MainActivity.class);
		host.click(R.id.tv_title);
		ChooseMagActivity choose = host.waitFor(ChooseMagActivity.class);
		ListView issues = (ListView) choose.findViewById(R.id.choose_list);
		host.waitUntil("this year's issues", () -> issues.getAdapter() != null && issues.getAdapter().getCount() == 2);
		// 2013年春季刊, not the issue shown
		issues.performItemClick(null, 0, 0);
		host.waitFor(MainActivity.class);
		host.click(R.id.bt_right);
		host.click(R.id.ding_parent);
		host.waitFor(LoginActivity.class);
		host.type(R.id.login_email, "reader@example.com");
		host.type(R.id.login_pwd, "123456");
		host.click(R.id.login_bt);
		MainActivity home = host.waitFor(MainActivity.class);
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// with the server out of reach the fetch fails once, and the home screen stays
		// row 2: the header, the first section, then its first article
		host.offline(() -> {
			click(list, 2);
			host.waitUntil("没有得到相应数据!", () -> "没有得到相应数据!".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertTrue(host.top() == home);
		click(list, 2);
		host.waitFor(MainContentActivity.class);
		assertEquals("1051", MerryApplication.getInstance().getCurrentArticle().getId());
	}

	@Test
	public void leftMenuSwitchesMagazineAndOpensAuthors() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		host.click(R.id.bt_left);
		ListView left = (ListView) home.findViewById(R.id.left_list);
		assertTrue(left.isShown());
		click(left, 1);
		assertTrue(host.texts(home).contains("[2013年第1期]"));
		// the caption is the first slide's, under the first slide
		assertEquals("手腕上的电脑", ((TextView) home.findViewById(R.id.slide_title)).getText().toString());
		assertEquals("2", MerryApplication.getInstance().getCurrentMagType().getId());
		assertEquals("203", new IssueDao(host.app).query_IssueById("203").getId());

		// the last four rows: hot notes, my notes, authors, settings
		host.click(R.id.bt_left);
		click(left, left.getCount() - 2);
		AuthorActivity authors = host.waitFor(AuthorActivity.class);
		host.waitUntil("authors", () -> host.texts(authors).contains("[张晓岚]") && host.texts(authors).contains("[王一舟]"));
	}

	private void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		host.pump();
	}

	/** The image of the given slide in the header's pager (its click listener knows the slide's position). */
	private static View slide(MainActivity home, int i) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.v_pager);
		for (int c = 0; c < pager.getChildCount(); c++) {
			View img = pager.getChildAt(c).findViewById(R.id.recommend_img);
			try {
				View.OnClickListener l = shadowOf(img).getOnClickListener();
				Field position = l.getClass().getDeclaredField("position");
				position.setAccessible(true);
				if (position.getInt(l) == i) {
					return img;
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no slide " + i + " among " + pager.getChildCount());
	}
}
