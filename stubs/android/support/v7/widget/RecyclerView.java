// Stand-in for the support library's RecyclerView (android.support.v7.widget): a vertical list that
// makes and binds one row per adapter item, with no recycling or scrolling of its own. Not the real library.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter<ViewHolder> adapter;
    private final List<ViewHolder> rows = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter<? extends ViewHolder> adapter) {
        this.adapter = (Adapter<ViewHolder>) adapter;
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
        for (int position = rows.size(); position < adapter.getItemCount(); position++) {
            ViewHolder row = adapter.onCreateViewHolder(this, 0);
            rows.add(row);
            addView(row.itemView);
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            adapter.onBindViewHolder(rows.get(position), position);
        }
    }

    /** The adapter: its item count, a new row, and binding a row to an item. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * Rebinds at once here; the real one waits for its next layout pass. Surplus rows stay
         * when the count drops.
         */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.bindRows();
        }
    }

    /** Holds one row's view. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
