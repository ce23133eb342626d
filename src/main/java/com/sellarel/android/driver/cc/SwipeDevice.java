/*
 * Lifecycle callbacks from Main (init, pause, resume, destroy), plus calls to start and stop
 * swiping and to start the reader.
 */
package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Main;

public interface SwipeDevice {
	public void init(Main coreActivity);
	public void onDestroy(Main coreActivity);
	public void onPause(Main coreActivity);
	public void onResume(Main coreActivity);
	public void startSwipeCard(Main mainClass);
	public void stopSwipeCard(Main mainClass);
	public void startSwipeReader();
}
