/*
 * Runs the app's main screen: a pager of tab fragments, a title bar that changes with the selected
 * page, and the app update flow. onCreate binds the views and sends the version and user-info
 * requests, and onResume sends the system-index request. Each request's tag string is the key
 * matched in updateViewOKhttp and updateViewResult. The fragment list stays empty until the
 * user-info result builds the tabs, so code that indexes into it relies on that having happened.
 * An update runs from the confirm dialog through download and signature check to install, using
 * the runtime permission and the unknown-sources settings page on Android O and later.
 */
package com.quasanix.jiyun;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.HomeResourceData;
import com.quasanix.jiyun.entity.SystemIndexData;
import com.quasanix.jiyun.entity.UserInfoData;
import com.quasanix.jiyun.entity.VersionData;
import com.quasanix.jiyun.utils.DownLoadUtils;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginHelper;
import com.quasanix.jiyun.utils.LoginInterceptor;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.TablayoutUtils;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.quasanix.jiyun.view.activity.login.WriteInfoActivity;
import com.quasanix.jiyun.view.activity.user.UserCenterActivity;
import com.quasanix.jiyun.view.adapter.HomePagerAdapter;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.quasanix.jiyun.view.fragment.home.CarManagerFragment;
import com.quasanix.jiyun.view.fragment.home.HomeFragment;
import com.quasanix.jiyun.view.fragment.home.SettlementFragment;
import com.quasanix.jiyun.view.fragment.home.WayBillFragment;
import com.quasanix.jiyun.view.ui.dialog.MyConfirmDialog;
import com.quasanix.jiyun.view.ui.listenter.HomeTabSelectedListener;
import com.quasanix.jiyun.view.ui.viewpager.MyViewPager;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MainActivity extends BaseActivity {
    @Bind(R.id.iv_mine)
    ImageView ivMine;
    @Bind(R.id.rl_mine)
    RelativeLayout rlMine;
    @Bind(R.id.main_tv_title)
    TextView mainTvTitle;
    @Bind(R.id.main_iv_nav)
    ImageView mainIvNav;
    @Bind(R.id.main_rl_title)
    RelativeLayout mainRlTitle;
    @Bind(R.id.main_tv_add)
    TextView mainTvAdd;
    @Bind(R.id.main_tv_audit)
    TextView mainTvAudit;
    @Bind(R.id.main_ll_right)
    LinearLayout mainLlRight;
    @Bind(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @Bind(R.id.vp_content)
    MyViewPager vpContent;
    @Bind(R.id.tl_tablayout)
    TabLayout tlTablayout;
    /**
     * Pages in tab order: 0 home, 1 waybills, 2 car management, and 3 settlement only for
     * managers. initViewLoginCallBack fills it. onResume, changeTitle, showOrderFragment and
     * showCarFragment use these fixed positions directly.
     */
    private final List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Holds the downloaded APK between the download callback and the install, which may first wait
     * for a permission result or a return from settings.
     */
    private File mFile;
    /**
     * These two request codes tell the install-permission result apart from the return from the
     * settings page.
     */
    private final int INSTALL_PACKAGES_REQUESTCODE = 10010;
    private final int GET_UNKNOWN_APP_SOURCES = 10011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is attached before binding, because bind looks up every required view by id.
        setChildView(R.layout.activity_main);
        setHeadGone();
        ButterKnife.bind(this);
        initView();
    }


    public void initView() {
        setSwipeBackEnable(false);
        // Runs before the pager has pages. Its current item is then 0, so the home title and
        // toolbar state show at start.
        changeTitle();
        checkUpdate();
        // The tabs are built only when this request reports its result.
        getUserInfo();
    }

    private void initViewLoginCallBack() {
        // Labels and icons must line up one-to-one with mFragmentList, since the custom tab views
        // are built from this list by position.
        List<HomeResourceData> mTabNames = new ArrayList<>();
        mTabNames.add(new HomeResourceData("首页", R.drawable.bottom_home));
        mTabNames.add(new HomeResourceData("运单", R.drawable.bottom_order));
        mTabNames.add(new HomeResourceData("车辆", R.drawable.bottom_car));

        mFragmentList.add(HomeFragment.newInstance("首页"));
        mFragmentList.add(WayBillFragment.newInstance("运单"));
        mFragmentList.add(CarManagerFragment.newInstance("车辆管理"));

        // Managers get a fourth page and tab. Without it, index 3 never exists and changeTitle's
        // case 3 is never reached.
        if (Tools.isManager(mContext)) {
            mFragmentList.add(SettlementFragment.newInstance("结算"));
            mTabNames.add(new HomeResourceData("结算", R.drawable.bottom_settlement));
        }
        vpContent.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), mFragmentList));
        // The limit equals the page count, so every page stays alive while tabs switch. The direct
        // casts on mFragmentList elsewhere then act on fragments that still exist.
        vpContent.setOffscreenPageLimit(mFragmentList.size());
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Closes the keyboard through the newly selected page, then updates the title bar
                // for the new index.
                mFragmentList.get(position).hideSoftKeyboard();
                changeTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //自定义Tablayout-------------------
        tlTablayout.setupWithViewPager(vpContent);
        // The tabs are rebuilt from the adapter before the custom views replace the default tab
        // content.
        tlTablayout.setTabsFromPagerAdapter(vpContent.getAdapter());
        TablayoutUtils.setHomeTablayoutCustomView(mContext, tlTablayout, mTabNames);
        tlTablayout.addOnTabSelectedListener(new HomeTabSelectedListener(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size check covers the time before the tabs are built, when the list is still empty.
        // The reload starts at page 1, so its response replaces the list instead of appending.
        if (vpContent.getCurrentItem() == 2 && mFragmentList.size() > 2) {
            mFragmentList.get(2).pageNo = 1;
            ((CarManagerFragment) mFragmentList.get(2)).getCarList();
        }
        getSystemIndex();
    }

    /**
     * Sets the title text and title bar visibility from the pager's current index. An index
     * outside 0–3 leaves the bar as it is.
     */
    private void changeTitle() {
        switch (vpContent.getCurrentItem()) {
            case 0: {
                mainTvTitle.setText("首页");
                rlToolbar.setVisibility(View.VISIBLE);
                mainLlRight.setVisibility(View.GONE);
            }
            break;
            case 1: {
                mainTvTitle.setText("运单");
                rlToolbar.setVisibility(View.GONE);
                mainLlRight.setVisibility(View.GONE);
            }
            break;
            case 2: {
                mainTvTitle.setText("车辆管理");
                rlToolbar.setVisibility(View.VISIBLE);
                mainLlRight.setVisibility(View.VISIBLE);
                mainTvAdd.setText("新增车辆");
                mainTvAudit.setVisibility(View.GONE);
                // The add listener is set only in this branch. Pages 0, 1 and 3 hide the
                // right-hand area that holds it, so it only acts on page 2.
                mainTvAdd.setOnClickListener(v -> {
                    Intent intent = new Intent(MainActivity.this, CarEditActivity.class);
                    intent.putExtra("type", CarEditActivity.CAR_ADD);
                    intent.putExtra("isHideFastAdd", true);
                    startActivity(intent);
                });

            }
            break;
            case 3: {
                mainTvTitle.setText("结算");
                rlToolbar.setVisibility(View.VISIBLE);
                mainLlRight.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Switches to the waybill page without animation, then selects the waybill sub-item. The cast
     * needs the tabs already built.
     */
    public void showOrderFragment(int item) {
        vpContent.setCurrentItem(1, false);
        ((WayBillFragment) mFragmentList.get(1)).showCurrentItem(item);
    }

    /**
     * Sets the car list mode before switching to page 2, so the page shows the requested list when
     * it appears.
     */
    public void showCarFragment(boolean isShowUserCar) {
        ((CarManagerFragment) mFragmentList.get(2)).showCarList(isShowUserCar);
        vpContent.setCurrentItem(2, false);
    }

    private void getUserInfo() {
        String url = RequestUrl.getInstance(MainActivity.this).getUrl_userInfo(MainActivity.this);
        LogUtils.e(url);
        // The tag string passed to the callback is the key updateViewOKhttp and updateViewResult
        // use to route this request.
        OkGo.<UserInfoData>get(url).tag(this)
                .execute(getCallbackCustomData(UserInfoData.class, "user/userInfo/v1"));
    }


    private void checkUpdate() {
        // Sends the installed version name, which the response is later compared against.
        String url = RequestUrl.getInstance(MainActivity.this).getUrl_systemVersion(MainActivity.this, Tools.getVersion(MainActivity.this));
        LogUtils.e(url);
       OkGo.<VersionData>get(url).tag(this)
                .execute(getCallbackCustomData(VersionData.class, "system/version/v1"));
    }

    public void getSystemIndex() {
        String url = RequestUrl.getInstance(MainActivity.this).getUrl_systemIndex(MainActivity.this);
        LogUtils.e(url);
        OkGo.<SystemIndexData>get(url).tag(this)
                .execute(getCallbackCustomDataNoDialog(SystemIndexData.class, "system/index/v1"));
    }

    /**
     * Finds the target pages by type rather than by index, so it works with or without the
     * settlement page. Before the tabs exist the list is empty and nothing is updated.
     */
    private void setSystemIndex(SystemIndexData systemIndexData) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (mFragmentList.get(i) instanceof HomeFragment) {
                ((HomeFragment) mFragmentList.get(i)).setSystemIndex(systemIndexData);
            }
            if (mFragmentList.get(i) instanceof SettlementFragment) {
                ((SettlementFragment) mFragmentList.get(i)).setSystemIndex(systemIndexData);
            }
        }
    }

    private void checkUpdate(final VersionData versionData) {
        // An empty server version shows an error toast and stops the update check.
        if (TextUtils.isEmpty(versionData.getData().getAppVersion())) {
            Tools.showToast(MainActivity.this, "版本号错误");
        } else {

            // The flag is "1" for a forced update. That makes the dialog non-cancelable and turns
            // the cancel button into an exit.
            final boolean isUpdate = "1".equals(versionData.getData().getIsUpdate());
            String newVision = versionData.getData().getAppVersion();
            // This is a plain string inequality, not an ordering. For example, installed "1.2.0"
            // against server "1.1.9" also shows the dialog.
            if (!Tools.getVersion(MainActivity.this).equals(newVision)) {
                String msg = "当前版本：" + Tools.getVersion(MainActivity.this) + ",发现新版本：" + versionData.getData().getAppVersion() + "\n是否更新？";
                MyConfirmDialog myConfirmDialog = new MyConfirmDialog(MainActivity.this, msg, new MyConfirmDialog.IMyConfirmDialogCallBack() {
                    @Override
                    public void btnOK() {
                        if (TextUtils.isEmpty(versionData.getData().getDownloadUrl())) {
                            Tools.showToast(getApplicationContext(), "更新地址有误");
                            return;
                        }
                        // A null file from the download means no signature check and no install.
                        DownLoadUtils.downAPKShowRoundProgress(MainActivity.this, versionData, file -> {
                            if (file != null) {
                                // The APK is only kept and installed if its package name and
                                // signing certificates match this app.
                                if (!isSignedLikeThisApp(file)) {
                                    Tools.showToast(getApplicationContext(), "安装包校验失败");
                                    return;
                                }
                                mFile = file;
                                checkAndroidO();
                            }
                        });
                    }

                    @Override
                    public void btnCancel() {
                        // On a forced update, declining closes the activity and ends the process.
                        if (isUpdate) {
                            finish();
                            System.exit(0);
                        }
                    }
                });
                myConfirmDialog.setCancelable(!isUpdate);
                myConfirmDialog.setConfirmBtnText("更新").setCancleBtnText("暂不更新").show();
            }
        }

    }

    @Override
    public void updateViewOKhttp(BaseData response, String url) {
        switch (url) {
            case "user/userInfo/v1": {
                final UserInfoData userInfoData = (UserInfoData) response;
                if (userInfoData.getData() != null) {
                    LoginHelper.saveData(MainActivity.this, userInfoData);
                    if (TextUtils.isEmpty(userInfoData.getData().getMemberId()) || "0".equals(userInfoData.getData().getMemberId())) {
                        LoginInterceptor.interceptor(this, new Intent(this, WriteInfoActivity.class));
                    }
                }
                getSystemIndex();
            }
            break;
            case "system/version/v1": {
                checkUpdate((VersionData) response);
            }
            break;
            case "system/index/v1": {
                setSystemIndex((SystemIndexData) response);
            }
            break;
        }
    }

    @Override
    public void updateViewResult(String url) {
        switch (url) {
            case "user/userInfo/v1": {
                initViewLoginCallBack();
            }
            break;
            case "system/index/v1": {
                for (int i = 0; i < mFragmentList.size(); i++) {
                    if (mFragmentList.get(i) instanceof HomeFragment) {
                        ((HomeFragment) mFragmentList.get(i)).stopLoadBanner();
                    }
                }
            }
            break;
        }
    }


    @OnClick({R.id.rl_mine, R.id.main_tv_title})
    public void onViewClicked(View view) {
        // Both bound views reach this method, but only rl_mine has a case. A title click does
        // nothing here.
        switch (view.getId()) {
            case R.id.rl_mine:
                LoginInterceptor.interceptor(this, new Intent(this, UserCenterActivity.class));
                break;
        }
    }

    /**
     * Returns false if the archive cannot be read, has no signatures, or has a different package
     * name, or if this package's info is not found.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Comparing as sets ignores the order and duplicates of the certificates. The two
            // signature sets must match exactly.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * From Android O on, installing needs the unknown-sources permission. It installs right away
     * if that permission is already granted, and otherwise requests it.
     */
    private void checkAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                DownLoadUtils.installApk(this, mFile);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            //Android8.0以下，不用申请安装权限
            DownLoadUtils.installApk(this, mFile);
        }
    }


    /**
     * Time of the last back press in milliseconds. At 0, the first press always lands in the toast
     * branch.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long secondTime = System.currentTimeMillis();
            // For example, a press at 10000 stores 10000, and a second press at 11500 is 1500 ms
            // later, below 2000, so the activity finishes.
            if (secondTime - firstTime < 2000) {
                finish();
            } else {
                invalidateOptionsMenu();
                Tools.showToast(MainActivity.this, "再点一次退出");
                firstTime = secondTime;
            }
            // The back key is consumed in both branches, so the default handling never finishes
            // the activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断用户拒绝还是通过了该权限
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DownLoadUtils.installApk(this, mFile);
            } else {

                // On denial, the settings page for this package opens. Returning from it with
                // access granted runs checkAndroidO again through onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The settings page is addressed to this package only, and the action exists
                    // only from Android O on.
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; coming back without install access ends the update instead
        // of asking again.
        if (requestCode == GET_UNKNOWN_APP_SOURCES && getPackageManager().canRequestPackageInstalls()) {
            checkAndroidO();
        }
    }
}
