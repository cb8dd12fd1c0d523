package com.zalletia.apollo.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalletia.PushServices;

import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZalleTiaMsgPublishTest {

	@BeforeClass
	public static void startBroker() throws Exception {
		PushServices.startBroker();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		PushServices.stopBroker();
	}

	@Test
	public void publishedMessagesReachSubscribersOfTheirTopic() throws Exception {
		// subscribed as the app does for user normal
		BlockingConnection app = PushServices.connect("normal", "123456");
		app.subscribe(new Topic[] { new Topic("News/#", QoS.EXACTLY_ONCE), new Topic("Product/+/normal/#", QoS.EXACTLY_ONCE) });
		String msg = "{\"msgType\":\"Product\",\"uuid\":\"prod-0001\",\"description\":\"S-101 工序延误\"}";
		ZalleTiaMsgPublish.publish(ZalleTiaMsgPublish.genTopic("Product", 1, 1, "normal", null), 1, msg, false);
		Message received = app.receive(5, TimeUnit.SECONDS);
		assertNotNull(received);
		assertEquals("Product/1_1/normal", received.getTopic());
		assertEquals(msg, new String(received.getPayload(), "UTF-8"));
		app.disconnect();

		// the sample main publishes a retained News, so a client that subscribes later still gets it
		com.zalletia.apollo.publisher.Test.main(new String[0]);
		BlockingConnection late = PushServices.connect("receive", "123456");
		late.subscribe(new Topic[] { new Topic("News/#", QoS.EXACTLY_ONCE) });
		received = late.receive(5, TimeUnit.SECONDS);
		assertNotNull(received);
		assertEquals("News/xx%%2015-01-19 15:51:22", received.getTopic());
		late.disconnect();
	}

	@Test
	public void topicsAreBuiltOnlyForConfiguredTypes() {
		assertEquals("News", ZalleTiaMsgPublish.genTopic("News", null));
		assertEquals("Product/1_1", ZalleTiaMsgPublish.genTopic("Product", 1, 1));
		assertEquals("FabricAccessory/1_-1/out", ZalleTiaMsgPublish.genTopic("FabricAccessory", 1, -1, "out", null));
		assertEquals("Interactive/3_-1/receive@2015-01-19 15:51:22",
				ZalleTiaMsgPublish.genTopic("Interactive", "3_-1", "receive", "2015-01-19 15:51:22"));
		assertNull(ZalleTiaMsgPublish.genTopic("Notification", 1, 1));
		assertNull(ZalleTiaMsgPublish.genTopic(" ", "1_1"));
	}
}
