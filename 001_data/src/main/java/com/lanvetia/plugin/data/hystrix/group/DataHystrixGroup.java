/*
 * Supplies a group key and a thread pool core size.
 */
package com.lanvetia.plugin.data.hystrix.group;

public interface DataHystrixGroup {

    String getGroupKey();

    int getThreadPoolCoreSize();
}
