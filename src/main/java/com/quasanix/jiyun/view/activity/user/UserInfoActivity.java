/*
 * Shows the company profile and lets a manager edit it. Creation uses the loading form, so
 * initChildViews builds the fields and city lists, and initData sends the info request, whose
 * reply goes through updateViewOKhttp to showContent. The mode lives in the right title text, "修改"
 * while viewing and "保存" while editing, and the back key, the area picker and the right button all
 * branch on it. A save copies the fields into mTempMemberInfo and posts them as JSON. Only a
 * successful reply makes that copy the mMemberInfo snapshot that a cancel restores.
 */
package com.quasanix.jiyun.view.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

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
 * 企业信息
 * Read-only for everyone; a manager edits and saves in the same 修改/保存 way as
 * BankCardInfoActivity.
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Bound by findViewById in initChildViews, and null until setChildView has run.
     */
    CommonEditText etCompanyName;
    CommonEditText etContactName;
    CommonEditText etContactMobile;
    TextView tvCompanyPlace;
    CommonEditText etCompanyAddr;
    CommonEditText etMoney;

    /**
     * Becomes true once user info has loaded with data. Until then, taps on the edit button are
     * ignored.
     */
    private boolean flag = false;

    /**
     * The last loaded or saved values, put back into the fields when editing is cancelled.
     */
    private MemberInfo mMemberInfo;
    /**
     * The values being submitted; they become mMemberInfo when the edit request succeeds.
     */
    private MemberInfo mTempMemberInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through BaseActivity this runs initChildViews, then initData and so getUserInfo, with
        // the loading view shown until the reply arrives.
        setChildViewLoading(R.layout.activity_user_info, "企业信息");
    }

    @Override
    public void onBackPressed() {
        // "修改" means viewing, so back leaves the screen; while editing it asks first.
        if (tvRight.getText().toString().equals("修改")) {
            super.onBackPressed();
        } else {
            // Choosing 是 returns to view mode and puts the last snapshot back; 否 keeps editing
            // with the changes intact.
            new MyConfirmDialog(UserInfoActivity.this, "是否取消编辑", new MyConfirmDialog.IMyConfirmDialogCallBack() {
                @Override
                public void btnOK() {
                    setRightTitle("修改");
                    setToggleStatus(false);
                    showContent(mMemberInfo);
                }

                @Override
                public void btnCancel() {

                }
            }).setCancleBtnText("否").setConfirmBtnText("是").show();
        }
    }

    @Override
    public void initChildViews() {
        etCompanyName = findViewById(R.id.et_company_name);
        etContactName = findViewById(R.id.et_contact_name);
        etContactMobile = findViewById(R.id.et_contact_mobile);
        tvCompanyPlace = findViewById(R.id.tv_company_place);
        etCompanyAddr = findViewById(R.id.et_company_addr);
        etMoney = findViewById(R.id.et_money);
        // The city picker opens only while editing.
        tvCompanyPlace.setOnClickListener(view -> {
            if (tvRight.getText().toString().equals("保存")) {
                // Writes the pick into the text for display and into the tag for editMemberInfo to
                // split.
                Tools.showPopCity(this, tvCompanyPlace, options1Items, options2Items, options3Items);
            }
        });
        // Fills the city lists that the picker reads.
        loadCityData();

        // The fields start read-only until the edit button is tapped.
        setToggleStatus(false);
        // This listener replaces BaseActivity's rightClick, and the button text doubles as the
        // mode.
        setRightTitle("修改", view -> {
            if (!flag) return;
            if (tvRight.getText().toString().equals("修改")) {
                setRightTitle("保存");
                setToggleStatus(true);
            } else if (tvRight.getText().toString().equals("保存")) {
                editMemberInfo();
            }
        });
        // Only managers see the edit button; everyone else gets a read-only page.
        if (Tools.isManager(this)) {
            // This must follow setRightTitle, which has just made the area visible.
            rlRight.setVisibility(View.VISIBLE);
        } else {
            rlRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    private void getUserInfo() {
        String url = RequestUrl.getInstance(this).getUrl_userInfo(this);
        LogUtils.e(url);
        // .tag(this) ties the request to this screen, so BaseActivity's onDestroy cancels it.
        OkGo.<UserInfoData>get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialogShowError(UserInfoData.class, "user/userInfo/v1"));
    }

    private void setToggleStatus(boolean enable) {
        AppViewUtils.setEditEnabled(enable, etCompanyName, etContactName, etContactMobile, tvCompanyPlace, etCompanyAddr, etMoney);
    }

    /**
     * 显示获取的企业信息
     */
    private void showContent(UserInfoData.DataBean dataBean) {
        // A reply with no data leaves flag false, so the edit button stays inert.
        if (dataBean != null) {
            flag = true;
            mMemberInfo = new MemberInfo();
            // memberId comes from the stored login data, not from the reply.
            mMemberInfo.memberId = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.memberId");
            mMemberInfo.memberName = dataBean.getMemberName();
            mMemberInfo.contact = dataBean.getContact();
            mMemberInfo.contactTel = dataBean.getContactTel();
            mMemberInfo.province = dataBean.getProvince();
            mMemberInfo.city = dataBean.getCity();
            mMemberInfo.districts = dataBean.getDistricts();
            mMemberInfo.address = dataBean.getAddress();
            mMemberInfo.registeredCapital = dataBean.getRegisteredCapital();
            // The reply is first copied into a MemberInfo, so display, cancel and save all work
            // from the same shape.
            showContent(mMemberInfo);
        }
    }

    /**
     * 显示已保存的内容，用于取消编辑或保存成功后回显
     */
    private void showContent(MemberInfo info) {
        if (info != null) {
            AppViewUtils.setTextStr(etCompanyName, info.memberName);
            AppViewUtils.setTextStr(etContactName, info.contact);
            AppViewUtils.setTextStr(etContactMobile, info.contactTel);
            AppViewUtils.setTextStr(tvCompanyPlace, AppViewUtils.getStr(info.province)
                    + AppViewUtils.getStr(info.city) + AppViewUtils.getStr(info.districts));
            // A pick made while editing is dropped with the edit.
            tvCompanyPlace.setTag(null);
            AppViewUtils.setTextStr(etCompanyAddr, info.address);
            AppViewUtils.setTextStr(etMoney, info.registeredCapital);
        }
    }

    /**
     * 提交修改企业信息
     */
    private void editMemberInfo() {
        // The same checks, in the same order, as the first step of the company-info wizard.
        if (AppViewUtils.tvIsEmpty(etCompanyName)) {
            Tools.showToast(this, "请输入公司名称");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etContactName)) {
            Tools.showToast(this, "请输入联系人");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etContactMobile)) {
            Tools.showToast(this, "请输入联系电话");
            return;
        }
        if (AppViewUtils.tvIsEmpty(tvCompanyPlace)) {
            Tools.showToast(this, "请选择公司所在地区");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etCompanyAddr)) {
            Tools.showToast(this, "请输入公司详细地址");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etMoney)) {
            Tools.showToast(this, "请输入注册资金");
            return;
        }
        // Disabled so that a second tap cannot send a second save; updateViewResult enables it
        // again for this tag.
        rlRight.setEnabled(false);
        mTempMemberInfo = new MemberInfo();
        mTempMemberInfo.memberId = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.memberId");
        mTempMemberInfo.memberName = AppViewUtils.getTextStr(etCompanyName);
        mTempMemberInfo.contact = AppViewUtils.getTextStr(etContactName);
        mTempMemberInfo.contactTel = AppViewUtils.getTextStr(etContactMobile);
        // A new pick is in the tag as "province,city,district"; without one the loaded area stays.
        if (tvCompanyPlace.getTag() != null) {
            // The tag format comes from Tools.showPopCity: "P,C,D" splits into province P, city C
            // and district D.
            String[] arr = ((String) tvCompanyPlace.getTag()).split(",");
            mTempMemberInfo.province = arr[0];
            mTempMemberInfo.city = arr[1];
            mTempMemberInfo.districts = arr[2];
        } else if (mMemberInfo != null) {
            mTempMemberInfo.province = mMemberInfo.province;
            mTempMemberInfo.city = mMemberInfo.city;
            mTempMemberInfo.districts = mMemberInfo.districts;
        }
        mTempMemberInfo.address = AppViewUtils.getTextStr(etCompanyAddr);
        mTempMemberInfo.registeredCapital = AppViewUtils.getTextStr(etMoney);

        // The field names are the JSON keys the wizard sends for the same values.
        String resultInfo = new Gson().toJson(mTempMemberInfo);
        LogUtils.e("resultInfo:" + resultInfo);

        String url = RequestUrl.getInstance(this).getUrl_userEditMemberInfo(UserInfoActivity.this);
        LogUtils.e(url);
        // upJson sends the body as JSON, and the tag string lets updateViewOKhttp and
        // updateViewResult recognise this reply.
        OkGo.<BaseData>post(url)
                .upJson(resultInfo)
                .tag(this)
                .execute(getCallbackCustomData(BaseData.class, "user/editMemberInfo/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData dataInfo, String url) {
        // Replies are told apart by the tag string given to the callback, not by the URL.
        switch (url) {
            case "user/userInfo/v1":
                // The cast holds because this tag was built with UserInfoData.class.
                showContent(((UserInfoData) dataInfo).getData());
                break;
            case "user/editMemberInfo/v1":
                setRightTitle("修改");
                setToggleStatus(false);
                // The submitted copy becomes the snapshot. The next save builds a new object, so
                // the two never share state.
                mMemberInfo = mTempMemberInfo;
                // This also clears the picker's tag, so a later save without a new pick reuses the
                // stored area.
                showContent(mMemberInfo);
                // The stored company name is what the user center shows.
                SharePreferenceUtil.setValue(this, "com.quasanix.jiyun.memberName", mMemberInfo.memberName);
                break;
        }
    }

    @Override
    public void updateViewResult(String url) {
        // Only the edit request has a button to restore.
        switch (url) {
            case "user/editMemberInfo/v1":
                rlRight.setEnabled(true);
                break;
        }
    }

    /**
     * Request body for the edit call and snapshot of the displayed values. Field names become the
     * JSON keys.
     */
    private static class MemberInfo {
        /**
         * Private fields are still serialised, since Gson reads fields directly.
         */
        private String memberId;
        private String memberName;
        private String contact;
        private String contactTel;
        private String province;
        private String city;
        private String districts;
        private String address;
        private String registeredCapital;
    }
}
