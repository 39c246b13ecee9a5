/*
 * Shows the signed-in user's profile and routes the menu taps. On create it fills the name fields
 * from SharedPreferences and then asks the server for fresh user info. Each reply returns through
 * updateViewOKhttp under the same key string the request passed. The update path runs check,
 * confirm dialog, APK download into mFile and install, and it can detour through
 * onRequestPermissionsResult and onActivityResult back to checkAndroidO. Sign-out opens the login
 * screen before the logout request is sent.
 */
package com.quasanix.jiyun.view.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.UserInfoData;
import com.quasanix.jiyun.entity.VersionData;
import com.quasanix.jiyun.utils.DownLoadUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginHelper;
import com.quasanix.jiyun.utils.LoginInterceptor;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.activity.common.PublicWebActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;
import com.quasanix.jiyun.view.activity.login.WriteInfoActivity;
import com.quasanix.jiyun.view.ui.dialog.MyConfirmDialog;
import com.lzy.okgo.OkGo;

import java.io.File;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity {

    @Bind(R.id.iv_user_pic)
    ImageView ivUserPic;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_userName)
    TextView tvUserName;
    @Bind(R.id.tv_userMemberName)
    TextView tvUserMemberName;
    @Bind(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @Bind(R.id.tv_member_info)
    TextView tvMemberInfo;
    @Bind(R.id.tv_bankcard_info)
    TextView tvBankcardInfo;
    @Bind(R.id.tv_qualification_info)
    TextView tvQualificationInfo;
    @Bind(R.id.tv_jiyun_info)
    TextView tvJiyunInfo;
    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;
    @Bind(R.id.tv_signOut)
    TextView tvSignOut;
    @Bind(R.id.tv_check_update)
    TextView tvCheckUpdate;

    /**
     * Holds the downloaded APK. Only the download callback sets it, every install call reads it,
     * and it stays null until a download returns a file.
     */
    private File mFile;
    /**
     * Request codes that tie the permission result and the settings-screen result back to the
     * install flow. They differ so the two callbacks never mix them up.
     */
    private final int INSTALL_PACKAGES_REQUESTCODE = 10010;
    private final int GET_UNKNOWN_APP_SOURCES = 10011;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_user_center, "个人中心");

        // Binding must follow setChildView, because each required view is looked up in that
        // layout.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 企业信息页保存后回到此页时显示新的企业名称
        tvUserMemberName.setText(SharePreferenceUtil.getString(this, "com.quasanix.jiyun.memberName"));
    }

    /**
     * Shows the cached values at once so the screen is filled while getUserInfo waits for the
     * server.
     */
    private void initView() {
        String name = SharePreferenceUtil.getString(this,
                "com.quasanix.jiyun.name");
        String userName = SharePreferenceUtil.getString(this,
                "com.quasanix.jiyun.userName");
        String memberName = SharePreferenceUtil.getString(this,
                "com.quasanix.jiyun.memberName");

        tvName.setText(name);
        tvUserName.setText(userName);
        tvUserMemberName.setText(memberName);

        getUserInfo();
    }

    private void loadUserPic() {
    }

    /**
     * This request shows no progress dialog, and its reply is handled in updateViewOKhttp under
     * "user/userInfo/v1". tag(this) ties the request to this activity in OkGo so it can be
     * cancelled by that tag.
     */
    private void getUserInfo() {
        String url = RequestUrl.getInstance(UserCenterActivity.this).getUrl_userInfo(UserCenterActivity.this);
        LogUtils.e(url);
        OkGo.<UserInfoData>get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialog(UserInfoData.class, "user/userInfo/v1"));
    }

    private void checkUpdate() {
        // The installed version is sent with the request and compared again when the
        // "system/version/v1" reply arrives.
        String url = RequestUrl.getInstance(this).getUrl_systemVersion(this, Tools.getVersion(this));
        LogUtils.e(url);
        OkGo.<VersionData>get(url)
                .tag(this)
                .execute(getCallbackCustomData(VersionData.class, "system/version/v1"));
    }

    /**
     * clear() opens the login screen first, and the logout request follows without the move
     * waiting on the server's reply.
     */
    private void signOut() {
        clear();
        String url = RequestUrl.getInstance(this).getUrl_systemLogout(this);
        LogUtils.e(url);
        OkGo.<BaseData>get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialog(BaseData.class, "system/logout/v1"));
    }

    /**
     * NEW_TASK with CLEAR_TASK makes LoginActivity the root of a fresh task and removes every
     * activity of the old one, this one included, so Back cannot return here.
     */
    private void clear() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Installs mFile, so it may run only after a download has set it. On Android 8.0 and above it
     * installs only when the app can request package installs; otherwise it asks under
     * INSTALL_PACKAGES_REQUESTCODE and onRequestPermissionsResult takes over. Older versions
     * install directly.
     */
    private void checkAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                DownLoadUtils.installApk(this, mFile);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            DownLoadUtils.installApk(this, mFile);
        }
    }

    /**
     * Dispatches each reply by the key its request passed, and a key with no case is ignored.
     */
    @Override
    public void updateViewOKhttp(BaseData data, String keyAndMore) {
        switch (keyAndMore) {
            case "system/version/v1":    //系统-版本号
                final VersionData versionData = (VersionData) data;

                // An empty version string ends the check with a toast before any comparison, so no
                // dialog appears.
                if (TextUtils.isEmpty(versionData.getData().getAppVersion())) {
                    Tools.showToast(this, "版本号错误");
                    return;
                }

                //此次更新的apk是否强制更新
                boolean isForceUPdate = "1".equals(versionData.getData().getIsUpdate());
                final String remoteVersion = versionData.getData().getAppVersion();
                // Versions are compared as strings for inequality, not order. With "1.2.0"
                // installed, a remote "1.3.0" opens the dialog, while a remote "1.2.0" shows the
                // up-to-date toast.
                if (!Tools.getVersion(this).equals(remoteVersion)) {
                    String msg = "当前版本：" + Tools.getVersion(this) + ",发现新版本："
                            + versionData.getData().getAppVersion() + "\n是否更新？";
                    MyConfirmDialog confirmDialog = new MyConfirmDialog(this, msg, new MyConfirmDialog.IMyConfirmDialogCallBack() {
                        @Override
                        public void btnOK() {
                            // An empty download address ends the OK path with a toast and no
                            // download.
                            if (TextUtils.isEmpty(versionData.getData().getDownloadUrl())) {
                                Tools.showToast(getApplicationContext(), "更新地址有误");
                                return;
                            }
                            DownLoadUtils.downAPKShowRoundProgress(UserCenterActivity.this, versionData,
                                    new DownLoadUtils.DownLoadToolsCallBack() {
                                        @Override
                                        public void callBack(File file) {
                                            // A null file starts no install and leaves mFile with
                                            // its old value.
                                            if (file != null) {
                                                mFile = file;
                                                checkAndroidO();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void btnCancel() {
                            // Declining a forced update finishes the activity and then exits the
                            // whole process, so the old version cannot be used. Declining an
                            // optional one does nothing here.
                            if (isForceUPdate) {
                                finish();
                                System.exit(0);
                            }
                        }
                    });

                    // isForceUPdate is true only for an isUpdate of exactly "1". Any other value,
                    // null included, counts as optional and keeps the dialog cancelable.
                    confirmDialog.setCancelable(!isForceUPdate);
                    confirmDialog.setConfirmBtnText("更新")
                            .setCancleBtnText("暂不更新")
                            .show();
                } else {
                    Tools.showToast(UserCenterActivity.this, "当前已是最新版本");
                }
                break;
            case "user/userInfo/v1":
                final UserInfoData userInfoData = (UserInfoData) data;
                // With no data nothing is saved and the cached names stay on screen.
                if (userInfoData.getData() != null) {
                    //保存用户信息
                    LoginHelper.saveData(UserCenterActivity.this, userInfoData);
                    //展示用户信息
                    final UserInfoData.DataBean userData = userInfoData.getData();
                    tvName.setText(userData.getName());
                    tvUserName.setText(userData.getUserName());
                    tvUserMemberName.setText(userData.getMemberName());

                    //尚无会员信息时强制先完善信息
                    if (TextUtils.isEmpty(userData.getMemberId())
                            || "0".equals(userData.getMemberId())) {
                        // A memberId that is empty or exactly "0" counts as having no member
                        // record, and any other id leaves the user on this screen.
                        LoginInterceptor.interceptor(this, new Intent(UserCenterActivity.this, WriteInfoActivity.class));
                    }
                }
                break;
        }
    }

    @OnClick({R.id.ll_user_info, R.id.tv_member_info, R.id.tv_bankcard_info,
            R.id.tv_qualification_info, R.id.tv_jiyun_info, R.id.tv_about_us,
            R.id.tv_signOut, R.id.tv_check_update})
    public void onViewClicked(View view) {
        // ll_user_info is bound to this method but has no case, so tapping it does nothing.
        // tv_member_info opens UserInfoActivity.
        switch (view.getId()) {
            case R.id.tv_member_info:
                startActivity(new Intent(UserCenterActivity.this, UserInfoActivity.class));
                break;
            case R.id.tv_bankcard_info:
                startActivity(new Intent(UserCenterActivity.this, BankCardInfoActivity.class));
                break;
            case R.id.tv_qualification_info:
                startActivity(new Intent(UserCenterActivity.this, QualificationInfoActivity.class));
                break;
            case R.id.tv_jiyun_info:
                startActivity(new Intent(UserCenterActivity.this, JiyunTicketInfoActivity.class));
                break;
            case R.id.tv_about_us:
                //关于我们
                String aboutUrl = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.about.us");
                // A stored non-empty address wins, and the fixed page is used only when none is
                // saved. PublicWebActivity reads the page from the "title" and "url" extras.
                if (TextUtils.isEmpty(aboutUrl)) {
                    aboutUrl = "http://www.company.example/m/about.html";
                }
                Intent intent = new Intent(this, PublicWebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", aboutUrl);
                startActivity(intent);
                break;
            case R.id.tv_signOut:
                signOut();
                break;
            case R.id.tv_check_update:
                checkUpdate();
                break;
        }
    }

//   ---------------------- 用户权限适配 ------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the install request is handled here. If the first result is granted, mFile is
        // installed. If the result is empty or denied on Android 8.0 and above, this app's
        // unknown-sources settings page opens, and the return lands in onActivityResult under
        // GET_UNKNOWN_APP_SOURCES.
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DownLoadUtils.installApk(this, mFile);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The "package:" URI points the settings screen at this app rather than at the
                // general list.
                Uri uri = Uri.parse("package:" + getPackageName());
                Intent intents = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                startActivityForResult(intents, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    /**
     * resultCode is ignored; the current install access alone decides, and checkAndroidO then
     * installs the mFile kept from the download.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings without install access ends the update instead of asking again.
        if (requestCode == GET_UNKNOWN_APP_SOURCES && getPackageManager().canRequestPackageInstalls()) {
            checkAndroidO();
        }
    }
}
