/*
 * Shows a read-only invoice profile and mailing address from the server, and lets the user copy
 * either block to the clipboard or call the listed numbers. initData starts the fetch. The reply
 * arrives in updateViewOKhttp under "user/inviceInfo/v1", which stores the protocol, about-us and
 * car type values in preferences and then fills the views. The copy and call actions read back
 * whatever text the views hold at that moment, so they act on the values shown rather than on a
 * kept copy of the response.
 */
package com.quasanix.jiyun.view.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.JiyunTicketInfoData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

/**
 * 及韵开票资料
 */

public class JiyunTicketInfoActivity extends BaseActivity {
    @Bind(R.id.tv_ticket_info_copy)
    TextView tvTicketInfoCopy;
    @Bind(R.id.tv_ticket_title)
    TextView tvTicketTitle;
    @Bind(R.id.tv_ticket_bankcard_account)
    TextView tvTicketBankcardAccount;
    @Bind(R.id.tv_ticket_tax_code)
    TextView tvTicketTaxCode;
    @Bind(R.id.tv_ticket_bankcard_name)
    TextView tvTicketBankcardName;
    @Bind(R.id.tv_ticket_addr)
    TextView tvTicketAddr;
    @Bind(R.id.tv_ticket_mobile)
    TextView tvTicketMobile;
    @Bind(R.id.tv_addr_copy)
    TextView tvAddrCopy;
    @Bind(R.id.tv_addr_user_name)
    TextView tvAddrUserName;
    @Bind(R.id.tv_addr_mobile)
    TextView tvAddrMobile;
    @Bind(R.id.tv_addr_addr)
    TextView tvAddrAddr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildViewLoading(R.layout.activity_jiyun_ticket_info, "及韵开票资料");
        // Binding must follow setting the layout, since each bound view is required.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        getJiyunInfo();
    }

    /**
     * 获取及韵开票地址信息
     */
    private void getJiyunInfo() {
        String url = RequestUrl.getInstance(this).getUrl_userInvoiceInfo(this);
        LogUtils.e(url);
        OkGo.<JiyunTicketInfoData>get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialogShowError(JiyunTicketInfoData.class, "user/inviceInfo/v1"));
    }

    /**
     * 显示及韵开票资料
     */
    private void showContent(JiyunTicketInfoData.DataBean dataBean) {
        if (dataBean != null) {
            JiyunTicketInfoData.DataBean.InviceInfoBean inviceInfoBean = dataBean.getInviceInfo();
            // Six invoice fields come first, then three mailing contact fields. The order of the
            // setters has no effect.
            AppViewUtils.setTextStr(tvTicketTitle, inviceInfoBean.getTaxTitle());
            AppViewUtils.setTextStr(tvTicketBankcardAccount, inviceInfoBean.getBankAccount());
            AppViewUtils.setTextStr(tvTicketTaxCode, inviceInfoBean.getTaxNo());
            AppViewUtils.setTextStr(tvTicketBankcardName, inviceInfoBean.getBankName());
            AppViewUtils.setTextStr(tvTicketAddr, inviceInfoBean.getInvoiceAddress());
            AppViewUtils.setTextStr(tvTicketMobile, inviceInfoBean.getInvoiceTel());

            AppViewUtils.setTextStr(tvAddrUserName, inviceInfoBean.getContact());
            AppViewUtils.setTextStr(tvAddrMobile, inviceInfoBean.getContactTel());
            AppViewUtils.setTextStr(tvAddrAddr, inviceInfoBean.getContactAddress());
        }
    }

    /**
     * 复制及韵开票信息
     */
    private void copyTicketInfo() {
        // Builds six "label:value" lines joined by "\n" with no trailing newline. For a title "A"
        // and account "1", the text starts "抬头:A\n银行账号:1\n".
        String resultText = "抬头:" + AppViewUtils.getTextStr(tvTicketTitle) + "\n" +
                "银行账号:" + AppViewUtils.getTextStr(tvTicketBankcardAccount) + "\n" +
                "税号:" + AppViewUtils.getTextStr(tvTicketTaxCode) + "\n" +
                "开户行:" + AppViewUtils.getTextStr(tvTicketBankcardName) + "\n" +
                "地址:" + AppViewUtils.getTextStr(tvTicketAddr) + "\n" +
                "电话:" + AppViewUtils.getTextStr(tvTicketMobile);
        Tools.copyText(JiyunTicketInfoActivity.this, "", resultText, "已将开票信息复制到剪切板");
    }

    /**
     * 复制邮寄地址信息
     */
    private void copyAddrInfo() {
        // Builds three lines (recipient, phone, address) in the same "label:value" form.
        String resultText = "收件人:" + AppViewUtils.getTextStr(tvAddrUserName) + "\n" +
                "电话:" + AppViewUtils.getTextStr(tvAddrMobile) + "\n" +
                "地址:" + AppViewUtils.getTextStr(tvAddrAddr);
        Tools.copyText(JiyunTicketInfoActivity.this, "", resultText, "已将邮寄地址复制到剪切板");
    }

    @OnClick({R.id.tv_ticket_info_copy, R.id.tv_ticket_mobile, R.id.tv_addr_copy, R.id.tv_addr_mobile})
    public void onViewClicked(View view) {
        // The four ids here are the ones the binder attached listeners to. An id added to @OnClick
        // also needs a case here.
        switch (view.getId()) {
            //复制开票信息
            case R.id.tv_ticket_info_copy:
                copyTicketInfo();
                break;
            //开票电话
            case R.id.tv_ticket_mobile:
                // Dials the number as it is currently displayed, not a value kept from the
                // response.
                Tools.makeCall(JiyunTicketInfoActivity.this, AppViewUtils.getTextStr(tvTicketMobile), "");
                break;
            //复制邮寄地址信息
            case R.id.tv_addr_copy:
                copyAddrInfo();
                break;
            //邮寄地址电话
            case R.id.tv_addr_mobile:
                // Uses the mailing contact's number shown on screen.
                Tools.makeCall(JiyunTicketInfoActivity.this, AppViewUtils.getTextStr(tvAddrMobile), "");
                break;
        }
    }

    /**
     * 显示及韵开票信息
     */
    @Override
    public void updateViewOKhttp(BaseData dataInfo, String url) {
        switch (url) {
            case "user/inviceInfo/v1":
                // The cast holds because this path was requested with JiyunTicketInfoData as its
                // type.
                JiyunTicketInfoData resultData = (JiyunTicketInfoData) dataInfo;
                // Besides filling the screen, this response stores the protocol and about-us links
                // in preferences. A reply without data stores nothing.
                if (resultData.getData() == null) {
                    break;
                }
                SharePreferenceUtil.setValue(getApplicationContext(), "com.quasanix.jiyun.protocol", resultData.getData().getProtocolUrl());
                SharePreferenceUtil.setValue(getApplicationContext(), "com.quasanix.jiyun.about.us", resultData.getData().getAboutusUrl());
                // Car types are written, as a JSON array, only when the list is present and
                // non-empty. An empty or missing list keeps any value stored earlier.
                if (resultData.getData().getCarType() != null && resultData.getData().getCarType().size() > 0) {
                    SharePreferenceUtil.setValue(getApplicationContext(), "com.quasanix.jiyun.car.type", new Gson().toJson(resultData.getData().getCarType()));
                }
                // The views are filled only after the preferences are written.
                showContent(resultData.getData());
                break;
        }
    }
}
