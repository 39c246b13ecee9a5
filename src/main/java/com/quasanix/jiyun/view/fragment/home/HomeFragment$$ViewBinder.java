/*
 * Connects a HomeFragment to the views of its layout and later disconnects it. bind looks up each
 * id in source through the Finder, casts the view to the field's type and stores it on the target.
 * Eight row layouts also get a debounced click listener that forwards to target.onViewClicked.
 * unbind sets the same nineteen fields back to null, so any method call on them afterwards throws
 * NullPointerException. bind must run once the layout exists and before the fragment touches any
 * bound field.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted description, when the id is absent. A layout
    // lacking any of these ids therefore stops binding at that point and leaves every later field
    // unset.
    view = finder.findRequiredView(source, R.id.bga_banner, "field 'bgaBanner'");
    // castView fails when the found view cannot be assigned to the field's declared type, for
    // example if bga_banner were declared in XML as a plain ImageView.
    target.bgaBanner = finder.castView(view, R.id.bga_banner, "field 'bgaBanner'");
    view = finder.findRequiredView(source, R.id.tv_ddz_count, "field 'tvDdzCount'");
    target.tvDdzCount = finder.castView(view, R.id.tv_ddz_count, "field 'tvDdzCount'");
    // The description names both the field and the click method because this one id serves both.
    // The same view reference is reused just below to attach the listener.
    view = finder.findRequiredView(source, R.id.ll_ddz, "field 'llDdz' and method 'onViewClicked'");
    target.llDdz = finder.castView(view, R.id.ll_ddz, "field 'llDdz'");
    // DebouncingOnClickListener swallows a second click that arrives before it re-enables itself,
    // so a fast double tap opens one screen, not two. doClick passes the clicked view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wsk_count, "field 'tvWskCount'");
    target.tvWskCount = finder.castView(view, R.id.tv_wsk_count, "field 'tvWskCount'");
    view = finder.findRequiredView(source, R.id.ll_wsk, "field 'llWsk' and method 'onViewClicked'");
    target.llWsk = finder.castView(view, R.id.ll_wsk, "field 'llWsk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ysk_count, "field 'tvYskCount'");
    target.tvYskCount = finder.castView(view, R.id.tv_ysk_count, "field 'tvYskCount'");
    view = finder.findRequiredView(source, R.id.tv_ysz_count, "field 'tvYszCount'");
    target.tvYszCount = finder.castView(view, R.id.tv_ysz_count, "field 'tvYszCount'");
    view = finder.findRequiredView(source, R.id.ll_ysz, "field 'llYsz' and method 'onViewClicked'");
    target.llYsz = finder.castView(view, R.id.ll_ysz, "field 'llYsz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dfd_count, "field 'tvDfdCount'");
    target.tvDfdCount = finder.castView(view, R.id.tv_dfd_count, "field 'tvDfdCount'");
    view = finder.findRequiredView(source, R.id.ll_dfd, "field 'llDfd' and method 'onViewClicked'");
    target.llDfd = finder.castView(view, R.id.ll_dfd, "field 'llDfd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ysy_count, "field 'tvYsyCount'");
    target.tvYsyCount = finder.castView(view, R.id.tv_ysy_count, "field 'tvYsyCount'");
    view = finder.findRequiredView(source, R.id.ll_ysy, "field 'llYsy' and method 'onViewClicked'");
    target.llYsy = finder.castView(view, R.id.ll_ysy, "field 'llYsy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hjcl_count, "field 'tvHjclCount'");
    target.tvHjclCount = finder.castView(view, R.id.tv_hjcl_count, "field 'tvHjclCount'");
    view = finder.findRequiredView(source, R.id.ll_hjcl, "field 'llHjcl' and method 'onViewClicked'");
    target.llHjcl = finder.castView(view, R.id.ll_hjcl, "field 'llHjcl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // srlContent and llSettlement are bound without listeners; HomeFragment configures both itself
    // in initViews.
    view = finder.findRequiredView(source, R.id.srl_content, "field 'srlContent'");
    target.srlContent = finder.castView(view, R.id.srl_content, "field 'srlContent'");
    view = finder.findRequiredView(source, R.id.ll_settlement, "field 'llSettlement'");
    target.llSettlement = finder.castView(view, R.id.ll_settlement, "field 'llSettlement'");
    // ll_ysk is wired the same way as the other clickable rows. Its position here only matters for
    // which fields stay unset if an earlier lookup fails.
    view = finder.findRequiredView(source, R.id.ll_ysk, "field 'llYsk' and method 'onViewClicked'");
    target.llYsk = finder.castView(view, R.id.ll_ysk, "field 'llYsk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dpc_count, "field 'tvDpcCount'");
    target.tvDpcCount = finder.castView(view, R.id.tv_dpc_count, "field 'tvDpcCount'");
    view = finder.findRequiredView(source, R.id.ll_dpc, "field 'llDpc' and method 'onViewClicked'");
    target.llDpc = finder.castView(view, R.id.ll_dpc, "field 'llDpc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears each of the nineteen fields that bind set, in the same order. A field added to bind
    // needs a matching line here, or it keeps its old view after unbinding.
    target.bgaBanner = null;
    target.tvDdzCount = null;
    target.llDdz = null;
    target.tvWskCount = null;
    target.llWsk = null;
    target.tvYskCount = null;
    target.tvYszCount = null;
    target.llYsz = null;
    target.tvDfdCount = null;
    target.llDfd = null;
    target.tvYsyCount = null;
    target.llYsy = null;
    target.tvHjclCount = null;
    target.llHjcl = null;
    target.srlContent = null;
    target.llSettlement = null;
    target.llYsk = null;
    target.tvDpcCount = null;
    target.llDpc = null;
  }
}
