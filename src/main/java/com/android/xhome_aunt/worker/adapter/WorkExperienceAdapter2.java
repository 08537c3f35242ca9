/*
 * Binds Worker_Work_ExperienceModel items into rows showing work time, place and contents, and
 * reuses inflated rows through a view holder kept in each row's tag. Both action buttons get new
 * listeners on every bind, so a recycled row always reports the position it currently shows.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_Work_ExperienceModel;

import java.util.List;

/**
 * Work-history rows with edit and delete actions, both reported to callback with an action code
 * and the row position. setItems must run before getCount is called.
 */
public class WorkExperienceAdapter2 extends BaseAdapter {
    private List<Worker_Work_ExperienceModel> items;
    Context context;
    /**
     * Receives the action code and the row position; it must be non-null before any button is
     * clicked.
     */
    private ValueChangeListener callback;

    public WorkExperienceAdapter2(Context context, ValueChangeListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null argument is ignored and the previous list stays; any other list replaces it and
     * refreshes the rows.
     */
    public void setItems(List<Worker_Work_ExperienceModel> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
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
        // Ids are positions, so they change when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position must be below items.size(); the item read here supplies all three text fields.
        final Worker_Work_ExperienceModel experience = items.get(position);
        WorkExperienceViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows take them from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_work_experience, parent, false);
            viewHolder = new WorkExperienceViewHolder();
            viewHolder.workTime = (TextView) convertView.findViewById(R.id.tv_work_time);
            viewHolder.edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkExperienceViewHolder) convertView.getTag();
        }

        viewHolder.workTime.setText(experience.getWorkTime());
        // Province and city names are joined with no separator, e.g. province P and city C show
        // "PC".
        viewHolder.address.setText(experience.getProvinceName() + experience.getCityName());
        viewHolder.content.setText(experience.getContents());

        // 0 = edit, 1 = delete
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValueChanged(0, position);
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onValueChanged(1, position);
            }
        });

        return convertView;
    }

    /**
     * Private holder that caches the five views found at inflation.
     */
    private class WorkExperienceViewHolder {
        TextView workTime;
        TextView edit;
        TextView delete;
        TextView address;
        TextView content;
    }
}
