package com.zalletia.apollo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalletia.PushServices;
import com.zalletia.apollo.publisher.ZalleTiaMsgPublish;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZalleTiaMsgReceiveManagerTest {

	@BeforeClass
	public static void startBroker() throws Exception {
		PushServices.startBroker();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		PushServices.stopBroker();
	}

	@After
	public void stopListeners() throws Exception {
		MsgThreadManager.clearThreadPool();
		PushServices.awaitSubscriptions();
	}

	@Test
	public void eachMessageReachesTheProcessorOnceUntilItsListenerStops() throws Exception {
		CountingProcessor.orgIds = Arrays.asList("2_1", "2_2");
		ZalleTiaMsgReceiveManager.init(CountingProcessor.class);
		PushServices.awaitSubscriptions("News/#", "Product/2_1/#", "Interactive/2_1/#", "Product/2_2/#", "Interactive/2_2/#");
		assertEquals(1, delivered("Product/2_1/admin", "p1"));
		assertEquals(1, delivered("News", "n1"));
		// News with an organisation reaches the News listener alone, and a type not configured no one
		assertEquals(1, delivered("News/2_1", "n2"));
		assertEquals(0, delivered("FabricProblem/2_1/admin", "f1"));
		// every delivered message is acknowledged to the broker
		assertEquals(0, PushServices.inFlight());

		// the same organisations: the running listeners stay, only the processor that reports them is made
		int made = CountingProcessor.made;
		ZalleTiaMsgReceiveManager.reInit();
		assertEquals(made + 1, CountingProcessor.made);
		assertEquals(1, delivered("Interactive/2_2/admin", "i1"));

		// other organisations: the listeners are rebuilt, and the stopped ones get nothing
		CountingProcessor.orgIds = Arrays.asList("2_3");
		ZalleTiaMsgReceiveManager.reInit();
		PushServices.awaitSubscriptions("News/#", "Product/2_3/#", "Interactive/2_3/#");
		assertEquals(0, delivered("Product/2_1/admin", "p2"));
		assertEquals(1, delivered("Product/2_3/admin", "p3"));

		MsgThreadManager.clearThreadPool();
		PushServices.awaitSubscriptions();
		assertEquals(0, delivered("Product/2_3/admin", "p4"));
	}

	@Test
	public void topicsSpreadOverThreadsByGroupAndOrganisation() throws Exception {
		// four organisations over the two threads of the org group (Product and Interactive), News on its own
		CountingProcessor.orgIds = Arrays.asList("5_1", "5_2", "5_3", "5_4");
		ZalleTiaMsgReceiveManager.init(CountingProcessor.class);
		assertEquals("{News#0=[News/#], org#0=[Product/5_1/#, Interactive/5_1/#, Product/5_2/#, Interactive/5_2/#], "
				+ "org#1=[Product/5_3/#, Interactive/5_3/#, Product/5_4/#, Interactive/5_4/#]}", mapping());
		PushServices.awaitSubscriptions("News/#", "Product/5_1/#", "Interactive/5_1/#", "Product/5_2/#", "Interactive/5_2/#",
				"Product/5_3/#", "Interactive/5_3/#", "Product/5_4/#", "Interactive/5_4/#");

		// no organisations: one thread per type
		CountingProcessor.orgIds = Collections.<String> emptyList();
		ZalleTiaMsgReceiveManager.init(CountingProcessor.class);
		assertEquals("{Interactive#0=[Interactive/#], News#0=[News/#], Product#0=[Product/#]}", mapping());
		PushServices.awaitSubscriptions("News/#", "Product/#", "Interactive/#");
	}

	@Test
	public void sampleMainPrintsWhatItsListenersReceive() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			com.zalletia.apollo.receiver.Test.main(new String[0]);
			PushServices.awaitSubscriptions("News/#", "Product/1_1/#", "Interactive/1_1/#", "Product/1_2/#", "Interactive/1_2/#",
					"Product/1_-1/#", "Interactive/1_-1/#");
			ZalleTiaMsgPublish.publish("Product/1_-1/admin", 1, "m1", false);
			Thread.sleep(500);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains(", topic:Product/1_-1/admin, msg:m1"));
	}

	/** Publishes through the library and counts how often the processors got the message. */
	private static int delivered(String topic, String msg) throws Exception {
		ZalleTiaMsgPublish.publish(topic, 1, msg, false);
		Thread.sleep(500);
		synchronized (CountingProcessor.received) {
			return Collections.frequency(CountingProcessor.received, topic + " " + msg);
		}
	}

	private static String mapping() {
		return new TreeMap<String, List<String>>(MsgThreadManager.getThreadDestinationsMapping()).toString();
	}
}
