/*
 * Pairs the signature screen's view, which only needs to close with a submitted or cancelled flag,
 * with a presenter that wires the buttons and applies screen rotation.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.base.IBasePresenter;
import com.sellarel.android.driver.cc.GoChipSignatureView;

public interface GoChipSignatureContract {

    interface View extends IBaseActivity {
        void closeSignatureView(boolean isSubmit);
    }

    interface Presenter extends IBasePresenter{
        void attachOnCancelClickListener(AppCompatImageButton cancelBt);
        void attachOnSubmitSignatureListener(AppCompatButton submitBt, GoChipSignatureView goChipSignatureView);
        /**
         * Takes the activity so the orientation is applied to that activity.
         */
        void enableScreenRotation(Activity activity);
    }
}
