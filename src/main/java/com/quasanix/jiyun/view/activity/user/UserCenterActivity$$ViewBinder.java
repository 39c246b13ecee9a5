/*
 * Wires UserCenterActivity's views and clicks to its layout. bind looks up twelve views by id in
 * the given source and casts each into the matching field of the target. It then gives eight of
 * them a debouncing click listener that forwards to target.onViewClicked. unbind clears the same
 * twelve fields. bind must run after the layout is in place, because every lookup is required, and
 * the fields stay null before bind and again after unbind.
 */
package com.quasanix.jiyun.view.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

/**
 * The bound T lets one binder fill the fields and click method of UserCenterActivity or any
 * subclass of it.
 */
public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one view local is reused for every lookup. Each pair of lines finds a view by id and then
   * casts it to the field's type, so a view of the wrong type fails here rather than later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error. The first four views are only assigned and get no listener.
    view = finder.findRequiredView(source, R.id.iv_user_pic, "field 'ivUserPic'");
    target.ivUserPic = finder.castView(view, R.id.iv_user_pic, "field 'ivUserPic'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_userName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_userMemberName, "field 'tvUserMemberName'");
    target.tvUserMemberName = finder.castView(view, R.id.tv_userMemberName, "field 'tvUserMemberName'");
    // This description names both the field and the click method because the view serves both, and
    // the next seven views follow the same pattern.
    view = finder.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onViewClicked'");
    target.llUserInfo = finder.castView(view, R.id.ll_user_info, "field 'llUserInfo'");
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a fast double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Each listener passes the clicked view itself, so onViewClicked tells the eight sources
        // apart by view id.
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_member_info, "field 'tvMemberInfo' and method 'onViewClicked'");
    target.tvMemberInfo = finder.castView(view, R.id.tv_member_info, "field 'tvMemberInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bankcard_info, "field 'tvBankcardInfo' and method 'onViewClicked'");
    target.tvBankcardInfo = finder.castView(view, R.id.tv_bankcard_info, "field 'tvBankcardInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qualification_info, "field 'tvQualificationInfo' and method 'onViewClicked'");
    target.tvQualificationInfo = finder.castView(view, R.id.tv_qualification_info, "field 'tvQualificationInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jiyun_info, "field 'tvJiyunInfo' and method 'onViewClicked'");
    target.tvJiyunInfo = finder.castView(view, R.id.tv_jiyun_info, "field 'tvJiyunInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'onViewClicked'");
    target.tvAboutUs = finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_signOut, "field 'tvSignOut' and method 'onViewClicked'");
    target.tvSignOut = finder.castView(view, R.id.tv_signOut, "field 'tvSignOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_update, "field 'tvCheckUpdate' and method 'onViewClicked'");
    target.tvCheckUpdate = finder.castView(view, R.id.tv_check_update, "field 'tvCheckUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, and the listeners set in bind stay on the views.
    target.ivUserPic = null;
    target.tvName = null;
    target.tvUserName = null;
    target.tvUserMemberName = null;
    target.llUserInfo = null;
    target.tvMemberInfo = null;
    target.tvBankcardInfo = null;
    target.tvQualificationInfo = null;
    target.tvJiyunInfo = null;
    target.tvAboutUs = null;
    target.tvSignOut = null;
    target.tvCheckUpdate = null;
  }
}
