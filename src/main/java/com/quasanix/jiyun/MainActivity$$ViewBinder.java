/*
 * Connects the main screen's layout views to MainActivity's fields and click handler, and releases
 * them again. bind looks up each view by id, casts it to the field's type and stores it on the
 * target. Two of the views also forward clicks to the target's onViewClicked. unbind clears the
 * same eleven fields that bind filled.
 */
package com.quasanix.jiyun;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.view.ui.viewpager.MyViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_mine, "field 'ivMine'");
        target.ivMine = (ImageView)finder.castView(view, R.id.iv_mine, "field 'ivMine'");
        // This view feeds both a field and a click handler, so the listener is attached to the
        // same view object right after it is cast.
        view = finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onViewClicked'");
        target.rlMine = (RelativeLayout)finder.castView(view, R.id.rl_mine, "field 'rlMine'");
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The title view is bound the same way as rlMine: field first, then a click listener that
        // forwards to onViewClicked.
        view = finder.findRequiredView(source, R.id.main_tv_title, "field 'mainTvTitle' and method 'onViewClicked'");
        target.mainTvTitle = (TextView)finder.castView(view, R.id.main_tv_title, "field 'mainTvTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.main_iv_nav, "field 'mainIvNav'");
        target.mainIvNav = (ImageView)finder.castView(view, R.id.main_iv_nav, "field 'mainIvNav'");
        view = finder.findRequiredView(source, R.id.main_rl_title, "field 'mainRlTitle'");
        target.mainRlTitle = (RelativeLayout)finder.castView(view, R.id.main_rl_title, "field 'mainRlTitle'");
        view = finder.findRequiredView(source, R.id.main_tv_add, "field 'mainTvAdd'");
        target.mainTvAdd = (TextView)finder.castView(view, R.id.main_tv_add, "field 'mainTvAdd'");
        view = finder.findRequiredView(source, R.id.main_tv_audit, "field 'mainTvAudit'");
        target.mainTvAudit = (TextView)finder.castView(view, R.id.main_tv_audit, "field 'mainTvAudit'");
        view = finder.findRequiredView(source, R.id.main_ll_right, "field 'mainLlRight'");
        target.mainLlRight = (LinearLayout)finder.castView(view, R.id.main_ll_right, "field 'mainLlRight'");
        view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
        target.rlToolbar = (RelativeLayout)finder.castView(view, R.id.rl_toolbar, "field 'rlToolbar'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
        target.vpContent = (MyViewPager)finder.castView(view, R.id.vp_content, "field 'vpContent'");
        view = finder.findRequiredView(source, R.id.tl_tablayout, "field 'tlTablayout'");
        target.tlTablayout = (TabLayout)finder.castView(view, R.id.tl_tablayout, "field 'tlTablayout'");
    }

    @Override
    public void unbind(T target) {
        target.ivMine = null;
        target.rlMine = null;
        target.mainTvTitle = null;
        target.mainIvNav = null;
        target.mainRlTitle = null;
        target.mainTvAdd = null;
        target.mainTvAudit = null;
        target.mainLlRight = null;
        target.rlToolbar = null;
        target.vpContent = null;
        target.tlTablayout = null;
    }
}
