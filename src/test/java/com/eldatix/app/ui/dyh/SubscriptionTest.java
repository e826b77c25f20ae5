/*
 * Exercises following and unfollowing subscription accounts from the account home, the category
 * screen, the dyh centre, the recommend strips in news columns and the SubscriptionFragment list.
 * Each test checks the UI and, where follows change, the backend's user record. Each test except
 * the first one in the before-method state signs in through the real login screen, which fills the
 * follow cache read by cachedFollows. The before-method resets the shared user to follow account
 * 301 alone, with no visits. Most checks wait through until because the app's requests finish
 * asynchronously, and row scrolls a position into view and idles the main looper before reading
 * it.
 */
package com.eldatix.app.ui.dyh;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.State;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.ui.my.LoginActivity;
import com.eldatix.app.ui.news.MyShangyouNumActivity;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.SubscriptionFragment;
import com.eldatix.app.ui.news.SubscriptionSortActivity;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Subscription accounts (订阅号): follow and unfollow, categories, my subscriptions, the dyh centre. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * The server state outlives each test, which is why the before-method resets the user's
     * follows and visits.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    /**
     * The backend's own user record, so follows and visits written by the app's requests can be
     * asserted directly.
     */
    private State.User user;

    @Before
    public void followOnlyTheEnvironmentBureau() {
        // User 1 is the account signIn logs into, as the follow changes below show.
        user = BACKEND.server.state.userById("1");
        user.follows.clear();
        user.follows.add("301");
        // Visits are cleared so that the visit checks and the unread counts start fresh in each
        // test.
        user.visits.clear();
    }

    @Test
    public void anAccountsHomeFollowsAndUnfollowsAndRecordsTheVisit() {
        signIn();
        NewsDataActivity home = Robolectric.buildActivity(NewsDataActivity.class, home("301", "/dyh/301/")).setup().get();
        final TextView button = (TextView) home.findViewById(R.id.toobar_meun_text);
        // Opening an account's home records a visit for it on the backend.
        until("the visit", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.visits.containsKey("301");
            }
        });
        assertEquals("已订阅", button.getText().toString());

        // the last account unfollowed: the server then answers recommendations (type 1), which are not follows
        button.performClick();
        // Unfollowing 301, the only follow, empties both the backend list and the cached list that
        // login wrote.
        untilText(button, "订阅");
        assertTrue(user.follows.isEmpty());
        assertTrue(cachedFollows().isEmpty());

        // Following again puts 301 back on the server and as the first cached entry.
        button.performClick();
        untilText(button, "已订阅");
        assertEquals(Arrays.asList("301"), user.follows);
        assertEquals("301", cachedFollows().get(0).getClassid());
    }

    @Test
    public void categoriesShowTheirAccountsWithFollowButtonsAndOpenTheirHome() {
        signIn();
        SubscriptionSortActivity sort = Robolectric.buildActivity(SubscriptionSortActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) sort.findViewById(R.id.subscription_sort);
        final RecyclerView accounts = (RecyclerView) sort.findViewById(R.id.subscription_member);
        until("the accounts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waits for a file in the local cache directory, so the download the screen
                // starts has finished before rows are read.
                return accounts.getAdapter().getItemCount() == 2 && new File(AppConfig.SP_KEY_LOCAL_CACHE, "23s.png").exists();
            }
        });
        assertEquals("政务", text(row(categories, 0), R.id.subscription_sort_text));
        // The first category's text takes the colour its data gives, here #2a9d5c.
        assertEquals(Color.parseColor("#2a9d5c"), ((TextView) row(categories, 0).findViewById(R.id.subscription_sort_text)).getCurrentTextColor());
        // Row 0 is 301, followed in the before-method, so it already shows the followed label.
        assertEquals("已订阅", text(row(accounts, 0), R.id.subscription_member_follow));
        assertEquals("市水务局", text(row(accounts, 1), R.id.subscription_member_name));

        // Following 302 from its row appends it after 301 on the server.
        row(accounts, 1).findViewById(R.id.subscription_member_follow).performClick();
        untilText((TextView) row(accounts, 1).findViewById(R.id.subscription_member_follow), "已订阅");
        assertEquals(Arrays.asList("301", "302"), user.follows);

        row(categories, 1).performClick();
        // Idles the main looper so the category switch has rebound the account list before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // its colour is given without "#"
        assertEquals(Color.parseColor("#dd3333"), ((TextView) row(categories, 1).findViewById(R.id.subscription_sort_text)).getCurrentTextColor());
        // The second category holds one account, 303, whose row opens its home with the account
        // attached.
        assertEquals(1, accounts.getAdapter().getItemCount());
        assertEquals("绿色周刊", text(row(accounts, 0), R.id.subscription_member_name));
        row(accounts, 0).performClick();
        Column home = (Column) nextStarted().getSerializableExtra("data");
        assertEquals("/dyh/303/", home.getClasspath());
        assertEquals("绿色周刊", home.getSubscriptionBean().getExpertname());
    }

    @Test
    public void theDyhCentreShowsMyAccountsAndAllWithFollowButtons() {
        signIn();
        DyhCenterActivity centre = Robolectric.buildActivity(DyhCenterActivity.class).setup().get();
        final RecyclerView mine = (RecyclerView) centre.findViewById(R.id.my_dyh);
        final RecyclerView all = (RecyclerView) centre.findViewById(R.id.all_dyh);
        until("all accounts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.getAdapter().getItemCount() == 3 + 1; // and the footer
            }
        });
        // My accounts start with just 301.
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("已订阅", text(row(all, 0), R.id.subscription_member_follow));
        // Row 2 of all accounts is 303, not followed yet.
        assertEquals("订阅", text(row(all, 2), R.id.subscription_member_follow));

        row(all, 2).findViewById(R.id.subscription_member_follow).performClick();
        // One click in the all list also grows my list, so both lists must reflect the follow.
        until("my accounts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("绿色周刊", text(row(mine, 1), R.id.num_name));
        assertEquals("已订阅", text(row(all, 2), R.id.subscription_member_follow));
        // 303 is appended after 301 on the backend.
        assertEquals(Arrays.asList("301", "303"), user.follows);

        // The intent that checkmore starts is taken and built by hand as the next screen.
        centre.findViewById(R.id.checkmore).performClick();
        MyShangyouNumActivity my = Robolectric.buildActivity(MyShangyouNumActivity.class, nextStarted()).setup().get();
        final RecyclerView grid = (RecyclerView) my.findViewById(R.id.shangyounum_list);
        until("the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Null-checked because the grid may have no adapter yet.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("媒体", text(row(grid, 1), R.id.num_type));
    }

    @Test
    public void theRecommendStripInTheFirstColumnFollowsAnAccount() {
        signIn();
        // Class id 1 and the headline path make this the first column, the one that carries the
        // recommend strip.
        Column first = new Column();
        first.setClassid("1");
        first.setClassname("要闻");
        first.setClasspath("/headline/");
        NewsDataActivity column = Robolectric.buildActivity(NewsDataActivity.class,
                new Intent(app(), NewsDataActivity.class).putExtra("data", first)).setup().get();
        final RecyclerView list = (RecyclerView) column.findViewById(R.id.recycleview);
        until("the strip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The strip is a nested RecyclerView inside one row; the wait needs it both bound
                // and holding items.
                return strip(list) != null && strip(list).getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView strip = strip(list);
        // the accounts the user does not follow yet
        assertEquals(2, strip.getAdapter().getItemCount());
        // With only 301 followed, the strip starts with 302.
        assertEquals("市水务局", text(row(strip, 0), R.id.num_name));

        // Following from the strip writes the backend and then the cached list, which grows from
        // one entry to two.
        row(strip, 0).findViewById(R.id.follow).performClick();
        until("the followed list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cachedFollows().size() == 2;
            }
        });
        assertEquals(Arrays.asList("301", "302"), user.follows);
        // the list then shows the followed accounts on top and binds the strip again, from the cached list
        until("my accounts on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The heading view is null until the list has been rebuilt with my accounts on
                // top.
                View top = row(list, 0).findViewById(R.id.recommend_text);
                return top != null && "我订阅的订阅号".equals(((TextView) top).getText().toString());
            }
        });
        // Looked up again because the rebind replaces the strip's row.
        strip = strip(list);
        assertEquals("已订阅", text(row(strip, 0), R.id.follow));

        ((View) strip.getParent()).findViewById(R.id.change).performClick();
        // The change button sits beside the strip in its parent and opens the dyh centre.
        assertEquals(DyhCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theRecommendedAccountsKeepTheirTicksWhenTheListScrolls() {
        signIn();
        // No follows, so all three accounts are recommended.
        user.follows.clear();
        // Twelve copies of article 7 are moved into column 281 with ids 950 to 9511, so the list
        // is long enough to scroll the recommend grid away.
        JsonArray news = BACKEND.server.state.seed.getAsJsonArray("news");
        // Remembers the seed's length so that the finally block can trim back to it.
        int before = news.size();
        for (int i = 0; i < 12; i++) {
            JsonObject article = news.get(7).getAsJsonObject().deepCopy();
            article.addProperty("id", "95" + i);
            article.addProperty("classid", "281");
            news.add(article);
        }
        try {
            // Column 4 of the seeded column list is checked to be 281 before use.
            Column column = new Gson().fromJson(BACKEND.server.state.seed.getAsJsonObject("columns")
                    .getAsJsonArray("newsclasslist").get(4), Column.class);
            assertEquals("281", column.getClassid());
            NewsDataActivity subscriptions = Robolectric.buildActivity(NewsDataActivity.class,
                    new Intent(app(), NewsDataActivity.class).putExtra("data", column)).setup().get();
            final RecyclerView list = (RecyclerView) subscriptions.findViewById(R.id.recycleview);
            until("the recommended accounts and the news", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View top = row(list, 0).findViewById(R.id.recommend_list);
                    // Waits for a grid of three accounts and for the list to count 12 items.
                    return top != null && ((RecyclerView) top).getAdapter().getItemCount() == 3 && list.getAdapter().getItemCount() == 12;
                }
            });
            ((RecyclerView) row(list, 0).findViewById(R.id.recommend_list)).getChildAt(0).findViewById(R.id.follow).performClick();
            // Scrolling to the last item moves row 0 away, so reading it again rebinds the grid;
            // the tick has to survive that rebind.
            row(list, list.getAdapter().getItemCount() - 1);
            RecyclerView grid = (RecyclerView) row(list, 0).findViewById(R.id.recommend_list);
            List<Boolean> ticks = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                ticks.add(((CheckBox) row(grid, i).findViewById(R.id.follow)).isChecked());
            }
            // Only the first account, the one ticked, stays checked.
            assertEquals(Arrays.asList(true, false, false), ticks);
        } finally {
            // Removes only the added copies from the end, leaving the seed as it was for the other
            // tests.
            while (news.size() > before) {
                news.remove(before);
            }
        }
    }

    @Test
    public void mySubscriptionsShowUnreadCountsUntilTheAccountIsOpened() {
        // 303 is followed besides 301 before login, so the cache and the list hold both.
        user.follows.add("303");
        signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        final RecyclerView list = subscriptions(host);
        until("my accounts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1 + 2 + 1; // the add row, two accounts, the footer
            }
        });
        assertEquals("市生态环境局", text(row(list, 1), R.id.subscription_member_name));
        // each has an article the user has not seen
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.message_num).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.message_num).getVisibility());

        // Opening 301 starts its home; building that activity records the visit that clears its
        // count.
        row(list, 1).performClick();
        Robolectric.buildActivity(NewsDataActivity.class, nextStarted()).setup();
        until("the visit", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.visits.containsKey("301");
            }
        });
        // Pausing and resuming the host makes the list ask again, and the new answer sees the
        // visit.
        host.pause().resume();
        until("the count to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, 1).findViewById(R.id.message_num).getVisibility() == View.GONE;
            }
        });
        // 303 was not opened, so its count stays visible.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.message_num).getVisibility());

        // Row 0 is the add row, whose button opens the category screen.
        row(list, 0).findViewById(R.id.add_subscription).performClick();
        assertEquals(SubscriptionSortActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aServerErrorShowsInMyListAndWithoutASessionFollowAsksToLogIn() {
        signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Without the dyh seed the list request fails and the footer shows the failure text; the
        // seed is put back in finally for the other tests.
        JsonElement dyh = BACKEND.server.state.seed.remove("dyh");
        try {
            untilFooter(subscriptions(host), "加载失败");
        } finally {
            BACKEND.server.state.seed.add("dyh", dyh);
        }

        // The backend forgets every session while the app still holds its own.
        BACKEND.server.state.sessions.clear();
        host.pause().resume();
        // After the reload without a session, the list shows its no-data footer and the follow
        // cache is emptied.
        untilFooter((RecyclerView) host.get().findViewById(R.id.subscription_list), "没有相关数据");
        assertTrue(cachedFollows().isEmpty());

        // 302 is not followed, so the click asks to follow it; with no session a NormalDialog
        // appears instead.
        NewsDataActivity home = Robolectric.buildActivity(NewsDataActivity.class, home("302", "/dyh/302/")).setup().get();
        home.findViewById(R.id.toobar_meun_text).performClick();
        until("the login prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof NormalDialog;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The backend's follow list is untouched.
        assertEquals(Arrays.asList("301"), user.follows);
    }

    /** Signs in on the login screen, which also caches the followed accounts. */
    private static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("hb123456");
        // Submits the phone number and password typed above.
        login.findViewById(R.id.login_btn).performClick();
        // The intent that login starts is taken and not used.
        nextStarted();
        until("the followed accounts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cache entry is written only when the login's follow request has returned, so
                // signIn returns after that.
                return app().readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST) != null;
            }
        });
    }

    /** An account's home as the lists open it. */
    private static Intent home(String classid, String classpath) {
        Column column = new Column();
        column.setClassname("订阅号");
        column.setClasspath(classpath);
        column.setClassid(classid);
        // Marked as having a subscription and given a SubscriptionBean with the same class id, as
        // an account list would pass it.
        column.setIshavesubscription(true);
        UserFollowListMode.SubscriptionBean account = new UserFollowListMode.SubscriptionBean();
        account.setClassid(classid);
        column.setSubscriptionBean(account);
        return new Intent(app(), NewsDataActivity.class).putExtra("data", column);
    }

    /** SubscriptionFragment (nothing in the app opens it) in a host activity. */
    private static RecyclerView subscriptions(ActivityController<FragmentActivity> host) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (RecyclerView) fragment.getView().findViewById(R.id.subscription_list);
    }

    @SuppressWarnings("unchecked")
    private static List<UserFollowListMode.SubscriptionBean> cachedFollows() {
        // Null until a login has cached the list.
        return (List<UserFollowListMode.SubscriptionBean>) app().readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
    }

    /** The row at a position, scrolled to as a user would. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays out the target; without this,
        // findViewHolderForAdapterPosition returns null for an off-screen position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The recommend strip in a news list. */
    private static RecyclerView strip(RecyclerView list) {
        // Scrolls to each position in turn, since only the row holding the strip has
        // recommend_num; returns null when no row has it yet.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView strip = (RecyclerView) row(list, i).findViewById(R.id.recommend_num);
            if (strip != null) {
                return strip;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void untilText(final TextView view, final String text) {
        until("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private static void untilFooter(final RecyclerView list, final String text) {
        until("the footer \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The footer is the last adapter item, and each poll scrolls to it again because
                // new items may push it off screen.
                return text.equals(text(row(list, list.getAdapter().getItemCount() - 1), R.id.loadstring));
            }
        });
    }
}
