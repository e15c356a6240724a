/*
 * Declares the generic CRUD contract that the chain, MyBatis and Elasticsearch repositories
 * implement: store, update, delete and select by primary key, select by an example object,
 * paginate and count. The @Param names let MyBatis bind each argument by name when an interface is
 * mapped directly.
 */
package com.lanvetia.plugin.data.repository;

import com.lanvetia.plugin.data.pager.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BasicDataRepository<T, ID extends Serializable> {

    T store(@Param("object") T object);

    int deleteByPrimaryKey(@Param("primaryKey") ID primaryKey);

    int deleteByPrimaryKeys(@Param("primaryKeys") Collection<ID> primaryKeys);

    int updateByPrimaryKey(@Param("object") T object, @Param("primaryKey") ID primaryKey);

    T selectByPrimaryKey(@Param("primaryKey") ID primaryKey);

    List<T> selectByPrimaryKeys(@Param("primaryKeys") Collection<ID> primaryKeys);

    List<T> selectByCondition(@Param("object") T object);

    Page<T> selectByPagination(@Param("object") T object, @Param("offset") long offset, @Param("size") int size);

    long selectCount(@Param("object") T object);

    boolean exists(@Param("primaryKey") ID primaryKey);
}
