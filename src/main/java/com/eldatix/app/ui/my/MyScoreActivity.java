/*
 * Shows the score passed in the USER_SCORE extra, plus a grid of recommended goods fetched once
 * when the screen is created. findViews creates the loading dialog, buttons and grid. The grid
 * adapter holds the same list object as mRecommentGoodsList, so loadData refills that list in
 * place and then notifies the adapter. onClick routes clicks by comparing view ids. The mall and
 * score-rule buttons open BaseWebActivity with a BaseDataMode under the data extra, the detail
 * button opens ScoreDetailsActivity with the shown score, and back finishes. A grid tap opens that
 * item's URL in the same web activity.
 */
package com.eldatix.app.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.RecommentGoods;
import com.eldatix.app.mode.RecommentGoodsMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的积分界面
 */
public class MyScoreActivity extends BaseAcitvity implements OnClickListener {
    private TextView tvUserScore, tvGonglue;
    private GridView gvGoods;
    private ImageView toolbar_back;
    /**
     * The adapter keeps this same reference. The list must be changed with clear and addAll rather
     * than reassigned, or the grid would keep showing the old list.
     */
    private List<RecommentGoods> mRecommentGoodsList;
    private MyLoadingDialog dialog;
    private RecommentGoodsAdapter mAdapter;

    private TextView btn_torch;
    private Button btnMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_score_activity);
        findViews();
        loadData();
    }

    private void findViews() {
        // The dialog is created here because loadData, which runs right after, calls show on it.
        dialog = new MyLoadingDialog(this);
        btnMore = (Button) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);
        btn_torch=(TextView) findViewById(R.id.btn_torch);
        btn_torch.setOnClickListener(this);
        tvUserScore = (TextView) findViewById(R.id.tvUserScore);
        toolbar_back=(ImageView) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(this);
        // The score shown comes only from the launching intent. Nothing on this screen reloads it.
        tvUserScore.setText(getIntent().getStringExtra("USER_SCORE"));
        tvGonglue = (TextView) findViewById(R.id.tvGonglue);
        tvGonglue.setOnClickListener(this);

        //推荐商品列表
        gvGoods = (GridView) findViewById(R.id.gvGoods);
        // The list starts empty, so the grid shows nothing until the goods request returns items.
        mRecommentGoodsList = new ArrayList<>();
        mAdapter = new RecommentGoodsAdapter(this, mRecommentGoodsList);
        gvGoods.setAdapter(mAdapter);
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyScoreActivity.this,BaseWebActivity.class);
                BaseDataMode bd = new BaseDataMode();
                // The item's titleurl is passed through CommonUtils.getURL and wrapped in a
                // BaseDataMode, the form BaseWebActivity reads from the data extra.
                bd.setTitleurl(CommonUtils.getURL(mRecommentGoodsList.get(position).getTitleurl()));
                intent.putExtra("data",bd);
                startActivity(intent);
            }
        });


    }


    private void loadData() {
        // The dialog is dismissed on completion, on error and inside onNext, so it closes
        // whichever callback runs.
        dialog.show();
        NetUtils.getInstance(this);
        NetUtils.recommanGoods(new Subscriber<RecommentGoodsMode>() {
            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
            }

            @Override
            public void onNext(RecommentGoodsMode recommentGoodsMode) {
                // A null or empty goods list leaves the items already shown.
                if (recommentGoodsMode.getNewslist() != null && recommentGoodsMode.getNewslist().size() > 0) {
                    mRecommentGoodsList.clear();
                    mRecommentGoodsList.addAll(recommentGoodsMode.getNewslist());
                    mAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The intent and BaseDataMode are built for every click, including back, and are used only
        // by the branches that start an activity.
        Intent intent = new Intent();
        BaseDataMode bd = new BaseDataMode();
        // Clicks are matched by view id, checked in the order more, detail, rules, back. The first
        // match wins.
        if (btnMore.getId() == v.getId()) {
            intent.setClass(MyScoreActivity.this,BaseWebActivity.class);
            bd.setTitleurl(UrlConfig.MAILL_URL);
            intent.putExtra("data",bd);
            startActivity(intent);

        } else if(btn_torch.getId()==v.getId()){
            intent.setClass(MyScoreActivity.this,ScoreDetailsActivity.class);
            // Forwards the displayed score text under the same key this screen received it.
            intent.putExtra("USER_SCORE",tvUserScore.getText().toString());
            startActivity(intent);

        }else if(v.getId()==tvGonglue.getId()){
            intent.setClass(MyScoreActivity.this,BaseWebActivity.class);
            bd.setTitleurl(UrlConfig.SCORE_RULE_URL);
            intent.putExtra("data",bd);
            startActivity(intent);
        }else if(toolbar_back.getId()==v.getId()){
            finish();
        }

    }


    /**
     * A non-static inner class, so it can use MyScoreActivity.this as the Glide context. getCount
     * and getView read the shared list at call time.
     */
    class RecommentGoodsAdapter extends BaseAdapter {

        Context mContext;
        List<RecommentGoods> mList;

        public RecommentGoodsAdapter(Context mContext, List<RecommentGoods> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id. No stable id comes from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is nothing to recycle. Its child views
            // are cached in a ViewHolder stored as the tag, and recycled rows read the holder back
            // from that tag instead of searching for views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recomment_goods, parent, false);
                holder = new ViewHolder();
                holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecommentGoods goods = mList.get(position);
            // The image URL is passed through CommonUtils.getURL and loaded with the shared
            // center-crop options into the holder's image view.
            Glide.with(MyScoreActivity.this).load(CommonUtils.getURL(goods.getTitlepic())).apply(GlideConfig.getCenterCropOptions())
                    .into(holder.ivPic);
            holder.tvTitle.setText(goods.getTitle());
            holder.tvScore.setText(goods.getBuyfen());

            return convertView;
        }

        /**
         * Caches the three child views of a row so getView finds them only once per inflated view.
         */
        class ViewHolder {
            ImageView ivPic;
            TextView tvTitle;
            TextView tvScore;
        }
    }




}
