package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

/**
 * The in-memory store behind the Realm stand-in: objects by class and primary key. An update
 * copies into the object already held, so references and list entries stay that same object.
 * Writers take the write lock; each read and write holds the store's monitor.
 */
final class RealmStore {

    private static RealmStore current = new RealmStore();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
    private final Set<ChangeListeners<?>> observers = new CopyOnWriteArraySet<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private long version;

    static synchronized RealmStore get() {
        return current;
    }

    static synchronized void reset() {
        current = new RealmStore();
    }

    synchronized long version() {
        return version;
    }

    synchronized <E> List<E> all(Class<E> clazz) {
        return new ArrayList<>((Collection<E>) table(clazz).values());
    }

    void beginTransaction() {
        writeLock.lock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void commitTransaction() {
        writeLock.unlock();
        for (ChangeListeners<?> observer : observers) {
            observer.committed();
        }
    }

    void observe(ChangeListeners<?> listeners) {
        observers.add(listeners);
    }

    void forget(ChangeListeners<?> listeners) {
        observers.remove(listeners);
    }

    /**
     * Returns the held object: the given one if its key is new, else the one it was copied into.
     * A new object's null lists become empty; list entries that are not held yet are stored too.
     */
    synchronized <E extends RealmObject> E upsert(E object) {
        Map<Object, RealmObject> table = table(object.getClass());
        Object key = primaryKey(object);
        E held = (E) table.get(key);
        if (held == null) {
            held = object;
            table.put(key, held);
        }
        try {
            for (Field field : fields(object.getClass())) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    RealmList<Object> list = (RealmList<Object>) field.get(held);
                    List<Object> entries = new ArrayList<>();
                    Object source = field.get(object);
                    if (source != null) {
                        entries.addAll((List<?>) source);
                    }
                    if (list == null) {
                        list = new RealmList<>();
                        field.set(held, list);
                    }
                    for (int i = 0; i < entries.size(); i++) {
                        Object entry = entries.get(i);
                        if (entry instanceof RealmObject && table(entry.getClass()).get(primaryKey(entry)) != entry) {
                            entries.set(i, upsert((RealmObject) entry));
                        }
                    }
                    if (!list.equals(entries)) {
                        list.clear();
                        list.addAll(entries);
                    }
                } else if (held != object) {
                    field.set(held, field.get(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        held.realmVersion++;
        version++;
        return held;
    }

    synchronized void delete(Collection<?> objects) {
        for (Object object : objects) {
            RealmObject deleted = table(object.getClass()).remove(primaryKey(object));
            if (deleted != null) {
                deleted.realmDeleted = true;
                deleted.realmVersion++;
            }
        }
        version++;
    }

    private Map<Object, RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    /**
     * The value of the @PrimaryKey field; an object without one is its own key.
     */
    private static Object primaryKey(Object object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return read(object, field.getName());
            }
        }
        return object;
    }

    static Object read(Object object, String name) {
        try {
            for (Field field : fields(object.getClass())) {
                if (field.getName().equals(name)) {
                    return field.get(object);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("Unknown field: " + name);
    }

    /**
     * The stored fields of a class: its own and its superclasses' up to RealmObject, less the
     * static and transient ones.
     */
    private static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }
}
