/*
 * Lets the user pick or photograph a picture, crop it to a square and upload it as the account's
 * head image. The picture selector opens on creation, and again from an action sheet when the
 * preview is tapped. Its result sets path, shows a preview and passes the file to a square
 * cropper; the crop result then replaces path with the cropped file. Tapping upload base64-encodes
 * the file at path and posts it with its size. On state 0, the returned image URL is saved in the
 * user-info preferences and returned to the caller as new_url.
 */
package com.eldatix.app.ui.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.common.GlideConfig;
import com.eldatix.app.mode.BaseResponse;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.FileBase64;
import com.eldatix.app.utils.LogUtils;
import com.eldatix.app.widget.MyLoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class HeadImageActivity extends BaseAcitvity implements View.OnClickListener {

    private ImageView resultView;
    private Button upload_btn;

    public TextView toobar_title;
    public Toolbar toolbar;
    MyLoadingDialog mld;
    private MyLoadingDialog ld;
    /**
     * Output Uri of the last successful crop.
     */
    private Uri uri;
    public final int CHOOSE_PHOTO = 1;
    private static final int CAMER = 100;
    private Uri fileUri;
    /**
     * Local file to upload. It is set from the picker result and then overwritten by the crop
     * result. It stays null until a picture is chosen; new File(null) then throws, and the catch
     * shows the failure toast.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headimg);
        // This dialog covers the upload, shown in onStart and dismissed in onCompleted or onError.
        mld = new MyLoadingDialog(this);

        // setControls must run first, because setToolBar uses toobar_title, which setControls
        // looks up.
        setControls();
        setToolBar();
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_title.setText("上传头像");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setControls() {
        ld = new MyLoadingDialog(this);
        resultView = (ImageView) findViewById(R.id.result_image);
        upload_btn = (Button) findViewById(R.id.upload_btn);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        upload_btn.setOnClickListener(this);
        resultView.setOnClickListener(this);


        // Opens the gallery as soon as the screen is created: single image, camera button, crop
        // enabled and no compression. The result comes back in onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(HeadImageActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .enableCrop(true)// 是否裁剪
                .compress(false)// 是否压缩
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    public void onClick(View v) {


        if (v.getId() == resultView.getId()) {

            // Item 0 opens the camera and item 1 the gallery; both return through CHOOSE_REQUEST.
            String[] items = new String[]{"拍照选择 ", "从手机选择"};
            ActionSheetDialog dialog = new ActionSheetDialog(
                    HeadImageActivity.this, items, null);
            dialog.title("上传头像").titleTextSize_SP(14.5f).show();
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                public void onOperItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {

                    if (position == 0) {
                        PictureSelector.create(HeadImageActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(PictureConfig.CHOOSE_REQUEST);

                    }

                    if (position == 1) {
                        PictureSelector.create(HeadImageActivity.this)
                                .openGallery(PictureMimeType.ofImage())// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                    // The sheet closes after any item is chosen.
                    dialog.dismiss();
                }
            });


        } else if (v.getId() == upload_btn.getId()) {
            try {
                File file = new File(path);

                Map<String, String> map = new HashMap<>();
                map.put("enews", "uploadimg");
                // The whole file is encoded into one base64 string in memory, and the size sent is
                // the original file's length in bytes.
                map.put("formFile", FileBase64.encodeBase64File(file));
                map.put("size", file.length() + "");

                NetUtils.getInstance(this);


                // onStart shows the dialog before the request is sent; a non-zero state only ends
                // the dialog through onCompleted, with no toast.
                NetUtils.modifyUserpic("http://www.appserver.example", map, new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        mld.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mld.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mld.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse response) {

                        if (response.getState() == 0) {
                            LogUtils.getInstace().showEorrLog(response.toString());

                            CommonUtils.showToast(HeadImageActivity.this, "上传头像成功");

                            //回传数据
                            Intent intent = new Intent();
                            SharedPreferences share = getSharedPreferences(AppConfig.SP_FILE_USERINFO, MODE_PRIVATE);
                            SharedPreferences.Editor editor = share.edit();
                            // The message is turned into a full URL by getHeadimageURL, and that
                            // same value is stored and returned to the caller.
                            editor.putString(AppConfig.SP_FILE_USERINFO_USERPIC, CommonUtils.getHeadimageURL(response.getMessage()));
                            editor.commit();
                            intent.putExtra("new_url", CommonUtils.getHeadimageURL(response.getMessage()));
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                });

            } catch (Exception e) {

                // Reached when building the request fails, for example from file reading or a null
                // path; network failures go to onError instead.
                CommonUtils.showToast(this, "上传头像失败");

                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop request code is handled before the switch, which only acts on CHOOSE_REQUEST.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    if (selectList != null && selectList.size() > 0) {

                        // The selector's own cropped file is used when it produced one; otherwise
                        // the original path is used.
                        if (selectList.get(0).isCut()) {
                            path = selectList.get(0).getCutPath();
                        } else {
                            path = selectList.get(0).getPath();
                        }
                        Glide.with(this).load(path)
                                .apply(GlideConfig.getUserPicCenterCropOptions().dontAnimate()).into(resultView);
                        // The picked image then goes through the square cropper, which writes
                        // app_cropped.png in the app's private files directory, overwriting the
                        // previous crop.
                        beginCrop(Uri.fromFile(new File(path)));

                    }

                    break;
            }
        }
    }

    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getFilesDir(), "app_cropped.png"));
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            System.out.println(Crop.getOutput(result));
            // Clearing first makes the view load the Uri even when it equals the one already
            // shown, since every crop uses the same file name.
            resultView.setImageBitmap(null);
            resultView.setImageURI(Crop.getOutput(result));
            uri = Crop.getOutput(result);
            // The upload reads the cropped file from this path.
            path = uri.getPath();
        } else if (resultCode == Crop.RESULT_ERROR) {

            // Cancelling the crop leaves path at the picked image, so an upload then sends the
            // uncropped file.
            CommonUtils.showToast(HeadImageActivity.this, Crop.getError(result).getMessage());
        }
    }

}
