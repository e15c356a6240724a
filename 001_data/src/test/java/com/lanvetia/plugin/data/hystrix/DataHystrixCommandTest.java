/*
 * Runs DataHystrixCommand subclasses under a group with key "data" and a core pool size of 2. It
 * checks three outcomes of execute(). The command's value comes back from a Hystrix pool thread.
 * An exception from command() arrives wrapped in HystrixRuntimeException. A command slower than
 * its timeout fails with failure type TIMEOUT.
 */
package com.lanvetia.plugin.data.hystrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvetia.plugin.data.hystrix.command.DataHystrixCommand;
import com.lanvetia.plugin.data.hystrix.group.DataHystrixGroup;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import org.junit.Test;

public class DataHystrixCommandTest {

    private static final DataHystrixGroup GROUP = new DataHystrixGroup() {
        @Override
        public String getGroupKey() {
            return "data";
        }

        @Override
        public int getThreadPoolCoreSize() {
            return 2;
        }
    };

    @Test
    public void executeReturnsCommandValueOnGroupPool() {
        // The third constructor argument acts as a timeout in milliseconds: 2000 here and in the
        // failing case, 100 in the slow case.
        String thread = new DataHystrixCommand<String>(GROUP, "thread", 2000) {
            @Override
            protected String command() {
                return Thread.currentThread().getName();
            }
        }.execute();

        // Hystrix names its pool threads "hystrix-" plus the pool key plus a counter. The prefix
        // therefore shows the command ran on the pool named by the group key "data".
        assertTrue(thread, thread.startsWith("hystrix-data-"));
    }

    @Test
    public void failingCommandRaisesThroughHystrix() {
        try {
            new DataHystrixCommand<String>(GROUP, "failing", 2000) {
                @Override
                protected String command() throws Exception {
                    throw new IllegalStateException("store down");
                }
            }.execute();
            fail();
        } catch (HystrixRuntimeException e) {
            // The exception thrown by command() is kept as the cause, so its message survives the
            // wrapping.
            assertEquals("store down", e.getCause().getMessage());
        }
    }

    @Test
    public void commandOverTimeoutFails() {
        try {
            new DataHystrixCommand<String>(GROUP, "slow", 100) {
                @Override
                protected String command() throws Exception {
                    // Sleeps 20 times the 100 ms timeout, so Hystrix gives up first and reports
                    // TIMEOUT.
                    Thread.sleep(2000);
                    return "late";
                }
            }.execute();
            fail();
        } catch (HystrixRuntimeException e) {
            assertEquals(HystrixRuntimeException.FailureType.TIMEOUT, e.getFailureType());
        }
    }
}
