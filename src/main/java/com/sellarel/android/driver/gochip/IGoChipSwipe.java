/*
 * Combines the SDK listener and settings contracts with the app's SwipeDevice contract, adding
 * callback registration and credential-based initialisation that force can repeat.
 */
package com.sellarel.android.driver.gochip;

import com.sellarel.android.driver.cc.SwipeDevice;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;

public interface IGoChipSwipe extends CoreAPIListener , CoreAPISettingsListener , SwipeDevice {


    void registerGoChipSwipeCallBack(IGoChipStatusCallBack callBack);

    void initGoChip(String terminalId, String secret, boolean force);
}
