/*
 * Drives the app's screens under Robolectric against StandInServer: the splash and guide, the
 * tabbed home, the older grid home and the back-to-exit path. Time is advanced by idling the main
 * looper, and network results are waited for with await. Location is faked in two places. The
 * LocationManager shadow supplies fixes, and DeviceGeocoder, installed as a shadow through
 * @Config, returns whatever address list a test puts in its static field.
 */
package com.syronix.nongcaibao;

import static com.syronix.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.syronix.TestHost;
import com.syronix.library.utils.HttpHelper;
import com.syronix.standin.StandInServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (splash, guide), the home tabs and the home dashboard, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.DeviceGeocoder.class)
public class HomeTest {

	/** The device's geocoder: every Geocoder answers with the address given here. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Empty by default, so reverse geocoding finds no address until a test sets one.
		 */
		static List<Address> addresses = Collections.emptyList();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return addresses;
		}
	}

	@Before
	public void setUp() {
		TestHost.start();
		// Version 1 keeps the splash's update check from showing the dialog that version 2 brings
		// up in aNewerVersionHoldsTheSplashWithTheUpdateDialog.
		StandInServer.setVersion(1);
	}

	/** Starts the splash, lets its 3 s pass and returns what it started. */
	private static Intent startApp() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds of looper time let the splash's timer fire; getNextStartedActivity then
		// gives the intent it started, or null if nothing was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity();
	}

	private static HomeTabsActivity home() {
		HomeTabsActivity home = Robolectric.buildActivity(HomeTabsActivity.class).setup().get();
		// Runs the work posted during setup before the test reads any views.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static void tab(HomeTabsActivity home, int index) {
		// index counts the tab widget's children from 0; idling afterwards lets the chosen tab's
		// content attach.
		home.getFragmentTabHost().getTabWidget().getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartShowsTheGuideThenTheHomeAndASecondStartGoesHome() {
		Intent guide = startApp();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		// Built with the splash's own intent, as it would be started.
		Activity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
		activity.findViewById(R.id.iv_start).performClick();
		assertEquals(HomeTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The guide finishes itself after starting the home.
		assertTrue(activity.isFinishing());

		// A second start within the same test goes straight home, because the guide has already
		// been seen.
		assertEquals(HomeTabsActivity.class.getName(), startApp().getComponent().getClassName());
	}

	@Test
	public void aNewerVersionHoldsTheSplashWithTheUpdateDialog() {
		StandInServer.setVersion(2);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The dialog appears only after the version check's network reply, so it is awaited before
		// the looper is advanced.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// While the dialog is showing, three seconds pass without the splash starting anything.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// "later" on a first start goes on to the guide, as the splash's own timer does
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsTheWeatherAndArticlesForTheDeviceLocation() throws Exception {
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// The network provider is enabled and given a last known location at 22.54, 113.93, so the
		// home has a location as soon as it starts.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(113.93);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("深圳市");
		address.setSubLocality("南山区");
		// The address's locality 深圳市 is shown without its trailing 市, as asserted below.
		DeviceGeocoder.addresses = Collections.singletonList(address);

		HomeTabsActivity home = home();
		final ViewGroup articles = (ViewGroup) home.findViewById(R.id.recommandListView);
		final TextView weather = (TextView) home.findViewById(R.id.weather);
		// The article list and the weather fill in from separate server replies, so both are
		// awaited.
		await(() -> articles.getChildCount() > 0 && weather.getText().length() > 0);
		assertEquals("深圳", ((TextView) home.findViewById(R.id.txtv_location)).getText().toString());
		assertEquals("阵雨", weather.getText().toString());
		assertEquals("27℃", ((TextView) home.findViewById(R.id.temperature)).getText().toString());
		assertEquals(3, articles.getChildCount());
		assertEquals("春季番茄育苗要点", ((TextView) articles.getChildAt(0).findViewById(R.id.title_view)).getText().toString());

		articles.getChildAt(0).performClick();
		// Clicking the first article starts WebHostActivity, which loads that article's page by
		// its id.
		Intent read = shadowOf(home).getNextStartedActivity();
		assertEquals(WebHostActivity.class.getName(), read.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(WebHostActivity.class, read).setup().get();
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/index.php?m=content&id=a1&a=show"));

		// 更多 > opens the articles' site, whose home links each of its articles to the article's page
		home.findViewById(R.id.planting_title).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(AgrWebActivity.class.getName(), more.getComponent().getClassName());
		Activity site = Robolectric.buildActivity(AgrWebActivity.class, more).setup().get();
		// The site's home URL is the one AgrWebActivity loaded into its WebView.
		URL siteHome = new URL(shadowOf((android.webkit.WebView) site.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("http://www.agrisite.example/", siteHome.toString());
		HttpHelper browser = new HttpHelper();
		// Each link on the site's home is matched for its href and its text; the href's &amp; is
		// unescaped before it is resolved against the home URL.
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">([^<]+)</a>").matcher(browser.executeHttpGet(siteHome.toString(), null, null));
		List<String> titles = new ArrayList<>();
		while (link.find()) {
			titles.add(link.group(2));
			String article = browser.executeHttpGet(new URL(siteHome, link.group(1).replace("&amp;", "&")).toString(), null, null);
			// Each linked page must carry its own title as its h1.
			assertTrue(article, article.contains("<h1>" + link.group(2) + "</h1>"));
		}
		assertEquals(Arrays.asList("春季番茄育苗要点", "柑橘保花保果措施", "水稻秧田管理"), titles);
	}

	/**
	 * Sets the address the geocoder will return before the fix is delivered, so the city shown
	 * belongs to this fix.
	 */
	private static void fix(LocationManager locations, String province, String place, double latitude) {
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(place);
		DeviceGeocoder.addresses = Collections.singletonList(address);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(113.93);
		// Stamps the fix with the current elapsed-realtime clock.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(fix);
	}

	@Test
	public void aLaterFixShowsItsCityAndWeatherUntilTheHomeCloses() {
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// No last known location is set here, so the home starts without a fix.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ActivityController<HomeTabsActivity> controller = Robolectric.buildActivity(HomeTabsActivity.class).setup();
		HomeTabsActivity home = controller.get();
		TextView city = (TextView) home.findViewById(R.id.txtv_location);
		TextView weather = (TextView) home.findViewById(R.id.weather);
		await(() -> weather.getText().length() > 0);
		// With no fix, the city reads 定位失败 and the weather shown is the default city's.
		assertEquals("定位失败", city.getText().toString());
		assertEquals("多云", weather.getText().toString());

		// the first fix comes after the default city's weather
		fix(locations, "广东省", "深圳市", 22.54);
		await(() -> "阵雨".equals(weather.getText().toString()));
		assertEquals("深圳", city.getText().toString());

		// a county's address has no 市
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		// Two minutes of looper time have passed since the first fix; the county name is shown
		// whole, since there is no 市 to drop.
		fix(locations, "广东省", "惠东县", 22.98);
		// Idling delivers this fix; only the city is checked here, so no server reply is awaited.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("惠东县", city.getText().toString());

		controller.destroy();
		// Destroying the home removes every location listener it registered.
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void theOldHomeGridOpensItsScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.findViewById(R.id.function_icon_grid_view);
		// performItemClick takes the child view, its position and its id; here the position and
		// the id are equal.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(PlantSchoolActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// 专家诊室 opens the chat tab (交流) and 个人中心 the me tab (我的)
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The started activity is told which tab to open through the int extra type.
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
	}

	@Test
	public void chatTabOffersTheChatAppAndDownloadsItFromTheStandIn() throws Exception {
		HomeTabsActivity home = home();
		tab(home, 3);
		// The chat tab shows a dialog offering the download, and its OK button starts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The download runs off the main thread, so the install intent is awaited.
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// An APK is a ZIP archive, and ZIP files begin with the bytes P and K; ISO-8859-1 maps
		// each byte to one char for the comparison.
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(new File(install.getData().getPath()))) {
			assertEquals(2, in.read(head));
		}
		assertEquals("PK", new String(head, "ISO-8859-1"));
	}

	@Test
	public void sellTabAndTheUnfinishedGridItemsTellTheUserToWait() {
		HomeTabsActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.function_icon_grid_view);
		// Grid item 3 only shows a toast and starts nothing.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals("正在完善，敬请期待", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// Clears the recorded toasts, so the next assertion sees the tab's own toast rather than
		// the grid's.
		ShadowToast.reset();
		tab(home, 2);
		assertEquals("正在完善，敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void meTabLoggedOutOffersLoginAndRegister() {
		HomeTabsActivity home = home();
		// Tab 4 is the me tab; with no user logged in, it shows its login and register buttons.
		tab(home, 4);
		View login = home.findViewById(R.id.login_button);
		assertTrue(login.isShown());
		assertTrue(home.findViewById(R.id.register_button).isShown());
		login.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Thrown instead of ending the JVM. */
	static class ExitCalled extends SecurityException {
	}

	@Test
	public void backTwiceOnARootTabExits() {
		HomeTabsActivity home = home();
		// The first back press only shows a warning and leaves the home open.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		SecurityManager before = System.getSecurityManager();
		// This manager allows every permission except exit, so the code under test and the restore
		// below can still run.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Turns System.exit into an exception that the catch below can detect.
				throw new ExitCalled();
			}
		});
		boolean exited = false;
		try {
			home.onBackPressed();
		} catch (ExitCalled e) {
			exited = true;
		} finally {
			// Restored in finally, so that later tests run without the exit-blocking manager.
			System.setSecurityManager(before);
		}
		assertTrue(exited);
		// Besides calling exit, the home is also finishing.
		assertTrue(home.isFinishing());
	}
}
