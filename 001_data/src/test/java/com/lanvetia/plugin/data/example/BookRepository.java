/*
 * Ties BasicDbatisRepository to a caller-supplied SqlSession and to the BookMapper namespace.
 * tearDown in BasicDbatisRepositoryTest builds a statement id as this namespace plus "." plus the
 * statement name.
 */
package com.lanvetia.plugin.data.example;

import com.lanvetia.plugin.data.repository.impl.BasicDbatisRepository;

import java.io.IOException;
import java.io.InputStream;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * The example's MyBatis repository over mapper/BookMapper.xml on an in-memory H2 database.
 */
public class BookRepository extends BasicDbatisRepository<Book, Long> {

    /**
     * The caller opens and closes this session. The tests and DataExample close it themselves.
     */
    private final SqlSession sqlSession;

    public BookRepository(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    /**
     * Opens an auto-commit session on the database that mybatis-config.xml names.
     */
    public static SqlSession openSession() throws IOException {
        // The config stream is closed once the factory is built. openSession(true) gives
        // auto-commit, so each statement is committed without a call to commit().
        try (InputStream config = Resources.getResourceAsStream("mybatis-config.xml")) {
            return new SqlSessionFactoryBuilder().build(config).openSession(true);
        }
    }

    @Override
    public SqlSession getSqlSession() {
        return sqlSession;
    }

    @Override
    public String getNameSpace() {
        // Must match the namespace declared in BookMapper.xml.
        return "com.lanvetia.plugin.data.example.BookMapper";
    }
}
