/*
 * Gives the bank account screen its five edit fields. bind looks up each view by resource id in
 * the source, casts it to CommonEditText and stores it on the target activity. unbind clears the
 * same five fields. The description string passed with each lookup names the field and appears in
 * the exception ButterKnife throws when the view is missing or has the wrong type.
 */
package com.quasanix.jiyun.view.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;

public class BankCardInfoActivity$$ViewBinder<T extends BankCardInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must already be set on the source. If any of these
    // ids is absent, binding fails.
    view = finder.findRequiredView(source, R.id.et_receipt_bank_name, "field 'etReceiptBankName'");
    target.etReceiptBankName = (CommonEditText) finder.castView(view, R.id.et_receipt_bank_name, "field 'etReceiptBankName'");
    view = finder.findRequiredView(source, R.id.et_receipt_bank_account, "field 'etReceiptBankAccount'");
    target.etReceiptBankAccount = (CommonEditText) finder.castView(view, R.id.et_receipt_bank_account, "field 'etReceiptBankAccount'");
    view = finder.findRequiredView(source, R.id.et_tax_code, "field 'etTaxCode'");
    target.etTaxCode = (CommonEditText) finder.castView(view, R.id.et_tax_code, "field 'etTaxCode'");
    view = finder.findRequiredView(source, R.id.et_ticket_title, "field 'etTicketTitle'");
    target.etTicketTitle = (CommonEditText) finder.castView(view, R.id.et_ticket_title, "field 'etTicketTitle'");
    view = finder.findRequiredView(source, R.id.et_ticket_addr, "field 'etTicketAddr'");
    target.etTicketAddr = (CommonEditText) finder.castView(view, R.id.et_ticket_addr, "field 'etTicketAddr'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The views themselves are left as they are.
    target.etReceiptBankName = null;
    target.etReceiptBankAccount = null;
    target.etTaxCode = null;
    target.etTicketTitle = null;
    target.etTicketAddr = null;
  }
}
