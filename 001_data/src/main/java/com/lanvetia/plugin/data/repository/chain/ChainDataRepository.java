/*
 * Sends writes from one master repository out to a set of slave repositories, and sends every read
 * to the master alone. Each write method first checks isParallel. When it is true, the method
 * submits one task per slave to the executor, then calls the master on the caller's thread and
 * returns the master's result. Slave tasks run in no fixed order against the master call, and
 * their results and exceptions stay in Futures that are discarded. The master must be set before
 * any call, and the executor and slaves must also be set before a write while isParallel is true.
 */
package com.lanvetia.plugin.data.repository.chain;

import com.lanvetia.plugin.data.pager.Page;
import com.lanvetia.plugin.data.repository.BasicDataRepository;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class ChainDataRepository<T, ID extends Serializable> implements BasicDataRepository<T, ID> {
    /**
     * Runs the slave write tasks; it is not used while isParallel returns false.
     */
    private ExecutorService executorService;

    private BasicDataRepository masterDataRepository;

    /**
     * Walked once per write call, so it must yield its slaves every time it is iterated.
     */
    private Iterable<BasicDataRepository> slaveDataRepository;

    @Override
    public T store(final T obj) {
        // isParallel is asked on every write, so a subclass may switch slave writes on or off per
        // call.
        if (isParallel()) {
            for (final BasicDataRepository dataRepository : getSlaveDataRepository()) {
                // slaves of the master's own type are skipped; the master is written below
                if (dataRepository.getClass() == getMasterDataRepository().getClass()) {
                    continue;
                }

                // The task holds the same obj reference, so changes the caller makes after store
                // returns may reach the slave's write.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        dataRepository.store(obj);
                    }
                });
            }
        }

        // The raw repository types make the master's result an Object, hence the unchecked cast.
        return (T) getMasterDataRepository().store(obj);
    }

    @Override
    public int deleteByPrimaryKey(final ID id) {
        if (isParallel()) {
            for (final BasicDataRepository dataRepository : getSlaveDataRepository()) {
                if (dataRepository.getClass() == getMasterDataRepository().getClass()) {
                    continue;
                }

                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        dataRepository.deleteByPrimaryKey(id);
                    }
                });
            }
        }

        return getMasterDataRepository().deleteByPrimaryKey(id);
    }

    @Override
    public int deleteByPrimaryKeys(final Collection<ID> ids) {
        if (isParallel()) {
            for (final BasicDataRepository dataRepository : getSlaveDataRepository()) {
                if (dataRepository.getClass() == getMasterDataRepository().getClass()) {
                    continue;
                }

                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        dataRepository.deleteByPrimaryKeys(ids);
                    }
                });
            }
        }

        return getMasterDataRepository().deleteByPrimaryKeys(ids);
    }

    @Override
    public int updateByPrimaryKey(final T obj, final ID primaryKey) {
        if (isParallel()) {
            for (final BasicDataRepository dataRepository : getSlaveDataRepository()) {
                if (dataRepository.getClass() == getMasterDataRepository().getClass()) {
                    continue;
                }

                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        dataRepository.updateByPrimaryKey(obj, primaryKey);
                    }
                });
            }
        }

        return getMasterDataRepository().updateByPrimaryKey(obj, primaryKey);
    }

    /**
     * Reads go only to the master, so a slave that lags behind or failed a write never affects a
     * result.
     */
    @Override
    public T selectByPrimaryKey(ID primaryKey) {
        return (T)getMasterDataRepository().selectByPrimaryKey(primaryKey);
    }

    @Override
    public List<T> selectByPrimaryKeys(Collection<ID> primaryKeys) {
        return getMasterDataRepository().selectByPrimaryKeys(primaryKeys);
    }

    @Override
    public List<T> selectByCondition(T obj) {
        return getMasterDataRepository().selectByCondition(obj);
    }

    @Override
    public Page<T> selectByPagination(T obj, long offset, int size) {
        return getMasterDataRepository().selectByPagination(obj, offset, size);
    }

    @Override
    public long selectCount(T obj) {
        return  getMasterDataRepository().selectCount(obj);
    }

    @Override
    public boolean exists(ID primaryKey) {
        return getMasterDataRepository().exists(primaryKey);
    }

    /**
     * Checked at the start of each write method; returning false turns every write into a
     * master-only call.
     */
    public abstract boolean isParallel();

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public BasicDataRepository getMasterDataRepository() {
        return masterDataRepository;
    }

    public void setMasterDataRepository(BasicDataRepository masterDataRepository) {
        this.masterDataRepository = masterDataRepository;
    }

    public Iterable<BasicDataRepository> getSlaveDataRepository() {
        return slaveDataRepository;
    }

    public void setSlaveDataRepository(Iterable<BasicDataRepository> slaveDataRepository) {
        this.slaveDataRepository = slaveDataRepository;
    }

}
