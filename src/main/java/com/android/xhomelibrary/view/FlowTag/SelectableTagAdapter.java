/*
 * FlowTagLayout reads this on every reload to set each tag's starting selection.
 */
package com.android.xhomelibrary.view.FlowTag;

/**
 * 标签适配器：告诉 FlowTagLayout 某个标签初始是否选中
 */
public interface SelectableTagAdapter {

    boolean isSelected(int position);
}
