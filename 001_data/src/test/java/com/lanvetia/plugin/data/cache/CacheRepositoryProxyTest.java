/*
 * Exercises CacheRepositoryProxy with no CacheRepository behind it. Reads are expected to fall
 * through to the CacheNotFoundCallback. Writes and removals are expected to return quietly instead
 * of failing.
 */
package com.lanvetia.plugin.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvetia.plugin.data.cache.hook.CacheNotFoundCallback;
import com.lanvetia.plugin.data.cache.proxy.CacheRepositoryProxy;

import org.junit.Test;

public class CacheRepositoryProxyTest {

    private final CacheRepositoryProxy proxy = new CacheRepositoryProxy();

    @Test
    public void getCacheReturnsCallbackValue() {
        // The value the callback computes is what getCache hands back.
        assertEquals("loaded", proxy.getCache("key", new CacheNotFoundCallback<String>() {
            @Override
            public String execute() {
                return "loaded";
            }
        }));
    }

    @Test
    public void getCacheGivesNullWhenCallbackThrows() {
        // An exception from the callback is expected to be swallowed and turned into null, not
        // rethrown.
        assertNull(proxy.getCache("key", new CacheNotFoundCallback<String>() {
            @Override
            public String execute() throws Exception {
                throw new Exception("source down");
            }
        }));
    }

    @Test
    public void writesDoNothingWhileNotCacheable() {
        // no CacheRepository is set: any call reaching it would fail
        proxy.setCache("key", "value");
        // Both setCache overloads are covered, including the one that takes a third long argument.
        proxy.setCache("key", "value", 10L);
        proxy.removeCache("key");
    }
}
