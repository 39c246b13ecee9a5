/*
 * Shows a two-button confirmation dialog whose title is hidden by default and whose message comes
 * from the constructor or from a default question. Each button calls the matching
 * IMyConfirmDialogCallBack method and then dismisses the dialog. Views are bound in the
 * constructor, so the chaining setters can be used right after construction. Touching outside
 * closes the dialog without calling either callback method.
 */
package com.quasanix.jiyun.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasanix.jiyun.R;

/**
 * 确认dialog
 */
public class MyConfirmDialog extends Dialog {
	/** 上下文句柄 */
	protected Context	mContext;
	/**
	 * Bound in initeView, which both constructors call after setContentView; the setters below
	 * dereference them.
	 */
	Button				cancelBtn;
	Button				confirmBtn;
	LinearLayout		layout;
	TextView			message;
	View				singleLine;
	TextView			title;

	private Context		myContext;
	private IMyConfirmDialogCallBack dialogCallBack;
	/**
	 * Message used by the constructor that takes no text.
	 */
	private final String defaultContent = "您确定这么做吗?";

	public MyConfirmDialog(Context context, IMyConfirmDialogCallBack dialogCallBack) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_confirm_dialog);
		myContext = context;
		this.dialogCallBack = dialogCallBack;
		setCanceledOnTouchOutside(true);
		initeView(defaultContent);
	}

	public MyConfirmDialog(Context context, String message, IMyConfirmDialogCallBack dialogCallBack) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_confirm_dialog);
		myContext = context;
		this.dialogCallBack = dialogCallBack;
		setCanceledOnTouchOutside(true);
		initeView(message);
	}

	private void initeView(String msg) {
		layout = this.findViewById(R.id.layout);
		title = this.findViewById(R.id.title);
		message = this.findViewById(R.id.message);
		singleLine = this.findViewById(R.id.single_line);
		cancelBtn = this.findViewById(R.id.cancel_btn);
		confirmBtn = this.findViewById(R.id.confirm_btn);
		// The title stays hidden until setTitle is called.
		title.setVisibility(View.GONE);

		message.setText(msg);

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback is called without a null check, so a non-null callback is required;
				// it runs before dismiss.
				dialogCallBack.btnOK();
				dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel mirrors confirm: callback first, then dismiss.
				dialogCallBack.btnCancel();
				dismiss();

			}
		});
	}

	public MyConfirmDialog setMessage(String message) {
		this.message.setText(message);
		return this;
	}

	/**
	 * Also makes the title visible, which the constructor hid.
	 */
	public MyConfirmDialog setTitle(String title) {
		this.title.setVisibility(View.VISIBLE);
		this.title.setText(title);
		return this;
	}

	public MyConfirmDialog setCancleBtnText(String text) {
		this.cancelBtn.setText(text);
		return this;
	}

	public MyConfirmDialog setConfirmBtnText(String text) {
		this.confirmBtn.setText(text);
		return this;
	}

	/**
	 * Implemented by callers; exactly one method fires per button tap.
	 */
	public interface IMyConfirmDialogCallBack {
		void btnOK();
		void btnCancel();
	}

}
