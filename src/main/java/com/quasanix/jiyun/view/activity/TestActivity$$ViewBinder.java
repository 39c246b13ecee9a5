/*
 * Attaches a TestActivity to its layout. bind finds tv_test and tv_login in source, stores them in
 * target's fields, and routes clicks on both through debouncing listeners to the single
 * onViewClicked handler, which tells them apart by view ID. unbind sets both fields back to null.
 */
package com.quasanix.jiyun.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class TestActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.TestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = finder.castView(view, R.id.tv_test, "field 'tvTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The view local is reused, so each listener is attached right after its own lookup and before
    // the next.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTest = null;
    target.tvLogin = null;
  }
}
