package com.zalletia.apollo.publisher;

import com.zalletia.mqtt.MqttFactory;
import com.zalletia.util.ConfigUtil;
import com.zalletia.util.YDUtil;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;

public class ZalleTiaMsgPublish {
	final static Logger logger = LogManager.getLogger(ZalleTiaMsgPublish.class);

	private static MQTT mqtt = null;

	private ZalleTiaMsgPublish() {

	}

	/**
	 * 推送消息
	 * 
	 * @param topic
	 *            消息主题
	 * @param qos
	 *            消息质量
	 * @param msg
	 *            消息推动的内容
	 * @param isRetain
	 *            是否保留在服务器中
	 */
	public static synchronized void publish(final String username,
			final String password, final String topic, final int qos,
			final String msg, final boolean isRetain) {
		if (StringUtils.isBlank(topic)) {
			return;
		}
		if (mqtt == null) {
			mqtt = MqttFactory.getMqttInstance(username, password);
			if (mqtt == null) {
				logger.error("init mqtt error. publish failure.");
				return;
			}
		}
		final CallbackConnection connection = mqtt.callbackConnection();
		connection.connect(new Callback<Void>() {
			@Override
			public void onFailure(Throwable value) {
				logger.error("connect failure, " + value.getLocalizedMessage());
			}

			public void onSuccess(Void v) {
				if (qos == 0) {
					connection.publish(topic, msg.getBytes(StandardCharsets.UTF_8),
							QoS.AT_MOST_ONCE, isRetain, new Callback<Void>() {
								public void onSuccess(Void v) {
									logger.info("publish message ok. topic is "
											+ topic + ", msg is " + msg);
									connection.disconnect(null);
								}

								public void onFailure(Throwable value) {
									logger.error("publish message failure.");
									connection.disconnect(null);
								}
							});
				} else if (qos == 1) {

					connection.publish(topic, msg.getBytes(StandardCharsets.UTF_8),
							QoS.AT_LEAST_ONCE, isRetain, new Callback<Void>() {
								public void onSuccess(Void v) {
									logger.info("publish message ok. topic is "
											+ topic + ", msg is " + msg);
									connection.disconnect(null);
								}

								public void onFailure(Throwable value) {
									logger.error("publish message failure.");
									connection.disconnect(null);
								}
							});
				} else {

					connection.publish(topic, msg.getBytes(StandardCharsets.UTF_8),
							QoS.EXACTLY_ONCE, isRetain, new Callback<Void>() {
								public void onSuccess(Void v) {
									logger.info("publish message ok. topic is "
											+ topic + ", msg is " + msg);
									connection.disconnect(null);
								}

								public void onFailure(Throwable value) {
									logger.error("publish message failure.");
									connection.disconnect(null);
								}
							});
				}
			}
		});

		while (true) {
			try {
				Thread.sleep(ConfigUtil.getInstance()
						.getMsgPublishInterval());
				break;
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * 推送消息
	 * 
	 * @param topic
	 *            消息主题
	 * @param qos
	 *            消息质量
	 * @param msg
	 *            消息推动的内容
	 * @param isRetain
	 *            是否保留在服务器中
	 */
	public static synchronized void publish(final String topic,
			final int qos, final String msg, final boolean isRetain) {

		String username = ConfigUtil.getInstance()
				.getCertificateRolePublishers().get(0);
		String password = ConfigUtil.getInstance()
				.getCertificateRolePublisherPasswords().get(0);

		publish(username, password, topic, qos, msg, isRetain);
	}

	/**
	 * 生成Topic
	 * 
	 * @param msgType
	 *            消息类型 通知Notification Message 新闻 News
	 * @param orgId
	 *            机构Id
	 * @param topicStatement
	 *            消息副标题 如果消息类型是Notification 则为action.objectname 否则为空
	 * @param topicSuffix
	 *            消息后缀 日期 yyyy-MM-dd HH:mm:ss
	 * @return 生成的Topic,消息类型不合法时返回null
	 */
	public static String genTopic(String msgType, String orgId,
			String topicStatement, String topicSuffix) {
		if (StringUtils.isBlank(msgType)
				|| !ConfigUtil.getInstance().getMsgPublishTypes()
						.contains(msgType)) {
			logger.error("msgType error. Check msg.type property in apollo_config.properties");
			return null;
		}
		StringBuffer topic = new StringBuffer();
		topic.append(msgType);
		if (StringUtils.isNotBlank(orgId)) {
			topic.append("/").append(orgId);
		}

		if (StringUtils.isNotBlank(topicStatement)) {
			topic.append("/").append(topicStatement);
		}
		if (StringUtils.isNotBlank(topicSuffix)) {
			topic.append("@").append(topicSuffix);
		}

		return topic.toString();
	}

	/**
	 * 生成Topic
	 * 
	 * @param msgType
	 *            消息类型 通知Notification Message 新闻 News
	 * @param companyId
	 *            公司Id
	 * @param lineId
	 *            分厂Id 如果公司没有分厂，可以不设置分厂Id
	 * @param topicStatement
	 *            消息副标题 如果消息类型是Notification 则为action.objectname 否则为空
	 * @param topicSuffix
	 *            消息后缀 日期 yyyy-MM-dd HH:mm:ss
	 * @return 生成的Topic,消息类型不合法时返回null
	 */
	public static String genTopic(String msgType, Integer companyId,
			Integer lineId, String topicStatement, String topicSuffix) {
		return genTopic(msgType, YDUtil.genOrgId(companyId, lineId),
				topicStatement, topicSuffix);
	}

	/**
	 * 生成Topic
	 * 
	 * @param msgType
	 *            消息类型 通知Notification Message 新闻 News
	 * @param orgId
	 *            机构Id
	 * @return 生成的Topic,消息类型不合法时返回null
	 */
	public static String genTopic(String msgType, String orgId) {

		return genTopic(msgType, orgId, null, null);
	}

	/**
	 * 生成Topic
	 * 
	 * @param msgType
	 *            消息类型 通知Notification Message 新闻 News
	 * @param companyId
	 *            公司Id
	 * @param lineId
	 *            分厂Id 如果公司没有分厂，可以不设置分厂Id
	 * @return 生成的Topic,消息类型不合法时返回null
	 */
	public static String genTopic(String msgType, Integer companyId,
			Integer lineId) {
		return genTopic(msgType, YDUtil.genOrgId(companyId, lineId), null, null);
	}

	/**
	 * 生成消息主题后缀
	 * 
	 * @return 当前时间,格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String genTopicDateTimeSuffix() {
		return DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

}
