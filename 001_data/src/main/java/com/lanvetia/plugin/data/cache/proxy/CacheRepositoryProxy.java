package com.lanvetia.plugin.data.cache.proxy;

import com.lanvetia.plugin.data.cache.CacheRepository;
import com.lanvetia.plugin.data.cache.hook.CacheNotFoundCallback;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CacheRepository agent
 */
public class CacheRepositoryProxy {

	private static final Logger LOG = LoggerFactory.getLogger(CacheRepositoryProxy.class);

	private CacheRepository cacheRepository;

	/**
	 * add data cache.
	 * 
	 * @param cacheName
	 * @param cacheValue
	 */
	public void setCache(String cacheName, Object cacheValue) {

		// Every operation reaches cacheRepository only when isCacheable() is true; otherwise the
		// call does nothing.
		if (isCacheable())
			cacheRepository.setCache(cacheName, cacheValue);
	}

	/**
	 * add data cache.
	 * 
	 * @param cacheName
	 * @param cacheValue
	 * @param timeout
	 * @param unit
	 */
	public void setCache(String cacheName, Object cacheValue, long timeout, TimeUnit unit) {

		if (isCacheable())
			cacheRepository.setCache(cacheName, cacheValue, timeout, unit);
	}

	/**
	 * add data cache.
	 * 
	 * @param cacheName
	 * @param cacheValue
	 * @param timeouts
	 */
	public void setCache(String cacheName, Object cacheValue, long timeouts) {

		if (isCacheable())
			cacheRepository.setCache(cacheName, cacheValue, timeouts);
	}

	/**
	 * call back to get cache data
	 * 
	 * @param cacheName
	 * @param callback
	 * @return
	 */
	public <T> T getCache(String cacheName, CacheNotFoundCallback<T> callback) {

		if (isCacheable())
			return cacheRepository.getCache(cacheName, callback);

		// Without the cache the callback's value is returned directly. If the callback throws, the
		// error is logged and null is returned, so callers must accept null.
		try {
			return callback.execute();
		} catch (Exception e) {
			LOG.error(e.getLocalizedMessage(), e);
			return null;
		}

	}

	/**
	 * remove cacheName data
	 * 
	 * @param cacheName
	 */
	public void removeCache(String cacheName) {

		if (isCacheable())
			cacheRepository.removeCache(cacheName);
	}

	/**
	 * Could use the cache?
	 * 
	 * @return
	 */
	public boolean isCacheable() {

		return false;
	}

}
