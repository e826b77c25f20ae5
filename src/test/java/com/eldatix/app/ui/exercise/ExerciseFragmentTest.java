/*
 * Checks the activities list hosted in a BaseAcitvity. It covers how a card's status and countdown
 * follow its times, sharing, opening a card's page, paging at the bottom, and whether showing the
 * fragment again keeps its page or refreshes. The before and after methods copy and put back the
 * seeded activities, since tests append to them on the class-wide backend. open waits until the
 * list holds the given number of cards plus one footer. loadMore scrolls to the footer and records
 * the count of the list's next change once scrolling has stopped.
 */
package com.eldatix.app.ui.exercise;

import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.eldatix.app.widget.ReflashLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activities: cards whose status comes from their start and end times, paged, shared and opened. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    /**
     * A deep copy, since a plain reference would change along with the appended cards.
     */
    private JsonElement seeded;

    @Before
    public void keepTheActivities() {
        seeded = BACKEND.server.state.seed.get("activities").deepCopy();
    }

    @After
    public void restoreTheActivities() {
        // Puts the copy back, which also undoes the array replaced by the paging test.
        BACKEND.server.state.seed.add("activities", seeded);
    }

    @Test
    public void theCardsShowTheirStatusAndOpenAndShare() {
        // Three cards and the footer.
        RecyclerView list = open(3);
        View running = row(list, 0);
        assertEquals("绿色出行打卡月", text(running, R.id.talk_title));
        assertEquals("356", text(running, R.id.talk_count));
        assertEquals("进行中", text(running, R.id.talk_status));
        // Only the running card shows its time row.
        assertEquals(View.VISIBLE, running.findViewById(R.id.time_linear).getVisibility());
        assertTrue(text(running, R.id.item_time).startsWith("剩余"));
        assertEquals("预告中", text(row(list, 1), R.id.talk_status));
        // The upcoming card hides the time row.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.time_linear).getVisibility());
        assertEquals("已结束", text(row(list, 2), R.id.talk_status));
        // Three cards fill less than a page, so the footer at position 3 says everything has
        // loaded.
        assertEquals("已加载所有数据", text(row(list, 3), R.id.loadstring));

        // The share button opens UmShare's popup window; its first target is clicked, and the
        // newest entry in ShareAction.SHARED holds the title.
        row(list, 1).findViewById(R.id.item_share).performClick();
        ((ViewGroup) UmShare.mWindow.getContentView().findViewById(R.id.table_share)).getChildAt(0).performClick();
        assertEquals("世界环境日志愿者招募", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).title);
        row(list, 2).performClick();
        Intent page = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), page.getComponent().getClassName());
        // An ended card opens its article page with the card's title URL.
        assertEquals("/activity/503.html", ((BaseDataMode) page.getSerializableExtra("data")).getTitleurl());
    }

    @Test
    public void aLongListLoadsItsNextPageAtTheBottom() {
        JsonArray activities = BACKEND.server.state.seed.getAsJsonArray("activities");
        // Ten copies of the ended card, with ids 510 to 519, make 13 cards, so page 1 holds 10.
        for (int i = 0; i < 10; i++) {
            JsonObject activity = activities.get(2).getAsJsonObject().deepCopy();
            activity.addProperty("id", "51" + i);
            activity.addProperty("title", "往期活动" + i);
            activities.add(activity);
        }
        RecyclerView list = open(10);
        // Position 10 is the footer, which shows its loading text while more pages remain.
        assertEquals("加载中...", text(row(list, 10), R.id.loadstring));
        // published while page 1 shows: page 2 then starts with page 1's last card, which is not shown twice
        JsonArray published = new JsonArray();
        // Card 520 goes in front of all 13, making 14. Page 2 is then published cards 10 to 13,
        // and the first of them repeats page 1's last. Only three cards are added, and the list
        // counts 10 + 3 + footer = 14.
        published.add(activities.get(0).getAsJsonObject().deepCopy());
        published.get(0).getAsJsonObject().addProperty("id", "520");
        published.addAll(activities);
        BACKEND.server.state.seed.add("activities", published);

        // Returns to the top first, so the smooth scroll starts from there.
        row(list, 0);
        list.smoothScrollToPosition(10);
        until("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 14;
            }
        });
        // The last copy, 往期活动9, sits at position 12 just before the footer.
        assertEquals("往期活动9", text(row(list, 12), R.id.talk_title));
        assertEquals("已加载所有数据", text(row(list, 13), R.id.loadstring));
    }

    @Test
    public void shownAgainTheListGoesOnFromItsPageOrRefreshesToPageOne() {
        JsonArray activities = BACKEND.server.state.seed.getAsJsonArray("activities");
        for (int i = 0; i < 22; i++) { // 25: pages of 10, 10 and 5
            JsonObject activity = activities.get(2).getAsJsonObject().deepCopy();
            activity.addProperty("id", "53" + i);
            activity.addProperty("title", "往期活动" + i);
            activities.add(activity);
        }
        // The same fragment object is kept so that it can be hidden and shown again.
        ExerciseFragment exercise = new ExerciseFragment();
        RecyclerView list = open(exercise, 10);
        // Page 2 brings the list to 20 cards.
        loadMore(list, 20);
        hideAndShow(exercise); // within 3 minutes: the list stays and goes on with page 3
        loadMore(list, 25);
        // Position 24 holds the last copy, 21, so page 3 followed page 2 without repeats.
        assertEquals("往期活动21", text(row(list, 24), R.id.talk_title));

        // Backdates the stored time under the key the fragment reads by 181 seconds, just past 3
        // minutes.
        exercise.getActivity().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0).edit()
                .putLong(AppConfig.SP_FILE_APPCONFIG + "exercise", System.currentTimeMillis() - 181000).commit();
        hideAndShow(exercise); // later: refreshed to page 1, then page 2 follows
        final ReflashLayout refresh = (ReflashLayout) exercise.getView().findViewById(R.id.reflashlayout);
        // A one-element array, so that the anonymous Callable can remember that refreshing was
        // seen at least once.
        final boolean[] refreshing = new boolean[1];
        AppRun.untilAnimated("the refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                refreshing[0] |= refresh.isRefreshing();
                // Done only after refreshing has begun, then stopped, and the content is back at
                // the top.
                return refreshing[0] && !refresh.isRefreshing() && refresh.getContentView().getTop() == 0;
            }
        });
        // Back to 10 cards and the footer.
        assertEquals(11, list.getAdapter().getItemCount());
        loadMore(list, 20); // page 2, not 3
    }

    private static void hideAndShow(ExerciseFragment exercise) {
        // Two transactions, each committed at once, so the fragment sees a hide and then a show.
        exercise.getFragmentManager().beginTransaction().hide(exercise).commitNow();
        exercise.getFragmentManager().beginTransaction().show(exercise).commitNow();
    }

    /** Scrolls to the bottom and checks the list's next change, once at rest: it shows this many cards; then back up. */
    private static void loadMore(final RecyclerView list, final int cards) {
        top(list);
        final int before = list.getAdapter().getItemCount();
        final int[] next = new int[1];
        // Scrolls toward the footer at before - 1, which leads the list to load its next page.
        list.smoothScrollToPosition(before - 1);
        until("the next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Keeps only the first change, the count just after the page arrives.
                if (next[0] == 0 && list.getAdapter().getItemCount() != before) {
                    next[0] = list.getAdapter().getItemCount();
                }
                // Also waits for scrolling to stop, so the next step starts from a still list.
                return next[0] != 0 && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        // One more than cards because the footer counts as an item.
        assertEquals(cards + 1, next[0]);
        top(list);
    }

    private static void top(final RecyclerView list) {
        list.scrollToPosition(0);
        until("the top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 0 has a view holder once the top has been laid out.
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
    }

    /** The activities list, hosted as its fragment would be, once it shows this many cards. */
    private static RecyclerView open(final int cards) {
        return open(new ExerciseFragment(), cards);
    }

    private static RecyclerView open(ExerciseFragment exercise, final int cards) {
        BaseAcitvity host = Robolectric.buildActivity(BaseAcitvity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, exercise).commitNow();
        final RecyclerView list = (RecyclerView) exercise.getView().findViewById(R.id.commonlistView);
        assertEquals("环保宝活动", ((TextView) exercise.getView().findViewById(R.id.toobar_title)).getText().toString());
        until(cards + " cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also needs laid-out children, so rows can be read right away.
                return list.getAdapter().getItemCount() == cards + 1 && list.getChildCount() > 0;
            }
        });
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
