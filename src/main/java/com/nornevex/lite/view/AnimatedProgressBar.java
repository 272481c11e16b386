/*
 * Draws a filled rectangle across the view whose width is the view's width times shown.
 * setProgress clamps the value, cancels any running animation and animates shown from its current
 * value to the new fraction over 200 ms, redrawing on each frame. Because shown keeps its last
 * value, a new step continues from where the previous animation stopped.
 */
package com.nornevex.lite.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nornevex.lite.R;

/**
 * The page-load line under the address box. It grows to the load's progress (0-100) and goes
 * away once the load is complete; a new load starts it again from the left.
 */
public class AnimatedProgressBar extends View {

    private final Paint paint = new Paint();

    /**
     * Starts at 100, so the first value below 100 counts as a drop and resets shown to 0.
     */
    private int progress = 100;

    /** The drawn width as a fraction of the view's width, animated towards progress. */
    private float shown;

    private ValueAnimator animator;

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.red_e62117));
        setVisibility(INVISIBLE);
    }

    public void setProgress(int progress) {
        // Example: -5 becomes 0 and 130 becomes 100.
        progress = Math.max(0, Math.min(100, progress));
        if (progress < this.progress) {
            // A drop, such as 80 followed by 10, restarts the bar from the left edge instead of
            // shrinking it.
            shown = 0;
        }
        this.progress = progress;
        // Cancelling first stops the old animation's updates from overwriting shown once the new
        // one starts.
        if (animator != null) {
            animator.cancel();
        }
        if (progress >= 100) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        // Example: with shown at 0.3 and progress 60, shown animates from 0.3 to 0.6.
        animator = ValueAnimator.ofFloat(shown, progress / 100f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * shown, getHeight(), paint);
    }
}
