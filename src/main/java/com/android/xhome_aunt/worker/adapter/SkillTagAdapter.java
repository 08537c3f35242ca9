/*
 * Supplies plain-text skill tags to a tag view. addItems or replaceItems fill the list and notify,
 * and getView inflates a new tag_skillitem view per position. isSelected is false for every
 * position, so the tags only display.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhomelibrary.view.FlowTag.SelectableTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能标签
 */
public class SkillTagAdapter<T> extends BaseAdapter implements SelectableTagAdapter {

    private final Context context;
    /**
     * Starts empty and is only changed in place, so the adapter shows nothing until addItems.
     */
    private final List<T> items;

    public SkillTagAdapter(Context context) {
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
        // Inflates anew on each call with no parent, so convertView is never reused and the root's
        // layout params are dropped.
        View v = LayoutInflater.from(context).inflate(R.layout.tag_skillitem, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_tag);
        T item = items.get(position);
        // Only String items get text; items of any other type keep the layout's default text.
        if (item instanceof String) {
            textView.setText((String) item);
        }

        return v;
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clear then addItems, so a single notifyDataSetChanged follows the replacement.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public boolean isSelected(int position) {
        return false;


    }
}
