/*
 * Static registry shared by the receive manager and the listener threads: one map from thread key
 * to running listener thread, and another from thread key to the topics that thread subscribes to.
 * The manager first fills the topic map through addDestination, then reads it to start threads,
 * then registers each thread. Clearing or removing interrupts the threads, which makes their
 * listeners disconnect, and drops their topic lists.
 */
package com.zalletia.apollo.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class MsgThreadManager {

	private static final Logger logger = LogManager.getLogger(MsgThreadManager.class);
	
	private static Map<String,Thread> threadPool = new HashMap<String,Thread>();
	
	private static Map<String,List<String>> threadDestinationsMapping = new HashMap<String,List<String>>();
	
	/**
	 * 添加一个线程
	 * @param threadKey 线程Key 
	 * @param t 线程
	 */
	public static void addThread(String threadKey,Thread t){
		synchronized(t){
			threadPool.put(threadKey, t);
		}
	}
	
	/**
	 * 移除
	 * @param threadKey 
	 */
	public static void removeThread(String threadKey){
		synchronized(threadPool){
			Thread t = threadPool.get(threadKey);
			t.interrupt();
			threadPool.remove(threadKey);
		}
		synchronized(threadDestinationsMapping){
			threadDestinationsMapping.remove(threadKey);
		}
		
	}
	
	/**
	 * 关闭消息接受服务
	 */
	public static void clearThreadPool(){
		synchronized(threadPool){
			Iterator<Map.Entry<String,Thread>> it = threadPool.entrySet().iterator();
			while(it.hasNext()){
				Thread t = it.next().getValue();
				t.interrupt();
				it.remove();
			}
		}
		synchronized(threadDestinationsMapping){
			threadDestinationsMapping.clear();
		}
	}
	
	/**
	 * 添加线程监听主题
	 * @param threadKey 线程key
	 * @param destination 主题
	 */
	public static void addDestination(String threadKey,String destination){
		logger.debug("thread " + threadKey +" listen to " + destination);
		synchronized(threadDestinationsMapping){
			// A list is created on first use, so a key seen twice gets both topics in one list.
			List<String> destinations =  threadDestinationsMapping.get(threadKey);
			if(destinations == null){
				destinations = new ArrayList<String>();
				threadDestinationsMapping.put(threadKey, destinations);
			}
			destinations.add(destination);
		}
	}
	
	/**
	 * Returns the live map rather than a copy, so callers iterate the same entries that
	 * addDestination changes.
	 */
	public static Map<String, List<String>> getThreadDestinationsMapping() {
		return threadDestinationsMapping;
	}
	
}
