/*
 * A ViewPager placed inside another scrolling parent: it keeps horizontal drags for itself and
 * hands vertical ones to the parent. On each down it records the start point, and on each move it
 * decides again from the total drag so far.
 */
package com.quasanix.jiyun.view.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在首页ViewPager里的ViewPager：横向滑动由自己处理，不交给外层
 */
public class ChildViewPager extends ViewPager {

    private float mDownX;
    private float mDownY;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Blocking the parent from the down onward stops it from taking the gesture before
                // the first move can be judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // Equal distances, including no movement at all, count as horizontal, so the parent
            // stays blocked.
            case MotionEvent.ACTION_MOVE:
                // 横向为主时不让外层拦截，纵向为主时交还外层
                getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
