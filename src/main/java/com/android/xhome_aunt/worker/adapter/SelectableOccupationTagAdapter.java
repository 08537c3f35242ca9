/*
 * Supplies occupation tags to a tag view where each tag's selected state lives in its own
 * Worker_OccupationModel. The list is filled through addItems or replaceItems, getView shows the
 * model's name, and isSelected reads the model's flag. A change of selection therefore appears
 * once the model is updated and the adapter is refreshed.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_OccupationModel;
import com.android.xhomelibrary.view.FlowTag.SelectableTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的标签
 */
public class SelectableOccupationTagAdapter<T> extends BaseAdapter implements SelectableTagAdapter {

    private final Context context;
    private final List<T> items;

    public SelectableOccupationTagAdapter(Context context){

        this.context = context;
        this.items = new ArrayList<>();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view for every position with no parent; convertView is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.worker_item_occupationtag, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_tag);
        T item = items.get(position);
        if(item instanceof Worker_OccupationModel){
            textView.setText(((Worker_OccupationModel) item).getName());
        }

        return v;
    }

    /**
     * Appends and notifies. Adding the same list twice lists each tag twice.
     */
    public void addItems(List<T> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears, then reuses addItems so only one notification follows.
     */
    public void replaceItems(List<T> items){
        this.items.clear();
        addItems(items);
    }

    @Override
    public boolean isSelected(int position) {

        // Casts every item, so T must be Worker_OccupationModel or this throws ClassCastException.
        // getView, by contrast, silently leaves other types without text.
        return 	((Worker_OccupationModel)items.get(position)).isSelected();
    }
}
