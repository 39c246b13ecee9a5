/*
 * Covers the picture tiles of the return-bill form and the bill viewer. Pictures can be added from
 * the album or the camera, and uploads show progress, success, or an error that a tap retries.
 * Deleting a tile removes its picture, and deleting one that is still uploading cancels its
 * request. The add tile hides once the picture limit is reached. PhotoActivity pages through
 * pictures and saves them to downloads, and a picture that arrives after the form is destroyed is
 * dropped. Test pictures are real cache files filled from bytes that get fetches, and album or
 * camera results go back through ShadowActivity.receiveResult. Uploads are steered by stopping and
 * restarting the shared server or by holding its lock.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.quasanix.jiyun.utils.Tools;
import com.quasanix.jiyun.view.activity.PhotoActivity;
import com.quasanix.jiyun.view.activity.order.LookBillActivity;
import com.quasanix.jiyun.view.activity.order.UploadBillActivity;
import com.quasanix.jiyun.view.ui.tagview.PicUploadFlexView;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView;
import com.quasanix.jiyun.view.ui.tagview.PicUploadView.Upload_status;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PicturesTest extends JobTestBase {

    /**
     * Base for file URLs on the server; uploaded pictures come back under this base with an "up"
     * prefix.
     */
    private static final String FILES = "http://app.logistics.example/jywl/files/";

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void pickedPicturesUploadAndTheAddTileFollowsTheLimit() throws Exception {
        UploadBillActivity form = billForm();
        PicUploadFlexView tiles = form.findViewById(R.id.puf_bill);
        // The add tile starts as the only child and stays the same view object, which is kept at
        // the end of the row.
        View add = tiles.getChildAt(0);

        File picked = picture("bill.jpg");
        PicUploadView first;
        // Holding the stand-in's lock keeps the upload in flight.
        synchronized (server) {
            first = pickFromAlbum(form, tiles, picked);
            // While the lock is held the tile keeps the local path of the picked file, stays in
            // the uploading state and shows its progress icon.
            assertEquals(picked.getPath(), first.getLocalPath());
            assertEquals(Upload_status.STATUS_UPLOADING, first.getStatus());
            assertEquals(View.VISIBLE, first.findViewById(R.id.iv_progress).getVisibility());
        }
        waitFor(() -> first.getStatus() == Upload_status.STATUS_UPLOAD_SUCCESS);
        assertEquals(View.GONE, first.findViewById(R.id.iv_progress).getVisibility());
        // After success the progress drawable's level is back at 0 as well as hidden.
        assertEquals(0, ((ImageView) first.findViewById(R.id.iv_progress)).getDrawable().getLevel());
        // The net path is passed as the message so that a failed check shows the value actually
        // received.
        assertTrue(first.getNetPath(), first.getNetPath().startsWith(FILES + "up"));

        // The camera fills the second and last place: the add tile goes.
        add.performClick();
        choose("拍照", "我的相册").findViewById(R.id.tv_list_0).performClick();
        // The camera is launched for a result with an output URI. The test writes the picture
        // bytes to that file, then returns RESULT_OK with no data, so the form has to read the
        // file it asked for.
        ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), Files.readAllBytes(picked.toPath()));
        shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Three children means two picture tiles plus the add tile, which is hidden now that the
        // limit of 2 is reached.
        waitFor(() -> tiles.getChildCount() == 3);
        assertEquals(output.getPath(), ((PicUploadView) tiles.getChildAt(1)).getLocalPath());
        assertEquals(View.GONE, add.getVisibility());

        // The delete mark removes a picture, and the add tile comes back.
        click(first, R.id.iv_operate);
        assertEquals(2, tiles.getChildCount());
        // getData lists the local paths of the remaining tiles, here only the camera picture.
        assertEquals(Arrays.asList(output.getPath()), tiles.getData());
        assertEquals(View.VISIBLE, add.getVisibility());

        // A picture being edited here opens in the viewer without the download offer.
        PicUploadView second = (PicUploadView) tiles.getChildAt(0);
        click(second, R.id.iv_thumbnail);
        PhotoActivity photo = follow(nextStarted(form));
        assertEquals("1/1", text(photo, R.id.tv_page_num));
        // The latest popup is captured before the long press; if it is still the same afterwards,
        // no download menu was opened.
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        longPress(currentPhoto(photo));
        assertSame(choice, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void failedUploadRetriesOnTapAndDeleteCancelsTheUpload() throws Exception {
        UploadBillActivity form = billForm();
        PicUploadFlexView tiles = form.findViewById(R.id.puf_bill);
        // The port is kept so that the server can restart where the proxy setting points.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        File a = picture("a.jpg"), b = picture("b.jpg");

        server.stop();
        PicUploadView tile = pickFromAlbum(form, tiles, a);
        waitFor(() -> tile.getStatus() == Upload_status.STATUS_UPLOAD_ERROR);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_error).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.iv_progress).getVisibility());

        server.start(port);
        synchronized (server) {
            // A tap on the error icon restarts the upload, and with the lock held it stays visibly
            // in progress.
            click(tile, R.id.iv_error);
            assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_progress).getVisibility());
        }
        waitFor(() -> tile.getStatus() == Upload_status.STATUS_UPLOAD_SUCCESS);
        assertEquals(View.GONE, tile.findViewById(R.id.iv_error).getVisibility());
        assertTrue(tile.getNetPath().startsWith(FILES));

        // The next upload is still in flight when its tile is deleted.
        synchronized (server) {
            PicUploadView pending = pickFromAlbum(form, tiles, b);
            Call upload = null;
            Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
            // The tile's request may be running or still queued, so both lists of the OkGo
            // client's dispatcher are searched.
            List<Call> calls = new ArrayList<>(dispatcher.runningCalls());
            calls.addAll(dispatcher.queuedCalls());
            for (Call call : calls) {
                // Each upload request is tagged with its tile's view id, which is how the tile's
                // own call is found.
                if (pending.getViewId().equals(call.request().tag())) {
                    upload = call;
                }
            }
            assertFalse(upload.isCanceled());
            click(pending, R.id.iv_operate);
            // Deleting the tile cancels its call and leaves only the first tile and the add tile.
            assertTrue(upload.isCanceled());
            assertEquals(2, tiles.getChildCount());
            assertSame(tile, tiles.getChildAt(0));
        }
    }

    @Test
    public void viewerShowsTheTileGroupFromTheTappedPictureAndSavesIt() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(FILES + "bill-10.png", FILES + "bill-11.png", FILES + "bill-12.png"));
        LookBillActivity bill = start(LookBillActivity.class, new Intent().putExtra("advanceFee", 1)
                .putExtra("weight", "25.9").putStringArrayListExtra("fileUrls", urls));
        PicUploadFlexView tiles = bill.findViewById(R.id.puf_bill);
        // Tapping the second of three tiles opens the viewer on index 1, shown as 2/3 (index plus
        // one over the count).
        click((PicUploadView) tiles.getChildAt(1), R.id.iv_thumbnail);
        PhotoActivity photo = follow(nextStarted(bill));
        ViewPager pager = photo.findViewById(R.id.vp_photo);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(photo, R.id.tv_page_num));

        // Switching pages without smooth scroll and idling the looper updates the label to 3/3.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", text(photo, R.id.tv_page_num));
        longPress(currentPhoto(photo));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("下载图片", ((TextView) menu.getContentView().findViewById(R.id.tv_list_0)).getText().toString());
        // The viewer offers only download: the second menu row is gone.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.ll_list_1).getVisibility());
        menu.getContentView().findViewById(R.id.tv_list_0).performClick();
        waitForToast("保存成功");
        // The download directory holds exactly one file, whose bytes match the third picture
        // served.
        File[] saved = new File(Tools.getDownloadDir()).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(get(FILES + "bill-12.png"), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void savingAPictureTheServerLacksReportsTheFailure() throws Exception {
        // The server has no such file, so saving it from the viewer ends in a failure toast.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(FILES + "gone.png"));
        LookBillActivity bill = start(LookBillActivity.class, new Intent().putStringArrayListExtra("fileUrls", urls));
        click((PicUploadView) ((PicUploadFlexView) bill.findViewById(R.id.puf_bill)).getChildAt(0), R.id.iv_thumbnail);
        PhotoActivity photo = follow(nextStarted(bill));
        longPress(currentPhoto(photo));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_list_0).performClick();
        waitForToast("保存失败");
    }

    @Test
    public void aPictureComingBackAfterTheFormClosedIsDropped() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        ActivityController<UploadBillActivity> form = Robolectric.buildActivity(UploadBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadBillActivity.class).putExtra("id", 8L)).setup();
        form.pause().stop().destroy();
        // The camera library hands over its compressed picture after the user has left.
        form.get().takeSuccess(TResult.of(new ArrayList<>(Arrays.asList(new TImage(picture("late.jpg").getPath())))));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the add tile remains, so the late picture was not added.
        assertEquals(1, ((PicUploadFlexView) form.get().findViewById(R.id.puf_bill)).getChildCount());
    }

    /** The return-bill form of order 8, as its order screen opens it for a signed-in driver. */
    private UploadBillActivity billForm() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        // The max extra caps the form at two pictures, the limit checked in the first test.
        return start(UploadBillActivity.class, new Intent().putExtra("id", 8L).putExtra("max", 2));
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each call writes the same served picture under the given name, overwriting any file
        // already there.
        Files.write(file.toPath(), get(FILES + "bill-9.png"));
        return file;
    }

    /** Taps the add tile, picks the file from the album and returns its new tile. */
    private static PicUploadView pickFromAlbum(UploadBillActivity form, PicUploadFlexView tiles, File file) {
        int count = tiles.getChildCount();
        // The last child is the add tile, and tv_list_1 is the album choice of its popup.
        tiles.getChildAt(count - 1).performClick();
        choose("拍照", "我的相册").findViewById(R.id.tv_list_1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The album result returns the file as a file URI in the intent data.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> tiles.getChildCount() == count + 1);
        // The new tile goes at the old add tile's index because the add tile stays last; with only
        // the add tile, count is 1 and the new tile is at index 0.
        return (PicUploadView) tiles.getChildAt(count - 1);
    }

    /** The open choice popup, after checking its two choices. */
    private static View choose(String first, String second) {
        // The latest popup is the one the tap just opened; both labels are checked before it is
        // returned.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(first, ((TextView) content.findViewById(R.id.tv_list_0)).getText().toString());
        assertEquals(second, ((TextView) content.findViewById(R.id.tv_list_1)).getText().toString());
        return content;
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View currentPhoto(PhotoActivity photo) {
        ViewPager pager = photo.findViewById(R.id.vp_photo);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too; the page in view is the one
            // whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moving the looper 100 ms past the long-press timeout between down and up lets the
        // long-press callback fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file as the stand-in serves it (through the proxy setting). */
    private static byte[] get(String url) throws Exception {
        // A fresh plain client is built for each call, separate from OkGo's client, and the whole
        // body is read into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
