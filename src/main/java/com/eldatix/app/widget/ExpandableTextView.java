/*
 * Animates a TextView between a collapsed line limit and its full text height. expand and collapse
 * measure the start and end heights, then animateHeight drives layoutParams.height through a
 * ValueAnimator and restores WRAP_CONTENT at the end. The expanded flag changes when the animation
 * starts, so isExpanded reports the target state. Both methods read the height, width and layout
 * params, so the view must already be laid out.
 */
package com.eldatix.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

/**
 * 可展开/收起的 TextView，收起时的行数取 android:maxLines
 */
public class ExpandableTextView extends TextView {
    private int collapsedLines;
    private boolean expanded;
    private long animationDuration = 300;
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private onAnimationListener animationListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The limit is read once here, so later setMaxLines calls do not change the collapsed
        // limit.
        collapsedLines = getMaxLines();
    }

    public void expand() {
        if (expanded) return;
        int start = getHeight();
        // The limit is lifted before measuring, so the end height is that of the full text.
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(start, measureHeight(), true);
    }

    public void collapse() {
        if (!expanded) return;
        int start = getHeight();
        // The collapsed height is measured with the limit applied. The limit is then lifted again
        // so every line stays drawn while the height shrinks.
        setMaxLines(collapsedLines);
        int end = measureHeight();
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(start, end, false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private int measureHeight() {
        // Measuring at the exact current width with an unbounded height gives the height the text
        // needs under the current max lines.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void animateHeight(int from, int to, final boolean expand) {
        expanded = expand;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) animationListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a collapse puts the line limit back, and only once the animation has
                // reached the collapsed height.
                if (!expand) setMaxLines(collapsedLines);
                // Returning to WRAP_CONTENT lets later text or width changes resize the view.
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                requestLayout();
                if (animationListener != null) animationListener.onEnd();
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(animationDuration).start();
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(onAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public interface onAnimationListener {
        void onStart();

        void onEnd();
    }
}
