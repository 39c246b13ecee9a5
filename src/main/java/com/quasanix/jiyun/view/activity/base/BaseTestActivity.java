/*
 * Template form of BaseActivity: onCreate picks the loading or plain setChildView form from
 * isShowLoading, and every initData call, the error view's reload included, runs initNetData.
 */
package com.quasanix.jiyun.view.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Activity基类的模板形式：子类给出布局、标题、是否显示加载页和网络请求，
 * 其余（标题栏、绑定、initChildViews）由BaseActivity完成。
 */
public abstract class BaseTestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initChildViews and initData both run inside this call, before any code a subclass puts
        // after super.onCreate.
        if (isShowLoading()) {
            setChildViewLoading(getLayoutID(), getChildTitle());
        } else {
            setChildView(getLayoutID(), getChildTitle());
        }
    }

    @Override
    public void initData() {
        initNetData();
    }

    public abstract int getLayoutID();

    public abstract String getChildTitle();

    public abstract boolean isShowLoading();

    public abstract void initNetData();
}
