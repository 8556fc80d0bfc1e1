/*
 * Covers reading. A row of the home list opens MainContentActivity, whose pager holds the current
 * issue's articles, and swiping past either end loads the neighbouring issue. The author screens
 * open ContentActivity, or PayWallActivity for a charging article. State is checked through
 * MerryApplication's current issue and article, ArticleDao favourites, toasts and the intents the
 * Host recorded. swipe() feeds real touch events to the pager and then advances the main looper's
 * clock so the page settles before the next check.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.ArticleDao;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.logic.MainService;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.ui.AuthorActivity;
import com.pelvotix.android.ui.AuthorContentActivity;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainContentActivity;
import com.pelvotix.android.ui.PayWallActivity;
import com.pelvotix.android.ui.comment.NoteListActivity;
import com.pelvotix.android.weibo.ShareWeibo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An issue's articles in a pager; one article, and the paywall screen. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void issuePagerShowsPaywallKeepsFavouritesOpensNotesTurnsIssuesAndShares() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		// rows: header, [封面故事] 1061 1062, [生活] 1063
		((ListView) home.findViewById(android.R.id.list)).performItemClick(null, 5, 5);
		ViewPager pager = pager(host.waitFor(MainContentActivity.class));
		assertEquals(2, pager.getCurrentItem());
		// The pay banner stays GONE on a free article, and the favourite tool works there.
		assertEquals(View.GONE, page(pager).findViewById(R.id.pay_ll).getVisibility());
		host.click(R.id.bt_favor);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		// Favouriting stores the article in ArticleDao under its code, with the title it carries.
		assertEquals("学会做一顿早餐", new ArticleDao(host.app).query_ArticleByCode("1063").getTitle());

		// past the last article of the latest issue there is nothing newer
		swipe(pager, -200);
		host.waitUntil("已经是最后一期了!", () -> "已经是最后一期了!".equals(ShadowToast.getTextOfLatestToast()));
		// the charging article of this unpaid issue shows the banner in place of the tools
		swipe(pager, 200);
		swipe(pager, 200);
		assertEquals("1061", current().getId());
		assertEquals(View.VISIBLE, page(pager).findViewById(R.id.pay_ll).getVisibility());
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.bt_favor).getVisibility());

		// past the first article: the previous issue, at its last article
		swipe(pager, 200);
		host.waitUntil("issue 105", () -> "105".equals(MerryApplication.getInstance().getIssueIndex().getIssue().getId()));
		assertEquals("1053", current().getId());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.bt_favor).getVisibility());

		// its notes: it has none, so the list says so and returns to the article
		host.click(R.id.bt_comm);
		// host.started records every started intent; reduce((a, b) -> b) keeps the last one for
		// NoteListActivity, which carries the article id as "articleid".
		Intent notes = host.started.stream().filter(i -> i.getComponent().getClassName().endsWith("NoteListActivity")).reduce((a, b) -> b).get();
		assertEquals("1053", notes.getStringExtra("articleid"));
		host.waitUntil("back at the article", () -> host.top() instanceof MainContentActivity);
		assertEquals("该文章没有添加笔记!", ShadowToast.getTextOfLatestToast());
		// The pager is fetched again from the top screen instead of reusing the earlier reference.
		pager = pager(host.top());
		assertEquals(2, pager.getCurrentItem());

		// past its last article: the next issue again, at its first article, behind its paywall
		swipe(pager, -200);
		host.waitUntil("issue 106", () -> "106".equals(MerryApplication.getInstance().getIssueIndex().getIssue().getId()));
		assertEquals("1061", current().getId());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, page(pager).findViewById(R.id.pay_ll).getVisibility());
		// and back past that first article: the previous issue once more
		swipe(pager, 200);
		host.waitUntil("issue 105 again", () -> "105".equals(MerryApplication.getInstance().getIssueIndex().getIssue().getId()));
		swipe(pager, -200);
		host.waitUntil("issue 106 again", () -> "106".equals(MerryApplication.getInstance().getIssueIndex().getIssue().getId()));
		swipe(pager, -200);
		// After the round trip, one more forward swipe lands on article 1062. The share text joins
		// the title, the author and the summary with commas.
		host.click(R.id.bt_share);
		ShareWeibo share = host.waitFor(ShareWeibo.class);
		assertEquals("公园里的下午,王一舟,城市公园里的下午茶与象棋。", share.getIntent().getStringExtra("weibo"));
	}

	@Test
	public void authorsArticlesOpenThePaywallScreenOrTheArticleWithFavouriteNotesAndShare() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		host.click(R.id.bt_left);
		// count - 2 picks the third of the four fixed menu entries, which opens the author list.
		pick((ListView) home.findViewById(R.id.left_list), ((ListView) home.findViewById(R.id.left_list)).getCount() - 2);
		AuthorActivity authors = host.waitFor(AuthorActivity.class);
		ListView names = (ListView) authors.findViewById(R.id.author_list);
		host.waitUntil("authors", () -> names.getAdapter() != null);
		pick(names, 0);
		openAuthorsArticle("1021");

		// a charging article: the paywall screen over it, whose tools ask for a subscription first
		PayWallActivity paywall = host.waitFor(PayWallActivity.class);
		// The paywall receives the article's issue id as "issueid"; article 1021 belongs to issue
		// 102.
		assertEquals("102", paywall.getIntent().getStringExtra("issueid"));
		host.click(R.id.pbt_favor);
		assertEquals("请先订阅!", ShadowToast.getTextOfLatestToast());
		// Favouriting on the paywall is refused until the member subscribes, so nothing is stored
		// for 1021.
		assertNull(new ArticleDao(host.app).query_ArticleByCode("1021"));
		host.click(R.id.pcontent_back);
		host.waitFor(AuthorContentActivity.class);
		// the article screen under it is closed too
		assertNull(MainService.getActivityByName(".ui.ContentActivity"));

		// a free article: read, favourite on and off, its notes, share
		openAuthorsArticle("1011");
		ContentActivity content = host.waitFor(ContentActivity.class);
		assertEquals("http://app.reader.example/read/article/1011", shadowOf((WebView) content.findViewById(R.id.web)).getLastLoadedUrl());
		host.click(R.id.bt_favor);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("胡同里的咖啡馆", new ArticleDao(host.app).query_ArticleByCode("1011").getTitle());
		host.click(R.id.bt_favor);
		// A second tap toggles the favourite off and removes the article from ArticleDao.
		assertEquals("取消收藏！", ShadowToast.getTextOfLatestToast());
		assertNull(new ArticleDao(host.app).query_ArticleByCode("1011"));
		host.click(R.id.bt_comm);
		NoteListActivity notes = host.waitFor(NoteListActivity.class);
		// From ContentActivity the article id is passed as "article2id", while the pager screen
		// passes it as "articleid".
		assertEquals("1011", notes.getIntent().getStringExtra("article2id"));
		GridView grid = (GridView) notes.findViewById(R.id.grid_note);
		host.waitUntil("the article's notes", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		host.click(R.id.notelist_back);
		host.waitFor(ContentActivity.class);
		host.click(R.id.bt_share);
		ShareWeibo share = host.waitFor(ShareWeibo.class);
		assertEquals("胡同里的咖啡馆,张晓岚,一条老胡同里开出了六家咖啡馆，老邻居们怎么看？", share.getIntent().getStringExtra("weibo"));
	}

	private void openAuthorsArticle(String id) {
		AuthorContentActivity page = host.waitFor(AuthorContentActivity.class);
		ListView list = (ListView) page.findViewById(R.id.author_content_list);
		host.waitUntil("the author's articles", () -> list.getAdapter() != null);
		for (int i = 0; i < list.getCount(); i++) {
			// Matches the adapter's Article items by id and picks the first that matches.
			if (((Article) list.getAdapter().getItem(i)).getId().equals(id)) {
				pick(list, i);
				return;
			}
		}
		throw new AssertionError("no article " + id);
	}

	private void pick(AdapterView<?> list, int p) {
		// Draws a fresh row for position p, clicks it, then runs pump() so the screen it starts
		// can come up.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		host.pump();
	}

	private static Article current() {
		return MerryApplication.getInstance().getCurrentArticle();
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.content_pager);
	}

	/** The page the pager shows. */
	private static View page(ViewPager p) {
		for (int i = 0; i < p.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll offset; for
			// example, with a width of 480, a scrollX of 960 is page 2.
			if (p.getChildAt(i).getLeft() == p.getScrollX()) {
				return p.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}

	/** A finger drag across the pager (dx > 0 goes back a page), then the frames that settle it. */
	private void swipe(ViewPager pager, float dx) {
		// The drag is ten moves of dx/10, each 10 ms apart, with the finger lifted at 110 ms; a dx
		// of 200 moves 20 px per step.
		long t = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Advancing the looper one second runs the settle animation's frames, computeScroll()
		// applies the final offset, and pump() handles what follows, such as loading an issue.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		host.pump();
	}
}
