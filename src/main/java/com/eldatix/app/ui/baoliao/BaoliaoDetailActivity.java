/*
 * Shows the detail screen for one post. The post id arrives as the "data" intent extra, NetUtils
 * fetches the detail, and the response's getView() payload is bound to the views. setData fills
 * the heading, body, optional location, author name, time and avatar. It then picks an image
 * layout by count: one image gets a large tappable view that opens a PhotoPreview, two or more go
 * into a three-column grid capped at six, and none hides both. Comments go into a vertical list
 * that is hidden when empty, and onDestroy unsubscribes the request's subscriber.
 */
package com.eldatix.app.ui.baoliao;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.BaoliaoCommentAdapter;
import com.eldatix.app.adapter.ItemImageAdapter;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.BaoliaoDetail;
import com.eldatix.app.mode.BiaoliaoListMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.TimeUtils;
import com.eldatix.app.widget.CircleImageView;
import com.eldatix.app.widget.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BaoliaoDetailActivity extends BaseAcitvity {

    private PhotoView image;//单图大图
    private RecyclerView images;//多张图片
    private ImageView label_img;
    private TextView label_name;
    private TextView heading;
    private TextView label_time;
    private TextView content;
    private RecyclerView comment_list;

    private ImageView toolbar_back;
    private TextView toobar_title;
    private LinearLayout layout_location;
    private TextView tv_location;
    private TextView headtitle;
    public PhotoView onlyOnImage;
    /**
     * Post id read from the intent's "data" extra and passed unchanged to the detail request.
     */
    private String bid;
    private BiaoliaoListMode.Baoliao bean;
    public CircleImageView circleImageView;
    /**
     * Kept so onDestroy can cancel the detail request; it is assigned inline in initDataAndView
     * during onCreate.
     */
    private Subscriber<BaoliaoDetail> detailSubscriber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoliao_detail_activity);
        initDataAndView();
    }

    private void initDataAndView() {
        label_img = (ImageView) findViewById(R.id.label_img);
        image = (PhotoView) findViewById(R.id.image);
        label_name = (TextView) findViewById(R.id.label_name);
        heading = (TextView) findViewById(R.id.heading);
        label_time = (TextView) findViewById(R.id.label_time);
        content = (TextView) findViewById(R.id.content);
        comment_list = (RecyclerView) findViewById(R.id.comment_list);
        images = (RecyclerView) findViewById(R.id.images);

        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        toobar_title = (TextView) findViewById(R.id.toobar_title);

        layout_location = (LinearLayout) findViewById(R.id.layout_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        headtitle = (TextView) findViewById(R.id.headtitle);
        onlyOnImage = (PhotoView) findViewById(R.id.only_one_image);
        circleImageView = (CircleImageView) findViewById(R.id.user_head_img);


        // The shared toolbar's back arrow is made visible here, and tapping it closes this screen.
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaoliaoDetailActivity.this.finish();
            }
        });
        bid = getIntent().getStringExtra("data");
        // The assignment inside the call stores the subscriber before the request is issued, so
        // onDestroy can unsubscribe it whatever state the request is in.
        NetUtils.getBaoliaoDetail(bid, detailSubscriber = new Subscriber<BaoliaoDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a toast, and the views keep their layout defaults.
                CommonUtils.showToast(BaoliaoDetailActivity.this, "获取信息失败");
            }

            @Override
            public void onNext(BaoliaoDetail baoliaoDetail) {
                // A response without a view payload is ignored, which leaves the screen unfilled
                // and shows no toast.
                if (baoliaoDetail != null && baoliaoDetail.getView() != null) {
                    setData(baoliaoDetail.getView());
                }
            }
        });

    }

    /**
     * Binds one post to the views; a null bean leaves every view untouched.
     */
    private void setData(BiaoliaoListMode.Baoliao bean) {
        if (bean != null) {
            // A null or empty heading falls back to a fixed placeholder title, and a null body
            // becomes empty text.
            heading.setText(bean.getHeading() != null && !"".equals(bean.getHeading()) ? bean.getHeading() : "无标题");
            content.setText(bean.getContent() != null ? bean.getContent() : "");
            // Both image containers start hidden; the image branch below shows only the one that
            // matches the image count.
            image.setVisibility(View.GONE);// 图片隐藏
            images.setVisibility(View.GONE);// 图片隐藏
            toobar_title.setText("有话说");
            // The location row collapses when the location is null or an empty string, so no blank
            // label is shown.
            if (bean.getLocation() != null && !"".equals(bean.getLocation())) {
                layout_location.setVisibility(View.VISIBLE);
                tv_location.setText(bean.getLocation());
            } else {
                layout_location.setVisibility(View.GONE);
            }

            // The avatar URL is built by CommonUtils.getHeadimageURL, and the same avatar is
            // loaded again into label_img further down.
            Glide.with(this)
                    .load(CommonUtils.getHeadimageURL(bean.getAvatar()))
                    .apply(GlideConfig.getCenterCropOptions())
                    .into(circleImageView);

            //如果只有一张图片
            onlyOnImage.setVisibility(View.GONE);
            // The listener is cleared first so the large image has a click handler only while
            // there is exactly one image.
            onlyOnImage.setOnClickListener(null);
            if (bean.getImages() != null
                    && bean.getImages().size() == 1) {
                onlyOnImage.setVisibility(View.VISIBLE);
                //显示一张大图
                Glide.with(this)
                        .load(CommonUtils.getHeadimageURL(bean.getImages().get(0)))
                        .apply(GlideConfig.getCenterCropOptions().dontAnimate())
                        .into(onlyOnImage);

                // The preview gets one source view and one URL, so show(0) opens that single
                // image.
                onlyOnImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<PhotoView> photoViews = new ArrayList<>();
                        List<PhotoPreview.PhotoInfo> infos = new ArrayList<>();
                        PhotoPreview.PhotoInfo photoInfo = new PhotoPreview.PhotoInfo();
                        photoInfo.setUrl(CommonUtils.getHeadimageURL(bean.getImages().get(0)));
                        photoViews.add(onlyOnImage);
                        infos.add(photoInfo);
                        PhotoPreview photoPreview = new PhotoPreview(view.getContext());
                        photoPreview.setFromViews(photoViews);
                        photoPreview.setPhotoInfos(infos);
                        photoPreview.show(0);
                    }
                });


            } else if (bean.getImages() != null && bean.getImages().size() > 0) {
                //显示九宫格列表
                images.setVisibility(View.VISIBLE);
                // The grid adapter receives a copied sublist, not the bean's own list.
                ItemImageAdapter imageAdapter = new ItemImageAdapter(this);
                List<String> strings = new ArrayList<>();
                // Only indexes 0 to 5 are copied, so at most six thumbnails appear; for example, 9
                // images give 6 cells in two rows of three.
                for (int i = 0; i < bean.getImages().size(); i++) {
                    if (i <= 5) {
                        strings.add(bean.getImages().get(i));
                    }
                }
                imageAdapter.setList(strings);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                images.setLayoutManager(gridLayoutManager);
                images.setAdapter(imageAdapter);

            }

            // A missing username or newstime shows empty text; newstime is formatted by
            // TimeUtils.millisToDateStr.
            if (bean.getUsername() != null) {
                label_name.setText(bean.getUsername());
            } else {
                label_name.setText("");
            }
            if (bean.getNewstime() != null) {
                label_time.setText(TimeUtils.millisToDateStr(bean.getNewstime()));
            } else {
                label_time.setText("");
            }
            Glide.with(this)
                    .load(CommonUtils.getHeadimageURL(bean.getAvatar()))
                    .apply(GlideConfig.getCenterCropOptions())
                    .into(label_img);
            // The adapter is given getPllist() even when it is null or empty; the visibility check
            // below decides whether the list shows.
            BaoliaoCommentAdapter commentAdapter = new BaoliaoCommentAdapter(this);
            commentAdapter.setList(bean.getPllist());
            comment_list.setLayoutManager(new LinearLayoutManager(this));
            comment_list.setAdapter(commentAdapter);

            if (bean.getPllist() != null && !bean.getPllist().isEmpty()) {
                comment_list.setVisibility(View.VISIBLE);
            } else {
                comment_list.setVisibility(View.GONE);
            }


        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops further onNext and onError callbacks, so a late response cannot
        // write into the views of a destroyed activity.
        detailSubscriber.unsubscribe();
    }
}
