/*
 * Looks up each annotated view of the pending-bill screen by resource id, casts it into the
 * matching field of the activity, and wires the cancel row's click to the activity's click
 * handler; unbind clears the same seven fields. Binding must happen after the layout is set,
 * because every lookup is required and an absent id ends binding with an error that names the
 * field.
 */
package com.quasanix.jiyun.view.activity.bill;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class WaitBillActivity$$ViewBinder<T extends WaitBillActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.rvContent = finder.castView((View) finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
        target.srlContent = finder.castView((View) finder.findRequiredView(source, R.id.srl_content, "field 'srlContent'"), R.id.srl_content, "field 'srlContent'");
        target.tvTotalPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'"), R.id.tv_total_price, "field 'tvTotalPrice'");
        target.tvTotalWeight = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_weight, "field 'tvTotalWeight'"), R.id.tv_total_weight, "field 'tvTotalWeight'");
        target.tvBillCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_bill_count, "field 'tvBillCount'"), R.id.tv_bill_count, "field 'tvBillCount'");
        target.etSearch = finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
        View view;
        // The cancel row is looked up once into a local because it serves both the field and the
        // click listener; its description names both uses so an error for a missing id reports
        // each of them.
        view = (View) finder.findRequiredView(source, R.id.ll_cancle, "field 'llCancle' and method 'onViewClicked'");
        target.llCancle = finder.castView(view, R.id.ll_cancle, "field 'llCancle'");
        // The debouncing listener ignores taps that come in quick succession, so a double tap does
        // not reset the search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling each field releases the activity's view references; the listener set on the
        // cancel row is not removed here.
        target.rvContent = null;
        target.srlContent = null;
        target.tvTotalPrice = null;
        target.tvTotalWeight = null;
        target.tvBillCount = null;
        target.etSearch = null;
        target.llCancle = null;
    }
}
