/*
 * Exercises the services tab of the main screen against the class-rule backend. Before each test
 * the seeded enterprises are copied, permissions are granted, a user is stored, and the service
 * columns are loaded into the app's cache as at start-up; the setup then polls until that cache
 * entry exists. After each test the copy is put back, because the second test adds enterprises.
 * The first test checks the first column's rows and footer, the detail and search screens, and
 * switching to the second column. The second pages through a twelve-row list, fails one page load
 * with the server stopped, and loads that page after a restart.
 */
package com.eldatix.app.ui.service;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.eldatix.app.ui.news.SearchNewsActivity;
import com.eldatix.app.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The services tab: its columns from the start-up cache, each a paged list of enterprises. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    private MainServiceFragment tab;
    private JsonElement seeded;

    @Before
    public void startUp() {
        // This is a deep copy because addEnterprises changes the seeded array in place, and the
        // restore needs the untouched original.
        seeded = BACKEND.server.state.seed.get("enterprises").deepCopy();
        AppRun.grantPermissions();
        AppRun.storeUser("1", "13800000001");
        CommonUtils.loadColumn3(app()); // as StartActivity does
        until("the service columns", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().readObject(AppConfig.COLUMN_ZHAO_FU_WU) != null;
            }
        });
    }

    @After
    public void restoreTheEnterprises() {
        // add replaces the whole property, and it goes through the current BACKEND.server, so it
        // also works after the second test has restarted the server.
        BACKEND.server.state.seed.add("enterprises", seeded);
    }

    /** The main screen with the services tab chosen. */
    private void openTheServicesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.visual).performClick();
        // Idling lets the tab switch commit, so the fragment can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        tab = (MainServiceFragment) main.getSupportFragmentManager().findFragmentByTag("mainServiceFragment");
    }

    @Test
    public void eachColumnListsItsEnterprisesATapOpensTheDetailAndTheBarOpensSearch() {
        openTheServicesTab();
        RecyclerView first = list(0, 2);
        assertEquals("重庆绿源环保科技有限公司", text(first.getChildAt(0), R.id.item_name));
        assertEquals("江北区建新北路16号", text(first.getChildAt(1), R.id.item_address));
        assertEquals("已加载所有数据", text(first.getChildAt(2), R.id.loadstring));
        first.getChildAt(1).performClick();
        Intent detail = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped row's data object, so its title URL must be that
        // of the second enterprise.
        assertEquals("http://www.newsapp.example/qy/602.html", ((BaseDataMode) detail.getSerializableExtra("data")).getTitleurl());

        // The indicator image sits two levels below the first column's title; that title's parent
        // holds all the titles, and its child 1, the second column's title, is the one tapped.
        View title = (View) tab.getView().findViewById(R.id.indicator_image).getParent().getParent();
        ((ViewGroup) title.getParent()).getChildAt(1).performClick();
        assertEquals("重庆市环境检测中心", text(list(1, 1).getChildAt(0), R.id.item_name));

        tab.getView().findViewById(R.id.search_layout).performClick();
        assertEquals(SearchNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLongListLoadsItsNextPageAtTheBottomAgainAfterAFailure() throws Exception {
        addEnterprises();
        openTheServicesTab();
        final RecyclerView list = list(0, 10);
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // With ten rows showing, the footer at position 10 is blank rather than showing the
        // all-loaded text, since a further page may exist.
        assertEquals("", text(list.findViewHolderForAdapterPosition(10).itemView, R.id.loadstring));

        // Stopping the server makes the next page request fail; the finally block starts a new
        // server, so a backend still exists even if the wait times out.
        BACKEND.server.stop();
        try {
            // Going back to the top first means the smooth scroll reaches the bottom anew, which
            // is what asks for the next page.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.smoothScrollToPosition(10);
            until("the failure", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(10);
                    return footer != null && "加载失败".equals(text(footer.itemView, R.id.loadstring));
                }
            });
        } finally {
            BACKEND.server = BackendServer.start();
        }
        // The retry reads from the restarted server, so the ten copies are added to its seed
        // again.
        addEnterprises();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(10);
        // Twelve rows mean the retried page arrived; position 11, the last row, must hold the
        // tenth copy, and position 12 is the footer, now reporting that everything is loaded.
        list(0, 12);
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("环保企业9", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.item_name));
        assertEquals("已加载所有数据", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.loadstring));
    }

    private static void addEnterprises() {
        JsonArray enterprises = BACKEND.server.state.seed.getAsJsonArray("enterprises");
        for (int i = 0; i < 10; i++) {
            // Each copy keeps every field of the first seeded enterprise except its title, which
            // ends in a digit from 0 to 9.
            JsonObject enterprise = enterprises.get(0).getAsJsonObject().deepCopy();
            enterprise.addProperty("title", "环保企业" + i);
            enterprises.add(enterprise);
        }
    }

    /** The n-th column's list, once it shows this many enterprises (and its footer). */
    private RecyclerView list(int n, final int rows) {
        final Fragment column = tab.getChildFragmentManager().getFragments().get(n);
        until(rows + " enterprises", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) column.getView().findViewById(R.id.list);
                // rows + 1 counts the footer, and requiring a child view means the list has also
                // been laid out, so callers can read rows at once.
                return list.getAdapter().getItemCount() == rows + 1 && list.getChildCount() > 0;
            }
        });
        return (RecyclerView) column.getView().findViewById(R.id.list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
