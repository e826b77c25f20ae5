/*
 * Collects a question's category, title, body and optional photos, then posts it to the server.
 * clickSubmit validates the form and goes straight to submit when no photos are picked. Otherwise
 * uploadImage sends each photo through OssUpload and calls submit when the last pending upload
 * callback finishes. Picked photos arrive through onActivityResult from the PictureSelector
 * gallery and are kept as UploadState entries in the grid adapter. submit turns the entries'
 * server paths into a comma-joined list.
 */
package com.eldatix.app.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.BaoliaoImageAdapter;
import com.eldatix.app.common.UrlConfig;
import com.eldatix.app.mode.CodesMode;
import com.eldatix.app.mode.UploadState;
import com.eldatix.app.oss.OssUpload;
import com.eldatix.app.rxandroid.SignUtils;
import com.eldatix.app.rxandroid.net.Helper;
import com.eldatix.app.rxandroid.net.NET;
import com.eldatix.app.rxandroid.net.NetListener;
import com.eldatix.app.rxandroid.request.QuestionRequest;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.CustomGridViewLayouyManager;
import com.eldatix.app.widget.ProgressBarDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class WriteQuestionActivity extends BaseAcitvity {

    private EditText mEtQuestionTitle, mEtQuestionContent;
    private RadioGroup mRgQuestionCategory;
    private RecyclerView mRecyclerPhotos;

    private BaoliaoImageAdapter mImageAdapter;
    /**
     * Created lazily on the first upload and reused for any later attempt.
     */
    private OssUpload mOssUpload;
    /**
     * Category code sent as type: 1, 2 or 3 for the three radio buttons, set again on every submit
     * attempt.
     */
    private int mType = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, WriteQuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_question);
        // Prepares the upload client with the application context before uploadImage constructs an
        // OssUpload.
        OssUpload.init(getApplication());

        mRecyclerPhotos = (RecyclerView) findViewById(R.id.recyclerPhotos);
        mEtQuestionTitle = (EditText) findViewById(R.id.etQuestionTitle);
        mEtQuestionContent = (EditText) findViewById(R.id.etQuestionContent);
        mRgQuestionCategory = (RadioGroup) findViewById(R.id.rgQuestionCategory);
        // Preselects the first category, so the default branch in clickSubmit is reached only if
        // the group ends up with nothing checked.
        mRgQuestionCategory.check(R.id.rbNotOrdinary);

        mRecyclerPhotos.setNestedScrollingEnabled(false);
        mImageAdapter = new BaoliaoImageAdapter(this);

        addListener();

    }

    private void addListener() {
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSubmit();
            }
        });

        // isAdd true opens the gallery for more photos; false only shows the limit notice.
        mImageAdapter.setAddClickLisenter(new BaoliaoImageAdapter.AddClickLisenter() {
            @Override
            public void onClick(boolean isAdd) {
                if (isAdd) {
                    // The pick limit is the adapter's item count taken from ten, for example 4
                    // items leave 6 picks. Cropping is enabled, so onActivityResult prefers the
                    // cropped path for images that were cut.
                    PictureSelector.create(WriteQuestionActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(10 - mImageAdapter.getItemCount())
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .sizeMultiplier(0.5f)
                            .enableCrop(true)
                            .compress(false)
                            .freeStyleCropEnabled(true)
                            .showCropFrame(true)
                            .rotateEnabled(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    Toast.makeText(WriteQuestionActivity.this, "最多选择9张图片哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRecyclerPhotos.setHasFixedSize(false);
        // Shows the picked photos in a three-column grid.
        mRecyclerPhotos.setLayoutManager(new CustomGridViewLayouyManager(this, 3));
        mRecyclerPhotos.setAdapter(mImageAdapter);


    }

    private void clickSubmit() {
        // Maps the checked radio id to the type code: first button 1, second 2, third 3. With no
        // match a prompt is shown and nothing is sent.
        switch (mRgQuestionCategory.getCheckedRadioButtonId()) {
            case R.id.rbNotOrdinary:
                mType = 1;
                break;
            case R.id.rbDifficulty:
                mType = 2;
                break;
            case R.id.rbMoving:
                mType = 3;
                break;
            default:
                Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
                return;
        }

        // Title and body are trimmed before the emptiness check, so whitespace-only input is
        // rejected.
        if (TextUtils.isEmpty(mEtQuestionTitle.getText().toString().trim())) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mEtQuestionContent.getText().toString().trim())) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // With photos the upload path runs first and ends in submit. Without photos the request
        // goes out at once with no image_file field.
        if (mImageAdapter.getData().size() == 0) {
            submit();
        } else {
            uploadImage();
        }
    }

    private void uploadImage() {

        if (mOssUpload == null) {
            mOssUpload = new OssUpload();
        }
        ProgressBarDialog.display(this);

        int count = mImageAdapter.getData().size();
        // Returns when the adapter holds no photos, since there is nothing to upload.
        if (count == 0) return;

        // pending uploads; submit once every callback has completed
        final List<OssUpload.UploadCompletedCallback> callbackList = new ArrayList<>();

        // Each photo gets its own model and callback. The callback captures its UploadState, so
        // the returned server path is written back to the matching entry.
        for (final UploadState uploadState : mImageAdapter.getData()) {
            OssUpload.UploadModel uploadModel = new OssUpload.UploadModel();
            uploadModel.setPath(uploadState.getUrl());

            OssUpload.UploadCompletedCallback uploadCallback = new OssUpload.UploadCompletedCallback() {

                @Override
                public void onProgress(OssUpload.UploadModel uploadModel, long currentSize, long totalSize) {

                }

                @Override
                public void onCompleted(OssUpload.UploadModel uploadModel) {
                    uploadState.setServerurl(uploadModel.getServerPath());
                    // Each completion removes its own callback. The one that empties the list
                    // closes the dialog and submits; the others update the remaining count. With 3
                    // photos the dialog reads 3, then 2, then 1, and the third completion calls
                    // submit.
                    callbackList.remove(this);
                    if (callbackList.isEmpty()) {
                        ProgressBarDialog.destroy();
                        submit();
                    } else {
                        ProgressBarDialog.setContent("上传图片 " + callbackList.size());
                    }
                }
            };

            // Added before the upload starts, so the list already holds this callback when its
            // completion removes it.
            callbackList.add(uploadCallback);
            mOssUpload.uploadSigle(uploadModel, uploadCallback);
        }

        // Shows how many uploads are still pending once all have been started.
        ProgressBarDialog.setContent("上传图片 " + callbackList.size());

    }


    private void submit() {
        CommonUtils commonUtils = new CommonUtils(this);
        QuestionRequest request = new QuestionRequest();
        // Time is in whole seconds: 12345678 ms becomes "12345".
        request.setTime(System.currentTimeMillis() / 1000 + "");
        request.setOrigin("0");
        request.setAppkey(commonUtils.getAppKey());
        request.setEnews("upload");
        request.setUdid(commonUtils.getUdId());
        request.setTitle(mEtQuestionTitle.getText().toString().trim());
        request.setType(mType);
        request.setContent(mEtQuestionContent.getText().toString().trim());
        // Signed before image_file is assigned, so the image list added below cannot affect the
        // signature.
        request.setSign(SignUtils.sign(request));

        StringBuilder builder = new StringBuilder();
        for (UploadState state :
                mImageAdapter.getData()) {
            // Only photos whose upload stored a server path are included. Each gets the image host
            // prefix and a trailing comma.
            if (state.getServerurl() != null) {
                builder.append(UrlConfig.OSS_IMAGE_HOST);
                builder.append(state.getServerurl());
                builder.append(",");
            }
        }

        String imageDatas = builder.toString();

        Logger.d("imageDatas: " + imageDatas);
        // Drops the final comma, so "hostA,hostB," becomes "hostA,hostB". With no uploaded photos
        // image_file stays unset.
        if (!TextUtils.isEmpty(imageDatas)) {
            request.setImage_file(imageDatas.substring(0, imageDatas.length() - 1));
        }

        Log.e("上传参数", request.toString());
        Log.e("上传加密串", request.getSign());

        // Form fields copied one by one from the request; image_file is sent only when it was set
        // above.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("time", request.getTime());
        dataMap.put("origin", request.getOrigin());
        dataMap.put("appkey", request.getAppkey());
        dataMap.put("enews", request.getEnews());
        dataMap.put("udid", request.getUdid());
        dataMap.put("title", request.getTitle());
        dataMap.put("type", String.valueOf(request.getType()));
        dataMap.put("content", request.getContent());
        if (request.getImage_file() != null)
            dataMap.put("image_file", request.getImage_file());
        dataMap.put("sign", request.getSign());

        // Success shows a notice and closes the screen. Error code -1 opens the login dialog; any
        // other code shows a retry notice.
        Subscriber subscriber = Helper.createSubscriber(new NetListener<CodesMode>() {
            @Override
            public void success(CodesMode mode) {
                Toast.makeText(WriteQuestionActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void error(int errcode, String errmsg) {
                if (errcode == -1) {
                    CommonUtils.showLoginDialog(WriteQuestionActivity.this, "登录后才能发布，您未登录或者登录超时");
                } else {
                    Toast.makeText(WriteQuestionActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, 0);
        NET.getInstance().submitQuestion(dataMap, subscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery results that finished OK are handled, so a cancelled pick adds nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (PictureSelector.obtainMultipleResult(data) == null) {
                return;
            }
            for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {

                UploadState mediaState = new UploadState();
                // New entries start with state false and no server path; uploadImage fills the
                // server path later.
                mediaState.setState(false);
                if (localMedia.isCut()) {
                    mediaState.setUrl(localMedia.getCutPath());
                } else {
                    mediaState.setUrl(localMedia.getPath());
                }
                mImageAdapter.addData(mediaState);
            }
            // Refreshes the grid once after all picked photos are added.
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if it is still shown, so it does not stay up after the
        // activity is gone.
        ProgressBarDialog.destroy();
    }
}
