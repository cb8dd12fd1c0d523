/*
 * Sets up MQTT receiving by turning the configured message types and the processor's organization
 * IDs into thread keys with topic lists, then starting one listener thread per key. init stores
 * the credentials and processor class in static fields that reInit reuses, so init must run before
 * reInit. A rebuild clears the old threads, then allocates topics, then starts listeners;
 * listeners must start after allocation because they are built from the topic map it fills.
 */
package com.zalletia.apollo.receiver;

import com.zalletia.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ZalleTiaMsgReceiveManager {

	private static final Logger logger = LogManager.getLogger(ZalleTiaMsgReceiveManager.class);
	
	private static Class<?> clazz = null;
	private static String userName = null;
	private static String password = null;
	/**
	 * Organization IDs of the last completed rebuild; null until the first one, so the first init
	 * always builds threads.
	 */
	private static List<String> OrgIds = null;
	
	public static void init(String parUserName,String parPassword,Class<?> parClazz){
		try {
			clazz = parClazz;
			userName = parUserName;
			password = parPassword;
			MsgProcessor msgProcessor = (MsgProcessor)clazz.newInstance();
			List<String> orgIds = msgProcessor.getOrgIds();
			// Skips the rebuild when every new ID is already in the last set: last [1_1, 1_2] with
			// new [1_1] skips, while new [1_1, 1_3] rebuilds. An empty or null new list always
			// rebuilds.
			if(orgIds!=null && !orgIds.isEmpty() && OrgIds!=null){
				boolean orgSyncFlag = true;
				for(String orgId : orgIds){
					if(!OrgIds.contains(orgId)){
						orgSyncFlag = false;
						break;
					}
				}
				if(orgSyncFlag){
					logger.info("No need to reInit listen thread.");
					return;
				}
			}
			MsgThreadManager.clearThreadPool();
			topicAllocation(orgIds);
			receiveListenerStart();
			// Recorded only after the listeners have started; an exception earlier leaves the
			// previous IDs in place.
			OrgIds = orgIds;
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	public static void init(Class<?> clazz) {
		String userName = ConfigUtil.getInstance().getCertificateRoleReceivers().get(0);
		String password = ConfigUtil.getInstance().getCertificateRoleReceiverPasswords().get(0);
		init(userName, password,clazz);
	}
	
	public static void reInit(){
		logger.info("reInit listen thread.");
		init(userName, password,clazz);
	}
	
	/**
	 * 订阅topic分配
	 * @param orgIds 机构ID信息
	 */
	private static void topicAllocation(List<String> orgIds){
		List<String> msgTypes = ConfigUtil.getInstance().getMsgReceiveTypes();
		List<Integer> msgTypeThreadNums = ConfigUtil.getInstance().getMsgReceiveThreadNums();
		// Types and thread counts are paired by index, so the two config lists must have the same
		// length; otherwise nothing is allocated.
		if(msgTypes.size() != msgTypeThreadNums.size()){
			logger.error("Message Type do not match thread num.");
			return;
		}
		//根据线程分组，该组订阅什么类型消息
		Map<String,List<String>> msgTypeGroup = new HashMap<String,List<String>>();
		Map<String,Integer> msgTypeGroupThreadNum = new HashMap<String,Integer>();
		for(int i = 0 ; i < msgTypes.size() ; i++){
			String msgType = msgTypes.get(i);
			String[] msgDefine = parseMsgType(msgType); 
			if(msgDefine != null){
				List<String> types = msgTypeGroup.get(msgDefine[0]);
				if(types == null){
					types = new ArrayList<String>();
					msgTypeGroup.put(msgDefine[0], types);
				}
				types.add(msgDefine[1]);
				Integer msgTypeThreadNum = msgTypeGroupThreadNum.get(msgDefine[0]);
				// Thread counts of types that share a group are summed, e.g. a(g) with 2 and b(g)
				// with 3 give group g 5 threads.
				Integer msgTypeThreadTotalNum = msgTypeThreadNum ==null? msgTypeThreadNums.get(i):(msgTypeThreadNums.get(i) + msgTypeThreadNum);
				msgTypeGroupThreadNum.put(msgDefine[0], msgTypeThreadTotalNum);
			}
		}
		for(String groupKey : msgTypeGroup.keySet()){
			List<String> msgTypeList = msgTypeGroup.get(groupKey);
			if(msgTypeList == null || msgTypeList.isEmpty()){
				continue;
			}
			// Global types, and all types when there are no organization IDs, get one thread per
			// type, keyed type#0, with topic type/#.
			if(groupKey.equalsIgnoreCase("global")  || orgIds == null || orgIds.isEmpty()){
				//全局消息,根据消息类型分配线程
				for(String msgType : msgTypeList){
					String topic = genTopic(msgType, null);
					if(StringUtils.isNotBlank(topic)){
						MsgThreadManager.addDestination(genThreadKey(msgType,0), topic);
					}
				}
				continue;
			}
			//组织消息，按照组织ID分配线程
			Integer threadNum = msgTypeGroupThreadNum.get(groupKey);
			if(threadNum ==null || threadNum == 0 ){
				threadNum = 1;
			}
			// Organizations are split into consecutive runs of groupSize. 4 IDs over 2 threads
			// give groupSize 2 and keys g#0, g#0, g#1, g#1. 5 IDs give sequences 0,0,1,1,2, and
			// more threads than IDs give one thread per ID.
			int groupSize = orgIds.size() / threadNum;
			if(groupSize == 0){
				groupSize = 1;
			}
			for(int i = 0 ; i < orgIds.size() ; i ++){
				int threadSeq = i / groupSize;
				// One topic per type of the group, e.g. "Product/1_1/#".
				for(String msgType : msgTypeList){
					MsgThreadManager.addDestination(genThreadKey(groupKey,threadSeq), genTopic(msgType,orgIds.get(i)));
				}
			}
		}
	}
	
	
	
	
	/**
	 * 
	 * 启动消息接收服务
	 * 
	 */
	private static void receiveListenerStart() {

		Map<String,List<String>> threadDestinationsMapping = MsgThreadManager.getThreadDestinationsMapping();
		for(String threadKey : threadDestinationsMapping.keySet()){
			List<String> topics = threadDestinationsMapping.get(threadKey);
			if(topics == null || topics.isEmpty()){
				continue;
			}
			MsgProcessor msgProcessor = null;
			try {
				// Each listener gets its own processor instance, so processor state is not shared
				// between threads.
				msgProcessor = (MsgProcessor)clazz.newInstance();
			} catch (Exception e) {
				logger.error(e);
			}
			MsgListener listener = new MsgListener(userName, password, topics, msgProcessor);
			Thread t = new Thread(listener);
			t.start();
			MsgThreadManager.addThread(threadKey, t);
		}
		
	}
	
	/**
	 * 解析消息类型
	 * @param msgType 消息类型 
	 * @return String[2]，0：消息划分分组，1：实际主题：实例1：msgType=template(1.*.*),则返回数组为：[1.*.*,template],实例2：msgType=template，则返回数组为：[template,template]*
	 */
	private static String [] parseMsgType(String msgType){
		// Returns [groupKey, topic] using the first '(' and the first ')'; blank input yields
		// null, which topicAllocation skips.
		if(msgType == null || msgType.trim().equals("")){
			return null;
		}
		String groupKey = msgType;
		String topic = msgType;
		if(msgType.contains("(") && msgType.contains(")")){
			int start = msgType.indexOf("(");
			int end = msgType.indexOf(")");
			groupKey = msgType.substring(start + 1, end);
			topic = msgType.substring(0,start);
		}
		return new String[]{groupKey,topic};
		
	}
	
	/**
	 * 生成线程池Key
	 */
	private static String genThreadKey(String identity,int sequence){
		StringBuilder sb = new StringBuilder();
		sb.append(identity).append("#").append(sequence);
		return sb.toString();
	}
	
	/**
	 * 生成订阅主题：msgType/orgId/#，msgType为空时使用通配符+
	 */
	private static String genTopic(String msgType,String orgId){
		// Without an org ID the middle part is dropped, e.g. template gives template/#; null comes
		// back only when both values are blank.
		if(StringUtils.isBlank(msgType) && StringUtils.isBlank(orgId)){
			return null;
		}
		String result = "";
		if(StringUtils.isNotBlank(msgType)){
			result += msgType;
		}else{
			result += "+";
		}
		result += "/";
		if(StringUtils.isNotBlank(orgId)){
			result += orgId;
			result += "/";
		}
		result += "#";
		return result;
	}
	
}
