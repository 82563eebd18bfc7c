package com.evnonex.instashapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the chosen photo, centred at first. One finger drags it and two fingers scale it, so the
 * photo can be placed behind the shape.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpan;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        matrix.setTranslate((w - bitmap.getWidth()) / 2f,
                (h - bitmap.getHeight()) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            lastSpan = span(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() > 1) {
                // Two fingers: the photo grows or shrinks with their distance, about their
                // midpoint.
                float span = span(event);
                matrix.postScale(span / lastSpan, span / lastSpan,
                        (event.getX(0) + event.getX(1)) / 2,
                        (event.getY(0) + event.getY(1)) / 2);
                lastSpan = span;
            } else {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The finger that stays down goes on dragging from where it is now.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
            return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1),
                event.getY(0) - event.getY(1));
    }
}
