/*
 * Builds a new, unconnected fusesource MQTT client for the given user name and password. Host,
 * heartbeat, protocol version, retry, buffer, traffic class and rate settings are taken from the
 * ConfigUtil singleton. If any setter throws, the exception is logged and null is returned, so
 * callers must check the result before connecting.
 */
package com.zalletia.mqtt;

import com.zalletia.util.ConfigUtil;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.fusesource.hawtdispatch.Dispatch;
import org.fusesource.mqtt.client.MQTT;

public class MqttFactory {
	private final static Logger logger = LogManager.getLogger(MqttFactory.class);
	
	public static MQTT getMqttInstance(String userName, String password){
		ConfigUtil conf = ConfigUtil.getInstance();
		MQTT mqtt = new MQTT();
		try {
			mqtt.setHost(conf.getMqttHost(), conf.getMqttPort());//使用TCP链接
			// The int from config is narrowed to a short, so values above 32767 wrap around; the
			// default of 60 passes through unchanged.
			mqtt.setKeepAlive(Integer.valueOf(conf.getMqttKeepAlive()).shortValue());//心跳监测
			mqtt.setUserName(userName);//这里写用户名
			mqtt.setPassword(password);//这里写密码
			mqtt.setVersion(conf.getMqttVersion());//使用mqtt的版本号
			mqtt.setConnectAttemptsMax(conf.getMqttConnAttemptsMax());//多次尝试,这里表示首次链接最大次数，如果达到了这个次数就表示不再链接
			mqtt.setReconnectAttemptsMax(conf.getMqttReconnAttemptsMax());//再次尝试，次链接为首次链接失败之后的重新链接的次数
			mqtt.setReconnectDelay(conf.getMqttConnAttemptsDelay());//再次尝试，重新链接延迟
			mqtt.setReconnectDelayMax(conf.getMqttReconnAttemptsDelay());//再次尝试，重新链接延迟的最大时间。
			//因为我们使用的是“指数退让”策略，也就是说我们延迟的时间会次数的增加延迟时间也会自动增加直到我们设置的最大时间
			mqtt.setReconnectBackOffMultiplier(conf.getMqttReconnBackOffMultiplier());//再次尝试，指数退让时间
			mqtt.setReceiveBufferSize(conf.getMqttReceiveBufferSize());//设置接收数据的最大缓冲大小
			mqtt.setSendBufferSize(conf.getMqttSendBufferSize());//设置发送数据的最大缓冲大小
			mqtt.setTrafficClass(conf.getMqttTrafficClass());
			mqtt.setMaxReadRate(conf.getMqttMaxReadRate());//流控制，最大读取速率
			mqtt.setMaxWriteRate(conf.getMqttMaxWriteRate());//流控制，最大写入速率
			// Each call creates its own queue named "defaultQueue", so clients built by separate
			// calls do not share a dispatch queue.
			mqtt.setDispatchQueue(Dispatch.createQueue("defaultQueue"));//准备一个线程队列
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			mqtt = null;
		}		
		return mqtt;
	}
}
