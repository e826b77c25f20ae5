/*
 * Turns an incoming deep-link Intent into a launch of the matching content screen, then closes
 * itself. onCreate URL-decodes the Intent's data URI. Only when it contains the huanbaobaonews:
 * prefix does it strip the scheme header and parse the rest as a JSON object. Each field is read
 * on its own and falls back to an empty string when absent, and the title URL must pass
 * CommonUtils.isSiteUrl or the run aborts. Any exception lands in one catch that opens
 * MainActivity if it is not already running, and finally always finishes this activity, so it
 * never stays on screen.
 */
package com.eldatix.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.eldatix.app.ui.talk.TalkDetailActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.utils.SystemUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 解析传过来的数据 是否需要跳转到指定页面
 */
public class SchemeActivity extends BaseAcitvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String data = null;
        try {
            // Decoding turns percent escapes back into the JSON braces and quotes the parser
            // needs; under URLDecoder rules a literal plus sign in the link becomes a space. A
            // launch with no data makes uri.toString() throw, which goes to the catch below.
            data = URLDecoder.decode(uri.toString(), "utf-8");
            Intent intent = new Intent();
            // Data without this prefix launches nothing, and the finally block still closes the
            // activity.
            if (data.contains("huanbaobaonews:")) {// 唤宝宝APP请求
                LogUtils.getInstace().showEorrLog("data----->" + data);
                String paramsInfo = data.replace("huanbaobaonews://", "");// 去掉协议头
                JSONObject jsonObject = new JSONObject(paramsInfo);
                String classId = "";
                String id = "";
                String titleUrl = "";
                String title = "";
                String titleType = "";
                String titlepic = "";
                String video = "";
                String isurl = "";
                String showtype = "";
                // getString throws JSONException for a missing key, so each optional field gets
                // its own try block. A missing field keeps its empty default instead of aborting
                // the whole link, and the same holds for the eight reads below.
                try {
                    classId = jsonObject.getString("classid");
                } catch (Exception e) {

                }
                try {
                    id = jsonObject.getString("id");
                } catch (Exception e) {

                }
                try {
                    titleUrl = jsonObject.getString("titleurl");
                } catch (Exception e) {

                }
                try {
                    title = jsonObject.getString("title");
                } catch (Exception e) {

                }
                try {
                    titleType = jsonObject.getString("titletype");
                } catch (Exception e) {

                }
                try {
                    titlepic = jsonObject.getString("titlepic");
                } catch (Exception e) {

                }
                try {
                    video = jsonObject.getString("video");
                } catch (Exception e) {

                }
                try {
                    isurl = jsonObject.getString("isurl");
                } catch (Exception e) {

                }
                try {
                    showtype = jsonObject.getString("showtype");
                } catch (Exception e) {

                }
                // The check runs on the full URL built by CommonUtils.getURL. Failing it throws
                // into the outer catch, so nothing from this link is opened.
                if (!CommonUtils.isSiteUrl(CommonUtils.getURL(titleUrl))) {// 只打开本站网页
                    throw new IllegalArgumentException("不是本站链接: " + titleUrl);
                }
                // The flag is set on the one shared intent, so it applies to whichever branch
                // below launches it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // item carries the title URL, picture, title and id for the web-page and
                // news-detail branches.
                BaseDataMode item = new BaseDataMode();
                item.setTitleurl(titleUrl);
                item.setTitlepic(titlepic);
                item.setTitle(title);
                item.setId(id);
                // 跳转到相应的活动
                if (titleType.contains("对话")) {// 对话
                    // Unlike the optional fields, classpath is read without a guard, so a link in
                    // this branch that lacks it throws into the outer catch.
                    String classpath = jsonObject.getString("classpath");
                    TalkNews talkNews = new TalkNews();
                    talkNews.setClasspath(classpath);
                    talkNews.setExpertheadimgurl(titlepic);
                    intent.putExtra("data", talkNews);
                    intent.setClass(getBaseContext(),
                            TalkDetailActivity.class);
                    startActivity(intent);
                } else if ("2".equals(video) && ("1".equals(isurl) || "1".equals(showtype))) {
                    intent.setClass(getBaseContext(), PhotoActivity.class);
                    Visual visual = new Visual();
                    // PhotoActivity gets the full URL from CommonUtils.getURL, while the other
                    // branches pass titleUrl as received.
                    visual.setTitleurl(CommonUtils.getURL(titleUrl));
                    intent.putExtra("data", visual);
                    startActivity(intent);
                } else if ("专题".equals(titleType)) {
                    // 专题
                    intent.setClass(getApplicationContext(),
                            NewsDataActivity.class);
                    // The topic page is described by a Column rather than a BaseDataMode, and its
                    // path field holds the raw title URL.
                    Column column = new Column();
                    column.setClassid("-1");
                    column.setClasspath(titleUrl);
                    column.setClassname(title);
                    column.setType("zhuanti");
                    intent.putExtra("data", column);
                    startActivity(intent);
                } else if ("9".equals(classId)) {
                    intent.setClass(getBaseContext(), BaseWebActivity.class);
                    intent.putExtra("data", item);
                    startActivity(intent);
                } else {
                    intent.setClass(getBaseContext(), NewsDetailActivity.class);
                    intent.putExtra("data", item);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Reached alike on decode, JSON, site-check or launch failures.
            LogUtils.getInstace().showEorrLog("跳转错误--------->" + e.toString());
            // MainActivity is opened only when it is not already running, so a bad link on a cold
            // start still lands the user in the app.
            if (!SystemUtils.isActivityRunning(getApplicationContext(), "com.eldatix.app.MainActivity")) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                LogUtils.getInstace().showEorrLog("跳转错误--------->app没在运行" + e.toString());
            }
            e.printStackTrace();
        } finally {
            // Runs on every path, so this activity always closes right after routing.
            this.finish();
        }
    }

}
