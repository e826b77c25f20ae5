/*
 * Covers the user's list screens. Data is placed straight into the backend's state for a freshly
 * created user, who logs in through the login screen so the app holds a real session. Paged lists
 * load ten rows a page plus a footer row that the adapter counts, so twelve items show 11 rows and
 * then 13 after loading more. The last item added comes first. Deletes go through a long press or
 * a delete button and a confirm dialog, and are checked against server state once the list
 * reloads. Score screens are reached from MainActivity, with records placed on chosen days to test
 * grouping and the month picker.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.State;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.adapter.LoadmoreAdapter;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.rxandroid.CookieManager;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's lists (issue 14): collections, messages, comments, score, score details, how to earn points. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    /** The last id given to a collection, message or comment made here (the server's ids are numbers). */
    private static int lastId = 1000;

    @Test
    public void collectionsComePageByPageOpenTheirArticleAndALongPressDeletesAfterConfirming() {
        String userid = signInNewUser();
        addFava(userid, "31", "141"); // a gallery
        // Eleven collections alternating between articles 101 and 102. With the gallery that makes
        // twelve: ten on the first page (11 rows with the footer) and two more after loading (13).
        for (int i = 0; i < 11; i++) {
            addFava(userid, "1", i % 2 == 0 ? "101" : "102");
        }
        final MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        until("the first page", () -> list.getAdapter().getItemCount() == 11);
        loadMore(list, 13);
        // The gallery, added first, ends up last at index 11.
        assertEquals("图说：冬日缙云山", title(list, 11).getText().toString());

        // The last collection added (i = 10, even, so article 101) is row 0 and opens in
        // NewsDetailActivity; the gallery opens PhotoActivity.
        title(list, 0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("/headline/2026-12-01/101.html", ((BaseDataMode) article.getSerializableExtra("data")).getTitleurl());
        title(list, 11).performClick();
        assertEquals(PhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a long press asks first (and opens nothing); 取消 keeps the collection, 确定 deletes it
        String favaid = String.valueOf(lastId);
        // Row 0 holds the collection whose favaid is lastId, so that id is the one expected to be
        // gone.
        longPress(title(list, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(ShadowDialog.getLatestDialog(), "取消");
        longPress(title(list, 0));
        click(ShadowDialog.getLatestDialog(), "确定");
        // The wait also requires the refresh to have ended and the main looper to be idle, so the
        // rows read next are the reloaded ones.
        AppRun.untilAnimated("the list reloaded after the delete", () -> list.getAdapter().getItemCount() == 11
                && !activity.reflashlayout.isRefreshing() && shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(favaids(userid).contains(favaid));
        // Eleven left: twelve minus the one deleted.
        assertEquals(11, favaids(userid).size());
        // the reload started again from page 0, so the next page is page 1: its one collection comes
        loadMore(list, 12);
        // With one collection deleted, the gallery is the eleventh item, at index 10.
        assertEquals("图说：冬日缙云山", title(list, 10).getText().toString());
    }

    @Test
    public void anExpiredSessionAsksToLogInAgainAndAServerErrorShowsLoadFailed() {
        NetUtils.cookieManager = new CookieManager(app()); // no session cookie (NetUtils keeps its jar in a static field)
        AppRun.storeUser("1", "13800000001"); // stored by the app, but the server has no session
        MyCollectionActivity expired = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // Without a session cookie the server refuses the user the app still holds, which brings
        // up the login dialog and clears the stored user info.
        until("the login dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未登录或登录已超时，请先登录"));
        assertNull(app().readUserInfo());
        expired.finish();

        String userid = signInNewUser();
        State.Fava broken = new State.Fava(); // a collection without its owner: the server fails on it
        broken.favaid = String.valueOf(++lastId);
        // The new user has no collections of its own. The finally block removes this entry because
        // every test in the class shares this state.
        BACKEND.server.state.favas.add(broken);
        try {
            MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
            // The signal is the adapter's state reaching the error constant. Idling then binds the
            // footer, which is row 0 because nothing loaded, and its text is read.
            until("the error", () -> ((LoadmoreAdapter<?>) list.getAdapter()).state == LoadmoreAdapter.LOAD_STATE_ERROR);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("加载失败", ((TextView) list.getChildAt(0).findViewById(R.id.loadstring)).getText().toString());
        } finally {
            BACKEND.server.state.favas.remove(broken);
        }
    }

    @Test
    public void messagesComePageByPageAndALongPressDeletesOne() {
        String userid = signInNewUser();
        // Twelve messages, the last one numbered 12: ten on the first page (11 rows with the
        // footer), then 13 rows after loading more.
        for (int i = 1; i <= 12; i++) {
            State.Message message = new State.Message();
            message.mid = String.valueOf(++lastId);
            message.userid = userid;
            message.title = "消息" + i;
            BACKEND.server.state.messages.add(message);
        }
        final MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        until("the first page", () -> list.getAdapter().getItemCount() == 11);
        // The last message added comes first.
        assertEquals("消息12", title(list, 0).getText().toString());
        loadMore(list, 13);

        // The mid of message 12, which is in row 0 and is the one deleted.
        String mid = String.valueOf(lastId);
        longPress(title(list, 0));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "确定");
        // The wait includes the dialog closing, so that both the confirmed delete and the reload
        // have run.
        AppRun.untilAnimated("the list reloaded after the delete", () -> !dialog.isShowing() && list.getAdapter().getItemCount() == 11
                && !activity.reflashlayout.isRefreshing() && shadowOf(Looper.getMainLooper()).isIdle());
        // With message 12 gone, message 11 leads.
        assertEquals("消息11", title(list, 0).getText().toString());
        for (State.Message message : BACKEND.server.state.messages) {
            assertFalse(message.mid.equals(mid));
        }
    }

    @Test
    public void commentsComeWithTheirArticlesOpenTheArticleAndDeleteAfterConfirming() {
        String userid = signInNewUser();
        // Eleven comments, so ten plus the footer on the first page, then 12 rows. Only comment 1
        // points at article 112 in class 3; the rest point at article 103.
        for (int i = 1; i <= 11; i++) {
            State.Comment comment = new State.Comment();
            comment.plid = String.valueOf(++lastId);
            comment.userid = userid;
            comment.classid = i == 1 ? "3" : "1";
            comment.id = i == 1 ? "112" : "103";
            comment.saytext = "评论" + i;
            // i % 10 keeps the minute to one digit, so comment 10 gets minute 00 and comment 11
            // minute 01.
            comment.saytime = "2026-12-05 10:0" + (i % 10) + ":00";
            BACKEND.server.state.comments.add(comment);
        }
        MyPLActivity activity = Robolectric.buildActivity(MyPLActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        until("the first page", () -> list.getAdapter().getItemCount() == 11);
        // Idling lets the row views be laid out and bound before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // Each row shows the commenter's nickname as signInNewUser set it.
        assertEquals("读者" + userid, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("评论11", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("垃圾分类新规下月起施行", ((TextView) row.findViewById(R.id.newstitle)).getText().toString());
        loadMore(list, 12);
        // Comment 1, now at position 10, shows the other article's title once it is scrolled into
        // view.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(list, "社区旧衣回收点增至三百个"));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike a collection, a comment row opens its article in BaseWebActivity.
        list.getChildAt(0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("/headline/2026-12-03/103.html", ((BaseDataMode) article.getSerializableExtra("data")).getTitleurl());

        // Row 0 is comment 11, whose plid is lastId.
        String plid = String.valueOf(lastId);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        // Ten comments left, plus the footer.
        until("the row removed", () -> list.getAdapter().getItemCount() == 11);
        for (State.Comment comment : BACKEND.server.state.comments) {
            assertFalse(comment.plid.equals(plid));
        }
    }

    @Test
    public void theMyPageShowsTheScoreAndMyScoreShowsTheGoodsTheMallTheRulesAndTheDetails() {
        AppRun.grantPermissions();
        String userid = signInNewUser();
        // Two points in total, which the my page, the intent extra, the score screen and the
        // details intent must all show as 2.
        BACKEND.server.state.addScore(userid, "分享赚积分", 1);
        BACKEND.server.state.addScore(userid, "发表评论", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        final TextView fen = (TextView) main.findViewById(R.id.tvFen);
        until("the score", () -> fen.getText().length() > 0);
        assertEquals("2", fen.getText().toString());

        main.findViewById(R.id.my_score_linear).performClick();
        Intent intent = nextStarted();
        assertEquals("2", intent.getStringExtra("USER_SCORE"));
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) score.findViewById(R.id.tvUserScore)).getText().toString());
        final GridView goods = (GridView) score.findViewById(R.id.gvGoods);
        // The server supplies three goods; clicking position 1, the second, opens goods page 2.
        until("the goods", () -> goods.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(goods, "竹纤维餐具"));
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        assertEquals(UrlConfig.HOST + "/mall/goods/2.html", titleurl(shadowOf(score).getNextStartedActivity()));
        score.findViewById(R.id.btnMore).performClick();
        assertEquals(UrlConfig.MAILL_URL, titleurl(shadowOf(score).getNextStartedActivity()));
        score.findViewById(R.id.tvGonglue).performClick();
        assertEquals(UrlConfig.SCORE_RULE_URL, titleurl(shadowOf(score).getNextStartedActivity()));
        score.findViewById(R.id.btn_torch).performClick();
        Intent details = shadowOf(score).getNextStartedActivity();
        assertEquals(ScoreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("USER_SCORE"));
    }

    @Test
    public void scoreDetailsGroupTheMonthsRecordsByDateAndThePickerLoadsAnotherMonth() {
        String userid = signInNewUser();
        State s = BACKEND.server.state;
        // Three records today through addScore, two of them shares, then three more through
        // addRecord on two days of an earlier month.
        s.addScore(userid, "分享赚积分", 1);
        s.addScore(userid, "发表评论", 1);
        s.addScore(userid, "分享赚积分", 1);
        addRecord(userid, "2025-03-08", "登录", 5);
        addRecord(userid, "2025-03-09", "分享赚积分", 1);
        addRecord(userid, "2025-03-08", "登录", 5);
        ScoreDetailsActivity activity = Robolectric.buildActivity(ScoreDetailsActivity.class).setup().get();
        final ListView records = (ListView) activity.findViewById(R.id.lvScore);
        until("this month's records", () -> records.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Today's two share records merge into one +2 row, and the comment record follows under
        // the same header, which shows only on a date's first row.
        assertEquals("[今天] 分享赚积分 +2|发表评论 +1", rows(records));

        activity.findViewById(R.id.btnDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 picks the third month, the one holding the added
        // records.
        picker.updateDate(2025, 2, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("March's records", () -> records.getAdapter().getCount() == 2 && rows(records).contains("2025-03-09"));
        shadowOf(Looper.getMainLooper()).idle();
        // The two 5-point records on one day merge into +10, and days are listed latest first.
        assertEquals("[2025-03-09] 分享赚积分 +1|[2025-03-08] 登录 +10", rows(records));
        assertEquals("2025年3月", ((TextView) activity.findViewById(R.id.btnDate)).getText().toString());

        BACKEND.server.state.sessions.clear(); // the session ends: another month is refused
        activity.findViewById(R.id.btnDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 1, the second month, requested after the session has ended.
        picker.updateDate(2025, 1, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.toastShown("您还未登录");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", rows(records)); // March's rows are gone with March's data
    }

    @Test
    public void howToEarnPointsShowsTodaysTasksTheInviteBoardTheGameAndTheRules() {
        String userid = signInNewUser();
        // Two shares today and one yesterday. The share task reports 2/5, so only today's records
        // count.
        BACKEND.server.state.addScore(userid, "分享赚积分", 1);
        BACKEND.server.state.addScore(userid, "分享赚积分", 1);
        addRecord(userid, LocalDate.now().minusDays(1).toString(), "分享赚积分", 1);
        How2ScoreActivity activity = Robolectric.buildActivity(How2ScoreActivity.class).setup().get();
        final RecyclerView tasks = (RecyclerView) activity.findViewById(R.id.scoree_list);
        until("the tasks", () -> tasks.getAdapter().getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idle();
        // The login task shows 0/5 even though this user just logged in through the login screen.
        assertEquals("登录", ((TextView) tasks.getChildAt(0).findViewById(R.id.scorename)).getText().toString());
        assertEquals("0/5", ((TextView) tasks.getChildAt(0).findViewById(R.id.scorenum)).getText().toString());
        assertEquals("分享赚积分", ((TextView) tasks.getChildAt(2).findViewById(R.id.scorename)).getText().toString());
        assertEquals("2/5", ((TextView) tasks.getChildAt(2).findViewById(R.id.scorenum)).getText().toString());

        activity.findViewById(R.id.linear_friend).performClick();
        // The invite entry opens the shared UmShare.mInvite dialog, which is dismissed here so it
        // does not stay open.
        assertTrue(UmShare.mInvite.isShowing());
        UmShare.mInvite.dismiss();
        activity.findViewById(R.id.linear_game).performClick();
        assertEquals(UrlConfig.SCORE_GAME, titleurl(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.tvScoreRule).performClick();
        assertEquals(UrlConfig.SCORE_RULE_URL, titleurl(shadowOf(activity).getNextStartedActivity()));
    }

    /** A new member, logged in on the login screen (so the app holds the server's session). */
    private static String signInNewUser() {
        State.User user = new State.User();
        // Ids grow with the user list: if it holds 2 users, the new id is 102 and the username
        // ends in 102. Users are only ever added here, so ids do not repeat within a run.
        user.userid = String.valueOf(100 + BACKEND.server.state.users.size());
        user.username = "13700000" + user.userid;
        user.password = "pw123456";
        user.nickname = "读者" + user.userid;
        BACKEND.server.state.users.add(user);
        AppRun.logIn(user.username, user.password);
        return user.userid;
    }

    /**
     * Each collection takes the next id from lastId.
     */
    private static void addFava(String userid, String classid, String id) {
        State.Fava fava = new State.Fava();
        fava.favaid = String.valueOf(++lastId);
        fava.userid = userid;
        fava.classid = classid;
        fava.id = id;
        BACKEND.server.state.favas.add(fava);
    }

    /**
     * The favaids the server still holds for a user, read straight from state to check deletes.
     */
    private static java.util.List<String> favaids(String userid) {
        java.util.List<String> favaids = new java.util.ArrayList<>();
        for (State.Fava fava : BACKEND.server.state.favas) {
            if (userid.equals(fava.userid)) {
                favaids.add(fava.favaid);
            }
        }
        return favaids;
    }

    /**
     * The day is given explicitly as addtime, which lets tests place records on past days.
     */
    private static void addRecord(String userid, String addtime, String title, int credit) {
        State.ScoreRecord record = new State.ScoreRecord();
        record.userid = userid;
        record.addtime = addtime;
        record.title = title;
        record.credit = credit;
        BACKEND.server.state.scores.add(record);
    }

    /** Scrolls to the end of the list, as a user does to load more, until it holds count rows (the footer included). */
    private static void loadMore(final RecyclerView list, final int count) {
        // Scrolling to the last row, the footer, triggers loading the next page; the wait then
        // expects count rows.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until("the next page", () -> list.getAdapter().getItemCount() == count);
    }

    /** The title of the list's row at a position, scrolled into view. */
    private static TextView title(RecyclerView list, int position) {
        // Scrolling and idling come first so the row is laid out; for a position off screen the
        // view holder would be null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
    }

    private static String titleurl(Intent intent) {
        return ((BaseDataMode) intent.getSerializableExtra("data")).getTitleurl();
    }

    /** The score rows as shown: "[header] event +credit", joined by "|". */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        // Only rows currently laid out are read. A date header shows only on a group's first row,
        // giving for example "[day] A +2|B +1" for two events on one day.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = (TextView) row.findViewById(R.id.tvHeader);
            rows.append(i > 0 ? "|" : "").append(header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "] " : "")
                    .append(((TextView) row.findViewById(R.id.tvEvent)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvScore)).getText());
        }
        return rows.toString();
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        // The up event reuses the down time so both belong to one gesture; advancing the main
        // looper 800 ms is what lets the long-press callback fire.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling afterwards lets the dialog opened by the long press be showing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the dialog is open, then clicks the TextView with exactly that label; the label
     * becomes the failure message if no such view handled the click.
     */
    private static void click(Dialog dialog, String button) {
        assertTrue(dialog.isShowing());
        assertTrue(button, find(dialog.getWindow().getDecorView(), button, true));
    }

    private static boolean text(View root, String text) {
        return find(root, text, false);
    }

    /**
     * Depth-first search for a TextView with exactly this text, stopping at the first match. When
     * clicking, the result is performClick's, which is true only if a click listener ran.
     */
    private static boolean find(View view, String text, boolean click) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return !click || view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text, click)) {
                return true;
            }
        }
        return false;
    }
}
