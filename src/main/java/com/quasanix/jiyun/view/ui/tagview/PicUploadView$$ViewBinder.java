/*
 * Attaches a PicUploadView to its inflated layout: each of the five image fields gets the view
 * found by its id, and taps on the thumbnail, operate and error icons go to onViewClicked.
 * findRequiredView throws when an id is missing and uses the description string in its message.
 * DebouncingOnClickListener ignores repeated taps that arrive in quick succession. unbind nulls
 * every field so the target keeps no view references.
 */
package com.quasanix.jiyun.view.ui.tagview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasanix.jiyun.R;

public class PicUploadView$$ViewBinder<T extends com.quasanix.jiyun.view.ui.tagview.PicUploadView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
		target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
		view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail' and method 'onViewClicked'");
		target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
		// The same listener is repeated for iv_operate and iv_error; onViewClicked tells them
		// apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_progress, "field 'ivProgress'");
		target.ivProgress = finder.castView(view, R.id.iv_progress, "field 'ivProgress'");
		view = finder.findRequiredView(source, R.id.iv_operate, "field 'ivOperate' and method 'onViewClicked'");
		target.ivOperate = finder.castView(view, R.id.iv_operate, "field 'ivOperate'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_error, "field 'ivError' and method 'onViewClicked'");
		target.ivError = finder.castView(view, R.id.iv_error, "field 'ivError'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}
	
	@Override
	public void unbind(T target) {
		target.ivBg = null;
		target.ivThumbnail = null;
		target.ivProgress = null;
		target.ivOperate = null;
		target.ivError = null;
	}
}
