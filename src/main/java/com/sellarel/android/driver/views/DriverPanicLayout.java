/*
 * A touch layout records the path of a one-finger drag and, when the finger lifts, passes the
 * points to CircleCalculator using thresholds read from XML attributes. It then tells the listener
 * whether the path counts as a circle. dispatchTouchEvent runs onTouchEvent itself before handing
 * the event to the normal dispatch. It caches that result, so that a nested onTouchEvent call made
 * by the dispatch returns the cached value and does not record the event twice. The
 * GestureDetector gets events only when setListener enabled it, and a long press on it asks the
 * listener to cancel.
 */
package com.sellarel.android.driver.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.utils.CircleCalculator;
import com.sellarel.android.driver.utils.Finger;

import java.util.ArrayList;
import java.util.List;

public class DriverPanicLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * These defaults hold unless the matching styled attribute is present. init overwrites them.
     */
    private double minDegreeThreshold = 0.5;
    private double maxDegreeThreshold = 1;
    private double cvRadiusThreshold = 0.3;

    /**
     * Passed as is to the CircleCalculator constructor on every lift.
     */
    private float trim = 0.15F;

    /**
     * Gates whether events reach the GestureDetector. It is set only through setListener.
     */
    private boolean isDriverFancyPanicEnabled = false;
    private OnCircleEventListener listener;

    private Finger finger;
    private CircleCalculator circleCalculator;

    private GestureDetector gestureDetector;

    /**
     * Re-entrancy guard: true only while super.dispatchTouchEvent runs. In that window
     * onTouchEvent returns lastTouchResult and skips all processing.
     */
    private boolean isTouchProcessed = false;
    private boolean lastTouchResult = false;

    public DriverPanicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DriverPanicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        finger = new Finger();
        gestureDetector = new GestureDetector(context, this);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr, R.styleable.DriverPanicLayout,
                0, 0);
        try {
            // Indices into R.styleable.DriverPanicLayout
            minDegreeThreshold = typedArray.getFloat(2, (float) minDegreeThreshold);
            maxDegreeThreshold = typedArray.getFloat(1, (float) maxDegreeThreshold);
            cvRadiusThreshold = typedArray.getFloat(0, (float) cvRadiusThreshold);
            trim = typedArray.getFloat(3, trim);

        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) Log.i("TypeArrayEx: ", e.getLocalizedMessage());
        } finally {
            // Done in finally so the TypedArray is released even after a failed read.
            typedArray.recycle();
        }
    }

    /**
     * Passing false also drops the listener. Circle results and long-press cancels then reach no
     * one, even though strokes are still recorded.
     */
    public void setListener(boolean isDriverPanicEnabled, OnCircleEventListener listener) {
        this.isDriverFancyPanicEnabled = isDriverPanicEnabled;
        if (isDriverPanicEnabled) {
            this.listener = listener;
        } else {
            this.listener = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchProcessed) {
            return lastTouchResult;
        }
        if(isDriverFancyPanicEnabled) {
            // The detector's return value is ignored. Only the switch below decides whether the
            // event is consumed.
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getAction();

        switch (action) {

            // Clears the previous stroke so each gesture starts empty. The down position is not
            // recorded, so the first point comes from the first move. Returning true claims the
            // gesture so that MOVE and UP events follow.
            case MotionEvent.ACTION_DOWN:
                if (finger != null)
                    finger.clear();
                Log.i("X: ", "" + event.getX() + ", YY: " + event.getY());
                invalidate();
                return true;


            case MotionEvent.ACTION_POINTER_DOWN: {
                Log.i("Result: ", "RawX: " + event.getRawX() + ", RawY: " + event.getRawY() + ", PointX: " + event.getX() + ", PY: " + event.getY());
                return true;

            }
            case MotionEvent.ACTION_MOVE:
                Log.i("XX: ", "" + event.getX() + ", YY: " + event.getY());
                if (finger != null)
                    finger.addPoint(createPoints((int) event.getX(0), (int) event.getY(0)));
                return true;

            case MotionEvent.ACTION_UP:
                Log.i("XXX: ", "" + event.getX() + ", YYY: " + event.getY());
                // Starts as an empty list so CircleCalculator always receives a list, even when
                // finger is null.
                List<Point> record = new ArrayList<>();
                if (finger != null) {
                    record = finger.getRecord();
                }
                // A new calculator is built for every lift, using the current thresholds. The
                // result is still computed when no listener is set.
                circleCalculator = new CircleCalculator(record, trim)
                        .setCvRadius(cvRadiusThreshold)
                        .setDegree(minDegreeThreshold, maxDegreeThreshold);
                if (listener != null) {
                    transmit(listener, circleCalculator);
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_POINTER_UP: {
                Log.i("Result: ", "RawX: " + event.getRawX() + ", RawY: " + event.getRawY() + ", PointX: " + event.getX() + ", PY: " + event.getY());
                return true;
            }
        }
        // Any other action, such as a cancel, is not consumed, and the recorded points stay until
        // the next down.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs onTouchEvent first so this layout sees every event, including those a child would
        // consume.
        lastTouchResult = onTouchEvent(ev);
        isTouchProcessed = true;
        try {
            return super.dispatchTouchEvent(ev);
        } finally {
            // Reset in finally so that an exception during dispatch cannot leave later events
            // answered from the cache.
            isTouchProcessed = false;
        }
    }

    private void transmit(OnCircleEventListener listener, CircleCalculator circleCalculator) {
        // Both callbacks receive the same three values. isCircle only chooses which callback is
        // called.
        if (circleCalculator.isCircle()) {
            listener.onIsCircle(circleCalculator.getCvRadius(), circleCalculator.isInDegree(), circleCalculator.isFullQuadrant());
        } else {
            listener.onIsNotCircle(circleCalculator.getCvRadius(), circleCalculator.isInDegree(), circleCalculator.isFullQuadrant());
        }
    }


    private Point createPoints(int x, int y) {
        return new Point(x, y);
    }

    /**
     * The gesture callbacks' return values have no effect, because onTouchEvent ignores the
     * detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Fires only while enabled, because the detector gets no events otherwise.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (listener != null) {
            listener.cancelDriverPanic();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Receives one circle-or-not result per finger lift, plus cancelDriverPanic on a long press.
     */
    public interface OnCircleEventListener {
        void onIsCircle(float cvRadius, boolean isInThresholdDegree, boolean isFullQuadrant);

        void onIsNotCircle(float cvRadius, boolean isInThresholdDegree, boolean isFullQuadrant);

        void cancelDriverPanic();
    }
}
