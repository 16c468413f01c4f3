/*
 * setProgressNum clamps both targets, then drives one 0-to-1 animation that scales them together,
 * so both rings start and finish at the same moment. Each frame stores master and learned and
 * calls invalidate, and onDraw draws both rings through ring with one stroke width.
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
 * Two rings that fill clockwise from the top, animated: the outer one to the mastered percentage,
 * the inner one to the learned percentage.
 */
public class CircleBarView_bar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float master, learned;

    public CircleBarView_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    // both in 0..100; the rings grow to them in time ms
    public void setProgressNum(float masterPercent, float learnedPercent, int time) {
        final float m = Math.max(0, Math.min(100, masterPercent)), l = Math.max(0, Math.min(100, learnedPercent));
        // One shared fraction f: with targets 80 and 40, at f = 0.5 master is 40 and learned 20.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                master = m * f;
                learned = l * f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In a 240x240 view stroke is 20: the outer path is inset 20 and the inner 50, so the
        // outer ring's inner edge at 30 and the inner ring's outer edge at 40 leave a 10-pixel
        // gap.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        ring(canvas, stroke, master, Color.rgb(0x1E, 0x88, 0xE5));
        ring(canvas, stroke * 2.5f, learned, Color.rgb(0xFF, 0x70, 0x43));
    }

    private void ring(Canvas canvas, float inset, float percent, int color) {
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(color);
        // Starts at -90 degrees, the top, sweeping 3.6 degrees per percent; the gray full circle
        // is drawn first so the colored arc covers it.
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
    }
}
