/*
 * Presenter that, on subscribe, reads the orientation-disabled flag from the shared-preference
 * service and passes it to the view; unSubscribe does nothing. Its view and service fields are
 * injected after the empty constructor runs.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import javax.inject.Inject;

public class NamePlaceCardPresenter implements NamePlaceCardContract.Presenter {

    @Inject
    NamePlaceCardContract.View view;

    @Inject
    ISharedPrefService iSharedPrefService;

    @Inject
    public NamePlaceCardPresenter() {
    }

    @Override
    public void subscribe() {
        // The flag is read on each onStart, so a change made while the activity was stopped takes
        // effect on the next start.
        boolean isOrientationDisabled = iSharedPrefService.getOrientationDisabled();
        view.setViewOrientation(isOrientationDisabled);
    }

    @Override
    public void unSubscribe() {

    }
}
