/*
 * setProgressNum animates progress from 0 to the clamped target; each frame calls invalidate, and
 * onDraw paints a gray full circle with the arc over it.
 */
package com.example.LFapp.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to a percentage, animated.
 */
public class CircleBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    // percent: 0..100; the ring grows to it in time ms
    public void setProgressNum(float percent, int time) {
        // Always starts from 0, so a new call replays the fill; out-of-range input is clamped,
        // e.g. 130 becomes 100.
        ValueAnimator animator = ValueAnimator.ofFloat(0, Math.max(0, Math.min(100, percent)));
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a tenth of the shorter side and the oval is inset by a full stroke: in a
        // 200x200 view, stroke 20, arc path from 20 to 180, ring outer edge at 10.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // -90 degrees is the top; 3.6 degrees per percent, so 25 sweeps 90 degrees to the right
        // side.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
