/*
 * STAND-IN for SmartRefreshLayout 1.x's RefreshLayout (not served by any registry): the layout a refresh
 * listener is told about.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();
}
