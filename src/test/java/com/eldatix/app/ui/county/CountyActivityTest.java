/*
 * Drives the county index against the shared test backend in two hosts: the standalone activity,
 * and the fragment inside a plain FragmentActivity. Both tests read the rendered list back as one
 * string through groups, so they compare the same text. The first test also checks the cached
 * county list. It then follows a tap on a county into the column page it starts and waits for that
 * county's news.
 */
package com.eldatix.app.ui.county;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static com.eldatix.app.ui.news.NewsDataActivityTest.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.mode.AllCountryMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.ui.news.CountryFragment;
import com.eldatix.app.ui.news.NewsDataActivity;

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

/** The county index (CountyActivity, CountryFragment): counties by initial; a tap opens the county's column. */
@RunWith(RobolectricTestRunner.class)
public class CountyActivityTest {

    /**
     * One backend is shared by every test in the class, so both tests see the same seeded
     * counties.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Before
    public void grant() {
        AppRun.grantPermissions();
    }

    @Test
    public void countiesAreGroupedByInitialAndATapOpensTheCounty() {
        CountyActivity county = Robolectric.buildActivity(CountyActivity.class).setup().get();
        RecyclerView list = (RecyclerView) county.findViewById(R.id.list);
        // The string pins both the grouping and the order within a group: J holds one county, and
        // Y holds two in the shown order.
        assertEquals("J: 江北区 | Y: 渝中区 渝北区", groups(list));
        // The cache holds two entries while three counties are shown.
        assertEquals(2, ((List<?>) app().readObject("appconfig_country_list")).size());

        // Child 1 is the Y group, and its container's first child is the first Y county, which the
        // column below proves to be yuzhong.
        ViewGroup y = (ViewGroup) list.getChildAt(1).findViewById(R.id.container);
        y.getChildAt(0).performClick();
        // Robolectric does not launch a started activity, so the intent is taken here and built by
        // hand below.
        Intent column = nextStarted();
        assertEquals(NewsDataActivity.class.getName(), column.getComponent().getClassName());
        Column yuzhong = (Column) column.getSerializableExtra("data");
        // Class id and path are joined with a space so that one assertion checks both.
        assertEquals("21 /county/yuzhong/", yuzhong.getClassid() + " " + yuzhong.getClasspath());

        // The same intent builds the real column page, so the county's column loads as the app
        // would load it.
        final NewsDataActivity page = Robolectric.buildActivity(NewsDataActivity.class, column).setup().get();
        until("the county's news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(page.findViewById(R.id.recycleview), R.id.titlestring).contains("渝中区开展河道清漂行动");
            }
        });
        // Exactly one row carries a subscription name, and it is the county.
        assertEquals(Arrays.asList("渝中区"), texts(page.findViewById(R.id.recycleview), R.id.subcription_name));
    }

    @Test
    public void theFragmentShowsTheSameIndex() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountryFragment fragment = new CountryFragment();
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("J: 江北区 | Y: 渝中区 渝北区", groups((RecyclerView) fragment.getView().findViewById(R.id.list)));
    }

    /** "letter: county county | letter: ..." as the list shows them, once the index has come. */
    private static String groups(final RecyclerView list) {
        // Only waits for the first child to appear; the children are read straight after.
        until("the counties", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        List<String> groups = new ArrayList<>();
        // Walks attached child views, not adapter positions, so only the groups laid out at this
        // point are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View group = list.getChildAt(i);
            StringBuilder text = new StringBuilder(((TextView) group.findViewById(R.id.firstchar)).getText() + ":");
            ViewGroup counties = (ViewGroup) group.findViewById(R.id.container);
            for (int j = 0; j < counties.getChildCount(); j++) {
                text.append(" ").append(((TextView) counties.getChildAt(j)).getText());
            }
            groups.add(text.toString());
        }
        // Groups J with 江北区 and Y with 渝中区, 渝北区 give "J: 江北区 | Y: 渝中区 渝北区".
        return String.join(" | ", groups);
    }
}
