/*
 * Binds CarFastAddFragment's four view fields to views looked up by id in the source, and sends
 * clicks on the add-type text view to the fragment's onViewClicked through a debouncing listener;
 * unbind clears the same four fields.
 */
package com.quasanix.jiyun.view.fragment.carmanager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;

public class CarFastAddFragment$$ViewBinder<T extends com.quasanix.jiyun.view.fragment.carmanager.CarFastAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.etCarNum = (CommonEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_carNum, "field 'etCarNum'"), R.id.et_carNum, "field 'etCarNum'");
    // The add-type view is looked up once and used both for the field and for the click listener,
    // so its error text names both.
    View view = (View) finder.findRequiredView(source, R.id.tv_add_type, "field 'tvAddType' and method 'onViewClicked'");
    target.tvAddType = (TextView) finder.castView(view, R.id.tv_add_type, "field 'tvAddType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etDriverName = (CommonEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_driverName, "field 'etDriverName'"), R.id.et_driverName, "field 'etDriverName'");
    target.etDriverTel = (CommonEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_driverTel, "field 'etDriverTel'"), R.id.et_driverTel, "field 'etDriverTel'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views once they are released.
   */
  @Override
  public void unbind(T target) {
    target.etCarNum = null;
    target.tvAddType = null;
    target.etDriverName = null;
    target.etDriverTel = null;
  }
}
