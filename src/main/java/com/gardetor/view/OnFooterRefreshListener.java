/*
 * Single-method callback that receives the PullToRefreshView for a footer refresh.
 */
package com.gardetor.view;

/**
 * 刷新监听器
 *
 */
public interface OnFooterRefreshListener {
    void onFooterRefresh(PullToRefreshView view);
}
