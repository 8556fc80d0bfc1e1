/*
 * Covers code that is reached without navigating: two screens built directly with Robolectric
 * controllers and taken through their lifecycle, BusinessDataService requests whose outcome shows
 * only as a toast, and the application's notification helpers. The requests finish later, so each
 * toast text is polled; the server's state is then checked by posting straight to the API with
 * NetUtils and parsing the reply with JsonUtils.
 */
package com.pelvotix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.host.Host;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.serverdata.Note;
import com.pelvotix.android.serverdata.NotesResult;
import com.pelvotix.android.serverdata.Report;
import com.pelvotix.android.ui.LoadingActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.ShelfActivity;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Screens nothing starts; requests and notifications without a screen. */
@RunWith(RobolectricTestRunner.class)
public class PlainTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void loadingAndShelfScreensShowTheirLayouts() {
		// setup() takes each screen through create, start and resume. The texts are read before
		// the controllers pause, stop and destroy the screens.
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
		ActivityController<ShelfActivity> shelf = Robolectric.buildActivity(ShelfActivity.class).setup();
		String shown = host.texts(loading.get()) + host.texts(shelf.get());
		loading.pause().stop().destroy();
		shelf.pause().stop().destroy();
		// host.texts renders each text as " [text]", and the two results are joined in order,
		// loading screen first.
		assertEquals(" [正在加载…] [我的书架]", shown);
	}

	@Test
	public void noteRequestsFeedbackAndNotificationsWithoutAScreen() {
		host.launch();
		host.waitFor(MainActivity.class);
		String text = "早餐笔记" + System.nanoTime();
		// The fourth argument becomes the note's first comment, as the check on getCommentList
		// shows.
		BusinessDataService.note_add("1", text, "1063", "周末试试");
		host.waitUntil("收藏笔记成功！", () -> "收藏笔记成功！".equals(ShadowToast.getTextOfLatestToast()));
		Note added = mine(text);
		assertEquals("学会做一顿早餐", added.getArticleInfo().getTitle());
		assertEquals("周末试试", added.getCommentList().get(0).getContent());
		// someone else's note cannot be removed
		BusinessDataService.note_remove("1", "2");
		host.waitUntil("删除失败！", () -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(api("note/view", "{\"note_id\":\"2\"}").contains("\"success\""));
		BusinessDataService.note_remove("1", added.getId());
		host.waitUntil("删除成功！", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful removal, mine() finds no note with that content and returns null.
		assertNull(mine(text));
		BusinessDataService.sendFeedback(new Report("字可以再大一点", "reader@example.com", "1"));
		host.waitUntil("反馈信息成功！", () -> "反馈信息成功！".equals(ShadowToast.getTextOfLatestToast()));

		MerryApplication app = MerryApplication.getInstance();
		ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Two notifications are posted, but the shadow then holds only one, the second, under id
		// 1.
		app.addNotification("新刊到了", "城市生活", "2013年秋季刊", MainActivity.class);
		app.addNotification("下载完成", "城市生活", "2013年秋季刊已下载", MainActivity.class);
		assertEquals(1, shown.size());
		assertEquals("下载完成", shown.getNotification(1).tickerText.toString());
		// cancelNotification() leaves the manager with no notifications.
		app.cancelNotification();
		assertEquals(0, shown.size());
	}

	private static Note mine(String content) {
		// Fetches member "1"'s notes and returns the first one whose content is equal, or null if
		// there is none.
		String json = api("note/nlist", "{\"member_id\":\"1\"}");
		for (Note n : JsonUtils.parseJson(json, NotesResult.class).getResource().getNotes()) {
			if (n.getContent().equals(content)) {
				return n;
			}
		}
		return null;
	}

	private static String api(String op, String json) {
		try {
			return NetUtils.getStringByPost(json, "http://app.magazine.example/api/" + op);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
