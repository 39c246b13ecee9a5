/*
 * Binds CarManagerFragment's transport toggle, the view shown alongside it, the list RecyclerView
 * and the refresh layout by id, and attaches a debounced click on the toggle that calls the
 * fragment's onViewClicked; unbind clears all four fields.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarManagerFragment$$ViewBinder<T extends com.quasanix.jiyun.view.fragment.home.CarManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The toggle view is looked up once and serves both the field and the click listener.
    View view = (View) finder.findRequiredView(source, R.id.tv_check_transport, "field 'tvCheckTransport' and method 'onViewClicked'");
    target.tvCheckTransport = (TextView) finder.castView(view, R.id.tv_check_transport, "field 'tvCheckTransport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // No castView is needed here because the field's declared type is plain View.
    target.viewCheckTransport = (View) finder.findRequiredView(source, R.id.view_check_transport, "field 'viewCheckTransport'");
    target.rvContent = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
    target.srlContent = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_content, "field 'srlContent'"), R.id.srl_content, "field 'srlContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvCheckTransport = null;
    target.viewCheckTransport = null;
    target.rvContent = null;
    target.srlContent = null;
  }
}
