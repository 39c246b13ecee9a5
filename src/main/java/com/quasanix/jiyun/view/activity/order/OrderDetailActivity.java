/*
 * Shows one transport order fetched by its id and lets the user move it on to its next status.
 * initChildViews reads the id that getOrderDetail needs, so it has to run before initData. The
 * response comes back through updateViewOKhttp under the tag it was sent with, is kept in
 * mOrderDetailData and is drawn section by section by showContent. The submit button's text acts
 * as the pending action: initStatusView, initChooseCar, chooseCars and the clear link set it, and
 * submit switches on it to open car selection, confirm an assignment, open a status change or
 * check the bill. isRefresh, set by each navigation, decides whether onResume reloads the order.
 */
package com.quasanix.jiyun.view.activity.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.CarsData;
import com.quasanix.jiyun.entity.CheckBillData;
import com.quasanix.jiyun.entity.OrderDetailData;
import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.ui.dialog.MyConfirmDialog;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class OrderDetailActivity extends BaseActivity {
    @Bind(R.id.tv_start_end)
    TextView tvStartEnd;
    @Bind(R.id.tv_orderCode)
    TextView tvOrderCode;
    @Bind(R.id.tv_orderCode_copy)
    TextView tvOrderCodeCopy;
    @Bind(R.id.tv_createTime)
    TextView tvCreateTime;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.layout_dotted)
    LinearLayout layoutDotted;
    @Bind(R.id.tv_contract)
    TextView tvContract;
    @Bind(R.id.tv_look_bill)
    TextView tvLookBill;
    @Bind(R.id.tv_choose_car)
    TextView tvChooseCar;
    @Bind(R.id.ll_choose_car_none)
    LinearLayout llChooseCarNone;
    @Bind(R.id.fl_car)
    FlexboxLayout flCar;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.tv_clear)
    TextView tvClear;
    @Bind(R.id.ll_choose_car_content)
    LinearLayout llChooseCarContent;
    @Bind(R.id.ll_load_container)
    LinearLayout llLoadContainer;
    @Bind(R.id.tv_note)
    TextView tvNote;
    @Bind(R.id.tv_goods_info)
    TextView tvGoodsInfo;
    @Bind(R.id.ll_goods_container)
    LinearLayout llGoodsContainer;
    @Bind(R.id.ll_car_container)
    LinearLayout llCarContainer;
    @Bind(R.id.ll_transport_container)
    LinearLayout llTransportContainer;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.rl_submit)
    RelativeLayout rlSubmit;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.ll_order_detail_choose_car)
    LinearLayout llOrderDetailChooseCar;
    @Bind(R.id.ll_order_detail_load_info)
    LinearLayout llOrderDetailLoadInfo;
    @Bind(R.id.ll_order_detail_goods_info)
    LinearLayout llOrderDetailGoodsInfo;
    @Bind(R.id.ll_order_detail_car_info)
    LinearLayout llOrderDetailCarInfo;
    @Bind(R.id.ll_order_detail_transport_info)
    LinearLayout llOrderDetailTransportInfo;
    @Bind(R.id.view_stub_reject_reason)
    ViewStub viewStubRejectReason;
    /**
     * Order id from the "id" extra, or 0 when the extra is missing. It goes into every request URL
     * or body here and is passed to each child screen except the goods and bill viewers.
     */
    private long mOrderId;
    /**
     * Decides whether onResume reloads the order. It starts false, so resuming before the first
     * response does not start a second request. The detail response and the status-change and
     * bill-upload navigations set it true. Car choosing, goods viewing and bill viewing set it
     * false, so returning from them keeps the screen as it is.
     */
    private boolean isRefresh;
    /**
     * The last detail response, null until the first one arrives. The click handlers and
     * navigation helpers that read it expect it to be set.
     */
    private OrderDetailData mOrderDetailData;

    /**
     * The inflated reject-reason panel and its text view. Both stay null until status 71 inflates
     * the stub for the first time.
     */
    LinearLayout llRejectReason;
    TextView tvRejectReason;

    /**
     * Toast text that initStatusView shows for a status code it has no case for.
     */
    private static final String NONE_STATUS = "版本过低，请升级应用";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up the @Bind ids in the activity's views, so the layout call
        // comes first. initView runs after bind because it fills the bound llTransportContainer.
        setChildViewLoading(R.layout.activity_order_detail, "运单详情");
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initChildViews() {
        // A missing extra yields 0, which is still sent in the detail URL.
        mOrderId = getIntent().getLongExtra("id", 0);
        LogUtils.e("id:" + mOrderId);
    }

    @Override
    public void initData() {
        getOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the flag is set, for example after returning from a status change, so
        // the new status shows.
        if (isRefresh)
            getOrderDetail();
    }

    private void initView() {
        // 运输信息将为必有
        initTransportView();
    }

    /**
     * 填充运输信息控件
     */
    private void initTransportView() {
        // Builds the five timeline rows once, in status order 20 to 60, all gray with no time and
        // the picture link hidden. setTransportView later fills them by index, so row i always
        // stands for transportStatus[i]. Clearing first keeps a repeated call from stacking rows.
        llTransportContainer.removeAllViews();
        int[] transportStatus = {20, 30, 40, 50, 60};
        for (int i = 0; i < transportStatus.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_order_transport_info, null);
            View viewTop = view.findViewById(R.id.view_top);
            View viewBottom = view.findViewById(R.id.view_bottom);
            ImageView ivNode = view.findViewById(R.id.iv_node);
            TextView tvNode = view.findViewById(R.id.tv_node);
            TextView tvCreateTime = view.findViewById(R.id.tv_createTime);
            TextView tvPic = view.findViewById(R.id.tv_pic);
            // Row 0 hides its upper connector and row 4, the last of the five, hides its lower
            // one, so the line only runs between nodes. The 4 has to follow the array length.
            if (i == 0) {
                viewTop.setVisibility(View.INVISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                viewTop.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.INVISIBLE);
            } else {
                viewTop.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
            }
            ivNode.setImageResource(R.drawable.bg_circle_gray);
            tvNode.setTextColor(ContextCompat.getColor(this, R.color.font_gray_dark));
            tvCreateTime.setTextColor(ContextCompat.getColor(this, R.color.font_gray_dark));
            tvNode.setText(getNodeStatus(transportStatus[i]));
            tvCreateTime.setText("");
            tvPic.setText("上传图片");
            // INVISIBLE rather than GONE keeps the link's space reserved until setTransportView
            // shows it.
            tvPic.setVisibility(View.INVISIBLE);
            llTransportContainer.addView(view);
        }
    }

    private void getOrderDetail() {
        String url = RequestUrl.getInstance(this).getUrl_orderDetail(this, String.valueOf(mOrderId));
        LogUtils.e(url);
        // Requests are tagged with this activity so they can be cancelled by tag. The tag string
        // given to the callback is the case updateViewOKhttp matches to store and draw the result.
        OkGo.<OrderDetailData>get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialogShowError(OrderDetailData.class, "order/orderDetail/v1"));
    }

    private void showContent() {
        // A response without data leaves the current screen untouched. setTransportView reads the
        // status through mOrderDetailData rather than the bean, so that field must already hold
        // this response, as updateViewOKhttp ensures.
        if (mOrderDetailData.getData() == null)
            return;
        OrderDetailData.DataBean dataBean = mOrderDetailData.getData();
        initHead(dataBean);
        initStatusView(dataBean);
        initLoadInfo(dataBean);
        initGoodsInfo(dataBean);
        initCarInfo(dataBean);
        initTransportInfo(dataBean);
    }

    private void initHead(OrderDetailData.DataBean data) {
        // 设置 地点-运输-地点
        String startDistrict = data.getLoadDistrict().replace("/", "-");
        // Both districts use / as a separator and are shown with -, for example A/B/C becomes
        // A-B-C.
        String endDistrict = data.getUnloadDistrict().replace("/", "-");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable drawable = getResources().getDrawable(R.mipmap.order_car_white);
        // ImageSpan draws the drawable within its bounds, so the bounds are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        SpannableString spanIv = new SpannableString("  运输  ");
        // The span covers characters 2 to 4, the two middle characters, so the car icon replaces
        // them and two spaces stay on each side between the districts.
        spanIv.setSpan(imageSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(startDistrict).append(spanIv).append(endDistrict);
        tvStartEnd.setText(builder);

        AppViewUtils.setTextStr(tvOrderCode, data.getOrderCode());
        AppViewUtils.setTextStr(tvCreateTime, data.getCreateTime());
        // 共120.50吨 7000件 总运费：600元
        String total = "共" + AppViewUtils.getStrDefaultZero(data.getTotalWeight()) + "吨 "
                + AppViewUtils.getStrDefaultZero(data.getTotalNum()) + "件   "
                + "总运费：" + AppViewUtils.getStrDefaultZero(data.getTotalPrice()) + "元";
        tvTotal.setText(total);
        AppViewUtils.setTextStr(tvOrderCode, data.getOrderCode());
        // String.format writes a null contact or phone as the word null.
        tvContract.setText(String.format("运单联系人：%s  %s", data.getContract(), data.getContractTel()));
    }

    /**
     * 填充Status相关的View
     */
    private void initStatusView(OrderDetailData.DataBean data) {

        // 默认隐藏选车布局，显示其他内容布局
        llOrderDetailChooseCar.setVisibility(View.GONE);
        // Every section and button is first reset to its default so that a reload after a status
        // change does not keep what the previous status showed. Each case below only changes what
        // differs.
        llOrderDetailLoadInfo.setVisibility(View.VISIBLE);
        llOrderDetailGoodsInfo.setVisibility(View.VISIBLE);
        llOrderDetailCarInfo.setVisibility(View.VISIBLE);
        llOrderDetailTransportInfo.setVisibility(View.VISIBLE);
        // 默认隐藏查询单据相关
        viewLine.setVisibility(View.GONE);
        tvLookBill.setVisibility(View.GONE);
        // 默认显示最下面的选择按钮
        tvSubmit.setVisibility(View.VISIBLE);
        // The reject panel exists only after status 71 has inflated it, so it is hidden only when
        // present.
        if (llRejectReason != null)
            llRejectReason.setVisibility(View.GONE);

        // Status 10 shows the car picker in place of the car and timeline info; initChooseCar may
        // then change the label to 选择车辆 when the order has no cars. Codes 20 to 60 set labels that
        // submit sends to the status-change screen, and the labels for 70 and 71 lead to the bill
        // check.
        switch (data.getStatusX()) {
            case 10:
                tvSubmit.setText("派车");
                llOrderDetailChooseCar.setVisibility(View.VISIBLE);
                llOrderDetailTransportInfo.setVisibility(View.GONE);
                llOrderDetailCarInfo.setVisibility(View.GONE);
                initChooseCar(data);
                break;
            case 20:
                tvSubmit.setText("开始装货");
                break;
            case 30:
                tvSubmit.setText("开始运输");
                break;
            case 40:
                tvSubmit.setText("已抵达");
                break;
            case 50:
                tvSubmit.setText("开始卸货");
                break;
            case 60:
                tvSubmit.setText("运输完成");
                break;
            case 70://待上传返单
                tvSubmit.setText("上传返单");
                break;
            case 71://重传返单
                // A ViewStub can be inflated only once, because inflating removes it from its
                // parent, so the inflated panel is kept and reused on later reloads.
                if (llRejectReason == null) {
                    llRejectReason = (LinearLayout) viewStubRejectReason.inflate();
                    tvRejectReason = llRejectReason.findViewById(R.id.tv_reject_reason);
                }
                llRejectReason.setVisibility(View.VISIBLE);
                tvRejectReason.setText(data.getNoPassReason());
                tvSubmit.setText("重传返单");
                break;
            // These statuses drop the submit action and show the bill viewer link with its
            // separator line.
            case 75:
            case 80:
                tvSubmit.setText("");
                tvSubmit.setVisibility(View.GONE);
                viewLine.setVisibility(View.VISIBLE);
                tvLookBill.setVisibility(View.VISIBLE);
                break;
            // Any other code hides the button and shows NONE_STATUS as a toast.
            default:
                tvSubmit.setText("");
                tvSubmit.setVisibility(View.GONE);
                Tools.showToast(this, NONE_STATUS);
                break;
        }
        // The status text is the server's description, not something derived from the code.
        tvStatus.setText(data.getStatusDesc());
    }

    /**
     * 配置选车控件
     */
    private void initChooseCar(OrderDetailData.DataBean data) {
        // Shows the cars already on the order as chips. Each chip's tag holds the car id that
        // getChooseCarId reads back as a String for assignment or editing. Clearing first avoids
        // duplicates on reload.
        flCar.removeAllViews();
        if (data.getCars() != null && data.getCars().size() > 0) {
            llChooseCarNone.setVisibility(View.GONE);
            llChooseCarContent.setVisibility(View.VISIBLE);
            tvSubmit.setText("派车");
            for (CarsData cars : data.getCars()) {
                TextView textView = (TextView) getChooseCarView();
                textView.setText(cars.getCarNum());
                textView.setTag(cars.getId());
                flCar.addView(textView);
            }
        } else {
            tvSubmit.setText("选择车辆");
            llChooseCarNone.setVisibility(View.VISIBLE);
            llChooseCarContent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取添加车辆简略信息
     */
    private View getChooseCarView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_order_choose_car, null);
        // Width 0 with a flex basis of one quarter gives each chip 25% of the line width, so four
        // chips fill a line.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(0, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setFlexBasisPercent(1f / 4f);
        view.setLayoutParams(layoutParams);
        // Tools.dip2px turns the 6dp bottom gap into pixels for the current screen density.
        view.setPadding(0, 0, 0, Tools.dip2px(this, 6));
        return view;
    }

    /**
     * 装卸货点
     */
    private void initLoadInfo(OrderDetailData.DataBean data) {
        // Adds at most two rows: one for all load points with the start icon and one for all
        // unload points with the end icon. A side with a null or empty list gets no row.
        llLoadContainer.removeAllViews();
        if (data.getLoads() != null && data.getLoads().size() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_order_load_info, null);
            ImageView ivLoad = view.findViewById(R.id.iv_load);
            TextView tvAddr = view.findViewById(R.id.tv_addr);
            ivLoad.setImageResource(R.mipmap.order_start);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            int loadAddressCount = data.getLoads().size();
            List<OrderDetailData.DataBean.LoadsBean> loadsBeanList = data.getLoads();
            for (int i = 0; i < loadAddressCount; i++) {
                OrderDetailData.DataBean.LoadsBean loadsBean = loadsBeanList.get(i);
                // Each point shows its districts with the separators removed, for example X/Y
                // becomes XY, then its address on the next line in gray when it is non-empty. A
                // newline follows every point but the last, so two points with addresses read D1,
                // A1, D2, A2 on four lines with no trailing blank line.
                stringBuilder.append(loadsBean.getDistricts().replace("/", ""));
                if (!TextUtils.isEmpty(loadsBean.getAddress())) {
                    String address = loadsBean.getAddress().replace("/", "");
                    SpannableString spannableString = new SpannableString(address);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.font_gray_dark))
                            , 0, address.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append("\n").append(spannableString);
                }
                if (i == data.getLoads().size() - 1) {
                } else {
                    stringBuilder.append("\n");
                }
            }
            tvAddr.setText(stringBuilder);
            llLoadContainer.addView(view);
        }

        if (data.getUnloads() != null && data.getUnloads().size() > 0) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.item_order_load_info, null);
            ImageView ivLoad1 = view1.findViewById(R.id.iv_load);
            TextView tvAddr1 = view1.findViewById(R.id.tv_addr);
            ivLoad1.setImageResource(R.mipmap.order_end);
            SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder();
            int unloadAddressCount = data.getUnloads().size();
            List<OrderDetailData.DataBean.UnloadsBean> unloadsBeanList = data.getUnloads();
            for (int i = 0; i < unloadAddressCount; i++) {
                OrderDetailData.DataBean.UnloadsBean unloadsBean = unloadsBeanList.get(i);
                // The unload points follow the same layout as the load points, with the end icon.
                stringBuilder1.append(unloadsBean.getDistricts().replace("/", ""));
                if (!TextUtils.isEmpty(unloadsBean.getAddress())) {
                    String address = unloadsBean.getAddress().replace("/", "");
                    SpannableString spannableString = new SpannableString(address);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.font_gray_dark))
                            , 0, address.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder1.append("\n").append(spannableString);
                }
                if (i == unloadAddressCount - 1) {

                } else {
                    stringBuilder1.append("\n");
                }
            }
            tvAddr1.setText(stringBuilder1);
            llLoadContainer.addView(view1);
        }

        // The first two characters, the 备注 label, are colored blue, and the note follows after two
        // spaces.
        SpannableString spannableString = new SpannableString("备注  " + AppViewUtils.getStr(data.getNote()));
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.font_blue)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNote.setText(spannableString);
    }

    /**
     * 货物信息
     */
    private void initGoodsInfo(OrderDetailData.DataBean data) {
        llGoodsContainer.removeAllViews();
        if (data.getItems() != null && data.getItems().size() > 0) {
            int goodsCount = data.getItems().size();
            List<OrderDetailData.DataBean.ItemsBean> itemsBeanList = data.getItems();
            // Shows at most three goods rows. The link to the full list appears only when there
            // are more, stating the count; for example, five items give three rows and a link
            // stating 5.
            if (goodsCount > 3) {
                tvGoodsInfo.setVisibility(View.VISIBLE);
                tvGoodsInfo.setText(String.format("查看全部货物(共%s个规格)", String.valueOf(goodsCount)));
            } else {
                tvGoodsInfo.setVisibility(View.GONE);
            }
            for (int i = 0; i < goodsCount; i++) {
                // The return at i > 2 only ends the loop, as nothing in the method follows it.
                if (i > 2)
                    return;
                View view = LayoutInflater.from(this).inflate(R.layout.item_order_goods_info, null);
                OrderDetailData.DataBean.ItemsBean itemsBean = itemsBeanList.get(i);
                TextView tvBreed = view.findViewById(R.id.tv_breed);
                TextView tvNum = view.findViewById(R.id.tv_num);
                TextView tvWeight = view.findViewById(R.id.tv_weight);
                tvBreed.setText(itemsBean.getBreed());
                // Quantities are formatted with %s, so they print as the bean returns them,
                // followed by the unit.
                tvNum.setText(String.format("%s件", itemsBean.getNum()));
                tvWeight.setText(String.format("%s吨", itemsBean.getWeight()));
                llGoodsContainer.addView(view);
            }
        } else {
            tvGoodsInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 车辆信息
     */
    private void initCarInfo(OrderDetailData.DataBean data) {
        // Adds one row per car. The lambda captures that iteration's car, so tapping a row dials
        // that row's own driver.
        llCarContainer.removeAllViews();
        if (data.getCars() != null && data.getCars().size() > 0) {
            for (CarsData carsData : data.getCars()) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_order_car_info, null);
                TextView tvCarNum = view.findViewById(R.id.tv_carNum);
                TextView tvDriverName = view.findViewById(R.id.tv_driverName);
                TextView tvDriverTel = view.findViewById(R.id.tv_driverTel);
                tvCarNum.setText(carsData.getCarNum());
                tvDriverName.setText(carsData.getDriverName());
                tvDriverTel.setText(carsData.getDriverTel());
                view.setOnClickListener(v -> Tools.makeCall(this, carsData.getDriverTel(), "拨打电话"));
                llCarContainer.addView(view);
            }
        }
    }

    /**
     * 运单状态信息
     */
    private void initTransportInfo(OrderDetailData.DataBean data) {
        // Node i from the response fills row i in gray, then the next row, if one of the five
        // remains, becomes the blue current step with an upload link. For example, two nodes give
        // gray rows 0 and 1 and a current row 2, and no nodes make row 0 current. Rows after the
        // current one are not touched here.
        if (data.getNodes() != null && data.getNodes().size() > 0) {
            int nodeSize = data.getNodes().size();
            List<OrderDetailData.DataBean.NodesBean> nodeBeanList = data.getNodes();
            for (int i = 0; i < nodeSize; i++) {
                setTransportView(i, false, nodeBeanList.get(i));
            }
            if (nodeSize < 5) {
                setTransportView(nodeSize, true, null);
            }
        } else {
            setTransportView(0, true, null);
        }
    }

    /**
     * 填充运输状态数据（将View与相关数据一并填充）
     *
     * @param index        状态控件位置
     * @param currentNode  是否为当前状态，true为蓝色，false为灰色
     * @param nodesBean    状态节点数据，可为null
     */
    private void setTransportView(int index, boolean currentNode, OrderDetailData.DataBean.NodesBean nodesBean) {
        // Reuses the prebuilt row at index and stores the node bean in its tag, or null for the
        // current step.
        View view = llTransportContainer.getChildAt(index);
        ImageView ivNode = view.findViewById(R.id.iv_node);
        TextView tvNode = view.findViewById(R.id.tv_node);
        TextView tvCreateTime = view.findViewById(R.id.tv_createTime);
        TextView tvPic = view.findViewById(R.id.tv_pic);
        view.setTag(nodesBean);
        if (currentNode) {
            ivNode.setImageResource(R.drawable.bg_circle_blue);
            tvNode.setTextColor(ContextCompat.getColor(this, R.color.font_blue));
            tvCreateTime.setTextColor(ContextCompat.getColor(this, R.color.font_blue));
        } else {
            ivNode.setImageResource(R.drawable.bg_circle_gray);
            tvNode.setTextColor(ContextCompat.getColor(this, R.color.font_gray_dark));
            tvCreateTime.setTextColor(ContextCompat.getColor(this, R.color.font_gray_dark));
        }
        // The current step always offers an upload. A finished node without an image offers an
        // upload only while the order status is below 70. A node with an image offers viewing.
        if (nodesBean == null) {
            tvCreateTime.setText("");
            tvPic.setText("上传图片");
            tvPic.setVisibility(View.VISIBLE);
        } else {
            tvCreateTime.setText(AppViewUtils.getStr(nodesBean.getCreatetime()));
            if (TextUtils.isEmpty(nodesBean.getUrl())) {
                tvPic.setText("上传图片");
                if (mOrderDetailData.getData().getStatusX() >= 70)
                    tvPic.setVisibility(View.INVISIBLE);
                else
                    tvPic.setVisibility(View.VISIBLE);
            } else {
                tvPic.setVisibility(View.VISIBLE);
                tvPic.setText("查看图片");
            }
        }
        // Values are read at click time: the title comes from the row text, and canEdit is true
        // only when the link says 上传图片. The node id is -1 for the current step, at most one
        // picture is allowed, and a picture is required only for finished nodes.
        tvPic.setOnClickListener(v -> goStatusChange(tvNode.getText().toString(), nodesBean == null ? "" : nodesBean.getUrl()
                , currentNode, nodesBean == null ? -1 : nodesBean.getId(), tvPic.getText().toString().equals("上传图片"), 1, !currentNode));
    }

    /**
     * 派车
     */
    private void assignCar() {
        // Gson turns CarsInfoData into the body, for example {"id":12,"carIds":["3","5"]}, with
        // the ids taken from the chips in display order. On success, updateViewOKhttp reloads the
        // order.
        String url = RequestUrl.getInstance(this).getUrl_orderAssignCar(this);
        LogUtils.e(url);
        CarsInfoData carsInfoData = new CarsInfoData();
        carsInfoData.setId(mOrderId);
        carsInfoData.setCarIds(getChooseCarId());
        Gson gson = new Gson();
        String carsInfo = gson.toJson(carsInfoData);
        LogUtils.e("carsInfo:" + carsInfo);
        OkGo.<BaseData>post(url)
                .upJson(carsInfo)
                .tag(this)
                .execute(getCallbackCustomData(BaseData.class, "order/assignCar/v1"));
    }

    /**
     * 检查单据
     */
    private void checkBill() {
        // The response's file count becomes the upload limit passed to the bill upload screen.
        String url = RequestUrl.getInstance(this).getUrl_orderCheckBill(this, String.valueOf(mOrderId));
        LogUtils.e(url);
        OkGo.<CheckBillData>get(url)
                .tag(this)
                .execute(getCallbackCustomData(CheckBillData.class, "order/checkBill/v1"));
    }

    /**
     * 请求成功后根据请求标识更新页面
     *
     * @param data 数据源
     * @param tag  请求标识
     */
    @Override
    public void updateViewOKhttp(BaseData data, String tag) {
        // Tags other than these three are ignored. Setting isRefresh after the detail response
        // lets later resumes reload.
        switch (tag) {
            case "order/assignCar/v1":
                getOrderDetail();//刷新运单详情
                break;
            case "order/orderDetail/v1":
                mOrderDetailData = (OrderDetailData) data;
                isRefresh = true;
                showContent();
                break;
            case "order/checkBill/v1":
                CheckBillData checkBillData = (CheckBillData) data;
                goUploadBill(checkBillData.getData().getFileNum());
                break;
        }
    }

    @OnClick({R.id.tv_contract, R.id.tv_orderCode_copy, R.id.tv_choose_car, R.id.tv_edit,
            R.id.tv_clear, R.id.tv_goods_info, R.id.tv_submit, R.id.tv_look_bill})
    public void onViewClicked(View view) {
        // The contract and copy actions read mOrderDetailData, so they rely on an order having
        // been loaded.
        switch (view.getId()) {
            case R.id.tv_contract://拨打电话
                Tools.makeCall(this, mOrderDetailData.getData().getContractTel(), "");
                break;
            case R.id.tv_orderCode_copy://运单编号复制
                Tools.copyText(this, "", mOrderDetailData.getData().getOrderCode());
                break;
            case R.id.tv_choose_car://选择车辆
                goChooseCar(null);
                break;
            case R.id.tv_edit://编辑已选车辆
                goChooseCar(getChooseCarId());
                break;
            case R.id.tv_clear://清空已选车辆
                // Clearing only changes the local selection and sends nothing. The label returns
                // to 選择车辆's form 选择车辆, so the next submit opens car selection.
                flCar.removeAllViews();
                llChooseCarContent.setVisibility(View.GONE);
                llChooseCarNone.setVisibility(View.VISIBLE);
                tvSubmit.setText("选择车辆");
                break;
            case R.id.tv_goods_info://查看全部货物属性
                goGoodsInfo();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_look_bill:
                goLookBill();
                break;
        }
    }

    /**
     * 获取已经选择的车辆ID
     */
    private ArrayList<String> getChooseCarId() {
        // Reads the ids back from the chip tags in display order. With no chips, the list is
        // empty.
        ArrayList<String> ids = new ArrayList<>();
        int count = flCar.getChildCount();
        for (int i = 0; i < count; i++) {
            ids.add((String) flCar.getChildAt(i).getTag());
        }
        return ids;
    }

    private void goChooseCar(ArrayList<String> ids) {
        // Returning must not reload, because initChooseCar would redraw the server's cars over the
        // selection that chooseCars delivers. The carIds extra is sent only when editing an
        // existing selection.
        isRefresh = false;
        Intent intent = new Intent(this, ChooseCarActivity.class);
        intent.putExtra("id", mOrderId);
        if (ids != null)
            intent.putStringArrayListExtra("carIds", ids);
        startActivity(intent);
    }

    private void goGoodsInfo() {
        // No reload on return. The whole response is passed, so the goods screen gets its data
        // from the intent.
        isRefresh = false;
        Intent intent = new Intent(this, GoodsInfoActivity.class);
        intent.putExtra("goodsInfo", mOrderDetailData);
        startActivity(intent);
    }

    /**
     * @param title       状态标题
     * @param url         图片地址
     * @param currentNode 是否为当前状态
     * @param id          状态节点ID，无节点时为-1
     * @param canEdit     是否可以上传
     */
    private void goStatusChange(String title, String url, boolean currentNode, long id, boolean canEdit, int max, boolean isRequire) {
        // Reloads on return so that the new status and node times show.
        isRefresh = true;
        Intent intent = new Intent(this, StatusChangeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", mOrderId);
        intent.putExtra("status", mOrderDetailData.getData().getStatusX());
        intent.putExtra("url", AppViewUtils.getStr(url));
        intent.putExtra("isCurrentNode", currentNode);
        intent.putExtra("nodeId", id);
        intent.putExtra("canEdit", canEdit);
        intent.putExtra("max", max);
        intent.putExtra("isRequire", isRequire);
        startActivity(intent);
    }

    private void goUploadBill(int max) {
        // Reloads on return. For a re-upload, detected from the button label, the previous fee,
        // files, weight and rejection reason are passed with isUpload false. A first upload sends
        // only the id and max.
        isRefresh = true;
        Intent intent = new Intent(this, UploadBillActivity.class);
        intent.putExtra("id", mOrderId);
        if (RETURN_UPLOAD.equals(tvSubmit.getText().toString())) {
            intent.putExtra("advanceFee", mOrderDetailData.getData().getAdvanceFee());
            intent.putExtra("fileUrls", mOrderDetailData.getData().getFileUrls());
            intent.putExtra("weight", mOrderDetailData.getData().getTotalWeight());
            intent.putExtra("isUpload", false);
            intent.putExtra("reason", mOrderDetailData.getData().getNoPassReason());
        }
        intent.putExtra("max", max);
        startActivity(intent);
    }

    private void goLookBill() {
        // Opens the bill viewer with the fee, file URLs and weight from the loaded order. There is
        // no reload on return.
        isRefresh = false;
        Intent intent = new Intent(this, LookBillActivity.class);
        intent.putExtra("advanceFee", mOrderDetailData.getData().getAdvanceFee());
        intent.putExtra("fileUrls", mOrderDetailData.getData().getFileUrls());
        intent.putExtra("weight", mOrderDetailData.getData().getTotalWeight());
        startActivity(intent);
    }

    /**
     * These must equal the labels initStatusView sets for statuses 70 and 71, since submit and
     * goUploadBill match on the button text.
     */
    private static final String UPLOAD_BILL = "上传返单";
    private static final String RETURN_UPLOAD = "重传返单";

    /**
     * 运单状态编辑区域结果提交
     * 通过文本显示来判断进行的具体操作
     */
    private void submit() {
        // An empty label, which is set for statuses 75 and 80 or an unknown status, matches no
        // case, and the button is hidden then.
        switch (tvSubmit.getText().toString()) {
            case "选择车辆":
                goChooseCar(null);
                break;
            case "派车":
                // Only confirming assigns the cars; cancel leaves everything as it is.
                new MyConfirmDialog(this, "确认派车？", new MyConfirmDialog.IMyConfirmDialogCallBack() {
                    @Override
                    public void btnOK() {
                        assignCar();
                    }

                    @Override
                    public void btnCancel() {

                    }
                }).show();
                break;
            case "开始运输":
            case "开始卸货":
            case "运输完成":
            case "已抵达":
            case "开始装货":
                // The status screen title matches the timeline row name. The 开始卸货 button opens it
                // as 正在卸货, the row name for code 50, while the other labels already equal theirs.
                // -1 marks that no node exists yet, and the upload is editable, limited to one
                // picture and not required.
                String nodeStatus = tvSubmit.getText().toString();
                if ("开始卸货".equals(tvSubmit.getText().toString()))
                    nodeStatus = "正在卸货";
                goStatusChange(nodeStatus, "", true, -1, true, 1, false);
                break;
            case UPLOAD_BILL:
                checkBill();
                break;
            case RETURN_UPLOAD:
                checkBill();
                break;
        }
    }

    /**
     * 通知 选择车辆列表 获取的车辆信息
     *
     * @param cars 已选择的车辆
     */
    @Subscriber(tag = "OrderDetailActivity_chooseCars")
    public void chooseCars(ArrayList<CarsData> cars) {
        // Called with the cars picked in the car chooser. It rebuilds the chips the same way
        // initChooseCar does, and an empty list returns the screen to the 选择车辆 state.
        flCar.removeAllViews();
        if (cars.size() == 0) {
            llChooseCarContent.setVisibility(View.GONE);
            llChooseCarNone.setVisibility(View.VISIBLE);
            tvSubmit.setText("选择车辆");
        } else {
            llChooseCarContent.setVisibility(View.VISIBLE);
            llChooseCarNone.setVisibility(View.GONE);
            tvSubmit.setText("派车");
            for (CarsData carsData : cars) {
                TextView carView = (TextView) getChooseCarView();
                carView.setText(carsData.getCarNum());
                carView.setTag(carsData.getId());
                flCar.addView(carView);
            }
        }
    }

    private String getNodeStatus(int statusCode) {
        // Codes outside 20 to 60 give 其他; initTransportView passes only those five codes.
        String status = "其他";
        switch (statusCode) {
            case 20:
                status = "开始装货";
                break;
            case 30:
                status = "开始运输";
                break;
            case 40:
                status = "已抵达";
                break;
            case 50:
                status = "正在卸货";
                break;
            case 60:
                status = "运输完成";
                break;
        }
        return status;
    }

    /**
     * Request body for assignCar. Gson names the JSON keys after these fields, so renaming them
     * changes what the server receives.
     */
    private static class CarsInfoData {
        private long id;
        private List<String> carIds;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<String> getCarIds() {
            return carIds;
        }

        public void setCarIds(List<String> carIds) {
            this.carIds = carIds;
        }
    }
}
