/*
 * Shows a paged, pull-to-refresh list of questions loaded from the network, filtered by a category
 * picked in a radio group and by whether the list is the user's own. The base refresh fragment
 * takes the recycler view, refresh layout and adapter from the overrides here and calls loadData
 * with a page index. A category change sets mType and calls toRefresh. The isMe flag hides the
 * header block, suppresses the intro title and is sent as 1 or 0 in each request.
 */
package com.eldatix.app.ui.question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatix.app.Base.BaseRefreshFragment;
import com.eldatix.app.R;
import com.eldatix.app.mode.News;
import com.eldatix.app.mode.QuestionMode;
import com.eldatix.app.rxandroid.net.Helper;
import com.eldatix.app.rxandroid.net.NET;
import com.eldatix.app.rxandroid.net.NetListener;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.ReflashLayout;
import com.eldatix.app.widget.SimpleBottomSpaceLoadMoreView;

import rx.Subscriber;

public class QuestionFragment extends BaseRefreshFragment<QuestionMode.ListBean> implements View.OnClickListener {

    /**
     * Category code sent with every request: dealClickedId sets 1, 2 or 3 for the three radio
     * buttons, and the default 1 matches rbNotOrdinary, which is checked at startup.
     */
    private int mType = 1;
    private boolean isMe = true;
    public TextView mTitleString;


    @Override
    protected void initdata() {

    }

    /**
     * isMe goes into the arguments bundle as well as the field, because onCreateView reads it back
     * from the arguments, which are restored when the system recreates the fragment.
     */
    public static QuestionFragment newInstance(boolean isMe) {
        QuestionFragment fragment = new QuestionFragment();
        fragment.isMe = isMe;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMe", isMe);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only changes the field, so when arguments exist, onCreateView overwrites this value with the
     * one from the bundle.
     */
    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            isMe = getArguments().getBoolean("isMe");
        }
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleString = (TextView) view.findViewById(R.id.titlestring);

        view.findViewById(R.id.layoutMyself).setVisibility(isMe ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btnQuestionWrite).setOnClickListener(this);
        view.findViewById(R.id.btnQuestionMyList).setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rgQuestionCategory);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Starts at 0, so the first real selection always passes the check below.
            private int checkedOldId;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A repeated callback for the same button returns early, so the list is not
                // reloaded twice.
                if (checkedOldId == checkedId) return;
                checkedOldId = checkedId;
                dealClickedId(checkedId);
                toRefresh();

            }
        });
        // When this changes the checked button, the listener runs, setting mType to 1 and calling
        // toRefresh for the first load.
        radioGroup.check(R.id.rbNotOrdinary);
        listener();

    }

    private void listener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                QuestionMode.ListBean question = mAdapter.getData().get(position);
                // Only id, classid, titleurl, title and newstime are copied, and any other News
                // fields keep their defaults.
                News mNews = new News();
                mNews.setId(question.getId());
                mNews.setClassid(question.getClassid());
                mNews.setTitleurl(question.getTitleurl());
                mNews.setTitle(question.getTitle());
                mNews.setNewstime(question.getNewstime());

                CommonUtils.skipToActivity(getActivity(), mNews);
            }
        });
    }

    @Override
    public RecyclerView onRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerQuestions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return recyclerView;
    }

    @Override
    public ReflashLayout onRefreshView(View view) {
        return (ReflashLayout) view.findViewById(R.id.reflashQuestions);
    }

    @Override
    public BaseQuickAdapter<QuestionMode.ListBean, BaseViewHolder> onAdapter() {

        QuestionAdapter questionAdapter = new QuestionAdapter();
        // Only the shared list, not the user's own, gets the bottom-space load-more view.
        if (!isMe) {
            questionAdapter.setLoadMoreView(new SimpleBottomSpaceLoadMoreView());
        }
        return questionAdapter;
    }

    @Override
    public void loadData(int pageIndex) {

        Subscriber subscriber = Helper.createSubscriber(new NetListener<QuestionMode>() {
            @Override
            public void success(QuestionMode mode) {


                // The intro is shown only for non-empty text on the shared list; it is never
                // hidden again, so an empty intro on a later page leaves the earlier text in
                // place.
                if (!TextUtils.isEmpty(mode.getIntro()) && !isMe) {
                    mTitleString.setVisibility(View.VISIBLE);
                    mTitleString.setText(mode.getIntro());
                }
                // List and total go to the base class, which handles paging and the end of data.
                dealSuccess(mode.getList(),mode.getTotal());
            }

            @Override
            public void error(int errcode, String errmsg) {
                dealError(errmsg);
            }
        }, 1);
        // isMe is sent as 1 for the user's own questions and 0 otherwise, together with the
        // current category and page.
        NET.getInstance().getQuestions(mType, isMe ? 1 : 0, pageIndex, subscriber);
    }

    @Override
    public void onClick(View v) {
        // Button clicks share dealClickedId with the radio group; the write and my-list buttons
        // only open activities and leave mType and the list unchanged.
        dealClickedId(v.getId());
    }

    /**
     * Any id not listed falls through with no effect.
     */
    private void dealClickedId(int id) {
        switch (id) {
            case R.id.rbNotOrdinary:
                mType = 1;
                break;
            case R.id.rbDifficulty:
                mType = 2;
                break;
            case R.id.rbMoving:
                mType = 3;
                break;
            case R.id.btnQuestionWrite:
                WriteQuestionActivity.start(getContext());
                break;
            case R.id.btnQuestionMyList:
                MyQuestionActivity.start(getContext());
                break;
        }
    }


}
