package com.syronix.logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.syronix.models.Answer;
import com.syronix.models.ChangePassword;
import com.syronix.models.Consultation;
import com.syronix.models.CourseNote;
import com.syronix.models.Custom;
import com.syronix.models.CustomPlan;
import com.syronix.models.Register;
import com.syronix.TestHost;
import com.syronix.standin.StandInServer;
import com.syronix.uishare.R;
import com.syronix.utils.Global;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of a logged-in user, through the logics, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionLogicTest {
	private final UserLogic users = new UserLogic();
	private String mobile;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		Global.setLoginUser(null);
		mobile = "139" + (System.nanoTime() % 100000000L);
	}

	/** Registers mobile with the code the server sent, as RegisterFragment does. */
	private void register(String password) throws Exception {
		users.getValidateCode(mobile, 1);
		Register data = new Register();
		data.setUserName("李四");
		data.setPassword(password);
		data.setMobile(mobile);
		data.setValidateCode(StandInServer.sentCode(mobile, 1));
		users.register(data);
	}

	private void logIn() throws Exception {
		register("pw1");
		users.login(mobile, "pw1", true);
	}

	private Consultation ask(String subject) throws Exception {
		Consultation c = new Consultation();
		c.setId(UUID.randomUUID().toString());
		c.setSubject(subject);
		c.setContent("叶子有斑点");
		c.setExpertId("e1");
		c.setUserId(Global.getLoginUser().getId());
		new ConsultationLogic().addConsultation(c);
		return c;
	}

	@Test
	public void registerThenLogInKeepsTokenAndUser() throws Exception {
		register("pw1");
		String token = users.login(mobile, "pw1", true);
		assertEquals(token, Global.getToken());
		assertEquals("李四", Global.getLoginUser().getName());
		assertEquals(mobile, Global.getLoginUser().getMobile());
		assertEquals(token, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("User_Token", ""));
	}

	@Test
	public void wrongPasswordGivesTheReasonAndNoToken() throws Exception {
		register("pw1");
		assertEquals("用户名或密码错误", users.login(mobile, "bad", true));
		assertEquals("", Global.getToken());
		assertEquals(null, Global.getLoginUser());
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		logIn();
		ChangePassword change = new ChangePassword();
		change.setUserId(Global.getLoginUser().getId());
		change.setOldPassword("bad");
		change.setNewPassword("pw2");
		try {
			users.changePassword(change);
			fail();
		} catch (Exception e) {
			assertEquals("原密码错误", e.getMessage());
		}
		change.setOldPassword("pw1");
		users.changePassword(change);
		assertEquals("用户名或密码错误", users.login(mobile, "pw1", true));
		assertEquals(users.login(mobile, "pw2", true), Global.getToken());
	}

	@Test
	public void recoveryNeedsTheSentCodeBeforeTheReset() throws Exception {
		register("pw1");
		String rightCode = RuntimeEnvironment.getApplication().getString(R.string.right_code);
		assertFalse(users.getValidateCode(mobile, 2).isEmpty());
		String code = StandInServer.sentCode(mobile, 2);
		assertNotEquals(rightCode, users.seekPassword(mobile, code + "0"));
		users.confirmPassword(mobile, "pw3");
		assertEquals("用户名或密码错误", users.login(mobile, "pw3", true));
		assertEquals(rightCode, users.seekPassword(mobile, code));
		users.confirmPassword(mobile, "pw3");
		assertEquals(users.login(mobile, "pw3", true), Global.getToken());
	}

	@Test
	public void consultationReadsBackWithTheAppendedAnswer() throws Exception {
		logIn();
		Consultation c = ask("番茄叶斑");
		Answer more = new Answer();
		more.setId(UUID.randomUUID().toString());
		more.setContent("下部叶片先发病");
		more.setAnswerPeopleType(1);
		more.setAnswerPeopleId(Global.getLoginUser().getId());
		more.setConsultationId(c.getId());
		new ConsultationLogic().appendAskQuestion(c.getId(), more);

		Consultation read = new JConsultationLogic().getConsultation(c.getId());
		assertEquals("番茄叶斑", read.getSubject());
		assertEquals("李明", read.getExpertName());
		assertEquals(Integer.valueOf(0), read.getStatus());
		assertEquals(1, read.getAnswers().size());
		assertEquals("下部叶片先发病", read.getAnswers().get(0).getContent());
		assertEquals(Integer.valueOf(1), read.getAnswers().get(0).getAnswerPeopleType());
		assertTrue(read.getImages().isEmpty());
	}

	@Test
	public void praiseAndStoreToggleForTheUser() throws Exception {
		logIn();
		Consultation c = ask("黄瓜卷叶");
		JConsultationLogic logic = new JConsultationLogic();
		logic.praise(c.getId(), "e1");
		logic.store(c.getId());
		Consultation read = logic.getConsultation(c.getId());
		assertTrue(read.getIsPraised());
		assertEquals(Integer.valueOf(1), read.getPraiseCount());
		assertTrue(read.getIsStored());
		assertEquals(c.getId(), new ConsultationLogic().getStoreConsultations(Global.getLoginUser().getId()).get(0).getId());

		logic.praise(c.getId(), "e1");
		logic.store(c.getId());
		read = logic.getConsultation(c.getId());
		assertFalse(read.getIsPraised());
		assertEquals(Integer.valueOf(0), read.getStoreCount());
		assertTrue(new ConsultationLogic().getStoreConsultations(Global.getLoginUser().getId()).isEmpty());
	}

	@Test
	public void resolvingMovesTheConsultationBetweenMyLists() throws Exception {
		logIn();
		ConsultationLogic logic = new ConsultationLogic();
		Consultation open = ask("白菜烂心");
		Consultation done = ask("番茄裂果");
		logic.setAsResolved(done.getId());
		assertEquals(open.getId(), logic.getMyConsultations(0).get(0).getId());
		assertEquals(1, logic.getMyConsultations(0).size());
		assertEquals(done.getId(), logic.getMyConsultations(1).get(0).getId());
		assertEquals(2, logic.getMyConsultations(2).size());
		assertEquals(Integer.valueOf(1), new JConsultationLogic().getConsultation(done.getId()).getStatus());
	}

	@Test
	public void customPlanSavesAndReadsBackWithItsPlans() throws Exception {
		logIn();
		Custom custom = new Custom();
		custom.setType(4);
		custom.setAddress("广东省广州市");
		custom.setUserId(Global.getLoginUser().getId());
		custom.setSpeciesId("s11");
		custom.setArea(2f);
		custom.setPlantTime("2015-3-1");
		CustomLogic logic = new CustomLogic();
		String id = logic.saveCustom(custom);

		Custom read = logic.getCustomById(id);
		assertEquals("番茄", read.getSpeciesName());
		assertEquals(4, read.getType());
		List<CustomPlan> plans = logic.getCsutomPlans(id);
		assertEquals(6, plans.size());
		assertEquals(1, plans.get(0).getPlanType());
		assertEquals(3, plans.get(5).getPlanType());
		assertEquals("12-6-18", plans.get(0).getFomula());
		// 低成本 recommends the first cost plan
		assertTrue(read.getReplyContent().contains("12-6-18"));
		assertEquals(id, logic.getCustomListByUser().get(0).getId());
	}

	@Test
	public void courseNoteIsKeptPerUser() throws Exception {
		logIn();
		CourseNote note = new CourseNote();
		note.setCourseId("c1");
		note.setUserId(Global.getLoginUser().getId());
		note.setNote("打顶要及时");
		PlantSchoolLogic logic = new PlantSchoolLogic();
		logic.storeCourse(note, Global.getToken());
		assertEquals("打顶要及时", logic.getCourseNote("c1", Global.getLoginUser().getId()).getNote());
		assertEquals("", logic.getCourseNote("c1", "u1").getNote());
	}

	@Test
	public void envelopeErrorsReachTheCaller() throws Exception {
		// no == 401 → SecurityException
		Global.setToken(UUID.randomUUID().toString());
		try {
			users.getUserbyToken();
			fail();
		} catch (SecurityException e) {
			assertEquals("请先登录", e.getMessage());
		}
		// any other no → Exception with the server's message
		users.getValidateCode(mobile, 1);
		Register data = new Register();
		data.setUserName("王五");
		data.setPassword("pw");
		data.setMobile(mobile);
		data.setValidateCode(StandInServer.sentCode(mobile, 1) + "0");
		try {
			users.register(data);
			fail();
		} catch (Exception e) {
			assertFalse(e instanceof SecurityException);
			assertEquals("验证码错误", e.getMessage());
		}
	}
}
