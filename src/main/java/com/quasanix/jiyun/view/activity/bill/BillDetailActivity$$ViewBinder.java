/*
 * Binds BillDetailActivity's six summary TextViews and its item RecyclerView from the layout by
 * id, and nulls the same seven fields on unbind. The field names in the strings appear in the
 * error raised when a view with that id is missing, and each castView call converts the found view
 * to the field's declared type.
 */
package com.quasanix.jiyun.view.activity.bill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;

public class BillDetailActivity$$ViewBinder<T extends BillDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines looks up a required view, then casts it and assigns it to the
        // matching field.
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
        view = finder.findRequiredView(source, R.id.tv_total_weight, "field 'tvTotalWeight'");
        target.tvTotalWeight = finder.castView(view, R.id.tv_total_weight, "field 'tvTotalWeight'");
        view = finder.findRequiredView(source, R.id.tv_transport_price, "field 'tvTransportPrice'");
        target.tvTransportPrice = finder.castView(view, R.id.tv_transport_price, "field 'tvTransportPrice'");
        view = finder.findRequiredView(source, R.id.tv_advance_price, "field 'tvAdvancePrice'");
        target.tvAdvancePrice = finder.castView(view, R.id.tv_advance_price, "field 'tvAdvancePrice'");
        view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
        target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
        view = finder.findRequiredView(source, R.id.tv_createTime, "field 'tvCreateTime'");
        target.tvCreateTime = finder.castView(view, R.id.tv_createTime, "field 'tvCreateTime'");
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
        target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the view references; any use of them after unbind will find
        // null.
        target.tvCode = null;
        target.tvTotalWeight = null;
        target.tvTransportPrice = null;
        target.tvAdvancePrice = null;
        target.tvTotalPrice = null;
        target.tvCreateTime = null;
        target.rvContent = null;
    }
}
