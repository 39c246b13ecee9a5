/*
 * Runs the second page of the member information form inside WriteInfoActivity, covering bank and
 * invoice details. initViews fills the five inputs from the activity's AddMemberInfoData. A tap on
 * next runs toNext, which requires each input to be non-empty, copies the values into the form
 * with setData and asks the activity for step3.
 */
package com.quasanix.jiyun.view.fragment.login;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.AddMemberInfoData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.login.WriteInfoActivity;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;

public class WriteInfoStep2Fragment extends BaseFragment {
    public static WriteInfoStep2Fragment newInstance(String titleName) {
        WriteInfoStep2Fragment fragment = new WriteInfoStep2Fragment();
        Bundle args = new Bundle();
        fragment.setTitle(titleName);
        //通过bundle传递数据
        args.putString(TITLE, titleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_write_info_step_2;
    }

    @Override
    public void initData() {
    }

    /**
     * Form object from the activity's getAddData, filled by setData; it must be non-null before
     * toNext calls setData.
     */
    private AddMemberInfoData addMemberInfoData;

    @Override
    public void onResume() {
        super.onResume();
        // Only fetched when initViews left it unset, so an existing reference is kept across
        // resumes.
        if (addMemberInfoData == null) {
            if (getActivity() instanceof WriteInfoActivity) {
                addMemberInfoData = ((WriteInfoActivity) getActivity()).getAddData();

            }
        }
    }

    @Override
    public void initViews() {
        // Outside a WriteInfoActivity nothing is filled and the form reference stays as it was.
        if (getActivity() instanceof WriteInfoActivity) {
            addMemberInfoData = ((WriteInfoActivity) getActivity()).getAddData();
            AppViewUtils.setTextStr(etReceiptBankName,addMemberInfoData.getBankName());
            AppViewUtils.setTextStr(etReceiptBankAccount,addMemberInfoData.getBankAccount());
            AppViewUtils.setTextStr(etTaxCode,addMemberInfoData.getTaxNo());
            AppViewUtils.setTextStr(etTicketTitle,addMemberInfoData.getTaxTitle());
            AppViewUtils.setTextStr(etTicketAddr,addMemberInfoData.getTaxAddress());
        }
    }

    /**
     * Values are read through AppViewUtils.getTextStr rather than getText().toString() as step one
     * does, so every value passes through that helper before it is stored.
     */
    public void setData() {
        addMemberInfoData.setBankName(AppViewUtils.getTextStr(etReceiptBankName));
        addMemberInfoData.setBankAccount(AppViewUtils.getTextStr(etReceiptBankAccount));
        addMemberInfoData.setTaxNo(AppViewUtils.getTextStr(etTaxCode));
        addMemberInfoData.setTaxTitle(AppViewUtils.getTextStr(etTicketTitle));
        addMemberInfoData.setTaxAddress(AppViewUtils.getTextStr(etTicketAddr));
    }

    @Bind(R.id.et_receipt_bank_name)
    CommonEditText etReceiptBankName;
    @Bind(R.id.et_receipt_bank_account)
    CommonEditText etReceiptBankAccount;
    @Bind(R.id.et_tax_code)
    CommonEditText etTaxCode;
    @Bind(R.id.et_ticket_title)
    CommonEditText etTicketTitle;
    @Bind(R.id.et_ticket_addr)
    CommonEditText etTicketAddr;
    @Bind(R.id.tv_next)
    TextView tvNext;

    /**
     * Inputs are checked in screen order, and the first empty one stops the step with a toast.
     * Only when all five are filled is the form saved and the step changed.
     */
    private void toNext() {
        if (AppViewUtils.tvIsEmpty(etReceiptBankName)) {
            Tools.showToast(getContext(), "请输入收款银行名称");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etReceiptBankAccount)) {
            Tools.showToast(getContext(), "请输入收款银行账号");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etTaxCode)) {
            Tools.showToast(getContext(), "请输入税号");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etTicketTitle)) {
            Tools.showToast(getContext(), "请输入开票抬头");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etTicketAddr)) {
            Tools.showToast(getContext(), "请输入开票地址");
            return;
        }
        setData();
        if (getActivity() instanceof WriteInfoActivity) {
            ((WriteInfoActivity) getActivity()).setStep(WriteInfoActivity.WriteStep.step3);
        }
    }


    /**
     * The single next button needs no id switch, so the handler takes no view.
     */
    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        toNext();
    }


}
