/*
 * Exercises the consultation screens under Robolectric against the StandInServer: users are made
 * with TestHost.logIn, and consultations either through the screens or straight through
 * ConsultationLogic and JConsultationLogic. Rows are read by binding them from the list's own
 * adapter, and server state is read back with fetched() to confirm that a click reached the
 * server. TestHost.await polls until work in the background shows up on screen.
 * peekNextStartedActivity keeps a parent's intent so that, after next() has built the child from
 * it, the test can hand the child's result back with receiveResult. LibraryHost hosts the shared
 * list and detail fragments directly and records the callbacks they make.
 */
package com.syronix.fragments;

import static com.syronix.TestHost.next;
import static com.syronix.TestHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.TestHost;
import com.syronix.activity.share.ImageViewActivity;
import com.syronix.adapter.share.ConsultationAdapter;
import com.syronix.fragment.share.ConsultationDetail;
import com.syronix.fragment.share.ConsultationList;
import com.syronix.fragment.share.FragmentConsultationList;
import com.syronix.logics.ConsultationLogic;
import com.syronix.logics.JConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.models.Image;
import com.syronix.models.User;
import com.syronix.nongcaibao.ApplyConsultationActivity;
import com.syronix.nongcaibao.ConsultationDetailActivity;
import com.syronix.nongcaibao.DiagnoseRoomActivity;
import com.syronix.nongcaibao.HomeTabsActivity;
import com.syronix.nongcaibao.LoginActivity;
import com.syronix.nongcaibao.MyConsultationsActivity;
import com.syronix.nongcaibao.MyStoreActivity;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Consultations through their screens: apply with photos, read, follow up and resolve, praise,
 * store, my consultations, my favourites, and the shared
 * library's list and detail shown by a host of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationsTest {

	@Before
	public void setUp() {
		TestHost.start();
	}

	// ---------- helpers ----------

	/** The row of the consultation with this subject, bound by the list's adapter, or null. */
	private static View row(ListView list, String subject) {
		// Unwraps any header adapter and binds a fresh row with no convertView on each call, so
		// the returned view carries the adapter's click listeners but is not a row attached to the
		// list; only the first matching subject is returned.
		ListAdapter rows = rows(list);
		for (int i = 0; i < rows.getCount(); i++) {
			Object item = rows.getItem(i);
			if (item instanceof Consultation && subject.equals(((Consultation) item).getSubject())) {
				return rows.getView(i, null, list);
			}
		}
		return null;
	}

	private static String text(Object from, int id) {
		// Works on an activity or on a view, so the same helper reads rows, answers and whole
		// screens.
		View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static int resId(View v) {
		// Robolectric records which drawable resource a background was created from; toggle
		// compares it with the on and off icons.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** No progress dialog is left showing. */
	private static boolean noProgress() {
		// Only dialogs still showing count, so a progress dialog that was dismissed does not fail
		// the check.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	private static String alert() {
		// Returns null while no alert has been shown since the last ShadowAlertDialog.reset(),
		// which lets a wait tell a new message from an old one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** A real 40×30 PNG file. */
	private static File png() throws Exception {
		// A random name keeps several pictures in one test from overwriting each other; the width
		// of 40 is what the full-size image check later expects.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), UUID.randomUUID() + ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Taps the add cell, picks the gallery (0) or the camera (1), and hands the photo back. */
	private static void addPhoto(Activity apply, int source) throws Exception {
		GridView grid = (GridView) apply.findViewById(R.id.image_list);
		// The last cell is the add cell, so the count before the photo is taken; with no photos
		// yet there is one cell, and after the photo there must be two.
		int cells = grid.getAdapter().getCount();
		grid.getAdapter().getView(cells - 1, null, grid).findViewById(R.id.add_image_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		IntentForResult asked = shadowOf(apply).getNextStartedActivityForResult();
		Intent data = null;
		if (source == 0) {
			// The gallery answers with the picture's URI as data, while the camera (source 1)
			// writes to the file named by EXTRA_OUTPUT in the request and answers with no data.
			data = new Intent().setData(Uri.fromFile(png()));
		} else {
			Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(png().toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(apply).receiveResult(asked.intent, Activity.RESULT_OK, data);
		TestHost.await(() -> grid.getAdapter().getCount() == cells + 1);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A consultation of the logged-in user to expert e3, made through the logic layer. */
	private static Consultation ask(String subject) throws Exception {
		Consultation c = new Consultation();
		// The id is made here, so the test knows it before the server stores the consultation.
		c.setId(UUID.randomUUID().toString());
		c.setSubject(subject);
		c.setContent("叶子上有斑点");
		c.setExpertId("e3");
		c.setUserId(Global.getLoginUser().getId());
		new ConsultationLogic().addConsultation(c);
		return c;
	}

	private static Consultation fetched(String id) {
		try {
			// Wraps the checked exception, so it can be used inside BooleanSupplier and Count
			// lambdas.
			return new JConsultationLogic().getConsultation(id);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The me tab's list row at position (1 my consultations, 3 my favourites) opens this screen. */
	private static <T extends Activity> T fromMeTab(int position, Class<T> type) {
		Activity home = Robolectric.buildActivity(HomeTabsActivity.class, new Intent().putExtra("type", 4)).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.list_view);
		// performItemClick with a null view goes straight to the menu's item listener at that
		// position.
		menu.performItemClick(null, position, 0);
		return next(home, type);
	}

	// ---------- apply ----------

	@Test
	public void applyWithPhotosFromTheRoomShowsInTheRoomAndTheDetail() throws Exception {
		TestHost.logIn();
		Activity room = Robolectric.buildActivity(DiagnoseRoomActivity.class,
				new Intent().putExtra("id", "e2").putExtra("name", "王芳")).setup().get();
		ListView list = (ListView) room.findViewById(R.id.list_view);
		// The room's list loads in the background; its first item has to be present before the
		// entry button is used.
		TestHost.await(() -> rows(list).getItem(0) != null);
		room.findViewById(R.id.entry_diagnose).performClick();
		// Peeking leaves the intent queued for next(), and the same intent is passed back with the
		// result afterwards.
		Intent applyIntent = shadowOf(room).peekNextStartedActivity();
		Activity apply = next(room, ApplyConsultationActivity.class);

		String subject = "辣椒落花" + System.nanoTime();
		type(apply, R.id.subject_textbox, subject);
		type(apply, R.id.content_textbox, "开花后大量落花");
		// One gallery photo and one camera photo, so the row and the detail must each show two
		// thumbnails.
		addPhoto(apply, 0);
		addPhoto(apply, 1);
		apply.findViewById(R.id.ask_question_button).performClick();
		TestHost.await(apply::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

		shadowOf(room).receiveResult(applyIntent, Activity.RESULT_OK, null);
		TestHost.await(() -> row(list, subject) != null);
		View inRoom = row(list, subject);
		assertEquals(2, ((ViewGroup) inRoom.findViewById(R.id.image_list)).getChildCount());

		inRoom.performClick();
		Activity detail = next(room, ConsultationDetailActivity.class);
		TestHost.await(() -> text(detail, R.id.title).equals(subject));
		assertEquals("王芳", text(detail, R.id.title_name));
		ViewGroup images = (ViewGroup) detail.findViewById(R.id.image_list);
		assertEquals(2, images.getChildCount());

		// a thumbnail opens the image full size
		images.getChildAt(0).performClick();
		ImageView big = (ImageView) next(detail, ImageViewActivity.class).findViewById(R.id.image_view);
		// The full-size image loads in the background; a width of 40 shows it is the picture that
		// png() wrote.
		TestHost.await(() -> ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void applyChecksSubjectAndContent() throws Exception {
		TestHost.logIn();
		Activity apply = Robolectric.buildActivity(ApplyConsultationActivity.class,
				new Intent().putExtra("expertId", "e2")).setup().get();
		apply.findViewById(R.id.ask_question_button).performClick();
		// The subject is checked before the content, so an empty form shows the subject message.
		TestHost.await(() -> "请输入问题标题".equals(alert()));
		type(apply, R.id.subject_textbox, "标题");
		// Content of spaces only counts as empty.
		type(apply, R.id.content_textbox, "  ");
		apply.findViewById(R.id.ask_question_button).performClick();
		TestHost.await(() -> "请输入问题内容".equals(alert()));
		assertFalse(apply.isFinishing());

		// a follow-up has no subject, and its content is checked the same way
		Activity more = Robolectric.buildActivity(ApplyConsultationActivity.class,
				new Intent().putExtra("from", 1).putExtra("id", "q2")).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.subject_textbox).getVisibility());
		// Clearing the latest alert means the wait cannot be satisfied by the same message left
		// over from the first screen.
		ShadowAlertDialog.reset();
		more.findViewById(R.id.ask_question_button).performClick();
		TestHost.await(() -> "请输入问题内容".equals(alert()));

		// a save that fails (offline) shows its message and takes the progress dialog away
		type(more, R.id.content_textbox, "浇水后更严重");
		TestHost.offline();
		ShadowAlertDialog.reset();
		more.findViewById(R.id.ask_question_button).performClick();
		// Both conditions are needed: the failure message appears and the progress dialog is gone.
		TestHost.await(() -> alert() != null && noProgress());
	}

	@Test
	public void applyWithoutTokenAsksForLoginAndClosesWhenNoneHappens() {
		Activity apply = Robolectric.buildActivity(ApplyConsultationActivity.class,
				new Intent().putExtra("expertId", "e2")).setup().get();
		// With no token the screen starts LoginActivity for a result as it is created; a cancelled
		// login closes it.
		IntentForResult login = shadowOf(apply).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(apply).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(apply.isFinishing());
	}

	@Test
	public void applyRejectedWith401LeadsToLogin() throws Exception {
		TestHost.logIn();
		// The token is unknown to the server, so the save is refused after the form checks have
		// passed.
		Global.setToken("expired-token");
		Activity apply = Robolectric.buildActivity(ApplyConsultationActivity.class,
				new Intent().putExtra("expertId", "e2")).setup().get();
		type(apply, R.id.subject_textbox, "标题");
		type(apply, R.id.content_textbox, "内容");
		apply.findViewById(R.id.ask_question_button).performClick();
		TestHost.await(() -> "您还没有登录，请先登录".equals(alert()));
		assertTrue(noProgress());
		// The alert's positive button starts LoginActivity; the wait covers a start that is posted
		// rather than made at once.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.await(() -> shadowOf(apply).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------- read ----------

	@Test
	public void readAConsultationWithItsAnswersFromTheRoom() {
		Global.setLoginUser(null);
		Activity room = Robolectric.buildActivity(DiagnoseRoomActivity.class,
				new Intent().putExtra("id", "e1").putExtra("name", "李明")).setup().get();
		ListView list = (ListView) room.findViewById(R.id.list_view);
		TestHost.await(() -> row(list, "番茄叶片发黄") != null);
		row(list, "番茄叶片发黄").performClick();
		Activity detail = next(room, ConsultationDetailActivity.class);
		TestHost.await(() -> text(detail, R.id.title).equals("番茄叶片发黄"));
		assertEquals("李明", text(detail, R.id.title_name));
		assertEquals("大棚番茄下部叶片发黄卷曲，是什么原因？", text(detail, R.id.content));
		View answer = ((ViewGroup) detail.findViewById(R.id.answer_list)).getChildAt(0);
		assertEquals("多为缺镁，可叶面喷施硫酸镁。", text(answer, R.id.answer_content));
		assertEquals(View.VISIBLE, answer.findViewById(R.id.reply_title_container).getVisibility());
		assertEquals("2015-06-01 10:05:00", text(answer, R.id.date_text));
		// resolved: the badge shows; opened from the room (from 0) the resolve panel stays hidden
		assertEquals(View.VISIBLE, detail.findViewById(R.id.resolved_image_view).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.resove_container_view).getVisibility());
		// logged out, praise asks for a login and counts nothing
		String praised = text(detail, R.id.praise_count1);
		detail.findViewById(R.id.praise_block1).performClick();
		assertEquals("请先登录", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals(praised, text(detail, R.id.praise_count1));
	}

	// ---------- follow up and resolve ----------

	@Test
	public void askAFollowUpWithAPhotoThenMarkResolved() throws Exception {
		TestHost.logIn();
		String subject = "葡萄裂果" + System.nanoTime();
		String id = ask(subject).getId();
		// MyConsultationsActivity lists the logged-in user's own consultations; the owner sees the
		// resolve panel in the detail.
		Activity mine = Robolectric.buildActivity(MyConsultationsActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.list_view);
		TestHost.await(() -> row(list, subject) != null);
		row(list, subject).performClick();
		Activity detail = next(mine, ConsultationDetailActivity.class);
		TestHost.await(() -> text(detail, R.id.title).equals(subject));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.resove_container_view).getVisibility());

		detail.findViewById(R.id.append_ask_button).performClick();
		Intent moreIntent = shadowOf(detail).peekNextStartedActivity();
		Activity more = next(detail, ApplyConsultationActivity.class);
		type(more, R.id.content_textbox, "浇水后更严重");
		addPhoto(more, 0);
		more.findViewById(R.id.ask_question_button).performClick();
		TestHost.await(more::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());

		// Once the follow-up's result arrives, the detail reloads and the follow-up shows as its
		// only entry, marked as an appended question with one photo.
		shadowOf(detail).receiveResult(moreIntent, Activity.RESULT_OK, null);
		ViewGroup answers = (ViewGroup) detail.findViewById(R.id.answer_list);
		TestHost.await(() -> answers.getChildCount() == 1);
		View answer = answers.getChildAt(0);
		assertEquals("浇水后更严重", text(answer, R.id.answer_content));
		assertEquals(View.VISIBLE, answer.findViewById(R.id.append_question_title_container).getVisibility());
		assertEquals(1, ((ViewGroup) answer.findViewById(R.id.image_list)).getChildCount());

		detail.findViewById(R.id.resolved_button).performClick();
		TestHost.await(() -> detail.findViewById(R.id.resolved_image_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.resove_container_view).getVisibility());
		// Status 1 is what the server stores after the resolve button; the badge and the hidden
		// panel are checked on screen first.
		assertEquals(Integer.valueOf(1), fetched(id).getStatus());
	}

	// ---------- praise, store ----------

	interface Count {
		/**
		 * Picks the counter to compare from a consultation fetched from the server, so one toggle
		 * helper serves both praise and store.
		 */
		int of(Consultation c);
	}

	/** Clicks a praise or store block ({block, button, count}) twice: on (count 1, "on" icon), then off again, each sent to the server. */
	private static void toggle(View screen, String id, int[] ids, int on, int off, Count server) {
		// Expects the count to start at zero: the first click must show 1 and the on icon, the
		// second 0 and the off icon. The screen changes at once, without idling, while the
		// server's counter is polled until it matches.
		for (int expect : new int[] {1, 0}) {
			screen.findViewById(ids[0]).performClick();
			assertEquals(String.valueOf(expect), text(screen, ids[2]));
			assertEquals(expect == 1 ? on : off, resId(screen.findViewById(ids[1])));
			TestHost.await(() -> server.of(fetched(id)) == expect);
		}
	}

	/** A new consultation in my consultations: its row's block toggles, then the same in its detail. */
	private static void togglesInTheListAndTheDetail(int[] inRow, int[] inDetail, int on, int off, Count server) throws Exception {
		TestHost.logIn();
		String subject = "茄子烂果" + System.nanoTime();
		// A new consultation each run makes both counts start at zero; toggling the row back to
		// zero leaves the detail starting from zero too.
		String id = ask(subject).getId();
		Activity mine = Robolectric.buildActivity(MyConsultationsActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.list_view);
		TestHost.await(() -> row(list, subject) != null);
		View row = row(list, subject);
		toggle(row, id, inRow, on, off, server);

		row.performClick();
		Activity detail = next(mine, ConsultationDetailActivity.class);
		TestHost.await(() -> text(detail, R.id.title).equals(subject));
		// The detail's blocks are searched inside its fragment container, as the ids there differ
		// from the row's.
		toggle(detail.findViewById(R.id.detail_fragment), id, inDetail, on, off, server);
	}

	@Test
	public void praiseTogglesFromTheListAndTheDetail() throws Exception {
		togglesInTheListAndTheDetail(new int[] {R.id.praise_block, R.id.praise_button, R.id.praise_count},
				new int[] {R.id.praise_block1, R.id.praise_button1, R.id.praise_count1},
				R.drawable.zs_dianzan_dj, R.drawable.zs_dianzan, Consultation::getPraiseCount);
	}

	@Test
	public void storeTogglesFromTheListAndTheDetail() throws Exception {
		togglesInTheListAndTheDetail(new int[] {R.id.store_block, R.id.store_button, R.id.store_count},
				new int[] {R.id.store_block1, R.id.store_button1, R.id.store_count1},
				R.drawable.zs_shoucang_dj, R.drawable.zs_shoucang, Consultation::getStoreCount);
	}

	// ---------- my consultations, my favourites ----------

	private static ListView shown(Activity a) {
		return (ListView) a.findViewById(R.id.list_view);
	}

	@Test
	public void myConsultationsAllUnresolvedAndResolved() throws Exception {
		TestHost.logIn();
		String open = "未解决" + System.nanoTime();
		String done = "已解决" + System.nanoTime();
		ask(open);
		// One consultation is resolved through the logic layer, so the filters have one of each
		// kind to sort.
		new ConsultationLogic().setAsResolved(ask(done).getId());
		Activity mine = fromMeTab(1, MyConsultationsActivity.class);
		TestHost.await(() -> row(shown(mine), open) != null && row(shown(mine), done) != null);
		// a reload while another runs (back from two screens): each takes its own dialog away
		ConsultationList all = (ConsultationList) ((FragmentActivity) mine).getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
		// Two reloads started back to back must each take away their own progress dialog; none may
		// be left showing.
		all.updateDataSource();
		all.updateDataSource();
		TestHost.await(ConsultationsTest::noProgress);

		// The unresolved and resolved buttons filter the list, and each wait checks both that one
		// row is present and that the other is gone.
		mine.findViewById(R.id.unresolved_button).performClick();
		TestHost.await(() -> row(shown(mine), open) != null && row(shown(mine), done) == null);
		mine.findViewById(R.id.resolved_button).performClick();
		TestHost.await(() -> row(shown(mine), done) != null && row(shown(mine), open) == null);
	}

	@Test
	public void myFavouritesUnstoringRemovesTheRow() throws Exception {
		TestHost.logIn();
		// Each test's user is new, so this stored consultation is the only row in the favourites
		// list.
		new JConsultationLogic().store("q2");
		Activity mine = fromMeTab(3, MyStoreActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.store_list);
		TestHost.await(() -> row(list, "黄瓜白粉病怎么防治") != null);
		row(list, "黄瓜白粉病怎么防治").findViewById(R.id.store_block).performClick();
		// Unstoring removes the row from the adapter at once; the server's stored flag is then
		// polled until it turns false.
		assertEquals(0, rows(list).getCount());
		TestHost.await(() -> !fetched("q2").getIsStored());
	}

	// ---------- the shared library's screens in a host of their own ----------

	/** A host such as the expert app: the expert's consultations, a tapped one's detail, follow-ups asked for. */
	public static class LibraryHost extends FragmentActivity
			implements ConsultationAdapter.OnConsultationAdapterListener, ConsultationDetail.OnConsultationDetailListener {
		/**
		 * Null until the detail asks for a follow-up; then it holds that consultation's id.
		 */
		String asked;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			setContentView(R.layout.activity_fragment_container);
			getSupportFragmentManager().beginTransaction().add(R.id.detail_fragment, new FragmentConsultationList()).commit();
		}

		@Override
		public void ConsultationClicked(Consultation item) {
			ConsultationDetail detail = new ConsultationDetail();
			Bundle args = new Bundle();
			args.putString("id", item.getId());
			// A room opens the detail with "from" 0 and hides the resolve panel; with 1 the shared
			// test finds the panel visible.
			args.putInt("from", 1);
			detail.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.detail_fragment, detail).commit();
		}

		@Override
		public void ImageClicked(Image image) {
		}

		@Override
		public void AskQuestionClicked(String consultationId) {
			asked = consultationId;
		}
	}

	@Test
	public void sharedListAndDetailWorkInAHostThatListens() {
		User expert = new User();
		expert.setId("e1");
		// A user with only an id and no token: the shared list shows the consultations of expert
		// e1.
		Global.setLoginUser(expert);
		LibraryHost host = Robolectric.buildActivity(LibraryHost.class).setup().get();
		ListView list = shown(host);
		String resolved = "番茄叶片发黄";
		String open = "黄瓜白粉病怎么防治";
		TestHost.await(() -> row(list, resolved) != null && row(list, open) != null);
		// The resolved button keeps only resolved consultations and the unresolved button only
		// open ones; each wait checks that the other subject has left the list.
		host.findViewById(R.id.resolved_button).performClick();
		TestHost.await(() -> row(list, open) == null);
		assertTrue(row(list, resolved) != null);
		host.findViewById(R.id.unresolved_button).performClick();
		TestHost.await(() -> row(list, resolved) == null);
		assertTrue(row(list, open) != null);

		// the stand-in keeps no expert accounts (no token for e1): the detail is read as a visitor
		Global.setLoginUser(null);
		row(list, open).performClick();
		// The replace transaction is committed asynchronously, so the detail's answer_list may not
		// exist yet and is awaited before its title is read.
		TestHost.await(() -> host.findViewById(R.id.answer_list) != null && text(host, R.id.title).equals(open));
		assertEquals(View.VISIBLE, host.findViewById(R.id.resove_container_view).getVisibility());
		host.findViewById(R.id.append_ask_button).performClick();
		// The follow-up button calls the host's listener with the consultation's id instead of
		// opening a screen of its own.
		assertEquals("q2", host.asked);
	}

	@Test
	public void sharedDetailLeftWhileItLoads() throws Exception {
		User expert = new User();
		expert.setId("e1");
		Global.setLoginUser(expert);
		ActivityController<LibraryHost> controller = Robolectric.buildActivity(LibraryHost.class).setup();
		ListView list = shown(controller.get());
		TestHost.await(() -> row(list, "番茄叶片发黄") != null);
		Global.setLoginUser(null);
		// the consultation (with an answer) is opened, and the host destroyed (rotated) before it comes
		CountDownLatch hold = TestHost.holdTasks();
		row(list, "番茄叶片发黄").performClick();
		// Idling runs the fragment transaction the click posted, so the detail exists and has
		// queued its load.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
		hold.countDown();
		// Releasing the latch lets the load run against the destroyed host; settle waits for it
		// and the test passes when nothing throws.
		TestHost.settle();
	}
}
