/*
 * Shows cars for selection, each with a tick icon, plate, type and driver details. Tapping a row
 * flips its tick, and the info icon opens the car's detail. A car starts ticked when its id is in
 * carIdList, passed in at construction, or in carIdTempList, set later through the setter. Both
 * lists are shared with the caller by reference, and unticking removes the id from both, so the
 * caller sees the change.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Intent;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.CarsData;
import com.quasanix.jiyun.view.activity.carmanager.CarDetailActivity;
import com.quasanix.jiyun.view.activity.order.ChooseCarActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class ChooseCarAdapter extends BaseQuickAdapter<CarsData, BaseViewHolder> {


    /**
     * Ids of cars already chosen. The list may be null, and every use checks for that.
     */
    private ArrayList<String> carIdList;
    /**
     * A second set of ids that also mark cars as ticked. It stays null until setCarIdTempList is
     * called.
     */
    private ArrayList<String> carIdTempList;

    public ChooseCarAdapter(int layoutResId, ArrayList<String> carIdList) {
        super(layoutResId);
        this.carIdList = carIdList;
    }

    public ArrayList<String> getCarIdTempList() {
        return carIdTempList;
    }

    public void setCarIdTempList(ArrayList<String> carIdTempList) {
        this.carIdTempList = carIdTempList;
    }


    @Override
    protected void convert(BaseViewHolder helper, CarsData item) {


        // A match in either list can only set the flag to true and never clears it, so an item
        // ticked by a tap stays ticked on rebind even when its id is in neither list.
        if (carIdList != null && carIdList.contains(item.getId())) {
            item.setCheck(true);
        }

        if (carIdTempList != null && carIdTempList.contains(item.getId())) {
            item.setCheck(true);
        }

        // The icon follows the item's flag, not the lists, so a tick made by tapping survives
        // scrolling.
        if (item.isCheck()) {
            helper.setImageResource(R.id.iv_check, R.mipmap.check);
        } else {
            helper.setImageResource(R.id.iv_check, R.mipmap.uncheck);
        }

        helper.setText(R.id.tv_carNum, item.getCarNum());
        helper.setText(R.id.tv_carType, item.getCarType());

        StringBuilder driverInfoSb = new StringBuilder();
        driverInfoSb.append(item.getDriverName()).append("   ").append(item.getDriverTel());
        helper.setText(R.id.tv_driverInfo, driverInfoSb.toString());

        // When the host is ChooseCarActivity, its refresh flag is set before leaving. The id is
        // sent to CarDetailActivity as a Long.
        helper.getView(R.id.iv_info_tips).setOnClickListener(v -> {
            if (mContext instanceof ChooseCarActivity) {
                ((ChooseCarActivity) mContext).setIsRefresh(true);
            }
            Intent intent = new Intent(mContext, CarDetailActivity.class);
            intent.putExtra("id", Long.valueOf(item.getId()));
            mContext.startActivity(intent);
        });

        helper.getView(R.id.ll_item_car).setOnClickListener(v -> {
            // Toggling changes the item's flag and the icon in place, and unticking drops the id
            // from both id lists so a rebind keeps it unticked. The adapter is not notified.
            item.setCheck(!item.isCheck());
            // Ticking only sets the item's flag and adds nothing to either list. Unticking both
            // clears the flag and removes the id.
            if (item.isCheck()) {
                helper.setImageResource(R.id.iv_check, R.mipmap.check);
            } else {
                helper.setImageResource(R.id.iv_check, R.mipmap.uncheck);
                if (carIdList != null) {
                    carIdList.remove(item.getId());
                }
                if (carIdTempList != null) {
                    carIdTempList.remove(item.getId());
                }
            }
        });
    }
}
