/*
 * Runs the sign-up screen: the user enters a phone number, the password twice and an SMS code,
 * accepts the agreement and submits. Every tap goes through onViewClicked, which toggles the
 * agreement checkbox, opens the agreement page, requests a code, validates and posts the
 * registration, or closes the screen. Both network calls are OkGo requests tagged with the
 * activity, and the task id string given to getCallbackCustomData is the same one updateViewOKhttp
 * switches on. A successful code request starts a 60-second resend countdown. A registration
 * response with data stores the phone number kept in mUserName plus the returned token and user
 * id, then moves on to WriteInfoActivity.
 */
package com.quasanix.jiyun.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.application.MyApplication;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.RegisterData;
import com.quasanix.jiyun.utils.CommonCountDownTimer;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginHelper;
import com.quasanix.jiyun.utils.MD5Utils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.activity.common.PublicWebActivity;
import com.lzy.okgo.OkGo;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.ll_mobile)
    LinearLayout llMobile;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.ll_pwd)
    LinearLayout llPwd;
    @Bind(R.id.et_check_pwd)
    EditText etCheckPwd;
    @Bind(R.id.ll_check_pwd)
    LinearLayout llCheckPwd;
    @Bind(R.id.et_check_code)
    EditText etCheckCode;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.ll_check_code)
    LinearLayout llCheckCode;
    @Bind(R.id.iv_agree)
    ImageView ivAgree;
    @Bind(R.id.tv_protocol)
    TextView tvProtocol;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_back_login)
    TextView tvBackLogin;
    /**
     * Starts true, so the agreement counts as accepted until the user taps rl_check.
     */
    private boolean isAgree = true;
    /**
     * Holds the phone number from the last register attempt so the response handler can save it as
     * the last user.
     */
    private String mUserName;
    /**
     * Created on the first code response and reused after that; cancelled and dropped in
     * onDestroy.
     */
    private CommonCountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setChildView(R.layout.activity_register);
        setHeadGone();
        // bind must follow setChildView so the layout's views exist when the binder looks them up
        // by id.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Cancelling stops pending onTick and onFinish calls from touching tvSendCode after unbind
        // has just nulled it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initView() {
        setBarStatusColor(R.color.white);

    }

    @OnClick({R.id.rl_check, R.id.tv_protocol, R.id.tv_register, R.id.tv_send_code, R.id.tv_back_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_check:
                // Toggling keeps three things in step: the flag, the check icon and the register
                // button, which is disabled and greyed while unchecked.
                if (isAgree) {
                    isAgree = false;
                    ivAgree.setImageResource(R.mipmap.uncheck);
                    tvRegister.setEnabled(false);
                    tvRegister.setBackgroundResource(R.drawable.btn_gray);

                } else {
                    isAgree = true;
                    ivAgree.setImageResource(R.mipmap.check);
                    tvRegister.setEnabled(true);
                    tvRegister.setBackgroundResource(R.drawable.btn_blue);

                }
                break;
            case R.id.tv_protocol:
                // The agreement address comes from preferences when one was stored there;
                // otherwise a built-in default is used, and either way it opens in
                // PublicWebActivity through the title and url extras.
                String url = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.protocol");
                if (TextUtils.isEmpty(url)) {
                    url = "http://www.shipping-app.example/m/rule.html";
                }
                Intent protocolIntent = new Intent(this, PublicWebActivity.class);
                protocolIntent.putExtra("title", "畅达物流协议");
                protocolIntent.putExtra("url", url);
                startActivity(protocolIntent);
                break;

            case R.id.tv_register:
                // All four inputs are trimmed, so a password made only of spaces counts as empty,
                // and leading or trailing spaces count neither toward the length nor toward the
                // hash.
                String mobile = etMobile.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String pwd2 = etCheckPwd.getText().toString().trim();
                String code = etCheckCode.getText().toString().trim();
                register(mobile, pwd, pwd2, code);
                break;
            case R.id.tv_send_code:
                String number = etMobile.getText().toString().trim();
                // Without a number no request is sent and the toast asks for one.
                if (TextUtils.isEmpty(number)) {
                    Tools.showToast(this, "请输入手机号码");
                    return;
                }
                sendCode(number);
                break;
            case R.id.tv_back_login:
                finish();
                break;
        }
    }


    /**
     * 发送验证码
     *
     * @param number 手机号码
     */
    private void sendCode(String number) {
        String url = RequestUrl.getInstance(this).getUrl_systemGetCode(this, number, "0");
        LogUtils.e(url);
        OkGo.<BaseData>get(url)
                .tag(this)
                .execute(getCallbackCustomData(BaseData.class, "system/getCode/v1"));
    }

    /**
     * Checks run in order and stop at the first failure with a toast. For example, with the mobile
     * filled and pwd "12345", the length check fails and nothing later runs; pwd "123456" with
     * pwd2 "123457" passes both length checks and stops at the mismatch.
     */
    private void register(String mobile, String pwd, String pwd2, String code) {
        if (TextUtils.isEmpty(mobile)) {
            Tools.showToast(this, "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            Tools.showToast(this, "密码至少为6位");
            return;
        }
        if (TextUtils.isEmpty(pwd2) || pwd2.length() < 6) {
            Tools.showToast(this, "确认密码至少为6位");
            return;
        }
        if (!pwd.equals(pwd2)) {
            Tools.showToast(this, "密码和确认密码不一致");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Tools.showToast(this, "请输入验证码");
            return;
        }
        // The button is already disabled while unchecked, but this check blocks the request on its
        // own regardless of the button state.
        if (!isAgree) {
            Tools.showToast(this, "请阅读并同意畅达物流协议");
            return;
        }

        // The password goes to the URL builder only as its MD5 hash; pwd2 is used only for the
        // equality check.
        String url = RequestUrl.getInstance(this).getUrl_systemRegister(
                this, mobile, MD5Utils.encryptMD5(pwd), code);
        OkGo.<RegisterData>post(url)
                .tag(this)
                .execute(getCallbackCustomData(RegisterData.class, "system/register/v1"));
        // Setting this after dispatch works because the response arrives later through
        // updateViewOKhttp, which reads it.
        mUserName = mobile;
    }

    /**
     * Builds the timer only once; later calls restart the same instance, so each new code response
     * resets the countdown to 60 seconds.
     */
    private void openCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CommonCountDownTimer(60000, 1000, new CommonCountDownTimer.Callback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSendCode.setEnabled(false);
                    // Shows whole seconds left by integer division, e.g. 42500 ms gives 42; the
                    // button stays disabled and grey until onFinish.
                    tvSendCode.setText(String.format("重新获取(%sS)", millisUntilFinished / 1000 + ""));
                    tvSendCode.setBackgroundResource(R.drawable.btn_gray_oval);
                }

                @Override
                public void onFinish() {
                    //计时完毕执行
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText("重新获取验证码");
                    tvSendCode.setBackgroundResource(R.drawable.btn_blue_oval);
                }
            });
        }
        countDownTimer.start();
    }

    @Override
    public void updateViewOKhttp(BaseData data, String taskId) {
        // Any task id other than these two is ignored.
        switch (taskId) {
            case "system/getCode/v1":
                openCountDown();
                break;
            case "system/register/v1":
                RegisterData registerData = (RegisterData) data;
                // When the response has no data nothing is saved, but the screen still closes at
                // finish() below.
                if (registerData.getData() != null) {
                    //保存用户名
                    LoginHelper.saveLastUser(this, mUserName);
                    //保存Token
                    LoginHelper.saveToken(this, registerData.getData().getMobileToken());
                    //保存UserId
                    LoginHelper.saveUserId(this, registerData.getData().getUserId());
                    //关闭登录页面
                    MyApplication.finishActivity(LoginActivity.class);
                    //跳转到填写资料界面
                    startActivity(new Intent(this, WriteInfoActivity.class));
                }
                // Runs on both paths, so after any register response this screen closes, either
                // toward WriteInfoActivity or back to whatever lies beneath it.
                finish();
                break;
        }
    }
}
