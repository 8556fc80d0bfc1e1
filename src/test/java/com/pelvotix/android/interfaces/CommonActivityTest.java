package com.pelvotix.android.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvotix.android.logic.MainService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.ui.comment.NoteListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A screen is registered for results while it lives, and asks for its data (init) once, after its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
	private final int queued = MainService.allTask.size();

	@After
	public void dropQueued() {
		while (MainService.allTask.size() > queued) {
			MainService.allTask.remove(MainService.allTask.size() - 1);
		}
	}

	@Test
	public void registeredFromCreateToDestroyAndInitOnceAfterOnCreate() {
		ActivityController<NoteListActivity> c = Robolectric.buildActivity(NoteListActivity.class).create();
		NoteListActivity screen = c.get();
		assertTrue(MainService.allActivity.contains(screen));
		// the screen's onCreate has run, its init (the hot notes request) not yet
		assertEquals(queued, MainService.allTask.size());
		c.start().postCreate(null).resume().visible();
		assertEquals(queued + 1, MainService.allTask.size());
		assertEquals(TaskType.TS_NOTE_HOT, MainService.allTask.get(queued).getTaskID());
		c.pause().stop().restart().start().resume();
		assertEquals(queued + 1, MainService.allTask.size());
		c.pause().stop().destroy();
		assertFalse(MainService.allActivity.contains(screen));
	}
}
