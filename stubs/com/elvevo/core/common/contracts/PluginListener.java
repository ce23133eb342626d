// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: what the terminal asks of a
// device plugin.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreUnreferencedRefund;

public interface PluginListener {

    void init(TerminalConnector connector);

    void onRequestCard(CoreSale coreSale);

    void onRequestSecureCard(CoreSecureCard coreSecureCard);

    void onRequestUnreferencedRefund(CoreUnreferencedRefund coreUnreferencedRefund);

    void onSignatureCompleted(CoreSignature coreSignature);

    void onSaleRetrieved(CoreSaleResponse coreSaleResponse);

    void onReversalCompleted(CoreResponse coreResponse);

    void onSelectedBluetoothCompleted(int index);

    void onSelectApplicationCompleted(int index);

    void onErrorPerm();

    void transactionWentOffline();

    void startAutoConfig();

    void deviceInfo();

    void cancelTransaction();

    void stop();
}
