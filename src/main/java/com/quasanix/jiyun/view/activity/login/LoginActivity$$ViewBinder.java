/*
 * Connects LoginActivity's view fields to the views of its layout and attaches click handling to
 * four of them. bind looks up each view by resource id in source through finder, casts it to the
 * field's type and stores it on target. The send-code, login, register and develop buttons also
 * get a debouncing listener that forwards to the activity's onViewClicked. unbind clears the same
 * fields so the activity stops holding the views, so fields are usable only between a bind call
 * and the matching unbind.
 */
package com.quasanix.jiyun.view.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

/**
 * The bound T lets this binder serve LoginActivity or any subclass, because it only touches fields
 * and onViewClicked declared in LoginActivity.
 */
public class LoginActivity$$ViewBinder<T extends com.quasanix.jiyun.view.activity.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView call throws, quoting its
    // description, when the id is absent from source, so a layout missing any of the sixteen views
    // fails during bind rather than on first use.
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tl_loginMode, "field 'tlLoginMode'");
    target.tlLoginMode = finder.castView(view, R.id.tl_loginMode, "field 'tlLoginMode'");
    view = finder.findRequiredView(source, R.id.v_tl, "field 'vTl'");
    // vTl is declared as a plain View, so it is stored without a cast.
    target.vTl = view;
    view = finder.findRequiredView(source, R.id.iv_mobile, "field 'ivMobile'");
    target.ivMobile = finder.castView(view, R.id.iv_mobile, "field 'ivMobile'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.ll_mobile, "field 'llMobile'");
    target.llMobile = finder.castView(view, R.id.ll_mobile, "field 'llMobile'");
    view = finder.findRequiredView(source, R.id.iv_mode1_pwd, "field 'ivMode1Pwd'");
    target.ivMode1Pwd = finder.castView(view, R.id.iv_mode1_pwd, "field 'ivMode1Pwd'");
    view = finder.findRequiredView(source, R.id.et_mode1_pwd, "field 'etMode1Pwd'");
    target.etMode1Pwd = finder.castView(view, R.id.et_mode1_pwd, "field 'etMode1Pwd'");
    view = finder.findRequiredView(source, R.id.ll_mode1_pwd, "field 'llMode1Pwd'");
    target.llMode1Pwd = finder.castView(view, R.id.ll_mode1_pwd, "field 'llMode1Pwd'");
    view = finder.findRequiredView(source, R.id.iv_mode2_check_code, "field 'ivMode2CheckCode'");
    target.ivMode2CheckCode = finder.castView(view, R.id.iv_mode2_check_code, "field 'ivMode2CheckCode'");
    view = finder.findRequiredView(source, R.id.et_mode2_check_code, "field 'etMode2CheckCode'");
    target.etMode2CheckCode = finder.castView(view, R.id.et_mode2_check_code, "field 'etMode2CheckCode'");
    // The description names both the field and the click method, so a missing view reports both
    // bindings that depend on it.
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    // DebouncingOnClickListener drops taps that arrive in rapid succession, which keeps a double
    // tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mode2_check_code, "field 'llMode2CheckCode'");
    target.llMode2CheckCode = finder.castView(view, R.id.ll_mode2_check_code, "field 'llMode2CheckCode'");
    // All four buttons forward to the same onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_develop, "field 'tvDevelop' and method 'onViewClicked'");
    target.tvDevelop = finder.castView(view, R.id.tv_develop, "field 'tvDevelop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the sixteen fields that bind set. The click listeners attached in bind are
    // left on the views.
    target.ivLogo = null;
    target.tlLoginMode = null;
    target.vTl = null;
    target.ivMobile = null;
    target.etMobile = null;
    target.llMobile = null;
    target.ivMode1Pwd = null;
    target.etMode1Pwd = null;
    target.llMode1Pwd = null;
    target.ivMode2CheckCode = null;
    target.etMode2CheckCode = null;
    target.tvSendCode = null;
    target.llMode2CheckCode = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.tvDevelop = null;
  }
}
