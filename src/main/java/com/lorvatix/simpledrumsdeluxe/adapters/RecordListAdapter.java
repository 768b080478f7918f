/*
 * Adapter that shows each SavedRecord's name in its own row, built from the item layout and backed
 * by the list passed in at construction.
 */
package com.lorvatix.simpledrumsdeluxe.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatix.simpledrumsdeluxe.R;
import com.lorvatix.simpledrumsdeluxe.models.SavedRecord;

import java.util.ArrayList;

public final class RecordListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SavedRecord> items;

    public RecordListAdapter(Context context, ArrayList<SavedRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup){
        // A fresh row is inflated on each call and the recycled view is ignored, which is the lint
        // warning suppressed above.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item,viewGroup,false);
        ((TextView)view.findViewById(R.id.title)).setText(items.get(position).name);
        return view;
    }
}
