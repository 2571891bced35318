/*
 * Tests the planting school under Robolectric: reaching it from the home grid, the hot courses,
 * course lists by college, type and order, search with highlighting, and the course detail with
 * its PPT download, notes and ratings. TestHost.next is used here and returns the started activity
 * itself, so tests keep working on the next screen. school() opens the school and waits for the
 * hot courses. reload registers a DataSetObserver, runs an action and waits for a change, and rows
 * keeps only the Course items of an adapter. After each fragment change the main looper is idled
 * so the transaction has run before the test looks at detail_fragment.
 */
package com.syronix.nongcaibao;

import static com.syronix.TestHost.await;
import static com.syronix.TestHost.next;
import static com.syronix.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syronix.TestHost;
import com.syronix.dialog.PptDownloadDialog;
import com.syronix.dialog.RatingDialog;
import com.syronix.fragments.CourseListFragment;
import com.syronix.fragments.PlantSchoolFragment;
import com.syronix.models.Course;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rts.pptviewer.PPTViewActivity;

/** The planting school, through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	@Before
	public void setUp() {
		TestHost.start();
	}

	/** The school from the home grid (its fifth cell, "planting_school"), hot courses loaded. */
	private static PlantSchoolActivity school() {
		HomeTabsActivity home = Robolectric.buildActivity(HomeTabsActivity.class).setup().get();
		((GridView) home.findViewById(R.id.function_icon_grid_view)).performItemClick(null, 4, 0);
		// The hot courses fill after the school opens, so the caller gets the school only once the
		// list has rows.
		PlantSchoolActivity school = next(home, PlantSchoolActivity.class);
		ListView hot = (ListView) school.findViewById(R.id.list_lesson);
		await(() -> hot.getAdapter().getCount() > 0);
		return school;
	}

	/** Opens the hot course of the row as a user does; returns its detail page. */
	private static CourseDetailActivity openHot(int row) {
		PlantSchoolActivity school = school();
		((ListView) school.findViewById(R.id.list_lesson)).performItemClick(null, row, 0);
		return next(school, CourseDetailActivity.class);
	}

	private static Course course(Activity detail) {
		// The detail page's course is the serialized "Lesson" extra of the intent that started it.
		return (Course) detail.getIntent().getSerializableExtra("Lesson");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the action and waits until the adapter has been refilled. */
	private static void reload(Adapter adapter, Runnable action) {
		// A one-slot array lets the anonymous observer change the count, and the count is read in
		// the await condition.
		final int[] changed = {0};
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0]++;
			}
		};
		// The observer is registered before the action runs, so a refill that happens during the
		// action is still counted.
		adapter.registerDataSetObserver(observer);
		action.run();
		await(() -> changed[0] > 0);
		// Unregistered after the wait, so later reloads on the same adapter are not counted by
		// this observer.
		adapter.unregisterDataSetObserver(observer);
	}

	private static List<Course> rows(ListView list) {
		List<Course> rows = new ArrayList<Course>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Non-Course items, such as a header row, are skipped.
			if (a.getItem(i) instanceof Course) {
				rows.add((Course) a.getItem(i));
			}
		}
		return rows;
	}

	private static List<String> ids(List<Course> courses) {
		List<String> ids = new ArrayList<String>();
		for (Course c : courses) {
			ids.add(c.getCourseId());
		}
		return ids;
	}

	/** Taps a row of a course type list (the adapters listen on the row itself). */
	private static void tapType(ListView list, int row) {
		// A fresh row is built with no convertView and clicked directly, because the type lists
		// react to clicks on the row, not to the list's item click.
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void hotCoursesAndFunctionItems() {
		PlantSchoolActivity school = school();
		ListView hot = (ListView) school.findViewById(R.id.list_lesson);
		List<Course> rows = rows(hot);
		// Three hot courses, each with at least as many raters as the next.
		assertEquals(3, rows.size());
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).getCount() >= rows.get(i).getCount());
		}
		View cell = hot.getAdapter().getView(0, null, hot);
		assertEquals(rows.get(0).getCourseName(), ((TextView) cell.findViewById(R.id.title_view)).getText().toString());
		assertEquals(rows.get(0).getCourseBrief(), ((TextView) cell.findViewById(R.id.detail_view)).getText().toString());
		assertEquals(rows.get(0).getCourseScore(), ((RatingBar) cell.findViewById(R.id.rating_bar)).getRating(), 0.05f);
		assertEquals("评分人数：" + rows.get(0).getCount(), ((TextView) cell.findViewById(R.id.score_count)).getText().toString());
		// the course's picture comes from the stand-in (16×16) in place of the placeholder
		ImageView image = (ImageView) cell.findViewById(R.id.image_view);
		// The picture arrives after the row is built, so the test waits until the drawable's
		// bitmap is 16 wide.
		await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);

		// a function item shows the course list; back returns to the school
		((GridView) school.findViewById(R.id.function_icon_grid_view)).performItemClick(null, 0, 0);
		// Function item 0 puts CourseListFragment in detail_fragment; idling runs the transaction.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(school.getSupportFragmentManager().findFragmentById(R.id.detail_fragment) instanceof CourseListFragment);
		// settle lets the list's loads finish before back pops back to PlantSchoolFragment.
		settle();
		school.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(school.getSupportFragmentManager().findFragmentById(R.id.detail_fragment) instanceof PlantSchoolFragment);
	}

	/** Back to the school while the course list still loads its types: the late types are dropped. */
	@Test
	public void courseListLeftWhileItsTypesLoad() {
		PlantSchoolActivity school = school();
		CountDownLatch hold = TestHost.holdTasks();
		((GridView) school.findViewById(R.id.function_icon_grid_view)).performItemClick(null, 0, 0);
		// The course list is opened while tasks are held and left before they are released, so its
		// types arrive after it has gone.
		shadowOf(Looper.getMainLooper()).idle();
		school.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		hold.countDown();
		settle();
		// The late types must leave PlantSchoolFragment in place.
		assertTrue(school.getSupportFragmentManager().findFragmentById(R.id.detail_fragment) instanceof PlantSchoolFragment);
	}

	@Test
	public void coursesByCollegeTypeAndOrder() {
		PlantSchoolActivity school = school();
		((GridView) school.findViewById(R.id.function_icon_grid_view)).performItemClick(null, 1, 0);
		// Function item 1 opens the planting college, its three courses sorted by rater count.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) school.findViewById(R.id.list_lesson);
		// the planting college, hottest first
		await(() -> list.getAdapter().getCount() == 3);
		List<Course> rows = rows(list);
		// The ids are compared sorted because the order is checked on its own by the count loop.
		assertEquals(Arrays.asList("c1", "c2", "c3"), sorted(ids(rows)));
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).getCount() >= rows.get(i).getCount());
		}
		// score_order sorts by score, highest first.
		reload(list.getAdapter(), () -> school.findViewById(R.id.score_order).performClick());
		rows = rows(list);
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).getCourseScore() >= rows.get(i).getCourseScore());
		}
		reload(list.getAdapter(), () -> school.findViewById(R.id.new_order).performClick());
		// new_order gives the fixed order c2, c1, c3.
		assertEquals(Arrays.asList("c2", "c1", "c3"), ids(rows(list)));

		// a type of the planting college: 蔬菜种植 › 茄果类
		school.findViewById(R.id.farmer_plant).performClick();
		// farmer_plant shows big_list. Type row 1 fills small_list with two types, and small row 0
		// narrows the courses to c1, sets both labels and hides plant_panel.
		ListView big = (ListView) school.findViewById(R.id.big_list);
		await(() -> big.getAdapter().getCount() == 3);
		tapType(big, 1);
		ListView small = (ListView) school.findViewById(R.id.small_list);
		assertEquals(2, small.getAdapter().getCount());
		reload(list.getAdapter(), () -> tapType(small, 0));
		assertEquals(Arrays.asList("c1"), ids(rows(list)));
		assertEquals("蔬菜种植", text(school, R.id.big_type));
		assertEquals("茄果类", text(school, R.id.small_type));
		assertEquals(View.GONE, school.findViewById(R.id.plant_panel).getVisibility());

		// the marketing college as a whole, then a type of the management college
		school.findViewById(R.id.oa_market).performClick();
		// Row 0 of the marketing list stands for the whole college and gives c4; manage_list row 1
		// gives c5.
		ListView market = (ListView) school.findViewById(R.id.martket_list);
		assertEquals(3, market.getAdapter().getCount());
		reload(list.getAdapter(), () -> tapType(market, 0));
		assertEquals(Arrays.asList("c4"), ids(rows(list)));
		school.findViewById(R.id.oa_manage).performClick();
		ListView manage = (ListView) school.findViewById(R.id.manage_list);
		reload(list.getAdapter(), () -> tapType(manage, 1));
		assertEquals(Arrays.asList("c5"), ids(rows(list)));
	}

	private static List<String> sorted(List<String> ids) {
		// The copy is sorted, so the list passed in keeps its order.
		List<String> copy = new ArrayList<String>(ids);
		Collections.sort(copy);
		return copy;
	}

	@Test
	public void searchCourses() {
		PlantSchoolActivity school = school();
		((GridView) school.findViewById(R.id.function_icon_grid_view)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		school.findViewById(R.id.imgbtn_search).performClick();
		CourseSearchActivity search = next(school, CourseSearchActivity.class);
		// Before anything is typed, the search screen shows the hot searches.
		assertEquals(View.VISIBLE, search.findViewById(R.id.hot_search).getVisibility());
		ListView list = (ListView) search.findViewById(R.id.course_serach_list);
		EditText box = (EditText) search.findViewById(R.id.search_course);

		// found in a name: the name is highlighted
		reload(list.getAdapter(), () -> box.setText("番茄"));
		// Typing runs the search. The result block replaces the hot searches, and row 1 is the
		// first result, because the header comes first.
		assertEquals("共有 1 个相关课程", text(search, R.id.result_title));
		assertEquals(View.GONE, search.findViewById(R.id.hot_search).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.result_block).getVisibility());
		View cell = list.getAdapter().getView(1, null, list);
		// The two-character term at the start of the name gives one span from 0 to 2.
		assertHighlighted(((TextView) cell.findViewById(R.id.title_view)).getText(), 0, 2);

		// typed on while the search runs: the shown row holds the new text nowhere and stays plain
		box.setText("番茄X");
		// No reload here: the rows still hold the results for the old term. Since "番茄X" occurs
		// nowhere in them, the title is left as plain text.
		cell = list.getAdapter().getView(1, null, list);
		assertFalse(((TextView) cell.findViewById(R.id.title_view)).getText() instanceof Spanned);

		// found in a brief: the brief is highlighted
		reload(list.getAdapter(), () -> box.setText("施肥"));
		// A match only in the brief highlights the brief at the term's index, e.g. a brief with
		// the term at 5 gives a span from 5 to 7, and leaves the title plain.
		assertEquals("共有 1 个相关课程", text(search, R.id.result_title));
		cell = list.getAdapter().getView(1, null, list);
		CharSequence brief = ((TextView) cell.findViewById(R.id.detail_view)).getText();
		assertHighlighted(brief, brief.toString().indexOf("施肥"), brief.toString().indexOf("施肥") + 2);
		assertFalse(((TextView) cell.findViewById(R.id.title_view)).getText() instanceof Spanned);

		// a result opens its course (the list's header comes first)
		list.performItemClick(null, 1, 0);
		// A result is opened for a result, so the started intent is read from the for-result
		// queue.
		Intent detail = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals("c3", ((Course) detail.getSerializableExtra("Lesson")).getCourseId());

		// the empty search shows the hot searches again
		box.setText("");
		// Clearing the box shows the hot searches again and hides the results.
		assertEquals(View.VISIBLE, search.findViewById(R.id.hot_search).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.result_block).getVisibility());
	}

	private static void assertHighlighted(CharSequence text, int start, int end) {
		// Exactly one colour span must be set, covering start inclusive to end exclusive.
		ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(start, ((Spanned) text).getSpanStart(spans[0]));
		assertEquals(end, ((Spanned) text).getSpanEnd(spans[0]));
	}

	@Test
	public void downloadThenOpenThePpt() throws Exception {
		CourseDetailActivity detail = openHot(0);
		Course c = course(detail);
		assertEquals(c.getCourseName(), text(detail, R.id.txt_lesson_title));
		assertEquals(c.getCourseBrief(), text(detail, R.id.txt_brief));
		assertEquals(c.getCourseScore() + "分", text(detail, R.id.txt_rating));
		assertEquals("评分人数：" + c.getCount(), text(detail, R.id.txt_score_count));
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		// The file is named by the course name plus the path's tail from ".ppt", e.g. name "番茄"
		// with path "/files/course/c1.ppt" gives "番茄.ppt". It is deleted so the first tap has to
		// download.
		File ppt = new File(dir, c.getCourseName() + c.getFilePath().substring(c.getFilePath().indexOf(".ppt")));
		ppt.delete();

		detail.findViewById(R.id.img_play).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PptDownloadDialog);
		// With no local file, play shows the download dialog, and btn_ok starts the download.
		assertEquals("请先下载后浏览！", ((TextView) dialog.findViewById(R.id.tv_download_tips)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The content must name the server path files/course/<courseId> with the same extension,
		// showing the download asked for that course's file.
		assertEquals("stand-in file files/course/" + c.getCourseId() + ppt.getName().substring(ppt.getName().indexOf(".ppt")),
				new String(Files.readAllBytes(ppt.toPath()), "UTF-8"));
		PPTViewActivity viewer = next(detail, PPTViewActivity.class);
		// The viewer is started for the downloaded file and shows its name.
		assertEquals(ppt.getName(), text(viewer, R.id.pptviewer));

		// downloaded already: it opens at once
		ShadowDialog.reset();
		detail.findViewById(R.id.img_play).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(ppt.getPath(), shadowOf(detail).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void noFileOrADownloadThatFails() {
		Course c = new Course();
		c.setCourseId("c1");
		c.setCourseName("没有课件的课程");
		c.setCourseBrief("简介");
		c.setCount(0);
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
				new Intent().putExtra("Lesson", c)).setup().get();
		detail.findViewById(R.id.img_play).performClick();
		// A course without a file path only toasts: no dialog and nothing started.
		assertEquals("文件地址不存在！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// a file the server doesn't have
		c.setFilePath("/files/course/gone.ppt");
		// A path the server lacks gets the download_err toast after the dialog's OK, and no
		// viewer.
		CourseDetailActivity gone = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("Lesson", c)).setup().get();
		gone.findViewById(R.id.img_play).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		await(() -> gone.getString(R.string.download_err).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(gone).getNextStartedActivity());

		// no course given at all
		Robolectric.buildActivity(CourseDetailActivity.class).setup();
		// Without a "Lesson" extra, setup itself shows the failure toast.
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectANoteThatComesBack() throws Exception {
		TestHost.logIn();
		CourseDetailActivity detail = openHot(1);
		EditText note = (EditText) detail.findViewById(R.id.txt_note);
		// Pending loads of the detail page finish before the note is typed.
		settle();
		// nanoTime makes the note unique, so the later check cannot pass on a note saved earlier.
		String mine = "注意育苗温度 " + System.nanoTime();
		note.setText(mine);
		detail.findViewById(R.id.btn_collect).performClick();
		await(() -> "笔记收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A collected note sets RESULT_OK for the page that opened the detail.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// opened again, the course shows the note
		Activity again = Robolectric.buildActivity(CourseDetailActivity.class, detail.getIntent()).setup().get();
		// A new detail built from the same intent loads the note back into txt_note.
		await(() -> mine.equals(text(again, R.id.txt_note)));
	}

	@Test
	public void collectWithoutLoginAsksForIt() {
		CourseDetailActivity detail = openHot(0);
		detail.findViewById(R.id.btn_collect).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Not logged in, collecting shows the login alert; its negative button leads to
		// LoginActivity.
		assertEquals(detail.getString(R.string.login_first), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNoteOrScoreThatFailsIsReported() throws Exception {
		TestHost.logIn();
		CourseDetailActivity detail = openHot(0);
		settle();
		TestHost.offline();
		// After TestHost.offline, collecting a note and committing a score each report their own
		// failure toast.
		detail.findViewById(R.id.btn_collect).performClick();
		await(() -> "笔记收藏失败".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.btn_score).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_commit).performClick();
		await(() -> "评分失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rateACourse() {
		PlantSchoolActivity school = school();
		ListView hot = (ListView) school.findViewById(R.id.list_lesson);
		hot.performItemClick(null, 2, 0);
		CourseDetailActivity detail = next(school, CourseDetailActivity.class);
		Course c = course(detail);
		detail.findViewById(R.id.btn_score).performClick();
		RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.ratingBar_big)).setRating(1);
		// A rating of 1 is committed; on success the dialog closes.
		dialog.findViewById(R.id.txt_commit).performClick();
		await(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		// the score and count come back from the server
		int n = c.getCount();
		// New mean rounded to one decimal: (score·n + 1)/(n + 1); e.g. score 4.0 with n = 3 gives
		// 13/4 = 3.25, round(32.5) = 33, so 3.3.
		double score = Math.round(((double) c.getCourseScore() * n + 1) / (n + 1) * 10) / 10.0;
		await(() -> text(detail, R.id.txt_score_count).equals("评分人数：" + (n + 1)));
		assertEquals(score, Float.parseFloat(text(detail, R.id.txt_rating)), 0.001f);
		assertEquals(score, ((RatingBar) detail.findViewById(R.id.lesson_score)).getRating(), 0.05f);
		// The detail returns RESULT_OK so the school knows to reload.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// back in the school, the hot courses are loaded again
		reload(hot.getAdapter(), () -> shadowOf(school).receiveResult(detail.getIntent(), Activity.RESULT_OK, null));
		// Feeding that result to the school refills the hot list, where the rated course now
		// counts n + 1 raters.
		boolean found = false;
		for (Course row : rows(hot)) {
			if (row.getCourseId().equals(c.getCourseId())) {
				found = true;
				assertEquals(n + 1, (int) row.getCount());
			}
		}
		assertTrue(found);
	}
}
