/*
 * Looks up the five bank and tax inputs and the next button by id in the source and assigns them
 * to the target's fields. A tap on the next button calls the target's no-argument onViewClicked.
 * unbind clears all six fields but leaves the listener in place.
 */
package com.quasanix.jiyun.view.fragment.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;

public class WriteInfoStep2Fragment$$ViewBinder<T extends WriteInfoStep2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_receipt_bank_name, "field 'etReceiptBankName'");
    target.etReceiptBankName = finder.castView(view, R.id.et_receipt_bank_name, "field 'etReceiptBankName'");
    view = finder.findRequiredView(source, R.id.et_receipt_bank_account, "field 'etReceiptBankAccount'");
    target.etReceiptBankAccount = finder.castView(view, R.id.et_receipt_bank_account, "field 'etReceiptBankAccount'");
    view = finder.findRequiredView(source, R.id.et_tax_code, "field 'etTaxCode'");
    target.etTaxCode = finder.castView(view, R.id.et_tax_code, "field 'etTaxCode'");
    view = finder.findRequiredView(source, R.id.et_ticket_title, "field 'etTicketTitle'");
    target.etTicketTitle = finder.castView(view, R.id.et_ticket_title, "field 'etTicketTitle'");
    view = finder.findRequiredView(source, R.id.et_ticket_addr, "field 'etTicketAddr'");
    target.etTicketAddr = finder.castView(view, R.id.et_ticket_addr, "field 'etTicketAddr'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so one quick double tap does not advance the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed because this target has a single click method for a single button.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etReceiptBankName = null;
    target.etReceiptBankAccount = null;
    target.etTaxCode = null;
    target.etTicketTitle = null;
    target.etTicketAddr = null;
    target.tvNext = null;
  }
}
