/*
 * Replaces the default list divider with a 1×1 px #EEEEEE shape. DividerItemDecoration sizes it by
 * its intrinsic height or width, so the line stays one pixel thick in either orientation.
 */
package com.quasanix.jiyun.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线：1px 浅灰色
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#EEEEEE"));
        divider.setSize(1, 1);
        setDrawable(divider);
    }
}
