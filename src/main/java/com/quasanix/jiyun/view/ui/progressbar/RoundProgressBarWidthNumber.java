/*
 * Draws a circular progress ring with the percentage shown in its centre. setProgress clamps the
 * value and invalidates the view, and onDraw then paints a full background circle, an arc for the
 * progress starting at the top, and the number followed by a percent sign. All three steps share
 * one Paint, and each step sets its own style and colour before drawing, so the order of those
 * setter calls matters.
 */
package com.quasanix.jiyun.view.ui.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，中间显示百分比
 */
public class RoundProgressBarWidthNumber extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Ring thickness: 4 dp converted to pixels. It is also subtracted from the radius in onDraw,
     * so the stroke, which is centred on the oval, stays inside the view.
     */
    private final float mStrokeWidth;
    private int mProgress;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStrokeWidth = 4 * density;
        mPaint.setTextSize(16 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Values outside 0–100 are pinned to the nearest end, so the sweep in onDraw never passes
        // a full circle.
        mProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - mStrokeWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(Color.parseColor("#2F80ED"));
        // A start angle of -90 puts zero at twelve o'clock, and the sweep grows clockwise with
        // progress. For example, 25 gives 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#333333"));
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // until the glyphs sit vertically centred on cy.
        canvas.drawText(mProgress + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
