// Stand-in for Realm's list of stored objects (io.realm). Not the real library.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public final class RealmList<E> {
    final List<E> items = new ArrayList<>();

    public void add(E item) {
        items.add(item);
    }

    public E get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
