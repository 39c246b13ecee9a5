/*
 * Connects a PhotoActivity instance to its layout. bind looks up five views by resource ID in
 * source, casts each into the matching field of target, and wires the back button to
 * target.onClick. unbind clears those same five fields. The quoted descriptions feed the error
 * findRequiredView raises when a view is absent.
 */
package com.quasanix.jiyun.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class PhotoActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_photo, "field 'vpPhoto'");
    target.vpPhoto = finder.castView(view, R.id.vp_photo, "field 'vpPhoto'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Clicks pass through DebouncingOnClickListener, which suppresses rapid repeat clicks before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'btnSetting'");
    target.btnSetting = finder.castView(view, R.id.btn_setting, "field 'btnSetting'");
    view = finder.findRequiredView(source, R.id.tv_page_num, "field 'tvPageNum'");
    target.tvPageNum = finder.castView(view, R.id.tv_page_num, "field 'tvPageNum'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be released once the activity is done with them.
    target.vpPhoto = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.btnSetting = null;
    target.tvPageNum = null;
  }
}
