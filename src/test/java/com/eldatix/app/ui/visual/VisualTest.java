/*
 * Drives the app's picture and video screens under Robolectric against the backend held by the
 * class rule, and checks what the lists, players and prompts show and what the backend records.
 * Screens are hosted in one of two ways: as activities built from an Intent carrying a Column, or
 * as fragments that host adds to a bare BaseAcitvity. Lists are read through filled and row.
 * filled polls until the adapter holds the expected rows plus one footer. row scrolls and idles
 * the main looper before fetching a bound row. Two tests grow the backend's seed of videos to
 * force paging, and only one of them removes its additions in a finally block.
 */
package com.eldatix.app.ui.visual;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.get;
import static com.eldatix.app.AppRun.js;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static com.eldatix.app.AppRun.var;
import static com.eldatix.app.ui.news.NewsDataActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.VideoPlayActivity;
import com.eldatix.app.Base.VideoUtils;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.minterface.VideoInterface;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.Visual;
import com.eldatix.app.ui.PhotoActivity;
import com.eldatix.app.ui.baoliao.BaoliaoActivity;
import com.eldatix.app.utils.NetManager;
import com.eldatix.app.widget.ReflashLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

/** The picture and video lists: a gallery column, the 晒图/视频 tabs, the video list and its play counts. */
@RunWith(RobolectricTestRunner.class)
public class VisualTest {

    /**
     * Static, so one backend serves the whole class. Tests edit its state.seed tree directly, and
     * the lists they load afterwards are expected to show those edits.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void aGalleryColumnListsItsPicturesAndARowOpensTheGallery() throws Exception {
        // The Column goes in as the "data" extra and decides which list the activity asks for.
        // Classpath /showpic/huanbao/ yields the two pictures checked below.
        Column column = new Column();
        column.setClassid("31");
        column.setClassname("图集");
        column.setClasspath("/showpic/huanbao/");
        VisualDataActivity activity = Robolectric.buildActivity(VisualDataActivity.class,
                new Intent().putExtra("data", column)).setup().get();
        // The activity's first fragment holds the list. filled waits for 2 rows, so the adapter
        // count is 3 with the footer.
        RecyclerView list = filled(activity.getSupportFragmentManager().getFragments().get(0), 2);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("晒晒我家阳台的绿植", text(first, R.id.normal_title));
        assertEquals("4图", text(first, R.id.visually_image_count));
        assertEquals("环保志愿者", text(first, R.id.befrom));
        // The footer sits at adapter index rows, here 2, right after the two pictures.
        assertEquals("已加载所有数据", text(row(list, 2), R.id.loadstring));
        row(list, 1).performClick();
        // The Intent this click starts must target PhotoActivity and carry row 1's Visual, whose
        // titleurl names the post page.
        Intent gallery = nextStarted();
        assertEquals(PhotoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("/showpic/2026-12-05/202.html", ((Visual) gallery.getSerializableExtra("data")).getTitleurl());
        // the post's page, once loaded, hands its pictures over (PhotoActivity asks on onPageFinished)
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, gallery).setup().get();
        WebView web = (WebView) photo.findViewById(R.id.webview);
        js(web, "local_obj", "showNewsImages", var(get(shadowOf(web).getLastLoadedUrl()), "imagesInfo"));
        View screen = photo.getWindow().getDecorView();
        // The counter "1/2" and the caption are joined by a space, which shows that the first of
        // the post's two pictures is on screen.
        assertEquals("1/2 四色分类桶", text(screen, R.id.yes_num_text) + " " + text(screen, R.id.yes_content_text));
    }

    @Test
    public void playingAVideoCountsItsPvAndIp() {
        // The video list is checked here on its own fragment, outside the tab container used in
        // the next tests.
        VideoFragment videos = new VideoFragment();
        host(videos);
        RecyclerView list = filled(videos, 2);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("垃圾分类小课堂", text(first, R.id.video_title));
        assertEquals("128播放", text(first, R.id.video_pv));
        // Row 1 hides its play-count view, while row 0 shows "128播放".
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_pv).getVisibility());
        // Tapping row 0's video image plays it. The counts reach the backend later, so the next
        // step polls.
        first.findViewById(R.id.video).performClick();
        until("the PV and IP counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each counter must be exactly 1, so a play counted twice fails as surely as one
                // never counted.
                return BACKEND.count("pv:3:211") == 1 && BACKEND.count("ip:3:211") == 1;
            }
        });
    }

    @Test
    public void theTabsSwitchBetweenPicturesAndVideosLoadMoreAndRefresh() {
        // Appends ten copies of seeded video 1 with ids 220 to 229. Starting from two seeded
        // videos that makes 12, so the list needs a second page.
        JsonArray videos = BACKEND.server.state.seed.getAsJsonObject("visual").getAsJsonArray("video");
        for (int i = 0; i < 10; i++) {
            JsonObject video = videos.get(1).getAsJsonObject().deepCopy();
            video.addProperty("id", "22" + i);
            videos.add(video);
        }
        VisualFragment visual = new VisualFragment();
        BaseAcitvity activity = host(visual);
        assertEquals("晒晒我家阳台的绿植", text(row(filled(visual.pictureVisualFragment, 2), 0), R.id.normal_title));

        activity.findViewById(R.id.btn_video).performClick();
        // The first page holds 10 videos, so filled waits for 10 rows plus the footer.
        final RecyclerView list = filled(visual.videoVisualFragment, 10);
        assertEquals(View.VISIBLE, visual.getView().findViewById(R.id.visual_container).getVisibility());
        // Scrolling to index 10, the footer, asks for the next page. The two remaining videos make
        // 12 rows.
        list.smoothScrollToPosition(10);
        filled(visual.videoVisualFragment, 12);
        assertEquals("已加载所有数据", text(row(list, 12), R.id.loadstring));

        // A new id and title on the first video make the refreshed row distinguishable from the
        // one loaded before.
        JsonObject newest = videos.get(0).getAsJsonObject().deepCopy();
        newest.addProperty("id", "230");
        newest.addProperty("title", "新上传：河滩清洁日");
        videos.set(0, newest);
        final ReflashLayout refresh = (ReflashLayout) visual.videoVisualFragment.getView().findViewById(R.id.reflashlayout);
        refresh.autoRefresh();
        AppRun.untilAnimated("the refreshed list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 11 is the first page of 10 plus the footer. This means the refresh
                // replaced the 12 loaded rows instead of appending to them, and the idle looper
                // means the rows were rebound.
                return !refresh.isRefreshing() && list.getAdapter().getItemCount() == 11 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("新上传：河滩清洁日", text(row(list, 0), R.id.video_title));

        // The submit button belongs to the tab screen itself, not to either list.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(BaoliaoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void videosShownAgainAfterThreeMinutesReloadAndStillLoadTheirNextPage() {
        // Same growth as above, with ids 240 to 249.
        JsonArray videos = BACKEND.server.state.seed.getAsJsonObject("visual").getAsJsonArray("video");
        int before = videos.size();
        for (int i = 0; i < 10; i++) {
            JsonObject video = videos.get(1).getAsJsonObject().deepCopy();
            video.addProperty("id", "24" + i);
            videos.add(video);
        }
        // The finally block trims the seed back to its size at entry, so the shared backend's list
        // is restored even when an assertion fails.
        try {
            VisualFragment visual = new VisualFragment();
            BaseAcitvity activity = host(visual);
            activity.findViewById(R.id.btn_video).performClick();
            filled(visual.videoVisualFragment, 10);
            // Leaving the video tab and coming back is what makes the video list show again.
            activity.findViewById(R.id.btn_picture).performClick();
            // The time stored under this key is moved 181000 ms into the past, which is three
            // minutes and one second. The next showing is therefore later than three minutes.
            activity.getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0).edit()
                    .putLong(AppConfig.SP_FILE_APPCONFIG + "visual", System.currentTimeMillis() - 181000).commit();
            activity.findViewById(R.id.btn_video).performClick();
            final ReflashLayout refresh = (ReflashLayout) visual.videoVisualFragment.getView().findViewById(R.id.reflashlayout);
            AppRun.untilAnimated("the reloaded list", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits for the reload's refresh to end and the main looper to drain before
                    // paging.
                    return !refresh.isRefreshing() && shadowOf(Looper.getMainLooper()).isIdle();
                }
            });
            filled(visual.videoVisualFragment, 10).smoothScrollToPosition(10);
            // Two pages of ten cap the rows. With 2 videos before the growth it waits for 12 rows;
            // if the seed already held 12, it waits for 20.
            filled(visual.videoVisualFragment, Math.min(before + 10, 20));
        } finally {
            while (videos.size() > before) {
                videos.remove(before);
            }
        }
    }

    @Test
    public void thePagesShowAgainWhenTheTabsComeBack() {
        final VisualFragment visual = new VisualFragment();
        BaseAcitvity activity = host(visual);
        filled(visual.pictureVisualFragment, 2);
        // Replacing android.R.id.content with an empty Fragment on the back stack destroys
        // VisualFragment's view but keeps the fragment.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        // commit is asynchronous, so idling the main looper runs the transaction before the pop.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().popBackStack();
        until("the pictures again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getView stays null until popBackStack recreates the view, and the null check
                // keeps the poll from throwing meanwhile.
                return visual.getView() != null && texts(visual.getView(), R.id.normal_title).contains("晒晒我家阳台的绿植");
            }
        });
    }

    @Test
    public void aListTheServerDoesNotHaveShowsTheLoadError() {
        Column column = new Column();
        column.setClassid("39");
        column.setClassname("视频");
        // The backend does not serve this classpath, so the list request fails.
        column.setClasspath("/nothing/here/");
        final VisualDataActivity activity = Robolectric.buildActivity(VisualDataActivity.class,
                new Intent().putExtra("data", column)).setup().get();
        until("the load error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.commonlistView);
                // Only the footer is laid out, and it shows the failure text "加载失败".
                return list.getChildCount() == 1 && "加载失败".equals(text(list.getChildAt(0), R.id.loadstring));
            }
        });
    }

    @Test
    public void theFullScreenPlayerPlaysTheVideoAndClosesWhenItEnds() {
        String url = "http://www.newsapp.example/d/video/211.mp4";
        // playVideo only needs an activity to start from. The Intent it starts is then used to
        // build the player.
        VideoUtils.playVideo(Robolectric.buildActivity(BaseAcitvity.class).setup().get(), url);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, nextStarted()).setup().get();
        // The VideoView is the first child of the first child of video_container.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(R.id.video_container))
                .getChildAt(0)).getChildAt(0));
        assertEquals(url, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Ending playback through the registered completion listener must finish the player
        // activity.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void onMobileDataThePlayPromptAsksUntilPlayingIsAllowedThenKeepsTheAnswer() {
        BaseAcitvity activity = Robolectric.buildActivity(BaseAcitvity.class).setup().get();
        // The active network is set to connected mobile data, so playing asks first.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.CONNECTED));
        final List<Boolean> answers = new ArrayList<>();
        VideoInterface row = new VideoInterface() {
            @Override
            public void canPlay(int position, boolean canPlay, View videoImage) {
                answers.add(canPlay);
            }
        };

        // First prompt: "取消" (cancel) must give canPlay false.
        NetManager.showNoWifiWindow(activity, 0, row, null);
        click(ShadowDialog.getLatestDialog(), "取消");
        NetManager.showNoWifiWindow(activity, 0, row, null);
        // Second prompt: "继续播放" gives canPlay true and stores the choice under
        // SP_KEY_PLAY_VIDEO_WITHOUT_WIFI.
        click(ShadowDialog.getLatestDialog(), "继续播放");
        assertTrue(app().getSharedPreferences(AppConfig.SP_FILE_APPCONFIG, 0).getBoolean(AppConfig.SP_KEY_PLAY_VIDEO_WITHOUT_WIFI, false));
        Dialog last = ShadowDialog.getLatestDialog();
        NetManager.showNoWifiWindow(activity, 0, row, null);
        // The third call opens no dialog, since the latest dialog is still the second one, yet the
        // callback still gets true.
        assertEquals(last, ShadowDialog.getLatestDialog());
        // There is one answer per call, in call order.
        assertEquals(Arrays.asList(false, true, true), answers);
    }

    /**
     * Finds every view in the dialog's window whose text contains button, then clicks the last one
     * found.
     */
    private static void click(Dialog dialog, String button) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the button, after the text
    }

    /**
     * Builds a bare BaseAcitvity and adds the fragment to its content with commitNow, so the
     * fragment's view exists when host returns.
     */
    private static BaseAcitvity host(Fragment fragment) {
        BaseAcitvity activity = Robolectric.buildActivity(BaseAcitvity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The list under the view, once it shows this many rows (and its footer). */
    private static RecyclerView filled(final Fragment fragment, final int rows) {
        // Polls until the adapter counts rows plus one footer and at least one child is laid out;
        // for example, rows 10 needs getItemCount 11. getView can still be null at first, hence
        // the null check.
        until(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = fragment.getView() == null ? null : (RecyclerView) fragment.getView().findViewById(R.id.commonlistView);
                return list != null && list.getAdapter().getItemCount() == rows + 1 && list.getChildCount() > 0;
            }
        });
        return (RecyclerView) fragment.getView().findViewById(R.id.commonlistView);
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. Idling the main looper runs that layout, so the
        // holder for an off-screen position exists when it is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
