/*
 * Contract for message handlers and for the organization IDs that shape topic subscriptions.
 */
package com.zalletia.apollo.receiver;

import java.util.List;

public interface MsgProcessor {

	void process(String topic, String msg);
	
	List<String> getOrgIds();
}
