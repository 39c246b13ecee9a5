/*
 * Restyles TabLayout tabs as they are selected and unselected, through each tab's custom view.
 * Every tab must have a custom view holding tv_title and iv_img, or the lookups fail. Selected
 * tabs get a blue title and a primary-tinted icon; unselected tabs get a deep gray title and a
 * black icon.
 */
package com.quasanix.jiyun.view.ui.listenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasanix.jiyun.R;

public class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * Used to resolve the color resources on each tab change.
     */
    private Context mContext;

    public HomeTabSelectedListener(Context context) {
        mContext = context;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView iv_img = view.findViewById(R.id.iv_img);

        tv_title.setTextColor(mContext.getResources().getColor(R.color.font_blue));
        // The icon's current drawable instance is tinted and set back on the same ImageView.
        Drawable drawable = iv_img.getDrawable();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.colorPrimary));
        iv_img.setImageDrawable(drawable);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView iv_img = view.findViewById(R.id.iv_img);
        // Undoes the selected style with the gray title and black icon tint.
        tv_title.setTextColor(mContext.getResources().getColor(R.color.font_gray_deep));
        Drawable drawable = iv_img.getDrawable();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.font_black));
        iv_img.setImageDrawable(drawable);
    }

    /**
     * Reselecting a tab leaves its style unchanged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
