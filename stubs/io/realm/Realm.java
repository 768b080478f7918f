// Stand-in for the Realm database (io.realm): one process-wide in-memory store behind every
// instance. Not the real library.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Realm {
    static final List<RealmObject> store = new ArrayList<>();

    /** A transaction body. */
    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        // Each call gives a new instance over the one static store and needs no prior Realm.init,
        // unlike Realm, which throws without it.
        return new Realm();
    }

    public <E extends RealmObject> Query<E> where(Class<E> type) {
        return new Query<>(type);
    }

    /** Stores the object and every Realm object it holds, in fields or in lists. */
    public <E extends RealmObject> void copyToRealm(E object) {
        // Keeps the object itself instead of returning a managed copy, and runs outside a
        // transaction, where Realm would throw.
        synchronized (store) {
            if (store.contains(object)) return;
            store.add(object);
        }
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Object value = Query.read(object, field);
                if (value instanceof RealmObject) copyToRealm((RealmObject) value);
                if (value instanceof RealmList) for (Object item : ((RealmList<?>) value).items) if (item instanceof RealmObject) copyToRealm((RealmObject) item);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    public void close() {
    }

    /** A query over the stored objects of one class, narrowed by equality on field paths. */
    public static final class Query<E extends RealmObject> {
        private final Class<E> type;
        private final List<String> fields = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        Query(Class<E> type) {
            this.type = type;
        }

        public Query<E> equalTo(String field, Object value) {
            fields.add(field);
            values.add(value);
            return this;
        }

        public Query<E> equalTo(String field, String value, Case casing) {
            // The casing argument is ignored, so every match is case-sensitive even where Realm
            // would ignore case.
            return equalTo(field, value);
        }

        public E findFirst() {
            RealmResults<E> all = findAll();
            return all.size() == 0 ? null : all.items.get(0);
        }

        public RealmResults<E> findAll() {
            RealmResults<E> found = new RealmResults<>();
            synchronized (store) {
                for (RealmObject object : store) {
                    if (type.isInstance(object) && matches(object)) found.items.add(type.cast(object));
                }
            }
            return found;
        }

        private boolean matches(Object object) {
            for (int i = 0; i < fields.size(); i++) {
                Object value = object;
                for (String name : fields.get(i).split("\\.")) {
                    value = value == null ? null : read(value, field(value.getClass(), name));
                }
                if (value == null ? values.get(i) != null : !value.equals(values.get(i))) return false;
            }
            return true;
        }

        private static Field field(Class<?> c, String name) {
            for (; c != null; c = c.getSuperclass()) {
                try {
                    return c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new IllegalArgumentException("No field " + name);
        }

        static Object read(Object object, Field field) {
            try {
                field.setAccessible(true);
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
