/*
 * Robolectric tests that feed setIssueIndex issues parsed from JSON and check the home list and
 * article list it fills. index wraps the given section objects in an issue with id 9 and no
 * slides. label checks that an item is a LabelItem and inflates its row, and article reads a
 * ContentItem's article id. Both tests use the one application instance, so each sets its own
 * issue before reading.
 */
package com.pelvotix.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.entity.ContentItem;
import com.pelvotix.android.entity.LabelItem;
import com.pelvotix.android.entity.ListItems;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.serverdata.IssueIndex;
import com.pelvotix.android.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** setIssueIndex turns an issue's sections into the home list: a label per section, then its articles. */
@RunWith(RobolectricTestRunner.class)
public class MerryApplicationTest {
	private final MerryApplication app = MerryApplication.getInstance();

	private static IssueIndex index(String sections) {
		return JsonUtils.parseJson("{\"issue\":{\"id\":\"9\"},\"sections\":[" + sections + "],\"slides\":[]}", IssueIndex.class);
	}

	private View label(ListItems item) {
		assertTrue(item instanceof LabelItem);
		// The row is inflated so the test can read the label's text and background colour.
		return item.getView(app, null, LayoutInflater.from(app));
	}

	private static String article(ListItems item) {
		return ((ContentItem) item).getArticle().getId();
	}

	@Test
	public void labelsThenArticlesSkippingSectionsWithoutArticles() {
		// The middle section has no articles key and gets no label, so five items come out: two
		// labels and three articles.
		app.setIssueIndex(index("{\"name\":\"封面\",\"articles\":[{\"id\":\"a1\"},{\"id\":\"a2\"}]},"
				+ "{\"name\":\"空栏目\"},{\"name\":\"生活\",\"articles\":[{\"id\":\"c1\"}]}"));
		ArrayList<ListItems> items = app.getItems();
		assertEquals(5, items.size());
		View first = label(items.get(0));
		assertEquals("封面", ((TextView) first.findViewById(R.id.type_name)).getText().toString());
		assertEquals("a1", article(items.get(1)));
		assertEquals("a2", article(items.get(2)));
		View third = label(items.get(3));
		assertEquals("生活", ((TextView) third.findViewById(R.id.type_name)).getText().toString());
		assertEquals("c1", article(items.get(4)));
		// a section keeps the colour of its place in the issue, also after a skipped one
		assertEquals(app.getResources().getColor(R.color.section_3),
				((ColorDrawable) third.findViewById(R.id.type_lay).getBackground()).getColor());
		// This list holds only articles, flattened across sections in order, so c1 comes third.
		ArrayList<Article> articles = app.getContent_articles();
		assertEquals(3, articles.size());
		assertEquals("c1", articles.get(2).getId());
	}

	@Test
	public void aNewIssueRefillsTheSameLists() {
		// The first issue's lists are kept so the test can check that the second issue reuses
		// them.
		app.setIssueIndex(index("{\"name\":\"封面\",\"articles\":[{\"id\":\"a1\"},{\"id\":\"a2\"}]}"));
		ArrayList<ListItems> items = app.getItems();
		ArrayList<Article> articles = app.getContent_articles();
		IssueIndex next = index("{\"name\":\"专题\",\"articles\":[{\"id\":\"b1\"}]}");
		app.setIssueIndex(next);
		assertSame(next, app.getIssueIndex());
		// assertSame checks identity, so a screen holding the old list reference sees the new
		// issue's items.
		assertSame(items, app.getItems());
		assertSame(articles, app.getContent_articles());
		// One label plus one article; nothing of the first issue's two articles is left.
		assertEquals(2, items.size());
		assertEquals("b1", article(items.get(1)));
		assertEquals(1, articles.size());
		assertEquals("b1", articles.get(0).getId());
	}
}
