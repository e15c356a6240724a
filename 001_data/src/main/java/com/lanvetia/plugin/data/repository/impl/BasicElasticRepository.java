/*
 * Stores and reads entities one document at a time through an Elasticsearch client that the
 * subclass supplies, blocking on execute().get() for every request. Writes serialize the entity
 * with Jackson, and reads deserialize it into the entity class found from the subclass's generic
 * superclass. Batch methods loop over the keys with one request each. Query by example, pagination
 * and counting are not offered and throw.
 */
package com.lanvetia.plugin.data.repository.impl;

import com.lanvetia.plugin.data.pager.Page;
import com.lanvetia.plugin.data.repository.BasicDataRepository;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.elasticsearch.action.delete.DeleteResponse;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.client.support.AbstractClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Elasticsearch-backed repository working on one index name and type. Keys are sent as strings via
 * primaryKey + "". Entities are kept as JSON documents of the class T that the subclass declares.
 * Errors are logged rather than thrown.
 */
public abstract class BasicElasticRepository<T, ID extends Serializable> implements BasicDataRepository<T, ID> {

    private final static Logger LOG = LoggerFactory.getLogger(BasicElasticRepository.class);

    /**
     * One mapper with default settings, shared by every instance and thread.
     */
    private final static ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Read from the first type argument of the runtime class's direct superclass, so a subclass
     * extending BasicElasticRepository<User, Long> yields User.class. A subclass that does not
     * name a concrete entity class in its own extends clause makes a cast fail when the instance
     * is built.
     */
    private final Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];

    @Override
    public T store(T obj) {

        try {
            // No id is given, so Elasticsearch assigns the document id; the call blocks until
            // indexing completes. With default settings, Jackson also writes null fields.
            getElasticClient().prepareIndex(getIndexName(), getIndexType())
                    .setSource(MAPPER.writeValueAsBytes(obj)).execute().get();

        } catch (Exception e) {
            LOG.error(e.getLocalizedMessage(), e);
            // A failed index returns null, as a store that inserted nothing does.
            return null;
        }

        return obj;
    }

    @Override
    public int deleteByPrimaryKey(ID primaryKey) {

        try {

            // A null key becomes the document id "null" through the string concatenation.
            DeleteResponse response = getElasticClient().prepareDelete(getIndexName(), getIndexType(), primaryKey + "")
                    .execute().get();

            // isFound is false when no document had that id, so 0 means not found as well as
            // failure.
            return response.isFound() ? 1 : 0;

        } catch (Exception e) {
            LOG.error(e.getLocalizedMessage(), e);
            return 0;
        }
    }

    @Override
    public int deleteByPrimaryKeys(Collection<ID> primaryKeys) {

        int count = 0;
        try {
            if (null == primaryKeys || primaryKeys.size() == 0) {
                return 0;
            }

            // Sends one blocking delete per key and counts the documents found. An exception part
            // way returns the count of documents deleted before it.
            for (ID primaryKey : primaryKeys) {
                DeleteResponse response = getElasticClient().prepareDelete(getIndexName(), getIndexType(), primaryKey + "")
                        .execute().get();

                if (response.isFound()) {
                    count++;
                }
            }

            return count;

        } catch (Exception e) {
            LOG.error(e.getLocalizedMessage(), e);
            return count;
        }
    }

    @Override
    public int updateByPrimaryKey(T object, ID primaryKey) {

        // setDoc merges the given fields into the stored source; with Jackson's defaults, null
        // fields are sent and overwrite stored values with null.
        try {
            // A missing document makes the update fail, which returns 0 like a failed call.
            getElasticClient().prepareUpdate(getIndexName(), getIndexType(), primaryKey + "")
                    .setDoc(MAPPER.writeValueAsBytes(object)).execute().get();

            return 1;

        } catch (Exception e) {
            LOG.error(e.getLocalizedMessage(), e);
            return 0;
        }
    }

    @Override
    public T selectByPrimaryKey(ID primaryKey) {
        try {

            GetResponse response = getElasticClient().prepareGet(getIndexName(), getIndexType(),
                    primaryKey + "").execute().get();

            // A missing document has an empty source and falls through to null, as does any
            // exception, so null does not tell the two apart.
            if (!response.isSourceEmpty()) {
                byte[] sourceAsBytes = response.getSourceAsBytes();
                return MAPPER.readValue(sourceAsBytes, entityClass);
            }

        } catch (Exception e) {
            LOG.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    @Override
    public List<T> selectByPrimaryKeys(Collection<ID> primaryKeys) {
        try {
            if (null == primaryKeys || primaryKeys.size() == 0) {
                return null;
            }

            List<T> resultList = new ArrayList<T>();
            // Keys without a document are skipped, so the list can be shorter than the input and
            // no longer lines up key by key; it follows the collection's iteration order.
            for (ID primaryKey : primaryKeys) {

                GetResponse response = getElasticClient().prepareGet(getIndexName(), getIndexType(),
                        primaryKey + "").execute().get();

                if (!response.isSourceEmpty()) {
                    byte[] sourceAsBytes = response.getSourceAsBytes();
                    resultList.add(MAPPER.readValue(sourceAsBytes, entityClass));
                }
            }

            return resultList;

        } catch (Exception e) {
            // Unlike deleteByPrimaryKeys, a failure part way discards the entities read so far and
            // returns null.
            LOG.error(e.getLocalizedMessage(), e);
        }

        return null;
    }

    /**
     * Query by example, pagination and count throw, so a chain with this class as master throws on
     * those reads too.
     */
    @Override
    public List<T> selectByCondition(T object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Page<T> selectByPagination(T object, long offset, int size) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long selectCount(T object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean exists(ID primaryKey) {
        // Any error in the lookup is logged and reads as false.
        return null != selectByPrimaryKey(primaryKey);
    }

    public abstract String getIndexName();

    public abstract String getIndexType();

    /**
     * Fetched again for every request, including once per key in the batch loops.
     */
    public abstract AbstractClient getElasticClient();
}
