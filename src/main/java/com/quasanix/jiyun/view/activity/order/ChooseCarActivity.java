/*
 * Lets the user pick cars for an order and returns the checked ones on the event bus. The order id
 * and the preselected car ids arrive as intent extras. The list is fetched from the server,
 * optionally filtered by a typed term, and shown through ChooseCarAdapter. Replies come back
 * through updateViewOKhttp under the key "order/chooseCar/v1". Adding a car opens CarEditActivity
 * with a return tag that matches addCar's subscriber tag, and addCar then reloads the unfiltered
 * list.
 */
package com.quasanix.jiyun.view.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.CarAddData;
import com.quasanix.jiyun.entity.CarsData;
import com.quasanix.jiyun.entity.ChooseCarData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.quasanix.jiyun.view.adapter.ChooseCarAdapter;
import com.quasanix.jiyun.view.ui.MyDividerItemDecoration;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description: 选择车辆的界面
 */
public class ChooseCarActivity extends BaseActivity {

    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.rl_titleBar)
    RelativeLayout rlTitleBar;
    @Bind(R.id.et_car)
    CommonEditText etCar;
    @Bind(R.id.rv_content)
    RecyclerView rvContent;
    @Bind(R.id.tv_add)
    TextView tvAdd;

    private ChooseCarAdapter mAdapter;

    private long mOrderId;  // 订单ID

    private ArrayList<String> carIds;
    /**
     * Set from outside through setIsRefresh. When true, the next onResume clears the search box
     * and reloads the full list, then resets the flag so the reload happens once.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_choose_car);
        ButterKnife.bind(this);
        setHeadGone();

        initView();
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            etCar.setText("");
            etCar.clearFocus();
            getChooseCar("");
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initView() {
        mOrderId = getIntent().getLongExtra("id", -1);
        carIds = getIntent().getStringArrayListExtra("carIds");

        // Only the keyboard search action is handled, and it is always reported as consumed. A
        // blank or whitespace-only term sends no request. Other actions fall through to default
        // handling.
        etCar.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String car = etCar.getText().toString().trim();
                if (!TextUtils.isEmpty(car)) {
                    LogUtils.e(car);
                    getChooseCar(car);
                }
                return true;
            }
            return false;
        });

        mAdapter = new ChooseCarAdapter(R.layout.item_choose_car, carIds);
        rvContent.addItemDecoration(new MyDividerItemDecoration(this, MyDividerItemDecoration.VERTICAL));
        rvContent.setAdapter(mAdapter);

        getChooseCar("");
    }

    /**
     * 获取可接选中的车辆列表
     *
     * @param car
     */
    private void getChooseCar(String car) {
        String url = RequestUrl.getInstance(this).getUrl_orderChooseCar(this, String.valueOf(mOrderId), car);
        LogUtils.e(url);
        // The request is tagged with this activity. Its reply reaches updateViewOKhttp under the
        // same key passed here.
        OkGo.<ChooseCarData>get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialog(ChooseCarData.class, "order/chooseCar/v1"));
    }

    /**
     * isFirst picks the empty-state text and image. True means the very first reply was empty, so
     * the no-car message is shown; later empty replies show the empty-search message instead. Both
     * variants offer the same add-car action as tv_add.
     */
    private View getEmptyView(boolean isFirst) {
        String str;
        int imgRes;
        if (isFirst) {
            str = "你还未设置车辆";
            imgRes = R.mipmap.order_list_empty;
        } else {
            str = "搜索结果为空";
            imgRes = R.mipmap.order_search_result;
        }

        return Tools.getEmptyView(ChooseCarActivity.this, imgRes, str, "添加车辆", view -> {
                    Intent intent = new Intent(ChooseCarActivity.this, CarEditActivity.class);
                    intent.putExtra("type", CarEditActivity.CAR_ADD);
                    intent.putExtra("returnTag", "ChooseCarActivity_addCar");
                    startActivity(intent);
                }
        );
    }

    /**
     * True until the first list reply arrives. It is cleared after any reply, empty or not.
     */
    private boolean isFirst = true;

    @Override
    public void updateViewOKhttp(BaseData data, String what) {
        switch (what) {
            case "order/chooseCar/v1":
                ChooseCarData chooseCarData = (ChooseCarData) data;
                // A missing data block and an empty car list are handled the same way: the adapter
                // is cleared and an empty view is shown.
                if (chooseCarData.getData() == null || Tools.isEmptyList(chooseCarData.getData().getCars())) {
                    mAdapter.setNewData(null);
                    mAdapter.setEmptyView(getEmptyView(isFirst));
                } else {
                    mAdapter.setNewData(chooseCarData.getData().getCars());
                }
                isFirst = false;
                break;
        }
    }

    @OnClick({R.id.tv_complete, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                // Collects every car whose check flag is set. The list is posted even when it is
                // empty, and then the screen closes.
                ArrayList<CarsData> list = new ArrayList<>();
                for (CarsData datum : mAdapter.getData()) {
                    if (datum.isCheck()) {
                        list.add(datum);
                    }
                }
                EventBus.getDefault().post(list, "OrderDetailActivity_chooseCars");
                this.finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(ChooseCarActivity.this, CarEditActivity.class);
                intent.putExtra("type", CarEditActivity.CAR_ADD);
                intent.putExtra("returnTag", "ChooseCarActivity_addCar");
                startActivity(intent);
                break;
        }
    }

    @Subscriber(tag = "ChooseCarActivity_addCar")
    private void addCar(CarAddData carAddData) {
        LogUtils.e("ChooseCarActivity_addCar");
        etCar.setText("");
        etCar.clearFocus();
        ArrayList<String> list = mAdapter.getCarIdTempList();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(String.valueOf(carAddData.getData().getId()));
        mAdapter.setCarIdTempList(list);
        getChooseCar("");
    }
}
