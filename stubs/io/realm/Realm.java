// Stand-in for the Realm database (io.realm), which needs its Gradle bytecode transformer and
// native code and so can't run here: an in-memory store with the members that the app calls.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static final Realm INSTANCE = new Realm();
    final List<RealmObject> objects = new ArrayList<>();
    private boolean inTransaction;

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    /** The store stays in memory: nothing to release. */
    public void close() {
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /** Stores the object. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        objects.add(object);
        object.realm = this;
        return object;
    }

    /** Stores the object, replacing a stored one of its class with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        if (key != null) {
            for (RealmObject stored : new ArrayList<>(objects)) {
                if (stored.getClass() == object.getClass() && keyOf(key, stored).equals(keyOf(key, object))) {
                    objects.remove(stored);
                }
            }
        }
        objects.remove(object);
        objects.add(object);
        object.realm = this;
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    private static Object keyOf(Field key, Object object) {
        try {
            return String.valueOf(key.get(object));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
