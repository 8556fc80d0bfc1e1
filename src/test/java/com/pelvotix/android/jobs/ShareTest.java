/*
 * Shares through the app's weibo screen twice: an article to Sina from the reader, then the user's
 * own note to Tencent from the notes pager. Each sign-in is first tried with no test account set,
 * which ends as cancelled, and then with one. Posted texts are read from the static `posted` lists
 * of the two weibo libraries, and those lists and test accounts are cleared after the test.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.entity.ContentItem;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainContentActivity;
import com.pelvotix.android.ui.NoteActivity;
import com.pelvotix.android.ui.ShareArticleActivity;
import com.pelvotix.android.weibo.AccessTokenKeeper;
import com.pelvotix.android.weibo.ShareWeibo;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.StatusesAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Share an article to Sina and a note to Tencent, each after a sign-in that was first cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * JUnit creates one instance per test method, so this host belongs to a single test.
	 */
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
		Weibo.setAccountForTest(null, null);
		OAuthV1AuthorizeWebView.setAccountForTest(null);
		// The posted lists are static and compared whole below, so they must start empty for each
		// test.
		StatusesAPI.posted.clear();
		TAPI.posted.clear();
	}

	@Test
	public void articleToSinaAndNoteToTencentAfterSignIn() {
		// Storing a member id, email and name makes the app start logged in.
		AccessTokenKeeper.keepMID(host.app, "1");
		AccessTokenKeeper.keepEMAIL(host.app, "reader@example.com");
		AccessTokenKeeper.keepUSERNAME(host.app, "小读者");
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		ListView list = (ListView) home.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Home rows are not all content items, so the type is checked before reading the
			// article id. Every row matching 1062 is tapped.
			if (item instanceof ContentItem && ((ContentItem) item).getArticle().getId().equals("1062")) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		host.waitFor(MainContentActivity.class);
		host.click(R.id.bt_share);
		host.waitFor(ShareWeibo.class);
		// back returns to the article, which shares again
		host.click(R.id.weibo_back);
		host.waitFor(ContentActivity.class);
		host.click(R.id.bt_share);
		host.waitFor(ShareWeibo.class);
		// the Sina sign-in is cancelled: nothing is shared
		host.click(R.id.share_sina);
		// No Sina test account is set yet, so the sign-in reports a cancel and the share screen
		// stays on top.
		assertEquals("Auth cancel", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof ShareWeibo);
		Weibo.setAccountForTest("3001", "公园读者");
		host.click(R.id.share_sina);
		ShareArticleActivity edit = host.waitFor(ShareArticleActivity.class);
		EditText field = (EditText) edit.findViewById(R.id.share_content);
		// The edit field starts filled with text the app builds from the opened article.
		assertEquals("公园里的下午,王一舟,城市公园里的下午茶与象棋。", field.getText().toString());
		// Text is appended to the field's current contents, so the posted status must be the
		// prefilled text plus the remark.
		host.type(R.id.share_content, field.getText() + " 推荐一读");
		host.click(R.id.share_article_send);
		host.waitFor(ContentActivity.class);
		assertEquals(Arrays.asList("公园里的下午,王一舟,城市公园里的下午茶与象棋。 推荐一读"), StatusesAPI.posted);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		// a note of mine, to Tencent
		host.click(R.id.content_back);
		host.waitFor(MainActivity.class);
		host.click(R.id.bt_left);
		ListView left = (ListView) host.top().findViewById(R.id.left_list);
		// The third entry from the end of the left menu opens the member's notes.
		int mine = left.getCount() - 3;
		left.performItemClick(left.getAdapter().getView(mine, null, left), mine, mine);
		NoteActivity notes = host.waitFor(NoteActivity.class);
		// Pages only appear once the notes have loaded, so the test polls for a child view.
		host.waitUntil("my notes", () -> ((ViewPager) notes.findViewById(R.id.note_pager)).getChildCount() > 0);
		String note = MerryApplication.getInstance().getMyNotes().getNotes().get(0).getContent();
		ViewPager pager = (ViewPager) notes.findViewById(R.id.note_pager);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen. If
			// none matches, `page` stays null and the next lookup throws.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = pager.getChildAt(i);
			}
		}
		assertEquals(note, ((TextView) page.findViewById(R.id.note_content)).getText().toString());
		page.findViewById(R.id.note_share).performClick();
		host.waitFor(ShareWeibo.class);
		// the Tencent sign-in page answers cancelled
		host.click(R.id.share_tencent);
		assertTrue(host.top() instanceof ShareWeibo);
		// The cancelled Tencent sign-in posted nothing.
		assertEquals(Collections.emptyList(), TAPI.posted);
		OAuthV1AuthorizeWebView.setAccountForTest("笔记读者");
		host.click(R.id.share_tencent);
		edit = host.waitFor(ShareArticleActivity.class);
		assertEquals(note, ((EditText) edit.findViewById(R.id.share_content)).getText().toString());
		host.type(R.id.share_content, note + " 转给你");
		host.click(R.id.share_article_send);
		host.waitFor(ContentActivity.class);
		assertEquals(Arrays.asList(note + " 转给你"), TAPI.posted);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		// The Sina list is unchanged, so the note went only to Tencent.
		assertEquals(Arrays.asList("公园里的下午,王一舟,城市公园里的下午茶与象棋。 推荐一读"), StatusesAPI.posted);
	}
}
