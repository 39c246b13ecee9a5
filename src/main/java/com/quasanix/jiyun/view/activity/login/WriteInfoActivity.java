/*
 * Collects the new member's profile in three steps, each a fragment shown in fl_container, and
 * posts it as JSON. A single AddMemberInfoData object is shared: it is restored from the
 * preferences draft when that draft belongs to the stored user id, handed out through getAddData,
 * saved back as a draft when the activity stops before submission, and serialized for the submit
 * request. Steps change through setStep, which updates mCurrentStep and calls showFragment to
 * create that step's fragment on first use, set the title and back button, and switch to it. A
 * successful submit clears the draft and opens MainActivity.
 */
package com.quasanix.jiyun.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.quasanix.jiyun.MainActivity;
import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.AddMemberInfoData;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginHelper;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.base.BaseActivity;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.quasanix.jiyun.view.fragment.login.WriteInfoStep1Fragment;
import com.quasanix.jiyun.view.fragment.login.WriteInfoStep2Fragment;
import com.quasanix.jiyun.view.fragment.login.WriteInfoStep3Fragment;
import com.quasanix.jiyun.view.ui.dialog.MyConfirmDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

/**
 * 用户填写各种资料
 */

public class WriteInfoActivity extends BaseActivity {

    private BaseFragment mCurrentFragment;
    private AddMemberInfoData mAddMemberInfoData;
    /**
     * Fragments are created on first use and kept, so switching steps hides and shows them instead
     * of recreating them.
     */
    private WriteInfoStep1Fragment step1Fragment;
    private WriteInfoStep2Fragment step2Fragment;
    private WriteInfoStep3Fragment step3Fragment;

    private WriteStep mCurrentStep = WriteStep.step1;
    /** Set once the info is submitted, so stopping no longer saves the form back. */
    private boolean isSubmitted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildView(R.layout.activity_write_info);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop writes the draft each time the screen stops being visible, not only
        // when it exits.
        if (!isSubmitted) {
            saveData();
        }
    }

    private void initView() {
        String infoJson = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.userWriteInfo");
        String userId = SharePreferenceUtil.getString(this, "com.quasanix.jiyun.userId");
        // Only a draft whose userId equals the stored one is restored, so a draft left by another
        // account is ignored and replaced with an empty object for the current user.
        if (infoJson != null && !TextUtils.isEmpty(infoJson)) {
            Gson gson = new Gson();
            AddMemberInfoData info = gson.fromJson(infoJson, AddMemberInfoData.class);
            LogUtils.e(infoJson);
            if (info.getUserId().equals(userId)) {
                mAddMemberInfoData = info;
            }
        }

        if (mAddMemberInfoData == null) {
            mAddMemberInfoData = new AddMemberInfoData();
            mAddMemberInfoData.setUserId(userId);
        }

        // On confirm the form is saved as a draft first, then login data is cleared and
        // LoginActivity opened; cancelling does nothing.
        setRightTitle("下次再填", view -> new MyConfirmDialog(this, new MyConfirmDialog.IMyConfirmDialogCallBack() {
            @Override
            public void btnOK() {
                saveData();
                LoginHelper.clearData(getApplicationContext());
                startActivity(new Intent(WriteInfoActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void btnCancel() {

            }
        }).setTitle("取消填写并退出登录？")
                .setMessage("已填写信息将被保存")
                .show());

        // The first fragment shown is step1, from mCurrentStep's initial value, and it appears
        // only after mAddMemberInfoData is set above.
        showFragment();
        loadCityData();
    }

    /**
     * Returns the same instance that saveData and submit serialize, so changes made through it are
     * what gets stored and sent.
     */
    public AddMemberInfoData getAddData() {
        return mAddMemberInfoData;
    }

    public void setStep(WriteStep step) {
        mCurrentStep = step;
        showFragment();
    }

    /**
     * Each step fragment that has been created gets setData() before the shared object is written
     * as JSON; fragments never shown are skipped because their fields are still null.
     */
    private void saveData() {
        if (step1Fragment != null) {
            step1Fragment.setData();

        }
        if (step2Fragment != null) {
            step2Fragment.setData();
        }
        if (step3Fragment != null) {
            step3Fragment.setData();

        }
        Gson gson = new Gson();
        SharePreferenceUtil.setValue(this, "com.quasanix.jiyun.userWriteInfo", gson.toJson(mAddMemberInfoData));
    }

    /**
     * Posts the whole shared object as the JSON body; nothing about the steps is checked here.
     */
    public void submit() {
        Gson gson = new Gson();
        String param = gson.toJson(mAddMemberInfoData);
        LogUtils.e(param);
        String url = RequestUrl.getInstance(this).getUrl_userAddMemberInfo(this);
        LogUtils.e(url);
        OkGo.<BaseData>post(url)
                .upJson(param)
                .tag(this)
                .execute(getCallbackCustomData(BaseData.class, "user/addMemberInfo/v1"));
    }

    @Override
    public void updateViewOKhttp(BaseData data, String taskId) {
        switch (taskId) {
            case "user/addMemberInfo/v1":
                //清空保存的用户信息
                isSubmitted = true;
                SharePreferenceUtil.setValue(this, "com.quasanix.jiyun.userWriteInfo", "");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * step1 hides the back button because onBackPressed has no earlier step to go to from there.
     */
    private void showFragment() {
        switch (mCurrentStep) {
            case step1:
                if (step1Fragment == null) {
                    step1Fragment = WriteInfoStep1Fragment.newInstance("步骤1/3");
                }
                setTitle("步骤1/3");
                setBackGone();
                mCurrentFragment = step1Fragment;
                break;
            case step2:
                if (step2Fragment == null) {
                    step2Fragment = WriteInfoStep2Fragment.newInstance("步骤2/3");
                }
                setTitle("步骤2/3");
                setBackVisible();
                mCurrentFragment = step2Fragment;
                break;
            case step3:
                if (step3Fragment == null) {
                    step3Fragment = WriteInfoStep3Fragment.newInstance("步骤3/3");
                }
                setTitle("步骤3/3");
                setBackVisible();
                mCurrentFragment = step3Fragment;
                break;

        }
        switchFragment(mCurrentFragment);
    }


    /**
     * Hides every other created fragment, then adds the target to fl_container the first time or
     * shows it if already added, all in one committed transaction.
     */
    public void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (step1Fragment != null) {
            if (!fragment.equals(step1Fragment)) {
                transaction.hide(step1Fragment);
            }
        }
        if (step2Fragment != null) {
            if (!fragment.equals(step2Fragment)) {
                transaction.hide(step2Fragment);
            }
        }
        if (step3Fragment != null) {
            if (!fragment.equals(step3Fragment)) {
                transaction.hide(step3Fragment);
            }
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_container, fragment).commit();
        } else {
            transaction.show(fragment).commit();
        }
    }

    /**
     * From step2 or step3, back moves to the previous step; on step1 no case matches and super is
     * not called, so the back key does nothing there.
     */
    @Override
    public void onBackPressed() {
        switch (mCurrentStep) {
            case step2:
                setStep(WriteStep.step1);
                break;
            case step3:
                setStep(WriteStep.step2);
                break;
        }
    }

    public enum WriteStep {
        step1, step2, step3
    }
}
