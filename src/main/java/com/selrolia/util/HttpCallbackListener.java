/*
 * Callback pair reporting either a response string or a failure.
 */
package com.selrolia.util;

public interface HttpCallbackListener {
	
	void onFinish(String response);
	void onError(Exception e);
}
