// Stand-in for the data grid (stubs/): not the real product, only what this project calls.
package org.openspaces.core;

import com.gigaspaces.annotation.pojo.SpaceId;
import com.gigaspaces.client.ReadByIdsResult;
import com.gigaspaces.client.WriteModifiers;
import com.gigaspaces.document.SpaceDocument;
import com.gigaspaces.query.IdQuery;
import com.j_spaces.core.client.SQLQuery;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An in-memory space shared by everyone holding it (UrlSpaceConfigurer gives one per URL). Entries
 * are kept per type name (the class name, or a document's type name) and id (the value of the
 * class's @SpaceId getter, or a document's property "id"). A class's properties are its
 * getter/setter pairs. Entries are stored and handed out as copies, and vanish once their lease
 * in milliseconds has run out (Long.MAX_VALUE never does).
 */
public class GigaSpace {

    private record Entry(String type, Object id, Object value, long expiresAt) {
    }

    private final Map<String, Map<Object, Entry>> types = new HashMap<>();

    /**
     * The writes return nothing in this stub, whereas the product's GigaSpace write methods return
     * a LeaseContext for the written entry.
     */
    public void write(Object entry) {
        write(entry, Long.MAX_VALUE, WriteModifiers.UPDATE_OR_WRITE);
    }

    public void write(Object entry, WriteModifiers modifier) {
        write(entry, Long.MAX_VALUE, modifier);
    }

    public void write(Object entry, long lease) {
        write(entry, lease, WriteModifiers.UPDATE_OR_WRITE);
    }

    public synchronized void writeMultiple(Object[] entries, long lease, WriteModifiers modifier) {
        for (Object entry : entries) {
            write(entry, lease, modifier);
        }
    }

    /** UPDATE_OR_WRITE replaces an entry with the same id; PARTIAL_UPDATE copies the non-null properties onto it. */
    private synchronized void write(Object entry, long lease, WriteModifiers modifier) {
        purge();
        String type = typeName(entry);
        Object id = id(entry);
        Map<Object, Entry> entries = types.computeIfAbsent(type, name -> new LinkedHashMap<>());
        Entry stored = entries.get(id);
        if (modifier == WriteModifiers.PARTIAL_UPDATE && stored != null) {
            values(entry).forEach((name, value) -> {
                if (value != null) {
                    setProperty(stored.value(), name, value);
                }
            });
        } else {
            long now = System.currentTimeMillis();
            long expiresAt = lease > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + lease;
            entries.put(id, new Entry(type, id, copy(entry, null), expiresAt));
        }
        notifyAll();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T readById(Class<T> type, Object id) {
        return (T) copyOf(lookup(type.getName(), id));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T readById(IdQuery<T> query) {
        return (T) copyOf(lookup(query.getTypeName(), query.getId()));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ReadByIdsResult<T> readByIds(Class<T> type, Object[] ids) {
        T[] results = (T[]) Array.newInstance(type, ids.length);
        for (int i = 0; i < ids.length; i++) {
            results[i] = (T) copyOf(lookup(type.getName(), ids[i]));
        }
        return new ReadByIdsResult<>(results);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T takeById(Class<T> type, Object id) {
        return (T) remove(lookup(type.getName(), id));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T takeById(IdQuery<T> query) {
        return (T) remove(lookup(query.getTypeName(), query.getId()));
    }

    /** The first match, in the query's order. */
    public synchronized <T> T read(SQLQuery<T> query) {
        T[] results = readMultiple(query, 1);
        return results.length == 0 ? null : results[0];
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T[] readMultiple(SQLQuery<T> query, int maxEntries) {
        List<Entry> found = find(query);
        T[] results = (T[]) newArray(query.getTypeName(), Math.min(maxEntries, found.size()));
        Collection<String> only = query.getProjections() == null ? null : Arrays.asList(query.getProjections());
        for (int i = 0; i < results.length; i++) {
            results[i] = (T) copy(found.get(i).value(), only);
        }
        return results;
    }

    /** Takes the entries matching an SQLQuery or a template object. */
    public synchronized Object[] takeMultiple(Object template, int maxEntries) {
        List<Entry> found = find(template);
        Object[] results = new Object[Math.min(maxEntries, found.size())];
        for (int i = 0; i < results.length; i++) {
            results[i] = remove(found.get(i));
        }
        return results;
    }

    /** Takes one entry matching the template, waiting up to timeout milliseconds for one. */
    public synchronized Object take(Object template, long timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        List<Entry> found;
        while ((found = find(template)).isEmpty()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return remove(found.get(0));
    }

    public synchronized int count(Object template) {
        return find(template).size();
    }

    public synchronized void clear(Object template) {
        find(template).forEach(this::remove);
    }

    private Entry lookup(String type, Object id) {
        purge();
        Map<Object, Entry> entries = types.get(type);
        return entries == null ? null : entries.get(id);
    }

    private Object remove(Entry entry) {
        if (entry == null) {
            return null;
        }
        types.get(entry.type()).remove(entry.id());
        return entry.value();
    }

    /**
     * A null template matches every entry; an SQLQuery, the entries of its type that satisfy it, in
     * its order; any other object, the entries of its type whose properties equal each of its
     * non-null properties.
     */
    private List<Entry> find(Object template) {
        purge();
        List<Entry> found = new ArrayList<>();
        for (Map<Object, Entry> entries : types.values()) {
            for (Entry entry : entries.values()) {
                if (matches(template, entry)) {
                    found.add(entry);
                }
            }
        }
        if (template instanceof SQLQuery<?> query) {
            found.sort((a, b) -> query.compare(name -> property(a.value(), name), name -> property(b.value(), name)));
        }
        return found;
    }

    private static boolean matches(Object template, Entry entry) {
        if (template == null) {
            return true;
        }
        if (template instanceof SQLQuery<?> query) {
            return query.getTypeName().equals(entry.type()) && query.matches(name -> property(entry.value(), name));
        }
        // Only entries of exactly the template's type match here, whereas the product, like
        // JavaSpaces templates, also matches entries of the template class's subclasses.
        if (!typeName(template).equals(entry.type())) {
            return false;
        }
        for (Map.Entry<String, Object> property : values(template).entrySet()) {
            if (property.getValue() != null && !property.getValue().equals(property(entry.value(), property.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private void purge() {
        long now = System.currentTimeMillis();
        types.values().forEach(entries -> entries.values().removeIf(entry -> entry.expiresAt() <= now));
    }

    private static String typeName(Object entry) {
        return entry instanceof SpaceDocument document ? document.getTypeName() : entry.getClass().getName();
    }

    private static Object id(Object entry) {
        if (entry instanceof SpaceDocument document) {
            return document.getProperties().get("id");
        }
        for (Method method : entry.getClass().getMethods()) {
            if (method.isAnnotationPresent(SpaceId.class)) {
                return invoke(method, entry);
            }
        }
        // A class without a @SpaceId getter is refused here, whereas the product accepts such an
        // entry and gives it a generated id.
        throw new IllegalArgumentException(entry.getClass().getName() + " has no @SpaceId getter");
    }

    /** Property name to value, in name order. */
    private static Map<String, Object> values(Object entry) {
        if (entry instanceof SpaceDocument document) {
            return new TreeMap<>(document.getProperties());
        }
        Map<String, Object> values = new LinkedHashMap<>();
        properties(entry.getClass()).forEach((name, property) -> values.put(name, invoke(property.getReadMethod(), entry)));
        return values;
    }

    private static Object property(Object entry, String name) {
        if (entry instanceof SpaceDocument document) {
            return document.getProperties().get(name);
        }
        PropertyDescriptor property = properties(entry.getClass()).get(name);
        return property == null ? null : invoke(property.getReadMethod(), entry);
    }

    private static void setProperty(Object entry, String name, Object value) {
        if (entry instanceof SpaceDocument document) {
            document.getProperties().put(name, value);
        } else {
            invoke(properties(entry.getClass()).get(name).getWriteMethod(), entry, value);
        }
    }

    /** A new instance holding the entry's properties, or only those named when only is not null. */
    private static Object copy(Object entry, Collection<String> only) {
        Object copy;
        try {
            copy = entry instanceof SpaceDocument document ? new SpaceDocument(document.getTypeName(), Map.of())
                    : entry.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + entry.getClass().getName(), e);
        }
        Object target = copy;
        values(entry).forEach((name, value) -> {
            if (only == null || only.contains(name)) {
                setProperty(target, name, value);
            }
        });
        return copy;
    }

    private static Object copyOf(Entry entry) {
        return entry == null ? null : copy(entry.value(), null);
    }

    private static Map<String, PropertyDescriptor> properties(Class<?> type) {
        try {
            Map<String, PropertyDescriptor> properties = new TreeMap<>();
            for (PropertyDescriptor property : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
                if (property.getReadMethod() != null && property.getWriteMethod() != null) {
                    properties.put(property.getName(), property);
                }
            }
            return properties;
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] newArray(String typeName, int length) {
        try {
            return (Object[]) Array.newInstance(Class.forName(typeName, false, Thread.currentThread().getContextClassLoader()), length);
        } catch (ClassNotFoundException e) {
            return new Object[length];
        }
    }
}
