/*
 * Builds and shows a full-screen popup anchored at the bottom of an activity, listing one or two
 * options and a cancel entry. Each call to showPopupWindow inflates a new layout and replaces the
 * popupWindow and TextView fields, so the color setters act only on the views from the latest call
 * and do nothing before the first one. Tapping an option reports "0" or "1" to the listener and
 * then dismisses; tapping cancel, the main container or outside dismisses without calling it. The
 * context must be an Activity, because it is cast to one to find the root view.
 */
package com.quasanix.jiyun.view.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quasanix.jiyun.R;

public class SelectPopUtil {
    private Context mContext;
    private PopupWindow popupWindow;
    private SelectPopListener listener;
    /**
     * Null until showPopupWindow runs; the color setters check for that.
     */
    private TextView list_0 , list_1 , cancel;

    /**
     * Must be set before an option is tapped, since the option handlers call it without a null
     * check.
     */
    public void setListener(SelectPopListener listener) {
        this.listener = listener;
    }

    public SelectPopUtil(Context context) {
        mContext = context;

    }

    /**
     * 显示popup
     */
    public void showPopupWindow(@NonNull String text1,String text2) {
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwindow_sel_pop_list, null , true);
        // Fills the screen in both directions and is focusable, so it covers the whole activity.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.anim_popup_window);
        //背景层
       Drawable drawable= ContextCompat.getDrawable(mContext,R.drawable.pop_shadow);
        popupWindow.setBackgroundDrawable(drawable);

        // The dismiss listener's body is empty, so closing the popup triggers nothing else.
        popupWindow.setOnDismissListener(new poponDismissListener());
        // Lets the popup take keyboard input and resize around the soft keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    //触摸到弹窗之外时，PopWindow消失
                    popupWindow.dismiss();
                }
                // Returning false leaves every touch, including the outside one, to the popup's
                // normal handling.
                return false;
            }
        });
        LinearLayout ll_pop_main = contentView.findViewById(R.id.ll_pop_main);
        LinearLayout ll_list_1 = contentView.findViewById(R.id.ll_list_1);
        list_0 = contentView.findViewById(R.id.tv_list_0);
        list_1 = contentView.findViewById(R.id.tv_list_1);
        cancel = contentView.findViewById(R.id.tv_cancel);

        list_0.setText(text1);
        // A null or empty second label hides its row, so only "0" can be sent.
        if (TextUtils.isEmpty(text2)){
            ll_list_1.setVisibility(View.GONE);
        }else {
            ll_list_1.setVisibility(View.VISIBLE);
            list_1.setText(text2);
        }

        // Taps on this container dismiss the popup; the option views have their own listeners and
        // handle their taps first.
        ll_pop_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        list_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss and receives the index as a string.
                listener.send("0");
                popupWindow.dismiss();
            }
        });
        list_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.send("1");
                popupWindow.dismiss();
            }
        });
        // Cancel only dismisses; the listener is not called.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });




        // 设置好参数之后再show
        // 获得mContext的内容根view
        View rootview = ((ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        //在底部显示
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        //刷新状态
        popupWindow.update();



    }


    /**
     * pop消失监听器
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {


        /**
         * Empty, so dismissal has no extra effect.
         */
        @Override
        public void onDismiss() {
        }

    }

    /**
     * 设置回调接口
     */
    public interface SelectPopListener {
        /**
         * Receives "0" for the first option or "1" for the second.
         */
        void send(String str);
    }

    /**
     * Applies only to the views from the latest show; a later showPopupWindow inflates new views
     * with the layout's colors, so the color must be set again.
     */
    public void setList0Color(int srcColor){
        if (list_0 != null){
            list_0.setTextColor(srcColor);
        }

    }
    public void setList1Color(int srcColor){
        if (list_1 != null){
            list_1.setTextColor(srcColor);
        }
    }
    public void setCancelColor(int srcColor){
        if (cancel != null){
            cancel.setTextColor(srcColor);
        }
    }
}
