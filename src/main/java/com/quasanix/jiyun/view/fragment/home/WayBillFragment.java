/*
 * Hosts the waybill home page in two modes chosen by isSearch. One mode is a tab view that pages
 * four WayBillOrderFragment children; the other is a search view that lists matching orders with
 * pull-to-refresh and load-more. initViews must run first, because it builds the children, the
 * pager adapter and every listener. initData fetches order counts, and the response, tagged
 * order/orderList/v1, drives setRedDot to redraw the tab badges. Searches go out through
 * getSearchData with the shared pageNo and come back tagged order/orderList/v1search, where
 * updateViewOKhttp replaces or appends results.
 */
package com.quasanix.jiyun.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quasanix.jiyun.R;
import com.quasanix.jiyun.entity.BaseData;
import com.quasanix.jiyun.entity.OrderData;
import com.quasanix.jiyun.utils.LogUtils;
import com.quasanix.jiyun.utils.LoginInterceptor;
import com.quasanix.jiyun.utils.RequestUrl;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.user.UserCenterActivity;
import com.quasanix.jiyun.view.adapter.CommonPagerAdapter;
import com.quasanix.jiyun.view.adapter.OrderPageAdapter;
import com.quasanix.jiyun.view.fragment.base.BaseFragment;
import com.quasanix.jiyun.view.ui.viewpager.ChildViewPager;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class WayBillFragment extends BaseFragment {
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.ll_cancle)
    LinearLayout llCancle;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.iv_mine)
    ImageView ivMine;
    @Bind(R.id.rl_mine)
    RelativeLayout rlMine;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;

    @Bind(R.id.tl_tablayout)
    TabLayout tlTablayout;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.vp_content)
    ChildViewPager vpContent;

    /**
     * False means the tab view is shown. onViewClicked flips this flag and switchStatus applies it
     * to the layout.
     */
    private boolean isSearch = false;
    @Bind(R.id.srl_content)
    SmartRefreshLayout srlContent;
    @Bind(R.id.rv_search_content)
    RecyclerView rvSearchContent;
    @Bind(R.id.ll_search_content)
    LinearLayout llSearchContent;
    /**
     * This adapter is created anew each time search mode is entered, so it stays null until the
     * search entry is first tapped. Search responses write into it.
     */
    OrderPageAdapter orderPageAdapter;
    /**
     * Holds the last query submitted from the keyboard. Refresh and load-more repeat it, so they
     * page through the same search.
     */
    String searchContent = "";

    /**
     * Holds the four children in tab order. refreshData indexes this list by pager position, so
     * the order here must match the pager's.
     */
    private final List<BaseFragment> mFragmentList = new ArrayList<>();
    private final MyTabSelectedListener mTabSelectedListener = new MyTabSelectedListener();

    /**
     * Stores the title on the fragment and also in the arguments under TITLE.
     */
    public static WayBillFragment newInstance(String fragmentTitle) {
        WayBillFragment fragment = new WayBillFragment();
        Bundle bundle = new Bundle();
        fragment.setTitle(fragmentTitle);
        bundle.putString(TITLE, fragmentTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_home_waybill;
    }

    @Override
    public void initViews() {
        // isSearch is still false at this point, so this call only shows the tab view and hides
        // the search view. The search adapter is not created yet.
        switchStatus();
        // Each child gets a title and a code from 0 to 3 in pager order. setRedDot relies on this
        // order when it maps counts to tabs 0, 1 and 2.
        mFragmentList.add(WayBillOrderFragment.newInstance("待派车","0"));
        mFragmentList.add(WayBillOrderFragment.newInstance("运输中","1"));
        mFragmentList.add(WayBillOrderFragment.newInstance("传返单","2"));
        mFragmentList.add(WayBillOrderFragment.newInstance("已完成","3"));
        CommonPagerAdapter mCommonPagerAdapter = new CommonPagerAdapter(getActivity(), getChildFragmentManager(), mFragmentList);
        vpContent.setAdapter(mCommonPagerAdapter);
        // setupWithViewPager creates one tab per page, so tab i and pager page i refer to the same
        // child.
        tlTablayout.setupWithViewPager(vpContent);
        tlTablayout.setTabsFromPagerAdapter(vpContent.getAdapter());
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 of the current query, and updateViewOKhttp treats
                // page 1 as a replace rather than an append.
                pageNo = 1;
                getSearchData(searchContent);
            }
        });
        srlContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with pageCount 3 and pageNo 2, pageNo becomes 3 and page 3 is
                // fetched. On the next pull the check 3 < 3 fails, so a toast is shown and the
                // indicator is stopped here, because no request is made.
                if (pageNo < pageCount) {
                    pageNo = pageNo + 1;
                    getSearchData(searchContent);
                } else {
                    Tools.showToast(getActivity(), "暂无更多数据");
                    stopLoad(srlContent);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Tools.hideSoftInput(getActivity());
                    searchContent = etSearch.getText().toString();
                    // An empty box is consumed without a request, but searchContent has already
                    // been updated to the empty text.
                    if (TextUtils.isEmpty(searchContent)) {
                        return true;
                    }
                    // A new query always starts from page 1, so its response replaces the list.
                    pageNo = 1;
                    getSearchData(searchContent);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Jumps to the given page without the scroll animation. ViewPager clamps an index outside 0 to
     * 3 to the nearest page.
     */
    public void showCurrentItem(int showCurrentItem) {
        vpContent.setCurrentItem(showCurrentItem, false);
    }

    @Override
    public void initData() {
        // Always asks for page 1 with no search text, since getSearchData passes pageNo in this
        // position. Only the counts in the response are used, by setRedDot.
        String url = RequestUrl.getInstance(getActivity()).getUrl_orderList(getActivity(), "1", pageSize + "", "", "9");
        LogUtils.e(url);
        // tag(this) marks the request with this fragment so it can be cancelled by tag. The
        // callback tag string has to match the case label in updateViewOKhttp.
        OkGo.get(url)
                .tag(this)
                .execute(getCallbackCustomDataNoDialog(OrderData.class, "order/orderList/v1"));
    }

    private void getSearchData(String searchContent) {
        // Uses the same endpoint as initData, but with the current pageNo and query and a
        // different callback tag. That tag routes the response to the paging branch instead of the
        // badges.
        String url_orderList = RequestUrl.getInstance(getActivity()).getUrl_orderList(getActivity(), pageNo + "", pageSize + "", searchContent, "9");
        LogUtils.e(url_orderList);
        OkGo.get(url_orderList)
                .tag(this)
                .execute(getCallbackCustomDataNoDialog(OrderData.class, "order/orderList/v1search"));
    }

    /**
     * Applies isSearch to the layout. The two branches show and hide the same four containers in
     * opposite ways.
     */
    private void switchStatus() {
        if (isSearch) {
            rlHead.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            llSearchContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            Tools.showSoftInput(etSearch);
            // Entering search mode clears the box and installs an empty adapter, so results from
            // an earlier search are dropped. searchContent and pageNo keep their values until the
            // next submit.
            etSearch.setText("");
            orderPageAdapter = new OrderPageAdapter(getActivity(), null);
            rvSearchContent.setAdapter(orderPageAdapter);
        } else {
            Tools.hideSoftInput(getActivity());
            rlHead.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            llSearchContent.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updateViewOKhttp(BaseData data, String tag) {
        switch (tag) {
            case "order/orderList/v1search":
                OrderData orderData = (OrderData) data;
                // loadedPageNo records which page this response answers. pageCount arrives as a
                // string and is parsed here, so a non-numeric value throws NumberFormatException.
                loadedPageNo = pageNo;
                pageCount = Integer.parseInt(orderData.getData().getPageCount());
                // Page 1 replaces the list, or shows the search empty view when nothing matched.
                // Later pages append, and an empty later page only shows a toast.
                if (pageNo == 1) {
                    if (!Tools.isEmptyList(orderData.getData().getOrderList())) {
                        orderPageAdapter.setNewData(orderData.getData().getOrderList());
                    } else {
                        orderPageAdapter.setNewData(null);
                        orderPageAdapter.setEmptyView(Tools.getSearchEmptyView(getActivity()));
                    }
                } else {
                    if (!Tools.isEmptyList(orderData.getData().getOrderList())) {
                        orderPageAdapter.addData(orderData.getData().getOrderList());
                    } else {
                        Tools.showToast(getActivity(), "暂无更多数据");
                    }
                }
                break;
            case "order/orderList/v1":
                OrderData dataOrder = (OrderData) data;
                // The counts response redraws the tab badges from the pager adapter's tab views.
                setRedDot(dataOrder,vpContent.getAdapter());
                break;
            default:
                break;
        }
    }

    @Override
    public void updateViewResult(String tag) {
        switch (tag) {
            case "order/orderList/v1search":
                // Search responses end the refresh or load-more indicator here. Other tags are not
                // handled.
                stopLoad(srlContent);
                break;
        }
    }

    @Subscriber(tag = "statusChangeActivityRefresh")
    public void refreshData(String content){
        // Reloads the badge counts, then the child on the current page and, if there is one, the
        // page after it. For example, on page 3 only page 3 reloads, because index 4 is past the
        // four children.
        initData();
        int vpIndex = vpContent.getCurrentItem();
        ((WayBillOrderFragment)mFragmentList.get(vpIndex)).initData();
        int viewIndex = vpIndex + 1;
        if (viewIndex < mFragmentList.size()) {
            ((WayBillOrderFragment)mFragmentList.get(viewIndex)).initData();
        }
    }

    @Subscriber(tag = "WayBillOrderFragmentRefresh")
    public void refreshRedData(String content){
        // A child's refresh request only needs the badge counts reloaded.
        initData();
    }

    @OnClick({R.id.iv_clear, R.id.rl_mine, R.id.tv_cancle, R.id.tv_search})
    public void onViewClicked(View view) {
        // Dispatches by view id the four clicks wired by the view binder.
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clears only the text; the listed results and searchContent stay until the next
                // submit.
                etSearch.setText("");
                break;
            case R.id.rl_mine:
                // The user-centre screen is started through LoginInterceptor rather than directly.
                LoginInterceptor.interceptor(getActivity(), new Intent(getActivity(), UserCenterActivity.class));
                break;
            case R.id.tv_cancle:
                isSearch = false;
                switchStatus();
                break;
            case R.id.tv_search:
                isSearch = true;
                switchStatus();
                break;
            default:
                break;
        }
    }

    /**
     * For each tab, takes a tab view from the pager adapter, fills its tv_count badge, installs it
     * as the tab's custom view and colours its title. The adapter must be the CommonPagerAdapter
     * that initViews sets.
     */
    private void setRedDot(OrderData dataOrder, PagerAdapter adapter) {
        for (int i = 0; i < tlTablayout.getTabCount(); i++) {
            View view = ((CommonPagerAdapter) adapter).getTabView(i);
            TextView tv_count = view.findViewById(R.id.tv_count);
            if (i==0){
                // Tabs 0 to 2 take the assign, transport and return counts. A count of "0" hides
                // the badge; above 99 it reads 99+, so "150" shows 99+ and "42" shows 42. A
                // non-numeric count throws on the parse.
                if (dataOrder.getData().getAssignOrderCount().equals("0")) {
                    tv_count.setVisibility(View.GONE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(Integer.parseInt(dataOrder.getData().getAssignOrderCount()) > 99 ? "99+" : dataOrder.getData().getAssignOrderCount());
                }
            }
            if (i==1){
                if (dataOrder.getData().getTransportOrderCount().equals("0")) {
                    tv_count.setVisibility(View.GONE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(Integer.parseInt(dataOrder.getData().getTransportOrderCount()) > 99 ? "99+" : dataOrder.getData().getTransportOrderCount());
                }
            }
            if (i==2){
                if (dataOrder.getData().getReturnOrderCount().equals("0")) {
                    tv_count.setVisibility(View.GONE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(Integer.parseInt(dataOrder.getData().getReturnOrderCount()) > 99 ? "99+" : dataOrder.getData().getReturnOrderCount());
                }
            }
            // The last tab never shows a badge.
            if (i==3){
                tv_count.setVisibility(View.GONE);
            }

            TabLayout.Tab tab = tlTablayout.getTabAt(i);
            // The tab's current custom view is detached from its parent first. If getTabView
            // returns the view that is already installed, it can then be set again without an
            // already-has-parent error.
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tab.setCustomView(view);//重新设置布局
            TextView tv = view.findViewById(R.id.tv_tab_title);
            // The selected tab gets the selected color and the others the unselected one.
            if (i==tlTablayout.getSelectedTabPosition()){
                tv.setTextColor(getResources().getColor(R.color.font_blue));
            }else{
                tv.setTextColor(getResources().getColor(R.color.font_gray_deep));
            }
        }

        // One listener for the fragment's life, however often the badges are redrawn.
        tlTablayout.removeOnTabSelectedListener(mTabSelectedListener);
        tlTablayout.addOnTabSelectedListener(mTabSelectedListener);
    }

    /**
     * Keeps the title colours in step with selection after setRedDot has run. It reads each tab's
     * custom view, and it is registered only at the end of setRedDot, after every tab has been
     * given one.
     */
    class MyTabSelectedListener implements TabLayout.OnTabSelectedListener{
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TextView tv = (TextView)(tab.getCustomView().findViewById(R.id.tv_tab_title));
            tv.setTextColor(getResources().getColor(R.color.font_blue));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tv = (TextView)(tab.getCustomView().findViewById(R.id.tv_tab_title));
            tv.setTextColor(getResources().getColor(R.color.font_gray_deep));
        }

        /**
         * Reselecting a tab leaves the colours unchanged.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
