/*
 * Runs the chain repository end to end. One auto-commit session on H2 backs a BookRepository,
 * which is set as the master of a TemplateChainDataRepository, and each call goes through the
 * chain. The program stores three books, then reads, updates, counts, pages and deletes them.
 * Finally it wraps the page in a success WResult and prints its fields.
 */
package com.lanvetia.plugin.data.example;

import com.lanvetia.plugin.data.pager.Page;
import com.lanvetia.plugin.data.repository.core.TemplateChainDataRepository;
import com.lanvetia.plugin.data.result.WResult;

import org.apache.ibatis.session.SqlSession;

/**
 * Example: a MyBatis repository on H2 as the master of a TemplateChainDataRepository.
 */
public class DataExample {

    public static void main(String[] args) throws Exception {
        try (SqlSession session = BookRepository.openSession()) {
            // No slave is set. ChainDataRepositoryTest shows that the template sends every call to
            // the master anyway.
            TemplateChainDataRepository<Book, Long> books = new TemplateChainDataRepository<Book, Long>();
            books.setMasterDataRepository(new BookRepository(session));

            books.store(new Book(1L, "Dream of the Red Chamber", "Cao Xueqin"));
            books.store(new Book(2L, "Journey to the West", "Wu Cheng'en"));
            books.store(new Book(3L, "Water Margin", "Shi Nai'an"));
            System.out.println("stored: " + books.selectByCondition(new Book()));

            System.out.println("read 2: " + books.selectByPrimaryKey(2L));
            books.updateByPrimaryKey(new Book(2L, "Monkey", "Wu Cheng'en"), 2L);
            System.out.println("updated 2: " + books.selectByPrimaryKey(2L));
            System.out.println("count: " + books.selectCount(new Book()));

            // The second argument is a row offset: offset 2 with size 2 skips two rows, as
            // BasicDbatisRepositoryTest shows. With three books stored, this page holds a single
            // row.
            Page<Book> page = books.selectByPagination(new Book(), 2, 2);
            // The page was read before this delete, so the printed page still lists book 3.
            System.out.println("deleted 3: " + books.deleteByPrimaryKey(3L));

            WResult<Page<Book>> result = WResult.returnSuccess(page);
            System.out.println("result: status=" + result.getStatus() + " code=" + result.getCode()
                    + " message=" + result.getMessage() + " page=" + result.getData().getPageNum()
                    + "/size " + result.getData().getPageSize() + " total=" + result.getData().getTotalCount()
                    + " rows=" + result.getData().getList());
        }
    }
}
