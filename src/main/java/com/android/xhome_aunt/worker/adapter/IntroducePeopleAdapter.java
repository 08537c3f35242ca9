/*
 * Shows referred people as worker_item_introduce_people rows. Each row has an avatar loaded
 * through xUtils, a display name, the part of the registration time before the first space, and a
 * state icon chosen from the applied-job value. The constructor builds one ImageOptions for all
 * rows: zero radius, no crop, center-crop scaling and a default portrait on failure. setItems
 * supplies the list and must run before the adapter is drawn, as items starts null.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_Introduce_PeopleModel;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 推荐人adapter
 */
public class IntroducePeopleAdapter extends BaseAdapter {

    private Context context;
    private List<Worker_Introduce_PeopleModel> items;
    /**
     * Built once in the constructor and reused by every bind, so all avatars load with the same
     * settings.
     */
    ImageOptions imageOptions;

    @Override
    public Object getItem(int i) {
        return getPeople(i);
    }

    public IntroducePeopleAdapter(Context context) {
        this.context = context;
        // 头像加载配置
        imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(0.0F))
                .setCrop(false)
                .setFailureDrawable(context.getResources().getDrawable(R.mipmap.aunt_per_introduce_portrait_deflault))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * A null list is ignored; the list is stored by reference.
     */
    public void setItems(List<Worker_Introduce_PeopleModel> items) {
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
     * Typed form of getItem, which delegates here.
     */
    public Worker_Introduce_PeopleModel getPeople(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Worker_Introduce_PeopleModel introducePeople = items.get(position);
        IntroducePeopleViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.worker_item_introduce_people, viewGroup, false);
            viewHolder = new IntroducePeopleViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_headimg);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.stateIcon = (ImageView) view.findViewById(R.id.iv_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (IntroducePeopleViewHolder) view.getTag();
        }
        // Loads the avatar from getHeadUrl into the ImageView with the shared options; a failed
        // load shows the default portrait set there.
        x.image().bind(viewHolder.avatar, introducePeople.getHeadUrl(),imageOptions);
        // TextUtils.isEmpty treats null and "" alike, so either case falls back to the mobile
        // number.
        if(!TextUtils.isEmpty(introducePeople.getRealName())){
            viewHolder.name.setText(introducePeople.getRealName());
        }else{
            viewHolder.name.setText(introducePeople.getMobile());
        }
        // Keeps only the text before the first space: "A B" shows "A", and a value with no space
        // shows whole. getRegDate must not be null.
        viewHolder.time.setText(introducePeople.getRegDate().split(" ")[0]);

        // getAppliedJob must be a decimal integer string or parseInt throws. Values 0 and 1 each
        // set a state icon. Any other value sets nothing, so the ImageView keeps its previous
        // image.
        switch (Integer.parseInt(introducePeople.getAppliedJob())){
            case 0:
                viewHolder.stateIcon.setImageResource(R.mipmap.aunt_introduce_wait_work_label);
                break;
            case 1:
                viewHolder.stateIcon.setImageResource(R.mipmap.aunt_introduce_have_work_label);
                break;
        }

        return view;
    }

    public class IntroducePeopleViewHolder {
        ImageView avatar,stateIcon;
        TextView time,name;
    }
}
