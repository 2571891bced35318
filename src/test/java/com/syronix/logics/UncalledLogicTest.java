/*
 * Calls logic classes that no screen reaches, each against StandInServer after a fresh
 * TestHost.start(). One test changes an expert and then writes the old value back, so the server's
 * data is left as it was found. Another registers a new mobile through the Java service, logs in
 * with it and then applies as an expert.
 */
package com.syronix.logics;

import static org.junit.Assert.assertEquals;

import com.syronix.TestHost;
import com.syronix.models.ApplyForExpert;
import com.syronix.models.Course;
import com.syronix.models.Expert;
import com.syronix.models.Register;
import com.syronix.standin.StandInServer;
import com.syronix.utils.Global;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logic calls that no screen makes but a caller can, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UncalledLogicTest {

	@Before
	public void setUp() {
		TestHost.start();
	}

	@Test
	public void sortedExpertsAndAnUpdatedExpert() throws Exception {
		ExpertLogic experts = new ExpertLogic();
		List<Expert> sorted = experts.getSortedExperts("番茄", "栽培管理");
		// Only one expert matches both the crop and the category filter.
		assertEquals(1, sorted.size());
		assertEquals("e3", sorted.get(0).getId());

		Expert e = experts.getExpert("e3");
		String workTime = e.getWorkTime();
		e.setWorkTime("9年");
		assertEquals("success", experts.updateExpert(e));
		assertEquals("9年", experts.getExpert("e3").getWorkTime());
		// Writes the original work time back; the result of this update is not checked.
		e.setWorkTime(workTime);
		experts.updateExpert(e);
	}

	@Test
	public void applyForExpertAndRegisterThroughTheJavaService() throws Exception {
		String mobile = TestHost.newMobile();
		ApplyForExpert apply = new ApplyForExpert();
		apply.setMobile(mobile);
		// A code must be requested first, so that sentCode has one for this mobile.
		new UserLogic().getValidateCode(mobile, 1);
		Register data = new Register();
		data.setUserName("赵六");
		data.setPassword("pw1");
		data.setMobile(mobile);
		data.setValidateCode(StandInServer.sentCode(mobile, 1));
		new JUserLogic().register(data);
		// Logging in fills Global's login user, which is checked next.
		new UserLogic().login(mobile, "pw1", true);
		assertEquals("赵六", Global.getLoginUser().getName());
		assertEquals("申请已提交", new UserLogic().applyForExpert(apply));
	}

	@Test
	public void homeLessonsNewestFirst() throws Exception {
		List<Course> lessons = new PlantSchoolLogic().getHomeLesson();
		// Five lessons come back, with c4, the newest, first.
		assertEquals(5, lessons.size());
		assertEquals("c4", lessons.get(0).getCourseId());
	}
}
