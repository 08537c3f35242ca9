package com.android.xhomelibrary.view.FlowTag;

import java.util.List;

/**
 * 标签点击、选中回调
 */
public interface OnTagSelectListener {

    // 点击某个标签，selected 为点击后的选中状态
    void onTagClick(FlowTagLayout parent, boolean selected, int position);

    // 当前选中的全部标签位置
    void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
}
