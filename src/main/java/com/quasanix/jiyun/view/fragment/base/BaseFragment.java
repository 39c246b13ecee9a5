/*
 * Base fragment that inflates a subclass's layout, binds its views with ButterKnife and registers
 * it on EventBus, then runs initData lazily. Loading happens once per created view, when both the
 * view exists and setUserVisibleHint(true) has come, whichever is last. Callback factories wrap
 * network replies in DefaultCallback with this fragment as receiver, and the empty updateView
 * hooks are for subclasses to override. Paging fields and stopLoad drive SmartRefreshLayout's
 * refresh and load-more state.
 */
package com.quasanix.jiyun.view.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.okhttp.DefaultCallback;
import com.quasanix.jiyun.okhttp.IBaseViewInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.simple.eventbus.EventBus;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment implements IBaseViewInterface {

    /**
     * Root view inflated in onCreateView and returned to the framework; null before that.
     */
    protected View convertView;
    private boolean isFirstLoad = true; // 是否第一次加载
    private boolean isVisible; // 是否可见
    private boolean isInitView; // 是否与View建立起映射关系
    private String title;
    //默认当前页面为1
    public int pageNo = 1;
    //默认每页显示10条
    public int pageSize = 10;
    //总页数
    public int pageCount = 0;
    /** The last page a list reply filled in; stopLoad falls back to it when a load fails. */
    public int loadedPageNo = 1;
    /**
     * Argument key under which newInstance methods store the title.
     */
    public static final String TITLE = "com.quasanix.jiyun.titleName";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Reset on every view creation, so a view rebuilt after onDestroyView loads its data
        // again.
        isFirstLoad = true;
        convertView = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, convertView);
        initViews();
        isInitView = true;
        // Loads here only if the visible hint already came; otherwise setUserVisibleHint triggers
        // it later.
        lazyLoad();
        return convertView;
    }

    protected void lazyLoad() {
        // isVisible starts false and only setUserVisibleHint(true) sets it, so without that call
        // initData never runs; an off-screen pager page loads once when swiped to.
        if (isFirstLoad && isInitView && isVisible) {
            initData();
            isFirstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    /**
     * No-op defaults; a subclass overrides the ones its requests need.
     */
    public void updateViewOKhttp(BaseData data, String tag) {

    }

    public void updateViewOKhttpError(BaseData data, String tag, boolean isShow) {

    }

    public void updateViewOKhttpError(String tag) {

    }

    public void updateViewOKhttpSuccess() {

    }

    public void updateViewResult(String tag) {
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Both the context and the activity's window are needed, so nothing happens while
        // detached.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public abstract int getLayoutID();

    public abstract void initViews();

    public abstract void initData();

    /**
     * Each factory passes the activity and this fragment, as IBaseViewInterface, with the tag that
     * names the request; NoDialog variants add false, ShowError variants add a trailing true.
     */
    public DefaultCallback getCallback(final String tag) {
        return new DefaultCallback<BaseData>(getActivity(), BaseData.class, tag, this);
    }


    public DefaultCallback getCallbackNoDialog(final String tag) {
        return new DefaultCallback<BaseData>(getActivity(), BaseData.class, tag, false, this);
    }

    /**
     * clazz sets the callback's type parameter instead of BaseData.
     */
    public <T> DefaultCallback<T> getCallbackCustomData(Class<T> clazz, final String tag) {
        return new DefaultCallback<T>(getActivity(), clazz, tag, this);
    }

    public <T> DefaultCallback<T> getCallbackCustomDataNoDialog(Class<T> clazz, final String tag) {
        return new DefaultCallback<T>(getActivity(), clazz, tag, false, this);
    }

    public <T> DefaultCallback<T> getCallbackCustomDataShowError(Class<T> clazz, final String tag) {
        return new DefaultCallback<T>(getActivity(), clazz, tag, true, this,true);
    }
    public <T> DefaultCallback<T> getCallbackCustomDataNoDialogShowError(Class<T> clazz, final String tag) {
        return new DefaultCallback<T>(getActivity(), clazz, tag, false, this,true);
    }

    /**
     * Load-more stays on while pages remain: pageNo 2 of 3 keeps it on, 3 of 3 turns it off, and
     * the default pageCount 0 keeps it off. It then finishes whichever action is in progress.
     * A page that did not come is asked for again by the next load-more.
     */
    public void stopLoad(SmartRefreshLayout mSmartRefreshLayout) {
        // Example: load-more raised pageNo to 3, but the last reply filled page 2, so pageNo drops
        // back to 2.
        if (pageNo > loadedPageNo) {
            pageNo = loadedPageNo;
        }
        if (null != mSmartRefreshLayout) {
            if (pageNo < pageCount) {
                mSmartRefreshLayout.setEnableLoadMore(true);
            } else {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            // With no refresh in progress, a load-more is taken as the running action and
            // finished.
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            } else {
                mSmartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so no event reaches a fragment without a view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound here in onDestroy, after EventBus was already unregistered in
        // onDestroyView.
        ButterKnife.unbind(this);
    }
}
