package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSignature;

import java.util.HashMap;

/**
 * Sale flow callbacks. It extends CoreAPIErrorListener, so error callbacks also apply to
 * implementers.
 */
public interface CoreAPISaleListener extends CoreAPIErrorListener {


    /**
     * Will be called when the Sale request response is received or parsed to Java Object
     */
    void onSaleResponse(CoreSaleResponse response);

    /**
     * Will be called when we want to authorise an online transaction to setup an offline sale
     *
     * @param coreSale The details of the offline authorisation which is required
     * @see CoreSale
     * @see TerminalConnector
     */
    void onOfflineSaleRequest(CoreSale coreSale);

    /**
     * Will be called when we want to ask for the signature
     *
     * @see CoreSignature
     */
    void onSignatureRequired(CoreSignature coreSignature);


    /**
     * Receives the sale whose amount is to be set. The sale object is passed, not the amount
     * alone.
     */
    void onRequestSetAmount(CoreSale coreSale);

    /**
     * Informs the UI that the SDK has gift card details.
     */
    void onGiftCardDataReturned(HashMap<String, String> map);
}
