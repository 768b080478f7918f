// Stand-in for the support library's RecyclerView (android.support.v7.widget, with the obfuscated
// adapter names the app calls): a vertical list that makes and binds one row per adapter item,
// with no recycling or scrolling of its own. Not the real library.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private a<v> adapter;
    private final List<v> rows = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(a<? extends v> adapter) {
        this.adapter = (a<v>) adapter;
        this.adapter.recyclerView = this;
        removeAllViews();
        rows.clear();
        bindRows();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    void bindRows() {
        for (int position = rows.size(); position < adapter.a(); position++) {
            v row = adapter.a(this);
            rows.add(row);
            addView(row.itemView);
        }
        for (int position = 0; position < adapter.a(); position++) {
            adapter.a(rows.get(position), position);
        }
    }

    /** The adapter: its item count, a new row, and binding a row to an item. */
    public abstract static class a<VH extends v> {
        RecyclerView recyclerView;

        public abstract int a();

        public abstract VH a(android.view.ViewGroup parent);

        public abstract void a(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.bindRows();
        }
    }

    /** Holds one row's view. */
    public abstract static class v {
        public final View itemView;

        public v(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
