/*
 * Binds recruitment records to full-screen list rows, reusing rows through a view holder stored as
 * the view tag. Each bind fills address, salary and unit, a remarks excerpt, an apply button whose
 * state follows statusToAunt, and an occupation icon chosen by the numeric businessMain code.
 * Apply clicks go, with the row position, to the ItemActionListener set after construction. Place
 * and salary clicks go, without a position, to the ItemClickListener passed to the constructor.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class FullScreenRecruitmentAdapter extends BaseAdapter {

    /**
     * Null until setItems is first given a non-null list, and getCount, getItem and getView read
     * it without a check, so setItems must run before the adapter is attached to a list. The list
     * is held by reference, not copied.
     */
    private List<Worker_Recruitment_InformationModel> items;
    private Context context;
    private ItemActionListener itemActionListener;
    private ItemClickListener itemClickListener;

    public FullScreenRecruitmentAdapter(Context context,ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setItems(List<Worker_Recruitment_InformationModel> items) {
        // A null argument is ignored and keeps the current list, so setItems(null) does not empty
        // the view; clear does that.
        if(items != null){
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if(this.items != null){
            // clear empties the caller's own list, since the adapter shares that list with whoever
            // passed it to setItems.
            this.items.clear();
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
        Worker_Recruitment_InformationModel model = items.get(position);
        FullScreenViewHolder holder = null;
        // A row is inflated only when no recycled view is offered, using parent for layout params
        // without attaching to it. A recycled view brings back its holder through getTag, so state
        // set in one branch below has to be reset in the other to avoid showing an earlier row's
        // values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.worker_item_full_screen,parent,false);
            holder = new FullScreenViewHolder();
            holder.place = (TextView) convertView.findViewById(R.id.tv_place);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.workDate = (TextView) convertView.findViewById(R.id.tv_work_date);
            holder.workTime = (TextView) convertView.findViewById(R.id.tv_work_time);
            holder.totalDuration = (TextView) convertView.findViewById(R.id.tv_total_duration);
            holder.workTimeUnit = (TextView) convertView.findViewById(R.id.tv_work_time_unit);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.applyFor = (TextView) convertView.findViewById(R.id.tv_apply_for);
            holder.occupationIcon = (ImageView) convertView.findViewById(R.id.iv_occupation);
            holder.workDateTime = (TextView) convertView.findViewById(R.id.tv_work_date_time);
            holder.workDateTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_work_date_time);
            convertView.setTag(holder);
        } else {
            holder = (FullScreenViewHolder) convertView.getTag();
        }

        // 填充item数据
        holder.place.setText(model.getLiveAddress());
        holder.salary.setText(model.getSalaryAmount());
        holder.unit.setText(model.getUnit());

        // Remarks longer than 40 characters are cut to the first 40 plus "...": a 55-character
        // remark shows 40 characters then the ellipsis, while one of exactly 40 is shown whole.
        // getRemarks must not return null, as length is called on it.
        String text = model.getRemarks();
        if (text.length() > 40) {
            text = text.substring(0, 40) + "...";
        }
        holder.content.setText(text);

        // 状态为 -1 时可以申请
        if (TextUtils.equals(model.getStatusToAunt(), "-1")) {
            // Both branches set background, listener and text, so a recycled row never keeps
            // another row's clickable apply button. The click handler captures the final position,
            // and itemActionListener must be set before it fires.
            holder.applyFor.setBackgroundResource(R.drawable.login_button_selector);
            holder.applyFor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemActionListener.onApply(position);
                }
            });
            holder.applyFor.setText(R.string.worker_I_want_to_apply_for);
        } else {
            // 设置选中后不可再选
            holder.applyFor.setBackgroundResource(R.drawable.btn_no_click);
            // Removing the listener makes the greyed button do nothing when tapped.
            holder.applyFor.setOnClickListener(null);
            holder.applyFor.setText(R.string.worker_has_been_apply_fo);
        }

        // businessMain must be numeric text, as parseInt throws NumberFormatException otherwise.
        // Codes 1 to 8 and 10 each pick a large icon.
        int businessMain = Integer.parseInt(model.getBusinessMain());
        // workDateTime is hidden on every bind, whatever the record holds.
        holder.workDateTime.setVisibility(View.GONE);
        switch (businessMain){
            case 1:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_yy_label_icon_big);
                break;
            case 2:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_zjbm_label_icon_big);
                break;
            case 3:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_jtsj_label_icon_big);
                break;
            case 4:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_hl_label_icon_big);
                break;
            case 5:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_cr_label_icon_big);
                break;
            case 6:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_hg_label_icon_big);
                break;
            case 7:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_yyyr_label_icon_big);
                break;
            case 8:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_byzdg_label_icon_big);
                break;
            case 10:
                holder.occupationIcon.setImageResource(R.mipmap.aunt_nw_label_icon_big);
                break;
        }

        // New listeners replace the previous ones on each bind. They pass no position, so the
        // callback cannot tell which row was tapped.
        holder.place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               itemClickListener.onPlaceClick();
            }
        });

        holder.salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onSalaryClick();

            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views, found once at inflation, so rebinding skips findViewById.
     */
    private class FullScreenViewHolder {
        TextView place;//用户所在地
        TextView salary; //薪资
        TextView unit; //薪资单位
        TextView workDate;//工作日期
        TextView workTime;//工作起始时间
        TextView totalDuration; //预计工作时长
        TextView workTimeUnit;//工作时间单位
        TextView content; //信息内容
        TextView applyFor;//立即申请
        ImageView occupationIcon;//职业图标
        TextView workDateTime;
        LinearLayout workDateTimeLayout;//工作日期时间Layout
    }

}
