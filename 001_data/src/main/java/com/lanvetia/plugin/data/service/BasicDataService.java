package com.lanvetia.plugin.data.service;

import com.lanvetia.plugin.data.pager.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Data access contract for entity T keyed by a serializable ID. The Collection overloads of delete
 * and select take several ids in one call, and update and delete return affected row counts.
 */
public interface BasicDataService<T, ID extends Serializable> {

    /**
     * 保存/插入数据对象
     * @param t
     * @return 插入数据对象
     */
    T store(final T t);

    /**
     * 修改数据对象
     * @param t
     * @param pid
     * @return 修改影响的数据行数
     */
    int update(final T t, final ID pid);

    /**
     * 删除数据
     * @param id
     * @return 删除数据行数
     */
    int delete(final ID id);

    /**
     * 删除数据
     * @param ids
     * @return 删除数据行数
     */
    int delete(final Collection<ID> ids);

    /**
     * 统计数据数量
     * @param t
     * @return 数据数量
     */
    long count(final T t);

    /**
     * 通过id查询数据
     * @param id
     * @return 查询数据
     */
    T select(final ID id);

    /**
     * 查询id集合所对应的数据
     * @param ids
     * @return 查询数据集合
     */
    List<T> select(final Collection<ID> ids);

    /**
     * 查询数据
     * @param t
     * @return 查询数据集合
     */
    List<T> select(final T t);

    /**
     * 分页查询
     * @param t 查询内容
     * @param pageNum 当前页码
     * @param pageSize 每页数据量
     */
    Page<T> selectPage(final T t,long pageNum, final int pageSize);
}
