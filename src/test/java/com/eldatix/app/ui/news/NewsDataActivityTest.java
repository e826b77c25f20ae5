/*
 * Runs the column list screen and the topic screen against the shared test backend's seed data.
 * Tests append rows to the seed's news array and open a screen with open(), which waits for the
 * list adapter to fill. They then read rows through texts(), tap them and check the intent started
 * next. Added rows are removed in finally blocks, because the seed lives in the class-rule server
 * that every test here shares. Failed loads use class ids and topic paths the server lacks,
 * together with lists saved under "column_cache" plus the class id.
 */
package com.eldatix.app.ui.news;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.News;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.visual.VisualDataActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import java.io.Serializable;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A column's list (NewsDataActivity): banner, child columns, rows, load more, the cache, read rows, topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NewsDataActivityTest {

    /**
     * The h1000dp qualifier on the class gives a tall screen, so more rows are laid out and can be
     * reached through getChildAt.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Before
    public void grant() {
        // Grants the app's runtime permissions before each test starts a screen.
        AppRun.grantPermissions();
    }

    @Test
    public void aColumnShowsItsBannerChildColumnsAndNewsAndLoadsMore() {
        // Appends twelve copies of seed row 3 with ids "900" to "9011" and titles 旧闻0 to 旧闻11;
        // newstime grows with i, so 旧闻0 is the oldest and is expected last.
        JsonArray news = BACKEND.server.state.seed.getAsJsonArray("news");
        int before = news.size();
        for (int i = 0; i < 12; i++) {
            // deepCopy leaves the seed row itself unchanged.
            JsonObject old = news.get(3).getAsJsonObject().deepCopy();
            old.addProperty("id", "90" + i);
            old.addProperty("title", "旧闻" + i);
            old.addProperty("newstime", "2026-11-" + (10 + i) + " 08:00:00");
            news.add(old);
        }
        try {
            NewsDataActivity activity = open(seedColumn(2));
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
            // The banner title, the second child column's name and the second row's title all come
            // from the seed data for column 2.
            assertEquals("新能源公交线路再添十条", text(activity, R.id.bannerTitle));
            GridView children = (GridView) activity.findViewById(R.id.child_cloumn);
            assertEquals("专题", ((TextView) children.getChildAt(1).findViewById(R.id.column_name)).getText());
            assertEquals("社区旧衣回收点增至三百个", texts(list, R.id.titlestring).get(1));
            // The first page is cached as ten News under column_cache3, the key this seeded column
            // is cached under.
            assertEquals(10, ((List<?>) app().readObject("column_cache3")).size());

            // Scrolling to the last item asks for the next page; the wait ends once the adapter
            // reaches 17 items.
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            until("page 2", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 17;
                }
            });
            // Scrolling to item 16, the last of those 17, brings the footer into view.
            list.smoothScrollToPosition(16);
            until("the end", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both the oldest copy and the footer's all-loaded text must show, meaning the
                    // second page was also the last.
                    return texts(list, R.id.titlestring).contains("旧闻0")
                            && texts(list, R.id.loadstring).contains("已加载所有数据");
                }
            });
        } finally {
            // Removes every entry past the original size, restoring the shared seed even when an
            // assertion failed.
            while (news.size() > before) {
                news.remove(before);
            }
        }
    }

    @Test
    public void aTapOpensTheItemWhichShowsReadTheNextTime() {
        NewsDataActivity activity = open(seedColumn(3));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        // The first row of column 3 is seed article 122; tapping it must start NewsDetailActivity
        // with that News as "data".
        View row = list.getChildAt(0);
        assertEquals("排污许可证管理办法解读", ((TextView) row.findViewById(R.id.titlestring)).getText());
        row.performClick();
        Intent article = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("122", ((News) article.getSerializableExtra("data")).getId());

        // A reopened column marks the tapped row as read: its title uses common_b1b1b1 while the
        // next row's title does not.
        list = (RecyclerView) open(seedColumn(3)).findViewById(R.id.recycleview);
        int grey = app().getResources().getColor(R.color.common_b1b1b1);
        assertEquals(grey, ((TextView) list.getChildAt(0).findViewById(R.id.titlestring)).getCurrentTextColor());
        assertTrue(grey != ((TextView) list.getChildAt(1).findViewById(R.id.titlestring)).getCurrentTextColor());
    }

    @Test
    public void rowsOpenGalleriesVideosAndWebPagesByTheirType() {
        JsonArray news = BACKEND.server.state.seed.getAsJsonArray("news");
        // Each entry gives titletype, isurl and video for a copy of seed row 7 with ids 700, 701
        // and 702.
        String[][] rows = {{"图集", "1", "0"}, {"无", "1", "2"}, {"消息", "0", "0"}}; // titletype, isurl, video
        for (int i = 0; i < rows.length; i++) {
            JsonObject article = news.get(7).getAsJsonObject().deepCopy();
            article.addProperty("id", "70" + i);
            // newstime counts down as i grows, so the loop below expects the copies as rows 0, 1
            // and 2 in that order.
            article.addProperty("newstime", "2026-12-1" + (3 - i) + " 09:00:00");
            article.addProperty("titletype", rows[i][0]);
            article.addProperty("isurl", rows[i][1]);
            article.addProperty("video", rows[i][2]);
            news.add(article);
        }
        try {
            RecyclerView list = (RecyclerView) open(seedColumn(3)).findViewById(R.id.recycleview);
            // Rows 0 and 1 must open PhotoActivity and row 2 BaseWebActivity, each with its own id
            // in the "data" extra.
            for (String[] opened : new String[][]{{"0", PhotoActivity.class.getName()}, {"1", PhotoActivity.class.getName()},
                    {"2", BaseWebActivity.class.getName()}}) {
                list.getChildAt(Integer.parseInt(opened[0])).performClick();
                Intent item = nextStarted();
                assertEquals(opened[1], item.getComponent().getClassName());
                assertEquals("70" + opened[0], ((BaseDataMode) item.getSerializableExtra("data")).getId());
            }
        } finally {
            for (int i = 0; i < rows.length; i++) {
                // The three copies were appended last, so removing from the end three times
                // restores the seed.
                news.remove(news.size() - 1);
            }
        }
    }

    @Test
    public void pullingDownReloadsTheList() {
        NewsDataActivity activity = open(seedColumn(3));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        // Article 124 is added after the first load, so its title appearing proves the list was
        // fetched again.
        JsonObject article = BACKEND.server.state.article("5", "122").deepCopy();
        article.addProperty("id", "124");
        article.addProperty("title", "环评审批时限再压缩");
        article.addProperty("newstime", "2026-12-09 09:00:00");
        BACKEND.server.state.seed.getAsJsonArray("news").add(article);
        try {
            View pull = activity.findViewById(R.id.reflashlayout);
            long now = SystemClock.uptimeMillis();
            // A touch at x 200 pressed at y 100, moved down to 600 and released there: a 500-pixel
            // pull on reflashlayout.
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200},
                    {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 200, step[1], 0));
            }
            AppRun.untilAnimated("the reloaded list", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(list, R.id.titlestring).contains("环评审批时限再压缩");
                }
            });
        } finally {
            // remove(article) takes this exact copy back out of the seed.
            BACKEND.server.state.seed.getAsJsonArray("news").remove(article);
        }
    }

    @Test
    public void aColumnThatCannotBeLoadedShowsItsCachedList() {
        // Saves rows 121 and 122 of seed class 5 as the cache of class 98, which together with the
        // path /gone/ the server cannot load.
        List<News> cached = new ArrayList<>();
        for (String id : new String[]{"121", "122"}) {
            cached.add(new Gson().fromJson(BACKEND.server.state.article("5", id), News.class));
        }
        app().saveObject((Serializable) cached, "column_cache98");
        Column gone = new Column();
        gone.setClassid("98");
        gone.setClassname("停刊");
        gone.setClasspath("/gone/");
        final RecyclerView list = (RecyclerView) open(gone).findViewById(R.id.recycleview);
        // After the failure footer 没有相关数据 appears, the list must hold the cached rows in the order
        // they were saved.
        until("the failed load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.loadstring).contains("没有相关数据");
            }
        });
        assertEquals(Arrays.asList("生态环境保护条例修订草案公开征求意见", "排污许可证管理办法解读"), texts(list, R.id.titlestring));
    }

    @Test
    public void childColumnsOpenTheirPages() {
        NewsDataActivity activity = open(seedColumn(2));
        GridView children = (GridView) activity.findViewById(R.id.child_cloumn);
        // The first child opens the picture column in VisualDataActivity, and the second opens a
        // topic page whose titleurl is the topic's address.
        children.performItemClick(children.getChildAt(0), 0, 0);
        Intent gallery = nextStarted();
        assertEquals(VisualDataActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("/showpic/huanbao/", ((Column) gallery.getSerializableExtra("data")).getClasspath());
        children.performItemClick(children.getChildAt(1), 1, 1);
        Intent topic = nextStarted();
        assertEquals(ZhuanTiActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("http://www.newsapp.example/zhuanti/huanbao/",
                ((BaseDataMode) topic.getSerializableExtra("data")).getTitleurl());
    }

    @Test
    public void aTopicShowsItsGuideAndNewsAndShares() {
        // On the topics page, the title and the guide text are read joined, and the second row
        // opens another topic.
        BaseDataMode topics = new BaseDataMode();
        topics.setTitle("专题");
        topics.setTitleurl("http://www.newsapp.example/zhuanti/huanbao/");
        ZhuanTiActivity activity = open(ZhuanTiActivity.class, topics);
        assertEquals("专题导语：环保专题报道", text(activity, R.id.title) + text(activity, R.id.guide));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        list.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(ZhuanTiActivity.class.getName(), next.getComponent().getClassName());

        // The started intent's "data" opens that topic, whose rows are the two hehu articles.
        activity = open(ZhuanTiActivity.class, next.getSerializableExtra("data"));
        assertEquals("美丽河湖保护行动导语：全市河湖整治、巡河与水质公开的报道合集", text(activity, R.id.title) + text(activity, R.id.guide));
        list = (RecyclerView) activity.findViewById(R.id.recycleview);
        assertEquals(Arrays.asList("河长巡河：一条河的四季", "嘉陵江岸线整治完成"), texts(list, R.id.titlestring));
        // toobar_meun opens a popup board; its first share target records a ShareAction whose
        // title and target URL name this topic.
        activity.findViewById(R.id.toobar_meun).performClick();
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) board.findViewById(R.id.table_share)).getChildAt(0).performClick();
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals("专题：美丽河湖保护行动 http://www.newsapp.example/zhuanti/hehu/", shared.title + " " + shared.targetUrl);
    }

    @Test
    public void aTopicOpenedAsAColumnShowsItsGuide() {
        // A Column of type "zhuanti" with class id -1 makes NewsDataActivity show the topic's name
        // in the toolbar and its guide above the same rows the topic page shows.
        Column topic = new Column();
        topic.setClassid("-1");
        topic.setClasspath("/zhuanti/hehu/");
        topic.setClassname("美丽河湖保护行动");
        topic.setType("zhuanti");
        NewsDataActivity activity = open(topic);
        assertEquals("美丽河湖保护行动", text(activity, R.id.toobar_title));
        assertEquals("全市河湖整治、巡河与水质公开的报道合集", text(activity, R.id.guide));
        assertEquals(Arrays.asList("河长巡河：一条河的四季", "嘉陵江岸线整治完成"),
                texts(activity.findViewById(R.id.recycleview), R.id.titlestring));
    }

    @Test
    public void rowsWithoutATitleTypeAreShown() {
        JsonArray news = BACKEND.server.state.seed.getAsJsonArray("news");
        // Each entry gives showtype, smalltitlepic and title for a copy of row 7 with ids 710 and
        // 711; titletype is removed, so the rows have none.
        String[][] rows = {{"0", "/d/news/152s.jpg", "有图无标签"}, {"2", "", "大图无标签"}}; // showtype, smalltitlepic, title
        for (int i = 0; i < rows.length; i++) {
            JsonObject article = news.get(7).getAsJsonObject().deepCopy();
            article.addProperty("id", "71" + i);
            article.addProperty("newstime", "2026-12-1" + (3 - i) + " 09:00:00");
            article.addProperty("showtype", rows[i][0]);
            article.addProperty("smalltitlepic", rows[i][1]);
            article.addProperty("title", rows[i][2]);
            article.remove("titletype");
            news.add(article);
        }
        try {
            RecyclerView list = (RecyclerView) open(seedColumn(3)).findViewById(R.id.recycleview);
            // The two copies carry the newest newstime, so their titles must come first.
            assertEquals(Arrays.asList("有图无标签", "大图无标签"), texts(list, R.id.titlestring).subList(0, 2));
        } finally {
            // The two copies are the last seed entries, so two removals from the end restore the
            // seed.
            news.remove(news.size() - 1);
            news.remove(news.size() - 1);
        }
    }

    @Test
    public void aTopicColumnThatCannotBeLoadedShowsItsGuideOverAllItsCachedNews() {
        // Saves seed class 33 rows 152 and 153 as the cache of class 97, a topic path the server
        // lacks; after the failure the guide must stand over both cached rows.
        List<News> cached = new ArrayList<>();
        for (String id : new String[]{"152", "153"}) {
            cached.add(new Gson().fromJson(BACKEND.server.state.article("33", id), News.class));
        }
        app().saveObject((Serializable) cached, "column_cache97");
        Column topic = new Column();
        topic.setClassid("97");
        topic.setClasspath("/zhuanti/gone/");
        topic.setClassname("停更专题");
        topic.setType("zhuanti");
        final RecyclerView list = (RecyclerView) open(topic).findViewById(R.id.recycleview);
        until("the failed load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.loadstring).contains("没有相关数据");
            }
        });
        assertEquals(Arrays.asList("嘉陵江岸线整治完成", "河长巡河：一条河的四季"), texts(list, R.id.titlestring));
    }

    @Test
    public void aScreenOpenedWithoutItsColumnStaysUp() {
        // Built without the "data" extra; a lone ACTION_UP at (200, 800) must not finish the
        // screen.
        NewsDataActivity activity = Robolectric.buildActivity(NewsDataActivity.class).setup().get();
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 800, 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bigVideoRowsOpenFromTheirPlayArea() {
        JsonArray news = BACKEND.server.state.seed.getAsJsonArray("news");
        // 154 copies topic article 152 without its titletype and 155 copies column article 122;
        // both become big video rows with showtype 2 and video 1, sharing one newstime.
        JsonObject inTopic = BACKEND.server.state.article("33", "152").deepCopy();
        inTopic.addProperty("id", "154");
        inTopic.remove("titletype");
        JsonObject inColumn = BACKEND.server.state.article("5", "122").deepCopy();
        inColumn.addProperty("id", "155");
        for (JsonObject video : new JsonObject[]{inTopic, inColumn}) {
            video.addProperty("newstime", "2026-12-07 10:00:00");
            video.addProperty("showtype", "2");
            video.addProperty("video", "1");
            news.add(video);
        }
        try {
            BaseDataMode topic = new BaseDataMode();
            topic.setTitleurl("http://www.newsapp.example/zhuanti/hehu/");
            // In the hehu topic list the new video row is child 1, and in column 3 it is child 0;
            // a tap on each play area must start a screen carrying that row's id.
            tapPlayArea(((RecyclerView) open(ZhuanTiActivity.class, topic).findViewById(R.id.recycleview)).getChildAt(1));
            assertEquals("154", ((BaseDataMode) nextStarted().getSerializableExtra("data")).getId());
            tapPlayArea(((RecyclerView) open(seedColumn(3)).findViewById(R.id.recycleview)).getChildAt(0));
            assertEquals("155", ((BaseDataMode) nextStarted().getSerializableExtra("data")).getId());
        } finally {
            // Removing by object takes out the two copies added above.
            news.remove(inTopic);
            news.remove(inColumn);
        }
    }

    @Test
    public void aTopicThatCannotBeLoadedSaysSo() {
        BaseDataMode topic = new BaseDataMode();
        topic.setTitleurl("http://www.newsapp.example/zhuanti/gone/");
        // Built directly rather than through open(), which waits for more than two items; here the
        // wait is for the 加载失败 footer instead.
        final ZhuanTiActivity activity = Robolectric.buildActivity(ZhuanTiActivity.class,
                new Intent(app(), ZhuanTiActivity.class).putExtra("data", topic)).setup().get();
        until("the load error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.findViewById(R.id.recycleview), R.id.loadstring).contains("加载失败");
            }
        });
    }

    /** A tap in the middle of the row's play area, as a finger gives it to the row. */
    private static void tapPlayArea(View row) {
        // The play area must be visible for the tap to reach it.
        View play = row.findViewById(R.id.playlayout);
        assertEquals(View.VISIBLE, play.getVisibility());
        int[] at = new int[2];
        play.getLocationInWindow(at);
        int[] rowAt = new int[2];
        // Event coordinates are relative to the row: the play area's window position minus the
        // row's, plus half its size; play at (40, 300), row at (0, 260) and a 200 by 100 area give
        // (140, 90).
        row.getLocationInWindow(rowAt);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one time and position, a tap with no movement, dispatched through the
        // row so its own touch handling decides.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] - rowAt[0] + play.getWidth() / 2,
                    at[1] - rowAt[1] + play.getHeight() / 2, 0));
        }
    }

    /**
     * Opens the column screen with the Column as "data" and waits for its list.
     */
    static NewsDataActivity open(Column column) {
        return open(NewsDataActivity.class, column);
    }

    /** Starts the screen with its "data" extra and waits for its list. */
    static <T extends Activity> T open(Class<T> screen, Serializable data) {
        final T activity = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("data", data)).setup().get();
        until("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the adapter holds more than two items.
                return ((RecyclerView) activity.findViewById(R.id.recycleview)).getAdapter().getItemCount() > 2;
            }
        });
        return activity;
    }

    /** A column of the site's newsclasslist, as the start-up fetch stores it. */
    static Column seedColumn(int index) {
        // index selects an entry of newsclasslist in the seed's columns object, and Gson maps it
        // to a Column.
        return new Gson().fromJson(BACKEND.server.state.seed.getAsJsonObject("columns").getAsJsonArray("newsclasslist")
                .get(index), Column.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views with this id, in order. */
    public static List<String> texts(View view, int id) {
        // Walks the tree depth-first, taking a view before its children, so results follow layout
        // order; only shown TextViews with the id count.
        List<String> texts = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // For a view that is not a ViewGroup the loop condition fails at once, ending the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return texts;
    }
}
