/*
 * Shows work-experience entries, one employer_item_workexperience row each, with the work time,
 * area and contents. A view holder is kept as the row's tag so recycled rows are only rebound.
 * setItems must supply a list before the adapter is drawn, because items starts null and getCount
 * reads its size.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Employer_work_experienceModel;

import java.util.List;

public class WorkExperienceAdapter extends BaseAdapter {
    Context context;
    /**
     * Package-private and held by reference to the list passed to setItems; outside edits appear
     * only after notifyDataSetChanged.
     */
    List<Employer_work_experienceModel> items;

    @Override
    public Object getItem(int i) {
        return getExperience(i);
    }

    public WorkExperienceAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current one kept.
     */
    public void setItems(List<Employer_work_experienceModel> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Typed access used by getItem; an index outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public Employer_work_experienceModel getExperience(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Employer_work_experienceModel experience = items.get(position);
        WorkExperienceViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied;
            // the row is still recycled through the holder.
            view = LayoutInflater.from(context).inflate(R.layout.employer_item_workexperience, null);
            viewHolder = new WorkExperienceViewHolder();
            viewHolder.workTime = (TextView) view.findViewById(R.id.tv_work_time);
            viewHolder.workArea = (TextView) view.findViewById(R.id.tv_workArea);
            viewHolder.workContent = (TextView) view.findViewById(R.id.tv_work_content);
            view.setTag(viewHolder);
        }else{
            viewHolder = (WorkExperienceViewHolder) view.getTag();
        }

        // All three fields are set on every bind, so a recycled row never keeps text from an
        // earlier entry.
        viewHolder.workTime.setText(experience.getWorkTime());
        viewHolder.workArea.setText(experience.getWorkArea());
        viewHolder.workContent.setText(experience.getContents());
        return view;
    }

    private class WorkExperienceViewHolder{
        TextView workTime,workArea,workContent;
    }
}
