/*
 * Checks broker sign-in against the user table, with the broker started before the class and
 * stopped after it. Accepted credentials connect and disconnect. Refused ones must fail with a
 * not-authorized CONNACK, including a user with flag 0 and a blank name or password.
 */
package com.zalletia.apollo.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalletia.PushServices;
import com.zalletia.util.certificate.CertificateUserCacheUtil;

import org.fusesource.mqtt.client.MQTTException;
import org.fusesource.mqtt.codec.CONNACK;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Broker sign-in through ZalleTiaLoginModule, against clouddb.t_userinfo in MariaDB. */
public class ZalleTiaLoginModuleTest {

	@BeforeClass
	public static void startBroker() throws Exception {
		PushServices.startBroker();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		PushServices.stopBroker();
	}

	@Test
	public void configuredAccountsAndTableUsersSignIn() throws Exception {
		PushServices.connect("publisher", "publisher").disconnect();
		PushServices.connect("receiver", "receiver").disconnect();
		// admin is a table user, and after it signs in, its stored password value is expected in
		// the cache.
		PushServices.connect("admin", "123456").disconnect();
		// Base64(MD5("123456")), as t_userinfo stores it
		assertEquals("4QrcOUm6Wau+VuBX8g+IPg==", CertificateUserCacheUtil.get("admin"));
	}

	@Test
	public void wrongUnknownDisabledAndBlankAreRefused() throws Exception {
		// REPLACE keeps the test repeatable. The left row is inserted or overwritten with the same
		// stored password as admin, but with flag 0.
		PushServices.execute("REPLACE INTO t_userinfo (UserName, Password, flag) VALUES (?, ?, ?)",
				"left", "4QrcOUm6Wau+VuBX8g+IPg==", 0);
		String[][] refused = { { "normal", "654321" }, { "publisher", "receiver" }, { "nobody", "123456" },
				{ "left", "123456" }, { " ", "123456" }, { "normal", " " } };
		// fail throws an AssertionError, which this catch does not take, so any pair that signs in
		// fails the test.
		for (String[] credentials : refused) {
			try {
				PushServices.connect(credentials[0], credentials[1]).disconnect();
				fail("signed in as [" + credentials[0] + "]/[" + credentials[1] + "]");
			} catch (MQTTException e) {
				assertEquals(CONNACK.Code.CONNECTION_REFUSED_NOT_AUTHORIZED, e.connack.code());
			}
		}
	}
}
