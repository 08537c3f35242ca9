/*
 * Lays child views out in rows from left to right, wrapping when the next child's width plus
 * margins would pass the content width. onMeasure and onLayout use the same wrapping rule, so
 * sizes and positions agree. Children come from a ListAdapter: setAdapter registers an observer,
 * and every data change rebuilds all views through reloadData. Selection lives in checkedTags
 * keyed by adapter position, which equals child index because views are added in order. Taps
 * update that selection according to the check mode and report to the listener.
 */
package com.android.xhomelibrary.view.FlowTag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：标签从左到右排列，一行放不下时换行
 */
public class FlowTagLayout extends ViewGroup {

    // 不可选
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    // 单选
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    // 多选
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private DataSetObserver dataSetObserver;
    /**
     * Only NONE and SINGLE are tested anywhere, so any other value behaves as multi select.
     */
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Every position is put on each reload, so keys run 0 to count-1 and keyAt(i) equals i.
     */
    private final SparseBooleanArray checkedTags = new SparseBooleanArray();
    private OnTagSelectListener onTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child fits on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int resultWidth = 0;
        int resultHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins subtracts this layout's padding and the child's margins
            // itself. Passing 0 as used space lets each child take up to the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a child wider than the line on a row of its own, with no
            // empty row before it. For example, with maxLineWidth 300 and widths 120, 120, 120,
            // the lines are 240 and 120, and the height is the two line heights plus padding.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                resultWidth = Math.max(resultWidth, lineWidth);
                resultHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so it is counted here.
        resultWidth = Math.max(resultWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        resultHeight += lineHeight + getPaddingTop() + getPaddingBottom();

        // resolveSize keeps the wanted size under AT_MOST up to the limit and takes the given size
        // under EXACTLY.
        setMeasuredDimension(resolveSize(resultWidth, widthMeasureSpec), resolveSize(resultHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap test as onMeasure, expressed as positions. A child moves to a
            // new row only if something is already on the current row.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                // 换行
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins shift the position only. The child's bounds are exactly its measured size.
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Every child gets MarginLayoutParams, so the casts in onMeasure and onLayout hold.
     * checkLayoutParams makes addView convert any other kind through
     * generateLayoutParams(LayoutParams).
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public void setTagCheckedMode(int tagMode) {
        this.tagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    /**
     * Unregistering from the previous adapter stops its changes from rebuilding this layout.
     * Passing null removes all tags.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
        }
        reloadData();
    }

    /**
     * 根据适配器重新生成全部标签
     */
    private void reloadData() {
        // Each reload drops all views and selection state. Taps made before a data change are lost
        // unless the adapter reports them through SelectableTagAdapter.
        removeAllViews();
        checkedTags.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The convertView is null, so no view is recycled across reloads.
            final View childView = adapter.getView(i, null, this);
            // Initial selection comes only from an adapter that also implements
            // SelectableTagAdapter. Otherwise every tag starts unselected.
            boolean selected = adapter instanceof SelectableTagAdapter
                    && ((SelectableTagAdapter) adapter).isSelected(i);
            checkedTags.put(i, selected);
            childView.setSelected(selected);
            addView(childView);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured for each tag is the adapter index reported to the
                    // listener.
                    onTagTapped(childView, position);
                }
            });
        }
        requestLayout();
    }

    private void onTagTapped(View childView, int position) {
        // In NONE mode, taps change nothing and the listener is not called.
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        boolean selected = !checkedTags.get(position);
        // Only selecting in single mode clears the other tags. Tapping the selected tag again
        // deselects it, leaving none selected.
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE && selected) {
            // 单选：先取消其它标签
            for (int i = 0; i < checkedTags.size(); i++) {
                int key = checkedTags.keyAt(i);
                if (key != position && checkedTags.valueAt(i)) {
                    checkedTags.put(key, false);
                    // getChildAt(key) relies on child index equaling position, which holds because
                    // reloadData adds one view per position in order.
                    getChildAt(key).setSelected(false);
                }
            }
        }
        checkedTags.put(position, selected);
        childView.setSelected(selected);
        // onTagClick fires before onTagSelected, and both run after the state and the view are
        // updated. For example, in single mode with tag 1 selected, tapping 3 gives
        // onTagClick(true, 3) and then onTagSelected([3]).
        if (onTagSelectListener != null) {
            onTagSelectListener.onTagClick(this, selected, position);
            onTagSelectListener.onTagSelected(this, getSelectedPositions());
        }
    }

    /**
     * Positions come back in ascending order because SparseBooleanArray keeps its keys sorted.
     */
    private List<Integer> getSelectedPositions() {
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < checkedTags.size(); i++) {
            if (checkedTags.valueAt(i)) {
                selectedList.add(checkedTags.keyAt(i));
            }
        }
        return selectedList;
    }
}
