/*
 * Lists interview notices, one worker_item_interview_notice row each. A row shows the company,
 * then the contact and the mobile number, each behind a fixed label prefix. Rows are recycled
 * through a view holder stored as the view's tag. setItems must supply a list before the adapter
 * is drawn, because items starts null and getCount reads its size.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_Interview_NoticModele;

import java.util.List;

/**
 * 面试通知适配器（公司名字 联系人 手机号码）
 */
public class InterviewNoticeAdapter extends BaseAdapter {

    /**
     * Public and held by reference, so outside edits to this list reach the screen only after
     * notifyDataSetChanged.
     */
    public List<Worker_Interview_NoticModele> items;
    public Context context;


    public InterviewNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and the current list stays shown.
     */
    public void setItems(List<Worker_Interview_NoticModele> items) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Worker_Interview_NoticModele notice = items.get(position);
        InterviewNoticeViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.worker_item_interview_notice, viewGroup, false);
            viewHolder = new InterviewNoticeViewHolder();

            viewHolder.company = (TextView) view.findViewById(R.id.tv_company);
            viewHolder.contacts = (TextView) view.findViewById(R.id.tv_contacts);
            viewHolder.phone = (TextView) view.findViewById(R.id.tv_phoneNum);
            view.setTag(viewHolder);
        } else {
            viewHolder = (InterviewNoticeViewHolder) view.getTag();
        }
        // Fields are rewritten on every bind, so a recycled row shows only the current notice.
        viewHolder.company.setText(notice.getCompany());
        viewHolder.contacts.setText("联系人：" + notice.getContact());
        viewHolder.phone.setText("手机：" + notice.getMobile());
        return view;
    }


    /**
     * Public holder for the three TextViews. It is filled once per inflated row and read back
     * through getTag.
     */
    public class InterviewNoticeViewHolder {
        TextView company,contacts,phone;
    }
}
