/*
 * Callback contract for reporting terminal settings, sale results, transaction lists, reader
 * messages and plain success or failure text; GoChipSwipe stores one registered instance.
 */
package com.sellarel.android.driver.gochip;

import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.common.enums.CoreMessage;

public interface IGoChipStatusCallBack {


    void onSettingRetrieved(CoreSettings settings);

    void onSaleResponse(CoreSaleResponse response);

    void onFailure(String errorMessage);

    void onSuccess(String msg);

    void getMessage(CoreMessage message);

    void onTransactionList(CoreTransactions response);

}
