package com.syronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syronix.dao.JWeatherProvider;
import com.syronix.logics.UserLogic;
import com.syronix.models.Register;
import com.syronix.standin.StandInServer;
import com.syronix.utils.Global;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a device gives the app under Robolectric: the stand-in server, an ANDROID_ID; and waiting for the app's threads. */
public final class TestHost {
	private TestHost() {
	}

	/** Starts the stand-in (it points the app's settings at itself) and gives the device an ANDROID_ID, logged out. */
	public static void start() {
		// a new process: no weather cached from an earlier start
		try {
			Field cache = JWeatherProvider.class.getDeclaredField("Instance");
			cache.setAccessible(true);
			cache.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// the application read the device id before it was set: read it again, as at a start
		Global.loadAppInformation(app);
		Global.setLoginUser(null);
	}

	/** A mobile number that no user has yet. */
	public static String newMobile() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** Registers a new user and logs in through UserLogic, as RegisterFragment does; returns the mobile (password "pw1"). */
	public static String logIn() throws Exception {
		UserLogic users = new UserLogic();
		String mobile = newMobile();
		users.getValidateCode(mobile, 1);
		Register data = new Register();
		data.setUserName("李四");
		data.setPassword("pw1");
		data.setMobile(mobile);
		data.setValidateCode(StandInServer.sentCode(mobile, 1));
		users.register(data);
		users.login(mobile, "pw1", true);
		return mobile;
	}

	/** Runs the main looper until the condition holds (30 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity that from asked for last, after checking that it is of this class. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The list's own adapter (XListView and list headers wrap it). */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Points the app's base URLs at a loopback port where nothing listens: every request fails (start() points them back). */
	public static void offline() {
		Global.setBaseUrl("http://127.0.0.1:1");
		Global.setJBaseUrl("http://127.0.0.1:1/app/");
	}

	/** Holds the app's AsyncTasks (they run one at a time) until the latch is counted down. */
	public static CountDownLatch holdTasks() {
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		return hold;
	}

	/** Waits until the AsyncTasks started so far have finished, their results shown. */
	public static void settle() {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		await(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
