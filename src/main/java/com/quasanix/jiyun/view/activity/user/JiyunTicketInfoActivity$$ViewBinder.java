/*
 * Gives the invoice info screen its eleven text views. For the four copy or phone views it also
 * installs click listeners that forward to the activity's onViewClicked. Each lookup is required,
 * so bind must run after the layout is set. unbind nulls the fields but does not remove the
 * listeners from the views.
 */
package com.quasanix.jiyun.view.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class JiyunTicketInfoActivity$$ViewBinder<T extends JiyunTicketInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view is reported for both.
    view = finder.findRequiredView(source, R.id.tv_ticket_info_copy, "field 'tvTicketInfoCopy' and method 'onViewClicked'");
    target.tvTicketInfoCopy = (TextView) finder.castView(view, R.id.tv_ticket_info_copy, "field 'tvTicketInfoCopy'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has run, so a quick double tap makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four listeners call the same method, which tells them apart by the clicked view's
        // id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ticket_title, "field 'tvTicketTitle'");
    target.tvTicketTitle = (TextView) finder.castView(view, R.id.tv_ticket_title, "field 'tvTicketTitle'");
    view = finder.findRequiredView(source, R.id.tv_ticket_bankcard_account, "field 'tvTicketBankcardAccount'");
    target.tvTicketBankcardAccount = (TextView) finder.castView(view, R.id.tv_ticket_bankcard_account, "field 'tvTicketBankcardAccount'");
    view = finder.findRequiredView(source, R.id.tv_ticket_tax_code, "field 'tvTicketTaxCode'");
    target.tvTicketTaxCode = (TextView) finder.castView(view, R.id.tv_ticket_tax_code, "field 'tvTicketTaxCode'");
    view = finder.findRequiredView(source, R.id.tv_ticket_bankcard_name, "field 'tvTicketBankcardName'");
    target.tvTicketBankcardName = (TextView) finder.castView(view, R.id.tv_ticket_bankcard_name, "field 'tvTicketBankcardName'");
    view = finder.findRequiredView(source, R.id.tv_ticket_addr, "field 'tvTicketAddr'");
    target.tvTicketAddr = (TextView) finder.castView(view, R.id.tv_ticket_addr, "field 'tvTicketAddr'");
    // The phone number view is clickable as well as displayed, so it gets a listener like the copy
    // buttons.
    view = finder.findRequiredView(source, R.id.tv_ticket_mobile, "field 'tvTicketMobile' and method 'onViewClicked'");
    target.tvTicketMobile = (TextView) finder.castView(view, R.id.tv_ticket_mobile, "field 'tvTicketMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addr_copy, "field 'tvAddrCopy' and method 'onViewClicked'");
    target.tvAddrCopy = (TextView) finder.castView(view, R.id.tv_addr_copy, "field 'tvAddrCopy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addr_user_name, "field 'tvAddrUserName'");
    target.tvAddrUserName = (TextView) finder.castView(view, R.id.tv_addr_user_name, "field 'tvAddrUserName'");
    view = finder.findRequiredView(source, R.id.tv_addr_mobile, "field 'tvAddrMobile' and method 'onViewClicked'");
    target.tvAddrMobile = (TextView) finder.castView(view, R.id.tv_addr_mobile, "field 'tvAddrMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addr_addr, "field 'tvAddrAddr'");
    target.tvAddrAddr = (TextView) finder.castView(view, R.id.tv_addr_addr, "field 'tvAddrAddr'");
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay attached to the views after the fields are cleared.
    target.tvTicketInfoCopy = null;
    target.tvTicketTitle = null;
    target.tvTicketBankcardAccount = null;
    target.tvTicketTaxCode = null;
    target.tvTicketBankcardName = null;
    target.tvTicketAddr = null;
    target.tvTicketMobile = null;
    target.tvAddrCopy = null;
    target.tvAddrUserName = null;
    target.tvAddrMobile = null;
    target.tvAddrAddr = null;
  }
}
