/*
 * Shows three settlement counts as badges on rows that open bill screens. setSystemIndex shows
 * each badge with its bare number or hides it, and onViewClicked opens WaitBillActivity or
 * BillActivity with a title and a type. initData and initViews do nothing, so the badges keep the
 * state they have in the layout until setSystemIndex first runs.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.SystemIndexData;
import com.quasanix.jiyun.view.activity.bill.BillActivity;
import com.quasanix.jiyun.view.activity.bill.WaitBillActivity;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;

/**
 * Description:<结算><br>
 */
public class SettlementFragment extends BaseFragment {
    @Bind(R.id.iv_ddz)
    ImageView ivDdz;
    @Bind(R.id.tv_ddz_count)
    TextView tvDdzCount;
    @Bind(R.id.rl_ddz)
    RelativeLayout rlDdz;
    @Bind(R.id.iv_wsk)
    ImageView ivWsk;
    @Bind(R.id.tv_wsk_count)
    TextView tvWskCount;
    @Bind(R.id.rl_wsk)
    RelativeLayout rlWsk;
    @Bind(R.id.iv_yfk)
    ImageView ivYfk;
    @Bind(R.id.tv_yfk_count)
    TextView tvYfkCount;
    @Bind(R.id.rl_yfk)
    RelativeLayout rlYfk;

    public static SettlementFragment newInstance(String title) {
        SettlementFragment settlementFragment = new SettlementFragment();
        Bundle bundle = new Bundle();
        settlementFragment.setTitle(title);
        bundle.putString(TITLE, title);
        settlementFragment.setArguments(bundle);
        return settlementFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home_settlement;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    public void setSystemIndex(SystemIndexData systemIndexData ){
        if (systemIndexData.getData() != null) {
            // A badge is hidden both when its count is empty and when it is exactly "0". For
            // example, "3" shows "3", while "0" or "" hides the badge. A null getData() changes
            // nothing, and unlike HomeFragment no unit suffix is appended.
            if(!TextUtils.isEmpty(systemIndexData.getData().getSettleOrderNum()) && !systemIndexData.getData().getSettleOrderNum().equals("0")){
                tvDdzCount.setVisibility(View.VISIBLE);
                tvDdzCount.setText(systemIndexData.getData().getSettleOrderNum());
            }else{
                tvDdzCount.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(systemIndexData.getData().getApplySettleOrderNum()) && !systemIndexData.getData().getApplySettleOrderNum().equals("0")){
                tvWskCount.setVisibility(View.VISIBLE);
                tvWskCount.setText(systemIndexData.getData().getApplySettleOrderNum());
            }else{
                tvWskCount.setVisibility(View.GONE);
            }
            // tvYfkCount shows getCompleteSettleOrderNum, the same value HomeFragment puts in
            // tvYskCount.
            if(!TextUtils.isEmpty(systemIndexData.getData().getCompleteSettleOrderNum()) && !systemIndexData.getData().getCompleteSettleOrderNum().equals("0")){
                tvYfkCount.setVisibility(View.VISIBLE);
                tvYfkCount.setText(systemIndexData.getData().getCompleteSettleOrderNum());
            }else{
                tvYfkCount.setVisibility(View.GONE);
            }
        }
    }
    @OnClick({R.id.rl_ddz, R.id.rl_wsk, R.id.rl_yfk})
    public void onViewClicked(View view) {
        // One BillActivity intent serves both bill rows; rl_ddz starts its own WaitBillActivity
        // intent instead.
        Intent intent = new Intent(getActivity(), BillActivity.class);
        switch (view.getId()) {
            case R.id.rl_ddz:
                startActivity(new Intent(getActivity(), WaitBillActivity.class));
                break;
            case R.id.rl_wsk:
                // These title and type extras match HomeFragment's bill rows, so BillActivity gets
                // identical input from either screen. type is the string "0" or "1".
                intent.putExtra("title", "未收款账单");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.rl_yfk:
                intent.putExtra("title", "已收款账单");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
