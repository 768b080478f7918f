// Stand-in for Realm's list of stored objects (io.realm, obfuscated name). Not the real library.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public final class o<E> {
    final List<E> items = new ArrayList<>();

    public void a(E item) {
        items.add(item);
    }

    public E b(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
