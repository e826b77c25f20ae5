/*
 * A form screen for posting a report: the user enters a title, content and an optional reporter
 * name, picks an area, an optional type and up to a picker-limited number of images, and the
 * device address is attached when a location fix is available. Publishing validates the form, then
 * uploads the images one at a time. Each upload result goes through uploadLisenter into handler,
 * which stores the updated state in the adapter's list and either starts the next upload or calls
 * submitData. submitData sends all form fields plus the JSON list of uploaded image URLs. The
 * adapter's data list, mClassinof, mType and location are the shared state that submit and
 * submitData read.
 */
package com.eldatix.app.ui.baoliao;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.BaoliaoImageAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.helper.location.LocationHelper;
import com.eldatix.app.mode.BaoliaoMode;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.mode.UploadState;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.rxandroid.SignUtils;
import com.eldatix.app.rxandroid.request.BaoliaoRequset;
import com.eldatix.app.rxandroid.request.UploadImageRequset;
import com.eldatix.app.rxandroid.response.UploadResopnse;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.ImageUtils;
import com.eldatix.app.widget.CustomGridViewLayouyManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class BaoliaoActivity extends BaseAcitvity {
    private RecyclerView images;//图片
    private EditText content;//内容
    private EditText baoliao_title;//标题
    private EditText reporter;//报料人
    private RelativeLayout loading;//上传中
    private TextView loading_text;
    private TextView tv_area;//区域选择
    private LinearLayout select_area;//区域选择
    private TextView tv_type;//类型选择
    private LinearLayout select_type;//类型选择
    private BaoliaoImageAdapter adapter;
    private CustomGridViewLayouyManager layouyManager;
    private final int CHOOSE_IMAGE = 200;
    private Toolbar toolbar;//toolbar
    private TextView toobar_title;//标题
    private TextView toobar_menu;
    private ImageView toolbar_back;//toolbar后退
    /**
     * Area chosen in the area dialog. submit refuses to proceed while this is null, so classid is
     * always set when submitData runs.
     */
    private BaoliaoMode.Classinfo mClassinof;//选择城区
    /**
     * Optional report type. It is sent as the "type" parameter only when set, and it never goes
     * into the signed request object.
     */
    private BaoliaoMode.Type mType;//选择类型
    private AlertDialog areaDialog;
    private AlertDialog typeDialog;
    private LinearLayout layout_location;
    private TextView tv_location;
    /**
     * Stays null until an address is resolved. While null, it is left out of both the signed
     * request and the parameter map.
     */
    private String location;
    /**
     * Only selects which prompt text backPress shows.
     */
    private boolean isSending;//是否在发送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoliao_acivity);
        // findView must run first, because setToolBar uses toolbar_back and setControl uses
        // images, loading and the select rows, all of which are assigned in findView.
        findView();
        setToolBar();
        setControl();
        setAreaAndType();
        // Uses an existing location fix when its error code is 0, so the address appears without
        // waiting for a new fix.
        if (LocationHelper.getHelper().getmAMapLocation() != null && LocationHelper.getHelper().getmAMapLocation().getErrorCode() == 0) {
            location = LocationHelper.getHelper().getmAMapLocation().getAddress();
            tv_location.setText(location);
            layout_location.setVisibility(View.VISIBLE);
        } else if(LocationHelper.getHelper().getmAMapLocation() != null && LocationHelper.getHelper().getmAMapLocation().getErrorCode()==12){//缺少定位权限提示
            Toast.makeText(BaoliaoActivity.this, "缺少定位权限，查看是否开启了定位", Toast.LENGTH_LONG).show();
        } else {
            // Covers no fix at all and any other error code. Location starts only after
            // fine-location permission is granted. Denial, or a callback whose error code is not
            // 0, leaves location null and the location row hidden.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        LocationHelper.getHelper().startLocation(new LocationHelper.LocationCallback() {
                            @Override
                            public void onLocation(AMapLocation aMapLocation) {
                                if (aMapLocation.getErrorCode() == 0) {
                                    location = aMapLocation.getAddress();
                                    tv_location.setText(location);
                                    layout_location.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Builds the area and type dialogs once. If Hawk returns no BaoliaoMode for the key, neither
     * dialog is built and taps on the two select rows do nothing, because of the null checks in
     * setControl.
     */
    private void setAreaAndType() {
        BaoliaoMode mode = (BaoliaoMode) Hawk.get(AppConfig.SP_KEY_YOUHUASHUO);
        if (mode != null) {
            if (areaDialog == null) {
                if (mode.getClassinfo() != null) {
                    final List<BaoliaoMode.Classinfo> classinfos = mode.getClassinfo();
                    // Items are filled in list order, so a dialog position maps directly to the
                    // same index in classinfos.
                    String[] items = new String[classinfos.size()];
                    int index = 0;
                    for (BaoliaoMode.Classinfo classinfo : classinfos) {
                        items[index] = classinfo.getName();
                        index++;
                    }
                    areaDialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // Guards the lookup so a position outside the list leaves the current
                            // area selection unchanged.
                            if (position < classinfos.size()) {
                                mClassinof = classinfos.get(position);
                                if (mClassinof != null) {
                                    tv_area.setText(mClassinof.getName());
                                }
                            }
                        }
                    }).create();
                }
            }
            if (typeDialog == null) {
                // The type list is fixed locally with ids 1 and 2, unlike areas, which come from
                // stored data. This branch only runs when the stored mode exists.
                final List<BaoliaoMode.Type> types = new ArrayList<>();
                types.add(new BaoliaoMode.Type(1, "建议"));
                types.add(new BaoliaoMode.Type(2, "投诉"));

                int size = types.size();
                int index = 0;
                String[] items;
                items = new String[size];
                for (BaoliaoMode.Type vType : types) {
                    items[index] = vType.getName();
                    index++;
                }
                typeDialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // Same bounds guard as the area dialog. The chosen Type's id becomes the
                        // "type" parameter in submitData.
                        if (position < types.size()) {
                            mType = types.get(position);
                            if (mType != null) {
                                tv_type.setText(mType.getName());
                            }
                        }
                    }
                }).create();
            }
        }
    }

    private void setControl() {
        // Lays out the image list as a four-column grid.
        layouyManager = new CustomGridViewLayouyManager(this, 4);
        adapter = new BaoliaoImageAdapter(this);
        layouyManager.setAutoMeasureEnabled(false);
        images.setHasFixedSize(false);//当该值为true时 是固定宽高的显示
        adapter.setAddClickLisenter(new BaoliaoImageAdapter.AddClickLisenter() {
            @Override
            public void onClick(boolean add) {
                // The adapter decides through the add flag whether another pick is allowed. When
                // it is not, only the limit toast is shown.
                if (add) {
                    PictureSelector.create(BaoliaoActivity.this)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .theme(R.style.picture_default_style)//主题样式设置 具体参考 values/styles
                            .maxSelectNum(10 - adapter.getItemCount())// 最大图片选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                            .previewImage(true)// 是否可预览图片
                            .isCamera(true)// 是否显示拍照按钮
                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                            .enableCrop(true)// 是否裁剪
                            .compress(false)// 是否压缩
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                            .rotateEnabled(false)//是否旋转图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                } else {
                    Toast.makeText(BaoliaoActivity.this, "最多选择9张图片哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        images.setLayoutManager(layouyManager);
        images.setAdapter(adapter);
        // Setting a click listener, even a null one, makes the overlay clickable. While the
        // overlay is visible it therefore consumes taps instead of letting them reach the form
        // beneath.
        loading.setOnClickListener(null);
        //选择区域
        select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaDialog != null) {
                    areaDialog.show();
                }
            }
        });
        //选择类型
        select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeDialog != null) {
                    typeDialog.show();
                }
            }
        });
    }

    private void findView() {
        images = (RecyclerView) findViewById(R.id.images);
        content = (EditText) findViewById(R.id.content);
        baoliao_title = (EditText) findViewById(R.id.baoliao_title);
        reporter = (EditText) findViewById(R.id.reporter);
        loading = (RelativeLayout) findViewById(R.id.uploadprogress);
        loading_text = (TextView) findViewById(R.id.uploadtext);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_type = (TextView) findViewById(R.id.tv_type);
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);

        select_area = (LinearLayout) findViewById(R.id.select_area);
        select_type = (LinearLayout) findViewById(R.id.select_type);
        layout_location = (LinearLayout) findViewById(R.id.layout_location);
        tv_location = (TextView) findViewById(R.id.tv_location);


    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        toobar_menu = (TextView) findViewById(R.id.toobar_meun_text);
        toobar_menu.setText("发布");
        toobar_menu.setTextColor(getResources().getColor(R.color.calendar_header));
        toobar_menu.setVisibility(View.VISIBLE);
        toobar_menu.setBackgroundColor(Color.TRANSPARENT);
        toobar_title.setText("有话说");
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //发表
        toobar_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content is checked before the title, and both are trimmed, so whitespace-only
                // input counts as empty. The area check happens later, in submit.
                if ("".equals(content.getText().toString().trim())) {
                    Toast.makeText(BaoliaoActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else if ("".equals(baoliao_title.getText().toString().trim())) {
                    Toast.makeText(BaoliaoActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }

            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPress();
            }
        });
    }

    /**
     * 获取本地图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the picker's request code are handled. Cancelled picks add
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (PictureSelector.obtainMultipleResult(data) != null) {
                        List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia localMedia : localMedias) {
                            // Each new image starts as not uploaded, so the upload chain will send
                            // it. The cropped file path is used in preference to the original when
                            // the image was cut.
                            UploadState state = new UploadState();
                            state.setState(false);
                            if (localMedia.isCut()) {
                                state.setUrl(localMedia.getCutPath());
                            } else {
                                state.setUrl(localMedia.getPath());
                            }
                            adapter.addData(state);
                        }
                        // The list is refreshed once after the whole batch is added, not once per
                        // image.
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void submit() {
        // Both branches require an area. With images, only the first item is uploaded here; the
        // handler continues the chain and posts the form after the last image. Without images, the
        // form is posted directly.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            //上传图片
            if (mClassinof != null) {
                UploadState state = adapter.getData().get(0);
                uploadImage(state, uploadLisenter);
            } else {
                CommonUtils.showToast(BaoliaoActivity.this, "请选择区县");
            }
        } else {
            if (mClassinof != null) {
                submitData();
            } else {
                CommonUtils.showToast(BaoliaoActivity.this, "请选择区县");
            }
        }
    }

    /**
     * 提交内容
     */
    private void submitData() {
        CommonUtils commonUtils = new CommonUtils(BaoliaoActivity.this);
        BaoliaoRequset baoliaoRequset = new BaoliaoRequset();
        // Timestamp in whole seconds since the epoch. For example, 1700000000123 ms gives
        // "1700000000".
        baoliaoRequset.setTime("" + System.currentTimeMillis() / 1000);
        baoliaoRequset.setOrigin("0");
        if (location != null) {
            baoliaoRequset.setLocation(location);
        }

        baoliaoRequset.setAppkey(commonUtils.getAppKey());
        baoliaoRequset.setEnews("upload");
        baoliaoRequset.setUdid(commonUtils.getUdId());
        if (mClassinof != null) {
            baoliaoRequset.setClassid(mClassinof.getId());
        }
        baoliaoRequset.setContent(content.getText().toString().trim());
        baoliaoRequset.setHeading(baoliao_title.getText().toString().trim());
        // A blank reporter field is sent as 匿名 (anonymous).
        baoliaoRequset.setReportname(reporter.getText().toString().trim().length() > 0 ? reporter.getText().toString().trim() : "匿名");
        // The signature is computed before image_file is set on the request, and type is only ever
        // added to the parameter map.
        baoliaoRequset.setSign(SignUtils.sign(baoliaoRequset));
        List<String> imagesurls = new ArrayList<>();
        // Only images that got a server URL are listed. Three uploaded images give a JSON array of
        // three URLs, and no images give "[]".
        for (UploadState state : adapter.getData()) {
            if (state.getServerurl() != null) {
                imagesurls.add(state.getServerurl());
            }
        }
        baoliaoRequset.setImage_file(new Gson().toJson(imagesurls));
        Log.e("上传参数", baoliaoRequset.toString());
        Log.e("上传加密串", baoliaoRequset.getSign());
        // The form is sent as a plain string map mirroring the request fields. location and type
        // are added only when present.
        Map<String, String> params = new HashMap<>();
        params.put("time", baoliaoRequset.getTime());
        params.put("origin", baoliaoRequset.getOrigin());
        params.put("appkey", baoliaoRequset.getAppkey());
        params.put("enews", baoliaoRequset.getEnews());
        params.put("udid", baoliaoRequset.getUdid());
        params.put("classid", baoliaoRequset.getClassid());
        params.put("content", baoliaoRequset.getContent());
        params.put("heading", baoliaoRequset.getHeading());
        params.put("reportname", baoliaoRequset.getReportname());
        if (location != null) {
            params.put("location", location);
        }
        if (mType != null) {
            params.put("type", "" + mType.getId());
        }
        params.put("sign", baoliaoRequset.getSign());
        params.put("image_file", baoliaoRequset.getImage_file());
        // The overlay text changes when the request starts. Its visibility is whatever the image
        // upload listener last set.
        NetUtils.submitBaoliao(params, new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                loading_text.setText("正在提交");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("提交数据错误", e.toString());
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // State 0 means published and closes the screen. State -1 asks the user to log in.
                // Any other state shows the server's message.
                if (baseResponse.getState() == 0) {
                    Toast.makeText(BaoliaoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (baseResponse.getState() == -1) {
                    CommonUtils.showLoginDialog(BaoliaoActivity.this, "登录后才能发布，您未登录或者登录超时");
                } else {
                    Toast.makeText(BaoliaoActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Hides the overlay after any server response, so the form can be used again
                // unless the activity is finishing.
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callbacks for a single image upload. onSuccess and onfailed drive the sequential chain
     * through handler.
     */
    public interface UploadLisenter {
        void onStart(UploadState uploadState);

        void onSuccess(UploadState uploadState);

        void onfailed(UploadState uploadState);
    }

    /**
     * 上传图片
     *
     * @param uploadState 要上传的图片
     */
    public void uploadImage(final UploadState uploadState, final UploadLisenter uploadLisenter) {
        // An image already marked as uploaded skips the network and reports success straight away.
        // This is how a repeated publish after a failure moves past images that already have
        // server URLs.
        if (!uploadState.isState()) {//如果未上传
            //压缩
            String filepath = ImageUtils.compressImage(this, uploadState.getUrl());
            File file = new File(filepath);
            // A missing file shows a toast and returns without calling the listener, so no later
            // image and no final post is sent for this attempt.
            if (!file.exists()) {
                Toast.makeText(BaoliaoActivity.this, "文件失效！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The upload signature covers origin and this seconds timestamp. Both are also sent as
            // separate parts so they can be matched against the signature.
            String time = "" + System.currentTimeMillis() / 1000;
            UploadImageRequset requset = new UploadImageRequset();
            requset.setOrigin("0");
            requset.setTime(time);
            // The multipart builder is used only to produce the file part. The text fields are
            // passed separately as the params map.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody imagefile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            RequestBody origin = RequestBody.create(MediaType.parse("application/json"), requset.getOrigin());
            RequestBody ptime = RequestBody.create(MediaType.parse("multipart/form-data"), requset.getTime());
            RequestBody psign = RequestBody.create(MediaType.parse("multipart/form-data"), SignUtils.sign(requset));
            builder.addFormDataPart("image_file", file.getName(), imagefile);
            MultipartBody body = builder.build();
            List<MultipartBody.Part> parts = body.parts();
            Map<String, RequestBody> params = new HashMap<>();
            params.put("origin", origin);
            params.put("time", ptime);
            params.put("sign", psign);
            NetUtils.getInstance(BaoliaoActivity.this);
            NetUtils.uploadImage(params, parts, new Subscriber<UploadResopnse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (uploadLisenter != null) {
                        uploadLisenter.onStart(uploadState);
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("上传图片错误", e.toString());
                    if (uploadLisenter != null) {
                        uploadLisenter.onfailed(uploadState);
                    }
                }

                @Override
                public void onNext(UploadResopnse resopnse) {
                    // States -1 and -2 hide the overlay and stop the chain without calling the
                    // listener. Any other state stores the returned URL and reports success, which
                    // lets submitData include that URL later.
                    if (resopnse.getState() == -1) {
                        loading.setVisibility(View.GONE);
                        CommonUtils.showLoginDialog(BaoliaoActivity.this, "登录后才能发布，您未登录或者登录超时");
                    } else if (resopnse.getState() == -2) {
                        loading.setVisibility(View.GONE);
                        CommonUtils.showToast(BaoliaoActivity.this, "未知错误1");
                    } else {
                        if (uploadLisenter != null) {
                            uploadState.setServerurl(resopnse.getUrl());
                            uploadLisenter.onSuccess(uploadState);
                        }
                    }
                    Log.e("上传图片", resopnse.toString());
                }
            });

        } else {//已上传
            if (uploadLisenter != null) {
                uploadLisenter.onSuccess(uploadState);
            }
        }
    }

    /**
     * Created on the activity's main thread, so upload results are handled there and can touch
     * views and the adapter list safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadState state = (UploadState) msg.obj;
            if (state != null) {
                // Puts the updated state back at its own index, so later reads of the list see its
                // state flag and server URL.
                adapter.getData().remove(state.getIndex());
                adapter.getData().add(state.getIndex(), state);
            }

            // Drives the chain. For example, with three images, success at index 0 uploads index
            // 1, and success at index 2 (equal to size - 1) calls submitData.
            int index = state.getIndex();
            //判断是否已经全部更新完毕
            if (state.isState()) {
                //上传服务器成功
                if (index < adapter.getData().size() - 1) {//如果还有
                    index++;
                    UploadState uploadState = adapter.getData().get(index);
                    uploadImage(uploadState, uploadLisenter);
                } else {
                    submitData();
                }

            } else {
                // Any failed image stops the chain and hides the overlay. Images uploaded before
                // it keep their state, so the next publish resumes past them.
                loading.setVisibility(View.GONE);
                CommonUtils.showToast(BaoliaoActivity.this, "上传图片失败");
            }
        }
    };


    /**
     * Converts upload results into handler messages. The flag set here is what the handler reads
     * to decide between continuing and stopping.
     */
    private UploadLisenter uploadLisenter = new UploadLisenter() {
        @Override
        public void onStart(UploadState uploadState) {
            // Shows a one-based number, so the state at index 0 is announced as image 1.
            int index = uploadState.getIndex() + 1;
            loading.setVisibility(View.VISIBLE);
            loading_text.setText("正在上传第 " + index + " 图片");
        }

        @Override
        public void onSuccess(UploadState uploadState) {
            Message msg = Message.obtain();
            // Marks the state uploaded before posting, so the handler takes the continue branch.
            uploadState.setState(true);
            msg.obj = uploadState;
            handler.sendMessage(msg);
        }

        @Override
        public void onfailed(UploadState uploadState) {
            Message msg = Message.obtain();
            // Clears the uploaded flag so the handler stops the chain, and so this image is sent
            // again on the next attempt.
            uploadState.setState(false);
            msg.obj = uploadState;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        // Sends the hardware back key to the same confirmation dialog as the toolbar back arrow,
        // so the screen never closes without confirmation.
        backPress();
    }

    /**
     * 退出提示
     */
    private void backPress() {
        //退出提示
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setCancelable(true);
        normalDialog.title("温馨提示");
        // Only the prompt text depends on isSending. The buttons behave the same either way.
        if (isSending) {
            normalDialog.content("取消发送？");
        } else {
            normalDialog.content("确定退出编辑？");
        }
        normalDialog.btnNum(2);
        normalDialog.btnText("取消", "确认");
        normalDialog.style(1);
        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The left button only closes the dialog and keeps the screen open.
                        normalDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                        // The right button closes the dialog and then finishes the activity,
                        // discarding the form.
                        finish();
                    }
                });
        normalDialog.show();
    }
}
