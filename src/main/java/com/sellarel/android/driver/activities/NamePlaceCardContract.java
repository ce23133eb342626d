/*
 * Pairs the name card presenter and view interfaces: the presenter adds nothing to the base
 * presenter, and the view adds the one callback the presenter uses to apply the orientation
 * setting.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.base.IBasePresenter;

public interface NamePlaceCardContract {

    interface Presenter extends IBasePresenter{

    }

    interface View extends IBaseActivity{

        void setViewOrientation(boolean isOrientationEnabled);
    }

}
