// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog.widget), not served on Maven Central:
// a platform Dialog showing a title, a text and btnNum buttons; button i calls the i-th OnBtnClickL
// (or dismisses the dialog when it has none). The builder methods return the dialog for chaining.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private String mTitle;
    private String mContent;
    private float mTitleTextSize = 17;
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] mBtnClickLs = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize_SP) {
        mTitleTextSize = titleTextSize_SP;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    /** 样式：原库用来切换标题居中/居左，这里只有一种样式 */
    public NormalDialog style(int style) {
        return this;
    }

    /**
     * Any value is accepted here, unlike FlycoDialog, which throws IllegalStateException for a
     * count outside 1 to 3. In this stub, onCreate stops at the three stored button texts, and
     * zero or less gives no buttons.
     */
    public NormalDialog btnNum(int btnNum) {
        mBtnNum = btnNum;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        System.arraycopy(btnTexts, 0, mBtnTexts, 0, Math.min(btnTexts.length, mBtnTexts.length));
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        mBtnClickLs = onBtnClickLs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextSize(mTitleTextSize);
            root.addView(title);
        }
        TextView content = new TextView(context);
        content.setText(mContent);
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < mBtnNum && i < mBtnTexts.length; i++) {
            final OnBtnClickL l = i < mBtnClickLs.length ? mBtnClickLs[i] : null;
            TextView btn = new TextView(context);
            btn.setText(mBtnTexts[i]);
            btn.setPadding(pad, pad / 2, pad, pad / 2);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) {
                        l.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(btn);
        }
        root.addView(buttons);
        setContentView(root);
    }
}
