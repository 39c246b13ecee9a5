/*
 * Wires LookBillActivity's weight text, advance-fee text and bill picture view to their layout ids
 * in bind, and clears the three fields in unbind. Each lookup is required, so a layout missing any
 * of these ids fails at bind time.
 */
package com.quasanix.jiyun.view.activity.order;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;

public class LookBillActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.order.LookBillActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvWeight = finder.castView(finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'"), R.id.tv_weight, "field 'tvWeight'");
        target.tvAdvanceFee = finder.castView(finder.findRequiredView(source, R.id.tv_advanceFee, "field 'tvAdvanceFee'"), R.id.tv_advanceFee, "field 'tvAdvanceFee'");
        target.pufBill = finder.castView(finder.findRequiredView(source, R.id.puf_bill, "field 'pufBill'"), R.id.puf_bill, "field 'pufBill'");
    }

    @Override
    public void unbind(T target) {
        target.tvWeight = null;
        target.tvAdvanceFee = null;
        target.pufBill = null;
    }
}
