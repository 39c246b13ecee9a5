/*
 * Tests the manager's home tab against the seeded server. It reads the count tiles and banner
 * pages, then pulls down to refresh after a change is made directly on the server. It also checks
 * where each tile leads: a waybill sub-tab, the car tab with a filtered list, or a bill screen
 * with a type extra. The fragment, tap and callServer helpers come from WaybillListTest.
 */
package com.quasanix.jiyun;

import static com.quasanix.jiyun.WaybillListTest.fragment;
import static com.quasanix.jiyun.WaybillListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quasanix.jiyun.view.activity.bill.BillActivity;
import com.quasanix.jiyun.view.activity.bill.WaitBillActivity;
import com.quasanix.jiyun.view.fragment.home.CarManagerFragment;
import com.quasanix.jiyun.view.fragment.home.HomeFragment;
import com.quasanix.jiyun.view.fragment.home.WayBillFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import cn.bingoogolapple.bgabanner.BGABanner;

public class HomeDashboardTest extends JobTestBase {

    @Test
    public void tilesShowCountsAndBannerAndPullDownRefreshes() throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        waitFor(() -> main.tlTablayout.getTabCount() > 0);
        View home = fragment(main, HomeFragment.class).getView();
        // The counts arrive after sign-in, so the test waits on one tile and reads the others once
        // it shows its value.
        waitFor(() -> "7辆".equals(count(home, R.id.tv_hjcl_count)));
        assertEquals("2", count(home, R.id.tv_dpc_count));
        assertEquals("5个", count(home, R.id.tv_ysz_count));
        assertEquals("2个", count(home, R.id.tv_dfd_count));
        assertEquals("5辆", count(home, R.id.tv_ysy_count));
        // The settlement row is visible for the manager, while the driver test in MainScreenTest
        // expects it GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_settlement).getVisibility());
        assertEquals("2个", count(home, R.id.tv_ddz_count));
        assertEquals("2个", count(home, R.id.tv_wsk_count));
        assertEquals("2个", count(home, R.id.tv_ysk_count));
        BGABanner banner = home.findViewById(R.id.bga_banner);
        // The banner's first child is its ViewPager, and the adapter count of 2 is the number of
        // banner pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Another device gives order 1 a car; pulling down shows the new counts.
        WaybillListTest.callServer("order/assignCar/v1", "{\"id\":\"1\",\"carIds\":[6]}");
        SmartRefreshLayout layout = home.findViewById(R.id.srl_content);
        pull(layout, true);
        assertTrue(layout.isRefreshing());
        // Waits for both the new count and the end of the refresh. Assigning a car to order 1
        // takes the first tile from 2 to 1 and the in-transit and car tiles from 5 to 6, because
        // one order moves on.
        waitFor(() -> "1".equals(count(home, R.id.tv_dpc_count)) && !layout.isRefreshing());
        assertEquals("6个", count(home, R.id.tv_ysz_count));
        assertEquals("6辆", count(home, R.id.tv_ysy_count));
    }

    @Test
    public void eachTileOpensItsTarget() throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        waitFor(() -> main.tlTablayout.getTabCount() > 0);
        View home = fragment(main, HomeFragment.class).getView();
        ViewPager waybillTabs = fragment(main, WayBillFragment.class).getView().findViewById(R.id.vp_content);
        int[] waybillTiles = {R.id.ll_dpc, R.id.ll_ysz, R.id.ll_dfd};
        // The tiles are listed in waybill-tab order, so tile i must switch the main pager to page
        // 1 and the waybill pager to tab i.
        for (int i = 0; i < waybillTiles.length; i++) {
            tap(home.findViewById(waybillTiles[i]));
            assertEquals(1, main.vpContent.getCurrentItem());
            assertEquals(i, waybillTabs.getCurrentItem());
        }

        RecyclerView cars = fragment(main, CarManagerFragment.class).getView().findViewById(R.id.rv_content);
        tap(home.findViewById(R.id.ll_hjcl));
        assertEquals(2, main.vpContent.getCurrentItem());
        // The first car tile filters the list down to 7 cars, matching its "7辆" count.
        waitFor(() -> cars.getAdapter().getItemCount() == 7);
        // Lets the first list load finish so its reply can't overwrite the list from the next
        // tile.
        settle();
        tap(home.findViewById(R.id.ll_ysy));
        waitFor(() -> cars.getAdapter().getItemCount() == 5);

        // Each nextStarted call takes the next queued intent, so the three bill tiles are checked
        // in the order they were tapped.
        tap(home.findViewById(R.id.ll_ddz));
        assertEquals(WaitBillActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(home.findViewById(R.id.ll_wsk));
        Intent unpaid = nextStarted(main);
        assertEquals(BillActivity.class.getName(), unpaid.getComponent().getClassName());
        // The two bill tiles open the same screen and differ only by the type extra, "0" or "1".
        assertEquals("0", unpaid.getStringExtra("type"));
        tap(home.findViewById(R.id.ll_ysk));
        assertEquals("1", nextStarted(main).getStringExtra("type"));
    }

    private static String count(View home, int id) {
        // Returns the shown text, unit suffix included.
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
