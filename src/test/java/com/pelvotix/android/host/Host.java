package com.pelvotix.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric, which only records what the app asks of the system: it launches the
 * launcher activity from the manifest, creates each service and activity the app starts, hands results back to
 * the activity that asked for them, runs the main looper and prints each screen it reaches.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> stack = new ArrayList<ActivityController<?>>();
	private final Map<Activity, Object[]> callers = new HashMap<Activity, Object[]>();
	private final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();
	/** Actions of the intents that only the system's own screens answer (settings and the like). */
	public final List<String> system = new ArrayList<String>();
	/** Every activity intent the app has started, in order. */
	public final List<Intent> started = new ArrayList<Intent>();
	private Activity shown;
	private int toasts;
	public boolean print = true;

	public Host() {
		Backend.start();
	}

	/** Starts the activity the manifest names as launcher and runs until the screens settle. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		start(main.setClassName(app, info.activityInfo.name), null, -1);
		pump();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** One turn of the system: started services and activities, finished activities, the main looper. */
	public void pump() {
		for (int turn = 0; turn < 20; turn++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = false;
			Intent it;
			while ((it = shadowOf(app).getNextStartedService()) != null) {
				String name = it.getComponent().getClassName();
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService(load(name, Service.class), it).create());
				}
				services.get(name).startCommand(0, 1);
				changed = true;
			}
			while ((it = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<?> s = services.remove(it.getComponent().getClassName());
				if (s != null) {
					s.destroy();
				}
			}
			while ((it = shadowOf(app).getNextStartedActivity()) != null) {
				started.add(it);
				if (it.getComponent() == null) {
					system.add(it.getAction());
					continue;
				}
				Activity from = top();
				int request = -1;
				if (from != null) {
					IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
					if (r != null && r.intent.filterEquals(it)) {
						request = shadowOf(from).getNextStartedActivityForResult().requestCode;
					}
				}
				start(it, from, request);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<?> c = stack.get(i);
				if (c.get().isFinishing()) {
					finish(c);
					changed = true;
				}
			}
			printToasts();
			if (!changed) {
				break;
			}
		}
		if (print && top() != null && top() != shown) {
			shown = top();
			System.out.println(screen(shown));
		}
	}

	/** Pumps until the condition holds (the app's worker thread and tasks run meanwhile); fails after 20 s. */
	public void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		pump();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; screen: " + screen(top()));
			}
			sleep(50);
			pump();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls) {
		waitUntil(cls.getSimpleName(), () -> cls.isInstance(top()));
		return (T) top();
	}

	/** Pumps for a while, for results that may or may not come. */
	public void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			sleep(50);
			pump();
		}
	}

	public void click(int id) {
		View v = top().findViewById(id);
		if (v == null || !v.performClick()) {
			throw new AssertionError("nothing to click: " + top().getResources().getResourceEntryName(id));
		}
		pump();
	}

	public void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	/** The texts the activity shows, in order. */
	public String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** The texts a view (a list row, say) shows, in order. */
	public String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	public String screen(Activity a) {
		return a == null ? "(no screen)" : "== " + a.getClass().getSimpleName() + ": " + texts(a);
	}

	/** Destroys every screen and service, so nothing of this run stays registered in the app's static lists. */
	/** Runs the steps with the magazine server out of reach: plain http goes to a proxy that nothing answers. */
	public void offline(Runnable steps) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			steps.run();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	public void close() {
		print = false;
		while (!stack.isEmpty()) {
			finish(stack.get(stack.size() - 1));
		}
		for (ServiceController<?> s : services.values()) {
			s.destroy();
		}
		services.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start(Intent it, Activity from, int request) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<?> c = Robolectric.buildActivity(load(it.getComponent().getClassName(), Activity.class), it);
		stack.add(c);
		if (from != null && request >= 0) {
			callers.put(c.get(), new Object[] {from, it});
		}
		c.setup();
	}

	private void finish(ActivityController<?> c) {
		boolean wasTop = c == stack.get(stack.size() - 1);
		stack.remove(c);
		Activity a = c.get();
		if (wasTop) {
			c.pause().stop();
		}
		c.destroy();
		Object[] caller = callers.remove(a);
		if (caller != null && stack.contains(controllerOf((Activity) caller[0]))) {
			shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		}
		if (wasTop && !stack.isEmpty()) {
			stack.get(stack.size() - 1).restart().start().resume();
		}
	}

	private ActivityController<?> controllerOf(Activity a) {
		for (ActivityController<?> c : stack) {
			if (c.get() == a) {
				return c;
			}
		}
		return null;
	}

	private void printToasts() {
		if (toasts < ShadowToast.shownToastCount()) {
			toasts = ShadowToast.shownToastCount();
			if (print) {
				System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			return (Class<? extends T>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
