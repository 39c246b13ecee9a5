/*
 * Shows the user's bank and invoice details and lets a manager edit them. initData starts a fetch.
 * The reply comes back through updateViewOKhttp, keyed by its path string, and showContent copies
 * it into mBankInfo and the edit fields. The right title button switches between read-only ("修改")
 * and editing ("保存"), and its text is the only record of the mode. Saving validates the fields,
 * copies them into mTempBankInfo and posts them as JSON. On success mTempBankInfo becomes
 * mBankInfo. A back press while editing asks before discarding and then restores the fields from
 * mBankInfo.
 */
package com.quasanix.jiyun.view.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.UserInfoData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.ui.dialog.MyConfirmDialog;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

/**
 * 银行账户信息
 */

public class BankCardInfoActivity extends BaseActivity {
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

    /**
     * Set to true only when a fetch returns non-null data. Until then the title button ignores
     * taps, so editing cannot start before mBankInfo exists.
     */
    private boolean flag = false;

    /**
     * Last confirmed values: filled by the fetch and replaced after a successful save. Cancelling
     * an edit restores the fields from this object. It stays null if the fetch never returned
     * data.
     */
    private BankInfo mBankInfo;
    /**
     * Holds the values being submitted. The object is reused across failed submits and becomes
     * mBankInfo when the edit request succeeds; the next submit then starts a new one.
     */
    private BankInfo mTempBankInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildViewLoading(R.layout.activity_bankcard_info, "银行账户信息");
        // Must follow setting the layout, because the binder requires every field's view to exist.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // Text other than "修改" means the screen is in edit mode. In that case the user is asked
        // before the changes are dropped.
        if (tvRight.getText().toString().equals("修改")) {
            super.onBackPressed();
        } else {
            //提示
            new MyConfirmDialog(BankCardInfoActivity.this, "是否取消编辑", new MyConfirmDialog.IMyConfirmDialogCallBack() {
                @Override
                public void btnOK() {
                    // Confirming returns to read-only mode and restores the saved values, and the
                    // activity stays open. If mBankInfo is null, showContent does nothing and the
                    // typed text remains.
                    setRightTitle("修改");
                    setToggleStatus(false);
                    showContent(mBankInfo);
                }

                @Override
                public void btnCancel() {

                }
            }).setCancleBtnText("否").setConfirmBtnText("是").show();
        }
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    public void initView() {
        // Fields start read-only. Only the title button can enable them.
        setToggleStatus(false);
        setRightTitle("修改", view -> {
            // Ignores taps until data has loaded. Without this check, a save could be attempted
            // before any saved values exist to fall back on.
            if (!flag) return;
            if (tvRight.getText().toString().equals("修改")) {
                setRightTitle("保存");
                setToggleStatus(true);
            } else if (tvRight.getText().toString().equals("保存")) {
                //提交修改
                editBankInfo();
            }
        });
        // When Tools.isManager returns false, the button area is hidden and the screen cannot be
        // edited.
        if (Tools.isManager(this)) {
            rlRight.setVisibility(View.VISIBLE);
        } else {
            rlRight.setVisibility(View.GONE);
        }
    }

    /**
     * 获取银行账户信息
     */
    private void getUserInfo() {
        String url = RequestUrl.getInstance(this).getUrl_userInfo(this);
        LogUtils.e(url);
        // The path string given to the callback must match the case in updateViewOKhttp that
        // handles this reply.
        OkGo.<UserInfoData>get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialogShowError(UserInfoData.class, "user/userInfo/v1"));
    }

    private void setToggleStatus(boolean enable) {
        AppViewUtils.setEditEnabled(enable, etReceiptBankName, etReceiptBankAccount, etTaxCode, etTicketTitle, etTicketAddr);
    }

    /**
     * 显示获取的银行账户信息
     */
    private void showContent(UserInfoData.DataBean dataBean) {
        // Null data leaves the fields, mBankInfo and flag unchanged.
        if (dataBean != null) {
            flag = true;
            if (mBankInfo == null) {
                mBankInfo = new BankInfo();
            }
            // The member id comes from preferences, not from the response, so a later save posts
            // the id stored on the device.
            String memberId = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.memberId");
            mBankInfo.setMemberId(memberId);
            mBankInfo.setBankName(dataBean.getBankName());
            mBankInfo.setBankAccount(dataBean.getBankAccount());
            mBankInfo.setTaxNo(dataBean.getTaxNo());
            mBankInfo.setTaxTitle(dataBean.getTaxTitle());
            mBankInfo.setTaxAddress(dataBean.getTaxAddress());

            AppViewUtils.setTextStr(etReceiptBankName, dataBean.getBankName());
            AppViewUtils.setTextStr(etReceiptBankAccount, dataBean.getBankAccount());
            AppViewUtils.setTextStr(etTaxCode, dataBean.getTaxNo());
            AppViewUtils.setTextStr(etTicketTitle, dataBean.getTaxTitle());
            AppViewUtils.setTextStr(etTicketAddr, dataBean.getTaxAddress());
        }
    }

    /**
     * 显示已保存的内容，用于取消编辑或保存成功后回显
     */
    private void showContent(BankInfo bankInfo) {
        if (bankInfo != null) {
            AppViewUtils.setTextStr(etReceiptBankName, bankInfo.getBankName());
            AppViewUtils.setTextStr(etReceiptBankAccount, bankInfo.getBankAccount());
            AppViewUtils.setTextStr(etTaxCode, bankInfo.getTaxNo());
            AppViewUtils.setTextStr(etTicketTitle, bankInfo.getTaxTitle());
            AppViewUtils.setTextStr(etTicketAddr, bankInfo.getTaxAddress());
        }
    }

    /**
     * 提交修改银行账户信息
     */
    private void editBankInfo() {
        // Checks run in field order. The first empty field shows its toast and stops the save, so
        // nothing is sent and the button stays enabled.
        if (AppViewUtils.tvIsEmpty(etReceiptBankName)) {
            Tools.showToast(this, "请输入收款银行名称");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etReceiptBankAccount)) {
            Tools.showToast(this, "请输入收款银行账号");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etTaxCode)) {
            Tools.showToast(this, "请输入税号");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etTicketTitle)) {
            Tools.showToast(this, "请输入开票抬头");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etTicketAddr)) {
            Tools.showToast(this, "请输入开票地址");
            return;
        }
        // Blocks a second submit while the request is in flight. updateViewResult enables it again
        // for this path.
        rlRight.setEnabled(false);
        String memberId = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.memberId");
        // After a failed submit the same object is overwritten. After a success it was handed to
        // mBankInfo and nulled, so a new one is made here.
        if (mTempBankInfo == null) {
            mTempBankInfo = new BankInfo();
        }
        mTempBankInfo.setMemberId(memberId);
        mTempBankInfo.setBankName((AppViewUtils.getTextStr(etReceiptBankName)));
        mTempBankInfo.setBankAccount((AppViewUtils.getTextStr(etReceiptBankAccount)));
        mTempBankInfo.setTaxNo((AppViewUtils.getTextStr(etTaxCode)));
        mTempBankInfo.setTaxTitle((AppViewUtils.getTextStr(etTicketTitle)));
        mTempBankInfo.setTaxAddress((AppViewUtils.getTextStr(etTicketAddr)));

        // Gson uses the BankInfo field names as JSON keys, for example
        // {"memberId":...,"bankName":...,"bankAccount":...,"taxNo":...,"taxTitle":...,"taxAddress":...}.
        String resultInfo = new Gson().toJson(mTempBankInfo);
        LogUtils.e("resultInfo:" + resultInfo);

        String url = RequestUrl.getInstance(this).getUrl_userEditBankInfo(BankCardInfoActivity.this);
        LogUtils.e(url);
        OkGo.<BaseData>post(url)
                .upJson(resultInfo)
                .tag(this)
                .execute(getCallbackCustomData(BaseData.class, "user/editBankInfo/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData dataInfo, String url) {
        // Any path not listed below is ignored.
        switch (url) {
            case "user/userInfo/v1":
                //显示银行账户信息
                showContent(((UserInfoData) dataInfo).getData());
                break;
            case "user/editBankInfo/v1":
                //提交修改成功
                setRightTitle("修改");
                setToggleStatus(false);
                // Only now do the submitted values become the saved ones.
                mBankInfo = mTempBankInfo;
                // Nulling the field stops the next save from writing into the object that
                // mBankInfo now refers to. Otherwise a failed save would change the values that
                // cancel restores.
                mTempBankInfo = null;
                showContent(mBankInfo);
                break;
        }
    }

    @Override
    public void updateViewResult(String url) {
        LogUtils.e("updateViewResult:" + url);
        switch (url) {
            case "user/editBankInfo/v1":
                // Lets the user retry or save again once the edit request has finished.
                rlRight.setEnabled(true);
                break;
        }
    }

    /**
     * Plain holder used both as the saved snapshot and as the JSON body of the edit request.
     * Renaming a field changes the key that is sent.
     */
    private static class BankInfo {
        private String memberId;
        private String bankName;
        private String bankAccount;
        private String taxNo;
        private String taxTitle;
        private String taxAddress;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        public String getTaxTitle() {
            return taxTitle;
        }

        public void setTaxTitle(String taxTitle) {
            this.taxTitle = taxTitle;
        }

        public String getTaxAddress() {
            return taxAddress;
        }

        public void setTaxAddress(String taxAddress) {
            this.taxAddress = taxAddress;
        }
    }
}
