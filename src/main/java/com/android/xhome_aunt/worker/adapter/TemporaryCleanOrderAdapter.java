/*
 * Fills a list of order rows from Worker_Recruitment_InformationModel items and reuses inflated
 * rows through a view holder stored in each row's tag. Each bind writes the address, salary and
 * unit, a fixed highlighted hours label, remarks cut to 40 characters, and company and contact
 * lines. It also sets the cancel button from the order's statusToAunt value. Clicking an active
 * cancel button passes the row position to the listener given through setCancelListener, so that
 * listener must be set before any click.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;
import com.android.xhomelibrary.common.FormUtils;

import java.util.List;

public class TemporaryCleanOrderAdapter extends BaseAdapter {
    /**
     * Null until setOrders receives a list; getCount reads its size, so setOrders must run before
     * the adapter is attached to a list view.
     */
    public List<Worker_Recruitment_InformationModel> orders;
    public Context context;
    private ItemActionListener cancelListener;

    public TemporaryCleanOrderAdapter(Context context) {
        this.context = context;
    }

    public void setCancelListener(
            ItemActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * A null argument is ignored and the current list and rows stay unchanged; a non-null list
     * replaces the current one and refreshes the rows.
     */
    public void setOrders(List<Worker_Recruitment_InformationModel> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Worker_Recruitment_InformationModel o = orders.get(position);
        TemporaryCleanOrderViewHolder viewHolder;
        // Only a freshly inflated row looks up its views; recycled rows reuse the holder, so each
        // field bound below must be set on every call or it would show another order's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_temporary_cleanorder, parent, false);
            viewHolder = new TemporaryCleanOrderViewHolder();
            viewHolder.place = (TextView) convertView.findViewById(R.id.tv_place);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            viewHolder.workDate = (TextView) convertView.findViewById(R.id.tv_work_date);
            viewHolder.workTime = (TextView) convertView.findViewById(R.id.tv_work_time);
            viewHolder.totalDuration = (TextView) convertView.findViewById(R.id.tv_total_duration);
            viewHolder.workTimeUnit = (TextView) convertView.findViewById(R.id.tv_work_time_unit);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.orderCancel = (TextView) convertView.findViewById(R.id.tv_order_cancel);
            viewHolder.company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.contacts = (TextView) convertView.findViewById(R.id.tv_contacts);
            viewHolder.phoneNum = (TextView) convertView.findViewById(R.id.tv_phoneNum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TemporaryCleanOrderViewHolder) convertView.getTag();
        }

        viewHolder.place.setText(o.getLiveAddress());

        viewHolder.salary.setText(o.getSalaryAmount());
        viewHolder.unit.setText(o.getUnit());

        // Built from fixed strings, so every row gets the same label whatever the order holds.
        SpannableStringBuilder style = FormUtils.highlightKeyword(context, "小时）", "小时", R.color.c1);
        viewHolder.workTimeUnit.setText(style);

        String content = o.getRemarks();
        // Remarks longer than 40 characters keep the first 40 plus "..."; e.g. a 45-character
        // remark becomes 43 characters, while one of exactly 40 stays whole.
        if (content.length() > 40) {
            content = content.substring(0, 40) + "...";
        }
        viewHolder.content.setText(content);

        // Status "9" shows the revoked state with a non-clickable background. The listener is
        // cleared because a recycled row may still carry the cancel listener of an earlier order.
        if (o.getStatusToAunt().equals("9")) {
            viewHolder.orderCancel.setOnClickListener(null);
            viewHolder.orderCancel.setBackgroundResource(R.drawable.btn_no_click);
            viewHolder.orderCancel.setText(R.string.worker_has_been_revoke_order);
        } else {
            viewHolder.orderCancel.setBackgroundResource(R.drawable.btn_orange_selector);
            viewHolder.orderCancel.setText(R.string.worker_cancel);
            // position is captured for each bind, and the listener is replaced every time the row
            // is rebound, so it always reports the row's current position.
            viewHolder.orderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onItemSelected(position);
                }
            });
        }

        viewHolder.company.setText(o.getCompany());
        viewHolder.contacts.setText("联系人：" + o.getContact());
        viewHolder.phoneNum.setText("手机：" + o.getMobile());

        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class TemporaryCleanOrderViewHolder {
        TextView place;
        TextView distance;
        TextView unit;
        TextView salary;
        TextView workDate;
        TextView workTime;
        TextView totalDuration;
        TextView workTimeUnit;
        TextView content;
        TextView orderCancel;
        TextView company;
        TextView contacts;
        TextView phoneNum;
    }
}
