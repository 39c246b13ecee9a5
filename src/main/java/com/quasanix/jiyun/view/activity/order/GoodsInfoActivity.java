/*
 * Shows an order's goods items as a read-only list. The whole order detail arrives as a serialized
 * intent extra. Its item list is pulled out and added to a GoodsInfoAdapter attached to rvContent.
 */
package com.quasanix.jiyun.view.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.OrderDetailData;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.adapter.GoodsInfoAdapter;
import com.quasanix.jiyun.view.ui.MyDividerItemDecoration;

import java.util.List;

/**
 * Description: 发单货物信息
 */
public class GoodsInfoActivity extends BaseActivity {
    @Bind(R.id.rv_content)
    RecyclerView rvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_goods_info, "货物信息");
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // The caller must put an OrderDetailData under "goodsInfo". The items are read from its
        // data block without a null check.
        OrderDetailData data = (OrderDetailData) getIntent().getSerializableExtra("goodsInfo");
        List<OrderDetailData.DataBean.ItemsBean> items = data.getData().getItems();

        GoodsInfoAdapter adapter = new GoodsInfoAdapter(R.layout.item_goods_info);
        rvContent.addItemDecoration(new MyDividerItemDecoration(this, MyDividerItemDecoration.VERTICAL));
        rvContent.setAdapter(adapter);

        adapter.addData(items);
    }
}
