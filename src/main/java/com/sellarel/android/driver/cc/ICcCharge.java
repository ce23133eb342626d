/*
 * Contract for submitting a card charge, with or without CVV and ZIP, and for handing the result
 * to a registered listener.
 */
package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.alerts.CcChargeObj;

public interface ICcCharge {

    void submit(String jobId, String ccTrackData, String ccNum, String ccExp, String deviceId, String ccCvv, String ccZipCode, boolean requireSignature);

    void submit(String jobId, String ccTrackData, String ccNum, String ccExp, String deviceId, boolean requireSignature);

    void onSubmitFileFinish(final CcChargeObj ccObj);

    void setupCcChargeListener(CcCharge.CcChargeListener listener);


}
