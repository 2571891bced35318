package com.syronix.fragments;

import static com.syronix.TestHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.TestHost;
import com.syronix.adapters.DiagnoseRoomAdapter;
import com.syronix.adapters.ExpertAdapter;
import com.syronix.logics.ConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.models.Expert;
import com.syronix.models.Image;
import com.syronix.nongcaibao.ApplyConsultationActivity;
import com.syronix.nongcaibao.ConsultationDetailActivity;
import com.syronix.nongcaibao.DiagnoseRoomActivity;
import com.syronix.nongcaibao.ExpertActivity;
import com.syronix.nongcaibao.HomeTabsActivity;
import com.syronix.nongcaibao.R;
import com.syronix.nongcaibao.SearchActivity;
import com.syronix.nongcaibao.SyronixApplicatoin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Experts through their screens: browse, search and the diagnose room. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {

	@Before
	public void setUp() {
		TestHost.start();
		SyronixApplicatoin.location = null;
	}

	/** A fix in Zhuhai: 陈强 (Zhuhai) is nearest, then 李明 (Shenzhen), then 王芳 (Guangzhou). */
	private static Location zhuhai() {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(22.27);
		l.setLongitude(113.58);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			names.add(((Expert) rows(list).getItem(i)).getName());
		}
		return names;
	}

	/** Waits until a load has refilled the list with the names wanted (in any order). */
	private static void awaitNames(ListView list, String... wanted) {
		List<String> w = Arrays.asList(wanted);
		TestHost.await(() -> names(list).size() == w.size() && names(list).containsAll(w));
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static Activity expertsFromHome() {
		HomeTabsActivity home = Robolectric.buildActivity(HomeTabsActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.function_icon_grid_view);
		// the third cell of the home grid is "experts"
		grid.performItemClick(null, 2, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ExpertActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ExpertActivity.class, next).setup().get();
	}

	/** With no location fix (the home shows 定位失败) the list loads and filters; smart sort needs a fix. */
	@Test
	public void browseFilterAndSortExperts() {
		Activity a = expertsFromHome();
		ListView experts = list(a, R.id.expert_list);
		awaitNames(experts, "李明", "王芳", "陈强");

		// species: a group opens the second list, a leaf filters (by its name)
		a.findViewById(R.id.species_button).performClick();
		ListView species1 = list(a, R.id.species_list1);
		TestHost.await(() -> rows(species1).getCount() == 4);
		assertEquals("全部", text(row(species1, 0), R.id.species_name));
		row(species1, 1).performClick();
		ListView species2 = list(a, R.id.species_list2);
		assertEquals("番茄", text(row(species2, 0), R.id.species_name));
		row(species2, 0).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.species_panel).getVisibility());
		awaitNames(experts, "李明", "陈强");

		// a failed mastery fetch: the panel closed and opened again fetches and shows the list
		TestHost.offline();
		a.findViewById(R.id.mastery_button).performClick();
		TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		TestHost.start();
		a.findViewById(R.id.mastery_button).performClick();

		// mastery replaces the species filter; its "all" row clears it
		a.findViewById(R.id.mastery_button).performClick();
		ListView mastery = list(a, R.id.mastert_list);
		TestHost.await(() -> mastery.getAdapter() != null && rows(mastery).getCount() == 4);
		assertEquals("栽培管理", text(row(mastery, 2), R.id.mastery_name));
		row(mastery, 2).performClick();
		awaitNames(experts, "王芳", "陈强");
		a.findViewById(R.id.mastery_button).performClick();
		row(mastery, 0).performClick();
		awaitNames(experts, "李明", "王芳", "陈强");

		// smart sort with no fix measured nothing: it reports that it can't order, and the list stays
		List<String> unsorted = names(experts);
		a.findViewById(R.id.smart_sort_button).performClick();
		TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "排序失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(unsorted, names(experts));

		// with a fix, pull to refresh measures the distances (in the server's order), and smart sort puts the nearest first
		SyronixApplicatoin.location = zhuhai();
		long t = SystemClock.uptimeMillis();
		experts.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		experts.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		experts.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		TestHost.await(() -> ((Expert) rows(experts).getItem(0)).getDistance() > 0);
		assertEquals(unsorted, names(experts));
		a.findViewById(R.id.smart_sort_button).performClick();
		TestHost.await(() -> names(experts).equals(Arrays.asList("陈强", "李明", "王芳")));
		View first = row(experts, 0);
		assertEquals("0.36km", text(first, R.id.distance));
		assertEquals("水稻、玉米、番茄", text(first, R.id.expert_fields));

		// an expert's entry button opens the diagnose room
		row(experts, 0).findViewById(R.id.entry_diagnose).performClick();
		Intent room = shadowOf(a).getNextStartedActivity();
		assertEquals(DiagnoseRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(((Expert) rows(experts).getItem(0)).getId(), room.getStringExtra("id"));
		assertEquals(names(experts).get(0), room.getStringExtra("name"));
	}

	/** With no location fix. */
	@Test
	public void searchExpertsAndSubjects() {
		Activity experts = Robolectric.buildActivity(ExpertActivity.class).setup().get();
		experts.findViewById(R.id.imgbtn_search).performClick();
		Intent next = shadowOf(experts).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		EditText box = (EditText) a.findViewById(R.id.searchContent);
		ListView expertList = list(a, R.id.expert_list);
		ListView subjects = list(a, R.id.subject_list);

		box.setText("番茄");
		TestHost.await(() -> a.findViewById(R.id.subject_panel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.hot_seach).getVisibility());
		assertTrue(names(expertList).containsAll(Arrays.asList("李明", "陈强")));
		assertTrue(rows(subjects).getCount() > 0);
		// the searched text is coloured inside each subject
		for (int i = 0; i < rows(subjects).getCount(); i++) {
			Spanned s = (Spanned) ((TextView) row(subjects, i).findViewById(R.id.subject_name)).getText();
			ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
			assertEquals(1, spans.length);
			assertEquals("番茄", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
		}

		// a subject opens the consultation, an expert the diagnose room
		row(subjects, 0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ConsultationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.hasExtra("id"));
		row(expertList, names(expertList).indexOf("陈强")).performClick();
		Intent room = shadowOf(a).getNextStartedActivity();
		assertEquals(DiagnoseRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("e3", room.getStringExtra("id"));
		assertEquals("陈强", room.getStringExtra("name"));
		// the lists redraw after the taps before the user types again
		shadowOf(Looper.getMainLooper()).idle();

		// subjects only: the expert list hides; nothing found: the no-result panel; cleared: hot search
		box.setText("白粉病");
		TestHost.await(() -> expertList.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.subject_panel).getVisibility());
		// a failed search keeps the shown subjects, in step with their list
		int shown = rows(subjects).getCount();
		TestHost.offline();
		box.setText("白粉病防治");
		SearchFragment search = (SearchFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
		TestHost.await(() -> ((AsyncTask<?, ?, ?>) search.task).getStatus() == AsyncTask.Status.FINISHED);
		TestHost.start();
		assertEquals(shown, rows(subjects).getCount());
		assertEquals(shown, subjects.getCount());
		box.setText("没有这个词");
		TestHost.await(() -> a.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.subject_panel).getVisibility());
		a.findViewById(R.id.search_cancel).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.hot_seach).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search_no_result).getVisibility());

		a.findViewById(R.id.cancel).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void diagnoseRoomShowsTheExpertAndConsultations() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnoseRoomActivity.class)
				.putExtra("id", "e1").putExtra("name", "李明");
		Activity a = Robolectric.buildActivity(DiagnoseRoomActivity.class, intent).setup().get();
		assertEquals("李明", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		ListView room = list(a, R.id.list_view);
		TestHost.await(() -> rows(room).getCount() > 2);

		View card = row(room, 0);
		assertEquals("李明", text(card, R.id.expert_name));
		assertEquals("病虫害防治", text(card, R.id.expert_mastery));
		List<String> subjects = new ArrayList<>();
		for (int i = 2; i < rows(room).getCount(); i++) {
			subjects.add(text(row(room, i), R.id.title));
		}
		assertTrue(subjects.containsAll(Arrays.asList("番茄叶片发黄", "黄瓜白粉病怎么防治")));

		// the card opens the application to the expert
		card.performClick();
		Intent apply = shadowOf(a).getNextStartedActivity();
		assertEquals(ApplyConsultationActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("e1", apply.getStringExtra("expertId"));
	}

	/** The expert fetch failed: the entry button applies to the room's expert; a praise tap reports the consultation's. */
	@Test
	public void diagnoseRoomWithoutItsExpert() throws Exception {
		TestHost.offline();
		Activity a = Robolectric.buildActivity(DiagnoseRoomActivity.class,
				new Intent().putExtra("id", "e1").putExtra("name", "李明")).setup().get();
		TestHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		a.findViewById(R.id.entry_diagnose).performClick();
		assertEquals("e1", shadowOf(a).getNextStartedActivity().getStringExtra("expertId"));

		TestHost.start();
		DiagnoseRoomAdapter adapter = new DiagnoseRoomAdapter(a, null, new ConsultationLogic().getConsultations("e1", ""));
		String[] praisedFor = new String[1];
		adapter.setOnDiagnoseRoomAdapterListener(new DiagnoseRoomAdapter.OnDiagnoseRoomAdapterListener() {
			public void ExpertClicked(Expert exp) {
			}

			public void ConsultationClicked(Consultation consultation) {
			}

			public void ImageClicked(Image image) {
			}

			public void PraiseClicked(Consultation consultation, String fromUserId) {
				praisedFor[0] = fromUserId;
			}

			public void StoreClicked(Consultation consultation) {
			}
		});
		adapter.getView(2, null, new ListView(a)).findViewById(R.id.praise_block).performClick();
		assertEquals("e1", praisedFor[0]);
	}

	/** A recycled row shows its new expert's photo only: the earlier expert's neither stays nor lands late. */
	@Test
	public void recycledExpertRowShowsOnlyItsOwnPhoto() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<Expert> shown = new ArrayList<>();
		for (String photo : new String[] {"/files/photos/e1.png", "/files/photos/e2.png", ""}) {
			Expert e = new Expert();
			e.setPersonalImg(photo);
			shown.add(e);
		}
		ExpertAdapter adapter = new ExpertAdapter(a, shown, a.getResources());
		ListView parent = new ListView(a);
		View row = adapter.getView(0, null, parent);
		ImageView photo = (ImageView) row.findViewById(R.id.expert_image_view);
		Drawable before = photo.getDrawable();
		TestHost.await(() -> photo.getDrawable() != before);
		Drawable first = photo.getDrawable();
		// rebound while the second expert's photo loads, then to the third (no photo) before it comes
		adapter.getView(1, row, parent);
		assertNotSame(first, photo.getDrawable());
		adapter.getView(2, row, parent);
		Drawable third = photo.getDrawable();
		// a later download for another row: the second expert's has come meanwhile
		ImageView other = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.expert_image_view);
		Drawable otherBefore = other.getDrawable();
		TestHost.await(() -> other.getDrawable() != otherBefore);
		assertSame(third, photo.getDrawable());
	}
}
