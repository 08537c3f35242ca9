/*
 * Supplies occupation tags to a tag view with single selection by index. addItems and replaceItems
 * fill the list and notify. getView shows each Worker_OccupationModel's name. isSelected is true
 * only for the index last given to setSelectedIndex.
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

public class OccupationTagAdapter2<T> extends BaseAdapter implements SelectableTagAdapter {

    private final Context context;
    private final List<T> items;
    /**
     * -1 means no tag is selected. The index is neither moved nor reset when the list changes, so
     * after replaceItems it points at whatever item now sits there.
     */
    private int selectedIndex = -1;

    public OccupationTagAdapter2(Context context){

        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the adapter for the new
     * selection to show.
     */
    public void setSelectedIndex(int pos){

        this.selectedIndex = pos;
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
        // Inflates a new view each time with no parent; convertView is not reused.
        View v = LayoutInflater.from(context).inflate(R.layout.worker_item_occupationtag, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_tag);
        T item = items.get(position);
        if(item instanceof Worker_OccupationModel){
            textView.setText(((Worker_OccupationModel) item).getName());
        }

        return v;
    }

    public void addItems(List<T> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears and then goes through addItems, so there is a single notification after the new items
     * are added.
     */
    public void replaceItems(List<T> items){
        this.items.clear();
        addItems(items);
    }

    @Override
    public boolean isSelected(int position) {

        // Example: after setSelectedIndex(2), isSelected(2) is true and isSelected(0) is false.
        // With -1, every position is false.
        return 	selectedIndex != -1 && position == selectedIndex;
    }
}
