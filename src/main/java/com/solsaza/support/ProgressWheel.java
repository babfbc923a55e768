package com.solsaza.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel shown while a page loads: an arc that turns while the wheel is visible.
 */
public class ProgressWheel extends View
{
    private static final float SWEEP = 270f;
    private static final float STEP = 6f;

    private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF moBounds = new RectF();
    private float mfStart = 0f;

    public ProgressWheel(Context aoContext, AttributeSet aoAttributes)
    {
        super(aoContext, aoAttributes);
        moPaint.setStyle(Paint.Style.STROKE);
        moPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        moPaint.setColor(0xFF1565C0);
    }

    @Override
    protected void onDraw(Canvas aoCanvas)
    {
        float lfInset = moPaint.getStrokeWidth();
        moBounds.set(lfInset, lfInset, getWidth() - lfInset, getHeight() - lfInset);
        aoCanvas.drawArc(moBounds, mfStart, SWEEP, false, moPaint);
        mfStart = (mfStart + STEP) % 360f;
        if (getVisibility() == VISIBLE)
            postInvalidateOnAnimation();
    }
}
