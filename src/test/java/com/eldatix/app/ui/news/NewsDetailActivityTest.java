/*
 * Drives the article screen, its comment screen, the picture gallery, a web column of the main
 * screen and the invite board from start to finish under Robolectric, against one local backend
 * that all tests share through a class rule. Each test opens a screen the way the app would and
 * fetches the page the backend serves for the last loaded URL. It then plays the page's part by
 * calling the JavaScript bridge methods or the WebViewClient and WebChromeClient callbacks with
 * values read from that page. Results are checked through the next started intent, the shadows of
 * web views, dialogs and toasts, and the backend's recorded state, while asynchronous work is
 * awaited with until polls. Helpers such as open, loaded, logIn and shareBoard bundle the steps
 * that several tests repeat in the same order.
 */
package com.eldatix.app.ui.news;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.get;
import static com.eldatix.app.AppRun.js;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static com.eldatix.app.AppRun.var;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.State;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.ui.MainActivity;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.my.How2ScoreActivity;
import com.eldatix.app.ui.my.LoginActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.MD5Util;
import com.eldatix.app.widget.CommonWebview;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The article page: its URL, its bridges and links, comments, collect and share. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /**
     * The backend is static and started once for the class, so comments, favourites, sessions and
     * scores carry over from one test to the next. Tests that need a guest clear state.sessions
     * first, and the test that stops the server starts a new one in a finally block.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    /**
     * A media content URI handed back as the picked file; the upload tests compare the page's
     * answer against this same instance.
     */
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");

    /**
     * Seeds a stored user, font size 3 and two comments on article 1/102. It then checks the URL
     * the web view loads, the font the page renders, and the comment count the bottom bar shows
     * once the page hands over its share info.
     */
    @Test
    public void anArticleLoadsWithTheFontAndLicAndShowsItsCommentCount() throws Exception {
        // The expected lic below is the digest of a string that holds this user's id 1; the link
        // test stores no user and expects 0 in that place.
        AppRun.storeUser("1", "13800000001");
        // Saved before the activity opens, since the asserted URL carries font=3; commit writes
        // synchronously, so the value is in place when open runs.
        app().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0).edit().putInt(AppConfig.SP_KEY_FONTSIZE, 3).commit();
        // Two comments on classid 1, id 102 give the count of 2 expected at the end.
        BACKEND.comment("1", "102", "说得好");
        BACKEND.comment("1", "102", "支持");

        final NewsDetailActivity detail = open("1", "102");
        // The shadow records the last URL passed to loadUrl, which here is the one the activity
        // built from the article, font and user.
        String url = shadowOf(detail.basewebview).getLastLoadedUrl();
        assertEquals("http://www.newsapp.example/headline/2026-12-02/102.html?font=3&lic=" + MD5Util.MD("lic_1_cqmyg=14dss"), url);
        // Fetches the served page so the test can check its styling and read its script variables
        // for the bridge answers.
        String page = get(url);
        // Font setting 3 is expected to come out as 20px in the page's style.
        assertTrue(page.contains("font-size:20px"));

        // the page, once loaded, hands its share info over (BaseWebActivity.onPageFinished asks for it)
        js(detail.basewebview, "local_obj", "getShareInfo", true, var(page, "shareInfo"));
        final TextView count = (TextView) detail.findViewById(R.id.pl_num_text);
        // The count arrives from the backend in the background and the view stays hidden until
        // then, so the test polls for visibility instead of asserting at once.
        until("the comment count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.getVisibility() == View.VISIBLE;
            }
        });
        // The text carries a leading space before the number, so two seeded comments read " 2".
        assertEquals(" 2", count.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dn_relat).getVisibility());
    }

    /**
     * Each kind of link the article page can follow is routed by the WebViewClient. Comments, the
     * picture viewer, the column's home, the dialer, another article, another site, the logout
     * dialog and going back each lead to their own screen or action.
     */
    @Test
    public void theLinksOfThePageOpenTheirScreens() throws Exception {
        // No user is stored in this test, which is why the same-site link below expects the
        // default font and a 0 in the lic string.
        NewsDetailActivity detail = open("303", "165");
        String page = get(shadowOf(detail.basewebview).getLastLoadedUrl());
        WebViewClient client = shadowOf(detail.basewebview).getWebViewClient();

        // link pulls the href of the anchor labelled 评论 from the page; overriding it starts the
        // comment screen.
        client.shouldOverrideUrlLoading(detail.basewebview, link(page, "评论"));
        Intent comments = nextStarted();
        assertEquals(NewsPLActivity.class.getName(), comments.getComponent().getClassName());
        // Building the comment screen from that intent exposes the URL it loads, which carries the
        // article's classid 303 and id 165 as query parameters.
        NewsPLActivity pl = Robolectric.buildActivity(NewsPLActivity.class, comments).setup().get();
        assertEquals("http://www.portal.example/e/pl/?classid=303&id=165", shadowOf(pl.basewebview).getLastLoadedUrl());
        // the comment page's own links (paging, a related article) load in it
        assertFalse(shadowOf(pl.basewebview).getWebViewClient().shouldOverrideUrlLoading(pl.basewebview,
                "http://www.portal.example/e/pl/?classid=303&id=165&page=2"));

        // a tap on the second picture: the app asks the page for its pictures and shows them from there
        client.shouldOverrideUrlLoading(detail.basewebview, "showbigimages:");
        // The activity answers showbigimages: by loading a javascript: URL that calls the page's
        // getImagesInfo and feeds the result back through local_obj.showSource.
        assertEquals("javascript:window.local_obj.showSource(getImagesInfo())", shadowOf(detail.basewebview).getLastLoadedUrl());
        // Plays the page's part: the page's imagesInfo with its index changed from 0 to 1 selects
        // the second of two pictures, hence "2/2" below.
        js(detail.basewebview, "local_obj", "showSource", var(page, "imagesInfo").replace("\"index\":\"0\"", "\"index\":\"1\""));
        Intent photos = nextStarted();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photos).setup().get();
        // The counter reads position over total, counted from 1.
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.yes_num_text)).getText().toString());
        assertEquals("玻璃瓶变花瓶", ((TextView) photo.findViewById(R.id.yes_content_text)).getText().toString());
        // a page may hand over its gallery's page instead of the pictures: the gallery loads it
        js(detail.basewebview, "local_obj", "showSource", "showbigimages:http://www.newsapp.example/dyh/303/2026-12-08/164.html");
        // A showbigimages: value that carries a URL makes PhotoActivity load that page in its web
        // view instead of showing a list of pictures.
        photo = Robolectric.buildActivity(PhotoActivity.class, nextStarted()).setup().get();
        assertEquals("http://www.newsapp.example/dyh/303/2026-12-08/164.html",
                shadowOf((WebView) photo.findViewById(R.id.webview)).getLastLoadedUrl());

        // The column link starts the column's home screen with a Column whose classid matches the
        // article's 303.
        client.shouldOverrideUrlLoading(detail.basewebview, link(page, "绿色周刊"));
        Intent home = nextStarted();
        assertEquals(NewsDataActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("303", ((Column) home.getSerializableExtra("data")).getClassid());

        // A tel: link starts an activity whose data is the same URI, unchanged.
        client.shouldOverrideUrlLoading(detail.basewebview, "tel:02361234567");
        assertEquals("tel:02361234567", nextStarted().getDataString());

        // A link to another article on the news site loads in place, with font and lic appended.
        // With no stored user the expected font is 2, and the lic digest has 0 where the first
        // test has user id 1.
        client.shouldOverrideUrlLoading(detail.basewebview, "http://www.newsapp.example/headline/2026-12-03/103.html");
        assertEquals("http://www.newsapp.example/headline/2026-12-03/103.html?font=2&lic=" + MD5Util.MD("lic_0_cqmyg=14dss"),
                shadowOf(detail.basewebview).getLastLoadedUrl());
        // another site's page opens in the browser, as it is
        client.shouldOverrideUrlLoading(detail.basewebview, "https://www.company.example/privacy/privacy.html");
        assertEquals("https://www.company.example/privacy/privacy.html", nextStarted().getDataString());

        // the site's session ran out: log in again
        client.shouldOverrideUrlLoading(detail.basewebview, "client:logout");
        // client:logout shows a dialog; clickText climbs from the 登录 label to the view that holds
        // the click listener.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录");
        // Confirming the dialog starts the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // client:goback finishes the activity rather than stepping back in the web view's history,
        // so isFinishing is true at once.
        client.shouldOverrideUrlLoading(detail.basewebview, "client:goback");
        assertTrue(detail.isFinishing());
    }

    /**
     * A file chooser opened from the page gets exactly one answer. Location is granted for the
     * news site's origin and refused for another site's origin.
     */
    @Test
    public void anUploadIsAnsweredOnceAndOnlyTheSiteGetsTheLocation() {
        NewsDetailActivity detail = open("1", "101");
        WebChromeClient chrome = shadowOf(detail.basewebview).getWebChromeClient();
        // chooseFile registers the page's callback and picks the first entry of the chooser list;
        // the activity then waits for a result.
        List<Uri[]> answers = chooseFile(detail.basewebview);
        // The picked URI goes back as the result of the activity the chooser started; the page's
        // callback receives it inside an array.
        shadowOf(detail).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(PICTURE));

        // the page asks for the location with GPS off: the app offers its settings, and the user comes back
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Each invoke appends its allow flag, so the two prompts below can be compared in order.
        final List<Boolean> granted = new ArrayList<>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                granted.add(allow);
            }
        };
        // With GPS off, the prompt for the news site opens a dialog whose positive button starts
        // the location settings screen.
        chrome.onGeolocationPermissionsShowPrompt("http://www.newsapp.example/", callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Coming back from settings, even as RESULT_CANCELED with no data, is expected to answer
        // the pending prompt with a grant, the true that comes first in the list.
        shadowOf(detail).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // Another site's origin is expected to be refused, the false at the end of the list.
        chrome.onGeolocationPermissionsShowPrompt("https://www.company.example/", callback);

        // Only one answer reaches the upload callback, although a second activity result, the one
        // from settings, was delivered afterwards.
        assertEquals(1, answers.size());
        assertEquals(PICTURE, answers.get(0)[0]);
        assertEquals(Arrays.asList(true, false), granted);
    }

    /**
     * A session left on the server is recovered through the web view's cookie after
     * onPageFinished, once the app's local user has been cleared.
     */
    @Test
    public void theLoginStateIsTakenFromTheWebCookie() {
        // logIn leaves a server session behind; clearing the app's user info means only the web
        // side can still supply the user.
        logIn();
        app().clearUserInfo();
        NewsDetailActivity detail = open("1", "101");
        // Calling onPageFinished by hand stands in for the page finishing, which is what starts
        // the cookie read.
        shadowOf(detail.basewebview).getWebViewClient().onPageFinished(detail.basewebview,
                shadowOf(detail.basewebview).getLastLoadedUrl());
        // The user is fetched in the background, so the test polls until it is stored.
        until("the user from the page's cookie", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().readUserInfo() != null;
            }
        });
        // The nickname is the one the backend's seed holds for user 1.
        assertEquals("环保志愿者", app().readUserInfo().getNickname());
    }

    /**
     * A guest tap on collect brings up the login prompt. Logged in, the first tap records a
     * favourite and turns the star red, and a second tap gets the server's refusal as a toast.
     */
    @Test
    public void collectingMarksTheArticleOnceAndNeedsALogin() throws Exception {
        // Clearing sessions makes the next article load as a guest even when an earlier test
        // logged in on the shared backend.
        BACKEND.server.state.sessions.clear();
        final NewsDetailActivity guest = loaded("3", "111");
        guest.findViewById(R.id.shouchang).performClick();
        // The check runs through the server, so the NormalDialog is awaited rather than asserted
        // at once.
        until("the login prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof NormalDialog;
            }
        });

        logIn();
        final NewsDetailActivity detail = loaded("3", "111");
        final ImageView star = (ImageView) detail.findViewById(R.id.shouchang);
        star.performClick();
        // The icon changes only after the server accepts, so the test polls the drawable's
        // resource id.
        until("the collected icon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.collection_red;
            }
        });
        // The newest favourite is the last in the list; its user, classid and id are joined for a
        // single comparison.
        State.Fava fava = BACKEND.server.state.favas.get(BACKEND.server.state.favas.size() - 1);
        assertEquals("1 3 111", fava.userid + " " + fava.classid + " " + fava.id);

        // A second tap on the same article is expected to draw the server's "already collected"
        // message as a toast.
        star.performClick();
        until("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "此信息已在收藏夹".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * A comment and a reply are posted from the comment screen. Each is stored on the server and
     * adds a point to the user's score, and the article's bottom bar shows the new count after
     * going back.
     */
    @Test
    public void aCommentAndAReplyArePostedAndCounted() throws Exception {
        logIn();
        State s = BACKEND.server.state;
        // Read before posting so that the two posts can be checked as a difference of 2.
        int scoreBefore = s.score("1");
        final NewsDetailActivity detail = loaded("5", "121");
        // pinglun starts the comment screen; the test builds that intent into the activity to
        // drive it.
        detail.findViewById(R.id.pinglun).performClick();
        final NewsPLActivity pl = Robolectric.buildActivity(NewsPLActivity.class, nextStarted()).setup().get();
        // Kept so the comment page can be fetched again after each post.
        String commentsUrl = shadowOf(pl.basewebview).getLastLoadedUrl();

        // On the comment screen, dn_relat opens the comment box that send fills in.
        pl.findViewById(R.id.dn_relat).performClick();
        send("条例修订很及时");
        // commentCount polls the backend until exactly one comment is stored for 5/121.
        until("the comment", commentCount("5", "121", 1));
        // Once the server accepts the post, the comment page is reloaded exactly once.
        until("the page reloaded once the server answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(pl.basewebview).getReloadInvocations() == 1;
            }
        });

        // the page's reply link under that comment
        String page = get(commentsUrl);
        assertTrue(page.contains("条例修订很及时"));
        // The reply link under the comment opens the box addressed to that comment, so the text
        // sent next is stored as a reply.
        shadowOf(pl.basewebview).getWebViewClient().shouldOverrideUrlLoading(pl.basewebview, link(page, "回复"));
        send("同意");
        until("the reply", commentCount("5", "121", 2));
        // The reply is rendered as 回复 followed by the nickname it answers.
        assertTrue(get(commentsUrl).contains("回复 环保志愿者: 同意"));
        assertEquals(2, s.score("1") - scoreBefore);

        // back on the article, the bottom bar counts them
        detail.onBackPressed();
        // The count refreshes in the background after the article comes back into view, so the
        // test polls until it reads 2.
        until("the new count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return " 2".equals(((TextView) detail.findViewById(R.id.pl_num_text)).getText().toString());
            }
        });
    }

    /**
     * Whitespace-only text is refused locally with a toast. A guest who sends text is asked to log
     * in and nothing is stored, and with the server down a failure toast is shown.
     */
    @Test
    public void anEmptyCommentIsRefusedAGuestIsAskedToLogInAndAFailureIsShown() throws Exception {
        // Makes this test a guest even if an earlier test logged in on the shared backend.
        BACKEND.server.state.sessions.clear();
        NewsDetailActivity detail = loaded("5", "122");
        // commit_comment on the article opens the comment box directly, without the comment
        // screen.
        detail.findViewById(R.id.commit_comment).performClick();
        // Two spaces count as empty: the toast is asserted right after, with no poll.
        send("  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Non-empty text from a guest reaches the login check.
        send("好");
        until("the login prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof NormalDialog;
            }
        });
        // Nothing is stored for 5/122, since the guest was stopped before posting.
        assertEquals(0, BACKEND.server.state.comments("5", "122").size());

        // With the server stopped, the post is expected to fail and show the failure toast.
        BACKEND.server.stop();
        try {
            send("好");
            until("the failure", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "评论失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // Started again in finally so that later tests, which share the static rule, find a
            // running server even if the poll fails.
            BACKEND.server = BackendServer.start();
        }
    }

    /**
     * The share board shares to a platform and reports it, copies the plain link, sets the font in
     * the page and in preferences, and reloads the page.
     */
    @Test
    public void theShareBoardSharesCopiesTheLinkSetsTheFontAndRefreshes() throws Exception {
        logIn();
        final State s = BACKEND.server.state;
        // Each share report is expected to add one point to the user's score.
        int scoreBefore = s.score("1");
        NewsDetailActivity detail = loaded("1", "103");
        String page = get(shadowOf(detail.basewebview).getLastLoadedUrl());

        // shareBoard plays the page's two answers until the board shows.
        shareBoard(detail, page);
        clickText(UmShare.mWindow.getContentView(), "微信");
        until("the share report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Share reports are counted under the key "share:<classid>:<id>", here
                // share:1:103.
                return BACKEND.count("share:1:103") == 1;
            }
        });
        // ShareAction.SHARED records the shares performed; the last entry is the newest.
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        // The shared target is the article's plain URL, with no font or lic appended.
        assertEquals("http://www.newsapp.example/headline/2026-12-03/103.html", shared.targetUrl);
        assertEquals("垃圾分类新规下月起施行", shared.title);
        assertEquals(scoreBefore + 1, s.score("1"));

        // the page's own share links share straight to their platform
        shadowOf(detail.basewebview).getWebViewClient().shouldOverrideUrlLoading(detail.basewebview, link(page, "朋友圈"));
        // Answering the share-info request completes the direct share; this time the 分享成功 toast is
        // expected along with the second report.
        js(detail.basewebview, "local_obj", "getShareInfo", false, var(page, "shareInfo"));
        until("the second report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BACKEND.count("share:1:103") == 2 && "分享成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).platform);

        shareBoard(detail, page);
        // 复制链接 puts the plain article URL on the clipboard.
        clickText(UmShare.mWindow.getContentView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.newsapp.example/headline/2026-12-03/103.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shareBoard(detail, page);
        clickText(UmShare.mWindow.getContentView(), "字体");
        // Position 2, the third entry of the font list, maps to size 3: the page gets
        // changeFonte('3') and preferences store 3.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null).performItemClick(null, 2, 2);
        assertEquals("javascript:changeFonte('3')", shadowOf(detail.basewebview).getLastLoadedUrl());
        assertEquals(3, app().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0).getInt(AppConfig.SP_KEY_FONTSIZE, 0));

        shareBoard(detail, page);
        // 刷新 reloads the web view exactly once.
        clickText(UmShare.mWindow.getContentView(), "刷新");
        assertEquals(1, shadowOf(detail.basewebview).getReloadInvocations());
    }

    /**
     * The gallery shows its pictures with counter and caption. It saves the current picture,
     * shares and collects it, and opens the comment screen and the account's column.
     */
    @Test
    public void aGalleryShowsItsPicturesAndSavesSharesCollectsAndOpensTheAccount() throws Exception {
        logIn();
        // For this gallery article, skipToActivity starts PhotoActivity, so the next started
        // intent is built straight into it.
        CommonUtils.skipToActivity(app(), new Gson().fromJson(BACKEND.server.state.article("303", "164"), News.class));
        final PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, nextStarted()).setup().get();
        WebView web = (WebView) photo.findViewById(R.id.webview);
        String page = get(shadowOf(web).getLastLoadedUrl());
        // what the page answers once loaded (PhotoActivity asks on onPageFinished)
        js(web, "local_obj", "showNewsImages", var(page, "imagesInfo"));
        // The share info and the account info feed the share, collect and subscription buttons
        // used below.
        js(web, "local_obj", "getShareInfo", false, var(page, "shareInfo"));
        js(web, "local_obj", "getDyhClassInfo", var(page, "dyhClassInfo"));

        final TextView number = (TextView) photo.findViewById(R.id.yes_num_text);
        TextView caption = (TextView) photo.findViewById(R.id.yes_content_text);
        // The counter and caption start at the first of three pictures.
        assertEquals("1/3 春：芦苇新绿", number.getText() + " " + caption.getText());
        ViewPager pager = (ViewPager) photo.findViewById(R.id.viewpager);
        // Moving the pager updates both counter and caption.
        pager.setCurrentItem(1);
        assertEquals("2/3 夏：白鹭觅食", number.getText() + " " + caption.getText());
        // handed over once more (the poller and onPageFinished both ask), the first picture now without a caption
        js(web, "local_obj", "showNewsImages", var(page, "imagesInfo").replace("\"春：芦苇新绿\"", "null"));
        // A repeated hand-over must not add pictures: the count stays at 3. The first picture, now
        // without a caption, shows its counter in no_num_text.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) photo.findViewById(R.id.no_num_text)).getText().toString());
        pager.setCurrentItem(1);
        // The second picture keeps its caption after the repeat.
        assertEquals("2/3 夏：白鹭觅食", number.getText() + " " + caption.getText());

        // Saves the current picture, the second one, under "<id>-<position>.jpg", so article 164
        // gives 164-2.jpg in the cache folder.
        photo.findViewById(R.id.download).performClick();
        until("the saved picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Saving runs in the background, so the test waits for a non-empty file and a
                // toast before checking the message.
                return new File(AppConfig.SP_KEY_LOCAL_CACHE, "164-2.jpg").length() > 0
                        && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("图片保存至" + AppConfig.SP_KEY_LOCAL_CACHE, ShadowToast.getTextOfLatestToast());

        // The share to 微博 and the collect are both awaited in one poll below.
        photo.findViewById(R.id.share).performClick();
        clickText(UmShare.mWindow.getContentView(), "微博");
        photo.findViewById(R.id.shouchang).performClick();
        until("the share and the collection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView star = (ImageView) photo.findViewById(R.id.shouchang);
                // The gallery's share report uses its own classid and id, 303 and 164.
                return BACKEND.count("share:303:164") == 1
                        && shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.collection_red;
            }
        });

        photo.findViewById(R.id.pinglun).performClick();
        Intent comments = nextStarted();
        assertEquals(NewsPLActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen gets a ShareMode carrying the gallery's id 164.
        assertEquals("164", ((ShareMode) comments.getSerializableExtra("data")).getId());
        // subscription_image opens the home of column 303, taken from the page's dyhClassInfo.
        photo.findViewById(R.id.subscription_image).performClick();
        assertEquals("303", ((Column) nextStarted().getSerializableExtra("data")).getClassid());
    }

    /**
     * A web column on the main screen handles the same links as the article screen: cookie login,
     * comments, share, same-site and other-site links, and a single upload answer.
     */
    @Test
    public void aWebColumnInTheNewsTabHandlesTheSameLinks() throws Exception {
        AppRun.grantPermissions();
        logIn();
        // A session stays on the server while the local user is cleared, as in the cookie test.
        app().clearUserInfo();
        // The showtype 外链 makes the tab show a web view that loads the column's classpath on the
        // portal host.
        Column column = new Gson().fromJson("{\"classid\":\"7\",\"classname\":\"专栏\",\"showtype\":\"外链\","
                + "\"classpath\":\"/headline/2026-12-02/102.html\"}", Column.class);
        // Saved under user_column before MainActivity is built, so the column is one of its tabs.
        app().saveObject(new ArrayList<>(Arrays.asList(column)), "user_column");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets the tab attach and its web view load before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // With null text, find returns the first CommonWebview in the window.
        CommonWebview web = find(main.getWindow().getDecorView(), CommonWebview.class, null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The column's URL is the classpath on the portal host, with no font or lic query, unlike
        // the article screen.
        assertEquals("http://www.newsportal.example/headline/2026-12-02/102.html", url);
        String page = get(url);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageFinished(web, url);
        until("the user from the page's cookie", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app().readUserInfo() != null;
            }
        });

        client.shouldOverrideUrlLoading(web, link(page, "评论"));
        NewsPLActivity pl = Robolectric.buildActivity(NewsPLActivity.class, nextStarted()).setup().get();
        // The comment screen opens for the article the page belongs to, classid 1 and id 102, not
        // the column's classid 7.
        assertEquals("http://www.portal.example/e/pl/?classid=1&id=102", shadowOf(pl.basewebview).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, link(page, "微信"));
        // The column asks the page for its share info with a single argument, without the flag the
        // article screen passes.
        assertEquals("javascript:window.local_obj.getShareInfo(getShareInfo());", shadowOf(web).getLastLoadedUrl());
        js(web, "local_obj", "getShareInfo", var(page, "shareInfo"));
        until("the share report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BACKEND.count("share:1:102") == 1 && "分享成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).platform);

        // the column's own pages load in it, another site's page opens in the browser
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.newsportal.example/headline/2026-12-03/103.html"));
        // A page of another site is handed to the browser as an intent whose data is the URL
        // unchanged.
        client.shouldOverrideUrlLoading(web, "https://www.company.example/privacy/privacy.html");
        assertEquals("https://www.company.example/privacy/privacy.html", nextStarted().getDataString());

        // a picture uploaded from the page is answered once: leaving column management later answers nothing more
        List<Uri[]> answers = chooseFile(web);
        // The picker was started for result by MainActivity itself, so the picked picture is
        // delivered to it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(PICTURE));
        // add_cloumn starts column management for result; canceling it must not reach the upload
        // callback a second time.
        main.findViewById(R.id.add_cloumn).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Exactly one answer, the picture, even though two results reached MainActivity.
        assertEquals(1, answers.size());
        assertEquals(PICTURE, answers.get(0)[0]);
    }

    /**
     * The invite board shares the app's download page, reports the share and adds a point, and its
     * invite button opens the invite page.
     */
    @Test
    public void theInviteBoardSharesTheAppReportsItAndOpensTheInvitePage() {
        logIn();
        int scoreBefore = BACKEND.server.state.score("1");
        How2ScoreActivity how = Robolectric.buildActivity(How2ScoreActivity.class).setup().get();
        how.findViewById(R.id.linear_friend).performClick();
        // The wechat item of the invite board shares the app rather than an article.
        UmShare.mInvite.getContentView().findViewById(R.id.wechat).performClick();
        until("the share report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no article behind the share, the report key has empty classid and id:
                // "share::".
                return BACKEND.count("share::") == 1;
            }
        });
        assertEquals("http://www.sample-news.example/downapp", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).targetUrl);
        assertEquals(scoreBefore + 1, BACKEND.server.state.score("1"));

        UmShare.mInvite.getContentView().findViewById(R.id.invite).performClick();
        // The invite button opens UrlConfig.MY_INVITE through a BaseDataMode passed as "data".
        assertEquals(UrlConfig.MY_INVITE, ((BaseDataMode) nextStarted().getSerializableExtra("data")).getTitleurl());
    }

    /** The page's file input opens the chooser and the user picks 从手机选择: the page's answers are collected. */
    private static List<Uri[]> chooseFile(WebView web) {
        // Each value the page receives is appended, so a second answer would show up as a second
        // entry.
        final List<Uri[]> answers = new ArrayList<>();
        // The params are null; the chrome client shows its own chooser list, which pickItem then
        // answers.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        }, null);
        // After this pick the screen waits for an activity result, which the caller must deliver.
        AppRun.pickItem(0);
        // The list is still empty here; it fills only once the caller delivers the result.
        return answers;
    }

    /** Opens the article as a list row does (CommonUtils.skipToActivity). */
    private static NewsDetailActivity open(String classid, String id) {
        // The backend's JSON for the article is parsed into News, so skipToActivity chooses the
        // screen just as it would for a list row.
        News news = new Gson().fromJson(BACKEND.server.state.article(classid, id), News.class);
        CommonUtils.skipToActivity(app(), news);
        Intent intent = nextStarted();
        // Fails for articles that skipToActivity routes to another screen, such as the gallery
        // 303/164.
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the web view already holds its first URL.
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /** The article once its page has loaded and handed over its share info (as onPageFinished asks it to). */
    private static NewsDetailActivity loaded(String classid, String id) throws Exception {
        NewsDetailActivity detail = open(classid, id);
        // Answers with true as the first argument, like the request made when the page finishes,
        // using the page's own shareInfo variable.
        js(detail.basewebview, "local_obj", "getShareInfo", true, var(get(shadowOf(detail.basewebview).getLastLoadedUrl()), "shareInfo"));
        return detail;
    }

    /** The share button of the toolbar, with the page's answers: the board shows. */
    private static void shareBoard(NewsDetailActivity detail, String page) throws Exception {
        // toobar_meun first asks the page for its HTML through showHtmlCode; each step is checked
        // through the javascript: URL it loads.
        detail.findViewById(R.id.toobar_meun).performClick();
        assertTrue(shadowOf(detail.basewebview).getLastLoadedUrl().startsWith("javascript:window.local_obj.showHtmlCode(false,"));
        // The page is handed back wrapped in a head element; the activity answers by asking for
        // the share info.
        js(detail.basewebview, "local_obj", "showHtmlCode", false, "<head>" + page + "</head>");
        assertEquals("javascript:window.local_obj.getShareInfo(false,getShareInfo());", shadowOf(detail.basewebview).getLastLoadedUrl());
        js(detail.basewebview, "local_obj", "getShareInfo", false, var(page, "shareInfo"));
        // The board shows only after both answers have been given.
        assertTrue(UmShare.mWindow.isShowing());
    }

    /** Logs the seed's first user in on the login screen. */
    private static void logIn() {
        // Uses the login screen itself, so the server session is created just as a user's login
        // would create it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("hb123456");
        login.findViewById(R.id.login_btn).performClick();
        // A successful login is expected to start MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Types into the open comment box and sends. */
    private static void send(String text) {
        // A comment box must already be open, since its window is read from
        // CommonUtils.mCommentWindow.
        View box = CommonUtils.mCommentWindow.getContentView();
        ((EditText) box.findViewById(R.id.comment_edit)).setText(text);
        box.findViewById(R.id.comment_send).performClick();
    }

    /**
     * Poll condition that holds when the backend stores exactly count comments for the article;
     * exact equality also catches an extra post.
     */
    private static Callable<Boolean> commentCount(final String classid, final String id, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BACKEND.server.state.comments(classid, id).size() == count;
            }
        };
    }

    /** The href of the page's link with this text. */
    private static String link(String page, String text) {
        // The text goes into the regex unescaped, and the anchor must have href as its only
        // attribute with the text alone inside it.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(page);
        assertTrue(text, m.find());
        // Entities in the href are decoded so the query reads as a browser would pass it: a&amp;b
        // becomes a&b.
        return m.group(1).replace("&amp;", "&");
    }

    /** Clicks the view showing the text (or the clickable view around it). */
    private static void clickText(View root, String text) {
        // Finds the first TextView, depth first, whose text equals the label exactly.
        View view = find(root, TextView.class, text);
        // Climbs to the nearest ancestor with a click listener, since the label itself often has
        // none.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view under root of the type (showing the text, if one is given). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The root is checked before its children; comparing text casts to TextView, so a non-text
        // type must be looked up with null text.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Searches children in order, depth first, and returns the first hit.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, which makes clickText fail on the lookup.
        return null;
    }
}
