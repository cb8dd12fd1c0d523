/*
 * Reads one properties file from the classpath into an eagerly built singleton and exposes each
 * value through a getter. Each key falls back to a hard-coded default when it is absent.
 * Comma-separated values are turned into lists by YDUtil. JdbcConnectionPool and MqttFactory take
 * their settings from here. Loading happens once, when the class initializes, and nothing reloads
 * it. If the file is missing or a value fails to parse, the exception is printed, and every field
 * not yet assigned keeps its declared initial value.
 */
package com.zalletia.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class ConfigUtil {
	/**
	 * The leading slash makes getResourceAsStream resolve from the classpath root rather than from
	 * this class's package.
	 */
	private static String FILE_PATH = "/apollo_config.properties";
	/**
	 * Created during class initialization, and the constructor catches every exception, so
	 * getInstance returns this same object on every call.
	 */
	private static ConfigUtil Instance = new ConfigUtil();	
	public static ConfigUtil getInstance(){
		return Instance;
	}

	//数据库连接池相关参数
	private String certificateJdbcDriver = null;
	private String certificateJdbcUrl = null;
	private String certificateJdbcUser = null;
	private String certificateJdbcPassword = null;
	/**
	 * These initial values are used only if loading stops early: pool sizes of 1 here, and a cache
	 * capacity of 1000 below.
	 */
	private int certificateJdbcMinPoolSize = 1;
	private int certificateJdbcMaxPoolSize = 1;
	
	//认证相关
	private List<String> certificateRolePublishers = null;
	private List<String> certificateRolePublisherPasswords = null;
	private List<String> certificateRoleReceivers = null;
	private List<String> certificateRoleReceiverPasswords = null;
	private int certificateCacheCapacity = 1000;//本地缓存容量
	
	//连接相关参数
	private String mqttHost = null;
	/**
	 * The MQTT numbers start at 0 and get their working defaults only in loadProperties. If
	 * loading stops before them, MqttFactory receives zeros.
	 */
	private int mqttPort = 0;
	private int mqttKeepAlive = 0;
	private String mqttVersion = null;
	private int mqttQos = 0;
	private int mqttConnAttemptsMax = 0;
	private int mqttReconnAttemptsMax = 0;
	private int mqttConnAttemptsDelay = 0;
	private int mqttReconnAttemptsDelay = 0;
	private int mqttReconnBackOffMultiplier = 0;
	private int mqttReceiveBufferSize = 0;
	private int mqttSendBufferSize = 0;
	private int mqttTrafficClass = 0;
	private int mqttMaxReadRate = 0;
	private int mqttMaxWriteRate = 0;
	//消息控制
	private List<String> msgPublishTypes = null;
	private long msgPublishInterval = 0;
	private List<String> msgReceiveTypes = null;
	/**
	 * With the defaults there are three receive types and three thread counts. Nothing in this
	 * class checks that the two lists have the same length.
	 */
	private List<Integer> msgReceiveThreadNums = null;
	private int msgReceiveThreadLifecycle = 0;
	private long msgReceiveInterval = 0;
	
	/**
	 * Private, so the eager Instance is the only object. The stream is closed in finally whether
	 * or not loading succeeds.
	 */
	private ConfigUtil(){
		Properties props = new Properties();
		InputStream in = null;  
		try {  
			in = ConfigUtil.class.getResourceAsStream(FILE_PATH);  
			// If the resource is absent, in is null and load throws, which skips loadProperties
			// entirely.
			props.load(in);  
			  
			loadProperties(props);			
		} catch (Exception ex) {  
			ex.printStackTrace();  
		} finally{
			try {
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Assignments run in order. A present value that is not a plain integer, for example "60s",
	 * makes Integer.valueOf throw. That aborts every later assignment, and those fields keep their
	 * declared initial values.
	 */
	private void loadProperties(Properties p){
		//数据库连接池参数
		certificateJdbcDriver = p.getProperty("certificate.jdbc.driver", "com.mysql.jdbc.Driver");
		certificateJdbcUrl = p.getProperty("certificate.jdbc.url", "jdbc:mysql://localhost:3306/clouddb?useUnicode=true&amp;characterEncoding=utf8");
		certificateJdbcUser = p.getProperty("certificate.jdbc.user", "root");
		certificateJdbcPassword = p.getProperty("certificate.jdbc.password", "root");
		certificateJdbcMinPoolSize = Integer.valueOf(p.getProperty("certificate.jdbc.minPoolSize", "1"));
		certificateJdbcMaxPoolSize = Integer.valueOf(p.getProperty("certificate.jdbc.maxPoolSize", "1"));
		
		//认证相关参数
		certificateRolePublishers = YDUtil.getStrListByStr(p.getProperty("certificate.role.publisher", "publisher"));
		certificateRolePublisherPasswords = YDUtil.getStrListByStr(p.getProperty("certificate.role.publisher.password", "publisher"));
		certificateRoleReceivers = YDUtil.getStrListByStr(p.getProperty("certificate.role.receiver", "receiver"));
		certificateRoleReceiverPasswords = YDUtil.getStrListByStr(p.getProperty("certificate.role.receiver.password", "receiver"));
		certificateCacheCapacity = Integer.valueOf(p.getProperty("certificate.cache.capacity", "1000"));
		
		//读取MQTT相关参数
		mqttHost = p.getProperty("apollo.mqtt.host", "localhost");
		// Each numeric setting is parsed here and then read by MqttFactory through its getter; for
		// example, port falls back to 61613.
		mqttPort = Integer.valueOf(p.getProperty("apollo.mqtt.port", "61613"));
		mqttKeepAlive = Integer.valueOf(p.getProperty("apollo.mqtt.keepAlive", "60"));
		mqttVersion = p.getProperty("apollo.mqtt.version", "3.1.1");
		mqttQos = Integer.valueOf(p.getProperty("apollo.mqtt.qos", "1"));
		mqttConnAttemptsMax = Integer.valueOf(p.getProperty("apollo.mqtt.connAttemptsMax", "5"));
		mqttReconnAttemptsMax = Integer.valueOf(p.getProperty("apollo.mqtt.reconnAttemptsMax", "3"));
		mqttConnAttemptsDelay = Integer.valueOf(p.getProperty("apollo.mqtt.connAttemptsDelay", "20000"));
		mqttReconnAttemptsDelay = Integer.valueOf(p.getProperty("apollo.mqtt.reconnAttemptsDelay", "20000"));
		mqttReconnBackOffMultiplier = Integer.valueOf(p.getProperty("apollo.mqtt.reconnBackOffMultiplier", "2"));
		mqttReceiveBufferSize = Integer.valueOf(p.getProperty("apollo.mqtt.receiveBufferSize", "65536"));
		mqttSendBufferSize = Integer.valueOf(p.getProperty("apollo.mqtt.sendBufferSize", "65536"));
		mqttTrafficClass = Integer.valueOf(p.getProperty("apollo.mqtt.trafficClass", "8"));
		// Both rates fall back to 0 and are passed to the MQTT client as they are.
		mqttMaxReadRate = Integer.valueOf(p.getProperty("apollo.mqtt.maxReadRate", "0"));
		mqttMaxWriteRate = Integer.valueOf(p.getProperty("apollo.mqtt.maxWriteRate", "0"));
		
		//消息类型相关参数 
		msgPublishTypes = YDUtil.getStrListByStr(p.getProperty("msg.publish.type", "Product,News,Interactive,FabricProblem"));
		// Both intervals are parsed as long, unlike the int settings above.
		msgPublishInterval = Long.valueOf(p.getProperty("msg.publish.interval", "2000"));
		msgReceiveTypes = YDUtil.getStrListByStr(p.getProperty("msg.receive.type", "Product,News,Interactive"));
		// Each entry here is trimmed, and one that does not parse becomes 0; for example, "2, x,1"
		// gives [2, 0, 1].
		msgReceiveThreadNums = YDUtil.getIntListByStr(p.getProperty("msg.receive.type.threadNum", "1,1,1"));
		msgReceiveInterval = Long.valueOf(p.getProperty("msg.receive.interval", "2000"));
		// Read from key msg.receive.type.org.lifecycle, which is not under the
		// msg.receive.type.threadNum key used above.
		msgReceiveThreadLifecycle = Integer.valueOf(p.getProperty("msg.receive.type.org.lifecycle", "24"));//小时
	}
	
	public String getCertificateJdbcDriver(){
		return certificateJdbcDriver;
	}

	public String getCertificateJdbcUrl() {
		return certificateJdbcUrl;
	}

	public String getCertificateJdbcUser() {
		return certificateJdbcUser;
	}
	
	public String getCertificateJdbcPassword(){
		return certificateJdbcPassword;
	}
	
	public int getCertificateJdbcMinPoolSize(){
		return certificateJdbcMinPoolSize;
	}
	
	public int getCertificateJdbcMaxPoolSize(){
		return certificateJdbcMaxPoolSize;
	}
	
	/**
	 * The list getters return the stored ArrayList itself. A caller that modifies it changes what
	 * every later caller sees.
	 */
	public List<String> getCertificateRolePublishers(){
		return certificateRolePublishers;
	}

	public List<String> getCertificateRoleReceivers(){
		return certificateRoleReceivers;
	}

	public List<String> getCertificateRolePublisherPasswords() {
		return certificateRolePublisherPasswords;
	}

	public List<String> getCertificateRoleReceiverPasswords() {
		return certificateRoleReceiverPasswords;
	}

	public int getCertificateCacheCapacity(){
		return certificateCacheCapacity;
	}
	
	public String getMqttHost() {
		return mqttHost;
	}

	public int getMqttPort() {
		return mqttPort;
	}

	public int getMqttKeepAlive() {
		return mqttKeepAlive;
	}

	public String getMqttVersion() {
		return mqttVersion;
	}
	
	public int getMqttQos(){
		return mqttQos;
	}

	public int getMqttConnAttemptsMax() {
		return mqttConnAttemptsMax;
	}

	public int getMqttConnAttemptsDelay() {
		return mqttConnAttemptsDelay;
	}

	public int getMqttReconnAttemptsDelay() {
		return mqttReconnAttemptsDelay;
	}

	public int getMqttReconnBackOffMultiplier() {
		return mqttReconnBackOffMultiplier;
	}

	public int getMqttReceiveBufferSize() {
		return mqttReceiveBufferSize;
	}

	public int getMqttSendBufferSize() {
		return mqttSendBufferSize;
	}

	public int getMqttTrafficClass() {
		return mqttTrafficClass;
	}

	public int getMqttMaxReadRate() {
		return mqttMaxReadRate;
	}

	public int getMqttMaxWriteRate() {
		return mqttMaxWriteRate;
	}

	public int getMqttReconnAttemptsMax(){
		return mqttReconnAttemptsMax;
	}
	
	public List<String> getMsgPublishTypes(){
		return msgPublishTypes;
	}
	
	public long getMsgPublishInterval(){
		return msgPublishInterval;
	}
	
	public List<String> getMsgReceiveTypes(){
		return msgReceiveTypes;
	}
	
	public List<Integer> getMsgReceiveThreadNums(){
		return msgReceiveThreadNums;
	}
	
	public long getMsgReceiveInterval(){
		return msgReceiveInterval;
	}

	public int getMsgReceiveThreadLifecycle() {
		return msgReceiveThreadLifecycle;
	}
}
