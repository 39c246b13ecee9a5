/*
 * Shows each order of a bill's detail as an item_bill_detail row with its order code, transport
 * price and advance price. Tapping the row opens OrderDetailActivity with that order's id under
 * the key "id".
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BillDetailData;
import com.quasanix.jiyun.view.activity.order.OrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BillDetailPageAdapter extends BaseQuickAdapter<BillDetailData.DataEntity.ItemsEntity, BaseViewHolder> {

    /**
     * This is the context passed to the constructor. It hides the inherited mContext, so the click
     * handler below starts the activity from this context.
     */
    private Context mContext;

    public BillDetailPageAdapter(Context context, List data) {
        super(R.layout.item_bill_detail, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillDetailData.DataEntity.ItemsEntity item) {

        helper.setText(R.id.tv_code, item.getOrderCode());
        helper.setText(R.id.tv_transport_price, item.getOrderPrice());
        helper.setText(R.id.tv_incidentals_price, item.getAdvancePrice());

        // The listener is set again on every bind, so a recycled row always opens the order it
        // currently shows.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("id", item.getOrderId());
                mContext.startActivity(intent);
            }
        });
    }
}
