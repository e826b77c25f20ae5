/*
 * Shows one talk's question-and-answer page: the talk passed in the intent extra "data" fills the
 * toolbar title, and loaddata() downloads pages of answers as "index.json", "index_2.json" and so
 * on. The first page also fills a header with the expert's picture, name and memo, and every
 * answer row then gets its comment count from a second request. Rows can be starred or opened in
 * NewsPLActivity, and a bottom panel sends a new question. While the list scrolls, the parallax
 * image, the list background and the pair of toolbars follow it. onCreate must run initView, then
 * setControl, then loaddata, because each step uses views or the adapter set up by the one before.
 */
package com.eldatix.app.ui.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.UmShare;
import com.eldatix.app.R;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.NewsComment;
import com.eldatix.app.mode.ShareMode;
import com.eldatix.app.mode.TalkDetailMode;
import com.eldatix.app.mode.TalkNews;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.ui.news.NewsPLActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.CircleImageView;
import com.eldatix.app.widget.ExpandableTextView;
import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Also receives the list's scroll callbacks so onScrollChanged can drive the parallax and the
 * toolbar fade.
 */
public class TalkDetailActivity extends BaseAcitvity implements ObservableScrollViewCallbacks {
    private View mImageView;
    private View mToolbarView;
    private ObservableListView mListView;
    private View mListBackgroundView;
    /**
     * Pixel height of the parallax image: it sizes the blank first list header and is the scroll
     * distance over which the top toolbar becomes opaque.
     */
    private int mParallaxImageHeight;
    /**
     * Starts as the intent extra; each loaded page overwrites its expert and class fields, and the
     * rows and the share menu read from it.
     */
    private TalkNews talkNews;
    private TextView name_tv, desc_tv;
    private CircleImageView headimage;
    private ImageView expert_background;
    private LinearLayout dn_relat_1, dn_relat;
    private TextView cancle, commit_1, commit_2;
    private TextView commit_comment;
    /**
     * Null until the first page arrives; askQuest returns early and row clicks read its class id,
     * so it must be set before those run.
     */
    private TalkDetailMode mTalkDetailMode;
    private EditText commit_comment_1;
    private ExpandableTextView expandableTextView;
    private ImageView button_toggle;
    private boolean isExpanding = false;
    private TextView foot_tips_text;
    private View footView;
    /**
     * 1-based number of the next page to request; loaddata maps 1 to "index.json" and any n above
     * 1 to "index_n.json".
     */
    private int index = 1;
    private ListViewDataAdapter mAdapter;
    /**
     * True while the server reports pages beyond the one just loaded; the scroll listener only
     * loads more when it is set.
     */
    private boolean ishavedata = false;
    private int pagenum;
    private View headView;
    private boolean isScrollBotton;
    /**
     * Guards against overlapping page loads; set in onStart or by the scroll listener, cleared on
     * completion or error.
     */
    private boolean isloading;
    private LinearLayout toolbar_1, toolbar_2;
    private TextView toobar_title;
    private ImageView toobar_back_1, toobar_back_2, toobar_meun_1, toobar_meun_2;
    /**
     * Holds the latest page request so onDestroy can unsubscribe it.
     */
    private Subscriber<TalkDetailMode> detailSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_detail_activity);
        // initView has to come first: setControl uses mListView, toolbar_2 and expandableTextView,
        // and loaddata needs footView and mAdapter.
        initView();
        setControl();
        // The title from the extra shows at once; showHeadViewData may replace it with the
        // server's text later.
        talkNews = (TalkNews) getIntent().getSerializableExtra("data");
        if (talkNews != null && talkNews.getClassintro() != null) {
            toobar_title.setText(talkNews.getClassintro());
        }
        loaddata();
    }


    /**
     * Requests the page numbered by index for the current talk and merges its answers into the
     * adapter; with no talk or no class path it does nothing.
     */
    private void loaddata() {
        if (talkNews == null) {
            return;
        }
        if (talkNews.getClasspath() == null) {
            return;
        }
        // Only the last path segment names the talk folder, e.g. "a/b/c" gives "c"; split drops
        // trailing empty strings, so "a/b/" gives "b".
        String[] pathParts = talkNews.getClasspath().split("/");
        String downurl = null;
        downurl = pathParts[pathParts.length - 1];
        foot_tips_text.setText("加载中...");
        // The footer is added only when absent, so repeated loads never stack footers; onNext
        // removes it again whenever more pages remain.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footView);
        }
        // The instance is set up with this context before the static request; the comment-count
        // requests in onNext count on this same setup.
        NetUtils.getInstance(this);
        // For example, index 1 requests "index.json" and index 3 requests "index_3.json".
        NetUtils.loadTalkDetail(downurl, index == 1 ? "index.json" : "index_" + index + ".json", detailSubscriber = new Subscriber<TalkDetailMode>() {
            @Override
            public void onCompleted() {
                // Clearing the flag lets the scroll listener start the next page.
                isloading = false;
            }

            @Override
            public void onError(Throwable e) {
                isloading = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                isloading = true;
            }

            @Override
            public void onNext(TalkDetailMode talkDetailMode) {
                // Copies the server's expert and class data into talkNews so rows, comment-count
                // requests and the share menu use it.
                if (talkDetailMode == null) return;
                talkNews.setExpertheadimgurl(talkDetailMode.getExpertheadimgurl());
                talkNews.setClassid(talkDetailMode.getClassid());
                talkNews.setClassintro(talkDetailMode.getClassintro());
                talkNews.setClassname(talkDetailMode.getClassname());
                talkNews.setExpertname(talkDetailMode.getExpertname());
                mTalkDetailMode = talkDetailMode;
                // A count of 1 means only the blank spacer from initView is present;
                // showHeadViewData adds headView as a second header only when a memo exists, so
                // the header is filled once, or on every page if there is no memo.
                if (mListView.getHeaderViewsCount() == 1) {
                    showHeadViewData(talkDetailMode);
                }
                pagenum = mTalkDetailMode.getPagenum();
                // A page count of 0 means no answers yet: no more pages are requested and the
                // footer shows the collecting message.
                if (pagenum == 0) {
                    ishavedata = false;
                    foot_tips_text.setText("问题征集中，期待你的加入");
                } else {
                    // With pagenum 3 and index 1 there is more to load, so index becomes 2 and the
                    // footer is removed; at index 3 the footer stays and says everything is
                    // loaded.
                    if (index < pagenum) {
                        ishavedata = true;
                        index++;
                        mListView.removeFooterView(footView);
                    } else {
                        ishavedata = false;
                        foot_tips_text.setText("已加载所有数据");
                    }
                    if (talkDetailMode.getNewslist() != null) {
                        // index has already been advanced above, so this clear runs only when the
                        // first page is also the last one (pagenum 1).
                        if (index == 1) {
                            mAdapter.getDataList().clear();
                        }
                        List<TalkDetailMode.Answer> list = mAdapter.getDataList();
                        // drop answers that are already shown
                        for (int i = 0; i < talkDetailMode.getNewslist().size(); i++) {
                            for (int s = 0; s < mAdapter.getDataList().size(); s++) {
                                if (TextUtils.equals(talkDetailMode.getNewslist().get(i).getId(), list.get(s).getId())) {
                                    talkDetailMode.getNewslist().remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        mAdapter.getDataList().addAll(talkDetailMode.getNewslist());
                    }
                    if (mAdapter.getDataList() != null) {
                        // Sends a comment-count request for every answer in the adapter, old ones
                        // included, and writes each result into that answer through setAsdfg. The
                        // cast needs the adapter's list to be an ArrayList.
                        for (final TalkDetailMode.Answer answer : (ArrayList<TalkDetailMode.Answer>) mAdapter.getDataList()) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("down", "2");
                            map.put("id", answer.getId());
                            // The class id comes from talkNews, which was just updated from this
                            // page.
                            map.put("classid", talkNews.getClassid());
                            NetUtils.commentNums(map, new Subscriber<NewsComment>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The list is refreshed even on error so the rows still
                                    // redraw.
                                    mAdapter.notifyDataSetChanged();
                                    isloading = false;
                                }

                                @Override
                                public void onNext(NewsComment newsComment) {
                                    if (newsComment == null) return;
                                    answer.setAsdfg(newsComment.getPlnum());
                                    mAdapter.notifyDataSetChanged();
                                    isloading = false;
                                }
                            });
                        }
                    }
                    // Refreshes at once so rows show before their comment counts arrive.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setControl() {
        mAdapter = new ListViewDataAdapter();
        // The activity is passed along with the class because TalkViewHolder is an inner class and
        // needs an enclosing instance to be created.
        mAdapter.setViewHolderClass(this, TalkViewHolder.class);
        mListView.setAdapter(mAdapter);

        // The overlay toolbar starts fully transparent; onScrollChanged raises its alpha as the
        // list scrolls.
        toolbar_2.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.white)));
        expandableTextView.setInterpolator(new OvershootInterpolator());
        expandableTextView.setAnimationListener(new ExpandableTextView.onAnimationListener() {
            @Override
            public void onStart() {
                isExpanding = true;
            }

            @Override
            public void onEnd() {
                isExpanding = false;

            }
        });
        button_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isExpanding = true;
                // Switches the memo between its collapsed and expanded state and flips the arrow
                // icon to match.
                if (expandableTextView.isExpanded()) {
                    expandableTextView.collapse();
                    button_toggle.setBackgroundResource(R.mipmap.down);

                } else {
                    expandableTextView.expand();
                    button_toggle.setBackgroundResource(R.mipmap.up);
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // When scrolling stops or flings with the last row visible, no load running and
                // pages left, the next page is loaded. isloading is set before the call so a
                // second state change cannot start a duplicate load.
                if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
                    if (isScrollBotton && !isloading && ishavedata) {
                        isloading = true;
                        loaddata();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // totalItemCount includes the header and footer views, so this is true once the
                // very last row, the footer if present, is visible.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isScrollBotton = true;

                } else {
                    isScrollBotton = false;

                }


            }

        });
        // Both toolbars contain the same back and menu ids, so one listener serves all four
        // buttons.
        toobar_back_1.setOnClickListener(mClickLisenter);
        toobar_back_2.setOnClickListener(mClickLisenter);
        toobar_meun_1.setOnClickListener(mClickLisenter);
        toobar_meun_2.setOnClickListener(mClickLisenter);
    }

    private void initView() {
        mImageView = findViewById(R.id.image);
        toolbar_1 = (LinearLayout) findViewById(R.id.toolbar_1);
        toolbar_2 = (LinearLayout) findViewById(R.id.toolbar_2);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        name_tv = (TextView) findViewById(R.id.name_tv);
        desc_tv = (TextView) findViewById(R.id.desc_tv);
        headimage = (CircleImageView) findViewById(R.id.headimage);
        expert_background = (ImageView) findViewById(R.id.expert_background);
        // Each toolbar includes views with the same ids, so the lookup is scoped to each toolbar
        // to get its own buttons.
        toobar_back_1 = (ImageView) toolbar_1.findViewById(R.id.toobar_back);
        toobar_meun_1 = (ImageView) toolbar_1.findViewById(R.id.toobar_meun);
        toobar_back_2 = (ImageView) toolbar_2.findViewById(R.id.toobar_back);
        toobar_meun_2 = (ImageView) toolbar_2.findViewById(R.id.toobar_meun);
        dn_relat = (LinearLayout) findViewById(R.id.dn_relat);
        dn_relat_1 = (LinearLayout) findViewById(R.id.dn_relat_1);
        // commit and commit_comment in dn_relat open the question panel dn_relat_1, which holds
        // the input, commit_2 and cancle.
        commit_1 = (TextView) dn_relat.findViewById(R.id.commit);
        commit_2 = (TextView) dn_relat_1.findViewById(R.id.commit_2);
        cancle = (TextView) dn_relat_1.findViewById(R.id.cancle);
        commit_comment = (TextView) dn_relat.findViewById(R.id.commit_comment);
        commit_comment_1 = (EditText) dn_relat_1.findViewById(R.id.commit_comment_2);
        commit_1.setOnClickListener(mClickLisenter);
        commit_2.setOnClickListener(mClickLisenter);
        cancle.setOnClickListener(mClickLisenter);
        commit_comment.setOnClickListener(mClickLisenter);

        mListView = (ObservableListView) findViewById(R.id.list);
        mListView.setScrollViewCallbacks(this);

        // The footer is inflated once and then added or removed by loaddata as pages arrive.
        footView = View.inflate(this, R.layout.listview_foot_item, null);
        foot_tips_text = (TextView) footView.findViewById(R.id.foot_tips);
        foot_tips_text.setTextColor(getResources().getColor(R.color.common_text));
        foot_tips_text.setTextSize(12);
        // headView is only prepared here; showHeadViewData adds it to the list once a memo is
        // known.
        headView = View.inflate(this, R.layout.talk_head_item, null);
        expandableTextView = (ExpandableTextView) headView.findViewById(R.id.expandableTextView);
        button_toggle = (ImageView) headView.findViewById(R.id.button_toggle);
        expandableTextView.setAnimationDuration(1000L);
        dn_relat = (LinearLayout) findViewById(R.id.dn_relat);
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        // A blank, clickable spacer the height of the parallax image becomes the first header, so
        // the first row starts below the image. loaddata relies on it being the only header at
        // first.
        View view = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mParallaxImageHeight);
        view.setLayoutParams(params);
        view.setClickable(true);
        mListView.addHeaderView(view);
        mListBackgroundView = findViewById(R.id.list_background);

    }

    /**
     * Each field is set only when the server value is non-null, so the values shown before are
     * kept otherwise.
     */
    private void showHeadViewData(TalkDetailMode mTalkDetailMode) {
        Log.e("replysecond",mTalkDetailMode.toString());
        if (mTalkDetailMode.getExpertheadimgurl() != null) {
            Glide.with(this).load(CommonUtils.getURL(mTalkDetailMode.getExpertheadimgurl())).into(headimage);
        }

        if (mTalkDetailMode.getExpertpic() != null) {
            Glide.with(this).load(CommonUtils.getURL(mTalkDetailMode.getExpertpic())).into(expert_background);
        }

        if (mTalkDetailMode.getExpertname() != null) {
            name_tv.setText(mTalkDetailMode.getExpertname());
        }

        if (mTalkDetailMode.getClassintro() != null) {
            desc_tv.setText(mTalkDetailMode.getClassintro());
            toobar_title.setText(mTalkDetailMode.getClassintro());
        }

        if (mTalkDetailMode.getExpertmemo() != null) {
            expandableTextView.setText(mTalkDetailMode.getExpertmemo());
            // Added as the second list header, which stops loaddata from calling this method
            // again.
            mListView.addHeaderView(headView);
        }

    }

    /**
     * Binds one answer per row: question, answer text, date, comment and star counts, avatars,
     * plus clicks for starring and opening comments.
     */
    class TalkViewHolder extends ViewHolderBase<TalkDetailMode.Answer> {

        TextView user_name, question, expert_name, answer, time, comment, star;
        CircleImageView expert_img, user_img;
        ImageView star_button;
        LinearLayout star_linear;
        private View view;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            // The row root is kept so showData can attach the row click to it.
            view = layoutInflater.inflate(R.layout.talk_detail_list_item, null);
            user_name = (TextView) view.findViewById(R.id.user_name);
            question = (TextView) view.findViewById(R.id.question);
            expert_name = (TextView) view.findViewById(R.id.expert_name);
            answer = (TextView) view.findViewById(R.id.answer);
            time = (TextView) view.findViewById(R.id.time);
            comment = (TextView) view.findViewById(R.id.comment);
            star_linear = (LinearLayout) view.findViewById(R.id.star_linear);
            star_button = (ImageView) view.findViewById(R.id.star_button);
            star = (TextView) view.findViewById(R.id.star);
            expert_img = (CircleImageView) view.findViewById(R.id.expert_img);
            user_img = (CircleImageView) view.findViewById(R.id.user_img);
            return view;
        }

        @Override
        public void showData(int position, final TalkDetailMode.Answer answerItem) {
            if (answerItem == null)
                return;
            // Posts the class id and answer id; on state 0 the star turns red and the count rises
            // by one, e.g. "5" becomes "6" in both the answer and the label. Any non-null response
            // shows its message as a toast.
            star_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("classid", mTalkDetailMode != null ? mTalkDetailMode.getClassid() : "");
                    map.put("id", answerItem.getId());
                    LogUtils.getInstace().showEorrLog("classid=" + mTalkDetailMode.getClassid() + "  id=" + answerItem.getId());
                    NetUtils.getInstance(TalkDetailActivity.this);
                    NetUtils.star(map, new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.getInstace().showEorrLog(e.toString());
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            if (baseResponse == null)
                                return;
                            LogUtils.getInstace().showEorrLog(baseResponse.toString());
                            if (baseResponse.getState() == 0) {
                                star_button.setBackgroundResource(R.mipmap.star_red);
                                int count = Integer.valueOf(answerItem.getDiggtop());
                                count++;
                                answerItem.setDiggtop(count + "");
                                star.setText(count + "");
                            }
                            CommonUtils.showToast(TalkDetailActivity.this, baseResponse.getMessage());

                        }
                    });
                }
            });
            // Opens NewsPLActivity for this answer, passing a ShareMode marked as a talk with the
            // answer's URL, id and class id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TalkDetailActivity.this, NewsPLActivity.class);
                    ShareMode mode = new ShareMode();
                    mode.setUrl(answerItem.getTitleurl());
                    mode.setId(answerItem.getId());
                    mode.setTalk(true);
                    mode.setClassid(mTalkDetailMode.getClassid());
                    intent.putExtra("data", mode);
                    startActivity(intent);
                }
            });
            if (answerItem.getNewstime() != null) {
                // Shows only the text before the first space, e.g. "X Y" shows "X".
                String[] dateAndTime = answerItem.getNewstime().split(" ");
                time.setText(dateAndTime[0]);
            } else {
                time.setText("");
            }
            if (answerItem.getAnswers() != null) {
                answer.setText(answerItem.getAnswers());
            } else {
                answer.setText("");
            }
            // Concatenation turns whatever value is stored into its text form, whether or not the
            // count request has returned yet.
            comment.setText(answerItem.getAsdfg() + "");
            star.setText(answerItem.getDiggtop() + "");
            // Reset on every bind because rows are reused; the red star is set only by a
            // successful click.
            star_button.setBackgroundResource(android.R.drawable.btn_star_big_off);
            if (answerItem.getQuestions() != null) {
                question.setText(answerItem.getQuestions());
            } else {
                question.setText("");
            }
            Glide.with(TalkDetailActivity.this).load(CommonUtils.getURL(answerItem.getTitlepic())).into(user_img);

            if (answerItem.getTitle() != null) {
                user_name.setText(answerItem.getTitle());
            } else {
                user_name.setText("");
            }
            // Every row shows the expert's name and avatar from talkNews, not from the answer.
            if (talkNews.getExpertname() != null) {
                expert_name.setText(talkNews.getExpertname());
            } else {
                expert_name.setText("");
            }
            Glide.with(TalkDetailActivity.this).load(CommonUtils.getURL(talkNews.getExpertheadimgurl())).into(expert_img);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies toolbar, image and background positions for the restored scroll offset.
        super.onRestoreInstanceState(savedInstanceState);
        onScrollChanged(mListView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.white);
        // The toolbar's alpha is the fraction of the image height scrolled, capped at 1: with a
        // height of 600, scrollY 300 gives 0.5.
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        toolbar_2.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // The image moves at half the scroll speed; integer division rounds toward zero, so
        // scrollY 301 moves it by -150.
        ViewHelper.setTranslationY(mImageView, -scrollY / 2);
        // Once the image has fully scrolled away, the solid toolbar_1 replaces the fading overlay.
        if (scrollY >= mParallaxImageHeight) {
            toolbar_1.setVisibility(View.VISIBLE);
            toolbar_2.setVisibility(View.GONE);
        } else {
            toolbar_1.setVisibility(View.GONE);
            toolbar_2.setVisibility(View.VISIBLE);
        }
        // The background stays just below the image: height 600 and scrollY 200 give an offset of
        // 400, never below 0.
        ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mParallaxImageHeight));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Sends the typed question for the current class; empty input only shows a toast.
     */
    private void askQuest() {
        String question = commit_comment_1.getText().toString();
        if (question == null || "".equals(question)) {
            CommonUtils.showToast(TalkDetailActivity.this, "提交内容为空!");
            return;
        }
        if (mTalkDetailMode == null) return;
        Map<String, String> map = new HashMap<String, String>();
        map.put("enews", "interlocution");
        map.put("classid", mTalkDetailMode.getClassid());
        map.put("questions", question);
        NetUtils.getInstance(TalkDetailActivity.this);
        NetUtils.askQuestion(map, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse == null) return;
                LogUtils.getInstace().showEorrLog(baseResponse.toString());
                // State 0 clears the input and hides the panel, state -2 asks the user to log in,
                // and any other state shows a failure toast; onError does nothing.
                if (baseResponse.getState() == 0) {
                    commit_comment_1.setText("");
                    dn_relat_1.setVisibility(View.GONE);
                    CommonUtils.showToast(TalkDetailActivity.this, baseResponse.getMessage());
                } else if (baseResponse.getState() == -2) {
                    CommonUtils.showLoginDialog(TalkDetailActivity.this, "");
                } else {
                    CommonUtils.showToast(TalkDetailActivity.this, "提交失败");
                }
            }
        });
    }

    private View.OnClickListener mClickLisenter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches clicks by id for the toolbar buttons, the panel's open, submit and cancel
            // buttons.
            switch (view.getId()) {
                case R.id.cancle:
                    dn_relat_1.setVisibility(View.GONE);
                    break;
                case R.id.toobar_back:
                    finish();
                    break;
                case R.id.commit:
                case R.id.commit_comment:
                    dn_relat_1.setVisibility(View.VISIBLE);
                    break;
                case R.id.commit_2:
                    askQuest();
                    break;
                case R.id.toobar_meun:
                    ShareMode mMode = new ShareMode();
                    // Shares the talk's index file with its image and intro; when no talk was
                    // passed, fixed defaults are used.
                    mMode.setUrl(talkNews != null ? talkNews.getClasspath() + "/index.json" : "");
                    mMode.setImage(talkNews != null ? talkNews.getExpertheadimgurl() : "/icon.png");
                    mMode.setTitle(talkNews != null ? talkNews.getClassintro() : "环保宝");
                    UmShare.showShareWindows(false, TalkDetailActivity.this, toobar_back_1, mMode);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // An open question panel is closed first; only a second back press leaves the activity.
        if (dn_relat_1.getVisibility() == View.VISIBLE) {
            dn_relat_1.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Only the latest page request is unsubscribed here, so its callbacks stop touching views
        // after destroy.
        super.onDestroy();
        if (detailSubscriber != null) {
            detailSubscriber.unsubscribe();
        }
    }
}
