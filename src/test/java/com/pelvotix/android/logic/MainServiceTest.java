/*
 * Checks how `MainService` delivers a finished task's result. `BusinessDataService` calls append a
 * `Task` to the static `MainService.allTask` list. `runLast()` takes the newest task, runs it with
 * `doTask` and idles the main looper. The registered screen in the static `allActivity` list then
 * receives `refresh(type, payload or error text, code)`. The screens are `Probe` subclasses named
 * after app screens, since the service picks the target by class name. Both lists are static, so
 * each test removes the probes it added.
 */
package com.pelvotix.android.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvotix.android.host.Backend;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.serverdata.AppVersionResult;
import com.pelvotix.android.serverdata.CommentResult;
import com.pelvotix.android.serverdata.NoteHotResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How MainService runs a task and hands its result to the screen the task belongs to. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
	/** A registered screen that records what refresh hands it; the class name is what MainService matches. */
	public static class Probe extends CommonActivity {
		/**
		 * Each `refresh` call's argument array is kept as is. Index 0 is the task type, 1 the
		 * payload or error text, and 2 the status code.
		 */
		final List<Object[]> got = new ArrayList<Object[]>();

		public void initViews() {
		}

		public void init() {
		}

		public void refresh(Object... param) {
			got.add(param);
		}
	}

	public static class CommentActivity extends Probe {
	}

	public static class NoteListActivity extends Probe {
	}

	public static class LoginActivity extends Probe {
	}

	public static class MainSettingActivity extends Probe {
	}

	public static class SettingActivity extends Probe {
	}

	/**
	 * `get()` returns the service without running any lifecycle method, so tasks run only when
	 * `runLast()` calls `doTask`.
	 */
	private final MainService service = Robolectric.buildService(MainService.class).get();
	private final List<Probe> probes = new ArrayList<Probe>();

	@After
	public void unregister() {
		// Only this test's probes are removed, which leaves any other entries in the shared static
		// list in place.
		MainService.allActivity.removeAll(probes);
	}

	private <T extends Probe> T register(T p) {
		probes.add(p);
		MainService.allActivity.add(p);
		return p;
	}

	/** Runs the task last queued, as the worker does, and delivers its result. */
	private Task runLast() {
		Backend.start();
		// The newest entry is the task queued by the service call made just before.
		Task t = MainService.allTask.get(MainService.allTask.size() - 1);
		service.doTask(t);
		// Results are handed on through the main looper, so it is idled before the probes are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// `doTask` must take the finished task off the queue, whatever the outcome.
		assertFalse(MainService.allTask.contains(t));
		return t;
	}

	@Test
	public void successGoesToTheNamedScreenWith200AndThePayload() {
		CommentActivity comment = register(new CommentActivity());
		NoteListActivity list = register(new NoteListActivity());
		BusinessDataService.note_view("1");
		runLast();
		assertEquals(1, comment.got.size());
		assertEquals(TaskType.TS_NOTE_VIEW, comment.got.get(0)[0]);
		// A success arrives as [type, parsed result object, 200].
		assertEquals(200, comment.got.get(0)[2]);
		assertEquals("一条老胡同里开出了六家咖啡馆", ((CommentResult) comment.got.get(0)[1]).getResource().getNote().getContent());
		assertTrue(list.got.isEmpty());
		BusinessDataService.note_hot("0", "3");
		runLast();
		assertEquals(TaskType.TS_NOTE_HOT, list.got.get(0)[0]);
		assertEquals(3, ((NoteHotResult) list.got.get(0)[1]).getResource().size());
		assertEquals(200, list.got.get(0)[2]);
		// The hot-notes result went only to the note list. The comment screen still holds its
		// single earlier delivery.
		assertEquals(1, comment.got.size());
	}

	@Test
	public void aServerErrorGives404AndTheErrorText() {
		CommentActivity comment = register(new CommentActivity());
		LoginActivity login = register(new LoginActivity());
		BusinessDataService.note_comment("1", "no-such-note", "好文");
		runLast();
		BusinessDataService.note_view("no-such-note");
		runLast();
		// A server error arrives as [type, error description text, 404] instead of a parsed
		// object.
		assertArrayEquals(new Object[] { TaskType.TS_NOTE_COMMENT, "笔记不存在", 404 }, comment.got.get(0));
		assertArrayEquals(new Object[] { TaskType.TS_NOTE_VIEW, "笔记不存在", 404 }, comment.got.get(1));
		BusinessDataService.login("reader@example.com", "000000");
		runLast();
		assertArrayEquals(new Object[] { TaskType.TS_USER_LOGIN, "邮箱或密码错误", 404 }, login.got.get(0));
	}

	@Test
	public void aTaskWithNoCaseIsRemovedAndDeliversNothing() {
		CommentActivity comment = register(new CommentActivity());
		LoginActivity login = register(new LoginActivity());
		BusinessDataService.wlogin("sina", "3001");
		runLast();
		// Neither registered screen receives anything for a task type that has no delivery case.
		assertTrue(comment.got.isEmpty());
		assertTrue(login.got.isEmpty());
	}

	@Test
	public void screensMatchBySubstringOfTheClassNameFirstRegisteredFirst() {
		MainSettingActivity main = register(new MainSettingActivity());
		SettingActivity setting = register(new SettingActivity());
		// Both probes contain "SettingActivity" in their class names, and the one registered first
		// wins, even for the exact name of the other.
		assertSame(main, MainService.getActivityByName("SettingActivity"));
		assertSame(main, MainService.getActivityByName("MainSettingActivity"));
		assertNull(MainService.getActivityByName("AboutActivity"));
		BusinessDataService.appLatestVersion();
		runLast();
		assertEquals("2", ((AppVersionResult) main.got.get(0)[1]).getResource().getVersion_code());
		assertTrue(setting.got.isEmpty());
		MainService.allActivity.remove(main);
		// With the first match removed, the lookup falls through to the next registered screen.
		assertSame(setting, MainService.getActivityByName("SettingActivity"));
	}
}
