/*
 * Drives SchemeActivity with view intents built by open: the scheme, then URL-encoded JSON. Each
 * test checks, through AppRun.nextStarted, which screen the payload starts and what object it
 * carries in the "data" extra. The payload's fields pick the target: an article id and path, the
 * 对话 titletype, video with isurl, the 专题 titletype, or a bare page path. Text that cannot be read,
 * and a page on another host, both fall back to MainActivity.
 */
package com.eldatix.app.ui;

import static com.eldatix.app.AppRun.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.ui.news.NewsDataActivity;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.eldatix.app.ui.talk.TalkDetailActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Deep links huanbaobaonews://<url-encoded JSON>: each kind opens its screen; what can't be read opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Test
    public void anArticleLinkOpensTheArticle() throws Exception {
        // The article's id and relative titleurl must reach NewsDetailActivity unchanged inside a
        // BaseDataMode, and the scheme screen must be finishing once it has handed on.
        Activity scheme = open("{\"classid\":\"3\",\"id\":\"111\",\"title\":\"湿地公园迎来越冬候鸟\","
                + "\"titleurl\":\"/news/huanbao/2026-12-01/111.html\",\"titletype\":\"无\"}");

        Intent article = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        BaseDataMode data = (BaseDataMode) article.getSerializableExtra("data");
        assertEquals("111", data.getId());
        assertEquals("/news/huanbao/2026-12-01/111.html", data.getTitleurl());
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void talksGalleriesTopicsAndWebPagesOpenTheirScreens() throws Exception {
        open("{\"titletype\":\"对话\",\"classpath\":\"/interlocution/recommendation/t1/\",\"titlepic\":\"/d/t1.png\"}");
        Intent talk = nextStarted();
        assertEquals(TalkDetailActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("/interlocution/recommendation/t1/", ((TalkNews) talk.getSerializableExtra("data")).getClasspath());

        // The relative gallery path is expected back with the site host in front of it, while the
        // talk's classpath above and the topic's classpath below stay relative.
        open("{\"video\":\"2\",\"isurl\":\"1\",\"titleurl\":\"/showpic/huanbao/2026-12-04/141.html\"}");
        Intent gallery = nextStarted();
        assertEquals(PhotoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("http://www.newsapp.example/showpic/huanbao/2026-12-04/141.html",
                ((Visual) gallery.getSerializableExtra("data")).getTitleurl());

        open("{\"titletype\":\"专题\",\"title\":\"美丽河湖\",\"titleurl\":\"/zhuanti/huanbao/\"}");
        Intent topic = nextStarted();
        assertEquals(NewsDataActivity.class.getName(), topic.getComponent().getClassName());
        Column column = (Column) topic.getSerializableExtra("data");
        // The topic becomes a Column of type zhuanti whose classpath is the payload's titleurl, so
        // 专题 links open the column list rather than a single page.
        assertEquals("zhuanti", column.getType());
        assertEquals("/zhuanti/huanbao/", column.getClasspath());

        // This payload has no titletype or video field, so its relative path opens in
        // BaseWebActivity; the same shape with another host's absolute address is the fallback
        // case in the next test.
        open("{\"classid\":\"9\",\"titleurl\":\"/about.html\"}");
        assertEquals(BaseWebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLinkThatCantBeReadOpensTheMainScreen() throws Exception {
        Activity scheme = open("not json");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(scheme.isFinishing());

        // a page of another site is not opened in the app
        open("{\"classid\":\"9\",\"titleurl\":\"http://www.other.example/page.html\"}");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static Activity open(String json) throws Exception {
        // URLEncoder escapes the quotes, braces and Chinese text as UTF-8, so the whole JSON fits
        // after the scheme; setup runs create, start and resume, so the started intent is already
        // queued when open returns.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("huanbaobaonews://" + URLEncoder.encode(json, "UTF-8")));
        return Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
    }
}
