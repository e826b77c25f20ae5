/*
 * Shows a two-pane subscription browser: a left list of categories and a right list of the members
 * in the selected category, each with a follow button. The category data comes from one network
 * request. The user's followed list comes from a second request and is also cached through
 * `application.saveObject`/`readObject`. Both adapters read the activity's fields directly:
 * `subscription_sort_list`, `subscription_member_list`, `parentPosition` and
 * `followedSubcription`. Tapping a category refills the member list in place. Tapping a member
 * opens `NewsDataActivity`, and the follow button sends a follow or unfollow request and then
 * reloads the followed list so the buttons repaint.
 */
package com.eldatix.app.ui.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.Column;
import com.eldatix.app.mode.SubscriptionMode;
import com.eldatix.app.mode.UserFollowListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.CornersTransform;
import com.eldatix.app.widget.WebLoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Back is the only toolbar view whose clicks are acted on, through this class's `onClick`.
 */
public class SubscriptionSortActivity extends  BaseAcitvity implements View.OnClickListener {
    private RecyclerView subscription_sort;
    private RecyclerView subscription_member;
    private ImageView toolbar_back;
    private ImageView toobar_meun;
    private TextView  toobar_title;

    /**
     * All categories from the last `loaddate` response; replaced by reference in `onNext`, which
     * works because `getItemCount` reads the field each time.
     */
    private List<SubscriptionMode.FenleiBean> subscription_sort_list;
    /**
     * Members of the selected category. It is the same list instance for the whole activity,
     * cleared and refilled, so the member adapter always sees current contents.
     */
    private List<SubscriptionMode.SonclassinfoBean> subscription_member_list;
    private SubcriptionSortAdapter subcriptionSortAdapter;
    private SubcriptionMemberAdapter   subcriptionMemberAdapter;
    private LinearLayoutManager member_manager;
    private LinearLayoutManager sort_manager;
    private SubscriptionMode subscriptionMode;
    private RelativeLayout root;
    private WebLoadingLayout webLoadingLayout;

    private  boolean isfollowed=false;
    /**
     * Entries the user follows, compared by classid in the member adapter. It is replaced from
     * three places: the cache in `setcontrol` and `onResume`, `loadFollowedList`, and the
     * login-required branch of the follow callback.
     */
    private List<UserFollowListMode.SubscriptionBean> followedSubcription;
    /**
     * Index of the highlighted category. It starts at 0 to match `loaddate`, which fills the
     * member list from the first category.
     */
    private   int parentPosition=0;

    /**
     * The order matters: `findViews` must bind the views before `setcontrol` configures them.
     * `setcontrol` creates the lists, starts the category request and installs the adapters, and
     * only then does `loadFollowedList` start, because its callback notifies the member adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_sort_activity);
        findViews();
        setcontrol();
        loadFollowedList();
    }

    /**
     * Shows the loading view and requests the category list with enews=clientgetdyhlist plus the
     * device udid and appkey. On success it stores the categories, seeds the member list from
     * category 0, refreshes both adapters and hides the loading view. The error branch only logs.
     */
    private void loaddate() {
        webLoadingLayout.show();
        CommonUtils utils=new CommonUtils(this);
        Map<String ,String> map=new HashMap<>();
        map.put("enews","clientgetdyhlist");
        map.put("udid",utils.getUdId());
        map.put("appkey",utils.getAppKey());
        // Called before the static request method; the returned instance is not kept.
        NetUtils.getInstance(this);
       NetUtils.getSubcription(map, new Subscriber<SubscriptionMode>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.getInstace().showEorrLog("加载订阅号---->e"+e.toString());


                    }
                    @Override
                    public void onNext(SubscriptionMode mode) {
                        LogUtils.getInstace().showEorrLog("subscriptionMode------>"+mode.toString());
                        if (mode != null) {
                            // The old list is dropped and the field now points at the response
                            // list, so the sort adapter shows the new categories after the notify
                            // below.
                            subscription_sort_list = mode.getFenlei();
                            if (mode.getFenlei() != null&&mode.getFenlei().get(0)!=null) {
                                // `addAll` without `clear` relies on the member list still being
                                // the empty list created in `setcontrol` when the first response
                                // arrives.
                                subscription_member_list.addAll(mode.getFenlei().get(0).getSonclassinfo());
                            }
                            subcriptionMemberAdapter.notifyDataSetChanged();
                            subcriptionSortAdapter.notifyDataSetChanged();
                            webLoadingLayout.hide();
                        }
                    }

         })
       ;
    }


    /**
     * Requests the categories the user follows (enews=getuserdyh) and saves the result under
     * `SP_KEY_SUBSCRIPTION_USER_LIST` so `onResume` can reread it. When the response type is "1"
     * or there is no list, an empty list is stored instead, so every button then shows the
     * unfollowed state.
     */
    private void loadFollowedList() {
        CommonUtils utils = new CommonUtils(this);
        Map<String, String> map = new HashMap<>();
        map.put("udid", utils.getUdId());
        map.put("appkey", utils.getAppKey());
        map.put("enews", "getuserdyh");
        NetUtils.getInstance(this);
        NetUtils.getUserSubcription(map, new Subscriber<UserFollowListMode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserFollowListMode mode) {
                LogUtils.getInstace().showEorrLog("订阅id" + mode.toString());

                if (!"1".equals(mode.getType())&&mode != null && mode.getSubscriptionList() != null) {
                    followedSubcription = mode.getSubscriptionList();
                    application.saveObject((Serializable) followedSubcription, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                    // The member adapter is notified through `runOnUiThread`, so the follow
                    // buttons rebind on the main thread against the new list.
                    SubscriptionSortActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            subcriptionMemberAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // This branch stores and saves an empty list but does not notify the adapter,
                    // so visible rows change only on their next bind.
                    followedSubcription = new ArrayList();
                    application.saveObject((Serializable) followedSubcription, AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                }
            }
        });
    }

    /**
     * Builds the loading indicator in code rather than from the layout: it is wrap-sized and
     * centered in the root `RelativeLayout`. Because it is added after the inflated children, it
     * is drawn above them.
     */
    private void findViews() {
        root = (RelativeLayout) this.findViewById(R.id.root);
        webLoadingLayout=new WebLoadingLayout(this);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        webLoadingLayout.setLayoutParams(params);
        root.addView(webLoadingLayout);

        subscription_sort = (RecyclerView) findViewById(R.id.subscription_sort);
        subscription_member = (RecyclerView) findViewById(R.id.subscription_member);

        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toobar_meun = (ImageView) findViewById(R.id.toobar_meun);
        toobar_title = (TextView) findViewById(R.id.toobar_title);

    }

    /**
     * Sets the toolbar, the layout managers and both lists, then starts the category request and
     * installs the adapters. The lists must exist before `loaddate`, because its callback appends
     * to the member list.
     */
    private void setcontrol() {
        toobar_title.setText("订阅号");
        toolbar_back.setVisibility(View.VISIBLE);
        toobar_meun.setImageResource(R.mipmap.search_gray);

        toolbar_back.setOnClickListener(this);
        toobar_meun.setOnClickListener(this);

        sort_manager = new LinearLayoutManager(this);
        member_manager = new LinearLayoutManager(this);

        subscription_sort.setLayoutManager(sort_manager);
        subscription_member.setLayoutManager(member_manager);

        subscription_sort_list = new ArrayList<>();
        subscription_member_list = new ArrayList<>();

        loaddate();

        subcriptionSortAdapter = new SubcriptionSortAdapter();
        subcriptionMemberAdapter = new SubcriptionMemberAdapter();

        subscription_sort.setAdapter(subcriptionSortAdapter);
        subscription_member.setAdapter(subcriptionMemberAdapter);
      // Uses the cached followed list so buttons can show the followed state before
      // `loadFollowedList` answers. The value may be null; the member adapter checks for that.
      followedSubcription= (List<UserFollowListMode.SubscriptionBean>) application.readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
    }

    @Override
    public void onClick(View v) {
        // Only `toolbar_back` has a case here, so clicks on the search icon fall through with no
        // action.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Binds the category column. The row at `parentPosition` is drawn as selected, and a tap on
     * any row moves the selection and reloads the member column.
     */
    private class SubcriptionSortAdapter extends RecyclerView.Adapter<SubscriptionSortViewHolder> {

        @Override
        public SubscriptionSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubscriptionSortViewHolder(LayoutInflater.from(SubscriptionSortActivity.this).inflate(R.layout.subscription_sort_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SubscriptionSortViewHolder holder, final int position) {
            // Guards against a null list or a null entry; such a row keeps whatever a recycled
            // holder last showed.
            if (subscription_sort_list != null && subscription_sort_list.get(position) != null) {
                final SubscriptionMode.FenleiBean bean = subscription_sort_list.get(position);
                //加载默认图片
                DownLoadUtils.downloadifNotExist(CommonUtils.getURL(bean.getDyhimg()));
                //加载选中图片
                DownLoadUtils.downloadifNotExist(CommonUtils.getURL(bean.getDyhselectimg()));
                // The icon is read from local storage by `setImage`; both branches below set it
                // again, to the selected or the default image.
                setImage(bean.getDyhimg(), holder.subscription_sort_image);
                holder.subscription_sort_text.setText(bean.getClassname());
                // Recycled holders carry their last styling, so each branch sets the image, the
                // background and (in most cases) the text color. The selected row gets the
                // selected icon, the server font color and a white background; other rows get
                // `common_text` on `my_bg`.
                if (position == parentPosition) {
                    setImage(bean.getDyhselectimg(), holder.subscription_sort_image);
                    LogUtils.getInstace().showEorrLog("COLOR----->" + bean.getDyhfontcolor());
                    if (bean.getDyhfontcolor() != null && !"".equals(bean.getDyhfontcolor())) {
                        // Accepts the color with or without a leading '#': for example "ff6600"
                        // becomes "#ff6600". `Color.parseColor` throws `IllegalArgumentException`
                        // for text it cannot parse.
                        String color = bean.getDyhfontcolor().startsWith("#") ? bean.getDyhfontcolor() : "#" + bean.getDyhfontcolor();
                        holder.subscription_sort_text.setTextColor(Color.parseColor(color));
                    }
                    holder.itemView.setBackgroundResource(R.color.white);
                } else {
                    setImage(bean.getDyhimg(), holder.subscription_sort_image);
                    holder.subscription_sort_text.setTextColor(getResources().getColor(R.color.common_text));
                    holder.itemView.setBackgroundResource(R.color.my_bg);
                }

                LogUtils.getInstace().showEorrLog("图片地址---->" + bean.getDyhimg());


                // `position` is captured at bind time. A tap sets `parentPosition`, swaps the
                // member list to that category's children and notifies both adapters. For example,
                // tapping row 2 while row 0 is selected rebinds both rows, so row 2 turns white
                // and row 0 goes back to `my_bg`.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subscription_member_list != null) {
                            parentPosition = position;
                            subscription_member_list.clear();
                            subscription_member_list.addAll(subscription_sort_list.get(position).getSonclassinfo());
                            subcriptionMemberAdapter.notifyDataSetChanged();
                            subcriptionSortAdapter.notifyDataSetChanged();

                        }
                    }
                });


            }
        }

        @Override
        public int getItemCount() {
            return subscription_sort_list != null ? subscription_sort_list.size() : 0;
        }
    }

    /**
     * Rereads the cached followed list each time the screen returns, then rebinds the member rows
     * so their buttons match what is stored. It also runs right after `onCreate`, when the adapter
     * already exists.
     */
    @Override
    protected void onResume() {

        followedSubcription= (List<UserFollowListMode.SubscriptionBean>) application.readObject(AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
        subcriptionMemberAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Uses the last '/'-separated segment of `url` as a file name under the huanbaobaonews folder
     * in external storage. For example, "img/dyh/icon.png" loads ".../huanbaobaonews/icon.png". If
     * `Drawable.createFromPath` returns null, for example when the file is missing, the seting
     * mipmap is shown instead.
     */
    private void setImage(String url, ImageView imageView) {
        String name[] = url.split("/");
        Drawable image = Drawable.createFromPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "huanbaobaonews" + "/" + name[name.length - 1]);
        if (image != null) {
            imageView.setImageDrawable(image);
        } else {
            imageView.setImageResource(R.mipmap.seting);
        }
    }

    /**
     * Caches the text and icon views of one category row so binding skips `findViewById`.
     */
    private class SubscriptionSortViewHolder extends RecyclerView.ViewHolder {
        public TextView subscription_sort_text;
        public ImageView subscription_sort_image;

        public SubscriptionSortViewHolder(View itemView) {
            super(itemView);
            subscription_sort_text = (TextView) itemView.findViewById(R.id.subscription_sort_text);
            subscription_sort_image = (ImageView) itemView.findViewById(R.id.subscription_sort_image);
        }
    }

    /**
     * Binds the member column: name, memo, round avatar, a click that opens the member's news and
     * a follow button whose look and action depend on `followedSubcription`.
     */
    private class SubcriptionMemberAdapter extends RecyclerView.Adapter<SubscriptionMemberViewHolder> {
        @Override
        public SubscriptionMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubscriptionMemberViewHolder(LayoutInflater.from(SubscriptionSortActivity.this).inflate(R.layout.subscription_member_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final SubscriptionMemberViewHolder holder, int position) {
            if (subscription_member_list != null && subscription_member_list.get(position) != null) {
                final SubscriptionMode.SonclassinfoBean bean = subscription_member_list.get(position);
                holder.subscription_member_name.setText(bean.getExpertname());
                holder.subscription_member_desc.setText(bean.getExpertmemo());
                // The avatar is loaded by Glide with the shared round fit-center options, the
                // default head placeholder while loading and a `CornersTransform`.
                Glide.with(SubscriptionSortActivity.this).load(CommonUtils.getURL( bean.getExpertheadimgurl())).apply(GlideConfig.getRoundFitCenterOptions(SubscriptionSortActivity.this)
                        .placeholder(R.mipmap.img_user_head_default)
                        .transform(new CornersTransform(SubscriptionSortActivity.this)))
                        .into(holder.subscription_member_image);

                // Packs the member into a `Column` flagged as having a subscription, carrying its
                // classpath and classid plus a `SubscriptionBean` copy of the member fields. It is
                // sent to `NewsDataActivity` as the "data" extra.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Column column = new Column();
                        column.setClassname("订阅号");
                        column.setClassimg("");
                        column.setClasspath(bean.getClasspath());
                        column.setClassid(bean.getClassid());
                        column.setIshavesubscription(true);
                        UserFollowListMode.SubscriptionBean  subscriptionBean=new UserFollowListMode.SubscriptionBean();
                        subscriptionBean.setClassid(bean.getClassid());
                        subscriptionBean.setExpertmemo(bean.getExpertmemo());
                        subscriptionBean.setExpertname(bean.getExpertname());
                        subscriptionBean.setExpertheadimgurl(bean.getExpertheadimgurl());
                        column.setSubscriptionBean(subscriptionBean);
                        Intent intent = new Intent(SubscriptionSortActivity.this, NewsDataActivity.class);
                        intent.putExtra("data", column);
                        SubscriptionSortActivity.this.startActivity(intent);
                    }
                });

                // The tag is read at click time, so the action follows the state set by the most
                // recent bind. The tag "followed" sends unfollow; any other tag sends follow,
                // together with udid, appkey and the member's classid.
                holder.subscription_member_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CommonUtils utils = new CommonUtils(SubscriptionSortActivity.this);
                        Map<String, String> map = new HashMap<>();

                        if (("followed").equals(holder.subscription_member_follow.getTag())) {
                            map.put("enews", "unfollow");
                            isfollowed = false;
                        } else {
                            map.put("enews", "follow");
                            isfollowed = true;
                        }
                        map.put("udid", utils.getUdId());
                        map.put("appkey", utils.getAppKey());
                        map.put("classid", bean.getClassid());

                        NetUtils.getInstance(SubscriptionSortActivity.this);
                        NetUtils.followSubscription(map, new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BaseResponse response) {
                                // State -1 opens the login dialog and resets the cache to an empty
                                // followed list, then returns before any toast.
                                if(response.getState()==-1){
                                    CommonUtils.showLoginDialog(SubscriptionSortActivity.this,"");
                                    followedSubcription=new ArrayList();
                                    application.saveObject((Serializable)followedSubcription,AppConfig.SP_KEY_SUBSCRIPTION_USER_LIST);
                                    return;
                                }

                                // On state 0 the followed list is reloaded, which saves it and
                                // repaints the buttons. Every state other than -1 shows the server
                                // message as a toast.
                                if(response.getState()==0){
                                    loadFollowedList();
                                }
                                CommonUtils.showToast(SubscriptionSortActivity.this,response.getMessage());

                            }
                        });

                    }
                });

                // Every bind first resets the button to the unfollowed look and tag, because
                // holders are reused; the loop below switches it to followed when a matching
                // classid is found.
                holder.subscription_member_follow.setText("订阅");
                holder.subscription_member_follow.setTextColor(getResources().getColor(R.color.theme_default));
                holder.subscription_member_follow.setBackgroundResource(R.drawable.frame_themecolor_raduis_big);
                holder.subscription_member_follow.setTag("unfollow");

                if (followedSubcription != null) {
                    for(UserFollowListMode.SubscriptionBean subscriptionBean  :followedSubcription){
                        if(subscriptionBean!=null&&subscriptionBean.getClassid()!=null){
                            if (subscriptionBean.getClassid().equals(bean.getClassid())) {
                                holder.subscription_member_follow.setText("已订阅");
                                holder.subscription_member_follow.setTextColor(getResources().getColor(R.color.common_b1b1b1));
                                holder.subscription_member_follow.setBackgroundResource(R.drawable.frame_gray_raduis_big);
                                holder.subscription_member_follow.setTag("followed");
                                break;
                            }
                        }else{
                            // A null entry or null classid ends the whole bind, leaving this row
                            // unfollowed and skipping later entries. For example, with followed
                            // [A, null, B], member B shows "订阅".
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list reports no rows rather than failing.
            return subscription_member_list == null ? 0 :subscription_member_list.size();
        }
    }


    /**
     * Holds the name, memo, follow button and avatar views of one member row, looked up once per
     * inflated row.
     */
    private class SubscriptionMemberViewHolder extends RecyclerView.ViewHolder {
        public TextView subscription_member_name;
        public TextView subscription_member_desc;
        public TextView subscription_member_follow;
        public ImageView subscription_member_image;
        public SubscriptionMemberViewHolder(View itemView) {
            super(itemView);
            subscription_member_name = (TextView) itemView.findViewById(R.id.subscription_member_name);
            subscription_member_desc = (TextView) itemView.findViewById(R.id.subscription_member_desc);
            subscription_member_follow = (TextView) itemView.findViewById(R.id.subscription_member_follow);
            subscription_member_image = (ImageView) itemView.findViewById(R.id.subscription_member_image);
        }
    }
}
