/*
 * Connects a WayBillFragment to its inflated layout: bind looks up each required view by resource
 * id through the ButterKnife Finder, casts it to the field's declared type and stores it on the
 * target, and attaches debounced click listeners to four of those views. unbind is the counterpart
 * and clears every field that bind set. bind has to run after the layout exists and before any
 * bound field is read.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.view.ui.viewpager.ChildViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WayBillFragment$$ViewBinder<T extends com.quasanix.jiyun.view.fragment.home.WayBillFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each lookup passes a description naming the field,
    // plus the click method where there is one, and ButterKnife puts that description into the
    // error it raises when the id is missing from the source or the view has another type.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_mine, "field 'ivMine'");
    target.ivMine = (ImageView) finder.castView(view, R.id.iv_mine, "field 'ivMine'");
    view = (View) finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onViewClicked'");
    target.rlMine = (RelativeLayout) finder.castView(view, R.id.rl_mine, "field 'rlMine'");
    // Clicks on rlMine go to the fragment's single onViewClicked, which switches on the view id.
    // The debouncing base class ignores any further click on any debounced view until the
    // re-enable posted after the first click has run, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    // This is the same forwarding for the search entry. onViewClicked tells the sources apart by
    // view.getId(), so the listener body is identical for all four clickable ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = (LinearLayout) finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = (View) finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = (RelativeLayout) finder.castView(view, R.id.rl_head, "field 'rlHead'");
    view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = (EditText) finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = (View) finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = (TextView) finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    // The cancel button is handled by the same switch in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_cancle, "field 'llCancle'");
    target.llCancle = (LinearLayout) finder.castView(view, R.id.ll_cancle, "field 'llCancle'");
    view = (View) finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = (RelativeLayout) finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view = (View) finder.findRequiredView(source, R.id.tl_tablayout, "field 'tlTablayout'");
    target.tlTablayout = (TabLayout) finder.castView(view, R.id.tl_tablayout, "field 'tlTablayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = (View) finder.findRequiredView(source, R.id.srl_content, "field 'srlContent'");
    target.srlContent = (SmartRefreshLayout) finder.castView(view, R.id.srl_content, "field 'srlContent'");
    view = (View) finder.findRequiredView(source, R.id.rv_search_content, "field 'rvSearchContent'");
    target.rvSearchContent = (RecyclerView) finder.castView(view, R.id.rv_search_content, "field 'rvSearchContent'");
    view = (View) finder.findRequiredView(source, R.id.ll_search_content, "field 'llSearchContent'");
    target.llSearchContent = (LinearLayout) finder.castView(view, R.id.ll_search_content, "field 'llSearchContent'");
    view = (View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
    target.vpContent = (ChildViewPager) finder.castView(view, R.id.vp_content, "field 'vpContent'");
    view = (View) finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = (ImageView) finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    // The clear icon is the last view bound, so a missing id earlier in the list stops binding
    // before this listener is attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the nineteen fields assigned in bind, in any order, since none depends on
   * another. The click listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.ivMine = null;
    target.rlMine = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvSearch = null;
    target.llSearch = null;
    target.rlHead = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.tvCancle = null;
    target.llCancle = null;
    target.rlSearch = null;
    target.tlTablayout = null;
    target.llContent = null;
    target.srlContent = null;
    target.rvSearchContent = null;
    target.llSearchContent = null;
    target.vpContent = null;
    target.ivClear = null;
  }
}
