/*
 * Adds nothing to BaseRefreshLayout and only forwards the three constructors, so layouts can name
 * this class and get the same pull-to-refresh and load-more behavior.
 */
package com.android.xhomelibrary.view.nestrefresh.normalstyle;

import android.content.Context;
import android.util.AttributeSet;

import com.android.xhomelibrary.view.nestrefresh.base.BaseRefreshLayout;

/**
 * 布局中使用的刷新控件
 */
public class NestRefreshLayout extends BaseRefreshLayout {

    public NestRefreshLayout(Context context) {
        super(context);
    }

    public NestRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
