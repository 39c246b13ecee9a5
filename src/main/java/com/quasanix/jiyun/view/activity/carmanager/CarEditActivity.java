/*
 * Runs the add, edit and quick-add car screens in one activity. It picks a fragment from the
 * "type" intent extra and swaps fragments inside a single container. addCar, fastAddCar and
 * editCar each send the shared mDetailData bean to the server as JSON. Replies come back through
 * updateViewOKhttp, keyed by a request tag. In edit mode with an id, initData first fetches the
 * car detail and pushes it into the edit fragment, and changeType can switch between full and
 * quick add while the screen is open.
 */
package com.quasanix.jiyun.view.activity.carmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.CarAddData;
import com.quasanix.jiyun.entity.CarDetailData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.quasanix.jiyun.view.fragment.carmanager.CarEditFragment;
import com.quasanix.jiyun.view.fragment.carmanager.CarFastAddFragment;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CarEditActivity extends BaseActivity {

    /**
     * Values of the "type" extra and of mCurrentType; they choose the fragment, the titles and
     * which submit action the right title button runs.
     */
    public static final int CAR_ADD = 11;
    public static final int CAR_EDIT = 12;
    public static final int CAR_FAST_ADD = 13;

    private int mCurrentType = CAR_ADD;
    /**
     * Stays -1 when no "id" extra is given, and initData fetches detail only when it differs from
     * -1 in edit mode.
     */
    private long mId;

    /**
     * Shared bean that addCar, fastAddCar and editCar serialize. initChildViews replaces a missing
     * "data" extra with an empty bean, and a detail reply replaces the whole bean.
     */
    private CarDetailData.DataBean mDetailData;

    private CarFastAddFragment carFastAddFragment;
    private CarEditFragment carEditFragment;

    private BaseFragment mCurrentFragment;

    /**
     * Passed unchanged to CarEditFragment.newInstance.
     */
    private boolean isHideFastAdd;

    /**
     * When non-empty, a successful add posts its result on EventBus under this tag instead of
     * opening the detail screen.
     */
    private String returnTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildViewLoading(R.layout.activity_car_edit, "新增车辆");
        ButterKnife.bind(this);
    }

    @Override
    public void initChildViews() {
        Intent intent = getIntent();
        // With no "type" extra the screen opens in CAR_ADD mode.
        mCurrentType = intent.getIntExtra("type", CAR_ADD);
        mId = intent.getLongExtra("id", -1);
        isHideFastAdd = intent.getBooleanExtra("isHideFastAdd", false);
        mDetailData = (CarDetailData.DataBean) intent.getSerializableExtra("data");
        returnTag = intent.getStringExtra("returnTag");
        if (mDetailData == null){
            mDetailData = new CarDetailData.DataBean();
        }
        // Runs after all extras are read, because showFragment depends on mCurrentType and
        // isHideFastAdd.
        initView();
    }

    @Override
    public void initData() {
        LogUtils.e("id:" + mId);
        // Only an edit with a real id waits on a network request; every other case shows the main
        // layout at once.
        if (mCurrentType == CAR_EDIT && mId != -1) {
            getCarDetail();
        } else {
            showMainLayout();
        }
    }

    private void initView() {
        // mCurrentType is read at click time, so after changeType the button submits through the
        // newly chosen fragment; CAR_ADD and CAR_EDIT both go to the edit fragment's modify.
        setRightTitle("提交", view -> {
            switch (mCurrentType) {
                case CAR_ADD:
                case CAR_EDIT:
                    if (carEditFragment != null) {
                        carEditFragment.modify();
                    }
                    break;
                case CAR_FAST_ADD:
                    if (carFastAddFragment != null) {
                        carFastAddFragment.submit();
                    }
                    break;
                default:
                    break;
            }
        });
        loadCityData();
        showFragment();
    }

    public CarDetailData.DataBean getDetailData() {
        return mDetailData;
    }

    public void addCar() {
        String url = RequestUrl.getInstance(this).getUrl_carAdd(this);
        LogUtils.e(url);
        String addCarData = new Gson().toJson(mDetailData);
        LogUtils.e("addCarData:" + addCarData);
        // tag(this) ties the request to this activity, while the string given to the callback is
        // the key that updateViewOKhttp switches on.
        OkGo.<CarAddData>post(url).upJson(addCarData).tag(this)
                .execute(getCallbackCustomData(CarAddData.class, "car/addCar/v1"));
    }

    public void fastAddCar() {
        String url = RequestUrl.getInstance(this).getUrl_carFastAdd(this);
        LogUtils.e(url);
        // Quick add sends only three fields of the shared bean, as a JSON object with keys carNum,
        // driverName and driverTel.
        Map<String, String> fastAddData = new HashMap<>();
        fastAddData.put("carNum", mDetailData.getCarNum());
        fastAddData.put("driverName", mDetailData.getDriverName());
        fastAddData.put("driverTel", mDetailData.getDriverTel());
        String fastAddCarData = new Gson().toJson(fastAddData);
        LogUtils.e("fastAddCarData:" + fastAddCarData);
        OkGo.<CarAddData>post(url).upJson(fastAddCarData).tag(this)
                .execute(getCallbackCustomData(CarAddData.class, "car/fastAddCar/v1"));
    }

    public void editCar() {
        String url = RequestUrl.getInstance(this).getUrl_carEdit(this);
        LogUtils.e(url);
        String editCarData = new Gson().toJson(mDetailData);
        LogUtils.e("editCarData:" + editCarData);
        OkGo.<BaseData>post(url).upJson(editCarData).tag(this)
                .execute(getCallbackCustomData(BaseData.class, "car/editCar/v1"));
    }

    private void getCarDetail() {
        String url = RequestUrl.getInstance(this).getUrl_carDetail(this, String.valueOf(mId));
        LogUtils.e(url);
        OkGo.<CarDetailData>get(url).tag(this)
                .execute(getCallbackCustomDataNoDialogShowError(CarDetailData.class, "car/carDetail/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData data, String tag) {
        // Switches on the request tag given when each request was made; unlisted tags are ignored.
        switch (tag) {
            case "car/addCar/v1":
            case "car/fastAddCar/v1":
                CarAddData carAddData = (CarAddData) data;
                if (!TextUtils.isEmpty(returnTag)){
                    // With returnTag set, the added car goes to subscribers of that tag and the
                    // activity just finishes, so no detail screen opens.
                    EventBus.getDefault().post(carAddData, returnTag);
                }else {
                    Intent intent = new Intent(this, CarDetailActivity.class);
                    // The new car's id comes from the response body, not from mId.
                    intent.putExtra("id",carAddData.getData().getId());
                    startActivity(intent);
                }
                finish();
                break;
            case "car/editCar/v1":
                finish();
                break;
            case "car/carDetail/v1":
                // Replaces the shared bean with server data, so a later editCar posts what was
                // loaded. If the edit fragment already exists, it is refreshed with that data.
                mDetailData = ((CarDetailData) data).getData();
                if (carEditFragment != null) {
                    carEditFragment.setData(mDetailData);
                }
                break;
        }
    }

    private void showFragment() {
        // Each fragment is created once and reused. CAR_ADD and CAR_EDIT share one
        // carEditFragment, so its newInstance title and type come from whichever mode created it
        // first.
        switch (mCurrentType) {
            case CAR_ADD:
                if (carEditFragment == null) {
                    carEditFragment = CarEditFragment.newInstance("新增车辆", CAR_ADD, isHideFastAdd);
                }
                setTitle("新增车辆");
                setRightTitle("提交");
                setLeftImg(-1);
                mCurrentFragment = carEditFragment;
                break;
            case CAR_EDIT:
                if (carEditFragment == null) {
                    carEditFragment = CarEditFragment.newInstance("编辑车辆", CAR_EDIT, isHideFastAdd);
                }
                setTitle("编辑车辆");
                setRightTitle("保存");
                setLeftText("取消");
                mCurrentFragment = carEditFragment;
                break;
            case CAR_FAST_ADD:
                if (carFastAddFragment == null) {
                    carFastAddFragment = CarFastAddFragment.newInstance("新增车辆");
                }
                setTitle("新增车辆");
                setRightTitle("提交");
                setLeftImg(-1);
                mCurrentFragment = carFastAddFragment;
                break;
            default:
                break;
        }
        switchFragment(mCurrentFragment);
    }

    private void switchFragment(BaseFragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every other created fragment is hidden, so only the target is visible in fl_container.
        // The target is added on first display and only shown afterwards, which keeps it from
        // being added twice.
        if (carEditFragment != null && !targetFragment.equals(carEditFragment)) {
            transaction.hide(carEditFragment);
        }
        if (carFastAddFragment != null && !targetFragment.equals(carFastAddFragment)) {
            transaction.hide(carFastAddFragment);
        }
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.fl_container, targetFragment).commit();
        } else {
            transaction.show(targetFragment).commit();
        }
    }

    public void changeType(int currentType) {
        // The driver refresh only reaches a fragment that already exists. A fragment first created
        // by the showFragment call below is not refreshed here, and types other than these two
        // skip the refresh.
        mCurrentType = currentType;
        switch (mCurrentType){
            case CAR_FAST_ADD:
                if (mDetailData != null && carFastAddFragment != null){
                    carFastAddFragment.setDriverData();
                }
                break;
            case CAR_ADD:
                if (mDetailData != null && carEditFragment != null){
                    carEditFragment.setDriverData();
                }
                break;
        }
        showFragment();
    }
}
