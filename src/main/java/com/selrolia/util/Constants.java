/*
 * Holds two string constants used as broadcast names, shared in one class.
 */
package com.selrolia.util;

public class Constants {

	// 自营类型接单的广播
	public static final String RECEIVED_ORDER_MSG = "receivedOrderMsg";
	// 自营成功发出接单的广播
	public static final String OUT_ORDER_MSG = "OutOrderMsg";
	
}
