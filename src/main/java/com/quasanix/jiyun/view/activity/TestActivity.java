/*
 * Fills the BaseTestActivity hooks with fixed values: its layout, a title, static text, no loading
 * indicator, and a toast as the network step. Only tv_login reacts to clicks.
 */
package com.quasanix.jiyun.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.base.BaseTestActivity;

public class TestActivity extends BaseTestActivity {


    @Bind(R.id.tv_test)
    TextView tvTest;
    @Bind(R.id.tv_login)
    TextView tvLogin;

    @Override
    public int getLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    public String getChildTitle() {
        return "热门成绩外煎熬";
    }

    @Override
    public void initChildViews() {
        tvTest.setText("水电费水电费是");
    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    @Override
    public void initNetData() {
        Tools.showToast(mContext,"开始网络请求");
    }

    @OnClick({R.id.tv_test, R.id.tv_login})
    public void onViewClicked(View view) {
        // tv_test is bound to this handler too, but it falls through with no action.
        if(view.getId()==R.id.tv_login){
            Tools.showToast(mContext,"测试一哈");
        }
    }
}
