// Stand-in for Realm's base class of stored objects (io.realm, obfuscated name). Not the real library.
package io.realm;

public abstract class r {
    /** Deletes the object from the store. */
    public static void a(r object) {
        synchronized (k.store) {
            k.store.remove(object);
        }
    }
}
