/*
 * Drives registration and the three-step company-info wizard through Robolectric, checking every
 * refusal toast in the order the screens raise them. openRegister goes from the login screen to
 * the register form. register() fills that form with the code the test server recorded for MOBILE
 * and lands on WriteInfoActivity. fillStep then walks a step's field table, and can tap next
 * before each field to read the toast for the first empty one. Views are looked up per step
 * fragment because the steps reuse ids. The login field set by openRegister is checked again in
 * register().
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quasanix.jiyun.utils.Constants;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.common.PublicWebActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;
import com.quasanix.jiyun.view.activity.login.RegisterActivity;
import com.quasanix.jiyun.view.activity.login.WriteInfoActivity;
import com.quasanix.jiyun.view.fragment.login.WriteInfoStep1Fragment;
import com.quasanix.jiyun.view.fragment.login.WriteInfoStep2Fragment;
import com.quasanix.jiyun.view.fragment.login.WriteInfoStep3Fragment;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Registration, and the company-info wizard it leads to. */
public class RegisterTest extends JobTestBase {

    /**
     * Used to register and again to sign in, so the draft test reaches the same account; it is
     * also the key under which the server's last sent code is read.
     */
    private static final String MOBILE = "13900000009";
    /**
     * Six characters, which passes the length check whose toast the order test shows.
     */
    private static final String PASSWORD = "abc123";

    /**
     * Reads a value the app saved in shared preferences; tests compare it with "" to see whether
     * signing out cleared it.
     */
    private static String saved(String key) {
        return SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Set by openRegister; register() later asserts this login screen is finishing once the wizard
     * opens.
     */
    private LoginActivity login;

    /**
     * performClick runs the listener at once; idling the main looper then runs anything it posted,
     * such as a fragment switch or a dialog, before the caller asserts.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the register link on a fresh login screen and follows the activity it starts.
     */
    private RegisterActivity openRegister() throws Exception {
        login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        return follow(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The code is requested first and the test waits until the server holds one for MOBILE,
     * because the value typed into the code field must be that exact code.
     */
    private WriteInfoActivity register() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.et_mobile, MOBILE);
        click(register, R.id.tv_send_code);
        waitFor(() -> server.lastCode(MOBILE) != null);
        type(register, R.id.et_pwd, PASSWORD);
        type(register, R.id.et_check_pwd, PASSWORD);
        type(register, R.id.et_check_code, server.lastCode(MOBILE));
        click(register, R.id.tv_register);
        // A valid form must start the wizard and end the login screen, so back from the wizard
        // does not return to sign-in.
        Intent next = nextStarted(register);
        assertEquals(WriteInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return follow(next);
    }

    /** A view of the given step's page (the steps share view ids). */
    private static <V extends View> V in(WriteInfoActivity info, Class<? extends Fragment> step, int id) {
        // The first fragment of the requested class wins; the search is by class because every
        // step page has its own tv_next.
        for (Fragment fragment : info.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        // Failing here, rather than returning null, turns a step that is not present into a clear
        // test failure.
        throw new AssertionError("no " + step.getSimpleName());
    }

    /**
     * The toast is reset first so that an expected null means the tap showed no toast at all, e.g.
     * next(info, step, null) passes only when the step was accepted silently.
     */
    private static void next(WriteInfoActivity info, Class<? extends Fragment> step, String toast) {
        ShadowToast.reset();
        tap(in(info, step, R.id.tv_next));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void fill(WriteInfoActivity info, Class<? extends Fragment> step, int id, String text) {
        ((TextView) in(info, step, id)).setText(text);
    }

    /**
     * The area field opens a chain of three list dialogs; each pass takes the first item and idles
     * so the next dialog exists before it is fetched as the latest.
     */
    private static void pickArea(WriteInfoActivity info) {
        tap(in(info, WriteInfoStep1Fragment.class, R.id.tv_company_place));
        for (int i = 0; i < 3; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each field of a step, its value (no id: the area picker) and the toast while it is empty. */
    private static final Object[][] STEP1 = {{R.id.et_company_name, "顺达运输有限公司", "请输入公司名称"},
            {R.id.et_contact_name, "赵六", "请输入联系人"}, {R.id.et_contact_mobile, "13900000010", "请输入联系电话"},
            {null, null, "请选择公司所在地区"}, {R.id.et_company_addr, "工业路8号", "请输入公司详细地址"},
            {R.id.et_money, "500", "请输入注册资金"}};
    /**
     * Same shape as STEP1, but with no null row, so this step has no area picker.
     */
    private static final Object[][] STEP2 = {{R.id.et_receipt_bank_name, "工商银行", "请输入收款银行名称"},
            {R.id.et_receipt_bank_account, "6222000011112222", "请输入收款银行账号"},
            {R.id.et_tax_code, "91110000123456789X", "请输入税号"}, {R.id.et_ticket_title, "顺达运输有限公司", "请输入开票抬头"},
            {R.id.et_ticket_addr, "工业路8号", "请输入开票地址"}};

    /** Fills a step's fields in order (when checked, first tapping 下一步 to see each one's toast), then goes on. */
    private static void fillStep(WriteInfoActivity info, Class<? extends Fragment> step, Object[][] fields, boolean checked) {
        // With checked, each field is still empty when next is tapped, so the toast must name that
        // field. For STEP1 the first tap, with nothing filled, must toast 请输入公司名称; this shows the
        // step checks its fields in table order.
        for (Object[] field : fields) {
            if (checked) {
                next(info, step, (String) field[2]);
            }
            // A null id marks the area picker row, whose value comes from the dialogs, not from
            // text.
            if (field[0] == null) {
                pickArea(info);
            } else {
                fill(info, step, (Integer) field[0], (String) field[1]);
            }
        }
        // With every field filled, the last tap must show no toast and move on to the next step.
        next(info, step, null);
    }

    /**
     * Taps register and expects the given toast as the latest one.
     */
    private static void refused(RegisterActivity register, String toast) {
        click(register, R.id.tv_register);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each refusal is followed by filling only the field that toast named, so each later toast
     * shows the next check in order.
     */
    @Test
    public void registrationChecksItsFieldsInOrder() throws Exception {
        RegisterActivity register = openRegister();
        refused(register, "请输入手机号码");
        type(register, R.id.et_mobile, MOBILE);
        refused(register, "密码至少为6位");
        type(register, R.id.et_pwd, PASSWORD);
        refused(register, "确认密码至少为6位");
        // A differing confirmation passes the length check and reaches the mismatch check.
        type(register, R.id.et_check_pwd, "abc124");
        refused(register, "密码和确认密码不一致");
        type(register, R.id.et_check_pwd, PASSWORD);
        refused(register, "请输入验证码");
        type(register, R.id.et_check_code, "123456");
        // Tapping the agreement row unchecks it, which disables the register button; tapping it
        // again re-enables it.
        click(register, R.id.rl_check);
        assertFalse(register.findViewById(R.id.tv_register).isEnabled());
        refused(register, "请阅读并同意畅达物流协议");
        click(register, R.id.rl_check);
        assertTrue(register.findViewById(R.id.tv_register).isEnabled());
        // Nothing was sent: a request would have shown its progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Before anything is stored under JIYUN_PROTOCOL, the link opens a built-in default page.
     */
    @Test
    public void protocolLinkOpensTheStoredPageOrTheDefaultOne() throws Exception {
        RegisterActivity register = openRegister();
        click(register, R.id.tv_protocol);
        Intent web = shadowOf(register).getNextStartedActivity();
        assertEquals(PublicWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shipping-app.example/m/rule.html", web.getStringExtra("url"));

        // Stored while the screen is open, so the link must read the value at click time, not when
        // the screen was created.
        SharePreferenceUtil.setValue(register, Constants.JIYUN_PROTOCOL, "http://app.logistics.example/jywl/page/rule.html");
        click(register, R.id.tv_protocol);
        web = shadowOf(register).getNextStartedActivity();
        assertEquals("http://app.logistics.example/jywl/page/rule.html", web.getStringExtra("url"));
        follow(web);
    }

    @Test
    public void registeringOpensTheWizardWhoseStepsCheckTheirFieldsInOrder() throws Exception {
        // Registering alone must already have saved a token and a user id.
        WriteInfoActivity info = register();
        assertFalse(saved(Constants.USER_TOKEN).isEmpty());
        assertFalse(saved(Constants.USER_ID).isEmpty());
        assertEquals("步骤1/3", text(info, R.id.tv_title));

        // Both steps are filled with checked set, so every field's toast is verified on the way
        // through.
        fillStep(info, WriteInfoStep1Fragment.class, STEP1, true);
        assertEquals("步骤2/3", text(info, R.id.tv_title));
        fillStep(info, WriteInfoStep2Fragment.class, STEP2, true);
        assertEquals("步骤3/3", text(info, R.id.tv_title));

        // Back from step 3 goes to step 2, not out of the wizard; the previous page must be
        // visible again.
        info.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("步骤2/3", text(info, R.id.tv_title));
        assertTrue(in(info, WriteInfoStep2Fragment.class, R.id.tv_next).isShown());
        info.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("步骤1/3", text(info, R.id.tv_title));
        assertTrue(in(info, WriteInfoStep1Fragment.class, R.id.tv_next).isShown());
    }

    /** Adds a picture with the camera (when camera) or from the album, and waits for its upload. */
    private static void upload(WriteInfoActivity info, int flexId, boolean camera) throws Exception {
        // Waits until the first element of the view's attachments pair turns true.
        PicUploadFlexView flex = in(info, WriteInfoStep3Fragment.class, flexId);
        addPicture(info, flex, camera);
        waitFor(() -> flex.getAttachments().first);
    }

    /**
     * Permissions are granted up front so the camera and album paths are not stopped by a
     * permission prompt.
     */
    @Test
    public void theWizardUploadsFourPicturesAndSubmitsTheCompany() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WriteInfoActivity info = register();
        fillStep(info, WriteInfoStep1Fragment.class, STEP1, false);
        fillStep(info, WriteInfoStep2Fragment.class, STEP2, false);

        upload(info, R.id.puf_business_license, true);
        upload(info, R.id.puf_transport_permit, false);
        upload(info, R.id.puf_corporate_id_card_front, true);
        // With three of the four pictures uploaded, submit is refused.
        tap(in(info, WriteInfoStep3Fragment.class, R.id.tv_submit));
        assertEquals("请上传全部图片", ShadowToast.getTextOfLatestToast());

        upload(info, R.id.puf_corporate_id_card_back, false);
        tap(in(info, WriteInfoStep3Fragment.class, R.id.tv_submit));
        // Submitting the full company opens the main screen.
        Intent next = nextStarted(info);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = follow(next);
        // The member name is saved after the main screen is shown, so the test waits for it before
        // comparing.
        waitFor(() -> !saved(Constants.USER_MEMBER_NAME).isEmpty());
        assertEquals("顺达运输有限公司", saved(Constants.USER_MEMBER_NAME));
        assertNotEquals("0", saved(Constants.USER_MEMBER_ID));
        // The main screen must start nothing else, e.g. it must not send the user back to the
        // wizard.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laterSavesTheDraftAndSignsOutAndSigningInAgainRestoresIt() throws Exception {
        WriteInfoActivity info = register();
        fillStep(info, WriteInfoStep1Fragment.class, STEP1, false);
        // Only one field of step 2 is filled, so the draft saved on exit is partial.
        fill(info, WriteInfoStep2Fragment.class, R.id.et_receipt_bank_name, "工商银行");

        // The header's right button asks for confirmation; confirming returns to login, finishes
        // the wizard and clears the token.
        click(info, R.id.rl_right);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertEquals("", saved(Constants.USER_TOKEN));

        // Signing in again with the same account reopens the wizard with step 1 filled from the
        // draft.
        WriteInfoActivity again = signIn(MOBILE, PASSWORD);
        assertEquals("顺达运输有限公司", text(again, R.id.et_company_name));
        assertEquals("工业路8号", text(again, R.id.et_company_addr));
        // Step 1 must be accepted without a toast, showing the whole step was restored, before the
        // step-2 field is checked.
        next(again, WriteInfoStep1Fragment.class, null);
        assertEquals("工商银行", ((TextView) in(again, WriteInfoStep2Fragment.class, R.id.et_receipt_bank_name)).getText().toString());
    }
}
