/*
 * Binds the step-three fragment's four picture-upload views and its submit text view by resource
 * id. It also wires a debounced click on the submit view to the fragment's onViewClicked. bind
 * must run before the fragment reads those fields, and unbind clears them when the view is torn
 * down.
 */
package com.quasanix.jiyun.view.fragment.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;

public class WriteInfoStep3Fragment$$ViewBinder<T extends WriteInfoStep3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with an exception naming the field when the id is
    // absent from the inflated layout, so every id here must exist in it.
    view = finder.findRequiredView(source, R.id.puf_business_license, "field 'pufBusinessLicense'");
    target.pufBusinessLicense = finder.castView(view, R.id.puf_business_license, "field 'pufBusinessLicense'");
    view = finder.findRequiredView(source, R.id.puf_transport_permit, "field 'pufTransportPermit'");
    target.pufTransportPermit = finder.castView(view, R.id.puf_transport_permit, "field 'pufTransportPermit'");
    view = finder.findRequiredView(source, R.id.puf_corporate_id_card_front, "field 'pufCorporateIdCardFront'");
    target.pufCorporateIdCardFront = finder.castView(view, R.id.puf_corporate_id_card_front, "field 'pufCorporateIdCardFront'");
    view = finder.findRequiredView(source, R.id.puf_corporate_id_card_back, "field 'pufCorporateIdCardBack'");
    target.pufCorporateIdCardBack = finder.castView(view, R.id.puf_corporate_id_card_back, "field 'pufCorporateIdCardBack'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // rapid double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulling the fields lets the fragment outlive its views without holding them.
   */
  @Override public void unbind(T target) {
    target.pufBusinessLicense = null;
    target.pufTransportPermit = null;
    target.pufCorporateIdCardFront = null;
    target.pufCorporateIdCardBack = null;
    target.tvSubmit = null;
  }
}
