/*
 * Robolectric tests of the search screen against a shared fake backend: searching news page by
 * page, searching enterprises, empty results, recovery after a failed page load, and the stored
 * search history. The `search` helper builds a new SearchNewsActivity, sets the search type when
 * one is given, types the keyword and taps search. Tests that add to the seed arrays record the
 * old size and cut the arrays back in a finally block, because the class rule shares one backend
 * across tests. Results are polled with `until` and read back through the shared `texts` helper.
 */
package com.eldatix.app.ui.news;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static com.eldatix.app.ui.news.NewsDataActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.mode.BaseDataMode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Search (SearchNewsActivity): news by page, enterprises, an empty keyword, the history offered as completion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchNewsActivityTest {

    /**
     * One backend serves every test in the class, so each test restores the seed arrays it
     * extends.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Before
    public void grant() {
        AppRun.grantPermissions();
    }

    @Test
    public void newsAreFoundPageByPageAndTheKeywordIsOfferedNextTime() {
        // Nine copies of the ninth news item are added, with ids 801–809, titles containing 河道 and
        // newstimes on 1–9 November, so the search needs more than one page.
        JsonArray news = BACKEND.server.state.seed.getAsJsonArray("news");
        int before = news.size();
        for (int i = 1; i <= 9; i++) {
            JsonObject article = news.get(8).getAsJsonObject().deepCopy();
            article.addProperty("id", "80" + i);
            article.addProperty("title", "河道巡查第" + i + "期");
            article.addProperty("newstime", "2026-11-0" + i + " 08:00:00");
            news.add(article);
        }
        try {
            SearchNewsActivity search = search("河道", null);
            final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycleview);
            until("the first page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 11;
                }
            });
            // The copies appear newest first, so 第9期 precedes 第8期.
            assertEquals(Arrays.asList("渝中区开展河道清漂行动", "河道巡查第9期", "河道巡查第8期"),
                    texts(list, R.id.titlestring).subList(0, 3));
            // Scrolling to the last row brings the end of the list into view. The wait then
            // expects the oldest copy, 第1期, which proves that the next page was fetched.
            list.smoothScrollToPosition(10);
            until("the second page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 11 && texts(list, R.id.titlestring).contains("河道巡查第1期");
                }
            });
            list.getChildAt(0).performClick();
        } finally {
            // Cuts the array back to its size before the test, removing every added copy from the
            // end before any assertion can fail.
            while (news.size() > before) {
                news.remove(before);
            }
        }
        Intent article = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());

        // A new search screen offers 河道 as its first completion, so the keyword from the search
        // above was saved to the history.
        AutoCompleteTextView keyword = (AutoCompleteTextView) Robolectric.buildActivity(SearchNewsActivity.class).setup().get()
                .findViewById(R.id.search_text);
        assertEquals("河道", keyword.getAdapter().getItem(0));
    }

    @Test
    public void enterprisesAreFoundByName() {
        SearchNewsActivity search = search("重庆", "按企业");
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycleview);
        until("the enterprises", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list, R.id.item_name).size() == 3;
            }
        });
        // Enterprises are matched by name, and the second one has the address checked below.
        // Tapping it passes the enterprise's page URL as data.
        assertEquals(Arrays.asList("重庆绿源环保科技有限公司", "重庆清流水处理设备有限公司", "重庆市环境检测中心"),
                texts(list, R.id.item_name));
        assertEquals("江北区建新北路16号", texts(list, R.id.item_address).get(1));
        list.getChildAt(1).performClick();
        assertEquals("http://www.newsapp.example/qy/602.html",
                ((BaseDataMode) nextStarted().getSerializableExtra("data")).getTitleurl());
    }

    @Test
    public void anEmptyKeywordOrNoMatchFindsNothing() {
        // Covers three cases: an empty keyword in news, a keyword with no match in news, and the
        // same keyword searched by enterprise. Each must show the no-data text and no rows of
        // either kind.
        for (String[] keywordAndType : new String[][]{{"", null}, {"沙尘暴", null}, {"沙尘暴", "按企业"}}) {
            final RecyclerView list = (RecyclerView) search(keywordAndType[0], keywordAndType[1]).findViewById(R.id.recycleview);
            until("the answer", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(list, R.id.loadstring).contains("没有相关数据");
                }
            });
            assertEquals(0, texts(list, R.id.titlestring).size() + texts(list, R.id.item_name).size());
        }
    }

    @Test
    public void aPageThatFailedToLoadLoadsOnTheNextScroll() {
        // Each row gives the seed key, the keyword and the search type, with null meaning the
        // default news search.
        for (String[] kind : new String[][]{{"news", "河道", null}, {"enterprises", "重庆", "按企业"}}) {
            JsonArray items = BACKEND.server.state.seed.getAsJsonArray(kind[0]);
            int before = items.size();
            // Copies existing items from index 0 up until ten have been added. Each copy gets an
            // id of 85 plus its index and a title with the keyword.
            for (int i = 0; items.size() < before + 10; i++) {
                JsonObject item = items.get(i).getAsJsonObject().deepCopy();
                item.addProperty("id", "85" + i);
                item.addProperty("title", kind[1] + "第" + i + "条");
                items.add(item);
            }
            try {
                final RecyclerView list = (RecyclerView) search(kind[1], kind[2]).findViewById(R.id.recycleview);
                until("the first page", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return list.getAdapter().getItemCount() == 11;
                    }
                });
                // Removing the whole array makes the next page request fail, and the footer shows
                // 已加载所有数据.
                BACKEND.server.state.seed.remove(kind[0]);
                list.smoothScrollToPosition(10);
                until("the failed page", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return texts(list, R.id.loadstring).contains("已加载所有数据");
                    }
                });
                // Puts the array back, then scrolls to the top and down again. The second pass
                // must request the failed page again and grow the list past eleven rows.
                BACKEND.server.state.seed.add(kind[0], items);
                list.scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                list.smoothScrollToPosition(10);
                until("the second page", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return list.getAdapter().getItemCount() > 11;
                    }
                });
            } finally {
                // Adding the array again is harmless if it is already there, because
                // `JsonObject.add` replaces a member with the same name. Trimming to the old size
                // removes the copies.
                BACKEND.server.state.seed.add(kind[0], items);
                while (items.size() > before) {
                    items.remove(before);
                }
            }
        }
    }

    /** Types the keyword, picks the search type (null: the default, news) and taps 搜索. */
    private static SearchNewsActivity search(String keyword, String type) {
        SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
        if (type != null) {
            search.findViewById(R.id.search_type).performClick();
            ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Always picks the second entry of the type dialog, and the assert checks that its
            // label equals `type`.
            types.performItemClick(types.getChildAt(1), 1, 1);
            assertEquals(type, NewsDataActivityTest.text(search, R.id.search_type));
        }
        ((AutoCompleteTextView) search.findViewById(R.id.search_text)).setText(keyword);
        search.findViewById(R.id.search).performClick();
        return search;
    }
}
