/*
 * Binds StatusChangeActivity's picture upload view and header text to puf_status and tv_header in
 * bind. unbind sets both fields back to null. A missing id makes bind fail.
 */
package com.quasanix.jiyun.view.activity.order;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;

public class StatusChangeActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.order.StatusChangeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.pufStatus = finder.castView(finder.findRequiredView(source, R.id.puf_status, "field 'pufStatus'"), R.id.puf_status, "field 'pufStatus'");
        target.tvHeader = finder.castView(finder.findRequiredView(source, R.id.tv_header, "field 'tvHeader'"), R.id.tv_header, "field 'tvHeader'");
    }

    @Override
    public void unbind(T target) {
        target.pufStatus = null;
        target.tvHeader = null;
    }
}
