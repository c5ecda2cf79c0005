package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, written from the app's callers.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Ends a running refresh; does nothing when none runs. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more; does nothing when none runs. Keeps the no-more-data state. */
    RefreshLayout finishLoadMore();

    /** Ends a running load-more and stops further load-more until {@link #resetNoMoreData()}. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    /** Starts a refresh as a pull would; false when refresh is off or something runs already. */
    boolean autoRefresh();

    /** Starts a load-more as a pull would; false when load-more is off, no more data, or busy. */
    boolean autoLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
