/*
 * An AppCompatEditText that passes every focus gain and loss on to a single optional listener, set
 * through setEditFocusChangeListener. The listener receives this view and the new focus state.
 */
package com.quasanix.jiyun.view.ui.textview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

/**
 * 通用输入框：焦点变化时通知 EditFocusChangeListener
 */
public class CommonEditText extends AppCompatEditText {

    private EditFocusChangeListener mEditFocusChangeListener;

    public CommonEditText(Context context) {
        super(context);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditFocusChangeListener(EditFocusChangeListener listener) {
        mEditFocusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // super runs first, so the platform has already updated the view's focus state when the
        // listener is called. With no listener set, the change is simply not reported.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mEditFocusChangeListener != null) {
            mEditFocusChangeListener.onFocusChange(this, focused);
        }
    }

    public interface EditFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
