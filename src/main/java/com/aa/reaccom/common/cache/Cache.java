package com.aa.reaccom.common.cache;

import com.gigaspaces.client.WriteModifiers;

import java.util.List;
import java.util.Map;

/**
 * Cache is a representation of a SQL Table and provides attributes find and query APIs
 *
 * @param <K> represents primary key type. Usually an id, unique identifies for item in database
 * @param <V> represents item type. Usually refers a class of this item
 */
public interface Cache<K, V> {

    /**
     * Persist an object into this cache with infinite time to live
     *
     * @param value
     */
    void put(V value);

    /**
     * @param writeModifier space write modifier to apply to the write
     * @param value
     */
    void putWithModifier(V value, WriteModifiers writeModifier);

    /**
     * Updates a subset of properties in the value considering they are already in space
     *
     * @param value
     */
    void putPartial(V value);

    /**
     * Persist an object into this cache with given time to live in minutes
     *
     * @param value
     */
    void put(V value, int timeToLiveInMinutes);

    /**
     * Persist a list of objects into this cache with given time to live in minutes
     *
     * @param value
     * @param timeToLiveInMinutes
     */
    void putAll(List<V> value, int timeToLiveInMinutes);

    /**
     * Persist a list of objects into this cache with infinite time to live
     *
     * @param value
     */
    void putAll(List<V> value);

    /**
     * Find one object from cache given an id
     *
     * @param id
     * @return an item associated with given id
     */
    V findById(K id);

    /**
     * Find objects from cache given a list of ids
     *
     * @param ids
     * @return
     */
    List<V> findByIds(List<K> ids);

    /**
     * Remove an item from the cache
     *
     * @param id
     */
    void remove(K id);

    /**
     * Remove items from the cache given a filter
     *
     * @param sqlQuery
     */
    void removeAll(String sqlQuery);

    /**
     * Query one instance of V given filter
     *
     * @param queryString logical expression to filter objects
     * @return one object satisfy the filter or null if not
     */
    V queryOne(String queryString);

    /**
     * Query one instance of V given filter and parameters
     *
     * @param queryString logical expression to filter objects
     * @param params      parameters filling the marks in logical expression
     * @return
     */
    V queryOneWithParams(String queryString, Object... params);

    /**
     * Find all objects from cache satisfying given filter
     *
     * @param queryString
     * @return
     */
    List<V> queryMultiple(String queryString);

    /**
     * Find all objects from cache satisfying given filter and given parameters
     *
     * @param queryString
     * @param params
     * @return
     */
    List<V> queryMultipleWithParams(String queryString, Object... params);

    /**
     * Get all objects from this cache.
     *
     * @return a collection that contains all objects in this current cache
     */
    List<V> getAll();

    /**
     * Get all objects from this cache that belong to the given batch
     *
     * @return a collection that contains all objects of the batch in this current cache
     */
    List<V> getAllInBatch(String batchId);

    /**@TODO improve design and incorporation of documents with Cache
     * @param docType
     * @param properties
     */
    void writeAsDocument(String docType, Map<String, Object> properties);

    /**
     * @param type
     * @param id
     * @param propertyName
     * @return value
     */
    Object readDocumentByIdAndProperty(String type, Object id, Object propertyName);

    /**
     * Removes the document stored under the given type name and id. Only documents are affected,
     * not items of this cache's own type.
     */
    void removeDocumentById(String type, Object id);

    /**
     * @param queryString
     * @param params
     * @return count an integer count of items based on query
     */
    int getCount(String queryString, Object... params);

    /**
     * Clear/initialize cache
     */
    void clear();

    /**
     * Removes every item whose batchId equals the given value. It is the removal counterpart of
     * getAllInBatch, so a batch read there is exactly the set removed here.
     */
    void removeAllInBatch(String batchId);

    /**
     * Works like queryMultiple, but only the named columns are read into the returned items.
     * Properties outside the list are not filled in. Passing no columns returns items with all
     * properties.
     */
    List<V> queryMultipleByColumns(String queryString,String ... columns);
}
