/*
 * Shows a paged list of cars with pull-to-refresh and load-more, optionally filtered to cars in
 * transport by a toggle. getCarList builds a request from the filter flag and the paging counters
 * inherited from BaseFragment and sends it through OkGo with the flag "car/carList/v1".
 * updateViewOKhttp receives the parsed result, replacing the list on page 1 and appending on later
 * pages, and updateViewResult stops the refresh or load animation. Refresh, the toggle and
 * showCarList each reset to page 1 before requesting.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.CarListData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.adapter.CarManagerAdapter;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarManagerFragment extends BaseFragment {

    @Bind(R.id.tv_check_transport)
    TextView tvCheckTransport;
    @Bind(R.id.view_check_transport)
    View viewCheckTransport;
    @Bind(R.id.rv_content)
    RecyclerView rvContent;
    @Bind(R.id.srl_content)
    SmartRefreshLayout srlContent;
    /**
     * Held only between onAttach and onDetach; initViews, getEmptyView and getCarList use it, so
     * they rely on the fragment being attached.
     */
    private Context context;
    private CarManagerAdapter mAdapter;
    /**
     * Check and uncheck icons for the right side of the toggle; their bounds are set to the
     * intrinsic size once in initViews before use.
     */
    private Drawable mYesDrawable;
    private Drawable mNoDrawable;
    /**
     * Filter flag; true asks for cars in transport only and is sent as "1", false is sent as "0".
     */
    private boolean isTransport;

    public static CarManagerFragment newInstance(String titleName) {
        CarManagerFragment fragment = new CarManagerFragment();
        Bundle bundle = new Bundle();
        fragment.setTitle(titleName);
        bundle.putString(TITLE, titleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home_car_manager;
    }

    @Override
    public void initViews() {
        mYesDrawable = ContextCompat.getDrawable(context, R.mipmap.check);
        if (mYesDrawable != null) {
            mYesDrawable.setBounds(0, 0, mYesDrawable.getIntrinsicWidth(), mYesDrawable.getIntrinsicHeight());
        }
        mNoDrawable = ContextCompat.getDrawable(context, R.mipmap.uncheck);
        if (mNoDrawable != null) {
            mNoDrawable.setBounds(0, 0, mNoDrawable.getIntrinsicWidth(), mNoDrawable.getIntrinsicHeight());
        }

        mAdapter = new CarManagerAdapter(R.layout.item_fragment_home_car_manager);
        //绑定adapter
        rvContent.setAdapter(mAdapter);

        srlContent.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            getCarList();
        });
        srlContent.setOnLoadMoreListener(refreshLayout -> {
            // Load-more only advances when a later page exists; with pageNo 3 of pageCount 3 it
            // shows the no-more toast and stops the loading animation here, since no request is
            // sent.
            if (pageNo < pageCount) {
                pageNo += 1;
                getCarList();
            } else {
                Tools.showToast(getActivity(), "暂无更多数据");
                stopLoad(srlContent);
            }
        });
    }

    @Override
    public void initData() {
        getCarList();
    }

    private View getEmptyView() {
        if (isTransport) {
            return Tools.getEmptyView(context, R.mipmap.order_search_result, "无运输中车辆信息", "", null);
        } else {
            return Tools.getEmptyView(context, R.mipmap.order_search_result, "无车辆信息", "", null);
        }
    }

    public void getCarList() {
        String isTrans = "0";
        if (isTransport) {
            isTrans = "1";
        }
        // Page number and page size are sent as strings along with the filter flag.
        String url = RequestUrl.getInstance(context).getUrl_carList(context, isTrans, pageNo + "", pageSize + "");
        LogUtils.e(url);
        // The flag string passed here is what updateViewOKhttp and updateViewResult switch on.
        OkGo.get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialog(CarListData.class, "car/carList/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData data, String flag) {
        switch (flag) {
            case "car/carList/v1":
                CarListData carListData = (CarListData) data;
                // Records which page the result belongs to; pageCount is parsed from a string, so
                // a non-numeric value throws NumberFormatException.
                loadedPageNo = pageNo;
                pageCount = Integer.parseInt(carListData.getData().getPageCount());
                if (pageNo == 1) {
                    // On page 1 a non-empty list replaces the data and shows the toggle; an empty
                    // list clears it and shows an empty view, keeping the toggle visible only in
                    // transport mode so the filter can still be switched off.
                    if (!Tools.isEmptyList(carListData.getData().getCarList())) {
                        mAdapter.setNewData(carListData.getData().getCarList());
                        tvCheckTransport.setVisibility(View.VISIBLE);
                        viewCheckTransport.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(getEmptyView());
                        if (isTransport) {
                            tvCheckTransport.setVisibility(View.VISIBLE);
                            viewCheckTransport.setVisibility(View.VISIBLE);
                        } else {
                            tvCheckTransport.setVisibility(View.GONE);
                            viewCheckTransport.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Later pages append; an empty later page only shows a toast and leaves
                    // existing rows in place.
                    if (!Tools.isEmptyList(carListData.getData().getCarList())) {
                        mAdapter.addData(carListData.getData().getCarList());
                    } else {
                        Tools.showToast(getActivity(), "暂无更多数据");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateViewResult(String flag) {
        switch (flag) {
            case "car/carList/v1":
                // Ends the refresh or load-more animation for list requests.
                stopLoad(srlContent);
                break;
        }
    }

    @OnClick(R.id.tv_check_transport)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_check_transport:
                // Each tap flips the filter, swaps the icon, and reloads from the first page.
                isTransport = !isTransport;
                if (isTransport) {
                    AppViewUtils.setTvDrawableRight(tvCheckTransport, mYesDrawable);
                } else {
                    AppViewUtils.setTvDrawableRight(tvCheckTransport, mNoDrawable);
                }
                pageNo = 1;
                getCarList();
                break;
        }
    }

    /**
     * Sets the filter to a given value instead of flipping it; uses the icons and toggle prepared
     * in initViews, then reloads from page 1.
     */
    public void showCarList(boolean isTransport) {
        this.isTransport = isTransport;
        if (this.isTransport) {
            AppViewUtils.setTvDrawableRight(tvCheckTransport, mYesDrawable);
        } else {
            AppViewUtils.setTvDrawableRight(tvCheckTransport, mNoDrawable);
        }
        pageNo = 1;
        getCarList();
    }
}
