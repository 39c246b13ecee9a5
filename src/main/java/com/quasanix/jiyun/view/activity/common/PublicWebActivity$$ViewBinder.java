/*
 * Connects the activity's view fields to the views in its layout and sends clicks on five of them
 * to one shared handler. bind looks up each id through the finder, casts the view to the field's
 * declared type and stores it on the target. For the clickable views it also attaches a debouncing
 * listener that passes the clicked view on, so the handler tells them apart by id. unbind only
 * clears the fourteen fields, so it is meant to run after bind.
 */
package com.quasanix.jiyun.view.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

/**
 * The type parameter ties the binder to this activity or a subclass of it, so the assignments
 * reach its fields, which have package access.
 */
public class PublicWebActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.common.PublicWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup, because each found view is needed only
    // until it is cast and, for clickable ones, given a listener.
    View view;
    // A required lookup fails with an error naming the field when the layout has no view with this
    // id, rather than leaving the field null; the description string is used only in that message.
    view = finder.findRequiredView(source, R.id.im_back, "field 'imBack'");
    target.imBack = finder.castView(view, R.id.im_back, "field 'imBack'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    // The listener goes on the view just found. The debouncing base class ignores repeat clicks
    // that arrive before an earlier one has been handled, so a quick double tap on back does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
    view = finder.findRequiredView(source, R.id.rl_close, "field 'rlClose' and method 'onViewClicked'");
    target.rlClose = finder.castView(view, R.id.rl_close, "field 'rlClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'pbProgressbar'");
    target.pbProgressbar = finder.castView(view, R.id.pb_progressbar, "field 'pbProgressbar'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_head_layout, "field 'rlHeadLayout'");
    target.rlHeadLayout = finder.castView(view, R.id.rl_head_layout, "field 'rlHeadLayout'");
    view = finder.findRequiredView(source, R.id.pb_webView, "field 'pbWebView'");
    target.pbWebView = finder.castView(view, R.id.pb_webView, "field 'pbWebView'");
    view = finder.findRequiredView(source, R.id.fl_webView, "field 'flWebView'");
    target.flWebView = finder.castView(view, R.id.fl_webView, "field 'flWebView'");
    // The reload text uses the same shared handler, which switches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onViewClicked'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_error, "field 'llError'");
    target.llError = finder.castView(view, R.id.ll_error, "field 'llError'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the activity's references to views that are being released. The
    // click listeners stay on the views themselves.
    target.imBack = null;
    target.rlBack = null;
    target.tvClose = null;
    target.rlClose = null;
    target.ivShare = null;
    target.tvRight = null;
    target.pbProgressbar = null;
    target.rlRight = null;
    target.tvTitle = null;
    target.rlHeadLayout = null;
    target.pbWebView = null;
    target.flWebView = null;
    target.tvReload = null;
    target.llError = null;
  }
}
