package com.megvii.livenesslib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: the face rectangle it is given, in coordinates relative to the
 * preview (0 to 1), mirrored for the front camera. A null rectangle clears it.
 */
public class FaceMask extends View {
    private final Paint mPaint = new Paint();
    private RectF mFaceRect;
    private boolean mFrontal;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    public void setFaceRect(RectF faceRect) {
        mFaceRect = faceRect;
        postInvalidate();
    }

    public void setFrontal(boolean frontal) {
        mFrontal = frontal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFaceRect == null) {
            return;
        }
        float left = mFrontal ? 1 - mFaceRect.right : mFaceRect.left;
        float right = mFrontal ? 1 - mFaceRect.left : mFaceRect.right;
        canvas.drawRect(left * getWidth(), mFaceRect.top * getHeight(), right * getWidth(),
                mFaceRect.bottom * getHeight(), mPaint);
    }
}
