package com.lanvetia.plugin.data.cache.key;

import java.util.concurrent.TimeUnit;

/**
 * cache key
 */
public interface CacheKey {

	/**
	 * get key.
	 * 
	 * @return
	 */
	String getCacheKey();

	/**
	 * get timeout
	 * 
	 * @return
	 */
	long getTimeOut();

	/**
	 * timeout unit
	 * 
	 * @return
	 */
	TimeUnit getTimeUnit();
}
