/*
 * Runs UpdateManager's check against StandInServer with a server version one above the installed
 * version code, so the check finds an update. A main-looper Handler records each message code the
 * manager sends. The test waits for the first message, accepts the dialog, and follows the
 * download through to the installer intent.
 */
package com.syronix.library.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syronix.TestHost.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syronix.library.config.Configuration;
import com.syronix.library.ui.utils.CommonUtils;
import com.syronix.TestHost;
import com.syronix.standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash screen's update check against the stand-in's version file. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private static final String PACKAGE = "com.syronix.nongcaibao";
	/**
	 * Codes of the messages the manager sent to the handler, in the order they arrived.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	private Activity activity;
	/**
	 * Version code of the installed package, read once per test; the server's version is set
	 * relative to it.
	 */
	private int installed;

	@Before
	public void setUp() {
		TestHost.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		installed = CommonUtils.getCurrentVersionCode(activity, PACKAGE);
	}

	private void checkUpdate(String url) {
		// Bound to the main looper, so messages are handled on the thread where Robolectric runs
		// the UI.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		new UpdateManager(activity, handler).checkUpdate(url, PACKAGE);
		// Returns once at least one message has arrived; more may still follow.
		await(() -> !messages.isEmpty());
	}

	@Test
	public void newerVersionAsksThenDownloadsAndHandsTheApkToTheInstaller() {
		StandInServer.setVersion(installed + 1);
		checkUpdate(Configuration.UPDATE_PATH_NONGCAIBAO);
		// After the check there is exactly one message, with code 0.
		assertEquals(Arrays.asList(0), messages);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());

		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must exist and have content at the path in the intent's data URI.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// The download and the hand-off to the installer send no further message to the handler.
		assertEquals(Arrays.asList(0), messages);
	}
}
