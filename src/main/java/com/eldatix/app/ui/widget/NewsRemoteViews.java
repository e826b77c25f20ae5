/*
 * A RemoteViews for the desktop_widget layout that can push itself to the widget host. The
 * constructor looks up the AppWidgetManager and the ids of every DesktopWidget instance. The
 * caller then uses the setter methods to wire up the logo and refresh clicks and the list adapter
 * before sending the views. loading and loadComplete switch between the progress view and the
 * refresh button and apply that change at once as a partial update. applyNewsView builds one list
 * row from a News object and attaches a fill-in click intent, which is merged with the template
 * set in bindListViewAdapter.
 */
package com.eldatix.app.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.eldatix.app.R;
import com.eldatix.app.mode.News;
import com.eldatix.app.ui.SchemeActivity;
import com.eldatix.app.utils.TimeUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NewsRemoteViews extends RemoteViews {

    private int[] mAppWidgetIds;
    private Context mContext;
    private AppWidgetManager mAppWidgetManager;
    private Bitmap mBitmap;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Boolean> flags = Collections.synchronizedMap(new HashMap<String, Boolean>());

    public NewsRemoteViews(Context context) {
        super(context.getPackageName(), R.layout.desktop_widget);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mAppWidgetManager = AppWidgetManager.getInstance(mContext);
        // The ids are read once, here; loading and loadComplete use this snapshot, while
        // notifyAppWidgetViewDataChanged asks for the ids again.
        mAppWidgetIds = getAppWidgetIds();
    }

    // 获取AppWidgetProvider
    private Class<? extends AppWidgetProvider> getAppWidgetProvider() {
        return DesktopWidget.class;
    }

    //获取Intent
    private Intent getProviderIntent() {
        return new Intent(mContext, getAppWidgetProvider());
    }

    /**
     * 获取小组件id
     */
    public int[] getAppWidgetIds() {
        ComponentName cpName = new ComponentName(mContext, getAppWidgetProvider());
        // Returns the ids of every placed instance of DesktopWidget, or an empty array if none is
        // on screen.
        return mAppWidgetManager.getAppWidgetIds(cpName);
    }

    /**
     * 加载
     */
    public void loading() {
        setViewVisibility(R.id.widget_loading, View.VISIBLE);
        setViewVisibility(R.id.widget_refresh, View.GONE);
        // A partial update merges only the queued actions into each widget's current layout, so
        // click intents and the adapter set earlier stay in place. Actions pile up on this object:
        // after loading and then loadComplete, the list holds four visibility actions, run in
        // order, leaving loading GONE and refresh VISIBLE.
        mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetIds, this);
    }

    /**
     * 刷新完成
     */
    public void loadComplete() {
        setViewVisibility(R.id.widget_loading, View.GONE);
        setViewVisibility(R.id.widget_refresh, View.VISIBLE);
        mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetIds, this);
    }

    /**
     * 跳转意图
     */
    public void setOnLogoClickPendingIntent() {
        //添加点击Logo跳转到应用的意图
        Intent jumpIntent = new Intent(mContext, SchemeActivity.class);
        jumpIntent.setAction(DesktopWidget.ACTION_JUMP_LOGO);
        // A tap on the logo opens SchemeActivity with the ACTION_JUMP_LOGO action.
        final PendingIntent jumpPi = PendingIntent.getActivity(mContext, 0, jumpIntent, 0);
        setOnClickPendingIntent(R.id.widget_logo, jumpPi);
    }

    /**
     * 刷新意图
     */
    public void setOnRefreshClickPendingIntent() {
        //添加刷新按钮的点击意图
        Intent intent_refresh = new Intent(mContext, DesktopWidget.class);
        intent_refresh.setAction(DesktopWidget.ACTION_REFRESH);
        // The broadcast is aimed at DesktopWidget, whose onReceive runs the refresh cycle.
        PendingIntent pi_refresh = PendingIntent.getBroadcast(mContext, 0, intent_refresh, 0);
        setOnClickPendingIntent(R.id.widget_refresh, pi_refresh);
    }

    /**
     * listview适配器
     */
    public void bindListViewAdapter() {
        //设置Listview的Remoteadatper
        Intent remoteViewsService = new Intent(mContext, WidgetDateService.class);
        // Storing the URI form as data makes intent comparison see the full adapter intent, not
        // only its component.
        remoteViewsService.setData(Uri.parse(remoteViewsService.toUri(Intent.URI_INTENT_SCHEME)));
        setRemoteAdapter(R.id.widget_list, remoteViewsService);

        //下面是添加item点击事件的意图模板
        Intent intent_item = new Intent(mContext, SchemeActivity.class);
        intent_item.setAction(DesktopWidget.ACTION_ITEM_CLICK);
        // As in DesktopWidget, the value under the widget-id key is the list's view resource id.
        intent_item.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, R.id.widget_list);
        final PendingIntent pi_item = PendingIntent.getActivity(mContext, 0, intent_item, 0);
        // Rows can't carry their own PendingIntents inside a collection, so each row supplies a
        // fill-in intent that is merged into this template.
        setPendingIntentTemplate(R.id.widget_list, pi_item);
    }

    /**
     * 通知小组件更新界面
     */
    public void notifyAppWidgetViewDataChanged() {
        int[] appWidgetIds = getAppWidgetIds();
        // Calls the list's RemoteViewsFactory onDataSetChanged for every current widget id, so the
        // rows are loaded again.
        mAppWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
    }

    /**
     * Returns null for a null News; otherwise returns a widget_item_default row with the text
     * parts shown and the type label, right side and video layout hidden.
     */
    public RemoteViews applyNewsView(final News news) {
        if (news == null) return null;
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_item_default);
        if (news != null) {
            // News Info
            views.setViewVisibility(R.id.titlestring, View.VISIBLE);
            views.setViewVisibility(R.id.bottom, View.VISIBLE);
            views.setViewVisibility(R.id.showstring, View.VISIBLE);
            views.setViewVisibility(R.id.time, View.VISIBLE);
            views.setViewVisibility(R.id.newstype, View.GONE);
            views.setViewVisibility(R.id.right, View.GONE);
            views.setViewVisibility(R.id.video_layout, View.GONE);
            // A null field skips its setter, so that view keeps the layout's default text.
            if (news.getTitle() != null) {
                views.setTextViewText(R.id.titlestring, news.getTitle());
            }
            if (news.getAsdfg() != null){
                views.setTextViewText(R.id.showstring, news.getAsdfg());
            }
             if (news.getNewstime() != null){
                // The raw news time is formatted for display by TimeUtils.
                views.setTextViewText(R.id.time, TimeUtils.convertDateToShownewStr(news.getNewstime()));
            }
            news.getSmalltitlepic();
            //添加点击跳转
            {
                Bundle bundle = new Bundle();
                // The whole News is turned into JSON and added as-is after the custom scheme, so
                // the data URI carries every field of the item.
                String json = new Gson().toJson(news, News.class);
                Intent click = new Intent(Intent.ACTION_VIEW
                        , Uri.parse("huanbaobaonews://" +  json.toString()));
                click.putExtras(bundle);
                // With PendingIntent flags of 0, the merge only fills fields the template leaves
                // empty, so this row's data URI is added while the template's ACTION_ITEM_CLICK
                // action is kept.
                views.setOnClickFillInIntent(R.id.news_container, click);
            }
        }
        return views;
    }


}
