/*
 * Runs BasicDbatisRepository through BookRepository against the H2 database. Before each test a
 * fresh auto-commit session stores books 1 to 5: three with author "odd" and two with "even".
 * tearDown deletes those five ids and closes the session, so no rows carry over between tests. The
 * tests cover lookups by key and condition, counts, key-based update and delete, pagination
 * numbers, and null or empty inputs.
 */
package com.lanvetia.plugin.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvetia.plugin.data.example.Book;
import com.lanvetia.plugin.data.example.BookRepository;
import com.lanvetia.plugin.data.pager.Page;

import java.util.Arrays;
import java.util.Collections;

import org.apache.ibatis.session.SqlSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BasicDbatisRepositoryTest {

    private SqlSession session;
    private BookRepository books;

    @Before
    public void setUp() throws Exception {
        session = BookRepository.openSession();
        books = new BookRepository(session);
        // Ids 1, 3 and 5 get "odd" and ids 2 and 4 get "even". The counts of 3 below rely on this
        // split.
        for (long id = 1; id <= 5; id++) {
            books.store(new Book(id, "title" + id, id % 2 == 0 ? "even" : "odd"));
        }
    }

    @After
    public void tearDown() {
        // Calls the mapper statement directly with the parameter name "primaryKeys", so cleanup
        // does not depend on the repository under test. Book 9 is not covered here, which is why
        // storeAndSelect deletes it itself.
        session.delete("com.lanvetia.plugin.data.example.BookMapper.deleteByPrimaryKeys",
                Collections.singletonMap("primaryKeys", Arrays.asList(1L, 2L, 3L, 4L, 5L)));
        session.close();
    }

    @Test
    public void storeAndSelect() {
        Book book = new Book(9L, "nine", "odd");
        // store is expected to return the very instance it was given.
        assertSame(book, books.store(book));
        assertEquals("nine", books.selectByPrimaryKey(9L).getTitle());
        assertEquals(1, books.deleteByPrimaryKey(9L));

        // Key 8 has no row, so only 2 of the 3 keys match.
        assertEquals(2, books.selectByPrimaryKeys(Arrays.asList(2L, 4L, 8L)).size());
        assertEquals(3, books.selectByCondition(new Book(null, null, "odd")).size());
        assertEquals(3L, books.selectCount(new Book(null, null, "odd")));
        assertTrue(books.exists(1L));
        assertFalse(books.exists(8L));
    }

    @Test
    public void updateReachesStatementWithKeyAsId() {
        // The Book's id is null, yet row 3 changes. The key argument is expected to reach the
        // statement as the id.
        assertEquals(1, books.updateByPrimaryKey(new Book(null, "changed", "odd"), 3L));
        assertEquals("changed", books.selectByPrimaryKey(3L).getTitle());
    }

    @Test
    public void deleteByKeys() {
        // Rows 1 and 2 exist and 8 does not, so 2 are deleted and 5 − 2 = 3 rows remain.
        assertEquals(2, books.deleteByPrimaryKeys(Arrays.asList(1L, 2L, 8L)));
        assertEquals(3L, books.selectCount(new Book()));
    }

    @Test
    public void pageNumberAndTotal() {
        // Offset 2 and size 2 skip rows 1 and 2, so the first row is id 3 and the page number is
        // 2. The total counts all 5 rows, not just the rows on this page.
        Page<Book> page = books.selectByPagination(new Book(), 2, 2);
        assertEquals(2L, page.getPageNum());
        assertEquals(5L, page.getTotalCount());
        assertEquals(2, page.getPageSize());
        assertEquals(Long.valueOf(3L), page.getList().get(0).getId());

        // size 0 becomes 20 and a negative offset 0
        Page<Book> defaults = books.selectByPagination(new Book(), -5, 0);
        // Offset 0 with size 20 gives page 1, and all five rows fit on it.
        assertEquals(1L, defaults.getPageNum());
        assertEquals(20, defaults.getPageSize());
        assertEquals(5, defaults.getList().size());
    }

    @Test
    public void nullAndEmptyInputsReturnWithoutQuery() {
        // Each call is expected to return its empty value (null, 0, 0L or false) without running a
        // statement.
        assertNull(books.store(null));
        assertEquals(0, books.deleteByPrimaryKey(null));
        assertEquals(0, books.deleteByPrimaryKeys(Collections.<Long>emptyList()));
        assertEquals(0, books.updateByPrimaryKey(null, 1L));
        assertNull(books.selectByPrimaryKey(null));
        assertNull(books.selectByPrimaryKeys(null));
        assertNull(books.selectByCondition(null));
        assertEquals(0L, books.selectCount(null));
        assertFalse(books.exists(null));
    }
}
