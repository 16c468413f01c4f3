/*
 * STAND-IN for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): the
 * pull-to-refresh container with only the members the app calls, built on the support library's
 * SwipeRefreshLayout: a pull down on the list past the threshold starts the spinner and tells the
 * listener; the spinner runs until finishRefresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // (the name alone would mean SwipeRefreshLayout's own listener type)
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener listener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    // this stand-in has no load-more footer: there is nothing to switch on
    public void setEnableLoadMore(boolean enabled) {
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    // a pull ends either here (the list scrolled the layout) or in onTouchEvent
    @Override
    public void onStopNestedScroll(View target) {
        boolean was = isRefreshing();
        super.onStopNestedScroll(target);
        started(was);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean was = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        started(was);
        return handled;
    }

    private void started(boolean was) {
        if (!was && isRefreshing() && listener != null) {
            listener.onRefresh(this);
        }
    }
}
