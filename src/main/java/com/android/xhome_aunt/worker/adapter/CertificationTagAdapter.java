/*
 * Supplies tag views for a flow-tag layout from a list of items, showing the name of each
 * Worker_CertificationModel item. Selection comes from each item's own selected flag, reported
 * through SelectableTagAdapter.isSelected. setItems replaces the list and addItems appends to it,
 * and both refresh attached views.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_CertificationModel;
import com.android.xhomelibrary.view.FlowTag.SelectableTagAdapter;

import java.util.ArrayList;
import java.util.List;

public class CertificationTagAdapter<T> extends BaseAdapter implements SelectableTagAdapter {
    private final Context context;
    private final List<T> items;


    public CertificationTagAdapter(Context context) {
        this.context = context;

        items = new ArrayList<T>();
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
        // A new view is inflated on every call, ignoring convertView. Items of any type other than
        // Worker_CertificationModel keep the layout's default text.
        convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_skilltag,null);
        TextView tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
        T tItem = items.get(position);
        if(tItem instanceof Worker_CertificationModel){
            tvTag.setText(((Worker_CertificationModel) tItem).getName());
        }
        return convertView;
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public boolean isSelected(int position) {
        // Every item must be a Worker_CertificationModel here, or the cast throws
        // ClassCastException, even though T itself is unconstrained.
        return ((Worker_CertificationModel)items.get(position)).isSelected();
    }
}
