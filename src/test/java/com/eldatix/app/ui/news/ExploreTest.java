package com.eldatix.app.ui.news;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.until;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    static void dump(View v, String indent) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.getVisibility() == View.VISIBLE)
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    static void idle() { for (int i = 0; i < 30; i++) until("x", new Callable<Boolean>() { int n; public Boolean call() { return n++ > 3; } }); }

    @Test
    public void columnList() {
        AppRun.grantPermissions();
        com.google.gson.JsonArray news = BACKEND.server.state.seed.getAsJsonArray("news");
        for (int i = 0; i < 12; i++) {
            com.google.gson.JsonObject a = news.get(3).getAsJsonObject().deepCopy();
            a.addProperty("id", "90" + i); a.addProperty("title", "旧闻" + i); a.addProperty("newstime", "2026-11-" + (10 + i) + " 08:00:00");
            news.add(a);
        }
        Column c = new Column(); c.setClassid("3"); c.setClassname("环保"); c.setClasspath("/news/huanbao/");
        android.content.Intent it = new android.content.Intent(app(), NewsDataActivity.class).putExtra("data", c);
        final NewsDataActivity a = Robolectric.buildActivity(NewsDataActivity.class, it).setup().get();
        idle();
        dump(a.getWindow().getDecorView(), "");
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleview);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        try { java.lang.reflect.Field f = NewsDataFragment.class.getDeclaredField("index"); f.setAccessible(true); for (String n : new String[]{"isScrollToBottom","isloading","isHaveData"}) { java.lang.reflect.Field g = com.eldatix.app.widget.CommonListView.class.getDeclaredField(n); g.setAccessible(true); System.out.println(n + " " + g.get(rv)); }
System.out.println("INDEX " + f.get(a.getSupportFragmentManager().getFragments().get(0))); } catch (Exception e) { throw new RuntimeException(e); }
        System.out.println("FIRST " + ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " state " + rv.getScrollState());
        System.out.println("COUNT " + rv.getAdapter().getItemCount() + " " + ((com.eldatix.app.adapter.NewspAdapter) rv.getAdapter()).getNewsList().get(rv.getAdapter().getItemCount() - 3).getTitle());
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        try { java.lang.reflect.Field f = NewsDataFragment.class.getDeclaredField("index"); f.setAccessible(true); for (String n : new String[]{"isScrollToBottom","isloading","isHaveData"}) { java.lang.reflect.Field g = com.eldatix.app.widget.CommonListView.class.getDeclaredField(n); g.setAccessible(true); System.out.println(n + " " + g.get(rv)); }
System.out.println("INDEX " + f.get(a.getSupportFragmentManager().getFragments().get(0))); } catch (Exception e) { throw new RuntimeException(e); }
        System.out.println("FIRST " + ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " state " + rv.getScrollState());
        System.out.println("COUNT " + rv.getAdapter().getItemCount() + " " + ((com.eldatix.app.adapter.NewspAdapter) rv.getAdapter()).getNewsList().get(rv.getAdapter().getItemCount() - 3).getTitle());
    }

    @Test
    public void newsTab() {
        AppRun.grantPermissions();
        AppRun.storeUser("1", "13800000001");
        CommonUtils.loadColumn(app(), null);
        until("columns", new Callable<Boolean>() { public Boolean call() { return app().readObject(AppConfig.USER_COLUMN) != null; } });
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) until("x", new Callable<Boolean>() { int n; public Boolean call() { return n++ > 3; } });
        dump(main.getWindow().getDecorView(), "");
    }
}
