/*
 * Gives each home-screen tab a custom view with a title and a tinted icon taken from the matching
 * HomeResourceData. The text and icon colours are picked from whether the tab is selected at the
 * moment of the call; later selection changes are left to HomeTabSelectedListener. Call it after
 * the tabs exist on the TabLayout, since tabs added later are not styled.
 */
package com.quasanix.jiyun.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.HomeResourceData;

import java.util.List;

/**
 * 首页底部标签的自定义样式，选中颜色与 HomeTabSelectedListener 一致
 */
public class TablayoutUtils {

    public static void setHomeTablayoutCustomView(Context context, TabLayout tabLayout, List<HomeResourceData> tabs) {
        // Stops at the shorter of the tab count and the list, so extra tabs or extra data entries
        // are left unstyled instead of causing an index error.
        for (int i = 0; i < tabLayout.getTabCount() && i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Read once now; the chosen colours do not follow later selection changes.
            boolean selected = tab.isSelected();
            // Inflated without a parent, so the root layout's layout_* attributes are ignored and
            // TabLayout sizes the view.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageView ivImg = view.findViewById(R.id.iv_img);
            tvTitle.setText(tabs.get(i).getName());
            // Selected tabs show a blue title, the others a deep gray.
            tvTitle.setTextColor(ContextCompat.getColor(context, selected ? R.color.font_blue : R.color.font_gray_deep));
            // mutate() gives this tab its own copy of the drawable state, so tinting here does not
            // recolour the same resource used elsewhere.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, tabs.get(i).getResId())).mutate();
            // Selected icons take colorPrimary, the others font_black; the text and icon colours
            // are chosen separately.
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, selected ? R.color.colorPrimary : R.color.font_black));
            ivImg.setImageDrawable(drawable);
            tab.setCustomView(view);
        }
    }
}
