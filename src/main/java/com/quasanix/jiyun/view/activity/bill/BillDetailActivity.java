/*
 * Loads one settlement by the id passed in the intent, fills the summary text views and item list,
 * and offers a contract download when a contract path is present. onCreate sets the layout with a
 * loading state, initChildViews reads the id and attaches the adapter, and initData requests
 * "settle/settleDetail/v1". updateViewOKhttp hands the parsed response to setData, which stores
 * dataEntity and shows the right-title action that rightClick uses for the download.
 */
package com.quasanix.jiyun.view.activity.bill;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.BillDetailData;
import com.quasanix.jiyun.okhttp.DownLoadFileCallback;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.adapter.BillDetailPageAdapter;
import com.lzy.okgo.OkGo;

/**
 * 账单详情
 */
public class BillDetailActivity extends BaseActivity {
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_total_weight)
    TextView tvTotalWeight;
    @Bind(R.id.tv_transport_price)
    TextView tvTransportPrice;
    @Bind(R.id.tv_advance_price)
    TextView tvAdvancePrice;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_createTime)
    TextView tvCreateTime;
    @Bind(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Taken from the intent and sent to the detail request as a decimal string.
     */
    long id;
    BillDetailPageAdapter billDetailPageAdapter;
    /**
     * This stays null until a response with data arrives; rightClick relies on that to do nothing
     * before then.
     */
    BillDetailData.DataEntity dataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildViewLoading(R.layout.activity_bill_detail, "账单详情");
        ButterKnife.bind(this);
    }

    @Override
    public void initChildViews() {
        // A missing extra gives 0, which is still requested as "0".
        id = getIntent().getLongExtra("id", 0);
        billDetailPageAdapter = new BillDetailPageAdapter(mContext, null);
        rvContent.setAdapter(billDetailPageAdapter);
    }

    @Override
    public void rightClick() {
        // Nothing happens before the data has loaded or when the settlement has no contract path.
        if(dataEntity!=null&&!TextUtils.isEmpty(dataEntity.getContractPath())){
            // The download goes to Tools.getDownloadDir() under the settle code followed by the
            // suffix that Tools.getFileSuffix takes from the contract path.
            OkGo.get(dataEntity.getContractPath()).tag(this)
                    .execute(new DownLoadFileCallback(mContext, Tools.getDownloadDir(), dataEntity.getSettleCode()+Tools.getFileSuffix(dataEntity.getContractPath())));
        }
    }

    @Override
    public void initData() {
        getData();
    }

    /*==============网络加载===============*/
    private void getData() {
        String url = RequestUrl.getInstance(mContext).getUrl_settleDetail(mContext, id + "");
        LogUtils.e(url);
        OkGo.<BillDetailData>get(url).tag(this).execute(getCallbackCustomDataShowError(BillDetailData.class, "settle/settleDetail/v1"));
    }

    public void setData(BillDetailData billData) {
        // With null data a toast is shown and the views and dataEntity keep their previous
        // contents.
        if (billData.getData() == null) {
            Tools.showToast(mContext, "data不能为空");
            return;
        }
        dataEntity=billData.getData();
        // The right title is only set here and never removed, so it appears only for settlements
        // with a contract.
        if(!TextUtils.isEmpty(dataEntity.getContractPath())){
            setRightTitle("查看合同");
        }
        tvCode.setText(dataEntity.getSettleCode());
        tvTotalWeight.setText(dataEntity.getTotalWeight());
        tvTransportPrice.setText(dataEntity.getTotalOrderPrice());
        tvAdvancePrice.setText(dataEntity.getTotalAdvancePrice());
        tvTotalPrice.setText(dataEntity.getTotalPayPrice());
        tvCreateTime.setText(dataEntity.getCreateTime());
        // An empty item list clears the adapter and shows the shared empty view.
        if (!Tools.isEmptyList(dataEntity.getItems())) {
            billDetailPageAdapter.setNewData(dataEntity.getItems());
        } else {
            billDetailPageAdapter.setNewData(null);
            billDetailPageAdapter.setEmptyView(Tools.getEmptyView(mContext));
        }
    }

    @Override
    public void updateViewOKhttp(BaseData baseData, String code) {
        switch (code) {
            case "settle/settleDetail/v1"://账单详情
                // The cast is valid because this code is only registered with BillDetailData.class
                // in getData.
                setData((BillDetailData) baseData);
                break;
        }
    }


}
