// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// around one content view. Dragging down from the top by at least 60dp and letting go starts a
// refresh; dragging up at the end by as much starts a load-more while load-more is enabled. The
// content follows the finger at half the distance meanwhile.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This stub draws no header or footer view and moves only the content; SmartRefreshLayout shows a
 * header while pulling and refreshing, and a footer while loading more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final float threshold;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void finishRefresh() {
        // Only the flag is cleared here; SmartRefreshLayout also animates its header closed.
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    /** Watches every touch before the content gets it; once a pull starts the content's gesture is cancelled. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasDragging = dragging != 0;
        track(ev);
        if (!wasDragging && dragging == 0) {
            super.dispatchTouchEvent(ev);
        } else if (!wasDragging) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    private void track(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0 && !refreshing && !loading && Math.abs(dy) > touchSlop) {
                    View target = findScrolling(content);
                    target = target != null ? target : content;
                    if (dy > 0 && (target == null || !target.canScrollVertically(-1))) {
                        dragging = 1;
                    } else if (dy < 0 && enableLoadMore && (target == null || !target.canScrollVertically(1))) {
                        dragging = -1;
                    }
                }
                if (dragging != 0 && content != null) {
                    content.setTranslationY((dragging > 0 ? Math.max(0, dy) : Math.min(0, dy)) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    // The content springs back as soon as the finger lifts, even when a refresh
                    // starts; SmartRefreshLayout holds its header open until finishRefresh.
                    content.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dragging > 0 && dy >= threshold) {
                    refreshing = true;
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (released && dragging < 0 && -dy >= threshold && enableLoadMore) {
                    loading = true;
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore(this);
                    }
                }
                dragging = 0;
                break;
        }
    }

    private static View findScrolling(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findScrolling(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
