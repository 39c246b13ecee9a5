/*
 * Shows one paged list of orders for the type passed in the arguments. initData and
 * pull-to-refresh start at page 1, and load-more steps pageNo up while it is below pageCount. Each
 * of these paths calls getData, which sends a GET whose response comes back through
 * updateViewOKhttp under the tag "order/orderList/v1". That callback replaces the list for page 1
 * and appends rows for later pages. updateViewResult then ends the refresh or load animation for
 * the same tag. pageNo, pageSize and pageCount are inherited paging state shared by all these
 * methods.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.OrderData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.adapter.OrderPageAdapter;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.simple.eventbus.EventBus;

public class WayBillOrderFragment extends BaseFragment {
    @Bind(R.id.srl_content)
    SmartRefreshLayout srlContent;

    /**
     * The type is stored under the "type" key, which initViews reads back to choose which orders
     * the list requests.
     */
    public static WayBillOrderFragment newInstance(String titleName, String type) {
        WayBillOrderFragment fragment = new WayBillOrderFragment();
        Bundle args = new Bundle();
        fragment.setTitle(titleName);
        //通过bundle传递数据
        args.putString(TITLE, titleName);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.rv_content)
    RecyclerView rvContent;
    String type = "9";
    OrderPageAdapter orderPageAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.common_list;
    }

    @Override
    public void initViews() {
        LogUtils.e("initViews");
        type = getArguments().getString("type");
        orderPageAdapter = new OrderPageAdapter(getActivity(), null);
        rvContent.setAdapter(orderPageAdapter);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting pageNo first makes the response replace the list instead of appending
                // to it. The posted event lets other subscribers to "WayBillOrderFragmentRefresh"
                // refresh as well.
                pageNo = 1;
                getData();
                EventBus.getDefault().post("", "WayBillOrderFragmentRefresh");
            }
        });
        srlContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With pageCount 3, pages 1 and 2 request the next page. On page 3 no request is
                // sent, so stopLoad is called here because no response will arrive to end the
                // animation.
                if (pageNo < pageCount) {
                    pageNo++;
                    getData();
                } else {
                    Tools.showToast(getActivity(), "暂无更多数据");
                    stopLoad(srlContent);
                }
            }
        });
    }

    @Override
    public void initData() {
        LogUtils.e("initData");
        pageNo = 1;
        getData();
    }

    private void getData() {
        String path = RequestUrl.getInstance(getActivity()).getUrl_orderList(getActivity()
                , "" + pageNo, "" + pageSize, "", type);
        LogUtils.e(path);
        OkGo.get(path).tag(this)
                .execute(getCallbackCustomDataNoDialog(OrderData.class, "order/orderList/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData data, String tag) {
        switch (tag) {
            case "order/orderList/v1":
                OrderData orderData = (OrderData) data;
                // pageCount must be a decimal string, since Integer.parseInt throws on anything
                // else; it sets the limit that the load-more listener checks.
                loadedPageNo = pageNo;
                pageCount = Integer.parseInt(orderData.getData().getPageCount());
                // Page 1 replaces the rows, or clears them and shows the empty view when the
                // returned list is empty.
                if (pageNo == 1) {
                    if (!Tools.isEmptyList(orderData.getData().getOrderList())) {
                        orderPageAdapter.setNewData(orderData.getData().getOrderList());
                    } else {
                        orderPageAdapter.setNewData(null);
                        orderPageAdapter.setEmptyView(Tools.getEmptyView(getActivity()));
                    }
                } else {
                    // An empty later page only shows a toast, leaving pageNo advanced and the
                    // existing rows in place.
                    if (!Tools.isEmptyList(orderData.getData().getOrderList())) {
                        orderPageAdapter.addData(orderData.getData().getOrderList());
                    } else {
                        Tools.showToast(getActivity(), "暂无更多数据");
                    }
                }
                break;
        }
    }

    @Override
    public void updateViewResult(String tag) {
        switch (tag) {
            case "order/orderList/v1":
                stopLoad(srlContent);
                break;
        }
    }
}
