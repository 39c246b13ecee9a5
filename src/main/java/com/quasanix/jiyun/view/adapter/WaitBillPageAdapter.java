/*
 * Shows each order entry of the wait-bill list in an item_wait_bill row, filling text views with
 * its code, weight, prices and creation time, and makes the whole row open the order detail
 * screen. The base adapter calls convert once for each row it binds, and the stored context builds
 * and starts the detail intent.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.WaitBillData;
import com.quasanix.jiyun.view.activity.order.OrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WaitBillPageAdapter extends BaseQuickAdapter<WaitBillData.DataEntity.OrderListEntity, BaseViewHolder> {


    private Context mContext;

    /**
     * The raw list goes straight to the base class as the row data, so its elements must be order
     * entries, which is the type convert receives them as.
     */
    public WaitBillPageAdapter(Context context, List list) {
        super(R.layout.item_wait_bill, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WaitBillData.DataEntity.OrderListEntity item) {


        ((TextView) helper.getView(R.id.tv_code)).setText(item.getOrderCode());
        ((TextView) helper.getView(R.id.tv_total_weight)).setText(item.getWeight());
        ((TextView) helper.getView(R.id.tv_transport_price)).setText(item.getOrderPrice());
        ((TextView) helper.getView(R.id.tv_advance_price)).setText(item.getAdvancePrice());
        ((TextView) helper.getView(R.id.tv_total_price)).setText(item.getPayPrice());
        ((TextView) helper.getView(R.id.tv_createTime)).setText(item.getCreateTime());


        // A recycled row is rebound with a new listener that replaces the old one, so a tap always
        // opens the entry the row now shows, passing its id under the key "id".
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });

    }
}
