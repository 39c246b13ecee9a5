/*
 * Fills BillActivity's list and refresh-layout fields from the views with ids rv_content and
 * srl_content, and sets both fields back to null on unbind.
 */
package com.quasanix.jiyun.view.activity.bill;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BillActivity$$ViewBinder<T extends BillActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required view must exist under this id; the string names the field in the error raised
        // when the view is missing.
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
        target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
        view = finder.findRequiredView(source, R.id.srl_content, "field 'srlContent'");
        target.srlContent = finder.castView(view, R.id.srl_content, "field 'srlContent'");
    }

    @Override
    public void unbind(T target) {
        target.rvContent = null;
        target.srlContent = null;
    }
}
