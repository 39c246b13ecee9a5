/*
 * Attaches GoodsInfoActivity's rvContent field to the rv_content view in bind and clears it in
 * unbind. bind fails if the layout lacks that id.
 */
package com.quasanix.jiyun.view.activity.order;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;

public class GoodsInfoActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.order.GoodsInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
    }

    @Override
    public void unbind(T target) {
        target.rvContent = null;
    }
}
