/*
 * BaseRefreshLayout calls these on release. Calling onLoadFinished afterwards allows the next one.
 */
package com.android.xhomelibrary.view.nestrefresh.base;

/**
 * 下拉刷新、上拉加载回调
 */
public interface OnLoadingListener {

    void onRefresh(BaseRefreshLayout refreshLayout);

    void onLoading(BaseRefreshLayout refreshLayout);
}
