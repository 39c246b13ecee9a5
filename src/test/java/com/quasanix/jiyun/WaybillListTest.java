/*
 * Exercises the main screen's waybill page: the status tabs with their count badges, per-tab order
 * lists loaded ten at a time, pull-up paging and pull-down refresh, refresh after a status change,
 * and search. Helpers find the WayBillFragment among the activity's fragments and find each tab's
 * list through the ViewPager's fragment tag. Sizes are read from OrderPageAdapter's data.
 * callServer posts directly to the server with the stored token to make a change the app did not
 * make itself.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.order.OrderDetailActivity;
import com.quasanix.jiyun.view.activity.order.StatusChangeActivity;
import com.quasanix.jiyun.view.adapter.OrderPageAdapter;
import com.quasanix.jiyun.view.fragment.home.WayBillFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WaybillListTest extends JobTestBase {

    @Test
    public void tabsListOrdersWithBadgesAndCardsOpenDetail() throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        View way = openWaybills(main);
        TabLayout tabs = way.findViewById(R.id.tl_tablayout);
        // Badges come from an asynchronous reply, so the test waits for the first one; tab 3 shows
        // no badge, so it reads "".
        waitFor(() -> "2".equals(badge(tabs, 0)));
        assertEquals("5", badge(tabs, 1));
        assertEquals("2", badge(tabs, 2));
        assertEquals("", badge(tabs, 3));

        RecyclerView list = list(main, 0);
        waitFor(() -> orders(list) == 2 && list.findViewHolderForAdapterPosition(0) != null);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("YD2403050002", text(card, R.id.tv_code));
        assertEquals("2024-03-05 09:10:00", text(card, R.id.tv_time));
        assertEquals("待派车", text(card, R.id.tv_status));
        assertEquals("南京市江宁区", text(card, R.id.tv_start_point));
        assertEquals("杭州市萧山区", text(card, R.id.tv_end_point));
        assertEquals("12吨家电300件;", text(card, R.id.tv_goods_detail));
        // A waiting order has no car yet, so its car row is gone and its button reads 派车.
        assertEquals(View.GONE, card.findViewById(R.id.ll_car_content).getVisibility());
        assertEquals("派车", text(card, R.id.btn_detail));

        tabs.getTabAt(1).select();
        RecyclerView transit = list(main, 1);
        waitFor(() -> orders(transit) == 5 && transit.findViewHolderForAdapterPosition(0) != null);
        card = transit.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("YD2403020007", text(card, R.id.tv_code));
        assertEquals("卸货中", text(card, R.id.tv_status));
        assertEquals("沪A10005", text(card, R.id.tv_carNum));
        // An in-transit card shows one plate and the number of further cars.
        assertEquals("等1辆车", text(card, R.id.tv_more));
        assertEquals("运输完成", text(card, R.id.btn_detail));
        tap(card);
        Intent detail = nextStarted(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the card opens the detail screen, with the order's id as a long extra.
        assertEquals(7L, detail.getLongExtra("id", 0));
    }

    @Test
    public void pagingEmptyTabBadgeCapAndPullDownRefresh() throws Exception {
        // The server data gains 114 copies with ids 100 to 213. Ninety-eight copies of order 0
        // take tab 0 from 2 to 100, which the badge caps at 99+. Sixteen copies of order 2 take
        // tab 1 from 5 to 21. Removing the two orders at 7 and 8 empties tab 2.
        reseed(seed -> {
            JsonArray orders = seed.getAsJsonArray("orders");
            JsonObject waiting = orders.get(0).getAsJsonObject(), loading = orders.get(2).getAsJsonObject();
            // Index 8 is removed before index 7, so the first removal does not shift the second
            // one.
            orders.remove(8);
            orders.remove(7);
            for (int i = 0; i < 114; i++) {
                JsonObject o = (i < 98 ? waiting : loading).deepCopy();
                o.addProperty("id", 100 + i);
                o.addProperty("orderCode", "YD2403100" + (100 + i));
                orders.add(o);
            }
        });
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        View way = openWaybills(main);
        TabLayout tabs = way.findViewById(R.id.tl_tablayout);
        waitFor(() -> "99+".equals(badge(tabs, 0)));
        assertEquals("21", badge(tabs, 1));
        assertEquals("", badge(tabs, 2));

        tabs.getTabAt(2).select();
        RecyclerView returns = list(main, 2);
        waitFor(() -> returns.findViewHolderForAdapterPosition(0) != null);
        // An empty tab shows a single placeholder row carrying tv_empty.
        assertEquals("暂无数据", text(returns.findViewHolderForAdapterPosition(0).itemView, R.id.tv_empty));

        tabs.getTabAt(1).select();
        RecyclerView transit = list(main, 1);
        waitFor(() -> orders(transit) == 10);
        // A second page that fails to load comes when pulled up again.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        server.stop();
        pullUp(transit);
        settle();
        server.start(port);
        pull((View) transit.getParent(), false);
        waitFor(() -> orders(transit) == 20);
        // Another device finishes a transport: the group shrinks to 20, so page 3 comes back empty.
        callServer("order/changeNode/v1", "{\"id\":\"7\",\"status\":\"60\"}");
        pullUp(transit);
        // Page 3 comes back empty, so the toast appears and the list keeps its 20 orders.
        waitForToast("暂无更多数据");
        assertEquals(20, orders(transit));

        // Pulling down reloads page 1 only, giving 10 orders, and refreshes the badges: tab 1
        // drops to 20 and tab 2 shows the finished order as 1.
        pullDown(transit);
        waitFor(() -> orders(transit) == 10 && "20".equals(badge(tabs, 1)));
        assertEquals("1", badge(tabs, 2));
    }

    @Test
    public void statusChangeElsewhereRefreshesListsAndBadges() throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        TabLayout tabs = openWaybills(main).findViewById(R.id.tl_tablayout);
        tabs.getTabAt(1).select();
        RecyclerView transit = list(main, 1);
        RecyclerView returns = list(main, 2);
        waitFor(() -> orders(transit) == 5 && "5".equals(badge(tabs, 1)));

        // The intent carries the title, id 7 and status 60; rl_right submits it.
        Intent intent = new Intent().putExtra("title", "运输完成").putExtra("id", 7L).putExtra("status", 60);
        StatusChangeActivity change = start(StatusChangeActivity.class, intent);
        click(change, R.id.rl_right);
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        // The other lists refresh with no tap: the order leaves transit, 5 to 4, and joins
        // returns, 2 to 3.
        waitFor(() -> orders(transit) == 4 && orders(returns) == 3);
        waitFor(() -> "4".equals(badge(tabs, 1)) && "3".equals(badge(tabs, 2)));
    }

    @Test
    public void searchListsMatchesWithPagingAndGoesBack() throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        View way = openWaybills(main);
        tap(way.findViewById(R.id.tv_search));
        assertEquals(View.VISIBLE, way.findViewById(R.id.rl_search).getVisibility());
        assertEquals(View.GONE, way.findViewById(R.id.ll_content).getVisibility());

        RecyclerView results = way.findViewById(R.id.rv_search_content);
        search(way, "YD24");
        waitFor(() -> orders(results) == 10);
        pullUp(results);
        // Page 1 gives 10 matches for YD24, and pulling up adds the last 7, for 17 in all.
        waitFor(() -> orders(results) == 17);
        // An empty query sends nothing, so the list stays as it was.
        search(way, "");
        // The sleep and an always-true waitFor give any stray reply time to arrive before the
        // count is checked.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(17, orders(results));

        search(way, "ZZ99");
        // With no match the adapter holds no orders, but a placeholder row shows the empty-search
        // text.
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null && orders(results) == 0);
        assertEquals("搜索结果为空", text(results.findViewHolderForAdapterPosition(0).itemView, R.id.tv_empty));

        tap(way.findViewById(R.id.tv_cancle));
        assertEquals(View.VISIBLE, way.findViewById(R.id.rl_head).getVisibility());
        assertEquals(View.VISIBLE, way.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, way.findViewById(R.id.rl_search).getVisibility());
    }

    static void search(View way, String query) {
        EditText field = way.findViewById(R.id.et_search);
        field.setText(query);
        // IME_ACTION_SEARCH goes through the same path as the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Clicks a view and runs what the click posted (ButterKnife re-enables its clicks by a post). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the main tabs, opens 运单 and returns the waybill page's view. */
    static View openWaybills(MainActivity main) {
        // The main tabs appear asynchronously; tab 1 is the waybill page.
        waitFor(() -> main.tlTablayout.getTabCount() > 0);
        main.tlTablayout.getTabAt(1).select();
        return fragment(main, WayBillFragment.class).getView();
    }

    static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        // Returns the first fragment of the requested type, or fails the test with an
        // AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The order list of a waybill status tab (it exists once the tab or a neighbour is shown). */
    private static RecyclerView list(MainActivity main, int tab) {
        WayBillFragment way = fragment(main, WayBillFragment.class);
        ViewPager pager = way.getView().findViewById(R.id.vp_content);
        Fragment[] page = new Fragment[1];
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // tab's page can be found once it exists. The array lets the lambda pass the fragment out,
        // and the wait lasts until its view is created.
        waitFor(() -> (page[0] = way.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab)) != null && page[0].getView() != null);
        return page[0].getView().findViewById(R.id.rv_content);
    }

    static int orders(RecyclerView list) {
        // Counts the loaded orders, not the rows, so the empty placeholder row counts as 0.
        return ((OrderPageAdapter) list.getAdapter()).getData().size();
    }

    /** A tab's badge text, or "" while it is hidden. */
    private static String badge(TabLayout tabs, int tab) {
        View custom = tabs.getTabAt(tab).getCustomView();
        TextView count = custom == null ? null : custom.findViewById(R.id.tv_count);
        // A tab with no custom view or no count view also reads "".
        return count == null || count.getVisibility() != View.VISIBLE ? "" : count.getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A change made by another device of the signed-in user, straight to the stand-in. */
    static void callServer(String endpoint, String json) throws IOException {
        // Posts to /jywl/api/ on the proxy port with the stored token in JywlAuthToken, using a
        // new OkHttpClient rather than OkGo, and checks that the body contains the string code
        // "200".
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/jywl/api/" + endpoint)
                .header("JywlAuthToken", SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), Constants.USER_TOKEN))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":\"200\""));
        }
    }
}
