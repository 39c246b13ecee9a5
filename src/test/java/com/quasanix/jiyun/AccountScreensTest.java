/*
 * Robolectric tests of the screens opened from the user center: company info, bank account,
 * certificates and invoice info. Each test signs in through openCenter and then opens a row with
 * openRow. The editing screens share one pattern driven by the title button R.id.rl_right: its
 * label reads 修改 while the fields are disabled and 保存 while they are editable. checksInOrder,
 * backAndDiscard and assertEnabled check that pattern against the id arrays. A manager can edit
 * these screens, while a driver only sees them.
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
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.quasanix.jiyun.utils.AppViewUtils;
import com.quasanix.jiyun.view.activity.user.UserCenterActivity;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The account screens reached from the user center: company, bank account, certificates, invoice info. */
public class AccountScreensTest extends JobTestBase {

    /**
     * The company screen's editable fields, in the order its save check reports them empty.
     * checksInOrder pairs them one to one with its toast list, so both lists must stay in the same
     * order.
     */
    static final int[] COMPANY = {R.id.et_company_name, R.id.et_contact_name, R.id.et_contact_mobile,
            R.id.tv_company_place, R.id.et_company_addr, R.id.et_money};
    /**
     * The bank screen's editable fields, in the order of its empty-field toasts.
     */
    static final int[] BANK = {R.id.et_receipt_bank_name, R.id.et_receipt_bank_account, R.id.et_tax_code,
            R.id.et_ticket_title, R.id.et_ticket_addr};
    /**
     * The certificates screen's four picture upload views. Each starts with one seeded picture.
     */
    static final int[] CERTIFICATES = {R.id.puf_business_license, R.id.puf_transport_permit,
            R.id.puf_corporate_id_card_front, R.id.puf_corporate_id_card_back};

    /**
     * Taps the rl_mine entry of the main screen and builds the center from the intent that tap
     * starts. The returned controller lets a test pause and later restart the center around a
     * child screen.
     */
    ActivityController<UserCenterActivity> openCenter(String mobile, String password) throws Exception {
        Activity main = signIn(mobile, password);
        UserCenterTest.settle();
        click(main, R.id.rl_mine);
        return Robolectric.buildActivity(UserCenterActivity.class, nextStarted(main)).setup();
    }

    /** Opens the screen of a row of the center and waits until its data is in. */
    static <T extends Activity> T openRow(Activity center, int row) throws Exception {
        click(center, row);
        T screen = follow(nextStarted(center));
        UserCenterTest.settle();
        return screen;
    }

    /**
     * With every field emptied, 保存 names the first empty one; filling it in names the next,
     * and so on down the form.
     */
    static void checksInOrder(Activity screen, int[] fields, String... toasts) {
        // The current values are saved first so that each field can be refilled after its toast.
        // With the six company fields, the first save names the company name; once the name is
        // refilled, the second save names the contact, and so on. The title staying 保存 shows that
        // a failed check leaves the screen in edit mode. toasts must have at least as many entries
        // as fields.
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = text(screen, fields[i]);
            type(screen, fields[i], "");
        }
        for (int i = 0; i < fields.length; i++) {
            click(screen, R.id.rl_right);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals("保存", text(screen, R.id.tv_right));
            type(screen, fields[i], values[i]);
        }
    }

    /** Presses back while editing, checks the question and answers 是. */
    static void backAndDiscard(Activity screen) {
        screen.onBackPressed();
        // The screen not finishing proves that back was held for the question rather than leaving.
        // The last check proves that answering yes ends edit mode.
        assertFalse(screen.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否取消编辑", UserCenterTest.text(ask, R.id.message));
        ask.findViewById(R.id.confirm_btn).performClick();
        assertEquals("修改", text(screen, R.id.tv_right));
    }

    static void assertEnabled(boolean enabled, Activity screen, int... ids) {
        // Checks each listed view's enabled flag against the expected state.
        for (int id : ids) {
            assertEquals(enabled, screen.findViewById(id).isEnabled());
        }
    }

    @Test
    public void companyInfoIsEditedAndTheCenterShowsTheNewName() throws Exception {
        ActivityController<UserCenterActivity> centerController = openCenter(MANAGER, MANAGER_PASSWORD);
        UserCenterActivity center = centerController.get();
        Activity info = openRow(center, R.id.tv_member_info);
        // Pausing and stopping the center matches it being covered by the child screen, so the
        // later restart().resume() replays its return, including the refresh of the member name.
        centerController.pause().stop();
        assertEquals("顺达运输有限公司", text(info, R.id.et_company_name));
        assertEquals("上海市上海市浦东新区", text(info, R.id.tv_company_place));
        assertEquals("修改", text(info, R.id.tv_right));
        assertEnabled(false, info, COMPANY);

        click(info, R.id.rl_right);
        assertEnabled(true, info, COMPANY);
        type(info, R.id.et_company_name, "草稿");
        // Discarding the draft must bring back the saved name and lock the fields again.
        backAndDiscard(info);
        assertEquals("顺达运输有限公司", text(info, R.id.et_company_name));
        assertEnabled(false, info, COMPANY);

        click(info, R.id.rl_right);
        // Toasts follow the COMPANY order: name, contact, phone, area, address, registered
        // capital.
        checksInOrder(info, COMPANY, "请输入公司名称", "请输入联系人", "请输入联系电话", "请选择公司所在地区",
                "请输入公司详细地址", "请输入注册资金");
        type(info, R.id.et_company_name, "新顺达物流有限公司");
        click(info, R.id.rl_right);
        // Saving waits for the server reply; the title going back to 修改 marks the reply as
        // handled.
        waitFor(() -> "修改".equals(text(info, R.id.tv_right)));
        assertEnabled(false, info, COMPANY);

        info.onBackPressed();
        assertTrue(info.isFinishing());
        // On its return, the center must show the saved name. Reopening the row then shows that
        // the value came back from the server.
        centerController.restart().resume();
        assertEquals("新顺达物流有限公司", text(center, R.id.tv_userMemberName));
        Activity again = openRow(center, R.id.tv_member_info);
        assertEquals("新顺达物流有限公司", text(again, R.id.et_company_name));
        assertEquals("上海市上海市浦东新区", text(again, R.id.tv_company_place));
    }

    @Test
    public void bankAccountIsEditedAndBackRestoresTheLastSavedValues() throws Exception {
        UserCenterActivity center = openCenter(MANAGER, MANAGER_PASSWORD).get();
        Activity bank = openRow(center, R.id.tv_bankcard_info);
        assertEquals("中国工商银行上海张江支行", text(bank, R.id.et_receipt_bank_name));
        assertEquals("6222020000000000001", text(bank, R.id.et_receipt_bank_account));
        assertEnabled(false, bank, BANK);

        click(bank, R.id.rl_right);
        assertEnabled(true, bank, BANK);
        // Five toasts, one for each BANK field in order.
        checksInOrder(bank, BANK, "请输入收款银行名称", "请输入收款银行账号", "请输入税号", "请输入开票抬头", "请输入开票地址");
        type(bank, R.id.et_receipt_bank_account, "6222020000000000999");
        click(bank, R.id.rl_right);
        waitFor(() -> "修改".equals(text(bank, R.id.tv_right)));
        assertEnabled(false, bank, BANK);

        // Discarding after a save restores the value saved last, not the seeded one.
        click(bank, R.id.rl_right);
        type(bank, R.id.et_receipt_bank_account, "1");
        backAndDiscard(bank);
        assertEquals("6222020000000000999", text(bank, R.id.et_receipt_bank_account));
        assertEnabled(false, bank, BANK);

        Activity again = openRow(center, R.id.tv_bankcard_info);
        assertEquals("6222020000000000999", text(again, R.id.et_receipt_bank_account));
        assertEquals("中国工商银行上海张江支行", text(again, R.id.et_receipt_bank_name));
    }

    @Test
    public void driverSeesTheAccountScreensReadOnly() throws Exception {
        UserCenterActivity center = openCenter(DRIVER, DRIVER_PASSWORD).get();
        // On each of the three editable rows, the title button is gone, so a driver can never
        // enter edit mode.
        for (int row : new int[]{R.id.tv_member_info, R.id.tv_bankcard_info, R.id.tv_qualification_info}) {
            Activity screen = openRow(center, row);
            assertEquals(View.GONE, screen.findViewById(R.id.rl_right).getVisibility());
        }
    }

    static PicUploadFlexView puf(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The delete mark of each picture of the view. */
    static int operateVisibility(PicUploadFlexView puf) {
        // Only the first PicUploadView child is checked, and a view without one fails the test.
        // The other children, such as the add tile, are skipped.
        for (int i = 0; i < puf.getChildCount(); i++) {
            if (puf.getChildAt(i) instanceof PicUploadView) {
                return puf.getChildAt(i).findViewById(R.id.iv_operate).getVisibility();
            }
        }
        throw new AssertionError("no picture");
    }

    @Test
    public void certificatesAreReplacedAndAllFourAreNeeded() throws Exception {
        UserCenterActivity center = openCenter(MANAGER, MANAGER_PASSWORD).get();
        Activity certs = openRow(center, R.id.tv_qualification_info);
        for (int id : CERTIFICATES) {
            // Each view starts with its one seeded picture and shows no delete mark outside edit
            // mode.
            assertEquals(1, puf(certs, id).getData().size());
            assertEquals(View.GONE, operateVisibility(puf(certs, id)));
        }
        PicUploadFlexView license = puf(certs, R.id.puf_business_license);
        assertEquals("http://app.logistics.example/jywl/files/license.png", license.getData().get(0));

        click(certs, R.id.rl_right);
        assertEquals("保存", text(certs, R.id.tv_right));
        assertEquals(View.VISIBLE, operateVisibility(license));
        ((ViewGroup) license.getChildAt(0)).findViewById(R.id.iv_operate).performClick();
        assertEquals(0, license.getData().size());
        click(certs, R.id.rl_right);
        assertEquals("请上传全部图片", ShadowToast.getTextOfLatestToast());

        // A new picture from the gallery is uploaded at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picture bytes go into a cache file, and the pick result then points to that file.
        File picture = new File(certs.getCacheDir(), "license-new.png");
        Files.write(picture.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        // The last child is the add tile. It opens a popup whose tv_list_1 entry leads to an
        // ACTION_GET_CONTENT pick.
        license.getChildAt(license.getChildCount() - 1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_list_1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(certs).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returning the file's URI as the pick result starts the upload; the picture path becomes
        // a server path under /files/up once it is done.
        shadowOf(certs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> AppViewUtils.getPicPath(license).startsWith("http://app.logistics.example/jywl/files/up"));
        String uploaded = AppViewUtils.getPicPath(license);

        // With all four views filled the save succeeds and every view goes back to read-only.
        // Reopening the screen shows the uploaded path was kept and the other pictures are
        // unchanged.
        click(certs, R.id.rl_right);
        waitFor(() -> "修改".equals(text(certs, R.id.tv_right)));
        for (int id : CERTIFICATES) {
            assertEquals(View.GONE, operateVisibility(puf(certs, id)));
        }
        Activity again = openRow(center, R.id.tv_qualification_info);
        assertEquals(uploaded, puf(again, R.id.puf_business_license).getData().get(0));
        assertEquals("http://app.logistics.example/jywl/files/permit.png", puf(again, R.id.puf_transport_permit).getData().get(0));
    }

    @Test
    public void invoiceInfoIsCopiedAndItsPhonesCalled() throws Exception {
        UserCenterActivity center = openCenter(DRIVER, DRIVER_PASSWORD).get();
        Activity invoice = openRow(center, R.id.tv_jiyun_info);
        ClipboardManager clipboard = (ClipboardManager) invoice.getSystemService(Context.CLIPBOARD_SERVICE);

        // Each copy button puts one multi-line text on the clipboard and shows a toast. The second
        // copy replaces the first clip, which is why only the latest clip is read.
        click(invoice, R.id.tv_ticket_info_copy);
        assertEquals("抬头:上海及韵供应链管理有限公司\n银行账号:121900000010001\n税号:91310000MA1G000088\n"
                + "开户行:招商银行上海分行\n地址:上海市闵行区申长路88号\n电话:021-60000001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将开票信息复制到剪切板", ShadowToast.getTextOfLatestToast());
        click(invoice, R.id.tv_addr_copy);
        assertEquals("收件人:陈会计\n电话:13600000009\n地址:上海市闵行区申长路88号5楼财务部",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已将邮寄地址复制到剪切板", ShadowToast.getTextOfLatestToast());

        click(invoice, R.id.tv_ticket_mobile);
        Intent call = nextStarted(invoice);
        // A phone tap starts the dialer with a tel: URI rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:021-60000001", call.getDataString());
        click(invoice, R.id.tv_addr_mobile);
        assertEquals("tel:13600000009", nextStarted(invoice).getDataString());

        // Until the invoice info is set up the server sends none: the screen stays blank.
        reseed(seed -> seed.remove("inviceInfo"));
        // Counting toasts before and after opening the screen shows that the missing invoice data
        // produces no error toast.
        int toasts = ShadowToast.shownToastCount();
        Activity blank = openRow(center, R.id.tv_jiyun_info);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("", text(blank, R.id.tv_ticket_title));
    }
}
