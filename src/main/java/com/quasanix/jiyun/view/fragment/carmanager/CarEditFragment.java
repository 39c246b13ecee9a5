/*
 * Shows and validates the form for adding or editing a car and its driver inside CarEditActivity.
 * initViews first parses the cached car types, then reads the type and isHideFastAdd arguments,
 * and in edit mode fills the form from the activity's detail record through setData. modify checks
 * the fields in form order and stops at the first failure with a toast. When every check passes,
 * it copies the form into mDetailData through saveData and asks the activity to add or edit the
 * car. Each of the four picture views holds at most max pictures, which the photo callbacks
 * enforce before appending the compressed image paths.
 */
package com.quasanix.jiyun.view.fragment.carmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.CarDetailData;
import com.quasanix.jiyun.entity.PickerData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.quasanix.jiyun.view.fragment.base.TakePhotoBaseFragment;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;
import com.quasanix.jiyun.view.ui.textview.DecimalEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.model.TImage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UploadListener so that the add button of a picture view reaches uploadPic, which
 * starts picture selection for that view.
 */
public class CarEditFragment extends TakePhotoBaseFragment implements PicUploadFlexView.UploadListener {

    @Bind(R.id.et_carNum)
    CommonEditText etCarNum;
    @Bind(R.id.puf_carCardPath)
    PicUploadFlexView pufCarCardPath;
    @Bind(R.id.puf_driverCardPath)
    PicUploadFlexView pufDriverCardPath;
    @Bind(R.id.et_driverName)
    CommonEditText etDriverName;
    @Bind(R.id.et_driverTel)
    CommonEditText etDriverTel;
    @Bind(R.id.puf_corporateIdentity)
    PicUploadFlexView pufCorporateIdentity;
    @Bind(R.id.puf_corporateIdentity2)
    PicUploadFlexView pufCorporateIdentity2;
    @Bind(R.id.tv_carType)
    TextView tvCarType;
    @Bind(R.id.tv_addr)
    TextView tvAddr;
    @Bind(R.id.tv_add_type)
    TextView tvAddType;
    @Bind(R.id.et_driverCardNum)
    CommonEditText etDriverCardNum;
    @Bind(R.id.et_transitWeight)
    DecimalEditText etTransitWeight;
    /**
     * Pictures allowed per picture view. initViews applies it to all four views, and onTakePhoto
     * and onPicture refuse to add beyond it.
     */
    private int max = 1;

    private final int mSaveIntBit = 6;

    /**
     * Car and driver record that the form reads from (setData, setDriverData) and writes to
     * (saveData, saveDriverData). The save methods call it without a null check, so it must be set
     * before they run.
     */
    private CarDetailData.DataBean mDetailData;
    /**
     * Car types offered by the picker, in cached order. Each PickerData id is the numeric type
     * turned into a string.
     */
    private List<PickerData> pickerData = new ArrayList<>();
    private int mType;//车辆添加类型  11：添加  12：编辑

    /**
     * Maps a car type name to its id string, so setCarType can recover the id from a name stored
     * in the record.
     */
    private Map<String, String> carTypeMap = new HashMap<>();

    public CarEditFragment() {
    }

    /**
     * Builds the fragment with its arguments. initViews reads type to choose add or edit mode and
     * isHideFastAdd to hide the switch to fast add. The title is set directly and is also stored
     * under TITLE.
     */
    public static CarEditFragment newInstance(String title, int type, boolean isHideFastAdd) {
        CarEditFragment carEditFragment = new CarEditFragment();
        Bundle args = new Bundle();
        carEditFragment.setTitle(title);
        args.putString(TITLE, title);
        args.putInt("type", type);
        args.putBoolean("isHideFastAdd", isHideFastAdd);
        carEditFragment.setArguments(args);
        return carEditFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_car_edit;
    }

    @Override
    public void initViews() {
        AppViewUtils.setUploadListener(this, pufCarCardPath, pufDriverCardPath, pufCorporateIdentity, pufCorporateIdentity2);
        AppViewUtils.setMaxPic(new int[]{max, max, max, max}, pufCarCardPath, pufDriverCardPath, pufCorporateIdentity, pufCorporateIdentity2);

        pufCorporateIdentity.setAddViewBg(R.mipmap.pic_upload_id_front);
        pufCorporateIdentity2.setAddViewBg(R.mipmap.pic_upload_id_back);

        // Car types are cached as a JSON array of objects with a name and a numeric type. For
        // example, an object with name A and type 3 gives picker entry id "3" and the map entry A
        // to "3".
        String type = SharePreferenceUtil.getString(getContext(), Constants.JIYUN_CAR_TYPE);

        if (!TextUtils.isEmpty(type)) {
            try {
                JSONArray jsonArray = new JSONArray(type);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String name = jsonObject.getString("name");
                    int id = jsonObject.getInt("type");
                    pickerData.add(new PickerData(String.valueOf(id), name));
                    carTypeMap.put(name, String.valueOf(id));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The record is fetched before the mode branch because edit mode passes it straight to
        // setData, which also needs pickerData to be parsed already.
        if (getActivity() instanceof CarEditActivity) {
            mDetailData = ((CarEditActivity) getActivity()).getDetailData();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing type defaults to CAR_ADD. If there are no arguments at all, mType stays
            // 0, and modify() saves but calls neither addCar nor editCar.
            mType = bundle.getInt("type", CarEditActivity.CAR_ADD);
            boolean isHideFastAdd = bundle.getBoolean("isHideFastAdd", false);
            if (mType == CarEditActivity.CAR_ADD) {
                if (isHideFastAdd) {
                    tvAddType.setVisibility(View.GONE);
                } else {
                    tvAddType.setVisibility(View.VISIBLE);
                }
                // Add mode preselects the first car type, if any is cached. The tag holds its id,
                // which saveData stores as the car type.
                if (!pickerData.isEmpty()) {
                    tvCarType.setText(pickerData.get(0).getName());
                    tvCarType.setTag(pickerData.get(0).getId());
                }
            } else if (mType == CarEditActivity.CAR_EDIT) {
                // Edit mode never offers the switch to fast add.
                tvAddType.setVisibility(View.GONE);
                setData(mDetailData);
            }
        }

        //设置车牌号大写
        etCarNum.setEditFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String s = etCarNum.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                etCarNum.setText(s.toUpperCase());
            }
        });

        // Shows a typed lowercase x as X without changing the stored text, which is why saveData
        // replaces x with X itself.
        etDriverCardNum.setTransformationMethod(new ReplacementTransformationMethod() {
            @Override
            protected char[] getOriginal() {
                return new char[]{'x'};
            }

            @Override
            protected char[] getReplacement() {
                return new char[]{'X'};
            }
        });

        //整数部分最多6位
        etTransitWeight.addTextChangedListener(new TextWatcher() {
            // Position just past the last inserted character, set by onTextChanged.
            // afterTextChanged deletes the character before it.
            private int sStart = 0;

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                sStart = start + 1;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");//找出小数点下标
                if (posDot >= 0) {//如果有小数点
                    String s_integer = temp.substring(0, posDot);//获取小数点前部分
                    // Example: with 123456.5, typing 7 at position 6 gives start 6 and sStart 7,
                    // the integer part becomes 1234567, and delete(6, 7) removes the 7.
                    if (s_integer.length() > 6) {
                        s.delete(sStart - 1, sStart);
                    }
                } else {//如果没有小数点,判断 数字部分长度是否大于6
                    // Without a dot, the whole text counts as the integer part, so a seventh
                    // character is removed the same way.
                    if (s.length() > 6) {
                        s.delete(sStart - 1, sStart);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 初始化数据
     */
    public void setData(CarDetailData.DataBean dataBean) {
        // Edit-mode fill. dataBean must be non-null because each of its getters is called
        // directly.
        mDetailData = dataBean;
        AppViewUtils.setTextStr(etCarNum, mDetailData.getCarNum());
        // tvCarType shows the record's type as text, and setCarType then treats that text as a
        // name and puts the matching id in the tag, which saveData stores.
        AppViewUtils.setTextStr(tvCarType, mDetailData.getCarType());
        setCarType(mDetailData.getCarType());
        AppViewUtils.setTextStr(tvAddr, AppViewUtils.getStr(mDetailData.getProvince()) + AppViewUtils.getStr(mDetailData.getCity()) + AppViewUtils.getStr(mDetailData.getDistricts()));
        // The tag keeps province, city and district joined by commas, for example P,C,D, for
        // saveData to split back, while the visible text shows them run together.
        tvAddr.setTag(AppViewUtils.getStr(mDetailData.getProvince()) + "," + AppViewUtils.getStr(mDetailData.getCity()) + "," + AppViewUtils.getStr(mDetailData.getDistricts()));
        AppViewUtils.setTextStr(etTransitWeight, mDetailData.getTransitWeight());
        AppViewUtils.setTextStr(etDriverName, mDetailData.getDriverName());
        AppViewUtils.setTextStr(etDriverTel, mDetailData.getDriverTel());
        AppViewUtils.setTextStr(etDriverCardNum, mDetailData.getDriverCardNum());
        AppViewUtils.setPufView(pufCarCardPath, mDetailData.getCarCardPath());
        AppViewUtils.setPufView(pufDriverCardPath, mDetailData.getDriverCardPath());
        AppViewUtils.setPufView(pufCorporateIdentity, mDetailData.getCorporateIdentity());
        AppViewUtils.setPufView(pufCorporateIdentity2, mDetailData.getCorporateIdentity2());
    }

    private void setCarType(String carType) {
        if (TextUtils.isEmpty(carType)) {
            // An empty type falls back to the first cached type, if any.
            if (!pickerData.isEmpty()) {
                tvCarType.setText(pickerData.get(0).getName());
                tvCarType.setTag(pickerData.get(0).getId());
            }
            return;
        }
        // Looks up the id through carTypeMap using carType as a name.
        tvCarType.setTag(AppViewUtils.getStr(carTypeMap.get(carType)));
    }

    /**
     * 设置司机数据
     */
    public void setDriverData() {
        // Refills only the car number, driver name and phone, the same three fields that
        // saveDriverData keeps.
        AppViewUtils.setTextStr(etCarNum, mDetailData.getCarNum());
        AppViewUtils.setTextStr(etDriverName, mDetailData.getDriverName());
        AppViewUtils.setTextStr(etDriverTel, mDetailData.getDriverTel());
    }

    /**
     * 保存司机数据
     */
    public void saveDriverData() {
        mDetailData.setCarNum(AppViewUtils.getTextStr(etCarNum).toUpperCase());
        mDetailData.setDriverName(AppViewUtils.getTextStr(etDriverName));
        mDetailData.setDriverTel(AppViewUtils.getTextStr(etDriverTel));
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // modify calls this only after all checks pass. It reads each view into mDetailData, which
        // must already be set.
        mDetailData.setCarNum(AppViewUtils.getTextStr(etCarNum).toUpperCase());
        mDetailData.setCarType(AppViewUtils.getStr((String) tvCarType.getTag()));
        // String.split drops trailing empty parts, so a tag such as P,C, gives two parts and
        // clears all three address fields. Only a tag with exactly three parts is kept.
        String[] adds = ((String) tvAddr.getTag()).split(",");
        if (adds.length == 3) {
            mDetailData.setProvince(adds[0]);
            mDetailData.setCity(adds[1]);
            mDetailData.setDistricts(adds[2]);
        } else {
            mDetailData.setProvince("");
            mDetailData.setCity("");
            mDetailData.setDistricts("");
        }
        // A lone dot passes every check in modify, so it is stored as 0.00 instead.
        if (".".equals(AppViewUtils.getTextStr(etTransitWeight))) {
            mDetailData.setTransitWeight("0.00");
        } else {
            mDetailData.setTransitWeight(AppViewUtils.getTextStr(etTransitWeight));
        }
        mDetailData.setDriverName(AppViewUtils.getTextStr(etDriverName));
        mDetailData.setDriverTel(AppViewUtils.getTextStr(etDriverTel));
        mDetailData.setDriverCardNum(AppViewUtils.getTextStr(etDriverCardNum).replace("x", "X"));
        mDetailData.setCarCardPath(AppViewUtils.getPicPath(pufCarCardPath));
        mDetailData.setDriverCardPath(AppViewUtils.getPicPath(pufDriverCardPath));
        mDetailData.setCorporateIdentity(AppViewUtils.getPicPath(pufCorporateIdentity));
        mDetailData.setCorporateIdentity2(AppViewUtils.getPicPath(pufCorporateIdentity2));
    }

    public void modify() {
        // Each failed check shows a toast and returns, so nothing is saved unless all checks pass.
        // The car number must be non-empty and at most 8 characters long.
        if (AppViewUtils.tvIsEmpty(etCarNum) || etCarNum.getText().toString().length() > 8) {
            Tools.showToast(getContext(), "请输入正确车牌号");
            return;
        }

        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufCarCardPath))) {
            Tools.showToast(getContext(), "请上传车辆行驶证");
            return;
        }

        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufDriverCardPath))) {
            Tools.showToast(getContext(), "请上传司机驾驶证");
            return;
        }

        if (AppViewUtils.tvIsEmpty(tvCarType)) {
            Tools.showToast(getContext(), "请选择车辆类型");
            return;
        }

        if (AppViewUtils.tvIsEmpty(tvAddr)) {
            Tools.showToast(getContext(), "请选择车辆地址");
            return;
        }

        if (AppViewUtils.tvIsEmpty(etTransitWeight)) {
            Tools.showToast(getContext(), "额定载货量为空");
            return;
        }

        String weight = etTransitWeight.getText().toString();
        // Example: 1234567 has no dot and seven characters, so it is rejected. With a dot, the
        // text watcher already holds the integer part to six digits.
        if (weight.length() > 6 && weight.indexOf('.') < 0) {
            Tools.showToast(getContext(), "额定载货量过大");
            return;
        }

        int posDot = weight.indexOf('.');//找出小数点下标
        LogUtils.e("posDot:" + posDot);
        // weight.length() - posDot counts the dot plus the decimals, so more than 5 means over 4
        // decimals. 12.3456 gives 7 - 2 = 5 and passes, while 12.34567 gives 6 and fails. A
        // leading dot (posDot 0) is not checked here.
        if (posDot > 0//如果有小数点
                && (weight.length() - posDot > 5)) {//如果小数点位置之后超过4位
            Tools.showToast(getContext(), "额定载货量不超过4位小数");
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

        if (AppViewUtils.tvIsEmpty(etDriverCardNum)) {
            Tools.showToast(getContext(), "请输入身份证");
            return;
        }

        if (AppViewUtils.tvIsEmpty(etDriverCardNum)) {
            Tools.showToast(getContext(), "请输入身份证");
            return;
        }

        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufCorporateIdentity))) {
            Tools.showToast(getContext(), "请上传身份证正反面");
            return;
        }

        if (TextUtils.isEmpty(AppViewUtils.getPicPath(pufCorporateIdentity2))) {
            Tools.showToast(getContext(), "请上传身份证正反面");
            return;
        }

        // saveData runs before the activity call, so mDetailData already holds the form values
        // when mType selects addCar or editCar.
        saveData();
        if (getActivity() instanceof CarEditActivity) {
            CarEditActivity carEditActivity = (CarEditActivity) getActivity();
            if (mType == CarEditActivity.CAR_ADD) {
                carEditActivity.addCar();
            } else if (mType == CarEditActivity.CAR_EDIT) {
                carEditActivity.editCar();
            }
        }
    }

    @OnClick({R.id.tv_carType, R.id.tv_addr, R.id.tv_add_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_carType:
                // The popup offers pickerData for tvCarType, and saveData later reads the type id
                // from that view's tag.
                Tools.showPopListPickerData(getContext(), tvCarType, pickerData);
                break;
            case R.id.tv_addr:
                if (getActivity() instanceof CarEditActivity) {
                    CarEditActivity carEditActivity = (CarEditActivity) getActivity();
                    // The city popup uses the three option lists held by CarEditActivity, so
                    // outside that activity the click does nothing.
                    Tools.showPopCity(getContext(), tvAddr, carEditActivity.options1Items, carEditActivity.options2Items, carEditActivity.options3Items);
                }
                break;
            case R.id.tv_add_type:
                // The driver fields are saved before switching to CAR_FAST_ADD so the typed values
                // are kept in mDetailData.
                saveDriverData();
                if (getActivity() instanceof CarEditActivity) {
                    ((CarEditActivity) getActivity()).changeType(CarEditActivity.CAR_FAST_ADD);
                }
                break;
        }
    }

    @Override
    public void uploadPic(PicUploadFlexView v) {
        // Hands the tapped picture view to the base fragment's selPic. The photo callbacks below
        // receive a view that they cast back to PicUploadFlexView.
        selPic(v);
    }

    @Override
    protected void onTakePhoto(View v) {
        PicUploadFlexView pic = (PicUploadFlexView) v;
        // A view that already holds max pictures, one here, refuses a new photo and shows the
        // limit instead.
        if (pic.getData().size() >= max) {
            Tools.showToast(getContext(), "最多上传" + max + "张图片");
        } else {
            takePhoto.onPickFromCapture(getPicUri());
        }
    }

    @Override
    protected void onPicture(View v) {
        PicUploadFlexView pic = (PicUploadFlexView) v;
        if (pic.getData().size() >= max) {
            Tools.showToast(getContext(), "最多上传" + max + "张图片");
        } else {
            // Asks only for as many pictures as the view still has room for, max minus the current
            // count, which is 1 when the view is empty.
            takePhoto.onPickMultiple(max - pic.getData().size());
        }
    }

    @Override
    protected void onSuccess(View v, ArrayList<TImage> images) {
        // Adds each compressed path in the order returned, and a null list adds nothing.
        if (images != null) {
            PicUploadFlexView pic = (PicUploadFlexView) v;
            for (int i = 0; i < images.size(); i++) {
                LogUtils.e(images.get(i).getCompressPath());
                pic.addPic(images.get(i).getCompressPath());
            }
        }
    }
}
