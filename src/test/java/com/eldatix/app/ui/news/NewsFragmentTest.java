/*
 * Robolectric tests that drive the news tabs of MainActivity against one shared fake backend and
 * check what the pages show and which screens they start. Before each test, the user is logged in
 * and both column lists are loaded and stored. The `select` helper finds the tab views by walking
 * the view tree, taps one and returns the page the news fragment then shows. Tests that change the
 * backend's seed data put it back in a finally block, because the class rule keeps one backend for
 * every test in the class. Waits poll with `until` or `untilAnimated` rather than assuming a load
 * has finished.
 */
package com.eldatix.app.ui.news;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static com.eldatix.app.ui.news.NewsDataActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.helper.location.LocationHelper;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.Location;
import com.eldatix.app.ui.ChannelManangeActivity;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.my.UsercenterActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.ReflashLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.functions.Action1;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The news tabs (NewsFragment): columns as tabs, the county column, important news, web columns, column management. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NewsFragmentTest {

    /**
     * A class rule is created once for the whole class, so seed edits made by one test are still
     * there in the next unless that test undoes them.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Before
    public void start() {
        // Permissions are granted and a session is opened first, so the column loads below run as
        // this logged-in user.
        AppRun.grantPermissions();
        AppRun.logIn("13800000001", "hb123456");
        CommonUtils.loadColumn(app(), null);
        CommonUtils.loadColumn1(app());
        // Waits until both stored column lists are non-null, so every test builds MainActivity
        // only after they exist.
        until("the columns", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().readObject(AppConfig.USER_COLUMN) != null && app().readObject(AppConfig.COLUMN_ZAI_XIAN_CHA) != null;
            }
        });
    }

    @Test
    public void importantNewsShowsBannerAirQualityHeadlinesAndABlockPerColumn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View page = select(main, "ZXFrangment", 0).getView();
        until("the important news and the air quality", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two block headers plus an air-quality label of 良 mark the point where both the
                // news request and the weather request have been answered.
                return texts(page, R.id.item_title).size() == 2 && texts(page, R.id.tv_pollution).contains("良");
            }
        });
        // The indicator reads 1/2, so the banner holds two slides and the first is showing.
        assertEquals("新能源公交线路再添十条 1/2", texts(page, R.id.bannerTitle).get(0) + " " + texts(page, R.id.numIndicator).get(0));
        assertEquals("12.5℃ 68", texts(page, R.id.tv_temperature).get(0) + " " + texts(page, R.id.tv_degree_pollution).get(0));
        assertEquals(Arrays.asList("环保", "政策"), texts(page, R.id.item_title));
        // Headlines come from all blocks in the order they are laid out, so the 环保 block's items
        // precede the 政策 block's.
        assertEquals(Arrays.asList("垃圾分类新规下月起施行", "长江干流水质连续五年保持Ⅱ类", "全市空气质量优良天数创新高",
                "新能源公交线路再添十条", "社区旧衣回收点增至三百个", "湿地公园迎来越冬候鸟",
                "排污许可证管理办法解读", "生态环境保护条例修订草案公开征求意见"), texts(page, R.id.titlestring));

        ((ViewGroup) page.findViewById(R.id.bannerViewPager)).getChildAt(0).performClick();
        // The first banner slide opens the detail screen, with the article whose id is 113 passed
        // as data.
        Intent article = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("113", ((BaseDataMode) article.getSerializableExtra("data")).getId());
        // The first "more" link belongs to the first block, 环保, so the column screen receives that
        // column's path.
        page.findViewById(R.id.item_more).performClick();
        Intent more = nextStarted();
        assertEquals(NewsDataActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("/news/huanbao/", ((Column) more.getSerializableExtra("data")).getClasspath());
    }

    @Test
    public void importantNewsThatCannotBeRefreshedSaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View page = select(main, "ZXFrangment", 0).getView();
        until("the important news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page, R.id.item_title).size() == 2;
            }
        });
        final ReflashLayout refresh = (ReflashLayout) page.findViewById(R.id.reflashlayout);
        // Removing the news array makes the refresh request fail. `remove` hands back the old
        // value so the finally block can restore it for later tests.
        JsonElement news = BACKEND.server.state.seed.remove("news");
        try {
            refresh.autoRefresh();
            AppRun.untilAnimated("the failed refresh", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Passes only once the spinner has stopped and the failure text is showing, so
                    // a refresh that is still running does not count.
                    return !refresh.isRefreshing() && texts(page, R.id.loadstring).contains("加载失败");
                }
            });
        } finally {
            BACKEND.server.state.seed.add("news", news);
        }
    }

    @Test
    public void tabsShowTheColumnsIconOrNameAndAWebColumnsBackGoesBackInItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the other main fragment. Idling the main looper runs the queued transaction
        // so its view exists before the tabs are collected.
        main.findViewById(R.id.zaixiancha).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final List<CommonPagerTitleView> tabs = tabs(main.getSupportFragmentManager().findFragmentByTag("ZXCFragment").getView(),
                new ArrayList<CommonPagerTitleView>());
        until("the columns' icons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first two columns show icons, which load asynchronously, while the third
                // shows its name as text.
                return ((ImageView) tabs.get(0).findViewById(R.id.indicator_image)).getDrawable() != null
                        && ((ImageView) tabs.get(1).findViewById(R.id.indicator_image)).getDrawable() != null;
            }
        });
        assertEquals(Arrays.asList("地图"), texts(tabs.get(2), R.id.indicator_title));
        // The third tab is a web column, and its fragment loads the column's page URL.
        WebviewFragment web = (WebviewFragment) select(main, "ZXCFragment", 2);
        ShadowWebView page = shadowOf(web.commonWebview);
        assertEquals("http://www.newsportal.example/check/map.html", page.getLastLoadedUrl());
        page.pushEntryToHistory(page.getLastLoadedUrl()); // the page, then a link followed in it, as WebView keeps them
        page.pushEntryToHistory("http://www.newsportal.example/check/map.html#water");

        // The first back press goes back once in the web page, and no exit toast appears.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The second press does not go back in the page again: the goBack count stays at 1 and
        // MainActivity shows its press-again-to-exit toast instead.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, page.getGoBackInvocations());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeaderOpensSearchUserCentreAndColumnManagementWhichPicksAndOrdersTheTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.user_center).performClick();
        assertEquals(UsercenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Column management is started for a result. The test builds that activity from the same
        // intent and later feeds its result back by hand.
        main.findViewById(R.id.add_cloumn).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ChannelManangeActivity manage = Robolectric.buildActivity(ChannelManangeActivity.class, request).setup().get();
        final GridView mine = (GridView) manage.findViewById(R.id.user_channel_grid);
        final GridView more = (GridView) manage.findViewById(R.id.other_channel_grid);
        mine.performItemClick(mine.getChildAt(1), 1, 1); // 区县 is kept (强制订阅)
        // Assuming the tabs are 要闻, 区县, 环保, 政策, 订阅, tapping position 2 moves 环保 into the other
        // grid. The wait below checks that this grid then holds one column.
        mine.performItemClick(mine.getChildAt(2), 2, 2);
        until("the other columns", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return more.getAdapter().getCount() == 1;
            }
        });
        // Tapping that one column adds it back at the end, giving 要闻, 区县, 政策, 订阅, 环保.
        more.performItemClick(more.getChildAt(0), 0, 0);
        manage.findViewById(R.id.channel_finish).performClick();
        // Delivers the management screen's result code and intent to MainActivity, as if the
        // screen had finished.
        shadowOf(main).receiveResult(request, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> stored = new ArrayList<>();
        for (Column column : (List<Column>) app().readObject(AppConfig.USER_COLUMN)) {
            stored.add(column.getClassname());
        }
        assertEquals(Arrays.asList("要闻", "区县", "政策", "订阅", "环保"), stored);
        final boolean[] fetched = {false};
        // A fresh column fetch runs here. The assert after it checks that the user's new order
        // survives the fetch, with 政策 still at index 2.
        CommonUtils.loadColumn(app(), new Action1<List<Column>>() { // as every start does
            @Override
            public void call(List<Column> columns) {
                fetched[0] = true;
            }
        });
        until("the start's column fetch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fetched[0];
            }
        });
        assertEquals("政策", ((List<Column>) app().readObject(AppConfig.USER_COLUMN)).get(2).getClassname());
        // The tab strip still has five tabs after reordering.
        assertEquals(5, tabs(main.findViewById(R.id.magic_indicator), new ArrayList<CommonPagerTitleView>()).size());
        final NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("ZXFrangment");
        // Tab 2 now shows the 政策 list and tab 4 the 环保 list. Each wait reads the current page
        // again, because selecting a tab changes `currentDataFragment`.
        for (final String[] tab : new String[][]{{"2", "排污许可证管理办法解读"}, {"4", "新能源公交线路再添十条"}}) {
            select(main, "ZXFrangment", Integer.parseInt(tab[0]));
            until(tab[1], new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View page = news.currentDataFragment.getView();
                    return page != null && texts(page, R.id.titlestring).contains(tab[1]);
                }
            });
        }
    }

    @Test
    public void theSubscriptionTabShowsTheFollowedAccountsWhichOpenTheirHomesAndMoreOpensAllAccounts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 is the subscription tab in the column order that `start` loads.
        final View page = select(main, "ZXFrangment", 4).getView();
        until("the followed accounts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page, R.id.recommend_text).contains("我订阅的订阅号") && texts(page, R.id.num_name).contains("市生态环境局");
            }
        });
        ((RecyclerView) page.findViewById(R.id.recommend_list)).getChildAt(0).performClick();
        Intent home = nextStarted();
        assertEquals(NewsDataActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("/dyh/301/", ((Column) home.getSerializableExtra("data")).getClasspath());
        page.findViewById(R.id.more).performClick();
        assertEquals(SubscriptionSortActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aShownColumnReloadsWhenItsListIsOlderThanThreeMinutes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View page = select(main, "ZXFrangment", 3).getView();
        until("the column", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page, R.id.titlestring).contains("排污许可证管理办法解读");
            }
        });
        // A copy of an existing article gets a new id, a new title and a later newstime, so it is
        // only visible after a reload.
        JsonObject article = BACKEND.server.state.article("5", "122").deepCopy();
        article.addProperty("id", "123");
        article.addProperty("title", "新修订的排放标准发布");
        article.addProperty("newstime", "2026-12-08 09:00:00");
        BACKEND.server.state.seed.getAsJsonArray("news").add(article);
        try {
            // Leaving the tab and coming back within three minutes does not start an auto refresh.
            select(main, "ZXFrangment", 2);
            select(main, "ZXFrangment", 3);
            ReflashLayout refresh = (ReflashLayout) page.findViewById(R.id.reflashlayout);
            assertFalse(refresh.isAutoRefresh() || refresh.isRefreshing());

            SharedPreferences config = main.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0);
            // Backdates the stored load time under the key ending in _5 by 181000 ms, which is 3
            // min 1 s and so just past the 180000 ms limit. The next return to the tab must then
            // auto-refresh.
            config.edit().putLong(AppConfig.SP_FILE_APPCONFIG + "_5", System.currentTimeMillis() - 181000).commit();
            select(main, "ZXFrangment", 2);
            select(main, "ZXFrangment", 3);
            assertTrue(refresh.isAutoRefresh());
            AppRun.untilAnimated("the reload", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(page, R.id.titlestring).contains("新修订的排放标准发布");
                }
            });
        } finally {
            // `JsonArray.remove(JsonElement)` removes the first equal element, which here is the
            // copy added above.
            BACKEND.server.state.seed.getAsJsonArray("news").remove(article);
        }
    }

    @Test
    public void theCountyColumnShowsTheUsersCountyAndOffersTheOthers() {
        Location location = new Location();
        // The location is stored in Hawk before MainActivity is built, so the county column reads
        // this area code when it first loads.
        location.setAreaCode("500105");
        Hawk.put(LocationHelper.SP_KEY_LOCATION, location);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View page = select(main, "ZXFrangment", 1).getView();
        until("the county's news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page, R.id.titlestring).contains("江北区新增两座污水处理站");
            }
        });
        // The county label shows the name that belongs to the stored area code.
        assertEquals("江北区", texts(page, R.id.tv_city).get(0));
        final ReflashLayout refresh = (ReflashLayout) page.findViewById(R.id.reflashlayout);
        AppRun.untilAnimated("the list at rest", new Callable<Boolean>() { // a pull started before then is ignored
            @Override
            public Boolean call() {
                return !refresh.isRefreshing() && refresh.getContentView().getTop() == 0;
            }
        });

        // Tapping the county label opens a dialog that lists the counties. Picking the first one,
        // 渝中区, reloads the list and changes the label.
        page.findViewById(R.id.layout_quxian).performClick();
        ListView counties = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("渝中区", counties.getAdapter().getItem(0));
        counties.performItemClick(counties.getChildAt(0), 0, 0);
        AppRun.untilAnimated("the other county's news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page, R.id.titlestring).contains("渝中区开展河道清漂行动") && texts(page, R.id.tv_city).contains("渝中区");
            }
        });
    }

    /** Selects the tab as a user does, and returns its page. */
    private static Fragment select(MainActivity main, String tag, int index) {
        // The news fragment is looked up by its tag, and its tabs are found again on each call, so
        // the tab count and order are current.
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        tabs(news.getView(), new ArrayList<CommonPagerTitleView>()).get(index).performClick();
        // Returns the page shown after the tap, not a page chosen by index.
        return news.currentDataFragment;
    }

    /**
     * Collects every CommonPagerTitleView depth-first into the given list, in child order, which
     * matches the order in which the tabs are laid out. The same list is returned so a call can
     * pass in a new one inline.
     */
    private static List<CommonPagerTitleView> tabs(View view, List<CommonPagerTitleView> tabs) {
        if (view instanceof CommonPagerTitleView) {
            tabs.add((CommonPagerTitleView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tabs(((ViewGroup) view).getChildAt(i), tabs);
        }
        return tabs;
    }
}
