/*
 * Supplies the home screen's ViewPager with a fixed list of BaseFragment pages, whose titles come
 * from each fragment's getTitle.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quasanix.jiyun.view.fragment.base.BaseFragment;

import java.util.List;

/**
 * <pre>
 *     desc   : 主页的ViewPager的adapter
 * </pre>
 */

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held by reference, and the page count always equals its size.
     */
    private final List<BaseFragment> mFragmentList;
    private Context mContext;

    public HomePagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    public HomePagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment is not already in the
        // FragmentManager, and it returns the same instance from the list.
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
}
