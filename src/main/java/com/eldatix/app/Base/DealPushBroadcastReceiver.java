/*
 * Shows a two-button dialog for a pushed JSON message and, when the second button is pressed,
 * opens a screen chosen from the message's fields. The one shared instance comes from get() and
 * needs a Context from with() before any broadcast arrives, because the dialog and startActivity
 * use that stored context, not the one passed to onReceive. The isReceive flag lets only the first
 * broadcast through; PushRecevier calls setReceived(false) just before each local broadcast it
 * sends, reopening it.
 */
package com.eldatix.app.Base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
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

public class DealPushBroadcastReceiver extends BroadcastReceiver{
    /**
     * Created on the first get() call; the private constructor keeps other code from making more.
     */
    private static DealPushBroadcastReceiver INSTANCE;

    /**
     * Static, so the last context passed to with() serves every caller until replaced.
     */
    private  static Context mContext;

    private DealPushBroadcastReceiver(){

    }
    /**
     * True from the start of onReceive until setReceived(false) resets it.
     */
    private boolean isReceive=false;
    /**实例化*/
    public static DealPushBroadcastReceiver get(){
        if (INSTANCE==null)
            INSTANCE=new DealPushBroadcastReceiver();
        return INSTANCE;
    }
    /**
     * Returns INSTANCE rather than this, so get().with(ctx) yields the shared instance.
     */
    public DealPushBroadcastReceiver with(Context context){
        mContext=context;
        return INSTANCE;
    }
    public  void setReceived(boolean received){
        isReceive=received;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isReceive){
            //如果保证只接受一次通知 就增加这个判断
            return;
        }
        // Set before parsing, so a malformed payload also closes the gate until
        // setReceived(false).
        isReceive=true;
        String data=intent.getStringExtra("data");
        //解析json
        try{
            // A missing or malformed "data" extra, or a JSON object without "title", ends in the
            // catch block and no dialog is shown.
            final JSONObject jsonObject=new JSONObject(data);
            String title=jsonObject.getString("title");
            final NormalDialog normalDialog=new NormalDialog(mContext);
            normalDialog.setCancelable(true);
            normalDialog.title("环保宝");
            normalDialog.content(title);
            normalDialog.btnNum(2);
            normalDialog.btnText("忽略","查看");
            normalDialog.style(1);
            // Listener order follows btnText: the left "忽略" button only dismisses, the right "查看"
            // button routes through doMessage first.
            normalDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    normalDialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    doMessage(jsonObject);
                    normalDialog.dismiss();
                }
            });
            normalDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each key is read in its own try, so one missing key leaves only that value empty and the
     * others still load. Branch order decides the target: any titletype containing 对话 wins, and
     * classid "9" is checked only after 图集 and 专题; for example titletype "专题" with classid "9"
     * opens ZhuanTiActivity.
     */
    private void doMessage(JSONObject jsonObject){
        String titleurl="";
        String titletype="";
        String titlepic="";
        String title="";
        String id="";
        String type="";
        String classid = "";
        try {
            id=jsonObject.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            titleurl=jsonObject.getString("titleurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            titletype=jsonObject.getString("titletype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            titlepic=jsonObject.getString("titlepic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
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
            classid =  jsonObject.getString("classid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseDataMode baseDate=new BaseDataMode();
        Intent intent=new Intent();
        //自定义的Receive是新任务，如果要启动新的activity一定要添加此标志
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //如果返回的地址不在首页  返回首页
        if (SystemUtils.isAppIsInBackground(mContext)){
            // The gomain extra is added only when SystemUtils reports the app in the background.
            intent.putExtra("gomain",true);
        }
        baseDate.setTitleurl(CommonUtils.getURL(titleurl));
        baseDate.setTitlepic(CommonUtils.getURL(titlepic));
        baseDate.setTitle(title);
        baseDate.setId(id);
        if (titletype.contains("对话")){
            String classpath="";
            try {
                classpath =  jsonObject.getString("classpath");
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.getInstace().showEorrLog("推送--->" + e.toString());
                // A 对话 message without a usable classpath returns here and starts nothing.
                return;
            }
            if ("".equals(classpath))return;
            TalkNews talkNews=new TalkNews();
            talkNews.setClasspath(classpath);
            intent.putExtra("data", talkNews);
            intent.setClass(mContext, TalkDetailActivity.class);
        } else if (("图集").equals(titletype)&&(("1").equals(type))){
            //图集跳转
            if ("".equals(titleurl))return;
            // Reached only for 图集 with isurl "1" and a non-empty titleurl; 图集 with isurl "0" falls
            // through to the later branches, usually NewsDetailActivity.
            intent.setClass(mContext, PhotoActivity.class);
            Visual visual=new Visual();
            visual.setTitleurl(CommonUtils.getURL(titleurl));
            intent.putExtra("data",visual);
        }else if("专题".equals(titletype)){
            //专题跳转
            intent.setClass(mContext, ZhuanTiActivity.class);
            intent.putExtra("data", baseDate);
        }else if("9".equals(classid)) {
            //webView
            intent.setClass(mContext, BaseWebActivity.class);
            intent.putExtra("data", baseDate);
        }else if ("消息".equals(titletype)){
            intent.setClass(mContext, BaseWebActivity.class);
            intent.putExtra("data", baseDate);
            intent.putExtra("name","我的消息");
        }
        else{
            //新闻正文
            intent.setClass(mContext, NewsDetailActivity.class);
            intent.putExtra("data", baseDate);
        }
        // Uses the stored static context; the FLAG_ACTIVITY_NEW_TASK set above allows starting
        // from it outside an activity.
        mContext.startActivity(intent);
    }
}
