/*
 * Connects a ChooseCarActivity to its layout. bind looks up five views by id and stores them in
 * the activity's fields. It also routes clicks on the complete and add views to onViewClicked.
 * unbind clears the same five fields. The binder keeps no state of its own, so bind must run after
 * the layout is in place.
 */
package com.quasanix.jiyun.view.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class ChooseCarActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.order.ChooseCarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view is fetched once and used for both the field and the click listener, because
        // this id carries both a field and a click method.
        view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
        target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
        // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
        // double tap cannot post the selection or open the add screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTitleBar = finder.castView(finder.findRequiredView(source, R.id.rl_titleBar, "field 'rlTitleBar'"), R.id.rl_titleBar, "field 'rlTitleBar'");
        target.etCar = finder.castView(finder.findRequiredView(source, R.id.et_car, "field 'etCar'"), R.id.et_car, "field 'etCar'");
        target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
        view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvComplete = null;
        target.rlTitleBar = null;
        target.etCar = null;
        target.rvContent = null;
        target.tvAdd = null;
    }
}
