/*
 * Shows a fleet's cars as rows with plate number, car type, status text and driver name with
 * phone, and colours the status by its code. The inherited mContext is used both for colours and
 * for starting activities. The layout is chosen by the caller, and the data is supplied after
 * construction because the constructor takes none.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.CarListData;
import com.quasanix.jiyun.view.activity.carmanager.CarDetailActivity;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CarManagerAdapter extends BaseQuickAdapter<CarListData.DataBean.CarListBean, BaseViewHolder> {


    public CarManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarListData.DataBean.CarListBean item) {
        helper.setText(R.id.tv_carNum, item.getCarNum());
        helper.setText(R.id.tv_carType, item.getCarType());
        helper.setText(R.id.tv_status, item.getStatusDesc());
        StringBuilder driverInfoSb = new StringBuilder();
        // Name and phone are joined by three spaces in a single TextView.
        driverInfoSb.append(item.getDriverName()).append("   ").append(item.getDriverTel());
        helper.setText(R.id.tv_driver_info, driverInfoSb.toString());
        // Blue is the starting colour, so any status code outside 0 to 3 is shown in blue.
        int statusColor = ContextCompat.getColor(mContext, R.color.font_blue);
        // 0 maps to blue, 1 to dark grey, and 2 and 3 both to blood red. For example, status 2
        // paints tv_status red.
        switch (item.getStatusX()) {
            case 0:
                statusColor = ContextCompat.getColor(mContext, R.color.font_blue);
                break;
            case 1:
                statusColor = ContextCompat.getColor(mContext, R.color.font_gray_dark);
                break;
            case 2:
                statusColor = ContextCompat.getColor(mContext, R.color.font_blood_red);
                break;
            case 3:
                statusColor = ContextCompat.getColor(mContext, R.color.font_blood_red);
                break;
            default:
                break;
        }
        // The colour is set on every bind, so a recycled row never keeps the colour of the car it
        // showed before.
        helper.setTextColor(R.id.tv_status, statusColor);
        // The pencil icon opens the edit screen with the car id and type CAR_EDIT. The rest of the
        // row opens the read-only detail.
        helper.getView(R.id.iv_modify).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CarEditActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("type", CarEditActivity.CAR_EDIT);
            mContext.startActivity(intent);
        });
        helper.getView(R.id.ll_car_detail).setOnClickListener(v -> {
            Intent itent = new Intent(mContext, CarDetailActivity.class);
            itent.putExtra("id", item.getId());
            mContext.startActivity(itent);
        });
    }
}
