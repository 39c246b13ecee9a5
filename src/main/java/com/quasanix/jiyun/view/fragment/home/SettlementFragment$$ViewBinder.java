/*
 * Connects a SettlementFragment to its layout's views. bind finds and casts each of nine ids into
 * the target's fields, and for the three rl_* rows it adds a debounced click listener that calls
 * target.onViewClicked with the clicked view. unbind nulls the same nine fields, after which the
 * fragment must not touch them.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class SettlementFragment$$ViewBinder<T extends SettlementFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view of the wrong type, throws here with the quoted description, and the
    // fields after the failing one stay unset.
    view = finder.findRequiredView(source, R.id.iv_ddz, "field 'ivDdz'");
    target.ivDdz = finder.castView(view, R.id.iv_ddz, "field 'ivDdz'");
    view = finder.findRequiredView(source, R.id.tv_ddz_count, "field 'tvDdzCount'");
    target.tvDdzCount = finder.castView(view, R.id.tv_ddz_count, "field 'tvDdzCount'");
    view = finder.findRequiredView(source, R.id.rl_ddz, "field 'rlDdz' and method 'onViewClicked'");
    target.rlDdz = finder.castView(view, R.id.rl_ddz, "field 'rlDdz'");
    // The debounce drops a repeated tap that arrives before the listener re-enables itself, so one
    // quick double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wsk, "field 'ivWsk'");
    target.ivWsk = finder.castView(view, R.id.iv_wsk, "field 'ivWsk'");
    view = finder.findRequiredView(source, R.id.tv_wsk_count, "field 'tvWskCount'");
    target.tvWskCount = finder.castView(view, R.id.tv_wsk_count, "field 'tvWskCount'");
    view = finder.findRequiredView(source, R.id.rl_wsk, "field 'rlWsk' and method 'onViewClicked'");
    target.rlWsk = finder.castView(view, R.id.rl_wsk, "field 'rlWsk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_yfk, "field 'ivYfk'");
    target.ivYfk = finder.castView(view, R.id.iv_yfk, "field 'ivYfk'");
    view = finder.findRequiredView(source, R.id.tv_yfk_count, "field 'tvYfkCount'");
    target.tvYfkCount = finder.castView(view, R.id.tv_yfk_count, "field 'tvYfkCount'");
    view = finder.findRequiredView(source, R.id.rl_yfk, "field 'rlYfk' and method 'onViewClicked'");
    target.rlYfk = finder.castView(view, R.id.rl_yfk, "field 'rlYfk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field; a field added to bind needs a line here too.
    target.ivDdz = null;
    target.tvDdzCount = null;
    target.rlDdz = null;
    target.ivWsk = null;
    target.tvWskCount = null;
    target.rlWsk = null;
    target.ivYfk = null;
    target.tvYfkCount = null;
    target.rlYfk = null;
  }
}
