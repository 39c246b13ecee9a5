/*
 * Exercises a manager's settlement tab against the test server's seeded orders and settlements:
 * badge counts, the waiting-orders list and its search, the paid and unpaid bill lists with their
 * month filter, a bill's detail, and contract download and preview. Most tests sign in as MANAGER
 * through openFromTab, which selects the fourth tab, waits until the counts have loaded, taps a
 * tile and follows the activity it starts. Lists are read as RecyclerView children, which is why
 * the tall screen qualifier matters: every item is laid out as a child. useSeed swaps in a single
 * settlement before signing in.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quasanix.flutter.quicklook.gy_flutter_quicklook.ui.PreviewFileActivity;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.bill.BillActivity;
import com.quasanix.jiyun.view.activity.bill.BillDetailActivity;
import com.quasanix.jiyun.view.activity.bill.WaitBillActivity;
import com.quasanix.jiyun.view.activity.order.OrderDetailActivity;
import com.quasanix.jiyun.view.fragment.home.SettlementFragment;
import com.quasanix.jiyun.view.ui.dialog.MyProgressDialog;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A manager's 结算 tab, the waiting orders, the bills, a bill's detail and its contract. The screen
 * is tall enough to show every row of a list.
 */
@Config(qualifiers = "h2000dp")
public class SettlementTest extends JobTestBase {

    /**
     * Each tile shows its count. The unpaid and paid tiles open the same BillActivity, told apart
     * by the "type" extra, "0" or "1", which also sets the title.
     */
    @Test
    public void settlementTabShowsCountsAndOpensItsThreeScreens() throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        View tab = settlementTab(main);
        assertEquals("2", text(tab, R.id.tv_ddz_count));
        assertEquals("2", text(tab, R.id.tv_wsk_count));
        assertEquals("2", text(tab, R.id.tv_yfk_count));

        // No idling is needed here; the started intent is recorded as soon as the click runs.
        tab.findViewById(R.id.rl_ddz).performClick();
        assertEquals(WaitBillActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tab.findViewById(R.id.rl_wsk).performClick();
        Intent unpaid = nextStarted(main);
        assertEquals(BillActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("0", unpaid.getStringExtra("type"));
        assertEquals("未收款账单", text(follow(unpaid), R.id.tv_title));
        tab.findViewById(R.id.rl_yfk).performClick();
        Intent paid = nextStarted(main);
        assertEquals("1", paid.getStringExtra("type"));
        assertEquals("已收款账单", text(follow(paid), R.id.tv_title));
    }

    @Test
    public void aBadgeIsHiddenWhileItsCountIsZero() throws Exception {
        // With only one paid settlement, and every order moved into it, nothing is waiting and
        // nothing is unpaid. Those two counts are zero and their badges hidden, while the paid
        // badge shows 1.
        useSeed("{\"id\":2,\"memberId\":1,\"settleCode\":\"JS202401002\",\"createTime\":\"2024-01-31 15:00:00\",\"paid\":true,\"contractPath\":\"\"}");
        View tab = settlementTab(signIn(MANAGER, MANAGER_PASSWORD));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_ddz_count).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_wsk_count).getVisibility());
        assertEquals("1", text(tab, R.id.tv_yfk_count));
    }

    @Test
    public void waitingOrdersShowTotalsAndOpenTheirOrder() throws Exception {
        WaitBillActivity wait = openFromTab(R.id.rl_ddz);
        // The count is waited on because the rows arrive after the activity starts.
        waitFor(() -> rows(wait).getChildCount() == 2);
        assertEquals("9900.00", text(wait, R.id.tv_total_price));
        assertEquals("50.6", text(wait, R.id.tv_total_weight));
        assertEquals("2", text(wait, R.id.tv_bill_count));
        View first = rows(wait).getChildAt(0);
        assertEquals("YD2402200011", text(first, R.id.tv_code));
        assertEquals("27", text(first, R.id.tv_total_weight));
        // Each row's total is transport minus advance: 4300.00 − 500.00 = 3800.00.
        assertEquals("4300.00", text(first, R.id.tv_transport_price));
        assertEquals("500.00", text(first, R.id.tv_advance_price));
        assertEquals("3800.00", text(first, R.id.tv_total_price));
        assertEquals("2024-02-20 08:00:00", text(first, R.id.tv_createTime));

        // A row opens its order's detail, passing the order's numeric id.
        first.performClick();
        Intent order = nextStarted(wait);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(11L, order.getLongExtra("id", 0));
    }

    @Test
    public void searchingWaitingOrders() throws Exception {
        WaitBillActivity wait = openFromTab(R.id.rl_ddz);
        waitFor(() -> rows(wait).getChildCount() == 2);
        EditText search = wait.findViewById(R.id.et_search);
        View cancel = wait.findViewById(R.id.ll_cancle);
        // Focusing the search box shows the cancel button.
        search.requestFocus();
        assertEquals(View.VISIBLE, cancel.getVisibility());

        search(search, "0012");
        // Both the count and the rows are waited for, since either can update first.
        waitFor(() -> "1".equals(text(wait, R.id.tv_bill_count)) && rows(wait).getChildCount() == 1);
        assertEquals("YD2402180012", text(rows(wait).getChildAt(0), R.id.tv_code));

        // Pull-down keeps the search.
        SmartRefreshLayout refresh = wait.findViewById(R.id.srl_content);
        pull(refresh, true);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("1", text(wait, R.id.tv_bill_count));

        search(search, "NOPE");
        // An empty result still shows one row, the placeholder, so the child count is 1, not 0.
        waitFor(() -> "0".equals(text(wait, R.id.tv_bill_count)) && rows(wait).getChildCount() == 1);
        assertEquals("搜索结果为空", text(rows(wait).getChildAt(0), R.id.tv_empty));

        // 取消 clears the search and lists every waiting order again.
        click(wait, R.id.ll_cancle);
        waitFor(() -> rows(wait).getChildCount() == 2);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, cancel.getVisibility());

        // A blank search sends nothing: with the server gone, a request would end in an error toast.
        server.stop();
        // The server is stopped and toasts are reset, so any request the blank search made would
        // fail and leave an error toast.
        ShadowToast.reset();
        search(search, "  ");
        // Waiting for OkGo's running calls to drain, then idling the looper, lets any failure
        // callback post its toast before the null check.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // The count is unchanged, so the blank search did not reload the list either.
        assertEquals("2", text(wait, R.id.tv_bill_count));
    }

    @Test
    public void billsListEachSettlementAndFilterByMonth() throws Exception {
        // The unpaid list holds two bills.
        BillActivity bills = openFromTab(R.id.rl_wsk);
        waitFor(() -> rows(bills).getChildCount() == 2);
        View first = rows(bills).getChildAt(0);
        assertEquals("JS202402002", text(first, R.id.tv_code));
        assertEquals("30", text(first, R.id.tv_total_weight));
        assertEquals("4700.00", text(first, R.id.tv_transport_price));
        assertEquals("0.00", text(first, R.id.tv_advance_price));
        // A bill with no advance keeps its full transport price: 4700.00 − 0.00 = 4700.00.
        assertEquals("4700.00", text(first, R.id.tv_total_price));
        assertEquals("2024-02-29 16:00:00", text(first, R.id.tv_createTime));
        // The contract button shows only on a bill that has a contract.
        assertEquals(View.GONE, first.findViewById(R.id.btn_contract).getVisibility());
        assertEquals("JS202401002", text(rows(bills).getChildAt(1), R.id.tv_code));
        assertEquals(View.VISIBLE, rows(bills).getChildAt(1).findViewById(R.id.btn_contract).getVisibility());

        // Months are zero-based in the date picker, so 0 is January 2024, which holds only
        // JS202401002.
        pickMonth(bills, 2024, 0);
        waitFor(() -> rows(bills).getChildCount() == 1 && "JS202401002".equals(text(rows(bills).getChildAt(0), R.id.tv_code)));

        // Month 11 of 2023 is December, which holds no unpaid bill.
        pickMonth(bills, 2023, 11);
        // Waits for the placeholder view rather than the count alone, because a single bill also
        // gives one child.
        waitFor(() -> rows(bills).getChildCount() == 1 && rows(bills).getChildAt(0).findViewById(R.id.tv_empty) != null);
        assertEquals("暂无数据", text(rows(bills).getChildAt(0), R.id.tv_empty));

        // Pull-down drops the month.
        pull(bills.findViewById(R.id.srl_content), true);
        // Both bills return after the pull.
        waitFor(() -> rows(bills).getChildCount() == 2);

        rows(bills).getChildAt(1).performClick();
        Intent detail = nextStarted(bills);
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A bill row opens its detail with the settlement's id.
        assertEquals(2L, detail.getLongExtra("id", 0));
    }

    @Test
    public void billDetailShowsItsOrdersAndOffersTheContractOnlyWhenThereIsOne() throws Exception {
        BillActivity bills = openFromTab(R.id.rl_yfk);
        waitFor(() -> rows(bills).getChildCount() == 2);
        assertEquals("JS202402001", text(rows(bills).getChildAt(0), R.id.tv_code));
        // The second paid bill is the one with a contract.
        rows(bills).getChildAt(1).performClick();
        BillDetailActivity detail = follow(nextStarted(bills));
        waitFor(() -> rows(detail).getChildCount() == 2);
        assertEquals("JS202401001", text(detail, R.id.tv_code));
        assertEquals("53", text(detail, R.id.tv_total_weight));
        assertEquals("10400.00", text(detail, R.id.tv_transport_price));
        assertEquals("600.00", text(detail, R.id.tv_advance_price));
        // The detail repeats the bill's figures: 10400.00 transport − 600.00 advance = 9800.00.
        assertEquals("9800.00", text(detail, R.id.tv_total_price));
        assertEquals("2024-01-31 10:00:00", text(detail, R.id.tv_createTime));
        assertEquals("查看合同", text(detail, R.id.tv_right));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_right).getVisibility());
        View order = rows(detail).getChildAt(0);
        assertEquals("YD2401080013", text(order, R.id.tv_code));
        assertEquals("4400.00", text(order, R.id.tv_transport_price));
        // Order rows in a detail also show the order's incidentals price.
        assertEquals("600.00", text(order, R.id.tv_incidentals_price));
        order.performClick();
        assertEquals(13L, nextStarted(detail).getLongExtra("id", 0));

        // Started directly by id to reach a bill without a contract, whose header button must stay
        // hidden.
        BillDetailActivity noContract = start(BillDetailActivity.class, new Intent().putExtra("id", 4L));
        waitFor(() -> "JS202402002".equals(text(noContract, R.id.tv_code)));
        assertEquals(View.GONE, noContract.findViewById(R.id.rl_right).getVisibility());
    }

    @Test
    public void theContractDownloadsAndOpensInThePreview() throws Exception {
        BillActivity bills = openFromTab(R.id.rl_wsk);
        waitFor(() -> rows(bills).getChildCount() == 2);
        rows(bills).getChildAt(1).performClick();
        BillDetailActivity detail = follow(nextStarted(bills));
        waitFor(() -> detail.findViewById(R.id.rl_right).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.rl_right).performClick();
        // The dialog shown by the click is the app's progress dialog, and its message tracks the
        // download percentage.
        MyProgressDialog progress = (MyProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("下载中 0%", ((TextView) progress.findViewById(R.id.tv_loadingmsg)).getText().toString());
        // The file is saved in the download directory under the settlement code plus ".pdf".
        File saved = new File(Tools.getDownloadDir(), "JS202401002.pdf");
        waitForToast("文件已保存至：" + saved.getAbsolutePath());
        assertFalse(progress.isShowing());
        assertEquals("下载中 100%", ((TextView) progress.findViewById(R.id.tv_loadingmsg)).getText().toString());
        String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII);
        // The saved bytes must be a PDF that names this contract, not just any file.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(contract-JS202401002.pdf) Tj"));

        // After saving, the detail screen opens the file in the preview.
        Intent open = nextStarted(detail);
        assertEquals(PreviewFileActivity.class.getName(), open.getComponent().getClassName());
        PreviewFileActivity preview = follow(open);
        assertEquals("JS202401002.pdf", text(preview, R.id.tv_title));
        FrameLayout frame = preview.findViewById(R.id.frameLayout);
        // The preview puts a TbsReaderView in its frame to render the file.
        assertTrue(frame.getChildAt(0) instanceof TbsReaderView);

        // Sharing wraps an ACTION_SEND in a chooser and shares the file under the app's file
        // provider.
        click(preview, R.id.iv_share);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared as the app's content uri, readable by the receiver.
        assertEquals("content://com.quasanix.jiyun.fileprovider/external/jiyun/JS202401002.pdf",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        click(preview, R.id.iv_back);
        assertTrue(preview.isFinishing());

        // Opened with no file named, it only says so.
        start(PreviewFileActivity.class, new Intent());
        assertEquals("文件地址错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theContractButtonOnABillRowDownloadsItToo() throws Exception {
        BillActivity bills = openFromTab(R.id.rl_yfk);
        waitFor(() -> rows(bills).getChildCount() == 2);
        // The row's own contract button runs the same download and opens the preview with the
        // saved path.
        rows(bills).getChildAt(1).findViewById(R.id.btn_contract).performClick();
        File saved = new File(Tools.getDownloadDir(), "JS202401001.pdf");
        waitForToast("文件已保存至：" + saved.getAbsolutePath());
        Intent open = nextStarted(bills);
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("filePath"));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII).contains("(contract-JS202401001.pdf) Tj"));
        assertEquals("JS202401001.pdf", text(follow(open), R.id.tv_title));

        // A failed download says so and opens nothing.
        server.stop();
        rows(bills).getChildAt(0).findViewById(R.id.btn_contract).performClick();
        waitForToast("下载失败");
        // After the failure toast, no preview is started.
        assertNull(shadowOf(bills).getNextStartedActivity());
    }

    /*============== helpers ===============*/

    /** Selects the 结算 tab and returns its view once the counts have come (the home tiles share their ids). */
    private static View settlementTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tl_tablayout);
        waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(3).select();
        View tab = null;
        // The tab's view is taken from its fragment, because the home tiles reuse the same ids.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettlementFragment) {
                tab = fragment.getView();
            }
        }
        // Copied into a local that never changes, so the lambda can use it.
        View shown = tab;
        // The paid badge turning visible is the sign that counts have loaded. Every test using
        // this helper has at least one paid bill; a zero count would stay hidden and the wait
        // would never end.
        waitFor(() -> shown.findViewById(R.id.tv_yfk_count).getVisibility() == View.VISIBLE);
        return tab;
    }

    /** Signs the manager in and opens a row of the 结算 tab. */
    private <T extends Activity> T openFromTab(int row) throws Exception {
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        settlementTab(main).findViewById(row).performClick();
        return follow(nextStarted(main));
    }

    /** Runs this test against a stand-in whose settlements are only the given one. */
    private void useSeed(String settlement) throws Exception {
        // Edits the seed the server is reset with: the settlements array is replaced by this one
        // entry.
        reseed(seed -> {
            JsonArray settlements = new JsonArray();
            settlements.add(JsonParser.parseString(settlement));
            seed.add("settlements", settlements);
            // Each order is moved into settlement 2, so none is left waiting and every order
            // belongs to that settlement.
            for (JsonElement o : seed.getAsJsonArray("orders")) {
                o.getAsJsonObject().addProperty("settleId", 2);
            }
        });
    }

    /**
     * The list of rows shared by every screen in this test.
     */
    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv_content);
    }

    /**
     * Reads a TextView's text under a row or a tab view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the month filter from the header button and picks the first day of the given month,
     * whose index is zero-based as in DatePickerDialog.
     */
    private static void pickMonth(BillActivity bills, int year, int month) {
        click(bills, R.id.rl_right);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, 1);
        // Confirms the dialog, then idles so the filtered request has started before the caller
        // waits.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text and sends the keyboard's search action, which triggers the screen's editor
     * listener just as the search key would.
     */
    private static void search(EditText box, String text) {
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
