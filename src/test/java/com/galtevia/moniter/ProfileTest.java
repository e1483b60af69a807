/*
 * Robolectric tests cover the profile tab of TabActivity and the screens it opens: the user's
 * values and renaming, an avatar picked from the gallery or camera and then cropped, saved and
 * uploaded, WeChat bind and share with no app to handle them, and the information screens with
 * their titles and back buttons. openProfile keeps the ActivityController in a field, so a test
 * can pause and resume the tabs to make the profile load again. Results for the picker, camera and
 * crop intents are fed back with receiveResult, in the order the activity starts them.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevia.moniter.controller.activity.AboutActivity;
import com.galtevia.moniter.controller.activity.BalanceActivity;
import com.galtevia.moniter.controller.activity.CommonWebViewActivity;
import com.galtevia.moniter.controller.activity.FeedbackActivity;
import com.galtevia.moniter.controller.activity.FriendsActivity;
import com.galtevia.moniter.controller.activity.HelpActivity;
import com.galtevia.moniter.controller.activity.OperationManualActicity;
import com.galtevia.moniter.controller.activity.QuestionListActivity;
import com.galtevia.moniter.controller.activity.TabActivity;
import com.galtevia.moniter.controller.activity.UpdateInfoActivity;
import com.galtevia.monitor.entity.app.AppResponse;
import com.galtevia.monitor.entity.model.TbSystemUser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiClient;
import unnamed.AppTitleApi;
import unnamed.PhotoStore;
import unnamed.StorageUtils;

public class ProfileTest extends StandInTestBase {

    /**
     * Set by openProfile and used by the rename test to pause and resume the tabs.
     */
    private ActivityController<TabActivity> tabsController;

    /** Logs in, opens the main tabs and switches to the profile tab. */
    private TabActivity openProfile() {
        login();
        // Built through a controller rather than start, so that the lifecycle can be driven later.
        tabsController = Robolectric.buildActivity(TabActivity.class, intentFor(TabActivity.class)).setup();
        TabActivity tabs = tabsController.get();
        click(tabs, R.id.tab_mine);
        // The name label stays empty until the user data arrives, so a non-empty name marks the
        // tab as loaded.
        waitFor("the profile", () -> !right(tabs, R.id.mine_name).isEmpty());
        return tabs;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void profileTabShowsTheUsersValuesAndRenamesTheUser() {
        TabActivity tabs = openProfile();
        // The balance and the counts are awaited separately from the name before any of them is
        // asserted.
        waitFor("the balance", () -> !right(tabs, R.id.mine_balance).isEmpty());
        waitFor("the counts", () -> !right(tabs, R.id.mine_device_count).isEmpty()
                && !right(tabs, R.id.mine_friends).isEmpty());
        assertEquals("王工", right(tabs, R.id.mine_name));
        assertEquals("13800000001", right(tabs, R.id.mine_phone));
        assertEquals("5", right(tabs, R.id.mine_device_count));
        assertEquals("2", right(tabs, R.id.mine_device_group_count));
        assertEquals("1", right(tabs, R.id.mine_friends));
        assertEquals("128.5元", right(tabs, R.id.mine_balance));
        assertEquals("短信:20  语音电话:5", right(tabs, R.id.mine_free_notification));

        click(tabs, R.id.mine_balance);
        assertEquals(BalanceActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        click(tabs, R.id.mine_friends);
        assertEquals(FriendsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // The settings item starts an activity whose "type" extra is USER_NAME.
        click(tabs, R.id.mine_setting);
        assertEquals("USER_NAME", shadowOf(tabs).getNextStartedActivity().getStringExtra("type"));

        click(tabs, R.id.mine_name);
        Intent rename = shadowOf(tabs).getNextStartedActivity();
        assertEquals(UpdateInfoActivity.class.getName(), rename.getComponent().getClassName());
        UpdateInfoActivity update = start(UpdateInfoActivity.class, rename);
        EditText value = update.findViewById(R.id.update_info_val);
        // The rename screen opens filled with the current name.
        assertEquals("王工", value.getText().toString());
        value.setText("王师傅");
        click(update, R.id.update_info_btn);
        waitFor("the rename", update::isFinishing);
        // Pausing and resuming the tabs makes the profile read the user again, which brings in the
        // new name.
        tabsController.pause().resume();
        waitFor("the new name", () -> "王师傅".equals(right(tabs, R.id.mine_name)));
    }

    @Test
    public void pickedPhotoIsCroppedSavedAndUploadedAsTheAvatar() throws Exception {
        // External storage is marked mounted, so the cropped avatar can be written to the storage
        // directory read at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TabActivity tabs = openProfile();
        // A long press on the avatar opens the photo picker dialog.
        tabs.findViewById(R.id.mine_image).performLongClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.photo_picker_gallery).performClick();
        IntentForResult pick = shadowOf(tabs).getNextStartedActivityForResult();
        // The gallery choice is started for a result with request code 11 and ACTION_PICK.
        assertEquals(11, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.fromFile(new File(tabs.getCacheDir(), "photo.jpg"));
        // Returning a picked file closes the picker and starts the crop on that same Uri.
        shadowOf(tabs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
        assertFalse(picker.isShowing());
        Intent crop = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());

        // The crop answers with a 150x150 bitmap in the "data" extra; the activity saves it as
        // head.jpg and uploads it.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(tabs).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor("the avatar update", () -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));

        final AppResponse<?>[] me = {null};
        AppTitleApi.getSystemUser(response -> me[0] = response);
        waitFor("the user", () -> me[0] != null);
        // After the upload the user's headImg is a server path under /files/.
        String headImg = ((TbSystemUser) me[0].getObj()).getHeadImg();
        assertTrue(headImg, headImg.startsWith("/files/"));
        byte[] saved = Files.readAllBytes(new File(StorageUtils.getStorageDir(), "head.jpg").toPath());
        assertTrue(saved.length > 0);
        // The file served at that path must match, byte for byte, the head.jpg saved on the
        // device.
        try (InputStream in = new URL(ApiClient.getServer() + headImg).openStream()) {
            assertArrayEquals(saved, readAll(in));
        }
    }

    @Test
    public void cameraPhotoIsCroppedFromItsFileAndAnEmptyPickStops() {
        TabActivity tabs = openProfile();
        tabs.findViewById(R.id.mine_image).performLongClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.photo_picker_camera).performClick();
        IntentForResult camera = shadowOf(tabs).getNextStartedActivityForResult();
        // The camera uses request code 12 and writes to PhotoStore.imageUri, so its result carries
        // no data and the crop reads the image from that Uri.
        assertEquals(12, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(PhotoStore.imageUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(tabs).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        assertFalse(picker.isShowing());
        assertEquals(PhotoStore.imageUri, shadowOf(tabs).getNextStartedActivityForResult().intent.getData());

        tabs.findViewById(R.id.mine_image).performLongClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.photo_picker_gallery).performClick();
        IntentForResult pick = shadowOf(tabs).getNextStartedActivityForResult();
        // A cancelled gallery pick closes the dialog and starts no crop.
        shadowOf(tabs).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(again.isShowing());
        assertNull(shadowOf(tabs).getNextStartedActivityForResult());
    }

    @Test
    public void wechatBindAndShareSendNothingWithoutWeChat() {
        TabActivity tabs = openProfile();
        // As on a phone: starting an activity no installed app offers fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(tabs, R.id.wechat_bound);
        click(tabs, R.id.WeChatSharing);
        assertNull(shadowOf(tabs).getNextStartedActivity());
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void informationScreensOpenWithTheirTitlesAndGoBack() {
        TabActivity tabs = openProfile();
        // Each row holds the item to click, the screen it must open and the title that screen
        // shows.
        Object[][] items = {
                {R.id.mine_about, AboutActivity.class, "关于"},
                {R.id.mine_help, HelpActivity.class, "帮助"},
                {R.id.mine_feedback, FeedbackActivity.class, "意见反馈"},
                {R.id.privacy, CommonWebViewActivity.class, "隐私政策"},
                {R.id.agreement, CommonWebViewActivity.class, "用户协议"},
        };
        for (Object[] item : items) {
            openAndGoBack(tabs, (Integer) item[0], (Class<?>) item[1], (String) item[2]);
        }
        AboutActivity about = start(AboutActivity.class, intentFor(AboutActivity.class));
        // The about screen's name and version are read from its content view.
        assertEquals("设备监控", text(about.findViewById(android.R.id.content), R.id.app_name));
        assertEquals("版本 1.0", text(about.findViewById(android.R.id.content), R.id.app_version));

        HelpActivity help = start(HelpActivity.class, intentFor(HelpActivity.class));
        // The help screen opens the question list and the manual the same way the profile items
        // do.
        openAndGoBack(help, R.id.help_question, QuestionListActivity.class, "常见问题");
        openAndGoBack(help, R.id.help_manual, OperationManualActicity.class, "操作手册");
    }

    /**
     * Clicks the item, checks the class of the next started activity, starts it with that intent,
     * checks its title and checks that its back button finishes it. The unchecked cast lets any
     * activity class be started.
     */
    @SuppressWarnings("unchecked")
    private static void openAndGoBack(Activity from, int item, Class<?> type, String title) {
        click(from, item);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = start((Class<Activity>) type, intent);
        assertEquals(title, title(screen));
        click(screen, R.id.button_backward);
        assertTrue(screen.isFinishing());
    }

    /**
     * Copies the stream through an 8192-byte buffer until read returns no more bytes, then returns
     * everything that was read.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
