/*
 * A RelativeLayout that inspects every touch passing through it and toggles a panic state when the
 * chosen gesture is recognized. Each intercepted event goes to the GestureRecognizer that
 * setActivationType built through GestureRecognizerFactory. A match calls processPanic, which
 * alternates between STARTED and FINISHED and posts the new state to the listener through the
 * Handler. The long-touch recognizer can also call processPanic from its own Timer thread. Until
 * setActivationType is called the recognizer is null and nothing matches. Touches are never
 * consumed, so child views still receive them.
 */
package com.sellarel.android.driver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A custom layout that responds to user's actions with large panic button.
 * User has several methods of starting panic mode
 *  1. Long touch in not movable state
 *  2. Circle motion by the finger
 */
public class PanicLayout extends RelativeLayout {

	private static final boolean DEBUG = false;
	private static final String TAG = PanicLayout.class.getName();

	/**
	 * Receives each intercepted event; returning true toggles panic.
	 */
	static interface GestureRecognizer {

		public boolean gestureMatch(MotionEvent ev);
	}

	/**
	 * Panic fires one of two ways: a Timer that runs PANIC_DELAY after the down while the start
	 * time is still set, or an ACTION_UP at least 4000 ms after the down. Whichever path clears
	 * startTime first wins, e.g. if the timer fires at 4000 ms, an up at 4500 ms sees -1 and
	 * returns false.
	 */
	static class LongTouchRecognizer implements GestureRecognizer {

		private static final String TAG = PanicLayout.class.getName() + ".LongTouchRecognizer";
		private final PanicLayout layout;
		/**
		 * Delay in millis to set the panic mode
		 */
		private final long PANIC_DELAY = 4000;

		/**
		 * Maximum movement in pixels allowed while keeping the touch point fixed
		 */
		private final int MOVE_INTERVAL = 50;

		/**
		 * -1 means no armed press; a positive value is the down time in millis.
		 */
		private volatile long startTime = -1;
		private int downX, downY;

		private Timer timer;

		public LongTouchRecognizer(PanicLayout layout) {
			this.layout = layout;
		}

		private synchronized void setStartTime(long time) {
			startTime = time;
		}

		private synchronized long getStartTime() {
			return startTime;
		}

		static class TimerTaskInt extends TimerTask {
			LongTouchRecognizer caller;

			public TimerTaskInt(LongTouchRecognizer caller) {
				this.caller = caller;
			}

			@Override
			public void run() {
				// Locks the recognizer so this check-and-clear cannot interleave with the check in
				// ACTION_UP.
				synchronized (caller) {
					if (caller.getStartTime() > 0) {
						caller.setStartTime(-1);
						// Runs on the Timer thread, not the UI thread.
						caller.layout.processPanic();
					}
				}
			}
		}

		private void cancelTimer() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		@Override
		public boolean gestureMatch(MotionEvent ev) {

			long lTime = System.currentTimeMillis();
			int nX = (int) ev.getX();
			int nY = (int) ev.getY();
			int nAction = ev.getAction();

			switch (nAction) {
				case MotionEvent.ACTION_DOWN:
					setStartTime(lTime);
					downX = nX;
					downY = nY;
					// A new down replaces any pending timer so only the latest press can fire.
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					timer = new Timer();
					timer.schedule(new TimerTaskInt(this), PANIC_DELAY);
					break;

				case MotionEvent.ACTION_MOVE:
					// Moving more than 50 px on either axis disarms, e.g. from (100,100) to
					// (160,100); the timer still runs but finds -1, and moving back does not
					// re-arm.
					if ((Math.abs(downX - nX) > MOVE_INTERVAL || Math.abs(downY - nY) > MOVE_INTERVAL)) {
						if (getStartTime() > 0) {
							setStartTime(-1);
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					cancelTimer();
					synchronized (this) {
						if (getStartTime() > 0) {
							if ((lTime - getStartTime()) >= PANIC_DELAY) {
								setStartTime(-1);
								return true;
							}
						}
					}
					break;
				// A cancelled gesture disarms and stops the timer.
				case MotionEvent.ACTION_CANCEL:
					cancelTimer();
					setStartTime(-1);
					break;
			}
			return false;
		}
	}

	/**
	 * Placeholder for three-finger touch detection; never matches
	 */
	static class ThreeTouchRecognizer implements GestureRecognizer {

		private final PanicLayout layout;

		public ThreeTouchRecognizer(PanicLayout layout) {
			this.layout = layout;
		}

		@Override
		public boolean gestureMatch(MotionEvent ev) {
			return false;
		}

	}

	/**
	 * Recognizer that never matches
	 */
	static class EmptyTouchRecognizer implements GestureRecognizer {

		public EmptyTouchRecognizer(PanicLayout layout) {
		}

		@Override
		public boolean gestureMatch(MotionEvent ev) {
			return false;
		}

	}

	/**
	 * Detects circle motion around the center of the screen
	 */
	static class CircleTouchRecognizer implements GestureRecognizer {

		/**
		 * Time in ms allowed after a completed circle to tap the centre.
		 */
		private static final long CENTER_HIT_MAX_DELAY = 2000;
		private static final String TAG = PanicLayout.class.getName() + ".CircleTouchRecognizer";
		private final PanicLayout layout;

		private volatile boolean gestureStarted = false;
		private volatile boolean fullCircle = false;

		private double prevAngle;
		private double angleSummary = 0f;
		private int direction = 0; // 1 counter clockwise, -1 clockwise

		/**
		 * Minimum radius of a circle to trigger to the panic button
		 */
		private int minRadius;

		private int maxRadius;

		private int centerX;

		private int centerY;
		private Timer timer;

		/**
		 * The centre is the middle of the display, e.g. 1080x1920 gives centre (540,960),
		 * minRadius 270 and maxRadius 540.
		 */
		public CircleTouchRecognizer(PanicLayout layout) {
			this.layout = layout;
			WindowManager winManager = (WindowManager) layout.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = winManager.getDefaultDisplay();
			int height = display.getHeight();
			int width = display.getWidth();
			maxRadius = width / 2;
			minRadius = width / 4;
			centerX = maxRadius;
			centerY = height / 2;

		}

		/**
		 * firstAngle is ignored; this resets direction, the accumulated angle and fullCircle.
		 */
		private synchronized void setStarted(boolean started, double firstAngle) {
			gestureStarted = started;
			this.direction = 0;
			this.angleSummary = 0f;
			fullCircle = false;
		}

		private double getRadius(int x, int y) {
			return Math.sqrt(x * x + y * y);
		}

		/**
		 * Maps atan2 to [0,360), e.g. (0,100) gives 90 and (0,-100) gives -90, then 270.
		 */
		private double getAngle(int x, int y) {

			double angle = Math.toDegrees(Math.atan2(y, x));
			if (angle < 0) {
				angle += 360;
			}
			return angle;
		}

		@Override
		public boolean gestureMatch(MotionEvent event) {

			int nX = (int) event.getX();
			int nY = (int) event.getY();
			int nAction = event.getAction();
			// Shifts to centre-based coordinates with y pointing up, so angles grow
			// counterclockwise.
			nX = nX - centerX;
			nY = centerY - nY;

			switch (nAction) {

				case MotionEvent.ACTION_DOWN:
					// setStarted(true) clears fullCircle, so a down outside the inner circle
					// always starts a fresh attempt and only a down inside it can complete the
					// gesture; a down exactly at minRadius resets without matching.
					if (getRadius(nX, nY) > minRadius) {
						prevAngle = getAngle(nX, nY);
						setStarted(true, prevAngle);
					}
					if (!fullCircle) {
						setStarted(false, 0.0f);
					}
					else {
						/* A touch at the center after a full circle, before the timer resets it, activates panic */
						if (getRadius(nX, nY) < minRadius) {
							setStarted(false, 0.0f);
							if (timer != null) {
								timer.cancel();
								timer.purge();
								timer = null;
							}
							return true;
						}
						else {
							// touch outside the center area
							setStarted(false, 0.0f);
						}
					}
					break;

				case MotionEvent.ACTION_MOVE:

					// Entering the inner circle during a move aborts the attempt.
					if (getRadius(nX, nY) < minRadius) {
						// smth wrong - break engaged gesture
						setStarted(false, 0.0f);
						break;
					}
					double angle = getAngle(nX, nY);
					// The first move only fixes the direction; prevAngle is kept and nothing is
					// summed yet.
					if (direction == 0) {
						if (angle > prevAngle) {
							direction = 1;
						}
						else {
							direction = -1;
						}
						break;
					}

					// Handle the wrap-around at 0/360 degrees
					double adjustedAngle = angle;
					// Across 0/360 the new angle is shifted, e.g. prev 350 and angle 10 give 370
					// (+20), prev 10 and angle 350 give -10 (-20).
					if (prevAngle > 270f && prevAngle < 360f) {
						if (angle < 90.0f) {
							adjustedAngle = angle + 360f;
						}
					}
					else if (prevAngle < 90f && angle > 270f) {
						if (angle < 360f) {
							adjustedAngle = angle - 360f;
						}
					}

					// Moving against the fixed direction aborts the attempt.
					if ((direction > 0 && adjustedAngle < prevAngle) || (direction < 0 && adjustedAngle > prevAngle)) {
						setStarted(false, 0.0f);
						break;
					}

					angleSummary += adjustedAngle - prevAngle;

					// Each move above the threshold reschedules the timer, so the 2000 ms window
					// runs from the last move.
					if (Math.abs(angleSummary) > 290f) { // 290 degrees as full circle
						fullCircle = true;
						if (timer != null) {
							timer.cancel();
							timer.purge();
							timer = null;
						}
						timer = new Timer();
						timer.schedule(new TimerTaskInt(this), CENTER_HIT_MAX_DELAY);
					}

					prevAngle = angle;
					break;

				case MotionEvent.ACTION_UP:
					// Lifting after a full circle keeps the state so the next down can be the
					// centre tap.
					if (!fullCircle) {
						setStarted(false, 0.0f);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					setStarted(false, 0.0f);
					break;
			}
			return false;
		}

		/**
		 * When it fires, this clears fullCircle from the Timer thread, so a later centre tap no
		 * longer matches.
		 */
		static class TimerTaskInt extends TimerTask {
			private final CircleTouchRecognizer instance;

			public TimerTaskInt(CircleTouchRecognizer instance) {
				this.instance = instance;
			}

			@Override
			public void run() {
				instance.setStarted(false, 0.0f);
			}
		}

	}

	/**
	 * Every call builds a new recognizer, discarding any gesture in progress.
	 */
	static class GestureRecognizerFactory {

		private GestureRecognizerFactory() {
		}

		/**
		 * Create new gesture processor depending on the inner settings
		 * @param pl container for gesture processors
		 * @param type panic activation type
		 * @return gesture processor instance
		 */
		public static GestureRecognizer getGestureRecognizer(PanicLayout pl,
													  ActivationType type) {

			switch (type) {
				case CIRCLE_TOUCH:
					return new CircleTouchRecognizer(pl);

				case THREE_TOUCH:
					return new ThreeTouchRecognizer(pl);

				case LONG_TOUCH:
					return new LongTouchRecognizer(pl);

				case NONE:
					return new EmptyTouchRecognizer(pl);

				default:
					throw new IllegalArgumentException();
			}

		}
	}

	/**
	 * Gestures that can activate the panic mode
	 */
	public static enum ActivationType {
		NONE, LONG_TOUCH, THREE_TOUCH, CIRCLE_TOUCH
	}

	/**
	 * Describe the current panic state
	 */
	public static enum PanicState {
		STARTED, FINISHED
	}

	/**
	 * Panic event listener
	 */
	public interface OnPanicListener {

		/**
		 * Invoked when panic state has been changed
		 * @param state the new state
		 */
		void onPanic(PanicState state);
	}

	/**
	 * A listener that ignores events, so firePanic never needs a null check.
	 */
	private static final OnPanicListener EMPTY_LISTENER = new OnPanicListener() {
		@Override
		public void onPanic(PanicState state) {
		}
	};

	private Handler handler;

	/**
	 * Width of the screen
	 */
	private int screenW;
	/**
	 * Height of the screen
	 */
	private int screenH;

	/**
	 * Toggled on every match: the first starts panic, the next finishes it.
	 */
	private boolean isPanic = false;

	private OnPanicListener onPanicListener = EMPTY_LISTENER;

	private Paint paint;
	private ActivationType activationType = ActivationType.NONE;

	private GestureRecognizer gestureRecognizer;

	public PanicLayout(Context context) {
		super(context);
		init();
	}

	public PanicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The Handler is tied to the thread that builds the view, and later posts run there.
	 */
	private void init() {
		handler = new Handler();
		allowLayoutDraw(false);
		WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = winManager.getDefaultDisplay();
		screenH = display.getHeight();
		screenW = display.getWidth();
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// The synchronized getter ensures the recognizer last set by setActivationType is used.
		if ((this.getGestureRecognizer() != null) && (this.getGestureRecognizer().gestureMatch(ev))) {
			processPanic();
		}

		return false; // let others process the new touch event
	}

	private void processPanic() {

		if (!isPanic) {
			isPanic = true;
			firePanic(PanicState.STARTED);
			Log("Panic started");
		}
		else {
			isPanic = false;
			firePanic(PanicState.FINISHED);
			Log("Panic finished");
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// The circles match the circle recognizer's inner and outer radii, width/4 and width/2.
		canvas.drawCircle(screenW / 2, screenH / 2, screenW / 4, paint);
		canvas.drawCircle(screenW / 2, screenH / 2, screenW / 2, paint);

	}

	/**
	 * Posted through the Handler; with false the view skips its own drawing.
	 */
	private void allowLayoutDraw(final boolean allow) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				setWillNotDraw(!allow);
			}
		});
	}

	private void firePanic(final PanicState state) {
		
		Log("firePanic has been called with state " + state);

		// The listener always runs on the Handler thread, even when the panic was raised from a
		// Timer thread.
		handler.post(() -> onPanicListener.onPanic(state));

	}

	/**
	 * Sets the listener notified when the panic state changes
	 */
	public void setOnPanicListener(OnPanicListener listener) {

		// null restores the empty listener.
		onPanicListener = listener == null ? EMPTY_LISTENER : listener;

	}

	/**
	 * Set the panic activation type
	 * @param type one of possible activation types
	 */
	public synchronized void setActivationType(ActivationType type) {
		activationType = type;
		// Stops a pending long-touch timer so the replaced recognizer cannot toggle panic after
		// the switch.
		if (gestureRecognizer instanceof LongTouchRecognizer) {
			((LongTouchRecognizer) gestureRecognizer).cancelTimer();
		}
		this.gestureRecognizer = GestureRecognizerFactory.getGestureRecognizer(this, activationType);
	}

	private synchronized GestureRecognizer getGestureRecognizer() {
		return gestureRecognizer;
	}

	/**
	 * Messages are discarded; DEBUG and TAG are not consulted.
	 */
	private void Log(String message) {
	}
}
