/*
 * Wires each view of the order detail screen into the matching field of an OrderDetailActivity and
 * releases those fields again. bind looks up every id through the ButterKnife Finder against the
 * given source, casts the view to the field's declared type and stores it. For eight clickable
 * views it also attaches a DebouncingOnClickListener that forwards to the target's single
 * onViewClicked handler, which acts on the view id. unbind nulls the same fields and has to come
 * after bind; it does not remove the click listeners from the views.
 */
package com.quasanix.jiyun.view.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

/**
 * T is OrderDetailActivity or a subclass, and the fields written here are package-private in it,
 * so this class has to stay in that package to reach them.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView, which throws if source has no view with that id, with
   * castView, which converts the view to the field's type. The quoted description names the field
   * in the error message. One local view is reused for every lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_start_end, "field 'tvStartEnd'");
    // tvStartEnd is the first lookup, so if any required view is missing, binding stops at that
    // point and every later field stays unset.
    target.tvStartEnd = finder.castView(view, R.id.tv_start_end, "field 'tvStartEnd'");
    view = finder.findRequiredView(source, R.id.tv_orderCode, "field 'tvOrderCode'");
    target.tvOrderCode = finder.castView(view, R.id.tv_orderCode, "field 'tvOrderCode'");
    // When a view is both a field and a click target, its description names the method too, and
    // the listener is attached to that same view right after the field is set.
    view = finder.findRequiredView(source, R.id.tv_orderCode_copy, "field 'tvOrderCodeCopy' and method 'onViewClicked'");
    target.tvOrderCodeCopy = finder.castView(view, R.id.tv_orderCode_copy, "field 'tvOrderCodeCopy'");
    // DebouncingOnClickListener drops repeat clicks that arrive together, so a fast double tap
    // does not run onViewClicked twice, for example opening two car-choosing screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All click targets share this one handler. target is captured from the final parameter,
        // and the handler chooses its action from the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_createTime, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_createTime, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.layout_dotted, "field 'layoutDotted'");
    target.layoutDotted = finder.castView(view, R.id.layout_dotted, "field 'layoutDotted'");
    view = finder.findRequiredView(source, R.id.tv_contract, "field 'tvContract' and method 'onViewClicked'");
    target.tvContract = finder.castView(view, R.id.tv_contract, "field 'tvContract'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_look_bill, "field 'tvLookBill' and method 'onViewClicked'");
    target.tvLookBill = finder.castView(view, R.id.tv_look_bill, "field 'tvLookBill'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_car, "field 'tvChooseCar' and method 'onViewClicked'");
    target.tvChooseCar = finder.castView(view, R.id.tv_choose_car, "field 'tvChooseCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_choose_car_none, "field 'llChooseCarNone'");
    target.llChooseCarNone = finder.castView(view, R.id.ll_choose_car_none, "field 'llChooseCarNone'");
    view = finder.findRequiredView(source, R.id.fl_car, "field 'flCar'");
    target.flCar = finder.castView(view, R.id.fl_car, "field 'flCar'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_choose_car_content, "field 'llChooseCarContent'");
    target.llChooseCarContent = finder.castView(view, R.id.ll_choose_car_content, "field 'llChooseCarContent'");
    view = finder.findRequiredView(source, R.id.ll_load_container, "field 'llLoadContainer'");
    target.llLoadContainer = finder.castView(view, R.id.ll_load_container, "field 'llLoadContainer'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.tv_goods_info, "field 'tvGoodsInfo' and method 'onViewClicked'");
    target.tvGoodsInfo = finder.castView(view, R.id.tv_goods_info, "field 'tvGoodsInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'llGoodsContainer'");
    target.llGoodsContainer = finder.castView(view, R.id.ll_goods_container, "field 'llGoodsContainer'");
    view = finder.findRequiredView(source, R.id.ll_car_container, "field 'llCarContainer'");
    target.llCarContainer = finder.castView(view, R.id.ll_car_container, "field 'llCarContainer'");
    view = finder.findRequiredView(source, R.id.ll_transport_container, "field 'llTransportContainer'");
    target.llTransportContainer = finder.castView(view, R.id.ll_transport_container, "field 'llTransportContainer'");
    // The tv_submit click reaches onViewClicked and from there submit, whose action depends on the
    // text this view shows at that moment.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_submit, "field 'rlSubmit'");
    target.rlSubmit = finder.castView(view, R.id.rl_submit, "field 'rlSubmit'");
    // viewLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.ll_order_detail_choose_car, "field 'llOrderDetailChooseCar'");
    target.llOrderDetailChooseCar = finder.castView(view, R.id.ll_order_detail_choose_car, "field 'llOrderDetailChooseCar'");
    view = finder.findRequiredView(source, R.id.ll_order_detail_load_info, "field 'llOrderDetailLoadInfo'");
    target.llOrderDetailLoadInfo = finder.castView(view, R.id.ll_order_detail_load_info, "field 'llOrderDetailLoadInfo'");
    view = finder.findRequiredView(source, R.id.ll_order_detail_goods_info, "field 'llOrderDetailGoodsInfo'");
    target.llOrderDetailGoodsInfo = finder.castView(view, R.id.ll_order_detail_goods_info, "field 'llOrderDetailGoodsInfo'");
    view = finder.findRequiredView(source, R.id.ll_order_detail_car_info, "field 'llOrderDetailCarInfo'");
    target.llOrderDetailCarInfo = finder.castView(view, R.id.ll_order_detail_car_info, "field 'llOrderDetailCarInfo'");
    view = finder.findRequiredView(source, R.id.ll_order_detail_transport_info, "field 'llOrderDetailTransportInfo'");
    target.llOrderDetailTransportInfo = finder.castView(view, R.id.ll_order_detail_transport_info, "field 'llOrderDetailTransportInfo'");
    // This field holds the ViewStub itself. Once the activity inflates it, the stub leaves the
    // hierarchy, so the inflated panel is kept in a separate field that is not bound here.
    view = finder.findRequiredView(source, R.id.view_stub_reject_reason, "field 'viewStubRejectReason'");
    target.viewStubRejectReason = finder.castView(view, R.id.view_stub_reject_reason, "field 'viewStubRejectReason'");
  }

  /**
   * unbind clears exactly the fields bind set, in the same order, so the views are no longer held
   * by the activity. The activity must not use these fields afterwards.
   */
  @Override
  public void unbind(T target) {
    target.tvStartEnd = null;
    target.tvOrderCode = null;
    target.tvOrderCodeCopy = null;
    target.tvCreateTime = null;
    target.tvStatus = null;
    target.tvTotal = null;
    target.layoutDotted = null;
    target.tvContract = null;
    target.tvLookBill = null;
    target.tvChooseCar = null;
    target.llChooseCarNone = null;
    target.flCar = null;
    target.tvEdit = null;
    target.tvClear = null;
    target.llChooseCarContent = null;
    target.llLoadContainer = null;
    target.tvNote = null;
    target.tvGoodsInfo = null;
    target.llGoodsContainer = null;
    target.llCarContainer = null;
    target.llTransportContainer = null;
    target.tvSubmit = null;
    target.rlSubmit = null;
    target.viewLine = null;
    target.llOrderDetailChooseCar = null;
    target.llOrderDetailLoadInfo = null;
    target.llOrderDetailGoodsInfo = null;
    target.llOrderDetailCarInfo = null;
    target.llOrderDetailTransportInfo = null;
    target.viewStubRejectReason = null;
  }
}
