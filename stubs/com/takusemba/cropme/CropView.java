/*
 * Stand-in for CropMe 1.x's CropView (com.takusemba.cropme, not served by any registry): shows an
 * image under a frame (80% of the view's width and height, centred), scaled so the image covers
 * the frame; the user drags the image to choose the part in the frame, and crop returns that part
 * of the image at its own resolution.
 */
package com.takusemba.cropme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropView extends View {

    private static final float FRAME_PERCENT = 0.8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mBitmap;
    /** How far the user moved the image from the centre, in pixels. */
    private float mDragX;
    private float mDragY;
    private float mLastX;
    private float mLastY;

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows bitmap centred under the frame; null shows nothing. */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mDragX = 0f;
        mDragY = 0f;
        invalidate();
    }

    /** Answers listener with the part of the image inside the frame. */
    public void crop(OnCropListener listener) {
        Bitmap bitmap = mBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            listener.onFailure();
            return;
        }
        Bitmap cropped;
        try {
            RectF frame = frame();
            RectF image = imageRect();
            float scale = image.width() / bitmap.getWidth();
            int left = clamp(Math.round((frame.left - image.left) / scale), 0, bitmap.getWidth() - 1);
            int top = clamp(Math.round((frame.top - image.top) / scale), 0, bitmap.getHeight() - 1);
            int width = clamp(Math.round(frame.width() / scale), 1, bitmap.getWidth() - left);
            int height = clamp(Math.round(frame.height() / scale), 1, bitmap.getHeight() - top);
            cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        } catch (RuntimeException | OutOfMemoryError e) {
            listener.onFailure();
            return;
        }
        listener.onSuccess(cropped);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The view's size, or the image's while the view has not been laid out. */
    private float viewWidth() {
        return getWidth() > 0 ? getWidth() : mBitmap.getWidth();
    }

    private float viewHeight() {
        return getHeight() > 0 ? getHeight() : mBitmap.getHeight();
    }

    private RectF frame() {
        float w = viewWidth() * FRAME_PERCENT;
        float h = viewHeight() * FRAME_PERCENT;
        float left = (viewWidth() - w) / 2f;
        float top = (viewHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /** Where the image is drawn: covering the frame, centred, moved by the drag. */
    private RectF imageRect() {
        RectF frame = frame();
        float scale = Math.max(frame.width() / mBitmap.getWidth(), frame.height() / mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float maxX = (w - frame.width()) / 2f;
        float maxY = (h - frame.height()) / 2f;
        mDragX = Math.max(-maxX, Math.min(maxX, mDragX));
        mDragY = Math.max(-maxY, Math.min(maxY, mDragY));
        float left = frame.centerX() - w / 2f + mDragX;
        float top = frame.centerY() - h / 2f + mDragY;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, imageRect(), mPaint);
        RectF frame = frame();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(150, 0, 0, 0));
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragX += event.getX() - mLastX;
                mDragY += event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
