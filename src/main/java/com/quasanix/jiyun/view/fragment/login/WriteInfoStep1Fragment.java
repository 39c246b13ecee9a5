/*
 * Runs the first page of the member information form inside WriteInfoActivity. initViews fills the
 * inputs from the activity's AddMemberInfoData. A tap on next goes through toNext, which checks
 * each input, copies the values back with setData and asks the activity for step2. A tap on the
 * region text opens a city picker fed by the activity's option lists. Views are bound in
 * onCreateView and unbound in onDestroyView, so the @Bind fields are only usable between those two
 * calls.
 */
package com.quasanix.jiyun.view.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.AddMemberInfoData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.login.WriteInfoActivity;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;

public class WriteInfoStep1Fragment extends BaseFragment {
    public static WriteInfoStep1Fragment newInstance(String titleName) {
        WriteInfoStep1Fragment fragment = new WriteInfoStep1Fragment();
        Bundle args = new Bundle();
        fragment.setTitle(titleName);
        //通过bundle传递数据
        args.putString(TITLE, titleName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_write_info_step_1;
    }

    @Override
    public void initData() {
    }

    /**
     * Form object from the activity's getAddData; setData writes the inputs into it, so it must be
     * set before toNext runs.
     */
    private AddMemberInfoData addMemberInfoData;

    @Override
    public void onResume() {
        super.onResume();
        // Fetched here only if initViews did not set it, so an existing reference is never swapped
        // on resume.
        if (addMemberInfoData == null) {
            if (getActivity() instanceof WriteInfoActivity) {
                addMemberInfoData = ((WriteInfoActivity) getActivity()).getAddData();
            }
        }
    }

    @Override
    public void initViews() {
        if (getActivity() instanceof WriteInfoActivity) {
            addMemberInfoData = ((WriteInfoActivity) getActivity()).getAddData();
            AppViewUtils.setTextStr(etCompanyName,addMemberInfoData.getMemberName());
            AppViewUtils.setTextStr(etContactName,addMemberInfoData.getContact());
            AppViewUtils.setTextStr(etContactMobile,addMemberInfoData.getContactTel());
            // The region parts are joined with no separator, so province P, city C and district D
            // display as "PCD".
            AppViewUtils.setTextStr(tvCompanyPlace,AppViewUtils.getStr(addMemberInfoData.getProvince())
                    +AppViewUtils.getStr(addMemberInfoData.getCity())+AppViewUtils.getStr(addMemberInfoData.getDistricts()));
            AppViewUtils.setTextStr(etCompanyAddr,addMemberInfoData.getAddress());
            AppViewUtils.setTextStr(etMoney,addMemberInfoData.getRegisteredCapital());
        }
    }

    public void setData() {
        addMemberInfoData.setMemberName(etCompanyName.getText().toString());
        addMemberInfoData.setContact(etContactName.getText().toString());
        addMemberInfoData.setContactTel(etContactMobile.getText().toString());
        // A tag on the region text holds a comma-joined pick and must have at least three parts:
        // "P,C,D" gives province P, city C and districts D.
        if (tvCompanyPlace.getTag() != null) {
            String place =(String) tvCompanyPlace.getTag();
            String[] arr=place.split(",");
            addMemberInfoData.setProvince(arr[0]);
            addMemberInfoData.setCity(arr[1]);
            addMemberInfoData.setDistricts(arr[2]);
        }else{
            // Without a tag the stored region is kept. Only when all three parts are empty or null
            // are they all set to empty strings, which turns nulls into "" for later use.
            if(
                    TextUtils.isEmpty(addMemberInfoData.getProvince())&&
                    TextUtils.isEmpty(addMemberInfoData.getCity())&&
                    TextUtils.isEmpty(addMemberInfoData.getDistricts())){
                addMemberInfoData.setProvince("");
                addMemberInfoData.setCity("");
                addMemberInfoData.setDistricts("");
            }
        }
        addMemberInfoData.setAddress(etCompanyAddr.getText().toString());
        addMemberInfoData.setRegisteredCapital(etMoney.getText().toString());
    }

    @Bind(R.id.et_company_name)
    CommonEditText etCompanyName;
    @Bind(R.id.et_contact_name)
    CommonEditText etContactName;
    @Bind(R.id.et_contact_mobile)
    CommonEditText etContactMobile;
    @Bind(R.id.tv_company_place)
    TextView tvCompanyPlace;
    @Bind(R.id.et_company_addr)
    CommonEditText etCompanyAddr;
    @Bind(R.id.et_money)
    CommonEditText etMoney;
    @Bind(R.id.tv_wan)
    TextView tvWan;
    @Bind(R.id.tv_next)
    TextView tvNext;

    /**
     * The checks stop at the first empty input with a toast naming it, so the user fixes fields
     * top to bottom. Only when all six pass is the form saved and the step changed.
     */
    private void toNext() {
        if (AppViewUtils.tvIsEmpty(etCompanyName)) {
            Tools.showToast(getContext(), "请输入公司名称");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etContactName)) {
            Tools.showToast(getContext(), "请输入联系人");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etContactMobile)) {
            Tools.showToast(getContext(), "请输入联系电话");
            return;
        }
        // This tests the displayed region text rather than the tag, so a region prefilled by
        // initViews passes without a new pick.
        if (AppViewUtils.tvIsEmpty(tvCompanyPlace)) {
            Tools.showToast(getContext(), "请选择公司所在地区");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etCompanyAddr)) {
            Tools.showToast(getContext(), "请输入公司详细地址");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etMoney)) {
            Tools.showToast(getContext(), "请输入注册资金");
            return;
        }
        setData();
        if (getActivity() instanceof WriteInfoActivity) {
            ((WriteInfoActivity) getActivity()).setStep(WriteInfoActivity.WriteStep.step2);
        }
    }


    @OnClick({R.id.tv_company_place, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_company_place:
                if (getActivity() instanceof WriteInfoActivity) {
                    WriteInfoActivity writeInfoActivity = (WriteInfoActivity) getActivity();
                    // The picker is given tvCompanyPlace and the activity's three option lists,
                    // one list per level.
                    Tools.showPopCity(getContext(), tvCompanyPlace,
                            writeInfoActivity.options1Items, writeInfoActivity.options2Items, writeInfoActivity.options3Items);
                }
                break;
            case R.id.tv_next:
                toNext();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after super has built the view fills the @Bind fields; unbinding in
        // onDestroyView clears them so no stale view is kept.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
