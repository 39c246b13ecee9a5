/*
 * Login screen with two modes chosen by a two-tab TabLayout: phone number plus password, or phone
 * number plus a check code. Button clicks arrive in onViewClicked, which reads and validates the
 * inputs and fires an OkGo GET. Each callback carries an endpoint label, and the response comes
 * back through updateViewOKhttp, which switches on that same label. A successful login saves the
 * user name, token and user data through LoginHelper, opens either the info form or the main
 * screen, and then finishes. A successful code request starts a resend countdown on the send
 * button.
 */
package com.quasanix.jiyun.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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

import com.quasanix.jiyun.MainActivity;
import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.UserInfoData;
import com.quasanix.jiyun.utils.CommonCountDownTimer;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginHelper;
import com.quasanix.jiyun.utils.MD5Utils;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.DevelopActivity;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.lzy.okgo.OkGo;

public class LoginActivity extends BaseActivity {

  /**
   * Tab titles in display order. Index 0 is password login and index 1 is quick phone login, and
   * both onTabSelected and onViewClicked rely on that order.
   */
  private final String[] loginMode = { "密码登录", "手机快捷登录" };
  @Bind(R.id.iv_logo) ImageView ivLogo;
  @Bind(R.id.tl_loginMode) TabLayout tlLoginMode;
  @Bind(R.id.v_tl) View vTl;
  @Bind(R.id.iv_mobile) ImageView ivMobile;
  @Bind(R.id.et_mobile) EditText etMobile;
  @Bind(R.id.ll_mobile) LinearLayout llMobile;
  @Bind(R.id.iv_mode1_pwd) ImageView ivMode1Pwd;
  @Bind(R.id.et_mode1_pwd) EditText etMode1Pwd;
  @Bind(R.id.ll_mode1_pwd) LinearLayout llMode1Pwd;
  @Bind(R.id.iv_mode2_check_code) ImageView ivMode2CheckCode;
  @Bind(R.id.et_mode2_check_code) EditText etMode2CheckCode;
  @Bind(R.id.tv_send_code) TextView tvSendCode;
  @Bind(R.id.ll_mode2_check_code) LinearLayout llMode2CheckCode;
  @Bind(R.id.tv_login) TextView tvLogin;
  @Bind(R.id.tv_register) TextView tvRegister;
  @Bind(R.id.tv_develop) TextView tvDevelop;

  /**
   * The phone number from the last login request that passed validation. updateViewOKhttp reads it
   * to save as the last user after a successful response.
   */
  private String mUserName;

  /**
   * Created lazily by openCountDown and reused for every later code request. onDestroy cancels it
   * and drops it.
   */
  private CommonCountDownTimer countDownTimer;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setChildView(R.layout.activity_login);
    setHeadGone();

    //注册黄油刀
    ButterKnife.bind(this);

    // initView reads the bound fields, so it must run after ButterKnife.bind.
    initView();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unbinding nulls the view fields. The timer is cancelled right after so its callbacks stop
    // updating tvSendCode.
    ButterKnife.unbind(this);
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  private void initView() {
    //清除数据
    LoginHelper.clearData(this);

    setBarStatusColor(R.color.white);

    //设置TabLayout
    for (String aLoginMode : loginMode) {
      tlLoginMode.addTab(tlLoginMode.newTab().setText(aLoginMode));
    }
    // The listener is added after the tabs, so it does not hear the automatic selection of the
    // first tab when that tab is added. The start-up visibility of the two input rows therefore
    // comes from the layout.
    tlLoginMode.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        // Switching tabs only toggles which second input row shows. The shared mobile field stays
        // visible in both modes.
        if (tab.getPosition() == 0) {
          llMode1Pwd.setVisibility(View.VISIBLE);
          llMode2CheckCode.setVisibility(View.GONE);
        } else if (tab.getPosition() == 1){
          llMode1Pwd.setVisibility(View.GONE);
          llMode2CheckCode.setVisibility(View.VISIBLE);
        }
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    //获取上次登录用的帐号，列出来在输入框
    String lastUserName = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.loginLastUserName");
    // TextUtils.isEmpty also covers null, so a missing or empty stored name leaves the field as
    // the layout defines it.
    if (!TextUtils.isEmpty(lastUserName)) {
      etMobile.setText(lastUserName);
    }

    //控制是否显示开发者选项
    tvDevelop.setVisibility(View.GONE);

    // The API domain is set each time initView runs.
    SharePreferenceUtil.getInstance().setDomain(this, "http://app.logistics.example/jywl/api/");
  }

  /**
   * 点击事件
   */
  @OnClick({ R.id.tv_login, R.id.tv_register, R.id.tv_develop, R.id.tv_send_code })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_login: //登录按钮
        // The selected tab decides which second field is read. With no tab selected the position
        // is -1, and the click does nothing.
        if (tlLoginMode.getSelectedTabPosition() == 0) { //密码登录
          String userName = etMobile.getText().toString().trim();
          String password = etMode1Pwd.getText().toString().trim();
          login(userName, password);
        } else if (tlLoginMode.getSelectedTabPosition() == 1) { //手机快捷登录
          String userName = etMobile.getText().toString().trim();
          String checkCode = etMode2CheckCode.getText().toString().trim();
          mobileLogin(userName, checkCode);
        }
        break;
      case R.id.tv_register: //注册
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        break;
      case R.id.tv_develop: //开发者选项
        startActivity(new Intent(LoginActivity.this, DevelopActivity.class));
        break;
      case R.id.tv_send_code: //发送验证码
        // Only emptiness is checked here; the number's format is not validated before the request.
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
          Tools.showToast(this, "请输入手机号码");
        } else {
          sendCode(mobile);
        }
        break;
    }
  }

  /**
   * 账号密码登录
   */
  private void login(String name, String pwd) {
    // Each check returns after its toast, so only one message shows at a time and no request is
    // sent until both fields are filled.
    if (TextUtils.isEmpty(name)) {
      Tools.showToast(this, "请输入手机号码");
      return;
    }
    if (TextUtils.isEmpty(pwd)) {
      Tools.showToast(this, "请输入密码");
      return;
    }
    // The password goes into the URL as its MD5Utils.encryptMD5 result, not as typed.
    String strUrl = RequestUrl.getInstance(this).getUrl_systemLogin(this, name, MD5Utils.encryptMD5(pwd));
    // tag(this) links the request to this activity in OkGo. The endpoint string passed to
    // getCallbackCustomData is the label that updateViewOKhttp switches on.
    OkGo.<UserInfoData>get(strUrl)
        .tag(this)
        .execute(getCallbackCustomData(UserInfoData.class, "system/login/v1"));

    // Stored only after validation passes, so mUserName always names a number for which a request
    // was sent.
    mUserName = name;
  }

  /**
   * 手机快捷登录
   */
  private void mobileLogin(String name, String checkCode) {
    if (TextUtils.isEmpty(name)) {
      Tools.showToast(this, "请输入手机号码");
      return;
    }
    if (TextUtils.isEmpty(checkCode)) {
      Tools.showToast(this, "请输入验证码");
      return;
    }
    String strUrl = RequestUrl.getInstance(this).getUrl_systemQuickLogin(this, name, checkCode);
    OkGo.<UserInfoData>get(strUrl)
        .tag(this)
        .execute(getCallbackCustomData(UserInfoData.class, "system/quickLogin/v1"));

    mUserName = name;
  }

  /**
   * 发送验证码
   */
  private void sendCode(String mobile) {
    String strUrl = RequestUrl.getInstance(this).getUrl_systemGetCode(this, mobile, "1");
    LogUtils.e(strUrl);
    // No countdown starts here. It starts only when updateViewOKhttp receives the
    // system/getCode/v1 label.
    OkGo.<BaseData>get(strUrl)
        .tag(this)
        .execute(getCallbackCustomData(BaseData.class, "system/getCode/v1"));
  }

  /**
   * 开启验证码计时器
   */
  private void openCountDown() {
    // Because one timer is reused, a later successful send restarts the same countdown instead of
    // creating a second one.
    if (countDownTimer == null) {
      // The arguments give 60 * 1000 ms in total with 1000 ms steps. onTick divides
      // millisUntilFinished by 1000 for whole seconds, so 45,300 ms left shows 45.
      countDownTimer = new CommonCountDownTimer(60 * 1000, 1000, new CommonCountDownTimer.Callback() {
        @Override public void onTick(long millisUntilFinished) {
          // The button stays disabled through every tick, so a new code cannot be requested
          // mid-count. onFinish re-enables it and restores the blue background.
          tvSendCode.setEnabled(false);
          tvSendCode.setText(String.format("重新获取(%sS)", String.valueOf(millisUntilFinished / 1000)));
          tvSendCode.setBackgroundResource(R.drawable.btn_gray_oval);
        }

        @Override public void onFinish() {
          tvSendCode.setEnabled(true);
          tvSendCode.setText("重新获取验证码");
          tvSendCode.setBackgroundResource(R.drawable.btn_blue_oval);
        }
      });
    }
    countDownTimer.start();
  }

  @Override public void updateViewOKhttp(BaseData dataInfo, String methodName) {
    switch (methodName) {
      case "system/login/v1": //账号密码登录
      case "system/quickLogin/v1": //手机快捷登录
        // Both login labels are paired with UserInfoData.class in their requests, and this cast
        // depends on that pairing.
        UserInfoData data = (UserInfoData) dataInfo;
        // A response without a data object leaves the screen open with nothing saved.
        if (data.getData() != null) {
          //记录上次登录用旧的帐号
          LoginHelper.saveLastUser(this, mUserName);
          //保存Token信息
          LoginHelper.saveToken(this, data.getData().getMobileToken());
          //保存用户信息到本地
          LoginHelper.saveData(this, data);

          //判断是否已经填写过信息，判断条件getMemberId为空和为"0"的时候
          if (TextUtils.isEmpty(data.getData().getMemberId()) || "0".equals(data.getData().getMemberId())) {
            //未填写过信息，跳转到填写信息界面
            startActivity(new Intent(LoginActivity.this, WriteInfoActivity.class));
          } else {
            //直接跳转到主页面
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
          }

          //记录完信息并跳转后，结束登录界面
          finish();
        }
        break;
      // Reaching this case starts or restarts the resend countdown.
      case "system/getCode/v1": //发送验证码
        //开启验证码计时器
        openCountDown();
        break;
    }
  }
}
