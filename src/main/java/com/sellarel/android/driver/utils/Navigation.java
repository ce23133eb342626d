package com.sellarel.android.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

/**
 * Hands a navigation URI (google.navigation:..., waze://...) to the app that handles it.
 * NAVIGATE_NEW opens navigation without a destination.
 */
public class Navigation implements INavigation {

    @Inject
    public Navigation() {
    }

    @Override
    public void onNavigate(Activity act, NavigationType navigationEvent, String statusValue) {
        String uri = navigationEvent == NavigationType.NAVIGATE_NEW ? "google.navigation:" : statusValue;
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
