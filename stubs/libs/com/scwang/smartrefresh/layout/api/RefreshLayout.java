// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout: what the
// refresh and load-more listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    boolean isRefreshing();

    void finishRefresh();

    void finishLoadmore();

    void setEnableLoadMore(boolean enabled);
}
