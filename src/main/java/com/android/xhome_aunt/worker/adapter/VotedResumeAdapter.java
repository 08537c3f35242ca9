/*
 * Binds recruitment records to compact list rows, reusing rows through a view holder kept as the
 * view tag. Each bind fills the address, a remarks excerpt, salary and unit, hides the work date
 * and time block, and picks a small occupation icon from the businessMain code. Rows get no click
 * handling here; getModel and getItem give callers the record at a position.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;

import java.util.List;

/**
 * 描述:我的投票简历
 */
public class VotedResumeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems receives a non-null list, and getCount, getModel and getView read it
     * unchecked, so setItems has to run before the adapter is attached. The caller's list is kept
     * by reference, so changes made to it outside need notifyDataSetChanged to appear.
     */
    private List<Worker_Recruitment_InformationModel> items;

    @Override
    public Object getItem(int position) {
        // Delegates to getModel, so both return the same record for a position.
        return getModel(position);
    }

    public VotedResumeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Worker_Recruitment_InformationModel> items) {
        // A null argument leaves the current list in place.
        if(items != null){
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
    public Worker_Recruitment_InformationModel getModel(int position){
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Child views found once per inflated row and reused on every later bind of that row.
     */
    private class VotedResumeViewHolder {
        private TextView place;//用户所在地
        private ImageView jobIcon; //工作种类图标
        private TextView salary; //薪资
        private TextView unit; //薪资单位
        private TextView content; //信息内容
        private LinearLayout workDateTimeLayout;//工作日期时间Layout
        private TextView workDate;//工作日期
        private TextView workTime;//工作起始时间
        private TextView totalDuration; //预计工作时长
        private TextView workTimeUnit;//工作时间单位
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Worker_Recruitment_InformationModel model = items.get(position);
        VotedResumeViewHolder holder = null;
        // Only a null convertView is inflated, using parent for layout params without attaching to
        // it. A recycled view returns its holder from the tag, so each bind below writes every
        // shown field anew.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_has_been_voted_resume,parent,false);
            holder = new VotedResumeViewHolder();
            holder.place = (TextView) convertView.findViewById(R.id.tv_place);
            holder.jobIcon = (ImageView) convertView.findViewById(R.id.iv_job);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.workDateTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_work_date_time);
            holder.workDate = (TextView) convertView.findViewById(R.id.tv_work_date);
            holder.workTime = (TextView) convertView.findViewById(R.id.tv_work_time);
            holder.totalDuration = (TextView) convertView.findViewById(R.id.tv_total_duration);
            holder.workTimeUnit = (TextView) convertView.findViewById(R.id.tv_work_time_unit);
            convertView.setTag(holder);
        } else {
            holder = (VotedResumeViewHolder) convertView.getTag();
        }

        // 填充item数据
        holder.place.setText(model.getLiveAddress());

        // The same 40-character cut as the full-screen row: 41 or more characters become the first
        // 40 plus "...", while 40 or fewer stay whole. getRemarks must be non-null.
        String text = model.getRemarks();
        if (text.length() > 40) {
            text = text.substring(0, 40) + "...";
        }
        holder.content.setText(text);

        holder.salary.setText(model.getSalaryAmount());
        holder.unit.setText(model.getUnit());

        // getBusinessMain must parse as an int or NumberFormatException is thrown. Codes 1–8 and
        // 10 set the small icons; any other code shows none.
        int businessMain = Integer.parseInt(model.getBusinessMain());
        // The work date and time block is hidden on every bind, regardless of the record.
        holder.workDateTimeLayout.setVisibility(View.GONE);
        switch (businessMain){
            case 1:
                holder.jobIcon.setImageResource(R.mipmap.aunt_yy_label_icon);
                break;
            case 2:
                holder.jobIcon.setImageResource(R.mipmap.aunt_zjbm_label_icon);
                break;
            case 3:
                holder.jobIcon.setImageResource(R.mipmap.aunt_jtsj_label_icon);
                break;
            case 4:
                holder.jobIcon.setImageResource(R.mipmap.aunt_hl_label_icon);
                break;
            case 5:
                holder.jobIcon.setImageResource(R.mipmap.aunt_cr_label_icon);
                break;
            case 6:
                holder.jobIcon.setImageResource(R.mipmap.aunt_hg_label_icon);
                break;
            case 7:
                holder.jobIcon.setImageResource(R.mipmap.aunt_yyyr_label_icon);
                break;
            case 8:
                holder.jobIcon.setImageResource(R.mipmap.aunt_byzdg_label_icon);
                break;
            case 10:
                holder.jobIcon.setImageResource(R.mipmap.aunt_nw_label_icon);
                break;
            default:
                // Rows are recycled, so the image has to be cleared here; otherwise a row with an
                // unknown code would keep the previous row's icon.
                holder.jobIcon.setImageDrawable(null);
                break;
        }

        return convertView;
    }
}
