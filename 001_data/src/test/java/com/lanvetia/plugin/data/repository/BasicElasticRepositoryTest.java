/*
 * Runs BasicElasticRepository against an embedded local Elasticsearch node. BookIndex supplies the
 * index name, the type "book" and the client. The test does not assume which document ids the
 * stored books get. Instead it searches the refreshed index, maps each title to its hit id, and
 * uses those ids for reads, updates, existence checks and deletes. An id with no document is
 * expected to give null, 0 or false rather than an exception.
 */
package com.lanvetia.plugin.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvetia.plugin.data.example.Book;
import com.lanvetia.plugin.data.repository.impl.BasicElasticRepository;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elasticsearch.client.support.AbstractClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;
import org.elasticsearch.search.SearchHit;
import org.junit.Test;

public class BasicElasticRepositoryTest {

    static class BookIndex extends BasicElasticRepository<Book, String> {
        private final AbstractClient client;
        private final String indexName;

        BookIndex(AbstractClient client, String indexName) {
            this.client = client;
            this.indexName = indexName;
        }

        @Override
        public String getIndexName() {
            return indexName;
        }

        @Override
        public String getIndexType() {
            return "book";
        }

        @Override
        public AbstractClient getElasticClient() {
            return client;
        }
    }

    @Test
    public void storeReadUpdateDeleteOnEmbeddedNode() throws Exception {
        // local(true) keeps the node inside this JVM. A temporary directory serves as path.home,
        // and http.enabled false opens no HTTP port.
        Node node = NodeBuilder.nodeBuilder().local(true).settings(Settings.settingsBuilder()
                .put("path.home", Files.createTempDirectory("es").toString())
                .put("http.enabled", false)).node();
        try {
            AbstractClient client = (AbstractClient) node.client();
            BookIndex books = new BookIndex(client, "library");
            books.store(new Book(1L, "Water Margin", "Shi Nai'an"));
            books.store(new Book(2L, "Monkey", "Wu Cheng'en"));

            // Refresh makes the just-indexed documents visible to search. Without it, the search
            // below could find no hits and the ids would be null.
            client.admin().indices().prepareRefresh("library").get();
            Map<String, String> ids = new HashMap<String, String>();
            for (SearchHit hit : client.prepareSearch("library").setTypes("book").get().getHits()) {
                ids.put((String) hit.getSource().get("title"), hit.getId());
            }
            String waterMargin = ids.get("Water Margin");
            String monkey = ids.get("Monkey");

            assertEquals("Shi Nai'an", books.selectByPrimaryKey(waterMargin).getAuthor());
            // "missing" has no document and is dropped, leaving 2 books. They come back in the
            // order of the keys, so the second is Monkey with book id 2.
            List<Book> both = books.selectByPrimaryKeys(Arrays.asList(waterMargin, monkey, "missing"));
            assertEquals(2, both.size());
            assertEquals(Long.valueOf(2L), both.get(1).getId());
            assertNull(books.selectByPrimaryKey("missing"));

            // An update on an existing id reports 1. An update on an unknown id reports 0 instead
            // of throwing.
            assertEquals(1, books.updateByPrimaryKey(new Book(2L, "Journey to the West", "Wu Cheng'en"), monkey));
            assertEquals("Journey to the West", books.selectByPrimaryKey(monkey).getTitle());
            assertEquals(0, books.updateByPrimaryKey(new Book(3L, "none", "none"), "missing"));

            assertTrue(books.exists(waterMargin));
            assertEquals(1, books.deleteByPrimaryKey(waterMargin));
            // The second delete finds nothing left and reports 0.
            assertEquals(0, books.deleteByPrimaryKey(waterMargin));
            assertFalse(books.exists(waterMargin));

            // index names must be lower case, so this index is never created
            assertNull(new BookIndex(client, "Library").store(new Book(4L, "Unsent", "none")));
        } finally {
            // Runs in finally, so the node and its threads shut down even when an assertion fails.
            node.close();
        }
    }
}
