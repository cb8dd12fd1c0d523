/*
 * Runs one MQTT subscriber for a fixed list of topics on its own thread and hands each received
 * message to a MsgProcessor. run gets a callback connection from MqttFactory and registers a
 * listener that decodes the topic and payload as UTF-8, then connects and subscribes once the
 * connect succeeds. The thread then idles until it is interrupted, which MsgThreadManager does
 * when it removes or clears threads, and it disconnects after that.
 */
package com.zalletia.apollo.receiver;

import com.zalletia.mqtt.MqttFactory;
import com.zalletia.util.ConfigUtil;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

/**
 * <p>
 * A Listened server Topic message.
 * </p>
 */
public class MsgListener implements Runnable {
	private static final Logger logger = LogManager.getLogger(MsgListener.class);

	private String userName;// 用户名
	private String password;// 密码
	private List<String> myTopics;// 监听的topic
	/**
	 * Receives every message of this listener; the manager gives each listener its own instance.
	 */
	private MsgProcessor processor = null;

	public MsgListener(String userName, String password, List<String> pTopics, MsgProcessor processor) {
		this.userName = userName;
		this.password = password;
		this.myTopics = pTopics;
		this.processor = processor;
	}

	@Override
	public void run() {

		MQTT mqtt = MqttFactory.getMqttInstance(userName, password);

		final CallbackConnection connection = mqtt.callbackConnection();

		connection.listener(new Listener() {

			@Override
			public void onDisconnected() {
			}

			@Override
			public void onConnected() {
			}

			@Override
			public void onPublish(UTF8Buffer topic, Buffer msg, Runnable ack) {
				String head = topic.toString();
				String body = msg.utf8().toString();
				// The ack runs only after process returns, so a message is acknowledged only once
				// it has been handled; if process throws, no ack is sent.
				processor.process(head, body);
				ack.run();
			}

			@Override
			public void onFailure(Throwable value) {
				logger.error(value);
			}
		});

		connection.connect(new Callback<Void>() {

			// Once we connect..
			@Override
			public void onSuccess(Void value) {
				// Subscribe to a topic
				Topic[] topics = new Topic[myTopics.size()];
				for (int i = 0; i < topics.length; i++) {
					topics[i] = new Topic(myTopics.get(i), QoS.EXACTLY_ONCE);
				}
				connection.subscribe(topics, new Callback<byte[]>() {
					// Once we subscribe..
					@Override
					public void onSuccess(byte[] value) {
					}

					@Override
					public void onFailure(Throwable value) {
						logger.error(value);
					}
				});
			}

			@Override
			public void onFailure(Throwable value) {
				logger.error(value);
			}
		});

		// Keeps the thread alive while the async connection delivers messages; Thread.interrupted
		// clears the flag and ends the loop, and an interrupt during sleep ends it through the
		// exception.
		while (true) {
			try {
				if (Thread.interrupted()){
					break;
				}
				Thread.sleep(ConfigUtil.getInstance().getMsgReceiveInterval());
			}catch(InterruptedException e) {
				logger.error(e);
				break;
			}
		}
		// the connection's methods run on its own dispatch queue
		connection.getDispatchQueue().execute(new Runnable() {
			@Override
			public void run() {
				connection.disconnect(null);
			}
		});

	}

}
