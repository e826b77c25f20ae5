/*
 * Covers the talk feature against the class-rule backend: the topic list in a fragment, a topic's
 * page with its expert and answers, liking, comment counts, sharing, and asking the expert. The
 * seeded "talk" data is copied before each test and put back after it, because the tests append
 * answers. Each topic page is built by open, which passes a topic carrying only its class path and
 * polls until a first answer row appears. The helper answer then finds rows by their question
 * view, and answers reads the first topic's answers straight from the backend seed to check what
 * was stored.
 */
package com.eldatix.app.ui.talk;

import static com.eldatix.app.AppRun.get;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.app.AppRun;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.ui.news.NewsPLActivity;
import com.eldatix.app.widget.ExpandableTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Talk topics: the topic list, a topic's expert and answers, liking an answer, asking the expert. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    private JsonElement seeded;

    @Before
    public void keepTheTopics() {
        seeded = BACKEND.server.state.seed.get("talk").deepCopy();
    }

    @After
    public void restoreTheTopics() {
        BACKEND.server.state.seed.add("talk", seeded);
    }

    @Test
    public void theTopicListFillsFromTheServerAndATopicOpensItsPage() {
        // A bare BaseAcitvity host is enough, and commitNow makes the fragment's view exist right
        // after this line.
        TalkFragment talk = new TalkFragment();
        BaseAcitvity host = Robolectric.buildActivity(BaseAcitvity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talk).commitNow();
        final RecyclerView list = (RecyclerView) talk.getView().findViewById(R.id.commonlistView);
        until("the topics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for a child view as well makes sure the rows are laid out and not only
                // counted.
                return list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0;
            }
        });

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李明 | 市环境监测中心高级工程师", text(first, R.id.expert_name));
        assertEquals("秋冬季大气污染怎么防？", text(first, R.id.talk_title));
        assertEquals("已回答2个问题", text(first, R.id.talk_count));
        assertEquals("进行中", text(first, R.id.talk_status));
        // The second topic's row may be off screen, so the list scrolls and idles before its
        // holder is read.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已结束", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.talk_status));
        first.performClick();
        Intent page = nextStarted();
        assertEquals(TalkDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/interlocution/recommendation/daqi/", ((TalkNews) page.getSerializableExtra("data")).getClasspath());
    }

    @Test
    public void aTopicShowsItsExpertAndAnswersWithCommentCountsAndAnAnswerCanBeLiked() throws Exception {
        // Two comments on one answer should give that answer a count of 2, which is checked once
        // the page has fetched it.
        BACKEND.comment("401", "4011", "学到了");
        BACKEND.comment("401", "4011", "谢谢专家");
        // Six copies of the second answer, with ids ending 3 to 8 and times of their own, make the
        // list longer than the screen, so the scrolling checks below work on reused row views.
        for (int i = 3; i < 9; i++) { // more answers than the screen holds
            JsonObject more = answers().get(1).getAsJsonObject().deepCopy();
            more.addProperty("id", "401" + i);
            more.addProperty("newstime", "2026-12-0" + i + " 12:00:00");
            answers().add(more);
        }
        TalkDetailActivity page = open("/interlocution/recommendation/daqi/");

        assertEquals("李明", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("秋冬季大气污染怎么防？", ((TextView) page.findViewById(R.id.desc_tv)).getText().toString());
        assertTrue(((ExpandableTextView) page.findViewById(R.id.expandableTextView)).getText().toString().startsWith("长期从事"));
        final View answer = answer(page, 0);
        assertEquals("环保志愿者", text(answer, R.id.user_name));
        assertEquals("雾霾天还适合晨练吗？", text(answer, R.id.question));
        assertEquals("重污染天气建议减少户外剧烈运动，改为室内锻炼。", text(answer, R.id.answer));
        assertEquals("2026-12-05", text(answer, R.id.time));
        assertEquals("3", text(answer, R.id.star));
        // The comment count arrives after the rows do, so it is polled.
        until("the comment count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(text(answer, R.id.comment));
            }
        });
        answer.performClick();
        NewsPLActivity comments = Robolectric.buildActivity(NewsPLActivity.class, nextStarted()).setup().get();
        // The comment screen loads a URL into its web view, and fetching that URL shows the
        // server-rendered list with both comments.
        String list = get(shadowOf(comments.basewebview).getLastLoadedUrl());
        assertTrue(list, list.contains("共 2 条评论") && list.contains("学到了") && list.contains("谢谢专家"));

        answer.findViewById(R.id.star_linear).performClick();
        until("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "4".equals(text(answer, R.id.star));
            }
        });
        // The backend counted exactly one like for this topic and answer, and a newly opened page
        // shows 4, so the like was stored and not only drawn.
        assertEquals(1, BACKEND.count("digg:401:4011"));
        assertEquals("4", text(answer(open("/interlocution/recommendation/daqi/"), 0), R.id.star));
        // scrolled away and back: the count stays, and the red star goes with no other answer
        ListView rows = (ListView) page.findViewById(R.id.list);
        // Jumping to the end and then to position 5 moves the liked first answer off screen, so
        // every visible row is a reused view that must not keep the red star.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rows.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        // answer returns null past the last visible answer row, which ends the loop.
        for (int n = 0; answer(page, n) != null; n++) {
            assertEquals(android.R.drawable.btn_star_big_off, star(answer(page, n)));
        }
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the top, the liked answer is bound again and must still show 4.
        assertEquals("4", text(answer(page, 0), R.id.star));

        // The toolbar menu opens the share popup, where the first table entry shares, and the last
        // recorded share must carry the topic title.
        page.findViewById(R.id.toolbar_2).findViewById(R.id.toobar_meun).performClick();
        ((ViewGroup) UmShare.mWindow.getContentView().findViewById(R.id.table_share)).getChildAt(0).performClick();
        assertEquals("秋冬季大气污染怎么防？", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).title);
    }

    @Test
    public void askingNeedsAQuestionAndALoginThenReachesTheExpert() {
        final TalkDetailActivity page = open("/interlocution/recommendation/daqi/");
        // commit only opens the question panel; commit_2 sends the question from it.
        page.findViewById(R.id.commit).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.dn_relat_1).getVisibility());
        page.findViewById(R.id.commit_2).performClick();
        assertEquals("提交内容为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.commit_comment_2)).setText("秸秆焚烧怎么举报？");
        page.findViewById(R.id.commit_2).performClick();
        // Without a login, the send shows a dialog, and the answers still holding two entries
        // shows that nothing reached the server.
        until("the login prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(2, answers().size());

        // After logging in, the same text is sent again, and the panel hides once the server
        // accepts it.
        AppRun.logIn("13800000001", "hb123456");
        page.findViewById(R.id.commit_2).performClick();
        until("the question to be sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.dn_relat_1).getVisibility() == View.GONE;
            }
        });
        assertEquals("提问成功，等待嘉宾回答", ShadowToast.getTextOfLatestToast());
        // The question is appended as the third answer entry, carrying the text and user 1, and
        // the input is emptied afterwards.
        JsonObject asked = answers().get(2).getAsJsonObject();
        assertEquals("秸秆焚烧怎么举报？", asked.get("questions").getAsString());
        assertEquals("1", asked.get("userid").getAsString());
        assertEquals("", ((EditText) page.findViewById(R.id.commit_comment_2)).getText().toString());

        page.findViewById(R.id.commit).performClick();
        // While the panel is open, the first back press only closes it, and the second one
        // finishes the screen.
        page.onBackPressed(); // closes the panel first
        assertEquals(View.GONE, page.findViewById(R.id.dn_relat_1).getVisibility());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The topic page as a topic row opens it, once its first answers are shown. */
    private static TalkDetailActivity open(String classpath) {
        TalkNews topic = new TalkNews();
        topic.setClasspath(classpath);
        // Only the class path is set on the topic; the header and answers checked later come from
        // the backend.
        final TalkDetailActivity page = Robolectric.buildActivity(TalkDetailActivity.class,
                new Intent().putExtra("data", topic)).setup().get();
        until("the answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer(page, 0) != null;
            }
        });
        return page;
    }

    /** The n-th answer row on the page, or null. */
    private static View answer(TalkDetailActivity page, int n) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that contain a question view count as answers, so other rows are skipped,
            // and n is counted down so that the n-th matching row, counting from 0, is returned.
            // Only rows currently on screen are searched, so an answer that was scrolled away
            // gives null.
            if (list.getChildAt(i).findViewById(R.id.question) != null && n-- == 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The picture behind an answer's star. */
    private static int star(View row) {
        // The shadow of the background drawable gives the resource it was created from, which the
        // caller compares with the platform's star-off picture.
        return shadowOf(row.findViewById(R.id.star_button).getBackground()).getCreatedFromResId();
    }

    private static JsonArray answers() {
        // The tests treat the first seeded topic's answers as those of the page they open and as
        // the place new questions are stored.
        return BACKEND.server.state.seed.getAsJsonArray("talk").get(0).getAsJsonObject().getAsJsonArray("answers");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
