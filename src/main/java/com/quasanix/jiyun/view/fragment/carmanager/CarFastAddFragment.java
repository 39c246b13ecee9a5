/*
 * Lets the user quickly enter a car's plate number, driver name and driver phone, stored in a
 * detail-data object obtained from the host activity when that host is a CarEditActivity.
 * initViews fills the three fields from that object and upper-cases the plate when its field loses
 * focus. Tapping the add-type view saves the fields back and asks the activity to switch to its
 * full add type. submit validates the fields, saves them and asks the activity to perform the fast
 * add.
 */
package com.quasanix.jiyun.view.fragment.carmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.CarDetailData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;

public class CarFastAddFragment extends BaseFragment {

    @Bind(R.id.et_carNum)
    CommonEditText etCarNum;
    @Bind(R.id.tv_add_type)
    TextView tvAddType;
    @Bind(R.id.et_driverName)
    CommonEditText etDriverName;
    @Bind(R.id.et_driverTel)
    CommonEditText etDriverTel;

    /**
     * Shared with the host activity; setDriverData reads it and saveData writes it, so both need
     * initViews to have run inside a CarEditActivity, otherwise it stays null.
     */
    private CarDetailData.DataBean mDetailData;

    public static CarFastAddFragment newInstance(String titleName) {
        CarFastAddFragment fragment = new CarFastAddFragment();
        Bundle bundle = new Bundle();
        fragment.setTitle(titleName);
        bundle.putString(TITLE, titleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_car_fast_add;
    }

    @Override
    public void initViews() {
        if (getActivity() instanceof CarEditActivity) {
            mDetailData = ((CarEditActivity) getActivity()).getDetailData();
            setDriverData();
        }
        // On focus loss a typed plate is rewritten in upper case; empty text is left alone.
        etCarNum.setEditFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String carNum = etCarNum.getText().toString();
                if (TextUtils.isEmpty(carNum)) {
                    return;
                }
                etCarNum.setText(carNum.toUpperCase());
            }
        });

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_add_type)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_type:
                // Saving first puts the current entries into the shared detail data before the
                // activity changes type.
                saveData();
                if (getActivity() instanceof CarEditActivity) {
                    ((CarEditActivity) getActivity()).changeType(CarEditActivity.CAR_ADD);
                }
                break;
        }
    }

    public void setDriverData() {
        AppViewUtils.setTextStr(etCarNum, mDetailData.getCarNum().toUpperCase());
        AppViewUtils.setTextStr(etDriverName, mDetailData.getDriverName());
        AppViewUtils.setTextStr(etDriverTel, mDetailData.getDriverTel());
    }

    public void saveData() {
        mDetailData.setCarNum(AppViewUtils.getTextStr(etCarNum).toUpperCase());
        mDetailData.setDriverName(AppViewUtils.getTextStr(etDriverName));
        mDetailData.setDriverTel(AppViewUtils.getTextStr(etDriverTel));
    }

    public void submit() {
        // Checks run in order and stop at the first failure with a single toast; the plate fails
        // when empty or longer than eight characters.
        if (AppViewUtils.tvIsEmpty(etCarNum) || etCarNum.getText().toString().length() > 8) {
            Tools.showToast(getContext(), "请输入正确车牌号");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etDriverName)) {
            Tools.showToast(getContext(), "请输入司机姓名");
            return;
        }
        if (AppViewUtils.tvIsEmpty(etDriverTel)) {
            Tools.showToast(getContext(), "请输入随车电话");
            return;
        }
        saveData();
        if (getActivity() instanceof CarEditActivity) {
            ((CarEditActivity) getActivity()).fastAddCar();
        }
    }
}
