/*
 * Serves a fixed list of BaseFragment pages to a ViewPager, using each fragment's own title as the
 * page title. It can also build a custom tab view from custom_tablayout that shows the title and
 * hides the count badge. getTabView inflates with the stored context, so it needs the
 * three-argument constructor.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, so positions map directly to list indexes and the page count
     * is the list's size.
     */
    private final List<BaseFragment> mFragmentList;
    /**
     * This stays null when the two-argument constructor is used.
     */
    private Context mContext;

    public CommonPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    public CommonPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentList.get(position).getTitle();
    }

    /**
     * 获取标签的视图
     */
    public View getTabView(int position) {
        // The view is inflated with no parent. The caller must attach it to a tab, and the layout
        // params of the root are not taken from a parent.
        View v = LayoutInflater.from(mContext).inflate(R.layout.custom_tablayout, null);
        TextView textView = v.findViewById(R.id.tv_tab_title);
        textView.setText(mFragmentList.get(position).getTitle());

        TextView countView = v.findViewById(R.id.tv_count);
        // The count badge is always hidden in this tab view.
        countView.setVisibility(View.GONE);
        return v;
    }
}
