/*
 * Drives the question screen under Robolectric against the backend from the class rule, then
 * checks what that backend stored. The first test logs in, hands the picker two generated JPEGs,
 * picks a difficulty, fills title and text, submits, waits for the screen to finish, and then
 * reads the newest seeded question and the uploaded files. The second test checks three refusals:
 * a blank title, a tenth picture, and a submit after the server has dropped every session, which
 * ends on the login screen with no question stored. The helpers pick and addCell rely on the add
 * cell being the adapter's last item.
 */
package com.eldatix.app.ui.question;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.ui.my.LoginActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Asking a question: category, title, text and pictures; the pictures go up first, then the signed question. */
@RunWith(RobolectricTestRunner.class)
public class WriteQuestionActivityTest {

    /**
     * Both tests share this one backend, so the second test counts the stored questions before it
     * acts instead of assuming a number.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void aQuestionWithTwoPicturesReachesTheServerAndTheScreenCloses() throws IOException {
        AppRun.logIn("13800000001", "hb123456");
        final WriteQuestionActivity write = Robolectric.buildActivity(WriteQuestionActivity.class).setup().get();
        pick(write, 2);
        // The check on type below expects this choice to be sent as "2".
        write.findViewById(R.id.rbDifficulty).performClick();
        fill(write, "社保卡补办要等多久", "窗口说要一个月。");
        write.findViewById(R.id.btnSubmit).performClick();

        // Sending is asynchronous, with the pictures going up before the question, so the test
        // polls until the activity finishes instead of asserting right after the click.
        until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return write.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // New questions are appended to the seed's array, so its last element is the one just
        // sent.
        JsonObject question = last();
        assertEquals("1", question.get("userid").getAsString());
        assertEquals("2", question.get("type").getAsString());
        assertEquals("窗口说要一个月。", question.get("content").getAsString());
        // The picture URLs arrive as one comma-joined string, so two picks must give exactly two
        // entries.
        String[] pictures = question.get("image_file").getAsString().split(",");
        assertEquals(2, pictures.length);
        for (String picture : pictures) {
            assertTrue(picture, picture.startsWith(UrlConfig.OSS_IMAGE_HOST + "d/question/"));
            // Stripping the image host leaves the key under which the server kept the uploaded
            // bytes; a non-empty entry shows that each picture was uploaded and not only named.
            assertTrue(BACKEND.server.state.files.get(picture.substring(UrlConfig.OSS_IMAGE_HOST.length())).length > 0);
        }
    }

    @Test
    public void anEmptyTitleATenthPictureAndNoSessionAreRefused() throws IOException {
        AppRun.logIn("13800000001", "hb123456");
        WriteQuestionActivity write = Robolectric.buildActivity(WriteQuestionActivity.class).setup().get();
        int questions = BACKEND.server.state.seed.getAsJsonArray("questions").size();
        // A title of a single space must still be refused, so the screen judges the title after
        // trimming it.
        fill(write, " ", "内容");
        write.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        // Nine pictures reach the limit, so the next tap on the add cell gives the limit toast.
        pick(write, 9);
        addCell(write).performClick();
        assertEquals("最多选择9张图片哦！", ShadowToast.getTextOfLatestToast());

        // Clearing the server's sessions makes the stored login stale while the app still believes
        // it is logged in.
        BACKEND.server.state.sessions.clear(); // the session ran out
        // A fresh screen starts with no pictures, so the nine chosen above play no part in this
        // submit.
        write = Robolectric.buildActivity(WriteQuestionActivity.class).setup().get();
        fill(write, "标题", "内容");
        write.findViewById(R.id.btnSubmit).performClick();
        until("the login dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The dialog's root is the first child of its content frame; its child 1 holds the
        // message, and its child 2 is the button row, whose second button leads to the login
        // screen.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("登录后才能发布，您未登录或者登录超时", ((TextView) dialog.getChildAt(1)).getText().toString());
        ((ViewGroup) dialog.getChildAt(2)).getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(questions, BACKEND.server.state.seed.getAsJsonArray("questions").size());
    }

    /** Taps the add cell and answers the picker with n new pictures. */
    private static void pick(Activity write, int n) throws IOException {
        // Tapping the add cell starts the picker for a result, and the intent read here is the one
        // that start recorded.
        addCell(write).performClick();
        Intent picker = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // The files go to the app's cache directory; the width 40 + i makes each picture
            // differ, so the first is 40 x 30 and the second 41 x 30.
            File file = new File(app().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // ClipData needs its first item in the constructor and later items are added to it;
            // with n of zero, clip stays null and the result carries no pictures.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/jpeg"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(write).receiveResult(picker, Activity.RESULT_OK, picked);
        // Idling the main looper lets the screen handle the result and rebind its list before the
        // caller looks at it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static android.view.View addCell(Activity write) {
        RecyclerView photos = (RecyclerView) write.findViewById(R.id.recyclerPhotos);
        // A RecyclerView keeps holders only for positions that are laid out, so the list scrolls
        // to the last cell and idles first; otherwise findViewHolderForAdapterPosition could
        // return null.
        photos.scrollToPosition(photos.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView;
    }

    private static void fill(Activity write, String title, String content) {
        ((EditText) write.findViewById(R.id.etQuestionTitle)).setText(title);
        ((EditText) write.findViewById(R.id.etQuestionContent)).setText(content);
    }

    private static JsonObject last() {
        com.google.gson.JsonArray questions = BACKEND.server.state.seed.getAsJsonArray("questions");
        return questions.get(questions.size() - 1).getAsJsonObject();
    }
}
