/*
 * Turns touch events into both an on-screen Path and integer point strokes added to a
 * CoreSignature. onTouchEvent feeds both, onDraw paints the Path, and clearCanvas swaps in an
 * empty signature and path. The Path object is the lock shared by touch, draw and clear, because
 * clearCanvas may run on another thread.
 */
package com.sellarel.android.driver.cc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvevo.core.CoreSignature;

import java.util.ArrayList;

/**
 * Collects the card holder's strokes for a GoChip sale into a CoreSignature, and draws them.
 */
public class GoChipSignatureView extends View {

    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    private CoreSignature coreSignature = new CoreSignature();
    /**
     * A flat list of x, y pairs for the stroke in progress, created on ACTION_DOWN.
     */
    private ArrayList<Integer> stroke;

    public GoChipSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xff0000ff);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5f);
    }

    /**
     * The signature the strokes are added to.
     */
    public void setSignature(CoreSignature coreSignature) {
        this.coreSignature = coreSignature;
    }

    public CoreSignature getSignature() {
        return coreSignature;
    }

    /**
     * True once something was signed.
     */
    public boolean checkSignature() {
        return coreSignature.getStrokeCount() > 0;
    }

    /**
     * Starts a new signature; the one handed out by getSignature stays as it was. Safe off the main thread.
     */
    public void clearCanvas() {
        coreSignature = new CoreSignature();
        synchronized (mPath) {
            mPath.reset();
        }
        // Uses postInvalidate rather than invalidate because this may be called away from the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (mPath) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels, e.g. 10.7, 20.2 is stored as 10, 20.
        int x = (int) event.getX();
        int y = (int) event.getY();
        synchronized (mPath) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stroke = new ArrayList<>();
                    mPath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(x, y);
                    break;
                default:
                    // Unhandled actions, including ACTION_CANCEL, return before any point is
                    // stored.
                    return false;
            }
        }
        stroke.add(x);
        stroke.add(y);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A stroke is committed only on lift, so a tap with no movement gives the two-point
            // stroke [x, y, x, y].
            coreSignature.addStroke(stroke);
        }
        invalidate();
        return true;
    }
}
