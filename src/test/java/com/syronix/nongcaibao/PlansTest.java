/*
 * Drives the planting-plan and fertilizer screens end to end under Robolectric: each test builds
 * activities, clicks their views and follows the intents they start, checking toasts, dialogs,
 * texts and what CustomLogic reads back. The helpers chain the screens. next takes the next intent
 * an activity started and checks its target class, start builds and sets up that activity, tapRow
 * lays out an adapter view before clicking a row, and pickSpecies works the species popup.
 * SyronixApplicatoin.location is static and shared by every screen, so it is cleared before and
 * after each test. Checks that can only pass once a load has finished are handed to
 * TestHost.await.
 */
package com.syronix.nongcaibao;

import static com.syronix.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syronix.TestHost;
import com.syronix.fragments.TestSoilAndLeaf;
import com.syronix.logics.CustomLogic;
import com.syronix.models.Custom;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Planting plans and the fertilizer flow, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

	@Before
	public void setUp() {
		TestHost.start();
		// Cleared so the forms start without a device location unless a test sets one; the pest
		// test sets 22.5, 114.0 before building its form.
		SyronixApplicatoin.location = null;
	}

	@After
	public void tearDown() {
		// Cleared again so a location set here cannot reach a later test class that reads the same
		// static field.
		SyronixApplicatoin.location = null;
	}

	/** The custom-made tab → CustomHome → PlanMade → a high-output form; species, area, a new location; saved, then the success dialog. */
	@Test
	public void planRequestFromTheCustomMadeTabIsSaved() throws Exception {
		TestHost.logIn();
		// The "type" extra picks the tab HomeTabsActivity opens on; with 1, the next activity it
		// starts must be CustomHomeActivity.
		Activity tabs = Robolectric.buildActivity(HomeTabsActivity.class, new Intent().putExtra("type", 1)).setup().get();
		Activity home = start(CustomHomeActivity.class, next(tabs, CustomHomeActivity.class));
		// tv_sun only shows a toast and starts nothing, so the next intent taken from home is
		// still the one that tv_custom_solution starts.
		home.findViewById(R.id.tv_sun).performClick();
		assertEquals("日照监测功能正在建设中", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.tv_custom_solution).performClick();
		Activity menu = start(PlanMadeActivity.class, next(home, PlanMadeActivity.class));
		menu.findViewById(R.id.high_output).performClick();
		Intent formIntent = next(menu, HowPlantActivity.class);
		// high_output hands type 3 to the form, and the same number comes back from the saved plan
		// below.
		assertEquals(3, formIntent.getIntExtra("type", 0));
		Activity form = start(HowPlantActivity.class, formIntent);
		assertEquals("高产量", text(form, R.id.title_name));
		// setUp left the location null, yet this address shows; after relocating it must be
		// replaced by the address LocationActivity returns.
		assertEquals("广东省深圳市南山区", text(form, R.id.tv_location));

		pickSpecies(form, "蔬菜", "黄瓜");
		assertEquals("黄瓜", text(form, R.id.show_name));
		((EditText) form.findViewById(R.id.plant_area)).setText("2.5");

		// 重新定位：LocationActivity 取设备的位置后返回
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Permission, an enabled network provider and a last-known fix of 23.125, 113.375 give
		// LocationActivity a position to return; both numbers are checked on the saved plan.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(23.125, 113.375));
		form.findViewById(R.id.relocation).performClick();
		Intent relocate = next(form, LocationActivity.class);
		Activity locate = start(LocationActivity.class, relocate);
		// btn_commit finishes with RESULT_OK and extras holding the latitude as a string and an
		// address.
		locate.findViewById(R.id.btn_commit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(locate).getResultCode());
		Intent located = shadowOf(locate).getResultIntent();
		assertEquals("23.125", located.getStringExtra("latitude"));
		// The result is fed back against the same intent that was started, as onActivityResult
		// would get it, so the form takes the new address.
		shadowOf(form).receiveResult(relocate, Activity.RESULT_OK, located);
		assertEquals(located.getStringExtra("address"), text(form, R.id.tv_location));

		form.findViewById(R.id.get_plan).performClick();
		// The save finishes after the click, so the test waits for the dialog that holds i_konw
		// rather than the latest dialog.
		Dialog success = awaitSuccessDialog();
		// The plan just saved is expected at index 0 of the user's list.
		Custom saved = new CustomLogic().getCustomListByUser().get(0);
		assertEquals(3, saved.getType());
		assertEquals("黄瓜", saved.getSpeciesName());
		// The area typed as "2.5" is stored as a float, hence the tolerance.
		assertEquals(2.5f, saved.getArea(), 0.001f);
		assertEquals(located.getStringExtra("address"), saved.getAddress());
		assertEquals(23.125f, saved.getLat(), 0.001f);
		assertEquals(113.375f, saved.getLon(), 0.001f);
		// Closing the success dialog also finishes the form.
		success.findViewById(R.id.i_konw).performClick();
		assertTrue(form.isFinishing());
	}

	/** The form's checks in order: not logged in → the login dialog; then no species; then no area. Nothing is saved. */
	@Test
	public void planFormChecksLoginThenSpeciesThenArea() throws Exception {
		// No TestHost.logIn has happened yet, so the login check comes before any field check.
		Activity form = start(HowPlantActivity.class, new Intent().putExtra("type", 1));
		form.findViewById(R.id.get_plan).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", shadowOf(login).getTitle());
		// The negative button leads to LoginActivity; the start can come after the click, so the
		// test waits until an intent has been started.
		login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> shadowOf(form).peekNextStartedActivity() != null);
		next(form, LoginActivity.class);

		// Once logged in, the same form checks the species first, then the area.
		TestHost.logIn();
		form.findViewById(R.id.get_plan).performClick();
		assertEquals("请选择作物", ShadowToast.getTextOfLatestToast());
		pickSpecies(form, "粮食", "水稻");
		form.findViewById(R.id.get_plan).performClick();
		assertEquals("请填写种植面积", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.plant_area)).setText(".");
		// A lone "." counts as no area and gets the same toast as an empty field.
		form.findViewById(R.id.get_plan).performClick();
		assertEquals("请填写种植面积", ShadowToast.getTextOfLatestToast());
		// None of the refused clicks saved a plan.
		assertEquals(0, new CustomLogic().getCustomListByUser().size());
	}

	/** The cold form's checks take a lone point or sign as no value; a save that fails is reported on both forms. */
	@Test
	public void planSaveThatFailsIsReported() throws Exception {
		TestHost.logIn();
		Activity plant = start(HowPlantActivity.class, new Intent().putExtra("type", 1));
		pickSpecies(plant, "粮食", "水稻");
		((EditText) plant.findViewById(R.id.plant_area)).setText("3");
		// Type 5 gives ResistDiseaseActivity an expected_t field. With area "." and a valid "-2",
		// the area toast shows, so the area is checked before the temperature.
		Activity cold = start(ResistDiseaseActivity.class, new Intent().putExtra("type", 5));
		pickSpecies(cold, "水果", "荔枝");
		((EditText) cold.findViewById(R.id.plant_area)).setText(".");
		((EditText) cold.findViewById(R.id.expected_t)).setText("-2");
		cold.findViewById(R.id.get_plan).performClick();
		assertEquals("请填写种植面积", ShadowToast.getTextOfLatestToast());
		((EditText) cold.findViewById(R.id.plant_area)).setText("8");
		((EditText) cold.findViewById(R.id.expected_t)).setText("-");
		// A lone "-" counts as no temperature.
		cold.findViewById(R.id.get_plan).performClick();
		assertEquals("请填写预计最低气温", ShadowToast.getTextOfLatestToast());
		((EditText) cold.findViewById(R.id.expected_t)).setText("-2");

		// After TestHost.offline both forms are complete, so each click gets past the checks and
		// must report "提交失败" itself.
		TestHost.offline();
		plant.findViewById(R.id.get_plan).performClick();
		await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is reset so the second wait cannot pass on the first form's toast.
		ShadowToast.reset();
		cold.findViewById(R.id.get_plan).performClick();
		await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The species list left while it loads: its dialog closes with it and the late result is dropped. */
	@Test
	public void speciesListLeftWhileLoading() throws Exception {
		// The latch is released only after the activity is destroyed, so the species result
		// arrives late.
		CountDownLatch hold = TestHost.holdTasks();
		ActivityController<SpeciesListActivity> controller = Robolectric.buildActivity(SpeciesListActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.speciesGrid);
		// The loading dialog shown by setup is kept so the test can check it after destroy.
		Dialog loading = ShadowDialog.getLatestDialog();
		controller.pause().stop().destroy();
		hold.countDown();
		// Destroying the activity must have dismissed its loading dialog.
		assertFalse(loading.isShowing());
		TestHost.settle();
		// The late result must not put an adapter on the destroyed activity's list.
		assertNull(list.getAdapter());
	}

	/** Pest resistance with a photo from the gallery and the device's location; the photo is uploaded against the saved plan. */
	@Test
	public void pestPlanUploadsItsPhotoThenShowsSuccess() throws Exception {
		TestHost.logIn();
		// This form takes the device location from the static field rather than relocating;
		// latitude 22.5 is checked on the saved plan.
		SyronixApplicatoin.location = location(22.5, 114.0);
		Activity menu = start(PlanMadeActivity.class, new Intent());
		menu.findViewById(R.id.resist_bug).performClick();
		Intent formIntent = next(menu, ResistDiseaseActivity.class);
		// resist_bug hands type 6 to ResistDiseaseActivity, which then shows the resist_bug
		// section and the pest title.
		assertEquals(6, formIntent.getIntExtra("type", 0));
		ActivityController<ResistDiseaseActivity> controller = Robolectric.buildActivity(ResistDiseaseActivity.class, formIntent).setup();
		Activity form = controller.get();
		assertEquals("抗病虫害", text(form, R.id.title_name));
		assertEquals(View.VISIBLE, form.findViewById(R.id.resist_bug).getVisibility());

		pickSpecies(form, "水果", "荔枝");
		((EditText) form.findViewById(R.id.plant_area)).setText("8");
		form.findViewById(R.id.get_plan).performClick();
		// With species and area filled but no bug_day, the pest form asks for the days of illness.
		assertEquals("请填写发病天数", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.bug_day)).setText("10");

		// 从相册添加一张照片
		GridView images = (GridView) form.findViewById(R.id.image_list);
		// Cell 0 of the image grid holds the add button. Its dialog's first item starts a chooser
		// intent, which is the gallery pick answered below.
		tapRowView(images, 0).findViewById(com.syronix.uishare.R.id.add_image_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
		File photo = new File(form.getCacheDir(), "leaf.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();
		// The picked file's Uri comes back as the result, and the grid gains a cell for the photo,
		// for a count of 2.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(2, images.getAdapter().getCount());

		form.findViewById(R.id.get_plan).performClick();
		Dialog success = awaitSuccessDialog();
		Custom saved = new CustomLogic().getCustomListByUser().get(0);
		assertEquals(6, saved.getType());
		assertEquals("荔枝", saved.getSpeciesName());
		assertEquals(10, saved.getPestDay());
		assertEquals(22.5f, saved.getLat(), 0.001f);
		// The reply content must contain an img tag; it is also the failure message, to show what
		// came back.
		assertTrue(saved.getReplyContent(), saved.getReplyContent().contains("<img src="));
		success.findViewById(R.id.i_konw).performClick();
		assertTrue(form.isFinishing());
		// The controller is run through destroy so the form does not outlive the test.
		controller.pause().stop().destroy();
	}

	/** The me tab's my_custom → my requests → a request's detail with the reply → its formulas by plan type → school and experts. */
	@Test
	public void myPlanRequestShowsTheReplyAndTheFormulas() throws Exception {
		TestHost.logIn();
		// The request is saved directly through CustomLogic: type 1 with species s11, which the
		// list shows as "怎么种" and "番茄".
		Custom request = new Custom();
		request.setType(1);
		request.setSpeciesId("s11");
		request.setArea(3);
		request.setAddress("广东省深圳市南山区");
		new CustomLogic().saveCustom(request);

		// Type 4 opens the me tab; row 0 of its list is my_custom, which starts MyCustomAcitivity.
		Activity tabs = Robolectric.buildActivity(HomeTabsActivity.class, new Intent().putExtra("type", 4)).setup().get();
		tapRow((ListView) tabs.findViewById(R.id.list_view), 0);
		Activity mine = start(MyCustomAcitivity.class, next(tabs, MyCustomAcitivity.class));
		ListView list = (ListView) mine.findViewById(R.id.custom_listView);
		// The requests load after the screen opens, so the test waits for the single saved row.
		await(() -> list.getAdapter().getCount() == 1);
		View row = tapRow(list, 0);
		assertEquals("怎么种", text(row, R.id.txtv_custom_column));
		assertEquals("番茄", text(row, R.id.txtv_custom_name));

		Activity detail = start(CustomDetailActivity.class, next(mine, CustomDetailActivity.class));
		await(() -> text(detail, R.id.txtv_custom_name).equals("番茄"));
		assertEquals("怎么种", text(detail, R.id.txtv_custom_column));
		// The reply is shown in a WebView, so its text is read from the data last loaded into it.
		String reply = shadowOf((WebView) detail.findViewById(R.id.txtv_solution)).getLastLoadData().data;
		assertTrue(reply, reply.contains("推荐配方"));

		detail.findViewById(R.id.btn_result).performClick();
		Activity result = start(CustomResultActivity.class, next(detail, CustomResultActivity.class));
		LinearLayout cost = (LinearLayout) result.findViewById(R.id.cost_first);
		// The formula sections are shown once the formulas load; cost_first is the one waited on,
		// and the other two are then checked.
		await(() -> cost.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, result.findViewById(R.id.quality_first).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.output_first).getVisibility());
		// 标题与 cost_plans 之后是两个方案
		assertEquals(4, cost.getChildCount());
		// Child 3 is the second plan, after the title, cost_plans and the first plan.
		assertEquals("方案二 : 11-7-18（氮-磷-钾配比）", text(cost.getChildAt(3), R.id.plan_fomula));
		result.findViewById(R.id.btn_planting_school).performClick();
		next(result, PlantSchoolActivity.class);
		result.findViewById(R.id.btn_expert).performClick();
		next(result, ExpertActivity.class);
	}

	/** TestSoilAndLeaf's tile → species → grow phases (other base URL) → soil data → the description for that species and phase. */
	@Test
	public void fertilizerFlowFromTheTestSoilTile() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its tile exists for the click on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestSoilAndLeaf()).commitNow();
		host.findViewById(R.id.test_soil_leaf_container).performClick();

		Activity species = start(SpeciesListActivity.class, next(host, SpeciesListActivity.class));
		ListView speciesList = (ListView) species.findViewById(R.id.speciesGrid);
		// The species list has three categories once loaded; row 0 is vegetables, and cell 0 of
		// its sub grid is species s11.
		await(() -> speciesList.getAdapter() != null && speciesList.getAdapter().getCount() == 3);
		View vegetables = tapRowView(speciesList, 0);
		assertEquals("蔬菜", text(vegetables, R.id.title_view));
		tapRow((GridView) vegetables.findViewById(R.id.sub_species_view), 0);
		Intent phaseIntent = next(species, GrowPhaseActivity.class);
		assertEquals("s11", phaseIntent.getStringExtra("speciesId"));

		Activity phases = start(GrowPhaseActivity.class, phaseIntent);
		GridView grid = (GridView) phases.findViewById(R.id.grid_view);
		await(() -> grid.getAdapter() != null);
		// Grid cell 1 is the flowering phase; tapping it starts SoilDataInputActivity.
		assertEquals("开花期", text(tapRow(grid, 1), R.id.title_view));

		Activity input = start(SoilDataInputActivity.class, next(phases, SoilDataInputActivity.class));
		input.findViewById(R.id.fetch_fertilize_solution_button).performClick();
		Activity solution = start(FertilizeSolutionActivity.class, next(input, FertilizeSolutionActivity.class));
		// The description joins the species name for s11 with the chosen phase.
		assertEquals("根据番茄在开花期的土壤和叶片检测数据，推荐施肥方案如下：", text(solution, R.id.description_view));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start and resume, so the views exist when the test clicks them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that from started next, which must be of the given class. */
	private static Intent next(Activity from, Class<?> type) {
		// getNextStartedActivity also removes the intent from the queue, so each started activity
		// can be taken only once, in order.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Lays the list out as the screen would and returns its row at position. */
	private static View tapRowView(AdapterView<?> list, int position) {
		// Rows exist only after measure and layout, so the list is given an exact 720 by 1280
		// screen first.
		list.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		// Child indexes count from the first visible row, so the adapter position is shifted by
		// it; a position below the screen yields null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row at position and returns it. */
	private static View tapRow(AdapterView<?> list, int position) {
		View row = tapRowView(list, position);
		// performItemClick calls the list's item click listener as a tap would, with the row's
		// view and id.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return row;
	}

	/** Opens the species popup once the species have loaded, expands the category and taps the child. */
	private static void pickSpecies(Activity form, String category, String child) {
		// The click is repeated inside await until a showing popup appears, so the pick waits for
		// the species to load.
		await(() -> {
			form.findViewById(R.id.species_name).performClick();
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView categories = (ListView) popup.getContentView().findViewById(R.id.species_list);
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			// Each category row is laid out to read its big_type. The matching one is tapped to
			// show its small_type children, and the child with the given text is clicked.
			if (text(tapRowView(categories, i), R.id.big_type).equals(category)) {
				View row = tapRow(categories, i);
				withText(row.findViewById(R.id.small_type), child).performClick();
				// Picking a species must close the popup.
				assertTrue(!popup.isShowing());
				return;
			}
		}
		// Reached only when no category row has the given text.
		throw new AssertionError("no category " + category);
	}

	private static View withText(View v, String text) {
		// Depth-first: returns the first TextView whose text equals the given one, or null when
		// none in the tree matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Dialog awaitSuccessDialog() {
		// Requiring i_konw skips other dialogs, such as a loading dialog, that may be the latest
		// while the save runs.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.i_konw) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static Location location(double lat, double lon) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
