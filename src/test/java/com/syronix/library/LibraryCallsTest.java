/*
 * Calls library helpers directly, with a bare Activity from Robolectric as their Context and host,
 * after TestHost.start() prepares each test. Share and HTTP calls go to StandInServer at the
 * addresses read from Global. The share SDK's outcome is read back from Robolectric's captured
 * log, not from a return value. The other tests check helpers with worked inputs: countdown
 * digits, distance labels, date parsing, bitmap scaling and rotation, the QR encoder, the local
 * SQLite helper, network availability, and the dial and browse intents.
 */
package com.syronix.library;

import static com.syronix.TestHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syronix.TestHost;
import com.syronix.dao.BaseProvider;
import com.syronix.library.db.DBHelper;
import com.syronix.library.ui.utils.CommonUtils;
import com.syronix.library.ui.utils.DistanceUtil;
import com.syronix.library.ui.utils.LimitDateUtil;
import com.syronix.library.ui.utils.MobileUtil;
import com.syronix.library.ui.utils.ShareUtil;
import com.syronix.library.utils.DateHelper;
import com.syronix.library.utils.HttpHelper;
import com.syronix.logics.UserLogic;
import com.syronix.standin.StandInServer;
import com.syronix.utils.Global;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The library's public calls that no screen makes yet, as a caller makes them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	/**
	 * A plain Activity with no layout of its own, rebuilt before every test, used as the Context
	 * and as the host whose dialogs and started intents are inspected.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		// Started before the activity is built; every test reads its server addresses from Global
		// only after this.
		TestHost.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** What the WeChat SDK logs when it can't hand a request to WeChat (none is installed here). */
	private static int sdkRefusals() {
		int n = 0;
		// Only ERROR entries whose message starts with "sendReq failed" are counted, and other
		// lines under the same tag are ignored, so each refused request adds exactly one.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
			n += item.type == Log.ERROR && item.msg.startsWith("sendReq failed") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void shareDialogSendsTheWebPageToAFriendOrTheTimeline() {
		String image = Global.getBaseUrl() + "/files/course/c1.png";
		// The whole share runs once per target button, because clicking a button dismisses the
		// dialog and the next pass needs a fresh one.
		for (int button : new int[] {R.id.weixinFriend, R.id.weixinCircle}) {
			ShareUtil.weixinShare(() -> activity, "番茄高产栽培技术", "从育苗到采收", Global.getBaseUrl() + "/index.php?id=a1", image);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// Taken before the click so that the await waits for one new refusal from this button,
			// not one left over from the previous pass.
			int before = sdkRefusals();
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			// the thumbnail is fetched from the stand-in, then the request reaches the SDK
			await(() -> sdkRefusals() == before + 1);
		}
	}

	@Test
	public void qrImageEncodesTheUrl() throws Exception {
		String url = Global.getBaseUrl() + "/课程?id=c1";
		Bitmap qr = ShareUtil.createQRImage(activity, url);
		int w = qr.getWidth();
		// Only the width is checked, against half the default display width; the height is read
		// back from the bitmap itself.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 2, w);
		int[] pixels = new int[w * qr.getHeight()];
		qr.getPixels(pixels, 0, w, 0, 0, w, qr.getHeight());
		// ZXing reads the ARGB pixels back and binarises them, so the decoded text must match the
		// URL exactly, including its non-ASCII path.
		BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, qr.getHeight(), pixels)));
		assertEquals(url, new QRCodeReader().decode(read).getText());
		// An empty URL gives null instead of a bitmap.
		assertNull(ShareUtil.createQRImage(activity, ""));
	}

	@Test
	public void dbHelperCreatesItsTableOnFirstOpen() {
		SQLiteDatabase db = new DBHelper(activity, null).getWritableDatabase();
		assertTrue(activity.getDatabasePath("aldlocal.db").exists());
		Cursor columns = db.rawQuery("PRAGMA table_info(posLocalInfo)", null);
		assertEquals(13, columns.getCount());
		columns.close();
		db.close();
	}

	@Test
	public void countdownDistanceAndDates() {
		// 3725 s is 1 h 2 min 5 s, and it comes back as six digits, two each for hours, minutes
		// and seconds: 0 1, 0 2, 0 5.
		assertArrayEquals(new String[] {"0", "1", "0", "2", "0", "5"}, LimitDateUtil.parseDate(3725));
		// 363599 s is 100 h 59 min 59 s, but the result reads 99:59:59, so hours beyond two digits
		// are held at 99.
		assertArrayEquals(new String[] {"9", "9", "5", "9", "5", "9"}, LimitDateUtil.parseDate(100 * 3600 + 3599));
		// 90061 = 86400 + 3600 + 60 + 1, so one day, one hour, one minute and one second.
		assertEquals("1天1时1分1秒", LimitDateUtil.parseDate2(90061));
		// 999.5 m rounds to a whole 1000 and stays in metres.
		assertEquals("1000m", DistanceUtil.calculate("999.5"));
		// 1250 m is 1.25 km, which is shown with one decimal as 1.3.
		assertEquals("1.3km", DistanceUtil.calculate("1250"));
		assertEquals("2015-03-02 08:30", DateHelper.toDateString(DateHelper.toDate("2015-03-02 08:30"), "yyyy-MM-dd HH:mm"));
		// The T-separated form parses as well as the space-separated one. Below, 08:30:15.123 at
		// -09:30 is 18:00:15.123 UTC on the same day, which is 1425319215123 ms since the epoch.
		assertEquals("2015-03-02 08:30:15", DateHelper.toDateString(DateHelper.toDate("2015-03-02T08:30:15"), "yyyy-MM-dd HH:mm:ss"));
		// the zone is kept, not dropped by the pattern without it
		assertEquals(1425319215123L, DateHelper.toDate("2015-03-02T08:30:15.123-0930").getTime());
		// Text that is not a date gives null, and formatting a null date gives an empty string.
		assertNull(DateHelper.toDate("明天"));
		assertEquals("", DateHelper.toDateString(null, "yyyy"));
	}

	@Test
	public void imagesShrinkTurnAndEncode() {
		Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		// Scaling 2000x1000 into an 800x800 box uses a factor of 0.4, so the result is 800x400;
		// with a 90-degree turn it becomes 400x800, which is the height of 800 checked next.
		Bitmap scaled = CommonUtils.ImageScale(wide, 800, 800);
		assertEquals(800, scaled.getWidth());
		assertEquals(400, scaled.getHeight());
		assertEquals(800, CommonUtils.ImageScale(wide, 800, 800, 90).getHeight());
		Bitmap small = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		// A bitmap that already fits the box comes back as the same instance and is not enlarged.
		assertSame(small, CommonUtils.ImageScale(small, 800, 800));
		// Turning 100x50 by 90 degrees swaps the sides to 50x100.
		assertEquals(100, CommonUtils.ImageRotate(small, 90).getHeight());
		// With true the source is recycled after compressing, as the next line checks, so small
		// must not be drawn afterwards.
		byte[] png = CommonUtils.bmpToByteArray(small, true);
		assertTrue(small.isRecycled());
		assertEquals(100, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
	}

	@Test
	public void networkNeedsWifiOrMobile() {
		// Robolectric's default connectivity reports an active network.
		assertTrue(CommonUtils.isNetworkAvailable(activity));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both wifi and mobile are marked disconnected before the check is expected to fail.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
					NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(CommonUtils.isNetworkAvailable(activity));
	}

	@Test
	public void dialerAndBrowser() {
		// MobileUtil is given a supplier of the activity, not the activity itself.
		MobileUtil mobile = new MobileUtil(() -> activity);
		mobile.callPhone("13800000000");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		mobile.startIE("http://127.0.0.1/index.php");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/index.php", view.getDataString());
	}

	@Test
	public void rawPostsReachTheServer() throws Exception {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		// The JSON string is sent as the body with the given headers, and the server's reply text
		// is returned.
		assertEquals("申请已提交", new HttpHelper().executeHttpPost1(Global.getJBaseUrl() + "applyForExpertServlet",
				"{\"mobile\":\"13800000000\",\"address\":\"广州\"}", null, headers));
		// the body goes as its UTF-8 bytes: a name outside the basic plane arrives as typed
		String newMobile = TestHost.newMobile();
		// Requests a code first, so that StandInServer has one to give back through sentCode for
		// this mobile.
		new UserLogic().getValidateCode(newMobile, 1);
		String user = new HttpHelper().executeHttpPost1(Global.getJBaseUrl() + "registerServlet", new JSONObject().put("userName", "李🌾")
				.put("password", "pw1").put("mobile", newMobile).put("validateCode", StandInServer.sentCode(newMobile, 1)).toString(), null, headers);
		// The reply is the registered user's JSON, so the four-byte character is checked in what
		// the server stored.
		assertTrue(user, user.contains("\"name\":\"李🌾\""));
		// Returns the mobile of the logged-in user; the token used below is read from Global after
		// this call.
		String mobile = TestHost.logIn();
		// the body as given, to the default base URL, with the token
		String reply = new BaseProvider() {
			String send() throws Exception {
				// Sends an empty body together with the token; the reply must name the logged-in
				// mobile.
				return postString("/service/getUserByToken.json", "", Global.getToken());
			}
		}.send();
		assertTrue(reply, reply.contains("\"mobile\":\"" + mobile + "\""));
	}
}
