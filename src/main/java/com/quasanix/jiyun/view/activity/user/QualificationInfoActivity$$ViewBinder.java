/*
 * Binds the four picture-upload views of the qualification screen to the activity's fields by
 * layout id, and releases them again. bind looks up each view as required through the Finder,
 * casts it to PicUploadFlexView and stores it on the target. The quoted field name is passed along
 * for the Finder's failure message. unbind nulls the same four fields so the activity stops
 * holding the views.
 */
package com.quasanix.jiyun.view.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;

public class QualificationInfoActivity$$ViewBinder<T extends QualificationInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.puf_business_license, "field 'pufBusinessLicense'");
    target.pufBusinessLicense = (PicUploadFlexView) finder.castView(view, R.id.puf_business_license, "field 'pufBusinessLicense'");
    view = finder.findRequiredView(source, R.id.puf_transport_permit, "field 'pufTransportPermit'");
    target.pufTransportPermit = (PicUploadFlexView) finder.castView(view, R.id.puf_transport_permit, "field 'pufTransportPermit'");
    view = finder.findRequiredView(source, R.id.puf_corporate_id_card_front, "field 'pufCorporateIdCardFront'");
    target.pufCorporateIdCardFront = (PicUploadFlexView) finder.castView(view, R.id.puf_corporate_id_card_front, "field 'pufCorporateIdCardFront'");
    view = finder.findRequiredView(source, R.id.puf_corporate_id_card_back, "field 'pufCorporateIdCardBack'");
    target.pufCorporateIdCardBack = (PicUploadFlexView) finder.castView(view, R.id.puf_corporate_id_card_back, "field 'pufCorporateIdCardBack'");
  }

  /**
   * Must stay in step with bind: every field assigned there is cleared here, in the same set of
   * four.
   */
  @Override
  public void unbind(T target) {
    target.pufBusinessLicense = null;
    target.pufTransportPermit = null;
    target.pufCorporateIdCardFront = null;
    target.pufCorporateIdCardBack = null;
  }
}
