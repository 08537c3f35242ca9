/*
 * Shows city names, one worker_item_select_city row each. A view holder is kept in the view's tag,
 * so a recycled row only has its text rewritten. setCities must supply a list before the adapter
 * is drawn: cities starts null and getCount reads its size.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<String> cities;


    public CityAdapter(Context context) {
        this.context = context;

    }

    /**
     * A null argument is ignored and the previous list, if any, stays shown. The list is kept by
     * reference, so later outside changes appear only after notifyDataSetChanged.
     */
    public void setCities(List<String> cities) {
        if (cities != null) {
            this.cities = cities;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityViewHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.worker_item_select_city,viewGroup,false);
            holder = new CityViewHolder();
            holder.cityName = (TextView)view.findViewById(R.id.tv_city);
            // Stores the holder on the row so a recycled row skips the findViewById lookup.
            view.setTag(holder);
        }else{
            holder = (CityViewHolder) view.getTag();
        }
        holder.cityName.setText(cities.get(i));
        return view;
    }

    private class CityViewHolder{
        TextView cityName;

    }
}
