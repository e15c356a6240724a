/*
 * Concrete chain repository whose isParallel always returns false, so every write and read goes to
 * the master alone. An executor or slaves set through the inherited setters are kept but never
 * used. The setter overrides only pass their argument to the parent.
 */
package com.lanvetia.plugin.data.repository.core;

import com.lanvetia.plugin.data.repository.BasicDataRepository;
import com.lanvetia.plugin.data.repository.chain.ChainDataRepository;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;

public class TemplateChainDataRepository<T, ID extends Serializable> extends ChainDataRepository<T, ID> {

    @Override
    public void setExecutorService(ExecutorService executorService) {
        super.setExecutorService(executorService);
    }

    @Override
    public void setMasterDataRepository(BasicDataRepository masterDataRepository) {
        super.setMasterDataRepository(masterDataRepository);
    }

    @Override
    public void setSlaveDataRepository(Iterable slaveDataRepository) {
        super.setSlaveDataRepository(slaveDataRepository);
    }

    @Override
    public boolean isParallel() {
        return false;
    }

}
