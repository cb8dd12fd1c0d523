/*
 * Sends one hard-coded News message at QoS 1, with retain set, through the first configured
 * publisher account.
 */
package com.zalletia.apollo.publisher;

public class Test {
	public static void main(String[] args) {
		String topic = "News/xx%%2015-01-19 15:51:22";
		String msg = "{\"author\":\"xcv\",\"content\":\"<p>c</p>\",\"createTime\":\"2015-01-19 15:51:22\",\"id\":49,\"isPublic\":1,\"language\":0,\"msgType\":\"News\",\"title\":\"xx\",\"uuid\":\"9FfFRane2I8Y7O5HFFpywA==\"}";
		ZalleTiaMsgPublish.publish(topic, 1, msg, true);
	}

}
