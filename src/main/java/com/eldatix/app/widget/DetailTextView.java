/*
 * Shows text clipped to a set number of lines, with a tappable label below that appears only when
 * the text overflows. Attributes or defaults feed bindTextView, which styles both views, fixes the
 * content height and wires the label's click to the registered listener. setText replaces the text
 * later and resizes. Line counts are read in posted runnables because a TextView only knows its
 * line count after layout.
 */
package com.eldatix.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.app.R;

/**
 * 含有“点击查看全文”的多文本的自定义控件
 *
 */
public class DetailTextView extends LinearLayout {

    /**
     * Public defaults used when attributes are missing. The text size goes to a pixel setter, so
     * 12 means 12 px.
     */
    public int defaultTextColor = Color.BLACK;
    public int defaultTextSize = 12;
    /**
     * 默认最大行数
     */
    public int defaultLine = 3;

    /**
     * 正文
     */
    protected TextView contentView;
    /**
     * 更多
     */
    protected TextView detailText;
    protected int textColor;
    protected float textSize;
    /**
     * Set only by initWithAttrs. The Context-only constructor leaves it at 0, and setText then
     * replaces it with defaultLine.
     */
    protected int maxLine;
    protected String text, moretext;

    public DetailTextView(Context context) {
        super(context);
        initalize();
        // Uses defaultTextColor for both views and empty strings, so the label starts with no
        // text.
        bindTextView(defaultTextColor, defaultTextColor, defaultTextSize, defaultLine, "", "");
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initalize();
        initWithAttrs(context, attrs);
    }

    public DetailTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initalize();
        initWithAttrs(context, attrs);
    }

    /**
     * 布局文件
     */
    protected void initalize() {
        setOrientation(LinearLayout.VERTICAL);
        // Right gravity for the layout; the label's own params align it to START instead.
        setGravity(Gravity.RIGHT);
        contentView = new TextView(getContext());
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailText = new TextView(getContext());
        // 5 dp of padding, for example 10 px at density 2.
        int padding = dip2px(getContext(), 5);
        // Every constructor overwrites this through bindTextView's moreButton argument.
        detailText.setText("全文");
        detailText.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START;
        addView(detailText, params);
    }

    /**
     * 控件属性的加载
     *
     * @param context
     * @param attrs
     */
    protected void initWithAttrs(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);
        int textColor = attributes.getColor(R.styleable.MoreTextStyle_textColor, defaultTextColor);
        int moreColor = attributes.getColor(R.styleable.MoreTextStyle_moreColor, defaultTextColor);
        // The default is treated as pixels, consistent with the pixel unit used in bindTextView.
        textSize = attributes.getDimensionPixelSize(R.styleable.MoreTextStyle_textSize, defaultTextSize);
        maxLine = attributes.getInt(R.styleable.MoreTextStyle_maxLine, defaultLine);
        text = attributes.getString(R.styleable.MoreTextStyle_text);
        moretext = attributes.getString(R.styleable.MoreTextStyle_moreText);
        bindTextView(textColor, moreColor, textSize, maxLine, text, moretext);
        // The TypedArray is recycled only after every value has been read.
        attributes.recycle();
    }

    /**
     * 绑定数据到布局文件
     *
     * @param textColor
     * @param moreTextColor
     * @param textSize
     * @param line
     * @param text
     * @param moreButton
     */
    protected void bindTextView(int textColor, int moreTextColor, float textSize, final int line, String text, String moreButton) {
        this.contentView.setTextColor(textColor);
        this.contentView.setLineSpacing(5, 1.2f);
        this.detailText.setTextColor(moreTextColor);
        this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setText(text);
        detailText.setText(moreButton);
        // Height is lines times line height, for example 3 lines of 20 px gives 60 px; longer text
        // is clipped.
        contentView.setHeight(line * contentView.getLineHeight());
        post(new Runnable() {

            @Override
            public void run() {
                // The label shows only when the laid-out text needs more lines than allowed.
                detailText.setVisibility(contentView.getLineCount() > line ? View.VISIBLE : View.GONE);
            }
        });
        detailText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (allTextClickLisenter != null) {
                    allTextClickLisenter.onClick();
                }
            }
        });
    }

    public TextView getTextView() {
        return contentView;
    }

    /**
     * 为文本控件设置文字
     *
     * @param text
     */
    public void setText(CharSequence text) {
        // After layout, overflowing text is clipped to maxLine lines and the label is shown.
        // Otherwise the height shrinks to the actual line count, for example 2 lines of 20 px
        // gives 40 px.
        contentView.setText(text);
        if (maxLine == 0) {
            maxLine = defaultLine;
        }
        post(new Runnable() {

            @Override
            public void run() {
                detailText.setVisibility(contentView.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
                if (contentView.getLineCount() > maxLine) {
                    //lineCount 行数
                    contentView.setHeight(maxLine * contentView.getLineHeight());
                } else {
                    contentView.setHeight(contentView.getLineHeight() * contentView.getLineCount());
                    // Clears this layout's own click listener; the label's listener is untouched.
                    setOnClickListener(null);
                }
            }
        });

    }

    private OnAllTextClickLisenter allTextClickLisenter;

    public void setAllTextClickLisenter(OnAllTextClickLisenter allTextClickLisenter) {
        this.allTextClickLisenter = allTextClickLisenter;
    }

    public interface OnAllTextClickLisenter {

        void onClick();
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
