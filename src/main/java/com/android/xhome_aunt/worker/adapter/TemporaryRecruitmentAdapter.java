/*
 * Binds recruitment records to worker_item_temporaryclear rows: the address, salary and unit,
 * remarks cut to 40 characters, and an order button whose look and click depend on the record's
 * status. Records come from setItems. Place and salary taps go to the ItemClickListener passed to
 * the constructor. Order taps go with the row position to the ItemActionListener set through
 * setApplyListener. setItems must run before the list is drawn, since items starts null.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;

import java.util.List;

public class TemporaryRecruitmentAdapter extends BaseAdapter {

    private Context context;

    private List<Worker_Recruitment_InformationModel> items;
    /**
     * Receives place and salary taps, which carry no row position.
     */
    private ItemClickListener actionListener;
    /**
     * Null until setApplyListener is called, yet a tap on a row with status "-1" calls it
     * directly.
     */
    private ItemActionListener applyListener;


    public TemporaryRecruitmentAdapter(Context context,ItemClickListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;

    }

    public void setApplyListener(ItemActionListener applyListener) {
        this.applyListener = applyListener;
    }

    /**
     * A null argument is ignored; the list is stored by reference, so clear() empties the caller's
     * list too.
     */
    public void setItems(List<Worker_Recruitment_InformationModel> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before the first setItems; otherwise empties the shared list and refreshes.
     */
    public void clear(){
        if(items != null){
            items.clear();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         final Worker_Recruitment_InformationModel recruitment = items.get(position);
        TemporaryRecruitmentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_temporaryclear,parent,false);
            viewHolder = new TemporaryRecruitmentViewHolder();
            viewHolder.place = (TextView) convertView.findViewById(R.id.tv_place);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            viewHolder.workDate = (TextView) convertView.findViewById(R.id.tv_work_date);
            viewHolder.workTime = (TextView) convertView.findViewById(R.id.tv_work_time);
            viewHolder.totalDuration = (TextView) convertView.findViewById(R.id.tv_total_duration);
            viewHolder.workTimeUnit = (TextView) convertView.findViewById(R.id.tv_work_time_unit);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.orderButton = (TextView) convertView.findViewById(R.id.tv_order_immediately);
            // The holder goes on the row's tag so recycled rows skip the lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TemporaryRecruitmentViewHolder) convertView.getTag();
        }
        viewHolder.place.setText(recruitment.getLiveAddress());
        viewHolder.salary.setText(recruitment.getSalaryAmount());
        viewHolder.unit.setText(recruitment.getUnit());

        // 备注超过40个字符时截断
        String abbreviatedRemarks = "";
        String content = recruitment.getRemarks();
        // Example: a 45-character remark becomes its first 40 characters plus "...", 43 in all,
        // while one of 40 or fewer is shown as is. getRemarks must not return null.
        if (content.length() > 40){
            abbreviatedRemarks = content.substring(0,40)
                    + "...";
        }else{
            abbreviatedRemarks = content;
        }
        viewHolder.content.setText(abbreviatedRemarks);

        // TextUtils.equals counts a null status as unequal to "-1", so null takes the inactive
        // branch.
        String statusStr = recruitment.getStatusToAunt();
        if (TextUtils.equals(statusStr,"-1")){
            // Status "-1": active orange background and a listener that passes this row's captured
            // position to applyListener.
            viewHolder.orderButton.setBackgroundResource(R.drawable.btn_orange_selector);
            viewHolder.orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyListener.onApply(position);
                }
            });
            viewHolder.orderButton.setText(R.string.worker_order_immediately);
        }else{
            // Any other status: inactive background. The listener is cleared so a recycled row
            // cannot fire for a position it no longer shows.
            viewHolder.orderButton.setBackgroundResource(R.drawable.btn_no_click);
            viewHolder.orderButton.setOnClickListener(null);
            viewHolder.orderButton.setText(R.string.worker_has_been_order_immediately);
        }

        //设置监听事件
        viewHolder.place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onPlaceClick();
            }
        });

        // Here the salary TextView itself takes the tap; listeners are reattached on every bind.
        viewHolder.salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onSalaryClick();
            }
        });

        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused through the view's tag.
     */
    private class TemporaryRecruitmentViewHolder {
        TextView place,distance,unit;
        TextView salary,workDate,workTime;
        TextView totalDuration,workTimeUnit,content;
        TextView orderButton;
    }
}
