/*
 * Finds the list and refresh views by id in the given source and stores them in the target
 * fragment's fields. unbind clears both fields, so the fragment holds no view references after its
 * views are torn down.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WayBillOrderFragment$$ViewBinder<T extends WayBillOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
