/*
 * Shows each order as an item_order row with code, creation time, status text, first loading and
 * unloading points, a goods summary, a note, the first assigned car, and the total price at status
 * 80. The order's numeric status drives which sections are visible and what the action button
 * says. Both the button and the whole row open OrderDetailActivity with the order id, so the
 * button itself performs no step.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.OrderData;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.order.OrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderPageAdapter extends BaseQuickAdapter<OrderData.DataEntity.OrderListEntity, BaseViewHolder> {

    /**
     * This is the constructor's context. It hides the inherited mContext and is used for the
     * activity launches.
     */
    private Context mContext;

    public OrderPageAdapter(Context context, List data) {
        super(R.layout.item_order, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderData.DataEntity.OrderListEntity item) {

        TextView codeView = helper.getView(R.id.tv_code);
        codeView.setText(item.getOrderCode());
        TextView timeView = helper.getView(R.id.tv_time);
        timeView.setText(item.getCreateTime());
        TextView statusView = helper.getView(R.id.tv_status);
        statusView.setText(item.getStatusDesc());
        // Only the first loading point and the first unloading point are shown. When a list is
        // empty, that TextView is cleared.
        if (!Tools.isEmptyList(item.getLoads())) {
            TextView startPointView = helper.getView(R.id.tv_start_point);
            startPointView.setText(item.getLoads().get(0));
        } else {
            helper.setText(R.id.tv_start_point, "");
        }
        if (!Tools.isEmptyList(item.getUnloads())) {
            TextView endPointView = helper.getView(R.id.tv_end_point);
            endPointView.setText(item.getUnloads().get(0));
        } else {
            helper.setText(R.id.tv_end_point, "");
        }
        // Each goods line adds weight+"吨"+breed+num+"件;". For example, weight 2, breed X and num 5
        // give "2吨X5件;", and every line, including the last, ends with ";". With no items the text
        // is empty.
        String goodDetail = "";
        if (!Tools.isEmptyList(item.getItems())) {
            for (OrderData.DataEntity.OrderListEntity.ItemsEntity itemItem : item.getItems()) {
                goodDetail += (itemItem.getWeight() + "吨" + itemItem.getBreed() + itemItem.getNum() + "件;");
            }
        }

        TextView goodDetailView = helper.getView(R.id.tv_goods_detail);
        goodDetailView.setText(goodDetail);

        TextView goodNoteView = helper.getView(R.id.tv_goods_note);
        goodNoteView.setText(item.getNote());

        LinearLayout carContentLayout = helper.getView(R.id.ll_car_content);
        // Status 10, whose button reads "派车" (dispatch car), hides the whole car section. Every
        // other status shows it.
        if (item.getStatus() != 10) {
            carContentLayout.setVisibility(View.VISIBLE);
            // Only the first car's plate, driver and phone are shown. tv_more counts every car, so
            // 3 cars give "等3辆车". With no cars the four fields are cleared, so stale values from a
            // recycled row do not remain.
            if (!Tools.isEmptyList(item.getCars())) {
                TextView carnumView = helper.getView(R.id.tv_carNum);
                carnumView.setText(item.getCars().get(0).getCarNum());
                TextView nameView = helper.getView(R.id.tv_name);
                nameView.setText(item.getCars().get(0).getDriverName());
                TextView phoneView = helper.getView(R.id.tv_phone);
                phoneView.setText(item.getCars().get(0).getDriverTel());
                TextView moreView = helper.getView(R.id.tv_more);
                moreView.setText("等" + item.getCars().size() + "辆车");
            } else {
                helper.setText(R.id.tv_carNum, "");
                helper.setText(R.id.tv_name, "");
                helper.setText(R.id.tv_phone, "");
                helper.setText(R.id.tv_more, "");
            }
        } else {
            carContentLayout.setVisibility(View.GONE);
        }

        LinearLayout totalContentLayout = helper.getView(R.id.ll_total_price);
        // The total price section is visible only at status 80.
        if (item.getStatus() == 80) {
            totalContentLayout.setVisibility(View.VISIBLE);
            TextView totalPriceView = helper.getView(R.id.tv_total_price);
            totalPriceView.setText(item.getTotalPrice());
        } else {
            totalContentLayout.setVisibility(View.GONE);
        }


        Button detailButton = helper.getView(R.id.btn_detail);
        // The label follows the order's stage. 10 is dispatch, 20 start loading, 30 start
        // transport, 40 arrived, 50 start unloading, 60 transport done, 70 upload receipt, 71
        // re-upload receipt, and 75 and 80 view details. A status with no case leaves the button
        // with whatever text it already had.
        switch (item.getStatus()) {
            case 10:
                detailButton.setText("派车");
                break;
            case 20:
                detailButton.setText("开始装货");
                break;
            case 30:
                detailButton.setText("开始运输");
                break;
            case 40:
                detailButton.setText("已抵达");
                break;
            case 50:
                detailButton.setText("开始卸货");
                break;
            case 60:
                detailButton.setText("运输完成");
                break;
            case 70:
                detailButton.setText("上传返单");
                break;
            case 71:
                detailButton.setText("重传返单");
                break;
            case 75:
                detailButton.setText("查看详情");
                break;
            case 80:
                detailButton.setText("查看详情");
                break;

        }
        // Whatever the label says, the button only opens the order detail, passing the order's id
        // under "id".
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });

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
