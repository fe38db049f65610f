/*
 * Single-method callback that receives the PullToRefreshView for a header refresh.
 */
package com.gardetor.view;

/**
 * 刷新监听器
 *
 */
public interface OnHeaderRefreshListener {
    void onHeaderRefresh(PullToRefreshView view);
}
