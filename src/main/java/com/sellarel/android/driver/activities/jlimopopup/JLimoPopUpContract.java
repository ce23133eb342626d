/*
 * Pairs the two sides of the pop-up. The window activity calls the Presenter methods to size the
 * window, wire the close button, report a bad ETA and post cancel or success events. The View
 * methods let the window be closed as cancelled, as successful or for a resend, or be switched
 * back to its ETA status list. The presenter calls the three closing methods.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellarel.android.driver.base.IBaseActivity;
import com.sellarel.android.driver.base.IBasePresenter;
import com.sellarel.android.driver.data.model.LSMatrixRes;

import java.util.List;

public interface JLimoPopUpContract {

    interface View extends IBaseActivity {
        void closePopUpMenu();

        void toggleView();

        void closePopUpOnSuccess();

        void resendEtaDetails();

    }

    interface Presenter extends IBasePresenter {

        void attachCancelBtListener(AppCompatTextView view);

        void setupPopUpWindow(Activity activity);

        void notifyCancelEvent(String jobId);

        void reportBadEta(String etaStatus,
                          String phoneNumber,
                          String apiKey,
                          String compName,
                          String jobId,
                          List<LSMatrixRes> lsMatrixRes,
                          String curLocation);

        void notifyOnFeedbackSubmitSuccess();
    }
}
