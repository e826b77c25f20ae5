/*
 * Plays the launcher's part for the headline widget through Robolectric's AppWidgetManager shadow.
 * It creates a widget instance, pulls rows from the widget service's factory, inflates the first
 * row and clicks it inside the widget's ListView. The click must start SchemeActivity, which in
 * turn starts NewsDetailActivity for article id 103. The widget's refresh button must then send
 * DesktopWidget.ACTION_REFRESH as a broadcast.
 */
package com.eldatix.app.ui.widget;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.ui.SchemeActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;

import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The desktop widget: the headline list from the server, a row opening its article, the refresh button. */
@RunWith(RobolectricTestRunner.class)
public class DesktopWidgetTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theWidgetListsTheHeadlinesAndARowOpensItsArticle() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // a launcher shows each full update as it is
        // createWidget returns the new widget's id, which is used below to fetch its current view.
        int widget = widgets.createWidget(DesktopWidget.class, R.layout.desktop_widget);

        // the launcher asks the widget's service for its rows
        final RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetDateService.class)
                .onGetViewFactory(new Intent(app(), WidgetDateService.class));
        // The factory is driven in the order a launcher uses: onCreate, then onDataSetChanged,
        // before any getCount.
        rows.onCreate();
        rows.onDataSetChanged();
        until("the headlines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The three headlines come from the backend, and getCount is polled until they are
                // there.
                return rows.getCount() == 3;
            }
        });
        RemoteViews row = rows.getViewAt(0);
        ReflectionHelpers.callInstanceMethod(row, "addFlags", ClassParameter.from(int.class, 2)); // a collection's row
        FrameLayout host = new FrameLayout(app());
        // apply inflates the row into a real view under host, so its text can be read and it can
        // be clicked.
        host.addView(row.apply(app(), host));
        assertEquals("垃圾分类新规下月起施行", ((TextView) host.findViewById(R.id.titlestring)).getText().toString());

        // a tap on the row: the launcher fills the list's template (SchemeActivity) in with the row's link
        ListView list = (ListView) widgets.getViewFor(widget).findViewById(R.id.widget_list);
        // addViewInLayout is protected in ViewGroup, so reflection is used to place the row as the
        // list's child at index 0 without an adapter or a layout pass.
        ReflectionHelpers.callInstanceMethod(list, "addViewInLayout", ClassParameter.from(View.class, host),
                ClassParameter.from(int.class, 0), ClassParameter.from(ViewGroup.LayoutParams.class, new ListView.LayoutParams(-1, -2)));
        // Clicks the row at position 0, the child placed above.
        list.getOnItemClickListener().onItemClick(list, host, 0, 0);
        Intent link = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(SchemeActivity.class.getName(), link.getComponent().getClassName());
        // Setting SchemeActivity up makes it handle the link and start the article.
        Robolectric.buildActivity(SchemeActivity.class, link).setup();
        Intent article = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("103", ((BaseDataMode) article.getSerializableExtra("data")).getId());

        // showing the rows left the widget its refresh button, which refreshes
        assertTrue(widgets.getViewFor(widget).findViewById(R.id.widget_refresh).performClick());
        // The refresh action must be the first broadcast recorded.
        assertEquals(DesktopWidget.ACTION_REFRESH, shadowOf((Application) app()).getBroadcastIntents().get(0).getAction());
    }
}
