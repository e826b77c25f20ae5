/*
 * Checks MyDataActivity's profile save and the avatar chain it starts: MyDataActivity opens
 * HeadImageActivity, which opens a content picker and then CropImageActivity. Robolectric records
 * started activities without running them, so the test takes each started intent with nextStarted,
 * builds the next activity from it and hands results back with receiveResult, in the order a
 * device would. Server state confirms each save. One test stops the server to reach the failure
 * path and then starts a new one.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.toastShown;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile (settings, 个人信息): nickname, sex, and a new avatar picked, cropped and uploaded (HeadImageActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop and the picture shown decode real pictures
public class MyDataActivityTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void aNewNicknameAndSexAreSaved() {
        // Logging in first is what fills the nickname field with the stored value.
        AppRun.logIn("13800000001", "hb123456");
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertEquals("环保志愿者", ((EditText) data.findViewById(R.id.nicename)).getText().toString());
        ((EditText) data.findViewById(R.id.nicename)).setText("绿色卫士");
        data.findViewById(R.id.sex).performClick();
        // Item 1 of the sex picker is the second choice, and the sex text view shows it before
        // saving.
        AppRun.pickItem(1);
        assertEquals("女", ((TextView) data.findViewById(R.id.sex)).getText().toString());

        data.findViewById(R.id.update_data_btn).performClick();
        toastShown("修改成功");
        // A successful save closes the screen and updates both the server's user and the locally
        // stored one.
        assertTrue(data.isFinishing());
        assertEquals("绿色卫士", BACKEND.server.state.userByName("13800000001").nickname);
        assertEquals("女", BACKEND.server.state.userByName("13800000001").sex);
        assertEquals("绿色卫士", app().readUserInfo().getNickname());
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        AppRun.logIn("13900000002", "green2024");
        final MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        data.findViewById(R.id.user_head_img).performClick();
        Intent headIntent = nextStarted();
        HeadImageActivity head = Robolectric.buildActivity(HeadImageActivity.class, headIntent).setup().get();

        // the picker opens at once; the user picks a picture
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked picture is the seeded avatar's bytes written to a cache file, returned for
        // the picker intent as a file URI.
        File picture = new File(app().getCacheDir(), "leaf.png");
        Files.write(picture.toPath(), BACKEND.server.state.files.get("d/avatar/1.png"));
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // then crops it
        Intent cropIntent = nextStarted();
        // The crop screen decodes the picture behind a progress dialog, so Done is pressed only
        // after that dialog has closed.
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        until("the picture ready to crop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing(); // "please wait" while it loads
            }
        });
        crop.findViewById(R.id.btn_done).performClick();
        // Cropping finishes asynchronously; its result code and intent are then passed to
        // HeadImageActivity as the answer to the crop intent.
        until("the crop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        shadowOf(head).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The file the crop writes; its bytes are the reference for both the shown avatar and the
        // served upload.
        File cropped = new File(app().getFilesDir(), "app_cropped.png");

        head.findViewById(R.id.upload_btn).performClick();
        toastShown("上传头像成功");
        // HeadImageActivity returns the uploaded picture's address in the new_url extra, and that
        // result is forwarded to MyDataActivity.
        String url = shadowOf(head).getResultIntent().getStringExtra("new_url");
        shadowOf(data).receiveResult(headIntent, Activity.RESULT_OK, shadowOf(head).getResultIntent());
        AppRun.untilShown((ImageView) data.findViewById(R.id.user_head_img), Files.readAllBytes(cropped.toPath()));
        ((EditText) data.findViewById(R.id.nicename)).setText("蓝天"); // this user has none yet
        // A save with an empty nickname is refused, as the last test shows, hence the nickname
        // typed above.
        data.findViewById(R.id.update_data_btn).performClick();
        until("the profile saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data.isFinishing();
            }
        });

        // The saved profile carries the upload's address both on the server and locally, and
        // fetching that address returns the cropped bytes.
        assertEquals(url, BACKEND.server.state.userByName("13900000002").userpic);
        assertEquals(url, app().readUserInfo().getUserpic());
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void aSaveTheServerDoesNotAnswerIsShownAsFailed() throws Exception {
        AppRun.logIn("13800000001", "hb123456");
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        ((EditText) data.findViewById(R.id.nicename)).setText("绿色卫士");
        // Stopping the server leaves the save without an answer; the finally block starts a new
        // server and stores it in the rule, so later tests in the class still have one.
        BACKEND.server.stop();
        try {
            data.findViewById(R.id.update_data_btn).performClick();
            toastShown("修改失败，请稍后再试");
            // After the failure the wait dialog is closed and the screen stays open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(data.isFinishing());
        } finally {
            BACKEND.server = BackendServer.start();
        }
    }

    @Test
    public void anEmptyNicknameNoPictureAndNoSessionAreRefused() {
        // This test never logs in; the empty nickname is refused by the screen itself, read at
        // once without waiting.
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        ((EditText) data.findViewById(R.id.nicename)).setText("");
        data.findViewById(R.id.update_data_btn).performClick();
        assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());

        BACKEND.server.state.sessions.clear(); // no session on the server (expired)
        ((EditText) data.findViewById(R.id.nicename)).setText("路人");
        data.findViewById(R.id.update_data_btn).performClick();
        // With no session, the server answers that the user is not logged in, and the screen stays
        // open.
        toastShown("您还未登录");
        assertFalse(data.isFinishing());

        int files = BACKEND.server.state.files.size();
        // Built with no intent, HeadImageActivity opens its picker at once; cancelling that pick
        // with no data leaves nothing to upload, so the upload fails and the server's file count
        // stays the same.
        HeadImageActivity head = Robolectric.buildActivity(HeadImageActivity.class).setup().get();
        shadowOf(head).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        head.findViewById(R.id.upload_btn).performClick();
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());
        assertEquals(files, BACKEND.server.state.files.size());
    }
}
