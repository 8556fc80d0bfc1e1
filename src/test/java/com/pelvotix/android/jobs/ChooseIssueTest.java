/*
 * Drives the issue chooser opened from the home title: it steps through the years, opens an issue,
 * reopens one from the history and uses the subscribe button. The chooser's state is read by
 * issuesShown, which waits until the list rows match and then checks the year label. Whether the
 * app starts logged in depends on the stored login written before launch, and this decides where
 * subscribe leads. currentYear is static, so @After puts it back to 2013 for the tests that
 * follow.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.IssueDao;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.ui.ChooseMagActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.SubActivity;
import com.pelvotix.android.weibo.AccessTokenKeeper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choose an issue of a year (2011-2013) from the issue title, open it; the subscribe button. */
@RunWith(RobolectricTestRunner.class)
public class ChooseIssueTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
		MerryApplication.currentYear = 2013;
	}

	@Test
	public void chooseAnIssueByYearOpensItThenSubscribe() {
		// A stored member id and email make the app start logged in, so subscribe opens the
		// products screen here instead of login as in the second test.
		AccessTokenKeeper.keepMID(host.app, "1");
		AccessTokenKeeper.keepEMAIL(host.app, "reader@example.com");
		host.launch();
		host.waitFor(MainActivity.class);
		host.click(R.id.tv_title);
		ChooseMagActivity choose = host.waitFor(ChooseMagActivity.class);
		issuesShown(choose, "2013", " [2013年春季刊] [2013年秋季刊]");
		// Years stay within 2011 to 2013: right at 2013 and left at 2011 change nothing.
		host.click(R.id.bt_right);
		issuesShown(choose, "2013", " [2013年春季刊] [2013年秋季刊]");
		host.click(R.id.bt_left);
		issuesShown(choose, "2012", " [2012年春季刊] [2012年秋季刊]");
		host.click(R.id.bt_left);
		issuesShown(choose, "2011", " [2011年春季刊] [2011年秋季刊]");
		host.click(R.id.bt_left);
		issuesShown(choose, "2011", " [2011年春季刊] [2011年秋季刊]");

		ListView list = (ListView) choose.findViewById(R.id.choose_list);
		// Position 1 is the second row, 2011年秋季刊, whose issue, with id 102, is then stored by
		// IssueDao.
		list.performItemClick(null, 1, 1);
		MainActivity home = host.waitFor(MainActivity.class);
		assertTrue(host.texts(home), host.texts(home).contains("[2011年秋季刊]") && host.texts(home).contains("[一号线的十年]"));
		assertEquals("2011年秋季刊", new IssueDao(host.app).query_IssueById("102").getTitle());

		// 2013年秋季刊 reopened from the history; tapping 2011年秋季刊 in the chooser then loads it again
		host.click(R.id.bt_right);
		host.click(R.id.history_parent);
		ListView history = (ListView) home.findViewById(R.id.history_list);
		int row = 0;
		// The history row of 2013年秋季刊 has no fixed position, so the rows are searched for its
		// title.
		while (!host.texts(history.getAdapter().getView(row, null, history)).contains("[2013年秋季刊]")) {
			row++;
		}
		history.performItemClick(null, row, row);
		MainActivity reopened = home;
		host.waitUntil("2013年秋季刊 at home", () -> title(reopened).equals("2013年秋季刊"));
		host.click(R.id.tv_title);
		// The chooser opens at 2011, the year last chosen, although home was showing 2013.
		issuesShown(host.waitFor(ChooseMagActivity.class), "2011", " [2011年春季刊] [2011年秋季刊]");
		((ListView) host.top().findViewById(R.id.choose_list)).performItemClick(null, 1, 1);
		MainActivity again = host.waitFor(MainActivity.class);
		host.waitUntil("2011年秋季刊 at home", () -> title(again).equals("2011年秋季刊"));

		// the chooser opens again at the year last chosen; subscribe goes to the products of this issue
		host.click(R.id.tv_title);
		issuesShown(host.waitFor(ChooseMagActivity.class), "2011", " [2011年春季刊] [2011年秋季刊]");
		host.click(R.id.btn_dingyue);
		host.waitFor(SubActivity.class);
		// The test expects PayFrom to be 5 after subscribing from the chooser.
		assertEquals(5, MerryApplication.getInstance().PayFrom);
	}

	@Test
	public void subscribeWithoutLoginGoesToLogin() {
		host.launch();
		host.waitFor(MainActivity.class);
		host.click(R.id.tv_title);
		host.waitFor(ChooseMagActivity.class);
		host.click(R.id.btn_dingyue);
		host.waitFor(LoginActivity.class);
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		// The login screen is opened with loginFrom set to FROM_DINGYUE.
		assertEquals(MerryApplication.FROM_DINGYUE, MerryApplication.getInstance().loginFrom);
	}

	private static String title(MainActivity home) {
		return ((TextView) home.findViewById(R.id.tv_title)).getText().toString();
	}

	/** Waits until the chooser shows the year's issues (titles of every row, in order). */
	private void issuesShown(ChooseMagActivity choose, String year, String titles) {
		ListView list = (ListView) choose.findViewById(R.id.choose_list);
		host.waitUntil(year + " " + titles, () -> {
			String rows = "";
			// The adapter can be missing while the year loads; the rows then stay empty and
			// waitUntil tries again.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				rows += host.texts(list.getAdapter().getView(i, null, list));
			}
			return rows.equals(titles);
		});
		// The year label is checked only once the rows match.
		assertEquals(year, ((TextView) choose.findViewById(R.id.choose_year)).getText().toString());
	}
}
