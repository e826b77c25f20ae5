/*
 * Shows an ad image in a dialog sized to four fifths of the screen. The image is loaded with Glide
 * from the entity's image URL. display builds and shows the dialog in one call. onCreate inflates
 * the layout, looks up the image view, sizes the window, starts the load and only then wires
 * listeners, because addListener needs that view already found. The close button dismisses the
 * dialog, and tapping the image passes the link to WebUtils.
 */
package com.eldatix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldatix.app.R;
import com.eldatix.app.utils.WebUtils;

/**
 * 广告图片显示对话框
 */
public class ADDialog extends Dialog {
    private ADEntity mADEntity;
    private ImageView mAdImage;

    public static void display(Context context, ADEntity mADEntity) {
        new ADDialog(context, mADEntity).show();
    }

    public ADDialog(@NonNull Context context, ADEntity mADEntity) {
        super(context, R.style.ad_dialog);
        this.mADEntity = mADEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        mAdImage = (ImageView) findViewById(R.id.adImage);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Integer maths truncates, so a 1080x1920 screen gives an 864x1536 dialog.
            window.setLayout(dm.widthPixels * 4 / 5, dm.heightPixels * 4 / 5);
        }
        Glide.with(getContext()).load(mADEntity.imgUrl).into(mAdImage);
        addListener();
    }

    private void addListener() {
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty link makes the tap do nothing, and the dialog stays open.
                if (TextUtils.isEmpty(mADEntity.linkUrl))
                    return;
                WebUtils.openUrlByThreeBrowser(getContext(), mADEntity.linkUrl);
            }
        });
    }

    public static class ADEntity {
        String imgUrl;
        String linkUrl;

        public ADEntity(String imgUrl, String linkUrl) {
            this.imgUrl = imgUrl;
            this.linkUrl = linkUrl;
        }
    }
}
