/*
 * Starts receiving with the printing test processor and the first configured receiver credentials.
 */
package com.zalletia.apollo.receiver;

public class Test {

	public static void main(String[] args) {
		ZalleTiaMsgReceiveManager.init(TestMsgProcessImpl.class);
	}
}
