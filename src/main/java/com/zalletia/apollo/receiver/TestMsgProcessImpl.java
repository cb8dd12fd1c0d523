/*
 * Test processor that prints each message with the id of the handling thread and reports three
 * fixed organization IDs, so organization groups get topics for each ID.
 */
package com.zalletia.apollo.receiver;

import java.util.ArrayList;
import java.util.List;

public class TestMsgProcessImpl implements MsgProcessor {

	@Override
	public void process(String topic, String msg) {
		System.out.println("tid:" + Thread.currentThread().getId() + ", topic:" + topic + ", msg:" + msg);
	}
	
	@Override
	public List<String> getOrgIds(){
		List<String> orgIds = new ArrayList<String>();
		orgIds.add("1_1");
		orgIds.add("1_2");
		orgIds.add("1_-1");
		return orgIds;
	}
}
