/*
 * Supplies tag views for a flow-tag layout of occupation items. The first item is drawn as a back
 * tag with a white label and a return icon, and the rest plainly. Selection is a single position
 * held by the adapter, set with setSelectedPosition and reported by isSelected, not a flag on each
 * item. setItems replaces the list and addItems appends, both refreshing attached views.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class OccupationTagAdapter<T> extends BaseAdapter implements SelectableTagAdapter {
    private final Context context;
    private final List<T> items;

    /**
     * -1 means nothing is selected. setSelectedPosition does not call notifyDataSetChanged, so
     * callers refresh the views themselves if needed.
     */
    private int selectedPosition = -1;

    public OccupationTagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<T>();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
        // Because a new view is inflated on every call, the position-0 back styling can never
        // carry over to another position through a recycled view.
        convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_occupationtag,null);
        TextView tvTag = (TextView) convertView.findViewById(R.id.tv_tag);

        T tItem = items.get(position);
        if(tItem instanceof Worker_OccupationModel){
            // 首个标签显示为返回样式
            if(position == 0){
                tvTag.setBackgroundResource(R.drawable.round_rectangle_back_bg);
                tvTag.setTextColor(Color.WHITE);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.employers_barl_return_btn);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first; here they are the drawable's minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTag.setCompoundDrawables(drawable, null, null, null);
            }
            tvTag.setText(((Worker_OccupationModel) tItem).getName());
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
        // With -1 no position matches; otherwise only the stored position reports true, and that
        // includes 0, the back tag.
        if (selectedPosition == -1)
            return false;
        return position == selectedPosition;
    }
}
