// Stand-in for Realm's query results (io.realm). Not the real library.
package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RealmResults<E> implements Iterable<E> {
    final List<E> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }
}
