package com.lanvetia.plugin.data.pager;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a query: its rows, the total row count, the page number (from 1) and the page size.
 */
public class Page<T> implements Serializable {
    private List<T> list;
    private long totalCount;
    private long pageNum;
    private int pageSize;

    public Page(List<T> list, long totalCount, long pageNum, int pageSize) {
        this.list = list;
        this.totalCount = totalCount;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public List<T> getList() {
        return list;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public long getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
