/*
 * Drives the order detail screen under Robolectric. Tests reach it either by signing in and
 * tapping a card in the waybill list (fromCard) or by building it straight from an intent that
 * carries an order id (byIntent). Both routes end in loaded, which stores the activity controller
 * in the shared detail field. leaveDetailFor and back then stop and restart that same controller
 * around each child screen: the car chooser, status step, return-bill form and bill viewer. So a
 * test must load a detail before it calls either helper. main and waybills are set only by
 * fromCard, so checks against the waybill list work only on that route.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasanix.jiyun.entity.OrderData;
import com.quasanix.jiyun.view.activity.PhotoActivity;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.quasanix.jiyun.view.activity.order.ChooseCarActivity;
import com.quasanix.jiyun.view.activity.order.GoodsInfoActivity;
import com.quasanix.jiyun.view.activity.order.LookBillActivity;
import com.quasanix.jiyun.view.activity.order.OrderDetailActivity;
import com.quasanix.jiyun.view.activity.order.StatusChangeActivity;
import com.quasanix.jiyun.view.activity.order.UploadBillActivity;
import com.quasanix.jiyun.view.adapter.OrderPageAdapter;
import com.quasanix.jiyun.view.fragment.carmanager.CarFastAddFragment;
import com.quasanix.jiyun.view.fragment.home.WayBillFragment;
import com.quasanix.jiyun.view.fragment.home.WayBillOrderFragment;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** An order's detail, reached from a waybill card, and every action on it. */
public class OrderDetailTest extends JobTestBase {

    /**
     * The signed-in main activity from fromCard; its next started intent is the one that opens the
     * detail.
     */
    private AppCompatActivity main;
    /**
     * Set only by fromCard; the status step test reads it afterwards to check that the order's
     * card shows the new status. It stays null on the byIntent route.
     */
    private WayBillFragment waybills;
    /**
     * Controller of the most recently loaded detail. Each byIntent or fromCard call replaces it,
     * so leaveDetailFor and back always act on the last detail opened.
     */
    private ActivityController<OrderDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        // Camera and storage permissions are granted on the shadow application before every test,
        // since several tests add pictures with the camera or from the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void detailFromCardShowsTheOrder() throws Exception {
        // Index 0 selects the first tab of the waybill list before the card is looked up by its
        // order code.
        OrderDetailActivity d = fromCard(0, "YD2403050001");
        assertEquals("上海市-浦东新区  运输  苏州市-昆山市", text(d, R.id.tv_start_end));
        Spanned route = (Spanned) ((TextView) d.findViewById(R.id.tv_start_end)).getText();
        // The route text carries exactly one ImageSpan, an inline image set among the start and
        // end places, so the plain-text comparison above alone would miss it.
        assertEquals(1, route.getSpans(0, route.length(), ImageSpan.class).length);
        assertEquals("2024-03-05 08:30:00", text(d, R.id.tv_createTime));
        // Weight, piece count and freight are combined into one line, here 31.3 tons and 128
        // pieces with the total freight.
        assertEquals("共31.3吨 128件   总运费：6800.00元", text(d, R.id.tv_total));
        assertEquals("运单联系人：陈调度  021-60000002", text(d, R.id.tv_contract));
        assertEquals("待派车", text(d, R.id.tv_status));
        LinearLayout places = d.findViewById(R.id.ll_load_container);
        assertEquals("上海市上海市浦东新区\n外高桥港区五号门", rowText(places, 0, R.id.tv_addr));
        assertEquals("江苏省苏州市昆山市\n开发区前进东路88号", rowText(places, 1, R.id.tv_addr));
        assertEquals("备注  轻装轻卸", text(d, R.id.tv_note));
        LinearLayout goods = d.findViewById(R.id.ll_goods_container);
        // Only three goods rows are shown inline even though the order has four specs; the full
        // list is on the goods screen opened below.
        assertEquals(3, goods.getChildCount());
        assertEquals("角钢 60件 3.2吨", rowText(goods, 1, R.id.tv_breed) + " " + rowText(goods, 1, R.id.tv_num)
                + " " + rowText(goods, 1, R.id.tv_weight));
        assertEquals("选择车辆", text(d, R.id.tv_submit));

        // The copy button puts the order code on the system clipboard and confirms it with a
        // toast.
        click(d, R.id.tv_orderCode_copy);
        ClipboardManager clipboard = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YD2403050001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // Tapping the contact line starts an activity whose data is a tel: URI built from the
        // number shown.
        click(d, R.id.tv_contract);
        assertEquals(Uri.parse("tel:021-60000002"), nextStarted(d).getData());

        assertEquals("查看全部货物(共4个规格)", text(d, R.id.tv_goods_info));
        click(d, R.id.tv_goods_info);
        GoodsInfoActivity all = follow(nextStarted(d));
        RecyclerView list = all.findViewById(R.id.rv_content);
        // The goods list fills asynchronously, so the test waits for all four rows before reading
        // row 3, which is the fourth spec.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("钢板", ((TextView) list.getChildAt(3).findViewById(R.id.tv_breed)).getText().toString());
    }

    @Test
    public void buttonNodesAndCarsFollowTheStatus() throws Exception {
        // byIntent skips the sign-in flow, so the manager is signed in first.
        signIn(MANAGER, MANAGER_PASSWORD);
        String[] labels = {"开始装货", "开始运输", "已抵达", "开始卸货", "运输完成", "上传返单", "重传返单"};
        for (int id = 3; id <= 9; id++) {
            // Ids 3 to 9 map to labels[id - 3]; for example id 5 gives labels[2], the arrive
            // label, which matches the status 40 order checked next.
            assertEquals(labels[id - 3], text(byIntent(id), R.id.tv_submit));
        }
        // Status 40: two finished steps with their times, the third is the next one.
        OrderDetailActivity d = byIntent(5);
        // Rows 0 and 1 are finished steps, so they show their finish times.
        assertEquals("2024-03-03 17:45:00", rowText(nodes(d), 0, R.id.tv_createTime));
        assertEquals("2024-03-03 18:45:00", rowText(nodes(d), 1, R.id.tv_createTime));
        assertEquals("已抵达", rowText(nodes(d), 2, R.id.tv_node));
        // Only the next step (row 2) offers a picture button; the step after it (row 3) keeps its
        // button invisible.
        assertEquals(View.VISIBLE, row(nodes(d), 2).findViewById(R.id.tv_pic).getVisibility());
        assertEquals(View.INVISIBLE, row(nodes(d), 3).findViewById(R.id.tv_pic).getVisibility());
        // The first row of the car container is the assigned car; tapping it dials that car's
        // driver.
        View car = row(d.findViewById(R.id.ll_car_container), 0);
        assertEquals("沪A10003", ((TextView) car.findViewById(R.id.tv_carNum)).getText().toString());
        car.performClick();
        assertEquals(Uri.parse("tel:13900000003"), nextStarted(d).getData());
        // From 70 on, a finished step without a picture offers no upload.
        assertEquals(View.INVISIBLE, row(nodes(byIntent(8)), 0).findViewById(R.id.tv_pic).getVisibility());

        // Order 9 carries a rejected return bill, and its reason is shown on the detail.
        d = byIntent(9);
        assertEquals("返单照片不清晰，请重新上传", text(d, R.id.tv_reject_reason));
        // For orders 10 and 11 the action button is hidden and only the bill viewer entry is
        // offered.
        for (long id : new long[]{10, 11}) {
            d = byIntent(id);
            assertEquals(View.GONE, d.findViewById(R.id.tv_submit).getVisibility());
            assertEquals(View.VISIBLE, d.findViewById(R.id.tv_look_bill).getVisibility());
        }
    }

    @Test
    public void chooseAndAssignCars() throws Exception {
        OrderDetailActivity d = fromCard(0, "YD2403050002");
        click(d, R.id.tv_choose_car);
        // leaveDetailFor pauses and stops the detail before building the chooser from the started
        // intent, so the later back call can restart and resume it.
        ChooseCarActivity choose = leaveDetailFor(nextStarted(d));
        RecyclerView cars = choose.findViewById(R.id.rv_content);
        waitFor(() -> cars.getChildCount() == 2);
        assertEquals("沪A10006", rowText(cars, 0, R.id.tv_carNum));
        // A plate prefix with no match leaves one row, the empty-result view, instead of car rows.
        search(choose, "粤B");
        waitFor(() -> cars.getChildCount() == 1 && cars.getChildAt(0).findViewById(R.id.tv_empty) != null);
        assertEquals("搜索结果为空", rowText(cars, 0, R.id.tv_empty));
        // The lower-case query still finds the upper-case plate, so matching ignores case.
        search(choose, "苏e");
        waitFor(() -> cars.getChildCount() == 1 && cars.getChildAt(0).findViewById(R.id.tv_carNum) != null);
        assertEquals("苏E20007", rowText(cars, 0, R.id.tv_carNum));
        // Ticking the row and pressing complete finishes the chooser; the detail then shows the
        // car as a chip and its button changes to assign.
        row(cars, 0).findViewById(R.id.ll_item_car).performClick();
        click(choose, R.id.tv_complete);
        assertTrue(choose.isFinishing());
        back("待派车");
        assertEquals("派车", text(d, R.id.tv_submit));
        // Id 0 makes rowText read the chip itself, since each chip in fl_car is a TextView.
        assertEquals("苏E20007", rowText(d.findViewById(R.id.fl_car), 0, 0));

        // Clearing removes every chip, shows the no-car placeholder and switches the button back
        // to choosing.
        click(d, R.id.tv_clear);
        assertEquals(0, ((ViewGroup) d.findViewById(R.id.fl_car)).getChildCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_choose_car_none).getVisibility());
        assertEquals("选择车辆", text(d, R.id.tv_submit));
        // With no car chosen, the submit button opens the chooser just as the choose-car entry
        // does.
        click(d, R.id.tv_submit);
        choose = leaveDetailFor(nextStarted(d));
        RecyclerView all = choose.findViewById(R.id.rv_content);
        waitFor(() -> all.getChildCount() == 2);
        row(all, 0).findViewById(R.id.ll_item_car).performClick();
        row(all, 1).findViewById(R.id.ll_item_car).performClick();
        click(choose, R.id.tv_complete);
        back("待派车");
        // Both ticked cars come back as two chips.
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.fl_car)).getChildCount());

        // The edit entry reopens the chooser with the current choice already ticked.
        click(d, R.id.tv_edit);
        choose = leaveDetailFor(nextStarted(d));
        RecyclerView edited = choose.findViewById(R.id.rv_content);
        waitFor(() -> edited.getChildCount() == 2);
        assertTrue(ticked(row(edited, 0)) && ticked(row(edited, 1)));
        row(edited, 1).findViewById(R.id.ll_item_car).performClick();
        // A search that shows both cars again keeps the unticked one unticked.
        search(choose, "0");
        settle();
        waitFor(() -> edited.getChildCount() == 2);
        assertTrue(ticked(row(edited, 0)));
        assertFalse(ticked(row(edited, 1)));
        click(choose, R.id.tv_complete);
        back("待派车");
        assertEquals("沪A10006", rowText(d.findViewById(R.id.fl_car), 0, 0));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.fl_car)).getChildCount());

        // With a car chosen, submit asks for confirmation in a dialog; confirming assigns the car
        // and moves the order to waiting for loading.
        click(d, R.id.tv_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认派车？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "待装货".equals(text(d, R.id.tv_status)));
        assertEquals("开始装货", text(d, R.id.tv_submit));
        // After assignment the car moves from the chip area into the assigned-car list.
        assertEquals("沪A10006", rowText(d.findViewById(R.id.ll_car_container), 0, R.id.tv_carNum));
    }

    @Test
    public void addedCarComesBackTicked() throws Exception {
        OrderDetailActivity d = fromCard(0, "YD2403050002");
        click(d, R.id.tv_choose_car);
        ChooseCarActivity choose = leaveDetailFor(nextStarted(d));
        RecyclerView cars = choose.findViewById(R.id.rv_content);
        waitFor(() -> cars.getChildCount() == 2);
        // The add entry in the chooser opens the car form; tv_add_type switches it to the fast-add
        // fragment, whose fields are filled next.
        click(choose, R.id.tv_add);
        CarEditActivity form = follow(nextStarted(choose));
        click(form, R.id.tv_add_type);
        View fast = fragment(form.getSupportFragmentManager(), CarFastAddFragment.class).getView();
        ((TextView) fast.findViewById(R.id.et_carNum)).setText("沪B30008");
        ((TextView) fast.findViewById(R.id.et_driverName)).setText("钱亮");
        ((TextView) fast.findViewById(R.id.et_driverTel)).setText("13900000008");
        // Saving the form finishes it, and the chooser reloads with the new car as its third row.
        click(form, R.id.rl_right);
        waitFor(form::isFinishing);
        waitFor(() -> cars.getChildCount() == 3);
        assertEquals("沪A10006", rowText(cars, 0, R.id.tv_carNum));
        assertEquals("沪B30008", rowText(cars, 2, R.id.tv_carNum));
        // The new car comes back already ticked while the existing cars stay unticked, so
        // completing makes it the only chip.
        assertTrue(ticked(row(cars, 2)));
        assertFalse(ticked(row(cars, 0)));
        click(choose, R.id.tv_complete);
        back("待派车");
        assertEquals("沪B30008", rowText(d.findViewById(R.id.fl_car), 0, 0));
    }

    @Test
    public void statusStepMovesTheOrderOn() throws Exception {
        // Tab index 1 holds the order that is waiting to start loading.
        OrderDetailActivity d = fromCard(1, "YD2403040003");
        click(d, R.id.tv_submit);
        StatusChangeActivity step = leaveDetailFor(nextStarted(d));
        // The step screen's title names the step being done, which is the label the detail's
        // button showed.
        assertEquals("开始装货", text(step, R.id.tv_title));
        PicUploadFlexView pics = step.findViewById(R.id.puf_status);
        // Declared outside the synchronized block so the wait after it can read the tile; it is
        // assigned exactly once, which keeps it usable in the lambda.
        PicUploadView pic;
        synchronized (server) {
            // The server is busy: the upload is still under way.
            pick(step, pics, false);
            pic = (PicUploadView) pics.getChildAt(0);
            assertEquals(View.VISIBLE, pic.findViewById(R.id.iv_progress).getVisibility());
            // Submitting while a tile is still uploading is refused with a toast, and the screen
            // stays open.
            click(step, R.id.rl_right);
            assertEquals("有图片正在上传", ShadowToast.getTextOfLatestToast());
        }
        // Once the lock is released the upload completes, and the progress icon is hidden.
        waitFor(() -> pic.getStatus() == PicUploadView.Upload_status.STATUS_UPLOAD_SUCCESS);
        assertEquals(View.GONE, pic.findViewById(R.id.iv_progress).getVisibility());
        click(step, R.id.rl_right);
        waitForToast("提交成功");
        assertTrue(step.isFinishing());
        back("装货中");
        assertEquals("开始运输", text(d, R.id.tv_submit));
        // The finished step now has a time and a view-picture entry.
        assertFalse(rowText(nodes(d), 0, R.id.tv_createTime).isEmpty());
        assertEquals("查看图片", rowText(nodes(d), 0, R.id.tv_pic));
        // The waybill list shows the order's new status.
        waitFor(() -> "装货中".equals(((TextView) card(waybills, "YD2403040003").findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void stepPictureFromCameraRetriesAfterAFailedUpload() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        // Order 4 is loading, so its next step is starting transport.
        OrderDetailActivity d = byIntent(4);
        click(d, R.id.tv_submit);
        StatusChangeActivity step = leaveDetailFor(nextStarted(d));
        assertEquals("开始运输", text(step, R.id.tv_title));
        PicUploadFlexView pics = step.findViewById(R.id.puf_status);
        // The proxy port is read before stopping the server so that it can be restarted on the
        // same port the proxy setting points to.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        server.stop();
        // The camera path is used here; with the server down the upload ends in the error state
        // with the error icon shown.
        pick(step, pics, true);
        PicUploadView pic = (PicUploadView) pics.getChildAt(0);
        waitFor(() -> pic.getStatus() == PicUploadView.Upload_status.STATUS_UPLOAD_ERROR);
        assertEquals(View.VISIBLE, pic.findViewById(R.id.iv_error).getVisibility());
        click(step, R.id.rl_right);
        // Submitting with a failed tile gives a different toast from the one for an upload in
        // progress.
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        server.start(port);
        // Tapping the error icon retries the same picture once the server is back.
        pic.findViewById(R.id.iv_error).performClick();
        waitFor(() -> pic.getStatus() == PicUploadView.Upload_status.STATUS_UPLOAD_SUCCESS);
        click(step, R.id.rl_right);
        waitForToast("提交成功");
        back("运输中");
        assertEquals("已抵达", text(d, R.id.tv_submit));
    }

    @Test
    public void finishedStepPictureIsRequiredThenShown() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        OrderDetailActivity d = byIntent(4);
        // Order 4's finished loading step has no picture yet, so its row offers an upload instead
        // of a view entry.
        assertEquals("上传图片", rowText(nodes(d), 0, R.id.tv_pic));
        row(nodes(d), 0).findViewById(R.id.tv_pic).performClick();
        StatusChangeActivity step = leaveDetailFor(nextStarted(d));
        assertEquals("开始装货", text(step, R.id.tv_title));
        // Submitting the step screen with no picture is refused with a toast.
        click(step, R.id.rl_right);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        PicUploadFlexView pics = step.findViewById(R.id.puf_status);
        pick(step, pics, false);
        waitFor(() -> ((PicUploadView) pics.getChildAt(0)).getStatus() == PicUploadView.Upload_status.STATUS_UPLOAD_SUCCESS);
        click(step, R.id.rl_right);
        waitForToast("提交成功");
        // Adding a picture to a finished step does not move the order on: the status stays at
        // loading and the button stays on starting transport.
        back("装货中");
        waitFor(() -> "查看图片".equals(rowText(nodes(d), 0, R.id.tv_pic)));
        assertEquals("开始运输", text(d, R.id.tv_submit));

        // Tapping the same row again opens the step screen read-only: the header changes, the
        // submit action is hidden, and the trailing add tile is gone.
        row(nodes(d), 0).findViewById(R.id.tv_pic).performClick();
        StatusChangeActivity look = leaveDetailFor(nextStarted(d));
        assertEquals("查看图片", text(look, R.id.tv_header));
        assertEquals(View.GONE, look.findViewById(R.id.rl_right).getVisibility());
        PicUploadFlexView shown = look.findViewById(R.id.puf_status);
        assertEquals(View.GONE, shown.getChildAt(shown.getChildCount() - 1).getVisibility());
        shown.getChildAt(0).findViewById(R.id.iv_thumbnail).performClick();
        PhotoActivity photo = follow(nextStarted(look));
        // A single picture opens in the viewer as page 1 of 1.
        assertEquals("1/1", text(photo, R.id.tv_page_num));
    }

    @Test
    public void returnBillMovesTheOrderToReview() throws Exception {
        // Tab index 2 holds the order waiting for its return bill.
        OrderDetailActivity d = fromCard(2, "YD2403010008");
        click(d, R.id.tv_submit);
        UploadBillActivity bill = leaveDetailFor(nextStarted(d));
        EditText weight = bill.findViewById(R.id.et_weight);
        click(bill, R.id.rl_right);
        assertEquals("结算重量为空", ShadowToast.getTextOfLatestToast());
        typeKeys(weight, "1234567");
        // Typing one digit at a time stops at six integer digits, so the seventh key is dropped:
        // 1234567 becomes 123456.
        assertEquals("123456", weight.getText().toString());
        // Taking out the point of a longer weight keeps its digits, and the weight is refused as
        // too large; a pasted weight that is too long is taken back whole.
        weight.setText("");
        typeKeys(weight, "123456.78");
        // delete(6, 7) removes the '.' at index 6 of "123456.78", which leaves eight integer
        // digits.
        weight.getText().delete(6, 7);
        assertEquals("12345678", weight.getText().toString());
        click(bill, R.id.rl_right);
        assertEquals("结算重量过大", ShadowToast.getTextOfLatestToast());
        weight.setText("");
        // A seven-digit paste inserted at once is rejected whole, so the field stays empty.
        weight.getText().insert(0, "1234567");
        assertEquals("", weight.getText().toString());
        typeKeys(weight, "12.34567");
        click(bill, R.id.rl_right);
        // 12.34567 has five decimals, one over the four allowed; 19.8765 below has exactly four
        // and passes the weight checks.
        assertEquals("结算重量不超过4位小数", ShadowToast.getTextOfLatestToast());
        weight.setText("");
        typeKeys(weight, "19.8765");
        click(bill, R.id.rl_right);
        assertEquals("请上传返单", ShadowToast.getTextOfLatestToast());

        TextView yes = bill.findViewById(R.id.tv_yes);
        assertFalse(checked(yes));
        // The yes and no options act as a pair: ticking one unticks the other. The test leaves yes
        // ticked.
        click(bill, R.id.tv_yes);
        assertTrue(checked(yes));
        assertFalse(checked(bill.findViewById(R.id.tv_no)));
        click(bill, R.id.tv_no);
        assertFalse(checked(yes));
        click(bill, R.id.tv_yes);

        PicUploadFlexView pics = bill.findViewById(R.id.puf_bill);
        synchronized (server) {
            // The server is busy: the picture is not uploaded yet.
            pick(bill, pics, false);
            // A picture that is still uploading does not count as a bill picture, so the same
            // prompt as with no picture appears.
            click(bill, R.id.rl_right);
            assertEquals("请上传返单", ShadowToast.getTextOfLatestToast());
        }
        waitFor(() -> ((PicUploadView) pics.getChildAt(0)).getStatus() == PicUploadView.Upload_status.STATUS_UPLOAD_SUCCESS);
        click(bill, R.id.rl_right);
        waitForToast("提交成功");
        back("返单审核中");
        // While the bill is in review the action button is hidden and only the bill viewer
        // remains.
        assertEquals(View.GONE, d.findViewById(R.id.tv_submit).getVisibility());

        click(d, R.id.tv_look_bill);
        LookBillActivity look = leaveDetailFor(nextStarted(d));
        // The viewer shows the weight exactly as it was typed and the yes choice as "是"; its tiles
        // are read-only, with no add tile and no delete mark.
        assertEquals("19.8765", text(look, R.id.tv_weight));
        assertEquals("是", text(look, R.id.tv_advanceFee));
        PicUploadFlexView shown = look.findViewById(R.id.puf_bill);
        assertEquals(View.GONE, shown.getChildAt(shown.getChildCount() - 1).getVisibility());
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.iv_operate).getVisibility());
    }

    @Test
    public void rejectedBillIsSentAgainWithItsPreviousValues() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        OrderDetailActivity d = byIntent(9);
        click(d, R.id.tv_submit);
        // The started intent is kept so that it can be sent again below with a changed weight.
        Intent sent = nextStarted(d);
        UploadBillActivity bill = leaveDetailFor(sent);
        // The form opens prefilled from the rejected bill: the previous weight, the reject reason,
        // no tick on yes, and the earlier picture already marked uploaded.
        assertEquals("21.8", text(bill, R.id.et_weight));
        assertEquals("返单照片不清晰，请重新上传", text(bill, R.id.tv_reject_reason));
        assertFalse(checked(bill.findViewById(R.id.tv_yes)));
        PicUploadFlexView pics = bill.findViewById(R.id.puf_bill);
        assertEquals(PicUploadView.Upload_status.STATUS_UPLOAD_SUCCESS, ((PicUploadView) pics.getChildAt(0)).getStatus());
        // Because the earlier picture already counts as uploaded, submitting needs no new upload.
        click(bill, R.id.rl_right);
        waitForToast("提交成功");
        back("返单审核中");

        // A previous weight past six integer digits is refused.
        sent.putExtra("weight", "1234567");
        // follow builds a fresh form from the changed intent; the seven-digit prefilled weight
        // reaches the submit check, which refuses it as too large.
        UploadBillActivity big = follow(sent);
        click(big, R.id.rl_right);
        assertEquals("结算重量过大", ShadowToast.getTextOfLatestToast());
    }

    /*==================   Helpers   ===============*/

    /** Signs in, opens the waybill tab and its list, and taps the order's card. */
    private OrderDetailActivity fromCard(int tab, String code) throws Exception {
        // Call and phone-state permissions are granted because tests on this route tap the contact
        // line and car rows, which start dialing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        // Launches the app, follows the activity the first screen starts, and signs in there as
        // the manager; the returned activity is kept in main.
        main = signIn(follow(nextStarted(launch())), MANAGER, MANAGER_PASSWORD);
        // The bottom tab bar is found as the last child of the toolbar's parent, and the test
        // waits until it has more than one tab before selecting index 1.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.rl_toolbar).getParent();
        TabLayout tabs = (TabLayout) root.getChildAt(root.getChildCount() - 1);
        waitFor(() -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).select();
        // fragment waits until the waybill fragment exists and has a view, so its inner tab layout
        // can be reached.
        waybills = fragment(main.getSupportFragmentManager(), WayBillFragment.class);
        ((TabLayout) waybills.getView().findViewById(R.id.tl_tablayout)).getTabAt(tab).select();
        card(waybills, code).findViewById(R.id.btn_detail).performClick();
        // The detail is built from the intent the card actually started, which lets the test drive
        // its lifecycle through the stored controller.
        return loaded(Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(main)));
    }

    /** Opens the detail with the intent a card sends. */
    private OrderDetailActivity byIntent(long id) {
        // Int arguments widen to long, so the id extra is always a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", id);
        return loaded(Robolectric.buildActivity(OrderDetailActivity.class, intent));
    }

    private OrderDetailActivity loaded(ActivityController<OrderDetailActivity> controller) {
        // setup runs create, start and resume; the order code stays empty until the order data
        // arrives, which is what the wait checks for.
        detail = controller.setup();
        waitFor(() -> !text(detail.get(), R.id.tv_orderCode).isEmpty());
        return detail.get();
    }

    private <T extends Activity> T leaveDetailFor(Intent next) throws ClassNotFoundException {
        // Pausing and stopping the detail before the child screen starts lets back restart and
        // resume it afterwards.
        detail.pause().stop();
        return follow(next);
    }

    /** Returns to the detail and waits for the status it shows. */
    private void back(String status) {
        detail.restart().resume();
        // The status is polled rather than read once, because the refreshed value arrives some
        // time after the resume.
        waitFor(() -> status.equals(text(detail.get(), R.id.tv_status)));
    }

    private static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        // A one-slot array carries the match out of the lambda, which cannot assign a local
        // variable.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : manager.getFragments()) {
                // A fragment counts as found only once it has a view, since callers read views
                // from it right away.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Scrolls the shown list to the order's card. */
    private static View card(WayBillFragment waybills, String code) {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : waybills.getChildFragmentManager().getFragments()) {
                // Only the child list whose fragment has the user-visible hint is searched, which
                // is the list of the selected tab.
                if (f instanceof WayBillOrderFragment && f.getUserVisibleHint() && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.rv_content);
                    List<OrderData.DataEntity.OrderListEntity> orders = ((OrderPageAdapter) list.getAdapter()).getData();
                    for (int i = 0; i < orders.size(); i++) {
                        if (code.equals(orders.get(i).getOrderCode())) {
                            // Scrolling to the order's position makes its row laid out as a child;
                            // if the code appears more than once, the last position wins.
                            list.scrollToPosition(i);
                        }
                    }
                    // The laid-out children are then matched by their code text, and the search
                    // retries until the row appears.
                    for (int i = 0; i < list.getChildCount(); i++) {
                        TextView tv = list.getChildAt(i).findViewById(R.id.tv_code);
                        if (tv != null && code.contentEquals(tv.getText())) {
                            found[0] = list.getChildAt(i);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    private static LinearLayout nodes(Activity d) {
        return d.findViewById(R.id.ll_transport_container);
    }

    private static View row(ViewGroup group, int index) {
        return group.getChildAt(index);
    }

    /** The text of a view in a row; id 0 reads the row itself. */
    private static String rowText(ViewGroup group, int index, int id) {
        View row = group.getChildAt(index);
        // Id 0 reads the row itself as a TextView, as for the car chips.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    private static void search(ChooseCarActivity choose, String plate) {
        EditText box = choose.findViewById(R.id.et_car);
        box.setText(plate);
        // The chooser searches on the keyboard's search action, so setting the text alone would
        // not filter the list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static boolean ticked(View carRow) {
        ImageView check = carRow.findViewById(R.id.iv_check);
        // A row counts as ticked when its check image was created from the check mipmap.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.check;
    }

    private static boolean checked(TextView option) {
        // An option counts as checked when its left compound drawable comes from the check mipmap.
        return shadowOf(option.getCompoundDrawables()[0]).getCreatedFromResId() == R.mipmap.check;
    }

    /** Types one character at a time at the end, as a keyboard does. */
    private static void typeKeys(EditText edit, String keys) {
        for (char c : keys.toCharArray()) {
            // Appending one character at a time makes the input filters see each key separately,
            // unlike a single insert of the whole string.
            edit.getText().append(c);
        }
    }

    /** Adds a picture with the camera or from the album, and waits for its tile. */
    private static void pick(Activity screen, PicUploadFlexView pics, boolean camera) throws IOException {
        addPicture(screen, pics, camera);
        // The wait ends once the first child is an upload tile rather than the add tile.
        waitFor(() -> pics.getChildAt(0) instanceof PicUploadView);
    }
}
