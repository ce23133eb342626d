package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreTransactions;

/**
 * Reporting callbacks. It extends CoreAPIErrorListener, so implementers also handle its callbacks.
 */
public interface CoreAPIReportingListener extends CoreAPIErrorListener {

    /**
     * The transaction list response return the transaction set by the developer
     */
    void onTransactionListResponse(CoreTransactions response);

    /**
     * Protocol used to manage the response from batch closure
     */

    void onRequestCloseBatchResponse(CoreCloseBatchResponse response);







    /**
     * The url to login into Corepay with specific user
     */
    void onLoginUrlRetrieved(String url);
}
