/*
 * Posted with a delay by PullRefreshListener, it ends the pull-to-refresh state of that listener's
 * fragment list.
 */
package com.rallelio.childLauncher.ui.fragment;

/**
     * 结束列表的刷新状态
     */
    class RefreshCompleteRunnable implements Runnable {
        final PullRefreshListener listener;

        RefreshCompleteRunnable(PullRefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.fragment.listView.onRefreshComplete();
        }
    }
