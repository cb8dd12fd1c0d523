package com.zalletia.apollo.receiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A processor that keeps what its listeners receive; the org ids it reports are set by the test. */
public class CountingProcessor implements MsgProcessor {
	static List<String> orgIds = new ArrayList<String>();
	static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	static int made = 0;

	public CountingProcessor() {
		made++;
	}

	@Override
	public void process(String topic, String msg) {
		received.add(topic + " " + msg);
	}

	@Override
	public List<String> getOrgIds() {
		return orgIds;
	}
}
