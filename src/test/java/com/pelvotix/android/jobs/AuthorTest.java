package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.ui.AuthorActivity;
import com.pelvotix.android.ui.AuthorContentActivity;
import com.pelvotix.android.ui.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The authors list, and an author's page with profile, articles and slide gallery. */
@RunWith(RobolectricTestRunner.class)
public class AuthorTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void authorsListOpensEachAuthorsProfileArticlesAndSlides() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		host.click(R.id.bt_left);
		pick((ListView) home.findViewById(R.id.left_list), -2);
		AuthorActivity authors = host.waitFor(AuthorActivity.class);
		host.waitUntil("authors", () -> host.texts(authors).contains("[王一舟]"));
		String shown = host.texts(authors);
		assertTrue(shown, shown.contains("[张晓岚]") && shown.contains("[李牧] [《学会做一顿早餐》] [《手腕上的电脑》]"));

		pick((ListView) authors.findViewById(R.id.author_list), 1);
		AuthorContentActivity page = host.waitFor(AuthorContentActivity.class);
		host.waitUntil("李牧's page", () -> text(page, R.id.content_name).equals("李牧"));
		assertTrue(text(page, R.id.content_detail).contains("科技记者"));
		shown = rows(page);
		assertTrue(shown, shown.startsWith(" [学会做一顿早餐] [2013年秋季刊]") && shown.contains("[骑车上班的一年]"));
		assertTrue(shown, shown.contains("[手腕上的电脑]") && !shown.contains("[胡同里的咖啡馆]"));
		assertEquals("手腕上的电脑", text(page, R.id.tv_fling_desc));
		// the gallery moves on by itself after three seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("运动手环实测", text(page, R.id.tv_fling_desc));

		// an article, then back: the page kept from before, slides included
		pick((ListView) page.findViewById(R.id.author_content_list), 0);
		host.click(R.id.content_back);
		AuthorContentActivity kept = host.waitFor(AuthorContentActivity.class);
		assertEquals("手腕上的电脑", text(kept, R.id.tv_fling_desc));
		assertEquals(2, ((ViewGroup) kept.findViewById(R.id.ll_fling_desc_image)).getChildCount());

		// back shows the list kept from before; another author gets their own page
		host.click(R.id.authorc_back);
		AuthorActivity again = host.waitFor(AuthorActivity.class);
		pick((ListView) again.findViewById(R.id.author_list), 0);
		AuthorContentActivity other = host.waitFor(AuthorContentActivity.class);
		host.waitUntil("张晓岚's page", () -> text(other, R.id.content_name).equals("张晓岚"));
		shown = rows(other);
		assertTrue(shown, shown.contains("[胡同里的咖啡馆]") && !shown.contains("[手腕上的电脑]"));
		assertEquals("不看手机的一周", text(other, R.id.tv_fling_desc));
	}

	/** Taps a row of the list as a user would; a negative position counts from the end. */
	private void pick(ListView list, int position) {
		int p = position < 0 ? list.getCount() + position : position;
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		host.pump();
	}

	/** The texts of every row of the author's articles, shown or scrolled off. */
	private String rows(AuthorContentActivity page) {
		ListView list = (ListView) page.findViewById(R.id.author_content_list);
		String rows = "";
		for (int i = 0; i < list.getCount(); i++) {
			rows += host.texts(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
