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

/**
 * Shows saved record titles as a plain list, one inflated row for each item.
 */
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
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0, so item IDs can't tell rows apart.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        // A new row is inflated every time and the recycled view is ignored.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item,viewGroup,false);
        ((TextView)view.findViewById(R.id.title)).setText(items.get(i).name);
        return view;
    }
}
