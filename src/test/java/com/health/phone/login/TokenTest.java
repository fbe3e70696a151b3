/*
 * Checks that once a user signs in on the test server, fetching the current user answers 200 with
 * the same id sign-in returned, so later requests are made as that user.
 */
package com.health.phone.login;

import static org.junit.Assert.assertEquals;

import com.health.phone.TestServer;
import com.health.phone.net.NetAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {
	@Rule
	public TestServer server = new TestServer();

	@Test
	public void signedInRequestsCarryTheToken() {
		long id = server.signIn("new.user@example.com");
		TestServer.Reply after = new TestServer.Reply();
		NetAction.getCurrentUser(after);
		// Reply.code stays 0 until an answer arrives, so this polls for any answer before
		// asserting on it.
		TestServer.waitFor(() -> after.code != 0);
		assertEquals(200, after.code);
		assertEquals(id, com.alibaba.fastjson.JSON.parseObject(after.data.toString()).getLongValue("userId"));
	}
}
