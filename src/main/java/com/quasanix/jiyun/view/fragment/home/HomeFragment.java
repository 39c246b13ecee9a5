/*
 * Shows the home screen's summary counts and banner images and routes taps on its rows to other
 * screens. initViews wires pull-to-refresh to MainActivity.getSystemIndex. setSystemIndex writes
 * the counts from a SystemIndexData into the bound TextViews and rebuilds the banner adapter, and
 * stopLoadBanner ends the refresh on srlContent. Every MainActivity call casts getActivity(), so
 * the fragment works only when hosted by MainActivity. The bound fields exist only while the view
 * is bound, so setSystemIndex and stopLoadBanner must be called within that window.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quasanix.jiyun.MainActivity;
import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.SystemIndexData;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.bill.BillActivity;
import com.quasanix.jiyun.view.activity.bill.WaitBillActivity;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Description:<首页页面><br>
 */
public class HomeFragment extends BaseFragment {

    @Bind(R.id.bga_banner)
    BGABanner bgaBanner;
    @Bind(R.id.tv_ddz_count)
    TextView tvDdzCount;
    @Bind(R.id.ll_ddz)
    LinearLayout llDdz;
    @Bind(R.id.tv_wsk_count)
    TextView tvWskCount;
    @Bind(R.id.ll_wsk)
    LinearLayout llWsk;
    @Bind(R.id.tv_ysk_count)
    TextView tvYskCount;
    @Bind(R.id.tv_ysz_count)
    TextView tvYszCount;
    @Bind(R.id.ll_ysz)
    LinearLayout llYsz;
    @Bind(R.id.tv_dfd_count)
    TextView tvDfdCount;
    @Bind(R.id.ll_dfd)
    LinearLayout llDfd;
    @Bind(R.id.tv_ysy_count)
    TextView tvYsyCount;
    @Bind(R.id.ll_ysy)
    LinearLayout llYsy;
    @Bind(R.id.tv_hjcl_count)
    TextView tvHjclCount;
    @Bind(R.id.ll_hjcl)
    LinearLayout llHjcl;
    /**
     * Pull-to-refresh container. Load-more is turned off in initViews, and in this class the
     * refresh is ended only through stopLoadBanner.
     */
    @Bind(R.id.srl_content)
    SmartRefreshLayout srlContent;
    /**
     * Row shown only when Tools.isManager is true; see initViews.
     */
    @Bind(R.id.ll_settlement)
    LinearLayout llSettlement;
    @Bind(R.id.ll_ysk)
    LinearLayout llYsk;
    @Bind(R.id.tv_dpc_count)
    TextView tvDpcCount;
    @Bind(R.id.ll_dpc)
    LinearLayout llDpc;

    /**
     * Sets the title on the instance and also stores it in the arguments under TITLE. Android
     * keeps the arguments bundle when it recreates the fragment, so that key must match wherever
     * the title is read back.
     */
    public static HomeFragment newInstance(String title) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        homeFragment.setTitle(title);
        bundle.putString(TITLE, title);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home_home;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // The settlement row's visibility is decided here only; setSystemIndex never changes it.
        if (Tools.isManager(getActivity())) {
            llSettlement.setVisibility(View.VISIBLE);
        } else {
            llSettlement.setVisibility(View.GONE);
        }
        // Only pull-down refresh is used. With load-more disabled there is no load-more callback
        // to handle, so none is set.
        srlContent.setEnableLoadMore(false);
        // The listener only asks MainActivity to refetch and does not stop the spinner itself;
        // stopLoadBanner is what ends it.
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                ((MainActivity) getActivity()).getSystemIndex();
            }
        });
    }

    /**
     * systemIndexData itself must be non-null. A null getData() leaves every count and the banner
     * as they were. Each count is written only when its string is non-empty, so a missing value
     * keeps the previous text rather than blanking it. Example: settleOrderNum "12" shows as
     * "12个".
     */
    public void setSystemIndex(SystemIndexData systemIndexData) {
        if (systemIndexData.getData() != null) {
            if (!TextUtils.isEmpty(systemIndexData.getData().getSettleOrderNum())) {
                tvDdzCount.setText(systemIndexData.getData().getSettleOrderNum() + "个");
            }
            if (!TextUtils.isEmpty(systemIndexData.getData().getApplySettleOrderNum())) {
                tvWskCount.setText(systemIndexData.getData().getApplySettleOrderNum() + "个");
            }
            if (!TextUtils.isEmpty(systemIndexData.getData().getCompleteSettleOrderNum())) {
                tvYskCount.setText(systemIndexData.getData().getCompleteSettleOrderNum() + "个");
            }
            if (!TextUtils.isEmpty(systemIndexData.getData().getAssignOrderNum())) {
                // The assign count is shown bare, with no unit suffix appended.
                tvDpcCount.setText(systemIndexData.getData().getAssignOrderNum()+"");
            }
            if (!TextUtils.isEmpty(systemIndexData.getData().getTransitOrderNum())) {
                tvYszCount.setText(systemIndexData.getData().getTransitOrderNum() + "个");
            }
            if (!TextUtils.isEmpty(systemIndexData.getData().getReturnBillOrderNum())) {
                tvDfdCount.setText(systemIndexData.getData().getReturnBillOrderNum() + "个");
            }
            // The two vehicle counts use the 辆 suffix, where the order counts above use 个.
            if (!TextUtils.isEmpty(systemIndexData.getData().getTransitCarNum())) {
                tvYsyCount.setText(systemIndexData.getData().getTransitCarNum() + "辆");
            }
            if (!TextUtils.isEmpty(systemIndexData.getData().getCarNum())) {
                tvHjclCount.setText(systemIndexData.getData().getCarNum() + "辆");
            }
            // The banner is refreshed only inside the null check, so a response without data keeps
            // the old images.
            setBannerAdapterData(systemIndexData.getData().getImages());
        }

    }

    /**
     * Forwards srlContent to BaseFragment.stopLoad.
     */
    public void stopLoadBanner() {
        stopLoad(srlContent);
    }

    /**
     * When Tools.isEmptyList reports the list empty, the banner keeps its current adapter and
     * images. Otherwise a fresh adapter replaces the old one on every call.
     */
    private void setBannerAdapterData(List banners) {
        if (!Tools.isEmptyList(banners)) {

            // The adapter is typed for String models, so each element of the raw banners list
            // reaches fillBannerItem as a String. Glide loads it into the page's ImageView and
            // shows user_pic both while loading and when the load fails.
            BGABanner.Adapter adapter = new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                    // Passing the activity ties the request to that activity's lifecycle, so Glide
                    // pauses and clears it along with the activity.
                    Glide.with(getActivity())
                            .load(model)
                            .apply(new RequestOptions().placeholder(R.mipmap.user_pic).error(R.mipmap.user_pic))
                            .into(itemView);
                }
            };
            bgaBanner.setAdapter(adapter);
            bgaBanner.setData(banners, null);
        }

    }


    /**
     * These ids match exactly the rows that the binder gives listeners. An id added here without a
     * matching case falls to default and does nothing.
     */
    @OnClick({R.id.ll_hjcl, R.id.ll_ddz, R.id.ll_dfd, R.id.ll_wsk, R.id.ll_dpc, R.id.ll_ysy, R.id.ll_ysk, R.id.ll_ysz})
    public void onViewClicked(View view) {
        // Assigned only in the two bill cases; no other case reads it.
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_hjcl:
                ((MainActivity) getActivity()).showCarFragment(false);
                break;
            case R.id.ll_ddz:
                //待结账
                startActivity(new Intent(getActivity(), WaitBillActivity.class));
                break;
            case R.id.ll_dfd:
                //待发单
                ((MainActivity) getActivity()).showOrderFragment(2);
                break;
            case R.id.ll_wsk:
                //未收款
                intent = new Intent(getActivity(), BillActivity.class);
                intent.putExtra("title", "未收款账单");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.ll_ysk:
                //已收款
                intent = new Intent(getActivity(), BillActivity.class);
                intent.putExtra("title", "已收款账单");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ll_ysz:
                ((MainActivity) getActivity()).showOrderFragment(1);
                break;
            case R.id.ll_ysy:
                //在运输
                ((MainActivity) getActivity()).showCarFragment(true);
                break;
            case R.id.ll_dpc:
                //待配车
                ((MainActivity) getActivity()).showOrderFragment(0);
                break;
            default:
                break;
        }
    }
}
