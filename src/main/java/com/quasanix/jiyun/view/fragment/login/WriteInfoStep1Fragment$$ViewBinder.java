/*
 * Looks up the eight step-one form views by id in the source and assigns them to the target's
 * fields. Taps on the region text and the next button go to the target's onViewClicked, where the
 * view id picks the action. unbind clears the fields again but leaves the click listeners on the
 * views.
 */
package com.quasanix.jiyun.view.fragment.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;

public class WriteInfoStep1Fragment$$ViewBinder<T extends WriteInfoStep1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_company_name, "field 'etCompanyName'");
    target.etCompanyName = finder.castView(view, R.id.et_company_name, "field 'etCompanyName'");
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'etContactName'");
    target.etContactName = finder.castView(view, R.id.et_contact_name, "field 'etContactName'");
    view = finder.findRequiredView(source, R.id.et_contact_mobile, "field 'etContactMobile'");
    target.etContactMobile = finder.castView(view, R.id.et_contact_mobile, "field 'etContactMobile'");
    // The description names both the field and the click method, so a missing region view is
    // reported with both uses in the error message.
    view = finder.findRequiredView(source, R.id.tv_company_place, "field 'tvCompanyPlace' and method 'onViewClicked'");
    target.tvCompanyPlace = finder.castView(view, R.id.tv_company_place, "field 'tvCompanyPlace'");
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_company_addr, "field 'etCompanyAddr'");
    target.etCompanyAddr = finder.castView(view, R.id.et_company_addr, "field 'etCompanyAddr'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.tv_wan, "field 'tvWan'");
    target.tvWan = finder.castView(view, R.id.tv_wan, "field 'tvWan'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etCompanyName = null;
    target.etContactName = null;
    target.etContactMobile = null;
    target.tvCompanyPlace = null;
    target.etCompanyAddr = null;
    target.etMoney = null;
    target.tvWan = null;
    target.tvNext = null;
  }
}
