/*
 * Watches vertical drags over its first AbsListView child. On release, it calls onRefresh for a
 * downward pull while the list is at its top, or onLoading for an upward pull while the list is at
 * its end. onInterceptTouchEvent takes over the gesture once a pull qualifies, and onTouchEvent
 * fires the callback on ACTION_UP. The loading flag blocks further callbacks until onLoadFinished
 * is called. Only callbacks fire; nothing moves on screen.
 */
package com.android.xhomelibrary.view.nestrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * 包裹一个列表：列表在顶部时下拉触发刷新，列表到底时上拉触发加载
 */
public class BaseRefreshLayout extends FrameLayout {

    /**
     * The minimum travel in pixels before a move counts as a pull.
     */
    private final int touchSlop;
    private OnLoadingListener onLoadingListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * Set when a callback fires and cleared only by onLoadFinished. If that call is never made,
     * both gestures stay disabled.
     */
    private boolean loading;
    /**
     * The down position is shared by both touch handlers, and every distance is measured from it.
     */
    private float downY;
    private boolean dragging;

    public BaseRefreshLayout(Context context) {
        this(context, null);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /**
     * 刷新或加载结束，可以再次触发
     */
    public void onLoadFinished() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The pull test is redone on every move. The gesture is taken as soon as the
                // distance passes the slop at a list edge, and after that the remaining events go
                // to onTouchEvent.
                dragging = isPulling(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Returning true on DOWN keeps the gesture here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = isPulling(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // The pull is checked again with the final distance. For example, dragging down
                // 50px and then back to the start ends with dy under the slop, so nothing fires.
                // Negative dy (finger moved up) chooses onLoading.
                if (dragging && isPulling(dy) && !loading && onLoadingListener != null) {
                    loading = true;
                    if (dy < 0) {
                        onLoadingListener.onLoading(this);
                    } else {
                        onLoadingListener.onRefresh(this);
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 是否是一次有效的上拉加载（dy < 0）或下拉刷新（dy > 0）
     */
    private boolean isPulling(float dy) {
        AbsListView listView = getListView();
        if (listView == null || loading) {
            return false;
        }
        // Finger movement upward beyond the slop means loading more.
        if (dy < -touchSlop) {
            return pullLoadEnable && isAtEnd(listView);
        }
        if (dy > touchSlop) {
            return pullRefreshEnable && !listView.canScrollVertically(-1);
        }
        return false;
    }

    private boolean isAtEnd(AbsListView listView) {
        // Either test is enough: the last item is visible, or the list cannot scroll further down.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                || !listView.canScrollVertically(1);
    }

    /**
     * Only the first AbsListView among the direct children is watched. Without one, no pull ever
     * qualifies.
     */
    private AbsListView getListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
        }
        return null;
    }
}
