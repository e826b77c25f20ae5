/*
 * Robolectric tests of the question list, both as a general-mode fragment in a bare
 * FragmentActivity and as the user's own list in MyQuestionActivity. They check the category text
 * and rows, paging, category switching, survival of a recreate, the screens that taps start, and
 * the toast shown once the session is gone. The helpers read the adapter's data list, not its item
 * count, and read row text through the view holder at a given position. Waits poll with `until`
 * until the expected rows have loaded.
 */
package com.eldatix.app.ui.question;

import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.mode.News;
import com.eldatix.app.ui.news.NewsDetailActivity;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The question list by category (general mode, hosted as its fragment), and the user's own list. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {

    /**
     * One backend is shared by all tests in the class.
     */
    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theListShowsACategoryLoadsMoreSwitchesAndOpensAQuestion() {
        // Ten copies of the second question are added, with ids 10–19 and newstimes on 10–19
        // November, so the first category needs a second page.
        for (int i = 10; i < 20; i++) { // 12 questions in the first category: two pages
            JsonObject question = BACKEND.server.state.seed.getAsJsonArray("questions").get(1).getAsJsonObject().deepCopy();
            question.addProperty("id", String.valueOf(i));
            question.addProperty("newstime", "2026-11-" + i + " 10:00:00");
            BACKEND.server.state.seed.getAsJsonArray("questions").add(question);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, QuestionFragment.newInstance(false)).commitNow();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerQuestions);
        waitForItems(list, 10);
        // The general mode shows the user's own-list section and the category text.
        assertEquals(View.VISIBLE, host.findViewById(R.id.layoutMyself).getVisibility());
        assertEquals("身边的不作为、慢作为，说出来，我们帮您问。", ((TextView) host.findViewById(R.id.titlestring)).getText().toString());
        assertEquals("河边垃圾多日无人清理", text(list, 0, R.id.titlestring));
        assertEquals("正在问", text(list, 0, R.id.newstype));
        assertEquals("小区旁工地夜间施工噪声扰民", text(list, 1, R.id.titlestring));
        assertEquals("已回复", text(list, 1, R.id.newstype));

        list.scrollToPosition(10); // the footer comes into view: page 2
        // After the second page loads, the first category holds twelve questions: 10 on page one
        // and 2 on page two.
        waitForItems(list, 12);

        // Switching category replaces the list, and the category text changes with it.
        host.findViewById(R.id.rbMoving).performClick();
        waitForItems(list, 1);
        assertEquals("环卫工人雨中疏通下水道", text(list, 0, R.id.titlestring));
        assertEquals("那些让人感动的人和事，欢迎分享。", ((TextView) host.findViewById(R.id.titlestring)).getText().toString());

        // Tapping a question opens it on the detail screen, with its page path passed as data.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/wenzheng/4.html", ((News) opened.getSerializableExtra("data")).getTitleurl());
        host.findViewById(R.id.btnQuestionWrite).performClick();
        assertEquals(WriteQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
        host.findViewById(R.id.btnQuestionMyList).performClick();
        assertEquals(MyQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theGeneralListStaysSoWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, QuestionFragment.newInstance(false)).commitNow();
        // After recreate, the fragment must still be in general mode and must load its list again.
        host.recreate();
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.layoutMyself).getVisibility());
        RecyclerView list = (RecyclerView) host.get().findViewById(R.id.recyclerQuestions);
        waitForItems(list, 2);
        assertEquals("河边垃圾多日无人清理", text(list, 0, R.id.titlestring));
    }

    @Test
    public void myQuestionsShowOnlyTheUsersOwnAndAskToLogInWithoutASession() {
        // A session is needed, because the user's own list is requested as the logged-in user.
        AppRun.logIn("13800000001", "hb123456");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerQuestions);
        waitForItems(list, 1);
        assertEquals("小区旁工地夜间施工噪声扰民", text(list, 0, R.id.titlestring));
        // The own list hides the own-list section and the category text that the general list
        // shows.
        assertEquals(View.GONE, mine.findViewById(R.id.layoutMyself).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.titlestring).getVisibility());
        mine.findViewById(R.id.rbDifficulty).performClick();
        // The first row is polled, because the old category's rows remain until the new answer
        // arrives.
        until("the second category", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "排污许可证办理要跑几次".equals(text(list, 0, R.id.titlestring));
            }
        });
        assertEquals(1, data(list).size());

        BACKEND.server.state.sessions.clear(); // the session ran out
        // A fresh screen sends its request without a valid session, and the server's not-logged-in
        // message appears as a toast.
        Robolectric.buildActivity(MyQuestionActivity.class).setup();
        until("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您还未登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForItems(final RecyclerView list, final int count) {
        until(count + " questions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the data list size, so the load-more footer row is never counted.
                return data(list).size() == count;
            }
        });
    }

    /** The questions shown (the adapter counts the load-more footer too). */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Returns null when no row is laid out at that position, so a polled condition stays false
        // instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
