/*
 * Handles broadcasts whose extras carry an int "action". For 10001 it reads a byte payload; in the
 * background it posts a system notification whose tap opens a screen chosen from the payload's
 * JSON, and in the foreground it forwards the payload text as a local broadcast to
 * DealPushBroadcastReceiver after reopening that receiver's single-delivery gate. doMessage builds
 * the notification's PendingIntent with routing close to DealPushBroadcastReceiver.doMessage,
 * adding a video branch and leaving out the gomain extra. The fields are refilled at the start of
 * each onReceive and read by the helper methods during that call.
 */
package com.eldatix.app.Base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.eldatix.app.R;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.eldatix.app.ui.news.ZhuanTiActivity;
import com.eldatix.app.ui.talk.TalkDetailActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRecevier extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive and used by notification and doMessage within the same
     * call.
     */
    private Context mContext;
    private Vibrator vibrator;
    /**
     * Used both as the channel id and as the channel's visible name on API 26 and above.
     */
    private  final String id = "my_push_channel_01";
    private  NotificationManager mNotificationManager;
    /**
     * Taken from the latest 10001 broadcast and used only in the log line written when a
     * notification is posted.
     */
    private  String messageid;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext=context;
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Assumes the intent has extras; a bundle without "action" reads as 0 and falls to the
        // default case.
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")){
            //透传消息
            case 10001:
                bundle.getString("taskid");
                messageid = bundle.getString("messageid");
                byte[] payload;
                // The background check decides between a system notification and the in-app dialog
                // reached through a local broadcast.
                if (SystemUtils.isAppIsInBackground(mContext)) {
                    //处于后台时 notifiction
                    notification(bundle);
                }else{
                    payload=bundle.getByteArray("payload");
                    if (null!=payload){
                        // String(byte[]) decodes the payload with the platform default charset.
                        String data = new String(payload);
                        LogUtils.getInstace().showEorrLog(" 透传数据---->data" + data);
                        Intent broadcastIntent = new Intent();
                        //自定义的Receive是新任务，如果要启动新的activity一定要添加此标志
                        broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only receivers registered with LocalBroadcastManager for this exact
                        // action string receive the message.
                        broadcastIntent.setAction("com.eldatix.app.Base.DealPushBroadcastReceiver");
                        broadcastIntent.setPackage(mContext.getPackageName());
                        broadcastIntent.putExtra("data", data);
                        // Reopened right before sending, so every foreground push can show its
                        // dialog even after an earlier one closed the gate.
                        DealPushBroadcastReceiver.get().setReceived(false);
                        // Delivered within this process; the receiver parses the "data" extra as
                        // JSON.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
                    }
                }
                break;
            //获取clientid
            case 10002:
                bundle.getString("clientid");
                break;
            default:
                break;
        }
    }

    /**
     * Titles the notification with the JSON "title"; any exception, including a missing title, is
     * swallowed and nothing is posted. The tap action comes from doMessage and may be null.
     */
    private  void notification(Bundle bundle) {
        Notification notification;
        byte[] payload;
        payload=bundle.getByteArray("payload");
        if (null!=payload){
            String data = new String(payload);
            LogUtils.getInstace().showEorrLog(" 透传数据---->data" + data);
            try {
                JSONObject jsonObject=new JSONObject(data);
                String title=jsonObject.getString("title");

                // On API 26 and above the channel must exist before notify; calling
                // createNotificationChannel again with the same id does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //Android 8.0 需新增一个 NotificationChannel 对象，如若不设置，Notification 在 Android 8.0 上不弹出
                    NotificationChannel channel = new NotificationChannel(id, "my_push_channel_01",
                            NotificationManager.IMPORTANCE_LOW);
                    mNotificationManager.createNotificationChannel(channel);//这个createNotificationChannel(c)方法，也是 api26 之后才出现的
                    notification = new Notification.Builder(mContext)
                            .setChannelId(id)//必需,否则8.0以上不显示消息
                            .setContentTitle("环保宝")
                            .setContentText(title)
                            .setContentIntent(doMessage(bundle))
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.ic_launcher))
                            .build();
                } else {
                    //Android 8.0 之前 8.0 之后被 Deprecated
                    notification = new NotificationCompat.Builder(mContext)
                            .setContentTitle("环保宝")
                            .setContentText(title)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(doMessage(bundle))
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            // ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                            .setOngoing(true)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.ic_launcher))
                            .build();
                }
                // With auto-cancel, tapping the notification also removes it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                LogUtils.getInstace().showEorrLog("透传messageid--->" + messageid);
                // The cast keeps the low 32 bits of the millisecond clock, so notifications posted
                // at different times get different ids and do not replace each other; for example
                // a clock value of 4294967396 (2^32 + 100) gives id 100.
                mNotificationManager.notify((int)System.currentTimeMillis(), notification);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Returns null when the payload is absent or not valid JSON, when a 对话 message has no
     * classpath, or when 图集 with isurl "1" has an empty titleurl; otherwise it returns a
     * PendingIntent for the chosen activity. Checks run in the same order as in
     * DealPushBroadcastReceiver, and the video branch is reached only when none of the earlier
     * titletype and classid checks match.
     */
    private  PendingIntent doMessage(Bundle bundle){
        byte[] payload;
        payload=bundle.getByteArray("payload");
        if (null!=payload){
            String data = new String(payload);
            //解析json
            try{
                LogUtils.getInstace().showEorrLog(" 透传数据---->" + data);
                final JSONObject jsonObject=new JSONObject(data);
                String newsId="";
                String titleurl="";
                String titletype="";
                String titlepic="";
                String title="";
                String type="";
                String classid = "";
                String showtype = "";
                String video = "";
                // optString gives "" for the absent keys, so only a missing title throws here;
                // title is read last, so the four values before it are already set.
                try {
                    newsId=jsonObject.optString("id");
                    titleurl=jsonObject.optString("titleurl");
                    titletype=jsonObject.optString("titletype");
                    titlepic=jsonObject.optString("titlepic");
                    title=jsonObject.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    type =  jsonObject.getString("isurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    showtype =  jsonObject.getString("showtype");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    video =  jsonObject.getString("video");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    classid =  jsonObject.getString("classid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseDataMode baseDate=new BaseDataMode();
                Intent intent=new Intent();
                //自定义的Receive是新任务，如果要启动新的activity一定要添加此标志
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // URL fields pass through CommonUtils.getURL here, while the video branch below
                // passes the raw titleurl.
                baseDate.setTitleurl(CommonUtils.getURL(titleurl));
                baseDate.setTitlepic(CommonUtils.getURL(titlepic));
                baseDate.setTitle(title);
                baseDate.setId(newsId);
                if (titletype.contains("对话")){
                    String classpath="";
                    try {
                        classpath =  jsonObject.getString("classpath");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.getInstace().showEorrLog("推送--->" + e.toString());
                        return null;
                    }
                    if ("".equals(classpath))return null;
                    TalkNews talkNews=new TalkNews();
                    talkNews.setClasspath(classpath);
                    intent.putExtra("data", talkNews);
                    intent.setClass(mContext, TalkDetailActivity.class);
                } else if (("图集").equals(titletype)&&(("1").equals(type))){
                    //图集跳转
                    if ("".equals(titleurl))return null;
                    intent.setClass(mContext, PhotoActivity.class);
                    Visual visual=new Visual();
                    visual.setTitleurl(CommonUtils.getURL(titleurl));
                    intent.putExtra("data",visual);
                }else if("专题".equals(titletype)){
                    //专题跳转
                    intent.setClass(mContext, ZhuanTiActivity.class);
                    intent.putExtra("data", baseDate);
                } else if("9".equals(classid)) {
                    //webView
                    intent.setClass(mContext,BaseWebActivity.class);
                    intent.putExtra("data", baseDate);
                }else if("消息".equals(titletype)){
                    intent.setClass(mContext,BaseWebActivity.class);
                    intent.putExtra("data", baseDate);
                    intent.putExtra("name", "我的消息");
                }else if ("2".equals(video)
                        &&(("1").equals(type)||("1").equals(showtype))){
                    // Taken for video "2" when either isurl or showtype is "1"; for example
                    // titletype "", video "2", isurl "0", showtype "1" opens PhotoActivity.
                    intent.setClass(mContext, PhotoActivity.class);
                    Visual visual=new Visual();
                    visual.setTitleurl(titleurl);
                    intent.putExtra("data",visual);
                } else{
                    //新闻正文
                    intent.setClass(mContext, NewsDetailActivity.class);
                    intent.putExtra("data", baseDate);
                }
                // The request code is the numeric id, or 0 when the id is empty or not an integer
                // (for example "abc" gives 0). Different numeric ids give different request codes,
                // which keeps the PendingIntents apart when they target the same activity.
                int requestCode = 0;
                try {
                    requestCode = Integer.valueOf(newsId);
                }catch (Exception e){
                }
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                return PendingIntent.getActivity(mContext,requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
