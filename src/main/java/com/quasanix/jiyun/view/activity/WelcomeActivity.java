/*
 * Splash screen that runs a three-step countdown, checks runtime permissions, then moves on to
 * MainActivity through LoginInterceptor. On creation it fires one background request, and
 * navigation does not wait for it. Its result arrives in updateViewOKhttp under its API path and
 * stores protocol, about-us and car-type data in shared preferences. The end of the countdown and
 * the skip button both lead to checkPermission, which navigates at once or first asks for
 * permissions.
 */
package com.quasanix.jiyun.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.MainActivity;
import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.JiyunTicketInfoData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginInterceptor;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.Locale;

public class WelcomeActivity extends BaseActivity {
    /**
     * The message codes only need to differ from each other; PERMISSION_CODE must match between
     * requestPermissions and onRequestPermissionsResult.
     */
    private static final int MSG_countdown = 2333;
    private static final int MSG_netWoeful = 4666;
    private static final int PERMISSION_CODE = 6999;
    @Bind(R.id.iv_content)
    ImageView ivContent;
    @Bind(R.id.vp_loader)
    ViewPager vpLoader;
    @Bind(R.id.tv_countdown)
    TextView tvCountdown;
    @Bind(R.id.ll_skip)
    LinearLayout llSkip;

    /**
     * Guards startSkip so the countdown starts only once, even if startSkip is reached again.
     */
    private boolean isRepeat = false;
    /**
     * Seconds left in the countdown; handleMessage displays the value before sendMsg decrements
     * it.
     */
    private int count = 3;
    /**
     * The handler is created along with the activity on its main thread, so its messages are
     * handled there and may update views.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_countdown:
                    // A fixed locale keeps the digit format the same whatever the device language.
                    tvCountdown.setText(String.format(Locale.CHINA, "%dS", count));
                    sendMsg();
                    break;
                case MSG_netWoeful:
                    startSkip();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Dropping pending messages stops a queued countdown step from running after the activity
        // and its views are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        getJiyunInfo();
        startSkip();
    }

    //获取极运相关信息
    private void getJiyunInfo(){
        String requestUrl = RequestUrl.getInstance(this).getUrl_userInvoiceInfo(this);
        LogUtils.e(requestUrl);
        // The callback is built with the path "user/inviceInfo/v1", the same key updateViewOKhttp
        // switches on.
        OkGo.<JiyunTicketInfoData>get(requestUrl).tag(this)
                .execute(getCallbackCustomDataNoDialog(JiyunTicketInfoData.class, "user/inviceInfo/v1"));
    }

    // 开始SKIP界面
    private void startSkip() {
        if (!isRepeat) {
            isRepeat = true;
            llSkip.setVisibility(View.VISIBLE);
            // Sent with no delay, so "3S" appears at once.
            mHandler.sendEmptyMessage(MSG_countdown);
        }
    }

    private void sendMsg() {
        // Trace: count 3 shows "3S", drops to 2 and waits 1 s; "2S" drops it to 1 and waits; "1S"
        // then calls checkPermission, so the countdown lasts about two seconds.
        if (count > 1) {
            count--;
            mHandler.sendEmptyMessageDelayed(MSG_countdown, 1000L);
        } else {
            checkPermission();//跳转首页
        }
    }

    private void checkPermission() {
        //1,检测权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                ) { //已经赋权
            intent2Target();
        } else {
            // If any of the four permissions is missing, all four are requested, and navigation
            // then waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA
                    , Manifest.permission.CALL_PHONE
                    , Manifest.permission.READ_PHONE_STATE
            }, PERMISSION_CODE);
        }
    }

    private void intent2Target() {
        // Clearing both messages stops any queued countdown step from running once navigation has
        // begun.
        mHandler.removeMessages(MSG_netWoeful);
        mHandler.removeMessages(MSG_countdown);

        Intent intent = new Intent(this, MainActivity.class);
        // The intent goes to LoginInterceptor rather than to startActivity here; this screen
        // finishes right after.
        LoginInterceptor.interceptor(this, intent);
        finish();
    }

    @Override
    public void updateViewOKhttp(BaseData data, String apiPath) {
        switch (apiPath) {
            case "user/inviceInfo/v1":
                JiyunTicketInfoData jiyunTicketInfoData = (JiyunTicketInfoData) data;
                // With no data object nothing is written, and earlier stored values stay.
                if (jiyunTicketInfoData.getData() == null) {
                    break;
                }
                SharePreferenceUtil.setValue(getApplicationContext(), "com.quasanix.jiyun.protocol", jiyunTicketInfoData.getData().getProtocolUrl());
                SharePreferenceUtil.setValue(getApplicationContext(), "com.quasanix.jiyun.about.us", jiyunTicketInfoData.getData().getAboutusUrl());
                // Car types are stored as JSON only when the list is non-empty, so an empty or
                // missing list leaves any earlier value in place.
                if (jiyunTicketInfoData.getData().getCarType()!=null && jiyunTicketInfoData.getData().getCarType().size()>0){
                    String carTypeStr = new Gson().toJson(jiyunTicketInfoData.getData().getCarType());
                    SharePreferenceUtil.setValue(getApplicationContext(), "com.quasanix.jiyun.car.type", carTypeStr);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_skip)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_skip:
                // Skip stops the countdown and goes straight to the permission check.
                mHandler.removeMessages(MSG_countdown);
                checkPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            boolean hasPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    hasPermission = false;
            }

            // An empty result array, which means the request was interrupted, counts as not
            // granted. Either way the toast is only a warning, and navigation goes ahead.
            if (grantResults.length == 0 || !hasPermission) {
                Tools.showToast(this, "权限不完整，可能会出现一些功能不可用");
            }
            intent2Target();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
