/*
 * Drives the account screens under Robolectric against the StandInServer, which TestHost.start
 * points the app at before every test, and checks both what the screens show and what Global holds
 * afterwards. A test first gets a user either through the logic layer (TestHost.logIn, or
 * registered() which then drops the session) or through the screens themselves. It moves from
 * screen to screen by taking the next started intent from the parent's shadow and building the
 * target activity with that same intent. Work in the background is waited on with TestHost.await
 * or TestHost.settle. A parent learns a child's result only when the test hands it over with
 * receiveResult.
 */
package com.syronix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.TestHost;
import com.syronix.fragment.share.MyFragment;
import com.syronix.logics.UserLogic;
import com.syronix.nongcaibao.ChangePasswordActivity;
import com.syronix.nongcaibao.ConfirmPasswordActivity;
import com.syronix.nongcaibao.FeedbackActivity;
import com.syronix.nongcaibao.HomeTabsActivity;
import com.syronix.nongcaibao.LoginActivity;
import com.syronix.nongcaibao.PersonalInformationActivity;
import com.syronix.nongcaibao.R;
import com.syronix.nongcaibao.RegisterActivity;
import com.syronix.nongcaibao.SeekPasswordActivity;
import com.syronix.robolectric.FileImageDecoder;
import com.syronix.standin.StandInServer;
import com.syronix.utils.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering, logging in, recovering and changing the password, the profile and feedback through their screens as the app joins them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		TestHost.start();
	}

	/** A user registered through the logic, then logged out: the mobile (password "pw1"). */
	private static String registered() throws Exception {
		// logIn leaves a token and a user in Global; clearing both gives a logged-out device whose
		// account already exists on the server, so a test can log in through the screens.
		String mobile = TestHost.logIn();
		// The token is set to the empty string rather than null;
		// aWrongPasswordShowsTheServersReason asserts it is still exactly this after a failed
		// login.
		Global.setToken("");
		Global.setLoginUser(null);
		return mobile;
	}

	/** HomeTabsActivity on its "me" tab. */
	private static HomeTabsActivity meTab() {
		// setup() runs create, start and resume, so the tab's fragment views exist before any
		// findViewById here.
		return Robolectric.buildActivity(HomeTabsActivity.class, new Intent().putExtra("type", 4)).setup().get();
	}

	private static IntentForResult started(Activity from, Class<?> expected) {
		// getNextStartedActivityForResult also yields the request code, and it takes the intent
		// off the shadow's queue, so each call here consumes one start.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		return next;
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() inflates the layout and resumes the activity, so its views can be typed into and
		// clicked straight away.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted to the main thread (dialogs,
		// toasts, finish()), so synchronous validation messages can be asserted directly; threads
		// in the background still need TestHost.await or settle.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest alert dialog once it shows the title or message. */
	private static AlertDialog awaitDialog(String text) {
		// The text may be in the title or in the message, so both are compared; String.valueOf
		// turns a missing one into "null" instead of throwing, and the loop keeps polling until
		// the server's answer has produced the dialog.
		TestHost.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && (text.equals(String.valueOf(shadowOf(d).getMessage())) || text.equals(String.valueOf(shadowOf(d).getTitle())));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		// Expects a dialog with a message to be showing already; it fails at once if there is
		// none, so it is used only after checks that run on the main thread.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void logInThrough(IntentForResult login, String mobile, String password) {
		// Opening LoginActivity with the parent's own intent keeps its extras; the method waits
		// for the screen to finish itself with RESULT_OK but does not deliver that result, which
		// the caller does with receiveResult.
		LoginActivity screen = open(LoginActivity.class, login.intent);
		type(screen, R.id.user_name_textbox, mobile);
		type(screen, R.id.password_textbox, password);
		click(screen, R.id.login_button);
		TestHost.await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void logInFromTheHomeButtonKeepsTokenAndUser() throws Exception {
		String mobile = registered();
		HomeTabsActivity home = meTab();
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
		click(home, R.id.btn_login);
		IntentForResult login = started(home, LoginActivity.class);
		// The request code tells HomeTabsActivity which flow the result belongs to; the same
		// constant comes back from the login-first dialog in menuEntriesNeedALoginFirst.
		assertEquals(MyFragment.ACTION_LOGIN_FROM_MY, login.requestCode);

		logInThrough(login, mobile, "pw1");
		// The pattern accepts 36 characters of lower-case hex digits and dashes, the length of a
		// UUID's text form, so any non-empty token of that shape passes.
		assertTrue(Global.getToken().matches("[0-9a-f-]{36}"));
		assertEquals(mobile, Global.getLoginUser().getMobile());

		// The button is hidden as soon as the result arrives and is asserted directly, while the
		// user name comes from a load in the background and so is awaited.
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.btn_login).getVisibility());
		TestHost.await(() -> text(home, R.id.user_name_textview).equals("李四"));
	}

	@Test
	public void aLoginThatCannotReachTheServerShowsOneErrorWithItsReason() throws Exception {
		String mobile = registered();
		// Going offline after registering means the account exists but the login request cannot
		// reach any server.
		TestHost.offline();
		LoginActivity screen = open(LoginActivity.class, new Intent());
		type(screen, R.id.user_name_textbox, mobile);
		type(screen, R.id.password_textbox, "pw1");
		click(screen, R.id.login_button);
		// settle drains the serial AsyncTask executor and then idles the main looper, so every
		// dialog the failed request raises has been shown before counting.
		TestHost.settle();
		List<String> errors = new ArrayList<>();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is a subclass of AlertDialog, so it must be excluded here or the
			// loading indicator would be counted as a second error.
			if (shown instanceof AlertDialog && !(shown instanceof ProgressDialog)) {
				errors.add(String.valueOf(shadowOf((AlertDialog) shown).getMessage()));
			}
		}
		assertEquals(1, errors.size());
		assertFalse(errors.get(0).isEmpty());
	}

	@Test
	public void theLoginScreenStillWorksWhenRecreated() {
		// recreate() destroys and rebuilds the activity as a configuration change does; the
		// register button must still start RegisterActivity from the new instance.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().recreate().get();
		click(screen, R.id.register_button);
		started(screen, RegisterActivity.class);
	}

	@Test
	public void leavingWhileARequestRunsClosesQuietly() throws Exception {
		// password recovery's code request, then the feedback being saved
		String mobile = registered();
		ActivityController<SeekPasswordActivity> seek = Robolectric.buildActivity(SeekPasswordActivity.class, new Intent()).setup();
		type(seek.get(), R.id.mobile_textbox, mobile);
		// performClick without idling: the request is started but its results cannot reach the
		// main thread before the screen is destroyed.
		seek.get().findViewById(R.id.fetch_validate_code_button).performClick();
		seek.pause().stop().destroy();
		// The test passes when the task finishes and delivers its result to the destroyed screen
		// without throwing.
		TestHost.settle();

		ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
		type(feedback.get(), R.id.content_textbox, "希望多一些果树的课程");
		feedback.get().findViewById(R.id.saveBtn).performClick();
		feedback.pause().stop().destroy();
		TestHost.settle();
	}

	@Test
	public void aPickedPictureWithoutItsBitmapChangesNothing() throws Exception {
		// on the me tab, then on the profile screen
		TestHost.logIn();
		String img = Global.getLoginUser().getImg();
		HomeTabsActivity home = meTab();
		click(home, R.id.photo_image_view);
		// Picks the dialog's first item; the picture comes back with "crop" set but no "data"
		// bitmap, on both screens.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("crop", "true"));

		PersonalInformationActivity screen = open(PersonalInformationActivity.class, new Intent());
		click(screen, R.id.photo_image_view);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("crop", "true"));
		// Neither screen may change the user's image when the result carries no bitmap.
		assertEquals(img, Global.getLoginUser().getImg());
	}

	@Test
	public void aWrongPasswordShowsTheServersReason() throws Exception {
		String mobile = registered();
		LoginActivity screen = open(LoginActivity.class, new Intent());
		type(screen, R.id.user_name_textbox, mobile);
		type(screen, R.id.password_textbox, "bad");
		click(screen, R.id.login_button);
		// The dialog shows the wrong-password message the server sends back; the screen stays open
		// and no token is stored.
		awaitDialog("用户名或密码错误");
		assertEquals("", Global.getToken());
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void registerFromTheMeTabLogsTheNewUserIn() {
		String mobile = TestHost.newMobile();
		HomeTabsActivity home = meTab();
		click(home, R.id.register_button);
		IntentForResult register = started(home, RegisterActivity.class);
		assertEquals(MyFragment.ACTION_REGISTER_FROM_MY, register.requestCode);
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, register.intent).setup();
		RegisterActivity screen = controller.get();

		type(screen, R.id.mobile_textbox, mobile);
		click(screen, R.id.fetch_validate_code_button);
		TestHost.await(() -> StandInServer.sentCode(mobile, 1) != null && text(screen, R.id.fetch_validate_code_button).startsWith("等待"));
		type(screen, R.id.user_name_textbox, "王五");
		type(screen, R.id.password_textbox, "pw1");
		// Registration codes are looked up with type 1 and recovery codes with type 2, matching
		// the types the screens request.
		type(screen, R.id.validate_code_textbox, StandInServer.sentCode(mobile, 1));
		click(screen, R.id.register_button);
		TestHost.await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(mobile, Global.getLoginUser().getMobile());
		// Destroying the register screen before delivering its result to home follows the order of
		// a real back stack.
		controller.destroy();

		shadowOf(home).receiveResult(register.intent, Activity.RESULT_OK, new Intent());
		// The user panel and name fill in from a load in the background, so they are polled; the
		// login container is hidden by the time both have appeared.
		TestHost.await(() -> home.findViewById(R.id.user_info_view).getVisibility() == View.VISIBLE
				&& text(home, R.id.user_name_textview).equals("王五"));
		assertEquals(View.GONE, home.findViewById(R.id.login_container_view).getVisibility());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String mobile = registered();
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Recovery is reached from the login screen; the code is requested with type 2, unlike
		// registration.
		click(login, R.id.seek_password_button);
		ActivityController<SeekPasswordActivity> controller = Robolectric.buildActivity(SeekPasswordActivity.class,
				started(login, SeekPasswordActivity.class).intent).setup();
		SeekPasswordActivity seek = controller.get();

		type(seek, R.id.mobile_textbox, mobile);
		click(seek, R.id.fetch_validate_code_button);
		TestHost.await(() -> StandInServer.sentCode(mobile, 2) != null);
		type(seek, R.id.validate_code_textbox, StandInServer.sentCode(mobile, 2));
		click(seek, R.id.reset_button);
		// A valid code finishes SeekPasswordActivity and starts ConfirmPasswordActivity, carrying
		// the mobile number as the "mobile" extra.
		TestHost.await(seek::isFinishing);
		Intent confirmIntent = started(seek, ConfirmPasswordActivity.class).intent;
		assertEquals(mobile, confirmIntent.getStringExtra("mobile"));
		controller.destroy();

		ConfirmPasswordActivity confirm = open(ConfirmPasswordActivity.class, confirmIntent);
		type(confirm, R.id.new_password_textbox, "new1");
		type(confirm, R.id.sure_password_textbox, "new1");
		click(confirm, R.id.confirm_password_button);
		TestHost.await(confirm::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

		UserLogic users = new UserLogic();
		// UserLogic.login returns the server's message when the password is refused and the token
		// when it is accepted, and on success also stores that token in Global.
		assertEquals("用户名或密码错误", users.login(mobile, "pw1", true));
		String token = users.login(mobile, "new1", true);
		assertEquals(token, Global.getToken());
	}

	@Test
	public void changePasswordFromTheMeMenu() throws Exception {
		String mobile = TestHost.logIn();
		HomeTabsActivity home = meTab();
		ListView menu = (ListView) home.findViewById(R.id.list_view);
		// The menu row is found by its visible text, so the test does not depend on the order of
		// the entries.
		shadowOf(menu).clickFirstItemContainingText("修改密码");
		ChangePasswordActivity screen = open(ChangePasswordActivity.class, started(home, ChangePasswordActivity.class).intent);

		type(screen, R.id.old_password_textbox, "pw1");
		type(screen, R.id.new_password_textbox, "pw2");
		type(screen, R.id.sure_password_textbox, "pw2");
		click(screen, R.id.save_button);
		// The success dialog's negative button is what closes the screen; the idle lets finish()
		// run.
		awaitDialog("密码修改成功").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());

		UserLogic users = new UserLogic();
		assertEquals("用户名或密码错误", users.login(mobile, "pw1", true));
		String token = users.login(mobile, "pw2", true);
		assertEquals(token, Global.getToken());
	}

	@Test
	@Config(shadows = FileImageDecoder.class)
	public void profilePhotoUploadsAndLogOutShowsTheLoginButtons() throws Exception {
		String mobile = TestHost.logIn();
		HomeTabsActivity home = meTab();
		TestHost.await(() -> text(home, R.id.user_name_textview).equals("李四"));
		click(home, R.id.user_info_view);
		IntentForResult profile = started(home, PersonalInformationActivity.class);
		PersonalInformationActivity screen = open(PersonalInformationActivity.class, profile.intent);
		assertEquals("李四", text(screen, R.id.user_name_textview));
		assertEquals("手机号 : " + mobile, text(screen, R.id.phone_number));

		// the gallery hands back the chosen picture, cropped, as the "data" bitmap
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		Bitmap green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(screen, R.id.photo_image_view);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
		TestHost.await(() -> {
			try {
				// The upload is checked on the server by reading the user again with the current
				// token until its image path lies under /files/photos/.
				String img = new UserLogic().getUserbyToken().getImg();
				return img != null && img.startsWith("/files/photos/");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		click(screen, R.id.log_out);
		// The logout confirmation is a dialog with its own layout rather than an AlertDialog, so
		// it is found by the confirm_logout view among the dialogs still showing.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.confirm_logout) != null) {
				shown.findViewById(R.id.confirm_logout).performClick();
			}
		}
		// Logging out sets token and user to null, unlike registered(), which leaves an empty
		// token.
		assertNull(Global.getToken());
		assertNull(Global.getLoginUser());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// Only after the profile result reaches home does it show the login container and button
		// again and hide the user panel.
		shadowOf(home).receiveResult(profile.intent, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, home.findViewById(R.id.login_container_view).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.user_info_view).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void feedbackIsSentWithoutALogin() {
		HomeTabsActivity home = meTab();
		ListView menu = (ListView) home.findViewById(R.id.list_view);
		shadowOf(menu).clickFirstItemContainingText("问题反馈");
		FeedbackActivity screen = open(FeedbackActivity.class, started(home, FeedbackActivity.class).intent);
		type(screen, R.id.content_textbox, "希望多一些果树的课程");
		click(screen, R.id.saveBtn);
		// Feedback needs no token: the screen finishes once the save has gone through.
		TestHost.await(screen::isFinishing);
	}

	@Test
	public void menuEntriesNeedALoginFirst() {
		HomeTabsActivity home = meTab();
		ListView menu = (ListView) home.findViewById(R.id.list_view);
		String[] entries = {"我的定制", "我的咨询", "修改密码", "我的收藏"};
		for (String entry : entries) {
			// Each entry is clicked while logged out; the new dialog's title must be the
			// login-first prompt, and the entry name is the assertion's message so a failure shows
			// which entry it was.
			shadowOf(menu).clickFirstItemContainingText(entry);
			AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(entry, "请先登录", String.valueOf(shadowOf(first).getTitle()));
			// Dismissing keeps the dialogs from piling up, and getNextStartedActivity returning
			// null shows that no screen was started.
			first.dismiss();
			assertNull(shadowOf(home).getNextStartedActivity());
		}

		// the login-first dialog's button opens the login screen
		shadowOf(menu).clickFirstItemContainingText("我的咨询");
		// The login-first dialog's negative button starts LoginActivity with the same request code
		// the me tab's own login button uses.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(MyFragment.ACTION_LOGIN_FROM_MY, started(home, LoginActivity.class).requestCode);
	}

	@Test
	public void aTokenTheServerDoesNotKnowIsCleared() throws Exception {
		TestHost.logIn();
		// A fresh random UUID has the shape of a token but is unknown to the server, so the me
		// tab's user load fails.
		Global.setToken(UUID.randomUUID().toString());
		HomeTabsActivity home = meTab();
		// The app answers by clearing the token to null and showing the login container, both
		// polled because they follow the load in the background.
		TestHost.await(() -> Global.getToken() == null
				&& home.findViewById(R.id.login_container_view).getVisibility() == View.VISIBLE);
		assertNull(Global.getLoginUser());
		assertEquals(View.GONE, home.findViewById(R.id.user_info_view).getVisibility());
	}

	@Test
	public void eachFormChecksItsInputBeforeTheServer() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.password_textbox, "pw1");
		click(login, R.id.login_button);
		assertEquals("请输入用户名", message());
		type(login, R.id.user_name_textbox, "13900000000");
		// A password of one space is refused as empty.
		type(login, R.id.password_textbox, " ");
		click(login, R.id.login_button);
		assertEquals("请输入密码", message());

		RegisterActivity register = open(RegisterActivity.class, new Intent());
		type(register, R.id.mobile_textbox, "12345678901");
		click(register, R.id.fetch_validate_code_button);
		assertEquals("请输入正确的手机号", message());
		// With a mobile number that passes the check, registering without a user name fails on the
		// name first.
		type(register, R.id.mobile_textbox, "13900000001");
		click(register, R.id.register_button);
		assertEquals("请输入用户名", message());

		SeekPasswordActivity seek = open(SeekPasswordActivity.class, new Intent());
		type(seek, R.id.mobile_textbox, "13900000002");
		click(seek, R.id.reset_button);
		assertEquals("请输入验证码", message());

		ConfirmPasswordActivity confirm = open(ConfirmPasswordActivity.class, new Intent().putExtra("mobile", "13900000002"));
		type(confirm, R.id.new_password_textbox, "a1");
		type(confirm, R.id.sure_password_textbox, "a2");
		click(confirm, R.id.confirm_password_button);
		assertEquals("两次输入的密码不一致", message());

		// ChangePasswordActivity is opened only after logging in, so its mismatch check runs with
		// a token present.
		TestHost.logIn();
		ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent());
		type(change, R.id.old_password_textbox, "pw1");
		type(change, R.id.new_password_textbox, "pw2");
		type(change, R.id.sure_password_textbox, "pw3");
		click(change, R.id.save_button);
		assertEquals("两次输入的密码不一致", message());

		FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
		click(feedback, R.id.saveBtn);
		assertEquals("反馈内容不能为空", message());
		// An empty feedback shows its message and the screen stays open.
		assertTrue(!feedback.isFinishing());
	}
}
