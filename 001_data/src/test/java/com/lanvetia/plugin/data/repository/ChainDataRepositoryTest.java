/*
 * Checks how the chain repositories route calls between master and slaves, using Recording stubs
 * that log each call and return fixed values. TemplateChainDataRepository is expected to send
 * every call to the master alone, even with a slave set. A ChainDataRepository switched to
 * parallel with a single-thread executor is expected to answer from the master. It also hands the
 * four write calls to a slave, but only to a slave whose class differs from the master's.
 */
package com.lanvetia.plugin.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvetia.plugin.data.pager.Page;
import com.lanvetia.plugin.data.repository.chain.ChainDataRepository;
import com.lanvetia.plugin.data.repository.core.TemplateChainDataRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ChainDataRepositoryTest {

    /** Records each call it receives. */
    static class Recording implements BasicDataRepository<String, Long> {
        /**
         * Synchronized because slave calls arrive on the executor's thread, not the test thread.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public String store(String object) { calls.add("store " + object); return object; }
        public int deleteByPrimaryKey(Long primaryKey) { calls.add("delete " + primaryKey); return 1; }
        public int deleteByPrimaryKeys(Collection<Long> primaryKeys) { calls.add("deletes " + primaryKeys); return primaryKeys.size(); }
        public int updateByPrimaryKey(String object, Long primaryKey) { calls.add("update " + primaryKey); return 1; }
        /**
         * The "row" plus key answer lets the test tell that the master produced the result.
         */
        public String selectByPrimaryKey(Long primaryKey) { calls.add("select " + primaryKey); return "row" + primaryKey; }
        public List<String> selectByPrimaryKeys(Collection<Long> primaryKeys) { calls.add("selects"); return null; }
        public List<String> selectByCondition(String object) { calls.add("condition"); return null; }
        public Page<String> selectByPagination(String object, long offset, int size) { calls.add("page"); return null; }
        public long selectCount(String object) { calls.add("count"); return 4; }
        public boolean exists(Long primaryKey) { calls.add("exists"); return true; }
    }

    /**
     * Adds nothing. It exists only so its class differs from the master's Recording class.
     */
    static class OtherRecording extends Recording {
    }

    @Test
    public void templateSendsEveryCallToMasterOnly() {
        Recording master = new Recording();
        Recording slave = new OtherRecording();
        TemplateChainDataRepository<String, Long> chain = new TemplateChainDataRepository<String, Long>();
        chain.setMasterDataRepository(master);
        chain.setSlaveDataRepository(Arrays.asList(slave));

        assertEquals("a", chain.store("a"));
        assertEquals(1, chain.updateByPrimaryKey("a", 1L));
        assertEquals(1, chain.deleteByPrimaryKey(1L));
        assertEquals(2, chain.deleteByPrimaryKeys(Arrays.asList(1L, 2L)));
        assertEquals("row2", chain.selectByPrimaryKey(2L));
        chain.selectByPrimaryKeys(Arrays.asList(1L));
        chain.selectByCondition("a");
        chain.selectByPagination("a", 0, 10);
        assertEquals(4L, chain.selectCount("a"));
        assertTrue(chain.exists(1L));

        // The master's log in call order: all ten calls reached it, while the slave's log stays
        // empty.
        assertEquals(Arrays.asList("store a", "update 1", "delete 1", "deletes [1, 2]", "select 2", "selects",
                "condition", "page", "count", "exists"), master.calls);
        assertTrue(slave.calls.isEmpty());
    }

    @Test
    public void parallelChainHandsWritesToSlavesOfAnotherClass() throws Exception {
        Recording master = new Recording();
        Recording sameClass = new Recording();
        Recording slave = new OtherRecording();
        // The anonymous subclass overrides isParallel to true, which turns on slave forwarding in
        // this test.
        ChainDataRepository<String, Long> chain = new ChainDataRepository<String, Long>() {
            @Override
            public boolean isParallel() {
                return true;
            }
        };
        // A single thread runs slave calls in the order they were submitted, which the exact list
        // asserted on slave.calls relies on.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        chain.setExecutorService(executor);
        chain.setMasterDataRepository(master);
        // sameClass has the master's own class, Recording. slave is an OtherRecording.
        chain.setSlaveDataRepository(Arrays.<BasicDataRepository>asList(sameClass, slave));

        chain.store("b");
        chain.updateByPrimaryKey("b", 2L);
        chain.deleteByPrimaryKey(2L);
        chain.deleteByPrimaryKeys(Arrays.asList(3L));
        chain.selectByPrimaryKey(2L);
        // shutdown followed by awaitTermination waits until every queued slave call has run, so
        // the logs are complete before the asserts.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));

        assertEquals(Arrays.asList("store b", "update 2", "delete 2", "deletes [3]"), slave.calls);
        // The master gets all five calls, including the read. The slave got only the four writes.
        assertEquals(5, master.calls.size());
        // A slave of the same class as the master receives nothing.
        assertTrue(sameClass.calls.isEmpty());
    }
}
