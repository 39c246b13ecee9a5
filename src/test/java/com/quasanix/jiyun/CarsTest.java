/*
 * Robolectric tests of the car tab of the main screen and the car screens reached from it: the
 * paged list with its in-transport filter, the home tiles that open the tab, the full add form
 * with its ordered checks, the quick-add form used from an order's car chooser, editing, and the
 * read-only detail. Most tests go through openApp, which passes the launcher and the login as the
 * manager, and then openCarTab. List rows are checked by binding a fresh holder through row rather
 * than by reading views on screen. reseed changes the server data before a test runs, for example
 * adding cars or changing their status.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasanix.jiyun.utils.LoginHelper;
import com.quasanix.jiyun.utils.SharePreferenceUtil;
import com.quasanix.jiyun.view.activity.PhotoActivity;
import com.quasanix.jiyun.view.activity.carmanager.CarDetailActivity;
import com.quasanix.jiyun.view.activity.carmanager.CarEditActivity;
import com.quasanix.jiyun.view.activity.login.LoginActivity;
import com.quasanix.jiyun.view.activity.order.ChooseCarActivity;
import com.quasanix.jiyun.view.fragment.carmanager.CarEditFragment;
import com.quasanix.jiyun.view.fragment.carmanager.CarFastAddFragment;
import com.quasanix.jiyun.view.fragment.home.CarManagerFragment;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** The car list (车辆 tab), adding, quick-adding, editing and showing a car. */
public class CarsTest extends JobTestBase {

    @Test
    public void carListPagesFiltersAndOpensCars() throws Exception {
        // Five more free cars: twelve in all, so two pages of ten.
        reseed(seed -> {
            // Each copy of the sixth seeded car gets a new id and a plate ending in i - 8, so ids
            // 8 to 12 get endings 0 to 4. The newest car, id 12, is listed first with ending 4.
            JsonArray cars = seed.getAsJsonArray("cars");
            for (int i = 8; i <= 12; i++) {
                JsonObject car = cars.get(5).getAsJsonObject().deepCopy();
                car.addProperty("id", i);
                car.addProperty("carNum", "沪B2000" + (i - 8));
                cars.add(car);
            }
        });
        ActivityController<MainActivity> main = openApp();
        CarManagerFragment tab = openCarTab(main.get());
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);
        SmartRefreshLayout refresh = tab.getView().findViewById(R.id.srl_content);
        // The first page holds ten of the twelve cars.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Newest first: a free car, then (row 8) one in transport, each in its colour.
        View free = row(list, 0);
        assertEquals("沪B20004", text(free, R.id.tv_carNum));
        assertEquals("厢式货车", text(free, R.id.tv_carType));
        assertEquals("空闲", text(free, R.id.tv_status));
        assertEquals(color(R.color.font_blue), ((TextView) free.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("郑涛   13900000006", text(free, R.id.tv_driver_info));
        View busy = row(list, 7);
        assertEquals("沪A10005", text(busy, R.id.tv_carNum));
        assertEquals("运输中", text(busy, R.id.tv_status));
        assertEquals(color(R.color.font_gray_dark), ((TextView) busy.findViewById(R.id.tv_status)).getCurrentTextColor());

        // The second page adds the last two cars, making twelve, and the oldest car is in the last
        // position.
        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("沪A10001", text(row(list, 11), R.id.tv_carNum));
        // The last page is in: pulling up again loads nothing.
        pullUp(list);
        idle();
        assertEquals(12, list.getAdapter().getItemCount());
        // Pulling down replaces the list with the first page only and must also end the refresh
        // state.
        pullDown(list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(refresh.isRefreshing());

        // 只看运输中: the tick, then only the five cars in transport; and back.
        TextView toggle = tab.getView().findViewById(R.id.tv_check_transport);
        toggle.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The tick is the right compound drawable, which is index 2 in the left, top, right,
        // bottom order.
        assertEquals(R.mipmap.check, drawableId(toggle.getCompoundDrawables()[2]));
        for (int i = 0; i < 5; i++) {
            assertEquals("运输中", text(row(list, i), R.id.tv_status));
        }
        toggle.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(R.mipmap.uncheck, drawableId(toggle.getCompoundDrawables()[2]));

        // The pencil opens the edit form for the car, the row its detail.
        View row = row(list, 1);
        // Row 1 is the car with id 11, the second newest. Both taps pass that id as a long extra,
        // and the pencil also passes the CAR_EDIT type.
        row.findViewById(R.id.iv_modify).performClick();
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CarEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(11L, edit.getLongExtra("id", -1));
        assertEquals(CarEditActivity.CAR_EDIT, edit.getIntExtra("type", -1));
        row.findViewById(R.id.ll_car_detail).performClick();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11L, detail.getLongExtra("id", -1));

        // Coming back after a second page reloads the list from its first page.
        pullUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // A pause and resume stands in for coming back to the screen. The idle and second count
        // check after the wait show that no late second page arrives afterwards.
        main.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void homeTilesOpenTheCarTabWithOrWithoutTheFilter() throws Exception {
        ActivityController<MainActivity> main = openApp();
        // Four tabs means the main screen has finished building them.
        waitFor(() -> main.get().tlTablayout.getTabCount() == 4);
        CarManagerFragment tab = fragment(main.get(), CarManagerFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);
        TextView toggle = tab.getView().findViewById(R.id.tv_check_transport);
        assertEquals(R.mipmap.uncheck, drawableId(toggle.getCompoundDrawables()[2]));
        // The tab was never shown: every list that the tile's requests bring is the filtered one.
        List<Integer> listed = new ArrayList<>();
        // The observer records the item count at every full data change. This lets the test prove
        // that the ll_ysy tile never delivers an unfiltered list before the filtered one.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listed.add(list.getAdapter().getItemCount());
            }
        });
        // The ll_ysy tile switches to the car tab with the filter on: five cars and the tick
        // shown.
        click(main.get(), R.id.ll_ysy);
        assertEquals("车辆管理", text(main.get(), R.id.main_tv_title));
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        settle();
        assertEquals(Collections.nCopies(listed.size(), 5), listed);
        assertEquals(R.mipmap.check, drawableId(toggle.getCompoundDrawables()[2]));
        main.get().tlTablayout.getTabAt(0).select();
        // After going back to the first tab, the ll_hjcl tile opens the car tab with the filter
        // off, showing all seven cars.
        click(main.get(), R.id.ll_hjcl);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(R.mipmap.uncheck, drawableId(toggle.getCompoundDrawables()[2]));
    }

    @Test
    public void emptyListShowsItsEmptyViewAndKeepsTheToggleOnlyWhileFiltering() throws Exception {
        reseed(seed -> {
            for (JsonElement car : seed.getAsJsonArray("cars")) {
                // Status 0 on every car means the in-transport filter finds none.
                car.getAsJsonObject().addProperty("status", 0);
            }
        });
        ActivityController<MainActivity> main = openApp();
        CarManagerFragment tab = openCarTab(main.get());
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);
        TextView toggle = tab.getView().findViewById(R.id.tv_check_transport);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        toggle.performClick();
        // An empty list still has one row holding the empty view, so the count alone cannot tell
        // it apart from a one-car list; the tv_empty check can.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).findViewById(R.id.tv_empty) != null);
        assertEquals("无运输中车辆信息", text(row(list, 0), R.id.tv_empty));
        // While filtering, the toggle stays visible so the filter can be turned off again.
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // A company without cars: the empty view, and no toggle.
        main.pause();
        reseed(seed -> seed.add("cars", new JsonArray()));
        main = openApp();
        CarManagerFragment empty = openCarTab(main.get());
        RecyclerView none = empty.getView().findViewById(R.id.rv_content);
        waitFor(() -> none.getAdapter().getItemCount() == 1);
        assertEquals("无车辆信息", text(row(none, 0), R.id.tv_empty));
        assertEquals(View.GONE, empty.getView().findViewById(R.id.tv_check_transport).getVisibility());
        assertEquals(View.GONE, empty.getView().findViewById(R.id.view_check_transport).getVisibility());
    }

    @Test
    public void addCarChecksTheFormInOrderAndOpensTheNewCar() throws Exception {
        ActivityController<MainActivity> main = openApp();
        openCarTab(main.get());
        main.get().findViewById(R.id.main_tv_add).performClick();
        CarEditActivity add = follow(nextStarted(main.get()));
        CarEditFragment form = fragment(add, CarEditFragment.class);
        View v = form.getView();
        assertEquals("新增车辆", text(add, R.id.tv_title));
        // The quick-add switch is hidden when adding from the car tab; the chooser test uses it.
        assertEquals(View.GONE, v.findViewById(R.id.tv_add_type).getVisibility());
        // The types stored at start, the first one chosen; pick another.
        assertEquals("厢式货车", text(v, R.id.tv_carType));
        v.findViewById(R.id.tv_carType).performClick();
        ShadowAlertDialog types = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The launcher stores three types. Picking index 1 replaces the first type, which was
        // chosen by default.
        assertEquals(3, types.getItems().length);
        assertEquals("冷藏车", types.getItems()[2].toString());
        types.clickOnItem(1);
        assertEquals("平板货车", text(v, R.id.tv_carType));

        // Each submit call pins the next check in the order: plate, driving licence picture,
        // driver's licence picture, address, load, driver name, phone, ID number, then both ID
        // pictures.
        submit(add, "请输入正确车牌号");
        // A lower-case plate letter is accepted; the plate shows in upper case on the detail
        // screen. The first plate is refused for its length, and the second one passes.
        type(v, R.id.et_carNum, "沪c3000001");
        submit(add, "请输入正确车牌号");
        type(v, R.id.et_carNum, "沪c30001");
        submit(add, "请上传车辆行驶证");
        upload(add, v, R.id.puf_carCardPath, false);
        submit(add, "请上传司机驾驶证");
        upload(add, v, R.id.puf_driverCardPath, true);
        submit(add, "请选择车辆地址");
        v.findViewById(R.id.tv_addr).performClick();
        // Three picker dialogs open in turn, for province, city and district, and items 2, 1 and 2
        // are chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("江苏省苏州市昆山市", text(v, R.id.tv_addr));
        submit(add, "额定载货量为空");
        // Seven digits without a point are cut back to six as they are typed.
        type(v, R.id.et_transitWeight, "1234567");
        assertEquals(6, text(v, R.id.et_transitWeight).length());
        // Up to four decimal places are accepted: five are refused, and four pass.
        type(v, R.id.et_transitWeight, "12.34567");
        submit(add, "额定载货量不超过4位小数");
        type(v, R.id.et_transitWeight, "12.3456");
        submit(add, "请输入司机姓名");
        type(v, R.id.et_driverName, "钱七");
        submit(add, "请输入随车电话");
        type(v, R.id.et_driverTel, "13900000010");
        submit(add, "请输入身份证");
        // The lower-case x at the end of the ID number is shown upper-cased on the detail screen.
        type(v, R.id.et_driverCardNum, "32050119900101001x");
        submit(add, "请上传身份证正反面");
        upload(add, v, R.id.puf_corporateIdentity, false);
        submit(add, "请上传身份证正反面");
        upload(add, v, R.id.puf_corporateIdentity2, false);

        click(add, R.id.rl_right);
        // A complete form opens the detail of the new car and finishes the add screen.
        Intent opened = nextStarted(add, CarDetailActivity.class);
        assertTrue(add.isFinishing());
        CarDetailActivity detail = follow(opened);
        waitFor(() -> "沪C30001".equals(text(detail, R.id.tv_carNum)));
        assertEquals("平板货车", text(detail, R.id.tv_carType));
        assertEquals("江苏省苏州市昆山市", text(detail, R.id.tv_addr));
        assertEquals("12.3456", text(detail, R.id.tv_transitWeight));
        assertEquals("32050119900101001X", text(detail, R.id.tv_driverCardNum));
        for (int id : PICTURES) {
            // Each picture now holds an uploaded server path.
            assertTrue(((PicUploadFlexView) detail.findViewById(id)).getData().get(0).contains("/jywl/files/up"));
        }
    }

    @Test
    public void withNoCarTypesStoredTheAddFormAsksForOne() throws Exception {
        // Permissions are granted here because openApp is not used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Signed in without the start screen, which stores the types.
        MainActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        openCarTab(main);
        main.findViewById(R.id.main_tv_add).performClick();
        CarEditActivity add = follow(nextStarted(main));
        View v = fragment(add, CarEditFragment.class).getView();
        // With no stored types, no type is preselected, and the type check comes only after the
        // plate and licence pictures pass.
        assertEquals("", text(v, R.id.tv_carType));
        type(v, R.id.et_carNum, "沪c30001");
        upload(add, v, R.id.puf_carCardPath, false);
        upload(add, v, R.id.puf_driverCardPath, true);
        submit(add, "请选择车辆类型");
    }

    @Test
    public void quickAddFromTheCarChooserKeepsTypedFieldsAndHandsTheCarBack() throws Exception {
        openApp();
        // The car chooser of order 1, as its detail screen opens it.
        ChooseCarActivity chooser = start(ChooseCarActivity.class, new Intent().putExtra("id", 1L));
        RecyclerView cars = chooser.findViewById(R.id.rv_content);
        // Order 1's chooser lists two cars before the add.
        waitFor(() -> cars.getAdapter().getItemCount() == 2);
        click(chooser, R.id.tv_add);
        CarEditActivity add = follow(nextStarted(chooser));
        View full = fragment(add, CarEditFragment.class).getView();
        type(full, R.id.et_carNum, "苏e50001");
        type(full, R.id.et_driverName, "陈八");
        // Switching forms carries the typed fields across in both directions, with the plate
        // upper-cased on the way. The full form is hidden, not removed, while the quick form
        // shows.
        full.findViewById(R.id.tv_add_type).performClick();
        idle();
        View quick = fragment(add, CarFastAddFragment.class).getView();
        assertTrue(fragment(add, CarEditFragment.class).isHidden());
        assertEquals("苏E50001", text(quick, R.id.et_carNum));
        assertEquals("陈八", text(quick, R.id.et_driverName));
        type(quick, R.id.et_driverTel, "13900000011");
        quick.findViewById(R.id.tv_add_type).performClick();
        idle();
        assertEquals("13900000011", text(full, R.id.et_driverTel));
        full.findViewById(R.id.tv_add_type).performClick();
        idle();
        assertEquals("13900000011", text(quick, R.id.et_driverTel));

        // The quick form checks only the plate, the driver name and the phone, in that order.
        type(quick, R.id.et_carNum, "");
        submit(add, "请输入正确车牌号");
        type(quick, R.id.et_carNum, "苏E5000001");
        submit(add, "请输入正确车牌号");
        type(quick, R.id.et_carNum, "苏e50001");
        type(quick, R.id.et_driverName, "");
        submit(add, "请输入司机姓名");
        type(quick, R.id.et_driverName, "陈八");
        type(quick, R.id.et_driverTel, "");
        submit(add, "请输入随车电话");
        type(quick, R.id.et_driverTel, "13900000011");
        click(add, R.id.rl_right);
        // The car goes back to the chooser, which lists it; no detail screen opens.
        waitFor(add::isFinishing);
        // No detail screen was started for the new car.
        assertNull(shadowOf(add).getNextStartedActivity());
        // The chooser reloads, and the new car comes last as the third entry.
        waitFor(() -> cars.getAdapter().getItemCount() == 3);
        assertEquals("苏E50001", text(row(cars, 2), R.id.tv_carNum));
    }

    @Test
    public void editCarFromTheListLoadsSavesAndTheListShowsIt() throws Exception {
        ActivityController<MainActivity> main = openApp();
        CarManagerFragment tab = openCarTab(main.get());
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Row 0 is the newest seeded car, which the edit screen loads by id.
        row(list, 0).findViewById(R.id.iv_modify).performClick();
        CarEditActivity edit = follow(shadowOf(main.get()).getNextStartedActivity());
        View v = fragment(edit, CarEditFragment.class).getView();
        waitFor(() -> "苏E20007".equals(text(v, R.id.et_carNum)));
        assertEquals("编辑车辆", text(edit, R.id.tv_title));
        assertEquals("保存", text(edit, R.id.tv_right));
        assertEquals("平板货车", text(v, R.id.tv_carType));
        assertEquals("上海市上海市浦东新区", text(v, R.id.tv_addr));
        assertEquals("28", text(v, R.id.et_transitWeight));
        for (int id : PICTURES) {
            assertEquals(1, ((PicUploadFlexView) v.findViewById(id)).getData().size());
        }
        type(v, R.id.et_driverName, "冯兵");
        v.findViewById(R.id.tv_carType).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Main stays paused while the edit screen saves, so its resume plays the return that
        // reloads the list with the new driver and type.
        main.pause();
        click(edit, R.id.rl_right);
        waitFor(edit::isFinishing);
        main.resume();
        waitFor(() -> text(row(list, 0), R.id.tv_driver_info).startsWith("冯兵"));
        assertEquals("冷藏车", text(row(list, 0), R.id.tv_carType));
    }

    @Test
    public void carDetailShowsTheCarReadOnlyAndReloadsAfterAnEdit() throws Exception {
        ActivityController<MainActivity> main = openApp();
        CarManagerFragment tab = openCarTab(main.get());
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        row(list, 6).findViewById(R.id.ll_car_detail).performClick();
        ActivityController<CarDetailActivity> shown = open(shadowOf(main.get()).getNextStartedActivity());
        CarDetailActivity detail = shown.get();
        waitFor(() -> "沪A10001".equals(text(detail, R.id.tv_carNum)));
        assertEquals("厢式货车", text(detail, R.id.tv_carType));
        assertEquals("上海市上海市浦东新区", text(detail, R.id.tv_addr));
        assertEquals("30", text(detail, R.id.tv_transitWeight));
        assertEquals("李强", text(detail, R.id.tv_driverName));
        assertEquals("13800000002", text(detail, R.id.tv_driverTel));
        assertEquals("310101198001010011", text(detail, R.id.tv_driverCardNum));
        PicUploadFlexView card = detail.findViewById(R.id.puf_carCardPath);
        // A read-only upload view holds the picture plus a hidden add tile, and the picture shows
        // no delete mark. Tapping the thumbnail opens PhotoActivity.
        assertEquals(2, card.getChildCount());
        assertEquals(View.GONE, card.getChildAt(1).getVisibility());
        assertEquals(View.GONE, card.getChildAt(0).findViewById(R.id.iv_operate).getVisibility());
        card.getChildAt(0).findViewById(R.id.iv_thumbnail).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());

        click(detail, R.id.rl_right);
        Intent editing = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarEditActivity.CAR_EDIT, editing.getIntExtra("type", -1));
        // The detail is paused while the edit screen is in front, so its resume reloads the car.
        shown.pause();
        CarEditActivity edit = follow(editing);
        View v = fragment(edit, CarEditFragment.class).getView();
        assertEquals("沪A10001", text(v, R.id.et_carNum));
        assertEquals("厢式货车", text(v, R.id.tv_carType));
        assertEquals("30", text(v, R.id.et_transitWeight));
        type(v, R.id.et_driverTel, "13900000099");
        click(edit, R.id.rl_right);
        waitFor(edit::isFinishing);
        shown.resume();
        waitFor(() -> "13900000099".equals(text(detail, R.id.tv_driverTel)));
        // After the reload, each view still holds one picture and one hidden tile, not a second
        // copy of either.
        for (int id : PICTURES) {
            assertEquals(1, ((PicUploadFlexView) detail.findViewById(id)).getData().size());
            assertEquals(2, ((PicUploadFlexView) detail.findViewById(id)).getChildCount());
        }
    }

    /*==================   Helpers   ===============*/

    private static final int[] PICTURES = {R.id.puf_carCardPath, R.id.puf_driverCardPath,
            R.id.puf_corporateIdentity, R.id.puf_corporateIdentity2};

    /** Starts from the launcher, which stores the car types, and signs in as the manager. */
    private ActivityController<MainActivity> openApp() throws Exception {
        // Robolectric records these as granted before launch, so the storage, camera and phone
        // steps proceed without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // signed out, the start leads to the login screen
        LoginHelper.clearData(RuntimeEnvironment.getApplication());
        // Waits until the launcher has stored the car types under this preference key, so the add
        // form has a type list to offer.
        LoginActivity login = follow(nextStarted(launch(), LoginActivity.class));
        waitFor(() -> !TextUtils.isEmpty(SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(),
                "com.quasanix.jiyun.car.type")));
        type(login, R.id.et_mobile, MANAGER);
        type(login, R.id.et_mode1_pwd, MANAGER_PASSWORD);
        click(login, R.id.tv_login);
        return open(nextStarted(login));
    }

    /**
     * Builds whatever activity the intent names, found by its class name, then runs the main
     * looper so that work posted during setup finishes. The caller's T must match that class,
     * because the cast is not checked.
     */
    private static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Taps the 车辆 tab once the tabs are built. */
    private static CarManagerFragment openCarTab(MainActivity main) {
        // Tab index 2 is the car tab; the title check confirms the switch.
        waitFor(() -> main.tlTablayout.getTabCount() == 4);
        main.tlTablayout.getTabAt(2).select();
        idle();
        assertEquals("车辆管理", text(main, R.id.main_tv_title));
        return fragment(main, CarManagerFragment.class);
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Returns the first added fragment of the type. If there is none, the test fails with
        // AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row the list's adapter makes for a position. */
    private static View row(RecyclerView list, int position) {
        // Creating and binding a holder directly gives the row for any position, even one off
        // screen, without scrolling. The view is not attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps 提交/保存 and waits for the toast. */
    private static void submit(Activity activity, String toast) {
        // The reset stops an earlier toast with the same text from satisfying the wait.
        ShadowToast.reset();
        click(activity, R.id.rl_right);
        waitForToast(toast);
    }

    /** Adds a picture to an upload view from the album (or the camera) and waits for its upload. */
    private static void upload(Activity activity, View form, int id, boolean camera) throws Exception {
        PicUploadFlexView view = form.findViewById(id);
        addPicture(activity, view, camera);
        // Waits until the first element of getAttachments() turns true after the picture is added.
        waitFor(() -> view.getAttachments().first);
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * setText runs the field's input filters and text watchers, so length cuts and upper-casing
     * apply as they would for typed text.
     */
    private static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int drawableId(android.graphics.drawable.Drawable drawable) {
        // Robolectric's shadow records which resource each drawable was created from, which tells
        // the check and uncheck images apart.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int color(int id) {
        // Resolves a colour resource so it can be compared with a text colour.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }
}
