/*
 * Runs the home-screen news widget. When the widget updates, it builds a NewsRemoteViews with the
 * refresh and logo click intents and the list adapter, then pushes it to every id it is given. A
 * tap on refresh comes back as an ACTION_REFRESH broadcast to onReceive. onReceive shows the
 * loading indicator, tells the list its data changed, waits three seconds and then brings the
 * refresh button back. The delete, enable and disable callbacks only log and hand off to the base
 * class.
 */
package com.eldatix.app.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import com.eldatix.app.R;
import com.eldatix.app.ui.SchemeActivity;
import com.eldatix.app.ui.StartActivity;
import com.eldatix.app.utils.LogUtils;

/**
 * 应用桌面小程序
 *
 */
public class DesktopWidget extends AppWidgetProvider {
    private static final String TAG = "demo_Widget_Tag";
    /**
     * 跳转
     */
    public static final String ACTION_ITEM_CLICK = "com.eldatix.app.widget.itemclick";
    /**
     * 刷新
     */
    public static final String ACTION_REFRESH = "com.eldatix.app.widget.refreshclick";
    /**
     * 自动刷新
     */
    public static final String ACTION_ITEM_AUTO = "com.eldatix.app.widget.refreshauto";
    /**
     * 启动APP
     */
    public static final String ACTION_JUMP_LOGO = "com.eldatix.app.widget.logoclick";

    private AppWidgetManager mAppWidgetManager;


    /**
     * 接收Broadcast消息
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.getInstace().showEorrLog("-----------------1-------------");
        String action = intent.getAction();
        // This broadcast is the one fired by the refresh button's PendingIntent, which
        // setOnRefreshClickPendingIntent points at this class; any other action skips this block.
        if (ACTION_REFRESH.equals(action)) {
            //该控制器用于动态控制远程view界面
            NewsRemoteViews views = new NewsRemoteViews(context);
            // A fresh NewsRemoteViews takes the ids of all placed widgets when it is built, so
            // loading, notifying and completing all reach every instance.
            views.loading();
            views.notifyAppWidgetViewDataChanged();
            // The loading indicator stays on screen for these 3000 ms before loadComplete swaps it
            // back for the refresh button.
            SystemClock.sleep(3000);
            views.loadComplete();
        }
        // The base receiver turns the standard widget broadcasts into onUpdate, onDeleted,
        // onEnabled and onDisabled, so it has to run for every action, ACTION_REFRESH included.
        super.onReceive(context, intent);
    }

    /**
     * 更新Widget时调用
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] widgetIds) {
        Log.d(TAG, "widgetdemo--------->onUpdate");
        NewsRemoteViews views = new NewsRemoteViews(context);
        views.setOnRefreshClickPendingIntent();
        views.setOnLogoClickPendingIntent();
        views.bindListViewAdapter();

        // A full update replaces each widget's whole layout, so the click intents and the adapter
        // have to be set on these views first.
        appWidgetManager.updateAppWidget(widgetIds, views);
        super.onUpdate(context, appWidgetManager, widgetIds);
    }

    /**
     * 获取当前RemoteViews，并设置监听
     */
    private RemoteViews getRemoteViews(Context context) {
        //远程创建一个RemoteViews,这样之后就可以用这个RemoteViews来部分更新程序的界面
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.desktop_widget);
        //添加点击Logo跳转到应用的意图
        Intent jumpIntent = new Intent(context, StartActivity.class);
        jumpIntent.setAction(ACTION_JUMP_LOGO);
        PendingIntent jumpPi = PendingIntent.getActivity(context, 0, jumpIntent, 0);
        rv.setOnClickPendingIntent(R.id.widget_logo, jumpPi);
        //添加刷新按钮的点击意图
        Intent intent_refresh = new Intent(context, DesktopWidget.class);
        intent_refresh.setAction(ACTION_REFRESH);
        PendingIntent pi_refresh = PendingIntent.getBroadcast(context, 0, intent_refresh, 0);
        rv.setOnClickPendingIntent(R.id.widget_refresh, pi_refresh);
        //设置Listview的Remoteadatper
        Intent intent_list = new Intent(context, WidgetDateService.class);
        // The intent's own URI form is stored as its data, so intent comparison, which ignores
        // extras but checks data, sees the whole content of the adapter intent.
        intent_list.setData(Uri.parse(intent_list.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.widget_list, intent_list);

        //下面是添加item点击事件的意图模板
        Intent intent_item = new Intent(context, SchemeActivity.class);
        intent_item.setAction(ACTION_ITEM_CLICK);
        // The extra stored under the widget-id key holds the list's view resource id.
        intent_item.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, R.id.widget_list);
        // This is a template: when a row is tapped, the fill-in intent from applyNewsView is
        // merged into it.
        final PendingIntent pi_item = PendingIntent.getActivity(context, 0, intent_item, 0);
        rv.setPendingIntentTemplate(R.id.widget_list, pi_item);
        return rv;
    }

    /**
     * 删除Widget是调用
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d(TAG, "demo--------->onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * 第一次创建Widget时调用 ,第二创建不调用
     */
    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "demo--------->onEnabled");
        super.onEnabled(context);
    }

    /**
     * 最后一个Widget被删除时调用
     */
    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "demo--------->onDisabled");
        super.onDisabled(context);
    }


}
