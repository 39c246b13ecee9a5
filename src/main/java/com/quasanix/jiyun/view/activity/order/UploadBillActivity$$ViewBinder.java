/*
 * Connects the activity's fields to views in its layout and sends clicks back to it. bind looks up
 * each view by id through the ButterKnife Finder, casts it to the field's type and stores it on
 * the target. Both option labels get listeners that forward to onViewClicked, which tells them
 * apart by id. unbind clears the same five fields.
 */
package com.quasanix.jiyun.view.activity.order;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.textview.DecimalEditText;

public class UploadBillActivity$$ViewBinder<T extends UploadBillActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.etWeight = (DecimalEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_weight, "field 'etWeight'"), R.id.et_weight, "field 'etWeight'");
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id here must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'onViewClicked'");
    target.tvYes = (TextView) finder.castView(view, R.id.tv_yes, "field 'tvYes'");
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so rapid taps change the choice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_no, "field 'tvNo' and method 'onViewClicked'");
    target.tvNo = (TextView) finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pufBill = (PicUploadFlexView) finder.castView((View) finder.findRequiredView(source, R.id.puf_bill, "field 'pufBill'"), R.id.puf_bill, "field 'pufBill'");
    target.viewStubRejectReason = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.view_stub_reject_reason, "field 'viewStubRejectReason'"), R.id.view_stub_reject_reason, "field 'viewStubRejectReason'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the view references the activity held.
    target.etWeight = null;
    target.tvYes = null;
    target.tvNo = null;
    target.pufBill = null;
    target.viewStubRejectReason = null;
  }
}
