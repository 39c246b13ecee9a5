/*
 * Attaches a WelcomeActivity to its layout. bind looks up four required views by ID in source,
 * casts them into target's fields, and hooks ll_skip to onViewClicked through a debouncing
 * listener. unbind nulls all four, and WelcomeActivity triggers it through ButterKnife.unbind in
 * onDestroy.
 */
package com.quasanix.jiyun.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class WelcomeActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.vp_loader, "field 'vpLoader'");
    target.vpLoader = finder.castView(view, R.id.vp_loader, "field 'vpLoader'");
    view = finder.findRequiredView(source, R.id.tv_countdown, "field 'tvCountdown'");
    target.tvCountdown = finder.castView(view, R.id.tv_countdown, "field 'tvCountdown'");
    view = finder.findRequiredView(source, R.id.ll_skip, "field 'llSkip' and method 'onViewClicked'");
    target.llSkip = finder.castView(view, R.id.ll_skip, "field 'llSkip'");
    // Only ll_skip gets a listener; the image, pager and countdown text are bound only so the
    // activity can read and update them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivContent = null;
    target.vpLoader = null;
    target.tvCountdown = null;
    target.llSkip = null;
  }
}
