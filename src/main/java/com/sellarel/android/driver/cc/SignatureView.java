/*
 * Draws a signature from touch input and saves it as a PNG for upload. Touch events build a
 * smoothed Path that is drawn live and, when the finger lifts, committed to an offscreen bitmap.
 * After each stroke the Submit button on the hosting Signature screen is enabled or greyed out,
 * based on stroke shape and stroke count. save scales the offscreen bitmap to at most 550 px wide
 * and writes it on an IO thread, then checks the file and records its name through Gen.
 */
package com.sellarel.android.driver.cc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.utils.Common;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SignatureView extends AppCompatImageView {

    private static final String TAG = "com.sellarel.android.driver.cc.SignatureView";
    private Paint       mPaint;
    private Canvas      mCanvas;
    private Bitmap      mBitmap;
    private Path        mPath;
    /**
     * The view's context cast to Signature in the constructor, so the view can only be inflated in
     * that screen; used for the Submit button and error logging.
     */
    private Signature mContextSig;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private int[][] pointArr;
    /**
     * Points kept from accepted moves of the current stroke; cleared at the end of each stroke.
     */
    private List<Point> pointList = new ArrayList<>();
    /**
     * Counts finished strokes (each ACTION_UP); save and clear reset it to 0.
     */
    private int touchCount = 0;

    private static int maxImageWidth = 550;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xff0000ff);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(STROKE_WIDTH);

        mPath = new Path();
        mContextSig = (Signature) context;
    }

    public void save(View v, String StoredPath) {
        touchCount = 0;

        try {
        	Log.v("log_tag", "Width: " + v.getWidth());
        	Log.v("log_tag", "Height: " + v.getHeight());
            Bitmap bmpToSave = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmpToSave);
            final File file = new File(StoredPath);
            // Deleting an old file first means the existence and size checks after writing only
            // see new output.
            if(file.exists()) {
                file.delete();
            }

            v.draw(c);
            // The image written comes from mBitmap, the committed strokes, scaled by resize.
            final Bitmap resizedBitmap = resize(mBitmap);
            // The write runs asynchronously; keeping the subscription lets clear() dispose a
            // pending write.
            compositeDisposable.add(saveBitmapToFile(file, resizedBitmap, StoredPath)
                    .subscribe(() -> {

                                // Completed successfully
                            },e->{
                                Log.i("FailedToSave: ",e.getLocalizedMessage());
                            }
                    )
            );
        } catch(Exception e) {
            Log.v("log_tag", e.toString());
            String errString = "Error attempting to save signature file " + StoredPath + ".";
            Gen.logError(mContextSig, 7979, errString, e);
        }

    }

    /**
     * Exceptions inside the action are caught and logged there, so those don't reach the
     * subscriber's error callback.
     */
    private Completable saveBitmapToFile(final File file, final Bitmap bmp, String signatureFileName) {

        return Completable.fromAction(() -> {
            try {
                try (FileOutputStream ostream = new FileOutputStream(file)) {  // Output File Stream
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, ostream);
                    ostream.flush();
                }

                // A file that is missing or under 100 bytes after writing is treated as a failed
                // save and its name is not recorded.
                File checkSavedFile = new File(signatureFileName);
                if (!checkSavedFile.exists()) {
                    throw new Exception("Completed saving signature file " + signatureFileName + ", but now file does not exist.");
                }
                if (checkSavedFile.length() < 100) {
                    throw new Exception("Completed saving signature file " + signatureFileName + ", but now file has size <100 bytes.");
                }
                Gen.recordSavedSignatureFileName(signatureFileName);
            } catch(Exception e) {
                Log.v("log_tag", e.toString());
                String errString = "Error attempting to save signature file " + signatureFileName + ".";
                Gen.logError(mContextSig, 7979, errString, e);
            }
        })
                .subscribeOn(Schedulers.io())

                .doOnError(e->{

                    if(e!=null )
                        Log.i("Error: ", e.getLocalizedMessage());

                });
    }

    /**
     * Only shrinks: a 1080x600 bitmap becomes 550 wide and 550*600/1080 = 305 high (integer
     * division); widths of 550 or less return the same bitmap.
     */
    private Bitmap resize (Bitmap origPic) {
        Bitmap resizedPic = origPic;
        if (origPic.getWidth() > maxImageWidth) {
            resizedPic = Bitmap.createScaledBitmap(origPic, maxImageWidth, ((maxImageWidth * origPic.getHeight()) / origPic.getWidth()), true);
        }
        return resizedPic;
    }

    public void clear()
    {
        // Paints the offscreen bitmap white, greys out Submit, and disposes pending saves.
        touchCount = 0;
        mCanvas.drawColor(0xffffffff);
        invalidate();

        setupSubmitBt(false);

        if(compositeDisposable!=null)
            compositeDisposable.clear();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the bitmap and canvas are rebuilt after layout; a zero width or height keeps
        // the previous bitmap.
        post(() -> {
            if(w > 0 && h > 0) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            mCanvas = new Canvas(mBitmap);
        });
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The committed strokes are drawn first and the stroke in progress on top of them.
        if(mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
        canvas.drawPath(mPath, mPaint);
    }

    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;
    private static final float STROKE_WIDTH = 5f;

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        // The tiny circle makes a tap with no movement still leave a dot.
        mPath.addCircle(x, y,.50f, Path.Direction.CW);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Moves under 4 px on both axes are ignored, which also keeps jitter out of pointList.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
        {
            // Curves to the midpoint, using the last point as control: from (10,10) to (20,10) the
            // curve ends at (15,10), smoothing corners.
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;

            Point point = new Point((int) x, (int) y);
            pointList.add(point);
        }
    }

    /**
     * Called after touchCount is incremented, so the count already includes this stroke.
     */
    private void touch_up() {
        if(mPath != null && mPaint != null) {
            mPath.lineTo(mX, mY);
            // commit the path to our offscreen
            if (mCanvas != null)
                mCanvas.drawPath(mPath, mPaint);

            // More than three points that Common judges not straight enable Submit at once;
            // otherwise Submit needs at least two strokes, so a lone straight line or a tap leaves
            // it grey.
            if (pointList.size() > 3) {
                if (!Common.Companion.checkIfIsStraightLine(pointList)) {
                    setupSubmitBt(true);
                } else {
                    setupSubmitBt(isTouchedAdequate());
                }
            } else {
                setupSubmitBt(isTouchedAdequate());
            }

            pointList.clear();
            // kill this so we don't double draw
            mPath.reset();
        }
    }

    /**
     * Sets both the activated state and the background, so the button's look follows whether
     * submitting is allowed.
     */
    private void setupSubmitBt(boolean mustYouActiveSubmitBt){
        if(mustYouActiveSubmitBt) {
            mContextSig.mSubmit.setActivated(true);
            mContextSig.mSubmit.setBackground(getResources().getDrawable(R.drawable.button_selector));
        } else {
            mContextSig.mSubmit.setActivated(false);
            mContextSig.mSubmit.setBackground(getResources().getDrawable(R.color.darkGray));
        }
    }

    private boolean isTouchedAdequate(){
        return touchCount < 2 ? false : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                touch_start(x, y);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                touch_move(x, y);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                touchCount++;
                touch_up();
                invalidate();
                break;
            }
        }
        // Returning true claims the gesture so later move and up events arrive; other actions are
        // ignored.
        return true;
    }
}
