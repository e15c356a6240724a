package com.lanvetia.plugin.data.cache.hook;

/**
 * Cache Through :call back to get data or rebuild data when data does not
 * exist in cache or expire.
 */
public interface CacheNotFoundCallback<T> {

	/**
	 * instead of result cache.
	 * 
	 * @return
	 */
	T execute() throws Exception;

}
