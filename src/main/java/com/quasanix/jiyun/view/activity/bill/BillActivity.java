/*
 * Shows the list of settlement bills for the type passed in the intent, with an optional month
 * filter. initChildViews reads the extras and sets up the adapter and pull-to-refresh. initData,
 * each refresh and each month pick all go through getData, which requests "settle/settleList/v1".
 * BaseActivity then calls updateViewOKhttp with the parsed data and updateViewResult to stop the
 * refresh animation.
 */
package com.quasanix.jiyun.view.activity.bill;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.BillData;
import com.quasanix.jiyun.utils.DateUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.adapter.BillPageAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;

/**
 * 账单列表
 * */
public class BillActivity extends BaseActivity {
    @Bind(R.id.rv_content)
    RecyclerView rvContent;
    @Bind(R.id.srl_content)
    SmartRefreshLayout srlContent;

    BillPageAdapter billPageAdapter;
    String title="";
    /**
     * These defaults are overwritten in initChildViews, and getStringExtra yields null when an
     * extra is missing.
     */
    String type="0";
    /**
     * Empty means no month filter; after a pick it holds a "yyyy/MM" value.
     */
    String dateStr="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_bill_list);
        ButterKnife.bind(this);
    }

    @Override
    public void initChildViews() {
        title=getIntent().getStringExtra("title");
        type=getIntent().getStringExtra("type");
        setTitle(title);
        setRightTitle("选择日期");
        billPageAdapter = new BillPageAdapter(mContext,null);
        rvContent.setAdapter(billPageAdapter);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Pull-to-refresh clears the month filter, so refreshing always reloads the
                // unfiltered list.
                dateStr="";
                getData();
            }
        });
        // The whole list arrives in one request, so only pull-to-refresh is enabled.
        srlContent.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        getData();
    }

    /*==============网络加载===============*/
    private void getData() {
        String url = RequestUrl.getInstance(mContext).getUrl_settleList(mContext,type,dateStr);
        LogUtils.e(url);
        OkGo.<BillData>get(url).tag(this).execute(getCallbackCustomDataShowError(BillData.class, "settle/settleList/v1"));
    }


    /*==============选择时间===============*/
    @Override
    public void rightClick() {//选择时间
        // The current dateStr is passed to the picker, presumably to preselect it.
        Tools.showPopDateDay(mContext, dateStr, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year and month are kept, so any day picked in the same month gives the same
                // filter.
                dateStr= DateUtils.formatDateToStr(date, "yyyy/MM");
                pageNo=1;
                getData();
            }
        });
    }

    @Override
    public void updateViewOKhttp(BaseData baseData, String code) {
        switch (code) {
            case "settle/settleList/v1"://账单列表
                BillData billData=(BillData)baseData;
                // An empty list clears the adapter and shows the shared empty view in place of
                // stale rows.
                if (!Tools.isEmptyList(billData.getData().getSettleList())) {
                    billPageAdapter.setNewData(billData.getData().getSettleList());
                }else {
                    billPageAdapter.setNewData(null);
                    billPageAdapter.setEmptyView(Tools.getEmptyView(mContext));
                }
                break;
        }
    }

    @Override
    public void updateViewResult(String code) {
        switch (code) {
            case "settle/settleList/v1":
                // The refresh animation is stopped on this code whatever the request's outcome,
                // because updateViewOKhttp handles only the data.
                stopLoad(srlContent);
                break;
        }
    }
}
