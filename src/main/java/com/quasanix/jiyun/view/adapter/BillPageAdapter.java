/*
 * Shows each settlement as an item_bill row with its code, total weight, transport, advance and
 * payable totals, and creation time. A contract button appears only when the settlement has a
 * contract path, and tapping it downloads the contract through OkGo into the app's download
 * directory. Tapping anywhere else on the row opens BillDetailActivity for that settlement.
 */
package com.quasanix.jiyun.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BillData;
import com.quasanix.jiyun.okhttp.DownLoadFileCallback;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.bill.BillDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.List;

public class BillPageAdapter extends BaseQuickAdapter<BillData.DataEntity.SettleListEntity, BaseViewHolder> {

    /**
     * This is the constructor's context. It hides the inherited mContext and is used for both the
     * download callback and the activity launch.
     */
    private Context mContext;

    public BillPageAdapter(Context context, List data) {
        super(R.layout.item_bill, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillData.DataEntity.SettleListEntity item) {
        TextView codeView = helper.getView(R.id.tv_code);
        codeView.setText(item.getSettleCode());

        TextView weightView = helper.getView(R.id.tv_total_weight);
        weightView.setText(item.getTotalWeight());

        TextView priceView = helper.getView(R.id.tv_transport_price);
        priceView.setText(item.getTotalOrderPrice());

        TextView advanceView = helper.getView(R.id.tv_advance_price);
        advanceView.setText(item.getTotalAdvancePrice());

        TextView totalView = helper.getView(R.id.tv_total_price);
        totalView.setText(item.getTotalPayPrice());

        TextView createTimeView = helper.getView(R.id.tv_createTime);
        createTimeView.setText(item.getCreateTime());

        Button contractButton = helper.getView(R.id.btn_contract);
        // An empty or null path hides the button with GONE, so it takes no space. Both branches
        // run on every bind because rows are recycled.
        if (!TextUtils.isEmpty(item.getContractPath())) {
            contractButton.setVisibility(View.VISIBLE);
        } else {
            contractButton.setVisibility(View.GONE);
        }

        // The listener is set even when the button is hidden, but a GONE button cannot be tapped,
        // so only rows with a contract path can start a download.
        contractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag(this) tags the request with the anonymous click listener, not the adapter.
                // The saved file is named by the settlement code followed by the suffix that Tools
                // takes from the contract path, so a later download of the same settlement uses
                // the same name.
                OkGo.<File>get(item.getContractPath())
                        .tag(this)
                        .execute(new DownLoadFileCallback(mContext, Tools.getDownloadDir(), item.getSettleCode() + Tools.getFileSuffix(item.getContractPath())));
            }
        });

        // The row passes the settlement's id, not its code, to the detail screen under the key
        // "id".
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BillDetailActivity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
