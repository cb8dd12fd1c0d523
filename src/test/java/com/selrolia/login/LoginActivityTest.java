package com.selrolia.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.selrolia.Flow;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void emptyUserNameAsksForIt() throws Exception {
		Flow.typeLogin("  ", "123456");
		assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
	}
}
