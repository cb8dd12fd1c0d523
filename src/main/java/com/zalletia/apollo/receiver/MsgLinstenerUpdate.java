/*
 * Runs forever, sleeping for the configured lifecycle and then calling reInit so that all listener
 * threads are rebuilt.
 */
package com.zalletia.apollo.receiver;

import com.zalletia.util.ConfigUtil;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class MsgLinstenerUpdate extends Thread {
	private static final Logger logger = LogManager.getLogger(MsgLinstenerUpdate.class);

	@Override
	public void run() {
		while(true){
			try {
				//每个消息线程生命周期结束后重新初始化监听线程
				Thread.sleep(ConfigUtil.getInstance().getMsgReceiveThreadLifecycle() * 60 * 60 * 1000L);
				ZalleTiaMsgReceiveManager.reInit();
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}
}
