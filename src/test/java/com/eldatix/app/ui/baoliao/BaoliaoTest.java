/*
 * Exercises the tip-off features against the class-wide test backend: the list tab on MainActivity
 * with its suggestion and complaint views, paging and picture viewer; the detail screen with its
 * replies; the submission form's checks, picker and upload; my tip-offs; and my picture posts.
 * Screens are reached as a user reaches them, by clicking and then building the activity from the
 * intent AppRun.nextStarted returns, and asynchronous loads are awaited with until. Tests edit the
 * server's seeded tipoffs array in place, so the Before and After hooks snapshot and restore it.
 * Users, sessions and the server itself are also changed by some tests and are not restored.
 */
package com.eldatix.app.ui.baoliao;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.State;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.news.SearchNewsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Issue 15: the tip-off tab, a tip-off's detail, submitting one with pictures, my tip-offs and my picture posts. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoTest {

    /**
     * Shared by all tests; they change its seed, users, sessions and files directly.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    /**
     * Snapshot of the seeded tipoffs array, taken before each test.
     */
    private JsonElement seeded;

    @Before
    public void permissions() {
        AppRun.grantPermissions();
        // A deep copy is needed because tests append to, edit and remove the very same JsonArray;
        // a plain reference would put back the edited array.
        seeded = BACKEND.server.state.seed.get("tipoffs").deepCopy();
    }

    @After
    public void restoreTheTipOffs() {
        // JsonObject.add replaces an existing member and also puts back a key that was removed, as
        // in the server-error test.
        BACKEND.server.state.seed.add("tipoffs", seeded);
    }

    @Test
    public void theTabListsSuggestionsPageByPageAndComplaintsWithTheirPictures() {
        AppRun.logIn("13800000001", "hb123456");
        // Ten extra published suggestions bring the list to twelve with the seed's, so the first
        // page shows ten and the second page the last two.
        addTipOffs("2", "[]");
        View tab = tipOffTab();
        // The count excludes the footer, which untilItems adds on itself.
        RecyclerView list = untilItems((RecyclerView) tab.findViewById(R.id.commonlistView), 10);
        // 建议, newest first: the reporter's name, else the user's nickname or name
        assertEquals("建议南山增开周末公交 | 13900000002", text(list, 0, R.id.heading) + " | " + text(list, 0, R.id.label_name));
        assertEquals("建议江边步道增设垃圾分类桶 | 老张", text(list, 1, R.id.heading) + " | " + text(list, 1, R.id.label_name));
        // Scrolling to the footer and idling lays out its view holder, so footer can read it;
        // before the next page is asked for, it reads empty.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", footer(list)); // page 1 of 2
        // A small scroll past the end is what requests the second page here.
        list.smoothScrollBy(0, 100);
        untilItems(list, 12);
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已加载所有数据", footer(list));

        // With tousu selected, the list holds the seed's single complaint, which has three
        // pictures.
        tab.findViewById(R.id.tousu).performClick();
        untilItems(list, 1);
        assertEquals("解放碑夜间施工噪音扰民", text(list, 0, R.id.heading));
        RecyclerView pictures = (RecyclerView) list.getChildAt(0).findViewById(R.id.images);
        assertEquals(3, pictures.getAdapter().getItemCount());
        // Clicking the picture at index 1 opens the viewer dialog, which counts from one, giving
        // 2/3.
        pictures.getChildAt(1).performClick();
        assertEquals("2/3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num)).getText().toString());

        tab.findViewById(R.id.add).performClick();
        assertEquals(BaoliaoActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        tab.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchNewsActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aTipOffOpensWithItsPicturesLocationAndReplies() {
        View tab = tipOffTab();
        tab.findViewById(R.id.tousu).performClick();
        // The row click only starts an intent; the detail screen is built from that intent below.
        untilItems((RecyclerView) tab.findViewById(R.id.commonlistView), 1).getChildAt(0).performClick();

        final BaoliaoDetailActivity detail = Robolectric.buildActivity(BaoliaoDetailActivity.class, AppRun.nextStarted()).setup().get();
        until("the tip-off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.heading).equals("解放碑夜间施工噪音扰民");
            }
        });
        assertEquals("工地每晚十一点后还在打桩，附近居民无法入睡。", text(detail, R.id.content));
        assertEquals("重庆市渝中区解放碑", text(detail, R.id.tv_location));
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.images)).getAdapter().getItemCount());
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.comment_list);
        // Idling lets the replies list lay out its rows, so getChildCount counts them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, replies.getChildCount());
        assertEquals("已办结 施工方已调整作业时间。", text(replies, 1, R.id.tag) + " " + text(replies, 1, R.id.content));

        // one without text still shows its replies
        BACKEND.server.state.seed.getAsJsonArray("tipoffs").get(1).getAsJsonObject().addProperty("content", "");
        final BaoliaoDetailActivity untold = detail("2");
        until("the untold tip-off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(untold, R.id.heading).equals("建议江边步道增设垃圾分类桶");
            }
        });
        assertEquals(View.VISIBLE, untold.findViewById(R.id.comment_list).getVisibility());

        // left before the answer came (the server holds it till then): the closed screen is not filled
        ActivityController<BaoliaoDetailActivity> left;
        // Setup and teardown both run while the test holds the state object's lock, so the reply
        // to this screen's request can only arrive after destroy.
        synchronized (BACKEND.server.state) {
            left = Robolectric.buildActivity(BaoliaoDetailActivity.class, new Intent().putExtra("data", "1")).setup();
            left.pause().stop().destroy();
        }
        // A second screen for the same id shows that replies flow again; once it is filled, the
        // old screen's reply has had its chance to land.
        final BaoliaoDetailActivity again = detail("1");
        until("the tip-off again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again, R.id.heading).equals("解放碑夜间施工噪音扰民");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // left.get() still returns the destroyed activity, and its heading must stay empty.
        assertEquals("", text(left.get(), R.id.heading));
    }

    @Test
    public void aPictureThatFailsToUploadEndsTheSendingAndSaysSo() throws Exception {
        AppRun.logIn("13800000001", "hb123456");
        // A single picture comes back as the result's data URI rather than as ClipData.
        BaoliaoActivity form = openForm(tipOffTab());
        ((RecyclerView) form.findViewById(R.id.images)).getChildAt(0).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture("c.png")));
        ((EditText) form.findViewById(R.id.content)).setText("河边有死鱼。");
        ((EditText) form.findViewById(R.id.baoliao_title)).setText("死鱼");
        form.findViewById(R.id.select_area).performClick();
        choose(0);
        // With the server stopped, the upload cannot succeed; the finally block puts a newly
        // started server into the shared field, so later tests in the class have one to talk to.
        BACKEND.server.stop();
        try {
            form.findViewById(R.id.toobar_meun_text).performClick();
            final View loading = form.findViewById(R.id.uploadprogress);
            until("the failure", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "上传图片失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // The progress view must be hidden once the failure is reported.
            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            BACKEND.server = BackendServer.start();
        }
    }

    @Test
    public void myTipOffsHoldOneListAfterTheScreenIsRecreated() {
        ActivityController<MyBaoliaoActivity> mine = Robolectric.buildActivity(MyBaoliaoActivity.class).setup();
        // recreate tears the screen down and builds it again; null entries are skipped, so the
        // count shows whether a second list fragment was added.
        mine.recreate();
        int lists = 0;
        for (Fragment fragment : mine.get().getSupportFragmentManager().getFragments()) {
            lists += fragment == null ? 0 : 1;
        }
        assertEquals(1, lists);
    }

    @Test
    public void aTipOffIsSubmittedWithTwoPicturesAfterTheCheckedMistakes() throws Exception {
        AppRun.logIn("13800000001", "hb123456");
        BaoliaoActivity form = openForm(tipOffTab());
        RecyclerView images = (RecyclerView) form.findViewById(R.id.images);
        images.getChildAt(0).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picker is a GET_CONTENT request; two URIs come back in ClipData, as with a multiple
        // selection.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", picture("a.png")));
        picked.getClipData().addItem(new ClipData.Item(picture("b.png")));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked);
        // Two picked pictures plus one more item.
        assertEquals(3, images.getAdapter().getItemCount());

        View send = form.findViewById(R.id.toobar_meun_text);
        // Each send reports only the first field that is missing, in the order content, title,
        // district, so each field is filled in only after its message has been seen.
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.content)).setText("滨江路的路灯坏了一周了。");
        send.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.baoliao_title)).setText("路灯不亮");
        send.performClick();
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.select_area).performClick();
        // Index 1 in both dialogs gives the second district and the second type, which the next
        // line reads back as 江北区 and 投诉.
        choose(1);
        form.findViewById(R.id.select_type).performClick();
        choose(1);
        assertEquals("江北区 投诉", text(form, R.id.tv_area) + " " + text(form, R.id.tv_type));
        ((EditText) form.findViewById(R.id.reporter)).setText("小李");
        send.performClick();

        until("the tip-off to be sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发布成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(form.isFinishing());
        JsonArray tipoffs = BACKEND.server.state.seed.getAsJsonArray("tipoffs");
        JsonObject sent = tipoffs.get(tipoffs.size() - 1).getAsJsonObject();
        // userid 1 comes from the login, classid 2 from the second district, type 2 from the
        // second type, and checked 0 shows the tip-off was stored as not yet published.
        assertEquals("1 2 2 路灯不亮 小李 0", sent.get("userid").getAsString() + " " + sent.get("classid").getAsString() + " "
                + sent.get("type").getAsString() + " " + sent.get("heading").getAsString() + " "
                + sent.get("reportname").getAsString() + " " + sent.get("checked").getAsString());
        assertEquals(2, sent.getAsJsonArray("images").size());
        for (JsonElement path : sent.getAsJsonArray("images")) {
            // Stored image paths begin with a slash, which substring(1) drops to find the uploaded
            // file among the server's files.
            assertNotNull(BACKEND.server.state.files.get(path.getAsString().substring(1)));
        }

        // no reporter given: sent as 匿名
        final int before = tipoffs.size();
        // No picture and no reporter name are given this time.
        BaoliaoActivity anonymous = openForm(tipOffTab());
        ((EditText) anonymous.findViewById(R.id.content)).setText("江边有人倾倒建筑垃圾。");
        ((EditText) anonymous.findViewById(R.id.baoliao_title)).setText("倾倒垃圾");
        anonymous.findViewById(R.id.select_area).performClick();
        choose(0);
        anonymous.findViewById(R.id.toobar_meun_text).performClick();
        until("the anonymous tip-off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BACKEND.server.state.seed.getAsJsonArray("tipoffs").size() == before + 1;
            }
        });
        // tipoffs still refers to the seed's array, and the wait saw it grow, so index before is
        // the new entry.
        sent = tipoffs.get(before).getAsJsonObject();
        assertEquals("倾倒垃圾 匿名", sent.get("heading").getAsString() + " " + sent.get("reportname").getAsString());
    }

    @Test
    public void notLoggedInAsksToLogInAndBackAsksToConfirm() {
        View tab = tipOffTab();
        // Without a login the blue button opens a dialog rather than the form.
        tab.findViewById(R.id.btn_add_blue).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("请先登录"));
        AppRun.storeUser("1", "13800000001"); // logged in on the phone, but the server's session has expired
        // Clearing the server's sessions makes the stored user's session invalid, while the phone
        // still counts as logged in.
        BACKEND.server.state.sessions.clear();
        BaoliaoActivity form = openForm(tab);
        ((EditText) form.findViewById(R.id.content)).setText("内容");
        ((EditText) form.findViewById(R.id.baoliao_title)).setText("标题");
        form.findViewById(R.id.select_area).performClick();
        choose(0);
        final int before = BACKEND.server.state.seed.getAsJsonArray("tipoffs").size();
        form.findViewById(R.id.toobar_meun_text).performClick();
        until("the login prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(ShadowDialog.getLatestDialog()).contains("登录后才能发布");
            }
        });
        // Nothing may be added when the server rejects the session.
        assertEquals(before, BACKEND.server.state.seed.getAsJsonArray("tipoffs").size());

        // Back opens a confirmation first; the form finishes only after 确认 is clicked.
        form.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("确定退出编辑？"));
        assertFalse(form.isFinishing());
        AppRun.viewIn(confirm.getWindow().getDecorView(), TextView.class, "确认").performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void myTipOffsAreTheUsersOwnPendingOnesIncludedAndAnEmptyListSaysSo() {
        AppRun.logIn("13800000001", "hb123456");
        // User 1 sees both of their own tip-offs, the unpublished one first.
        RecyclerView list = untilItems(myTipOffs(), 2);
        assertEquals("小区旁河道有油污", text(list, 0, R.id.heading)); // not yet published
        assertEquals("建议江边步道增设垃圾分类桶", text(list, 1, R.id.heading));

        State.User user = new State.User();
        user.userid = "9";
        user.username = "13700000009";
        user.password = "new123456";
        // A new user with no tip-offs, so logging in as them must give the empty-list message.
        BACKEND.server.state.users.add(user);
        AppRun.logIn("13700000009", "new123456");
        assertEquals("没有相关数据", footer(untilItems(myTipOffs(), 0)));
    }

    @Test
    public void aServerErrorLeavesTheTabSayingThereIsNothing() {
        // Without the tipoffs key the backend cannot answer the list request; the After hook puts
        // the array back.
        BACKEND.server.state.seed.remove("tipoffs");
        final RecyclerView list = (RecyclerView) tipOffTab().findViewById(R.id.commonlistView);
        until("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有相关数据".equals(footer(list));
            }
        });
    }

    @Test
    public void myPicturePostsListThoseWithPicturesPageByPageAndOnlyPublishedOnesOpen() {
        AppRun.logIn("13800000001", "hb123456");
        // Ten more published suggestions of user 1, each with one picture, so the list has twelve
        // entries over two pages.
        addTipOffs("1", "[\"/d/baoliao/4a.jpg\"]");
        RecyclerView list = untilItems((RecyclerView) Robolectric.buildActivity(MySTActivity.class).setup().get()
                .findViewById(R.id.recycleview), 10);
        assertEquals("小区旁河道有油污 2图", text(list, 0, R.id.normal_title) + " " + text(list, 0, R.id.visually_image_count));
        assertEquals("建议江边步道增设垃圾分类桶 1图", text(list, 1, R.id.normal_title) + " " + text(list, 1, R.id.visually_image_count));
        list.getChildAt(0).performClick();
        // The unpublished entry opens nothing; the published one opens with its id in a Visual.
        assertNull(shadowOf((Application) app()).getNextStartedActivity());
        list.getChildAt(1).performClick();
        assertEquals("2", ((Visual) AppRun.nextStarted().getSerializableExtra("data")).getId());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.smoothScrollBy(0, 100);
        // The nudge past the end must load the second page, bringing the list to twelve.
        untilItems(list, 12);
    }

    /** My tip-offs as the user opens them: the "my" tab, then 我的爆料. */
    private static RecyclerView myTipOffs() {
        // A fresh MainActivity each call; the my tab's fragment is found by its tag after the tab
        // is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        main.getSupportFragmentManager().findFragmentByTag("myFragment").getView().findViewById(R.id.my_baoliao).performClick();
        return (RecyclerView) Robolectric.buildActivity(MyBaoliaoActivity.class, AppRun.nextStarted()).setup().get()
                .findViewById(R.id.commonlistView);
    }

    private static String footer(RecyclerView list) {
        // The last adapter position is the footer; while it is not laid out there is no holder,
        // and the result is "".
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer == null ? "" : ((TextView) footer.itemView.findViewById(R.id.loadstring)).getText().toString();
    }

    /** The main screen on the tip-off tab, once the start-up fetches have stored the districts. */
    private static View tipOffTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("the districts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The districts stored under this key feed the form's district dialog, so waiting
                // here keeps choose from meeting an empty list.
                return Hawk.get(AppConfig.SP_KEY_YOUHUASHUO) != null;
            }
        });
        // The talk control selects the tip-off tab, whose fragment is then found by the tag
        // baoliaoFragment.
        main.findViewById(R.id.talk).performClick();
        return main.getSupportFragmentManager().findFragmentByTag("baoliaoFragment").getView();
    }

    /** A tip-off's page as a row of the list opens it. */
    private static BaoliaoDetailActivity detail(String id) {
        // The data extra carries the tip-off id as a string.
        return Robolectric.buildActivity(BaoliaoDetailActivity.class, new Intent().putExtra("data", id)).setup().get();
    }

    /** The form as the user opens it: the blue "+" on the tip-off tab. */
    private static BaoliaoActivity openForm(View tab) {
        tab.findViewById(R.id.btn_add_blue).performClick();
        return Robolectric.buildActivity(BaoliaoActivity.class, AppRun.nextStarted()).setup().get();
    }

    /** Ten more published suggestions of the user on the server, older than the seed's. */
    private static void addTipOffs(String userid, String images) {
        JsonArray tipoffs = BACKEND.server.state.seed.getAsJsonArray("tipoffs");
        for (int i = 0; i < 10; i++) {
            // Ids start at the array size plus 50 and grow with each append, so with n entries
            // they run from n+50 to n+59; all ten are published and have no replies.
            tipoffs.add(JsonParser.parseString("{\"id\":\"" + (tipoffs.size() + 50) + "\",\"userid\":\"" + userid + "\","
                    + "\"classid\":\"1\",\"type\":\"1\",\"heading\":\"建议" + i + "\",\"content\":\"\",\"reportname\":\"\","
                    + "\"location\":\"\",\"images\":" + images + ",\"newstime\":\"" + (1700000000 + i) + "\",\"checked\":1,\"pllist\":[]}"));
        }
    }

    private static RecyclerView untilItems(final RecyclerView list, final int n) {
        // An exact count, so a list that overshoots never matches.
        until(n + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n + 1; // and the footer
            }
        });
        // Idling binds the new rows so that callers can read their views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** A picture file as the platform picker hands it on. */
    private static Uri picture(String name) throws Exception {
        // A 40 by 30 PNG written into the app's cache directory and handed back as a file URI.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks an item of the list dialog showing. */
    private static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No item view is passed; the position doubles as the row id.
        dialog.getListView().performItemClick(null, position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        // getChildAt counts laid-out children, so the index matches the adapter position only
        // while the list shows its first rows.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static String texts(Dialog dialog) {
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // TextView subclasses such as buttons end the descent here, and their text is appended
        // with a trailing bar.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // Depth-first over every child of a ViewGroup, so the dialog's texts are joined in layout
        // order and callers search them with contains.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
