/*
 * Shows the bills awaiting settlement with total price, total weight and bill count, optionally
 * filtered by an order code typed into the search box. A search action or pull-to-refresh calls
 * getData, which requests the settle list for the current orderCode. The response comes back
 * through updateViewOKhttp under the tag "settle/list/v1", which fills the totals and the adapter,
 * and updateViewResult under the same tag ends the refresh animation. The cancel row, visible only
 * while the search box has focus, calls initData to clear the code and reload the unfiltered list.
 * orderCode is the state shared by the search, refresh and display paths.
 */
package com.quasanix.jiyun.view.activity.bill;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.WaitBillData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.adapter.WaitBillPageAdapter;
import com.quasanix.jiyun.view.ui.textview.CommonEditText;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 说明：待对账单
 */
public class WaitBillActivity extends BaseActivity {

    @Bind(R.id.rv_content)
    RecyclerView rvContent;
    @Bind(R.id.srl_content)
    SmartRefreshLayout srlContent;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_total_weight)
    TextView tvTotalWeight;
    @Bind(R.id.tv_bill_count)
    TextView tvBillCount;
    @Bind(R.id.et_search)
    CommonEditText etSearch;
    @Bind(R.id.ll_cancle)
    LinearLayout llCancle;
    WaitBillPageAdapter waitBillPageAdapter;
    /**
     * An empty string means no filter; it also decides which empty view appears when the list
     * comes back empty.
     */
    String orderCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_wait_bill_list, "待对账运单");
        ButterKnife.bind(this);
    }

    @Override
    public void initChildViews() {
        etSearch.setEditFocusChangeListener(new CommonEditText.EditFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llCancle.setVisibility(View.VISIBLE);
                } else {
                    llCancle.setVisibility(View.GONE);
                }
            }
        });
        // The adapter starts with no data; each response replaces its whole list through
        // setNewData.
        waitBillPageAdapter = new WaitBillPageAdapter(mContext, null);
        rvContent.setAdapter(waitBillPageAdapter);
        // Only the IME search action is consumed; a blank or whitespace-only entry is swallowed
        // without a request, so the previous filter stays in effect.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String str = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    LogUtils.e(str);
                    orderCode = str;
                    getData();
                }
                return true;
            }
            return false;
        });
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reuses the current orderCode, so pulling down while a search is active
                // reloads the filtered results.
                getData();
            }
        });
        // Load-more is off because the request carries only orderCode and each response replaces
        // the full list rather than appending to it.
        srlContent.setEnableLoadMore(false);
    }


    @Override
    public void initData() {
        // Resets the search UI before loading: the keyboard and cancel row are hidden, focus and
        // text are cleared, and orderCode is emptied so getData fetches the unfiltered list.
        Tools.hideSoftInput(mContext);
        llCancle.setVisibility(View.GONE);
        etSearch.clearFocus();
        pageNo = 1;
        orderCode = "";
        etSearch.setText("");
        getData();
    }

    private void getData() {
        Tools.hideSoftInput(mContext);
        String url = RequestUrl.getInstance(mContext).getUrl_settleList(mContext, orderCode);
        LogUtils.e(url);
        // The string tag given to the callback is what updateViewOKhttp and updateViewResult
        // switch on; the activity tag on the request lets it be matched by owner.
        OkGo.get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialogShowError(WaitBillData.class, "settle/list/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData baseData, String tagflag) {
        switch (tagflag) {
            case "settle/list/v1":
                WaitBillData waitBillData = (WaitBillData) baseData;
                tvTotalPrice.setText(waitBillData.getData().getTotalPrice());
                tvTotalWeight.setText(waitBillData.getData().getTotalWeight());
                // Appending "" turns the count into a String; passing a bare int to setText would
                // be read as a string resource id.
                tvBillCount.setText(waitBillData.getData().getTotalCount() + "");
                if (!Tools.isEmptyList(waitBillData.getData().getOrderList())) {
                    waitBillPageAdapter.setNewData(waitBillData.getData().getOrderList());
                } else {
                    // With a non-empty orderCode, an empty result means the search matched
                    // nothing, so the search-specific empty view is used; otherwise the plain
                    // empty view is shown.
                    if (!TextUtils.isEmpty(orderCode)) {
                        Tools.hideSoftInput(mContext);
                        waitBillPageAdapter.setNewData(null);
                        waitBillPageAdapter.setEmptyView(Tools.getSearchEmptyView(mContext));
                    } else {
                        waitBillPageAdapter.setNewData(null);
                        waitBillPageAdapter.setEmptyView(Tools.getEmptyView(mContext));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateViewResult(String tagflag) {
        switch (tagflag) {
            case "settle/list/v1":
                // Ends the pull-to-refresh animation for the settle list request.
                stopLoad(srlContent);
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.ll_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cancle:
                // Tapping cancel returns to the unfiltered list through initData.
                initData();
                break;
            default:
                break;
        }
    }
}
