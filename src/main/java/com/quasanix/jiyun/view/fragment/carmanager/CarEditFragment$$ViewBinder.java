/*
 * Connects CarEditFragment's view fields to the views of its layout and releases them again. bind
 * looks up each required view by id in source through the ButterKnife Finder, casts it to the
 * field's type and assigns it to the target. The three clickable text views also get a listener
 * that forwards every click to target.onViewClicked, which tells them apart by view id. unbind
 * clears all twelve fields that bind set.
 */
package com.quasanix.jiyun.view.fragment.carmanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class CarEditFragment$$ViewBinder<T extends CarEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.etCarNum = finder.castView(finder.findRequiredView(source, R.id.et_carNum, "field 'etCarNum'"), R.id.et_carNum, "field 'etCarNum'");
    // The found view is kept in view so that the same instance receives both the field and the
    // click listener, and its description names both uses for the error raised when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.tv_add_type, "field 'tvAddType' and method 'onViewClicked'");
    target.tvAddType = finder.castView(view, R.id.tv_add_type, "field 'tvAddType'");
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pufCarCardPath = finder.castView(finder.findRequiredView(source, R.id.puf_carCardPath, "field 'pufCarCardPath'"), R.id.puf_carCardPath, "field 'pufCarCardPath'");
    target.pufDriverCardPath = finder.castView(finder.findRequiredView(source, R.id.puf_driverCardPath, "field 'pufDriverCardPath'"), R.id.puf_driverCardPath, "field 'pufDriverCardPath'");
    view = finder.findRequiredView(source, R.id.tv_carType, "field 'tvCarType' and method 'onViewClicked'");
    target.tvCarType = finder.castView(view, R.id.tv_carType, "field 'tvCarType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onViewClicked'");
    target.tvAddr = finder.castView(view, R.id.tv_addr, "field 'tvAddr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etTransitWeight = finder.castView(finder.findRequiredView(source, R.id.et_transitWeight, "field 'etTransitWeight'"), R.id.et_transitWeight, "field 'etTransitWeight'");
    target.etDriverName = finder.castView(finder.findRequiredView(source, R.id.et_driverName, "field 'etDriverName'"), R.id.et_driverName, "field 'etDriverName'");
    target.etDriverTel = finder.castView(finder.findRequiredView(source, R.id.et_driverTel, "field 'etDriverTel'"), R.id.et_driverTel, "field 'etDriverTel'");
    target.etDriverCardNum = finder.castView(finder.findRequiredView(source, R.id.et_driverCardNum, "field 'etDriverCardNum'"), R.id.et_driverCardNum, "field 'etDriverCardNum'");
    target.pufCorporateIdentity = finder.castView(finder.findRequiredView(source, R.id.puf_corporateIdentity, "field 'pufCorporateIdentity'"), R.id.puf_corporateIdentity, "field 'pufCorporateIdentity'");
    target.pufCorporateIdentity2 = finder.castView(finder.findRequiredView(source, R.id.puf_corporateIdentity2, "field 'pufCorporateIdentity2'"), R.id.puf_corporateIdentity2, "field 'pufCorporateIdentity2'");
  }

  @Override
  public void unbind(T target) {
    // Each field bind assigned is cleared here, so the list must stay in step with bind, or a
    // field left out keeps its view reachable from the fragment.
    target.etCarNum = null;
    target.tvAddType = null;
    target.pufCarCardPath = null;
    target.pufDriverCardPath = null;
    target.tvCarType = null;
    target.tvAddr = null;
    target.etTransitWeight = null;
    target.etDriverName = null;
    target.etDriverTel = null;
    target.etDriverCardNum = null;
    target.pufCorporateIdentity = null;
    target.pufCorporateIdentity2 = null;
  }
}
