/*
 * Implements the Cache contract on a GigaSpaces space, turning each operation into one or a few
 * space calls for entries of a single class. Every method depends on two pieces of state: the
 * space proxy, set by setSpace or built by setSpaceUrl, and itemClass, set by name through
 * setItemClass. Both must be set before any other call. Queries build an SQLQuery on itemClass's
 * name from the caller's where clause, bind positional parameters, and copy the result arrays into
 * lists. Bulk writes go through toArray and, above 1000 items, getBatches, while the document
 * methods ignore itemClass and address SpaceDocument types by name.
 */
package com.aa.reaccom.common.cache;

import com.gigaspaces.client.ReadByIdsResult;
import com.gigaspaces.client.WriteModifiers;
import com.gigaspaces.document.SpaceDocument;
import com.gigaspaces.query.IdQuery;
import com.j_spaces.core.client.SQLQuery;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.openspaces.core.GigaSpace;
import org.openspaces.core.GigaSpaceConfigurer;
import org.openspaces.core.space.UrlSpaceConfigurer;

public class GigaSpaceCache<K, V> implements Cache<K, V> {

    /**
     * Proxy that every read, write and take goes through; null until setSpace or setSpaceUrl runs.
     */
    private GigaSpace space;
    /**
     * Runtime class of V, used for id lookups, query type names and typed arrays; null until
     * setItemClass runs.
     */
    private Class itemClass;

    public void put(V value) {
        space.write(value);
    }

    @Override
    public void putWithModifier(V value, WriteModifiers writeModifier) {
        space.write(value, writeModifier);
    }

    @Override
    public void putPartial(V value) {
        space.write(value, WriteModifiers.PARTIAL_UPDATE);
    }

    /**
     * Largest number of entries the putAll methods send in one writeMultiple call.
     */
    private final int BATCH_SIZE = 1000;

    @Override
    public void put(V value, int timeToLiveInMinutes) {
        // Minutes are turned into milliseconds in long arithmetic, so no value overflows. For
        // example, 60 minutes becomes 3,600,000 ms.
        space.write(value, timeToLiveInMinutes * 60L * 1000);
    }

    @Override
    public void putAll(List<V> values) {
        // Lists of up to 1000 go in one call. A lease of Long.MAX_VALUE means the entries do not
        // expire, and UPDATE_OR_WRITE updates an entry whose id already exists or else writes a
        // new one.
        if (values.size() <= BATCH_SIZE) {
            space.writeMultiple(toArray(values), Long.MAX_VALUE, WriteModifiers.UPDATE_OR_WRITE);
        } else {
            List<List<V>> batches = getBatches(values);
            for (List<V> batch : batches) {
                space.writeMultiple(toArray(batch), Long.MAX_VALUE, WriteModifiers.UPDATE_OR_WRITE);
            }
        }
    }

    @Override
    public void putAll(List<V> values, int timeToLive) {
        // Works like the unbounded putAll, but each entry's lease is timeToLive minutes, converted
        // in long arithmetic; for example, 30 becomes 1,800,000 ms.
        if (values.size() <= BATCH_SIZE) {
            space.writeMultiple(toArray(values), timeToLive * 60L * 1000, WriteModifiers.UPDATE_OR_WRITE);
        } else {
            List<List<V>> batches = getBatches(values);
            for (List<V> batch : batches) {
                space.writeMultiple(toArray(batch), timeToLive * 60L * 1000, WriteModifiers.UPDATE_OR_WRITE);
            }
        }
    }

    /**
     * Splits values into consecutive slices of at most BATCH_SIZE; for 2500 items the loop runs
     * for batchCount 1 to 3, giving [0,1000), [1000,2000) and [2000,2500), with the last clipped
     * by the endIndex check. Slices are subList views of values, so values must not change
     * structurally before they are written.
     */
    private List<List<V>> getBatches(List<V> values) {
        List<List<V>> batches = new ArrayList<>();
        if (values.size() <= BATCH_SIZE) {
            batches.add(values);
            return batches;
        }

        for (int batchCount = 1; (batchCount - 1) * BATCH_SIZE < values.size(); batchCount++) {
            int startIndex = (batchCount - 1) * BATCH_SIZE;
            int endIndex = batchCount * BATCH_SIZE;
            if (endIndex > values.size())
                endIndex = values.size();
            List<V> batch = values.subList(startIndex, endIndex);

            batches.add(batch);
        }
        return batches;
    }

    public V findById(K id) {
        return (V) space.readById(itemClass, id);
    }

    public List<V> findByIds(List<K> keys) {
        final ReadByIdsResult<V> queryResult = space.readByIds(itemClass, keys.toArray());
        List<V> clonedResult = new ArrayList<V>();
        for (final V i : queryResult.getResultsArray())
            clonedResult.add(i);

        return clonedResult;
    }

    public void remove(K id) {
        space.takeById(itemClass, id);
    }

    public void removeAll(String sqlQuery) {
        // A limit of Integer.MAX_VALUE takes every matching entry of itemClass, not just a first
        // batch.
        space.takeMultiple(new SQLQuery<V>(itemClass.getName(), sqlQuery), Integer.MAX_VALUE);
    }

    public V queryOne(String queryString) {
        final SQLQuery<V> query = new SQLQuery<V>(itemClass.getName(), queryString);
        return space.read(query);
    }

    @Override
    public V queryOneWithParams(String queryString, Object... params) {
        final SQLQuery<V> query = new SQLQuery<V>(itemClass.getName(), queryString);

        // SQLQuery parameters are numbered from 1, so params[0] fills the first ?; with "x = ? and
        // y = ?" and params ("A", 5), x binds A and y binds 5.
        for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
            query.setParameter(paramIndex + 1, params[paramIndex]);
        }

        return space.read(query);
    }

    public List<V> queryMultiple(String queryString) {
        final SQLQuery<V> query = new SQLQuery<V>(itemClass.getName(), queryString);
        V[] result = space.readMultiple(query, Integer.MAX_VALUE);
        // An empty or null result returns the immutable Collections.emptyList(), while matches
        // come back in a new mutable ArrayList, so callers that add to the result must handle
        // both.
        if (result == null || result.length == 0) {
            return Collections.emptyList();
        }
        List<V> list = new ArrayList<V>(result.length);
        for (V resultObject : result) {
            list.add(resultObject);
        }

        return list;
    }

    @Override
    public List<V> queryMultipleWithParams(String queryString, Object... params) {
        final SQLQuery<V> query = new SQLQuery<V>(itemClass.getName(), queryString);

        for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
            query.setParameter(paramIndex + 1, params[paramIndex]);
        }

        V[] result = space.readMultiple(query, Integer.MAX_VALUE);
        if (result == null || result.length == 0) {
            return Collections.emptyList();
        }
        List<V> list = new ArrayList<V>(result.length);
        for (V resultObject : result) {
            list.add(resultObject);
        }

        return list;
    }

    public List<V> getAll() {
        // The empty where clause matches every itemClass entry, so this reads them all in one
        // readMultiple.
        return queryMultiple("");
    }

    @Override
    public List<V> getAllInBatch(String batchId) {
        // Relies on itemClass having a batchId property; the id is bound as a parameter rather
        // than pasted into the clause.
        return queryMultipleWithParams("batchId = ?", batchId);
    }

    @Override
    public void removeAllInBatch(String batchId) {
        // Uses the same filter as getAllInBatch, but takes the matches so they leave the space.
        final SQLQuery<V> query = new SQLQuery<V>(itemClass.getName(), "batchId = ?");
        query.setParameter(1, batchId);
        space.takeMultiple(query, Integer.MAX_VALUE);
    }

    public GigaSpace getSpace() {
        return space;
    }

    @Override
    public void writeAsDocument(String docType, Map<String, Object> properties) {
        // Written as a SpaceDocument of type docType, independent of itemClass.
        SpaceDocument document = new SpaceDocument(docType, properties);
        space.write(document);
    }

    @Override
    public Object readDocumentByIdAndProperty(String type, Object id, Object propertyName) {
        SpaceDocument document = space.readById(new IdQuery<SpaceDocument>(type, id));
        // A missing document and a document without the property both yield null, so callers
        // cannot tell the two apart.
        if (document == null)
            return null;
        return document.getProperties().get(propertyName);
    }

    @Override
    public void removeDocumentById(String type, Object id) {
        space.takeById(new IdQuery<SpaceDocument>(type, id));
    }

    @Override
    public void clear() {
        // An empty where clause matches every entry of itemClass, and of no other type.
        space.clear(new SQLQuery<V>(itemClass.getName(), ""));
    }

    @Override
    public int getCount(String queryString, Object... params) {
        final SQLQuery<V> query = new SQLQuery<V>(itemClass.getName(), queryString);

        for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
            query.setParameter(paramIndex + 1, params[paramIndex]);
        }

        // Uses the same 1-based binding as the query methods and counts the matching itemClass
        // entries without reading them.
        return space.count(query);
    }

    public void setSpaceUrl(String spaceUrl) {
        // Builds a new proxy from the URL and replaces any space set earlier; of setSpace and
        // setSpaceUrl, the later call wins.
        space = new GigaSpaceConfigurer(new UrlSpaceConfigurer(spaceUrl).space()).gigaSpace();
    }

    public void setSpace(GigaSpace space) {
        this.space = space;
    }

    public void setItemClass(String className) {
        try {
            // A name that cannot be loaded surfaces as an unchecked RuntimeException that wraps
            // the ClassNotFoundException.
            this.itemClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private V[] toArray(List<V> values) {
        // The array's runtime type is itemClass rather than Object[], so writeMultiple gets a
        // typed array; an element that is not an itemClass instance makes toArray throw
        // ArrayStoreException.
        return values.toArray((V[]) Array.newInstance(itemClass, values.size()));
    }

    @Override
    public List<V> queryMultipleByColumns(String queryString, String... columns) {
        final SQLQuery<V> query = new SQLQuery<V>(itemClass.getName(), queryString);
        // With columns, only the named properties are read into each result; with none, full
        // objects come back as in queryMultiple, under the same empty-list rule.
        if (columns.length > 0) {
            query.setProjections(columns);
        }
        V[] result = space.readMultiple(query, Integer.MAX_VALUE);
        if (result == null || result.length == 0) {

            return Collections.emptyList();
        }
        List<V> list = new ArrayList<V>(result.length);
        for (V resultObject : result) {
            list.add(resultObject);
        }

        return list;
    }
}
