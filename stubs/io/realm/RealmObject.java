// Stand-in for Realm's base class of stored objects (io.realm). Not the real library.
package io.realm;

public abstract class RealmObject {
    /** Deletes the object from the store. */
    public static void deleteFromRealm(RealmObject object) {
        synchronized (Realm.store) {
            Realm.store.remove(object);
        }
    }
}
