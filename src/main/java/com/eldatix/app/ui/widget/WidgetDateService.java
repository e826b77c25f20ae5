/*
 * Feeds a home-screen collection widget with News items through a RemoteViewsService and its
 * WidgetFactory. The list mWidgetItems is shared by the service and the factory: onCreate seeds it
 * once from the application's "column_cache1" object, onDataSetChanged refreshes it from the
 * network through loadData, and onDestroy empties it. Each start command also schedules the
 * service to start again five minutes later through AlarmManager.
 */
package com.eldatix.app.ui.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.eldatix.app.Base.BaseApplication;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.NewsMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Subscriber;

/**
 * WidgetDateService 数据源
 */
public class WidgetDateService extends RemoteViewsService implements Runnable {
    /**
     * 1000 × 60 × 3 = 180000 ms, the re-post delay used by run().
     */
    private static final int UPDATE_DURATION = 1000 * 60 * 3;
    /**
     * 1000 × 60 × 5 = 300000 ms, the delay before the alarm restarts the service.
     */
    private static final int ALARM_DURATION = 1000 * 60 * 5;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<News> mWidgetItems = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 使用Alarm定时再次启动本服务
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent updateCacheIntent = new Intent(getBaseContext(), WidgetDateService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time, so
        // AlarmManager.set replaces any earlier pending alarm and does not stack a new one.
        PendingIntent mPendingIntent = PendingIntent.getService(getBaseContext(),
                0, updateCacheIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + ALARM_DURATION, mPendingIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * 获得一个RemoteViewFactory对象
     * 实现getViewAt(pos)方法
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetFactory(getApplicationContext());
    }

    @Override
    public void run() {
        // Only re-posts itself every 180000 ms on the main looper and does no other work.
        handler.postDelayed(this, UPDATE_DURATION);
    }

    // Factory
    public class WidgetFactory implements RemoteViewsFactory {
        private Context mContext;
        private boolean isInited = false;

        public WidgetFactory(Context mContext) {
            this.mContext = mContext;
        }


        @Override
        public void onCreate() {
            // The isInited guard means the cache is read only once per factory instance. A null
            // cache leaves the existing list as it was.
            if (!isInited) {
                List<News> cacheList = (List<News>) ((BaseApplication) getApplication()).readObject("column_cache1");
                if (cacheList != null) {
                    mWidgetItems = cacheList;
                }
                isInited = true;
            }
        }

        @Override
        public void onDataSetChanged() {
            // Blocks the calling thread for 2 seconds before each reload.
            SystemClock.sleep(2000);
            loadData();
        }

        @Override
        public void onDestroy() {
            mWidgetItems.clear();
        }

        @Override
        public int getCount() {
            return mWidgetItems.size();
        }

        @Override
        public RemoteViews getViewAt(int index) {
            NewsRemoteViews views = new NewsRemoteViews(mContext);
            views.loadComplete();
            // With an empty list this returns null, and getViewAt expects index to be within
            // getCount.
            if (mWidgetItems != null && mWidgetItems.size() > 0) {
                return views.applyNewsView(mWidgetItems.get(index));
            } else
                return null;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null tells the widget host to use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id and hasStableIds is false, so the host cannot
            // tell rows apart once the list is replaced.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }

    /**
     * 从网络加载需要显示的数据
     */
    private void loadData() {
        // The URL defaults to "headline/". One saved column is picked at random, and its path is
        // used only when it is non-null and its id is not "281".
        ArrayList<Column> user_column = (ArrayList<Column>) ((BaseApplication) getApplication()).readObject("user_column");
        String baseUrl = CommonUtils.getURL("headline/");
        if (user_column != null && !user_column.isEmpty()) {
            int i = new Random().nextInt(user_column.size());
            if (user_column.get(i) != null && !"281".equals(user_column.get(i).getClassid())) {
                baseUrl = CommonUtils.getURL(user_column.get(i).getClasspath());
            }
        }
        LogUtils.getInstace().showEorrLog("widget-baseurl--------->" + baseUrl);
        // Adds a trailing slash so that "index.json" is joined as a separate path segment.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        NetUtils.getInstance(getApplicationContext());
        NetUtils.loadNews(baseUrl, "index.json", new Subscriber<NewsMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.getInstace().showEorrLog("widegt数据" + e.toString());
            }

            @Override
            public void onNext(NewsMode mode) {
                LogUtils.getInstace().showEorrLog("widegt数据" + mode.toString());
                if (mode != null && mode.getNewslist() != null) {
                    // The list is cleared and refilled in place, so the factory's reference stays
                    // the same object. A null mode or a null news list leaves the old items as
                    // they were.
                    mWidgetItems.clear();
                    mWidgetItems.addAll(mode.getNewslist());
                }
            }
        });
    }
}
