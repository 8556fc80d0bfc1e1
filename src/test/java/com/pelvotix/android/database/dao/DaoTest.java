/*
 * Each test builds a Host, which starts the backend once, and closes it afterwards so no screen or
 * service carries over. The first test saves two favourites, reads one back field by field joined
 * with '|', and deletes it. The others seed the issue history, launch the app, wait for
 * MainActivity, and then check both the history table and the application's history list.
 */
package com.pelvotix.android.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.serverdata.Issue;
import com.pelvotix.android.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local store the right menu rests on: favourites toggled by article id (ArticleDao), and the reading
 * history (IssueDao) that the home screen keeps to the ten issues last read, oldest dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void favouriteTogglesByIdAndKeepsEveryField() {
		ArticleDao dao = new ArticleDao(host.app);
		// Nothing is stored under 1061 before the save, so the later lookup proves the save.
		assertNull(dao.query_ArticleByCode("1061"));
		dao.save_favor_article(new Article("1061", "http://app.reader.example/read/article/1061", "不看手机的一周", "七天",
				"http://app.reader.example/img/a1061.png", "张晓岚", "2013-09-15", "2013年秋季刊"));
		dao.save_favor_article(new Article("2032", "http://app.reader.example/read/article/2032", "计步器热潮", "",
				"", "李牧", "2013-06-01", "2013年第1期"));
		Article a = dao.query_ArticleByCode("1061");
		// Joining every getter checks that each of the eight constructor fields comes back in its
		// own place.
		assertEquals("1061|http://app.reader.example/read/article/1061|不看手机的一周|七天|http://app.reader.example/img/a1061.png|张晓岚|2013-09-15|2013年秋季刊",
				a.getId() + "|" + a.getReadUrl() + "|" + a.getTitle() + "|" + a.getIntro() + "|" + a.getGridImgUrl() + "|"
						+ a.getAuthorName() + "|" + a.getPublish_time() + "|" + a.getIssueTitle());
		assertEquals("[1061, 2032]", articleIds(dao.query_all_favor_articles()).toString());

		// Deleting by id removes that article only; the other favourite remains.
		dao.delete_favor_article("1061");
		assertNull(dao.query_ArticleByCode("1061"));
		assertEquals("[2032]", articleIds(dao.query_all_favor_articles()).toString());
	}

	@Test
	public void homeKeepsTheTenIssuesLastReadDroppingTheOldest() {
		IssueDao dao = new IssueDao(host.app);
		// Ten issues fill the history to its limit before the app runs.
		for (int i = 1; i <= 10; i++) {
			dao.save_issue(new Issue("" + i, "1", "第" + i + "期", "副题" + i, "简介" + i, "http://app.reader.example/img/c" + i + ".png",
					"2010-01-" + (10 + i), "0"));
		}
		Issue first = dao.query_IssueById("1");
		assertEquals("1|1|第1期|副题1|简介1|http://app.reader.example/img/c1.png|2010-01-11|0", first.getId() + "|" + first.getMag_id() + "|"
				+ first.getTitle() + "|" + first.getSubtitle() + "|" + first.getIntro() + "|" + first.getCoverUrl() + "|"
				+ first.getPublish_time() + "|" + first.getPaywall());

		// Launching adds issue 106 to the history, so the oldest saved entry, 1, is dropped to
		// keep ten.
		host.launch();
		host.waitFor(MainActivity.class);
		// query_all_issues lists the oldest first, the reverse of getHistoryIssues below.
		assertEquals("[2, 3, 4, 5, 6, 7, 8, 9, 10, 106]", issueIds(dao.query_all_issues()).toString());
		assertNull(dao.query_IssueById("1"));
		// the right menu's list: newest first
		assertEquals("[106, 10, 9, 8, 7, 6, 5, 4, 3, 2]", issueIds(MerryApplication.getInstance().getHistoryIssues()).toString());
	}

	@Test
	public void readingAnIssueAgainMovesItToTheFrontWithoutACopy() {
		IssueDao dao = new IssueDao(host.app);
		// 106 is already in the history as the second oldest before the launch.
		for (String id : new String[] { "1", "106", "2", "3", "4", "5", "6", "7", "8", "9" }) {
			dao.save_issue(new Issue(id, "1", "第" + id + "期", "", "", "", "2010-01-01", "0"));
		}
		host.launch();
		host.waitFor(MainActivity.class);
		// 106 moves to the end and 1 stays: reading it again adds no row and so drops nothing.
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 106]", issueIds(dao.query_all_issues()).toString());
		// The title differs from the seeded one, so the launch rewrote the existing row rather
		// than leaving it.
		assertEquals("2013年秋季刊", dao.query_IssueById("106").getTitle());
	}

	private static List<String> articleIds(List<Article> articles) {
		List<String> ids = new ArrayList<String>();
		for (Article a : articles) {
			ids.add(a.getId());
		}
		return ids;
	}

	private static List<String> issueIds(List<Issue> issues) {
		List<String> ids = new ArrayList<String>();
		for (Issue i : issues) {
			ids.add(i.getId());
		}
		return ids;
	}
}
