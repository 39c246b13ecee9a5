/*
 * Wires the register screen's views into RegisterActivity's fields and routes its taps, and is
 * what ButterKnife.bind(this) and ButterKnife.unbind(this) in that activity call into. bind looks
 * up each view by id in the given source, casts it to the field's type and stores it on the
 * target. For the five clickable ids it also installs a debouncing listener that forwards to the
 * target's single onViewClicked handler, which then switches on the view id. unbind later nulls
 * the fourteen view fields so the activity stops holding them.
 */
package com.quasanix.jiyun.view.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

/**
 * The type bound keeps target typed as RegisterActivity, so this code can assign that activity's
 * package-private fields directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given description when the id is absent from
    // the layout, so a missing view shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.ll_mobile, "field 'llMobile'");
    target.llMobile = finder.castView(view, R.id.ll_mobile, "field 'llMobile'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.ll_pwd, "field 'llPwd'");
    target.llPwd = finder.castView(view, R.id.ll_pwd, "field 'llPwd'");
    view = finder.findRequiredView(source, R.id.et_check_pwd, "field 'etCheckPwd'");
    target.etCheckPwd = finder.castView(view, R.id.et_check_pwd, "field 'etCheckPwd'");
    view = finder.findRequiredView(source, R.id.ll_check_pwd, "field 'llCheckPwd'");
    target.llCheckPwd = finder.castView(view, R.id.ll_check_pwd, "field 'llCheckPwd'");
    view = finder.findRequiredView(source, R.id.et_check_code, "field 'etCheckCode'");
    target.etCheckCode = finder.castView(view, R.id.et_check_code, "field 'etCheckCode'");
    // The description names both the field and the handler because this one view backs both; the
    // same local view gets the listener right after the cast.
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    // The debouncing wrapper collapses rapid repeated taps, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_check_code, "field 'llCheckCode'");
    target.llCheckCode = finder.castView(view, R.id.ll_check_code, "field 'llCheckCode'");
    view = finder.findRequiredView(source, R.id.iv_agree, "field 'ivAgree'");
    target.ivAgree = finder.castView(view, R.id.iv_agree, "field 'ivAgree'");
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onViewClicked'");
    target.tvProtocol = finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back_login, "field 'tvBackLogin' and method 'onViewClicked'");
    target.tvBackLogin = finder.castView(view, R.id.tv_back_login, "field 'tvBackLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rl_check has no field in the activity, only the click handler, so it gets a listener but
    // nothing is assigned here and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_check, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only fields are cleared; the listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.etMobile = null;
    target.llMobile = null;
    target.etPwd = null;
    target.llPwd = null;
    target.etCheckPwd = null;
    target.llCheckPwd = null;
    target.etCheckCode = null;
    target.tvSendCode = null;
    target.llCheckCode = null;
    target.ivAgree = null;
    target.tvProtocol = null;
    target.tvRegister = null;
    target.tvBackLogin = null;
  }
}
