package com.lanvetia.plugin.data.cache;

import com.lanvetia.plugin.data.cache.hook.CacheNotFoundCallback;

import java.util.concurrent.TimeUnit;

/**
 * manipulate cached data in the system prescribed specification
 */
public interface CacheRepository {

	/**
	 * add data cache.
	 * 
	 * @param cacheName
	 * @param cacheValue
	 */
	void setCache(String cacheName, Object cacheValue);

	/**
	 * add data cache.
	 * 
	 * @param cacheName
	 * @param cacheValue
	 * @param timeout
	 * @param unit
	 */
	void setCache(String cacheName, Object cacheValue, long timeout, TimeUnit unit);

	/**
	 * add data cache.
	 * 
	 * @param cacheName
	 * @param cacheValue
	 * @param timeouts
	 */
	void setCache(String cacheName, Object cacheValue, long timeouts);

	/**
	 * call back to get cache data
	 * 
	 * @param cacheName
	 * @param callback
	 * @return
	 */
	<T> T getCache(String cacheName, CacheNotFoundCallback<T> callback);

	/**
	 * remove cacheName data
	 * 
	 * @param cacheName
	 */
	void removeCache(String cacheName);
	
	/**
	 * Could use the cache?
	 * 
	 * @return
	 */
	boolean isCacheable();

}
