/*
 * Maps each repository call onto a MyBatis statement through the SqlSession that a subclass
 * supplies. Every method guards against null or empty input and packs its arguments into a HashMap
 * under fixed keys. It then runs the statement whose id is the subclass namespace plus the
 * matching enum constant name. The mapper must therefore define one statement per constant that
 * reads the keys used here.
 */
package com.lanvetia.plugin.data.repository.impl;

import com.lanvetia.plugin.data.pager.Page;
import com.lanvetia.plugin.data.repository.BasicDataRepository;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.session.SqlSession;

public abstract class BasicDbatisRepository<T, ID extends Serializable> implements BasicDataRepository<T, ID> {

    /**
     * Constant names are used as statement ids via name(), so renaming one changes the id looked
     * up. exists has no constant because it reuses selectByPrimaryKey.
     */
    public static enum STATEMENTS {
        store,
        deleteByPrimaryKey,
        deleteByPrimaryKeys,
        updateByPrimaryKey,
        selectByPrimaryKey,
        selectByPrimaryKeys,
        selectByCondition,
        selectByPagination,
        selectCount
        ;
    }

    @Override
    public T store(@Param("object") T object) {
        if (null == object) {
            return null;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("object", object);

        // The object passed in comes back only when at least one row was inserted; zero rows
        // yields null.
        int effectRows = getSqlSession().insert(buildStatement(STATEMENTS.store.name()), param);

        if (effectRows > 0) {
            return object;
        } else {
            return null;
        }
    }

    @Override
    public int deleteByPrimaryKey(@Param("primaryKey") ID primaryKey) {
        if (null == primaryKey) {
            return 0;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("primaryKey", primaryKey);

        return getSqlSession().delete(buildStatement(STATEMENTS.deleteByPrimaryKey.name()), param);
    }

    @Override
    public int deleteByPrimaryKeys(@Param("primaryKeys") Collection<ID> primaryKeys) {
        if (null == primaryKeys || primaryKeys.size() == 0) {
            return 0;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("primaryKeys", primaryKeys);

        return getSqlSession().delete(buildStatement(STATEMENTS.deleteByPrimaryKeys.name()), param);
    }

    @Override
    public int updateByPrimaryKey(@Param("object") T object, @Param("primaryKey") ID primaryKey) {
        if (null == object || null == primaryKey) {
            return 0;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("object", object);
        // The key goes in under "id", so the update statement must read id rather than primaryKey.
        param.put("id", primaryKey);

        return getSqlSession().update(buildStatement(STATEMENTS.updateByPrimaryKey.name()), param);
    }

    @Override
    public T selectByPrimaryKey(@Param("primaryKey") ID primaryKey) {
        if (null == primaryKey) {
            return null;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("primaryKey", primaryKey);

        return getSqlSession().selectOne(buildStatement(STATEMENTS.selectByPrimaryKey.name()), param);
    }

    @Override
    public List<T> selectByPrimaryKeys(@Param("primaryKeys") Collection<ID> primaryKeys) {
        if (null == primaryKeys || primaryKeys.size() == 0) {
            // Null or empty keys give null, not an empty list.
            return null;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("primaryKeys", primaryKeys);

        return getSqlSession().selectList(buildStatement(STATEMENTS.selectByPrimaryKeys.name()), param);
    }

    @Override
    public List<T> selectByCondition(@Param("object") T object) {
        if (null == object) {
            return null;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("object", object);

        return getSqlSession().selectList(buildStatement(STATEMENTS.selectByCondition.name()), param);
    }

    @Override
    public Page<T> selectByPagination(@Param("object") T object, @Param("offset") long offset, @Param("size") int size) {
        size = (size <= 0) ? 20 : size;
        offset = (offset <= 0) ? 0 : offset;

        // The total comes from a separate count statement. A null object makes the total 0, while
        // the page query below still runs.
        long totalCount = selectCount(object);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("object", object);
        param.put("offset", offset);
        param.put("size", size);

        List<T> list = getSqlSession().selectList(buildStatement(STATEMENTS.selectByPagination.name()), param);

        // The page number comes from integer division. For example, offset 45 with size 0 becomes
        // size 20 and page 45 / 20 + 1 = 3, even though the rows start at 45, not 40.
        return (new Page<T>(list, totalCount, (offset / size) + 1 , size));
    }

    @Override
    public long selectCount(@Param("object") T object) {
        if (null == object) {
            return 0;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("object", object);

        // The statement must return exactly one non-null Long; otherwise selectOne, the cast or
        // the unboxing throws.
        return (Long)getSqlSession().selectOne(buildStatement(STATEMENTS.selectCount.name()), param);
    }

    @Override
    public boolean exists(ID primaryKey) {
        // A null key makes selectByPrimaryKey return null without a query, so exists(null) is
        // false.
        return null != selectByPrimaryKey(primaryKey);
    }

    /**
     * Example: namespace "demo.UserMapper" and "store" give "demo.UserMapper.store". A namespace
     * that already ends in a dot gets no second one, and getNameSpace must not return null.
     */
    public String buildStatement(String sqlId) {
        String nameSpace = getNameSpace();

        if (!nameSpace.endsWith(".")) {
            nameSpace += ".";
        }

        return (nameSpace + sqlId);
    }

    public abstract SqlSession getSqlSession();

    public abstract String getNameSpace();
}
