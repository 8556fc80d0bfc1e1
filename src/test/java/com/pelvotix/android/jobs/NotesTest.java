/*
 * Tests the note features end to end against the server that the app's NetUtils posts to. Notes
 * are created with BusinessDataService.note_add and read back through api(), which posts JSON and
 * parses the reply with JsonUtils, so server state is checked apart from what the screens show.
 * The first test logs in from the left menu, then walks the NoteActivity pager, an article, a
 * note's comments, deletion and sharing. The second goes from an article's note list to a note's
 * comments, posts a comment after logging in, fails a second comment while offline, and then
 * visits the hot notes. The helpers find rows in the note grid, pager pages by their left edge,
 * and text views by id.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.entity.ContentItem;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.serverdata.CommentResult;
import com.pelvotix.android.serverdata.Note;
import com.pelvotix.android.serverdata.NoteHotResult;
import com.pelvotix.android.serverdata.NotesResult;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainContentActivity;
import com.pelvotix.android.ui.Note2Activity;
import com.pelvotix.android.ui.NoteActivity;
import com.pelvotix.android.ui.PayWallActivity;
import com.pelvotix.android.ui.comment.CommentActivity;
import com.pelvotix.android.ui.comment.NoteListActivity;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;
import com.pelvotix.android.weibo.ShareWeibo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** My notes; hot notes, an article's notes, a note's comments. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void myNotesAskForLoginThenPageOpenArticleAndCommentsDeleteAndShare() {
		host.launch();
		host.waitFor(MainActivity.class);
		// System.nanoTime() makes the content unique to this run, so find() matches only this note
		// even when earlier runs left notes on the server.
		String text = "我的笔记" + System.nanoTime();
		BusinessDataService.note_add("1", text, "1062", "");
		// The test does not wait for note_add's result; polling myNotes() waits until the server
		// lists the note before any screen is opened.
		host.waitUntil("the new note on the server", () -> find(myNotes(), text) != null);
		// menu() counts from the end of the left list. With the six entries seen at launch,
		// menu(3) picks position 6 - 3 = 3, the second of the four fixed entries.
		menu(3);
		host.waitFor(LoginActivity.class);
		// Without a stored login, the menu entry goes to LoginActivity and shows a toast; after
		// logging in, the app continues to NoteActivity.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.login_email, "reader@example.com");
		host.type(R.id.login_pwd, "123456");
		host.click(R.id.login_bt);
		NoteActivity notes = host.waitFor(NoteActivity.class);
		// The note_index text reads "1/n" only once the notes have loaded; waiting for the "1/"
		// prefix keeps the next asserts from reading an empty index.
		host.waitUntil("my notes", () -> text(notes, R.id.note_index).startsWith("1/"));
		// mine is the list as loaded before any deletion. Its order matches the pages, and the new
		// note is at index 0 with no comments.
		ArrayList<Note> mine = MerryApplication.getInstance().getMyNotes().getNotes();
		int n = mine.size();
		assertEquals("1/" + n, text(notes, R.id.note_index));
		assertEquals("reader@example.com", text(notes, R.id.user_name));
		assertEquals(text, text(current(notes), R.id.note_content));
		assertEquals("(0)", text(current(notes), R.id.note_totals));
		// the next page already shows its own note
		assertEquals(mine.get(1).getContent(), text(page(notes, 1), R.id.note_content));
		assertEquals("(" + mine.get(1).getCommentCount() + ")", text(page(notes, 1), R.id.note_totals));
		// a later page with comments: its article, then its comments
		int k = 1;
		while (mine.get(k).getCommentCount() == 0) {
			k++;
		}
		Note target = mine.get(k);
		// setCurrentItem(k, false) jumps without animation, and pump() lets the pager lay out page
		// k so that current() can find it by its left edge.
		pager(notes).setCurrentItem(k, false);
		host.pump();
		assertEquals((k + 1) + "/" + n, text(notes, R.id.note_index));
		assertEquals(target.getContent(), text(current(notes), R.id.note_content));
		// The link text wraps the title of the note's article, and tapping it opens
		// ContentActivity on that article's read URL.
		assertEquals("点击查看原文《" + target.getArticleInfo().getTitle() + "》", text(current(notes), R.id.look_all));
		assertEquals("(" + target.getCommentCount() + ")", text(current(notes), R.id.note_totals));
		tap(current(notes).findViewById(R.id.look_all));
		ContentActivity article = host.waitFor(ContentActivity.class);
		String url = shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/read/article/" + target.getArticleInfo().getId()));
		host.click(R.id.content_back);
		// Back from the article gives a NoteActivity that comes back on page k, which the index
		// (k+1)/n confirms.
		NoteActivity again = host.waitFor(NoteActivity.class);
		host.waitUntil("my notes again", () -> text(again, R.id.note_index).length() > 0);
		assertEquals((k + 1) + "/" + n, text(again, R.id.note_index));
		assertEquals(target.getContent(), text(current(again), R.id.note_content));
		tap(current(again).findViewById(R.id.note_to_comment));
		CommentActivity comments = host.waitFor(CommentActivity.class);
		// The comments screen's header carries the note's comment count, and the list shows the
		// first comment the server holds for that note.
		host.waitUntil("its comments", () -> host.texts(comments).contains("评论列表(" + target.getCommentCount() + "条)"));
		assertTrue(host.texts(comments).contains(target.getCommentList().get(0).getContent()));
		// back on the first page: delete the new note
		host.click(R.id.note_item_back);
		// Back from the comments screen lands on the first page, where the new note is; that note
		// is deleted next.
		NoteActivity first = host.waitFor(NoteActivity.class);
		host.waitUntil("my notes, first page", () -> text(first, R.id.note_index).equals("1/" + n));
		tap(current(first).findViewById(R.id.note_del));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming with the positive button deletes the note, and the remaining notes then open
		// in Note2Activity.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Note2Activity rest = host.waitFor(Note2Activity.class);
		host.waitUntil("the note gone from the server", () -> find(myNotes(), text) == null);
		// The list has one note fewer, so the index reads 1/(n-1). Because mine was fetched before
		// the deletion, page 0 now shows mine.get(1) and page 1 shows mine.get(2).
		host.waitUntil("the other notes", () -> text(rest, R.id.note_index).equals("1/" + (n - 1)));
		assertEquals(mine.get(1).getContent(), text(current(rest), R.id.note_content));
		assertEquals(mine.get(2).getContent(), text(page(rest, 1), R.id.note_content));
		assertFalse(host.texts(rest).contains(text));
		tap(current(rest).findViewById(R.id.note_share));
		ShareWeibo share = host.waitFor(ShareWeibo.class);
		// Sharing passes the shown note's text as the "weibo" extra and sets the application's
		// share type to "note".
		assertEquals(mine.get(1).getContent(), share.getIntent().getStringExtra("weibo"));
		assertEquals("note", MerryApplication.getInstance().getShareType());
	}

	@Test
	public void articleNotesAndHotNotesShowCommentsAndTakeANewOneAfterLogin() {
		host.launch();
		MainActivity home = host.waitFor(MainActivity.class);
		String text = "公园笔记" + System.nanoTime();
		// This note is added as member "2" on article 1062, so it appears in that article's note
		// list with 编辑部 as its author.
		BusinessDataService.note_add("2", text, "1062", "");
		host.waitUntil("the note on the server", () -> find(articleNotes("1062"), text) != null);
		openArticle(home, "1062");
		host.waitFor(MainContentActivity.class);
		host.click(R.id.bt_comm);
		NoteListActivity list = host.waitFor(NoteListActivity.class);
		assertEquals("文章笔记", text(list, R.id.notelist_title));
		// The note was created during this run, so its date is today formatted with the pattern
		// yy-MM-dd, the same format the note list and the comments screen use.
		String today = new SimpleDateFormat("yy-MM-dd").format(new Date());
		View row = row(list, text);
		assertEquals("编辑部", text(row, R.id.note_author));
		assertEquals(today, text(row, R.id.note_create_time));
		// row() draws the matching row, and tapRow() clicks that row at the position whose adapter
		// item has the same content.
		tapRow(list, row, text);
		CommentActivity comment = host.waitFor(CommentActivity.class);
		host.waitUntil("the note", () -> host.texts(comment).contains("还没有评论，快来发表第一条评论吧"));
		assertEquals(today, text(comment, R.id.hot_note_time));
		assertEquals("查看原文:《公园里的下午》", text(comment, R.id.hot_note_article));
		// no login yet
		host.click(R.id.comment_bt);
		host.waitFor(LoginActivity.class);
		host.type(R.id.login_email, "reader@example.com");
		host.type(R.id.login_pwd, "123456");
		host.click(R.id.login_bt);
		CommentActivity after = host.waitFor(CommentActivity.class);
		host.waitUntil("the note again", () -> host.texts(after).contains(text));
		host.click(R.id.comment_bt);
		// An empty comment field is refused with a toast and nothing is posted.
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
		String remark = "下午去公园下棋" + System.nanoTime();
		host.type(R.id.comment_edit, remark);
		host.click(R.id.comment_bt);
		host.waitUntil("the comment", () -> host.texts(after).contains(remark));
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		String shown = host.texts(after);
		// The new comment shows under the stored username 小读者, and the count reads 1.
		assertTrue(shown, shown.contains("评论列表(1条)") && shown.contains("[小读者:]"));
		// with the server out of reach the next comment and the reload fail, and the note stays shown
		host.offline(() -> {
			host.type(R.id.comment_edit, "再来一条");
			host.click(R.id.comment_bt);
			host.waitUntil("the note shown again", () -> after.findViewById(R.id.comment_list).isShown());
		});
		// The note is read back from the server by id, which confirms that exactly one comment was
		// stored.
		Note saved = view(find(articleNotes("1062"), text).getId());
		assertEquals(1, saved.getCommentCount());
		assertEquals(remark, saved.getCommentList().get(0).getContent());
		// back leads to the hot notes
		host.click(R.id.note_item_back);
		NoteListActivity hot = host.waitFor(NoteListActivity.class);
		assertEquals("热门笔记", text(hot, R.id.notelist_title));
		View first = row(hot, "一条老胡同里开出了六家咖啡馆");
		assertEquals("小读者", text(first, R.id.note_author));
		assertEquals("13-05-02", text(first, R.id.note_create_time));
		tapRow(hot, first, "一条老胡同里开出了六家咖啡馆");
		CommentActivity old = host.waitFor(CommentActivity.class);
		host.waitUntil("its comments", () -> host.texts(old).contains("[我也去过其中一家，很安静。]"));
		assertEquals("13-05-02", text(old, R.id.hot_note_time));
		assertTrue(host.texts(old).contains("[编辑部:]"));
		// a note on 不看手机的一周 (charging, unpaid): its article opens behind the paywall
		host.click(R.id.note_item_back);
		NoteListActivity hotAgain = host.waitFor(NoteListActivity.class);
		// The note on a charging article of an unpaid issue opens the article behind
		// PayWallActivity rather than ContentActivity.
		tapRow(hotAgain, row(hotAgain, "我们请五位读者关掉手机七天"), "我们请五位读者关掉手机七天");
		CommentActivity charging = host.waitFor(CommentActivity.class);
		assertEquals("查看原文:《不看手机的一周》", text(charging, R.id.hot_note_article));
		host.click(R.id.hot_note_article);
		host.waitFor(PayWallActivity.class);
		// back shows that note's comments again
		host.click(R.id.pcontent_back);
		assertEquals("查看原文:《不看手机的一周》", text(host.waitFor(CommentActivity.class), R.id.hot_note_article));
		// Removes the note this test created as member 2, so it no longer appears among article
		// 1062's notes.
		api("note/remove", "{\"member_id\":\"2\",\"note_id\":\"" + saved.getId() + "\"}");
	}

	/** Opens one of the last four entries of the left menu, counted from its end. */
	private void menu(int fromEnd) {
		// The left menu has to be opened first so that its list is on screen; pos = count -
		// fromEnd, and a freshly drawn row is clicked before pump() lets the next screen start.
		host.click(R.id.bt_left);
		ListView left = (ListView) host.top().findViewById(R.id.left_list);
		int pos = left.getCount() - fromEnd;
		left.performItemClick(left.getAdapter().getView(pos, null, left), pos, pos);
		host.pump();
	}

	private void openArticle(MainActivity home, String id) {
		// Scans the home list for a ContentItem whose article id matches; other kinds of rows,
		// such as headers, fail the instanceof check and are skipped.
		ListView list = (ListView) home.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ContentItem && ((ContentItem) item).getArticle().getId().equals(id)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				host.pump();
				return;
			}
		}
		// Reached only when no row holds the article, so the test fails naming the id.
		throw new AssertionError("no article " + id);
	}

	/** The grid's row showing a note with that content, drawn by the grid's adapter. */
	private View row(NoteListActivity a, String content) {
		GridView grid = (GridView) a.findViewById(R.id.grid_note);
		// The grid has no adapter until the notes arrive, so the scan waits for one.
		host.waitUntil("the notes", () -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each row is drawn fresh with no recycled view, and its note_content text must equal
			// the content exactly.
			View row = grid.getAdapter().getView(i, null, grid);
			if (text(row, R.id.note_content).equals(content)) {
				return row;
			}
		}
		// The failure message includes every text on the screen, which shows which notes were
		// listed.
		throw new AssertionError("no note " + content + ": " + host.texts(a));
	}

	private void tapRow(NoteListActivity a, View row, String content) {
		GridView grid = (GridView) a.findViewById(R.id.grid_note);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Matches on the adapter's Note content rather than on the view; if no item matches,
			// the method returns without clicking.
			if (((Note) grid.getAdapter().getItem(i)).getContent().equals(content)) {
				grid.performItemClick(row, i, i);
				host.pump();
				return;
			}
		}
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.note_pager);
	}

	/** The page the pager is on (or scrolling to). */
	private static View current(Activity a) {
		return page(a, 0);
	}

	/** The page laid out that many pages after the current one. */
	private static View page(Activity a, int after) {
		ViewPager p = pager(a);
		for (int i = 0; i < p.getChildCount(); i++) {
			// Pages sit side by side, each one pager-width wide, so page i starts at i times the
			// width. For example, with a width of 480, current item 2 and after 1, the page sought
			// has a left edge of 1440.
			if (p.getChildAt(i).getLeft() == (p.getCurrentItem() + after) * p.getWidth()) {
				return p.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}

	private void tap(View v) {
		// performClick() returns false when the view has no click listener, so the assert catches
		// a tap that did nothing.
		assertTrue(v.performClick());
		host.pump();
	}

	private static String text(Activity a, int id) {
		// Searches the activity's whole decor view, so views anywhere in the window are found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Note find(ArrayList<Note> notes, String content) {
		for (Note n : notes) {
			if (n.getContent().equals(content)) {
				return n;
			}
		}
		return null;
	}

	private static ArrayList<Note> myNotes() {
		// Lists member "1"'s notes as the server holds them now, independent of what the app
		// shows.
		return JsonUtils.parseJson(api("note/nlist", "{\"member_id\":\"1\"}"), NotesResult.class).getResource().getNotes();
	}

	private static ArrayList<Note> articleNotes(String article) {
		return JsonUtils.parseJson(api("note/articleNotes", "{\"article_id\":\"" + article + "\"}"), NoteHotResult.class).getResource();
	}

	private static Note view(String note) {
		return JsonUtils.parseJson(api("note/view", "{\"note_id\":\"" + note + "\"}"), CommentResult.class).getResource().getNote();
	}

	private static String api(String op, String json) {
		try {
			return NetUtils.getStringByPost(json, "http://app.magazine.example/api/" + op);
		} catch (IOException e) {
			// An IOException becomes an AssertionError, so a failed request fails the test instead
			// of being declared by every caller.
			throw new AssertionError(e);
		}
	}
}
