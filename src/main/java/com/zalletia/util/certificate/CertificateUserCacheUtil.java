/*
 * Keeps a static, size-capped map from non-blank keys to non-null values, reading the capacity
 * from ConfigUtil on each put. Re-putting a key moves it to the newest position, and when the map
 * is full the oldest-inserted key is evicted. Both methods lock the class and the map.
 */
package com.zalletia.util.certificate;

import com.zalletia.util.ConfigUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 线程安全的有界缓存，容量已满时移除最早插入的条目
 */
public class CertificateUserCacheUtil {

	private static LinkedHashMap<String, Object> cache = new LinkedHashMap<String, Object>(0);

	public synchronized static boolean put(String key, Object value) {
		boolean bool = false;
		if (StringUtils.isBlank(key) || value == null)
			return bool;
		else
			bool = true;

		synchronized (cache) {
			// Removing first moves an existing key to the end and keeps it from counting toward
			// the cap; with capacity 2 holding a and b, put(c) evicts a.
			cache.remove(key);
			if (cache.size() >= ConfigUtil.getInstance()
					.getCertificateCacheCapacity()) {
				Iterator<String> iter = cache.keySet().iterator();
				String firstKey = null;
				while (iter.hasNext() && firstKey == null) {
					firstKey = iter.next();
				}
				cache.remove(firstKey);
			}
			cache.put(key, value);
		}
		return bool;
	}

	public synchronized static Object get(String key) {
		if (StringUtils.isBlank(key))
			return null;

		synchronized (cache) {
			return cache.get(key);
		}
	}

}
