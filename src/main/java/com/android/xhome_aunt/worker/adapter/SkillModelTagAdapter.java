/*
 * Supplies skill tags to a tag view, with the selected state held in each Worker_SkillModel. Items
 * enter through addItems or replaceItems, getView shows the model's name, and isSelected returns
 * the model's getIsSelected flag.
 */
package com.android.xhome_aunt.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.worker.model.Worker_SkillModel;
import com.android.xhomelibrary.view.FlowTag.SelectableTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能标签组
 */
public class SkillModelTagAdapter<T> extends BaseAdapter implements SelectableTagAdapter {

	private final Context context;
	private final List<T> items;

	public SkillModelTagAdapter(Context context){

		this.context = context;

		this.items = new ArrayList<>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh worker_item_skilltag view on each call with a null parent; convertView is not
		// reused.
		View v = LayoutInflater.from(context).inflate(R.layout.worker_item_skilltag, null);
		TextView textView = (TextView) v.findViewById(R.id.tv_tag);
		T item = items.get(position);
		if(item instanceof Worker_SkillModel){
			textView.setText(((Worker_SkillModel) item).getName());
		}

		return v;
	}

	/**
	 * Adds to the existing list and notifies; a null argument makes addAll throw.
	 */
	public void addItems(List<T> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Clearing first and going through addItems gives one notification with the new contents.
	 */
	public void replaceItems(List<T> items){
		this.items.clear();
		addItems(items);
	}


	@Override
	public boolean isSelected(int position) {

		// The cast means every item must be a Worker_SkillModel, even though getView tolerates
		// other types.
		return 	((Worker_SkillModel)items.get(position)).getIsSelected();



	}
}
