package com.syronix.logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.syronix.models.Register;
import com.syronix.TestHost;
import com.syronix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's error envelope reaches the caller of a logic (a 401 is the screens' tests' part). */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {

	@Before
	public void setUp() {
		TestHost.start();
	}

	@Test
	public void envelopeErrorsReachTheCaller() throws Exception {
		// any no other than 401 → Exception with the server's message
		UserLogic users = new UserLogic();
		String mobile = TestHost.newMobile();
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
