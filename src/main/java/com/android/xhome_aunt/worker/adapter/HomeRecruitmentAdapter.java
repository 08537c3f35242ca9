/*
 * Binds recruitment records to worker_item_homerecruit rows: the address, remarks cut to 40
 * characters, salary and unit, an icon chosen from the main-business id, and an apply button. The
 * button's look and click depend on the record's status. Records come from setItems. Place and
 * salary-area taps go to the ItemClickListener given to the constructor. Apply taps go with the
 * row position to the ItemActionListener set through setApplyListener. setItems must run before
 * the list is drawn, since items starts null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;

import java.util.List;

public class HomeRecruitmentAdapter extends BaseAdapter {
    private Context context;
    private List<Worker_Recruitment_InformationModel> items;
    /**
     * Receives place and salary taps. These callbacks carry no row position, so every row reports
     * the same event.
     */
    private ItemClickListener actionListener;
    /**
     * Null until setApplyListener is called. It must be set before a row whose status is "-1" can
     * be tapped, because that click calls it directly.
     */
    private ItemActionListener applyListener;



    @Override
    public Object getItem(int i) {
        return getRecruitment(i);
    }

    public HomeRecruitmentAdapter(Context context, ItemClickListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
    }
    public void setApplyListener(ItemActionListener applyListener) {
        this.applyListener = applyListener;
    }


    /**
     * A null list is ignored. The list is kept by reference, not copied.
     */
    public void setItems(List<Worker_Recruitment_InformationModel> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the very list object passed to setItems, so the caller's list is emptied too. Before
     * any setItems call it does nothing.
     */
    public void clear(){
        if (items != null){
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Typed form of getItem, which delegates here; a position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public Worker_Recruitment_InformationModel getRecruitment(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Worker_Recruitment_InformationModel recruitment = items.get(position);
        HomeRecruitmentViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.worker_item_homerecruit,viewGroup,false);
            viewHolder = new HomeRecruitmentViewHolder();
            viewHolder.place = (TextView) view.findViewById(R.id.tv_place);
            viewHolder.jobIcon = (ImageView) view.findViewById(R.id.iv_job);
            viewHolder.salary = (TextView) view.findViewById(R.id.tv_salary);
            viewHolder.unit = (TextView) view.findViewById(R.id.tv_unit);
            viewHolder.salaryLayout = (RelativeLayout) view.findViewById(R.id.rl_salary);
            viewHolder.content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.applyButton = (TextView) view.findViewById(R.id.tv_apply_for);
            viewHolder.workDateTimeLayout = (LinearLayout) view.findViewById(R.id.ll_work_date_time);
            viewHolder.workDate = (TextView) view.findViewById(R.id.tv_work_date);
            viewHolder.workTime = (TextView) view.findViewById(R.id.tv_work_time);
            viewHolder.totalDuration = (TextView) view.findViewById(R.id.tv_total_duration);
            viewHolder.workTimeUnit = (TextView) view.findViewById(R.id.tv_work_time_unit);
            // The holder rides on the row's tag, so recycled rows reuse the looked-up child views.
            view.setTag(viewHolder);
        }else{
            viewHolder = (HomeRecruitmentViewHolder) view.getTag();
        }
        viewHolder.place.setText(recruitment.getLiveAddress());

        // 备注超过40个字符时截断
        String content = recruitment.getRemarks();
        String abbreviatedRemarks;
        // Example: a 45-character remark shows its first 40 characters plus "...", 43 in all,
        // while a remark of exactly 40 characters is shown unchanged. getRemarks must not return
        // null, since length() is called on it.
        if (content.length() > 40){
            abbreviatedRemarks = content.substring(0,40)
                    + "...";
        }else{
            abbreviatedRemarks = content;
        }
        viewHolder.content.setText(abbreviatedRemarks);

        viewHolder.salary.setText(recruitment.getSalaryAmount());
        viewHolder.unit.setText(recruitment.getUnit());

        // 根据主营业务显示工种图标
        int jobId = Integer.parseInt(recruitment.getBusinessMain());
        // Hidden again on every bind, recycled rows included, so this block never shows from this
        // adapter.
        viewHolder.workDateTimeLayout.setVisibility(View.GONE);
        // jobId comes from parsing the business id as a decimal string, which throws
        // NumberFormatException otherwise. Ids 1 to 8 and 10 each set their own icon. Any other
        // id, 9 included, sets nothing, so the ImageView keeps whatever image it already held.
        switch (jobId){
            case 1:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_yy_label_icon);
                break;
            case 2:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_zjbm_label_icon);
                break;
            case 3:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_jtsj_label_icon);
                break;
            case 4:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_hl_label_icon);
                break;
            case 5:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_cr_label_icon);
                break;
            case 6:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_hg_label_icon);
                break;
            case 7:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_yyyr_label_icon);
                break;
            case 8:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_byzdg_label_icon);
                break;
            case 10:
                viewHolder.jobIcon.setImageResource(R.mipmap.aunt_nw_label_icon);
                break;
        }


        // TextUtils.equals treats null as unequal to "-1", so a null status takes the disabled
        // branch.
        String statusStr = recruitment.getStatusToAunt();
        if (TextUtils.equals(statusStr,"-1")){
            // Status "-1" gets the active background and a listener that captures this row's final
            // position and hands it to applyListener.
            viewHolder.applyButton.setBackgroundResource(R.drawable.login_button_selector);
            viewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyListener.onApply(position);
                }
            });
            viewHolder.applyButton.setText(R.string.worker_I_want_to_apply_for);
        }else{
            // Any other status gets the inactive background. The listener is cleared so a recycled
            // row cannot keep firing the apply callback of the position it showed before.
            viewHolder.applyButton.setBackgroundResource(R.drawable.btn_no_click);
            viewHolder.applyButton.setOnClickListener(null);
            viewHolder.applyButton.setText(R.string.worker_has_been_apply_fo);
        }


        //设置监听事件
        viewHolder.place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onPlaceClick();
            }
        });

        // Salary taps are caught on the whole salary layout rather than on the salary text. Like
        // the place listener, it is set anew on every bind.
        viewHolder.salaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onSalaryClick();
            }
        });

        return view;
    }

    /**
     * Child views looked up once when a row is inflated and then reused through the view's tag.
     */
    private class HomeRecruitmentViewHolder{
        private TextView place,salary,unit,content;
        private TextView applyButton;
        private ImageView jobIcon;
        private RelativeLayout salaryLayout;
        private LinearLayout workDateTimeLayout;
        private TextView workDate,workTime,totalDuration,workTimeUnit;
    }
}
