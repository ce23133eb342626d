/*
 * Carries out terminal requests against the REST backend and reports each result as a new queued
 * event. handle checks the event type and pulls typed values from the event's data map by fixed
 * keys. It then calls the matching RestConnector method with the event's coreTerminal and queues
 * the reply through terminalBase. Sales made while the terminal is offline are not sent; supported
 * kinds are time-stamped and queued as offline transactions. Exceptions are turned into error
 * events, so failures reach listeners through the same queue.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.admin.rest.RestConnector;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.LogLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

class RestConnectorListener  extends EventListener {
    private static String LOG_NAME = "RestConnectorListener: ";
    private TerminalBase terminalBase;

    RestConnectorListener(TerminalBase terminalBase) {
        this.terminalBase = terminalBase;
    }

    /**
     * Event types not matched below are logged and otherwise ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    void handle(Event event) {

        AdminLogger.getInstance().log(LOG_NAME + event.getEnumType().name(), LogLevel.LEVEL_INFO);

        // Read before the type is checked; for a SALE a missing entry makes the offline check
        // throw, which the catch reports as ERROR_UNKNOWN on ERROR_SETTINGS.
        CoreTerminal coreTerminal = (CoreTerminal) event.getEventData().get("coreTerminal");

        try {

            if (event.getEnumType().equals(EventTypeEnum.SALE)) {
                CoreSale sale = (CoreSale) event.getEventData().get("coreSale");

                // Offline mode chooses between queueing locally and sending now. The condition
                // below accepts a track sale, an EMV sale of QUICK_CHIP type, or an EMV sale read
                // by TAP, and rejects others, for example a keyed sale or a standard inserted EMV
                // sale.
                if (coreTerminal.getOfflineMode()) {
                    // only track, quick chip and tap sales can be stored offline
                    if (sale instanceof CoreSaleTrack || (sale instanceof CoreSaleEmv && sale.getEmvType().equals(CoreEmvType.QUICK_CHIP)) || (sale instanceof CoreSaleEmv && sale.getTransactionInputMethod().equals(CoreTransactionInputMethod.TAP))) {
                        //convert signature to string
                        if (sale.getSignature() != null) {
                            sale.getSignature().signatureText();
                        }
                        // Records the capture moment as local time to the second, with no zone
                        // offset, on the stored request.
                        sale.setDateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("offlineRequest", sale);
                        data.put("coreTerminal", coreTerminal);
                        // The OFFLINE_TRANSACTION event carries the sale and terminal under
                        // offlineRequest and coreTerminal.
                        terminalBase.sendToQueue(EventTypeEnum.OFFLINE_TRANSACTION, data);
                    } else {
                        // An unsupported offline input method is reported as ERROR_SALE with
                        // TERMINAL_OFFLINE_INPUT_METHOD_NOT_SUPPORTED, and nothing is sent.
                        HashMap<String, Object> error = new HashMap<>();
                        error.put("error", CoreError.TERMINAL_OFFLINE_INPUT_METHOD_NOT_SUPPORTED);
                        error.put("message", "Terminal offline. Input method not supported.");
                        terminalBase.sendToQueue(EventTypeEnum.ERROR_SALE, error);
                    }
                } else {

                    CoreSaleResponse response = RestConnector.sendSale(sale, coreTerminal);

                    // Keyed sales end with TRANSACTION_FINISHED; every other sale gets
                    // SALE_RETRIEVED, carrying the response and the terminal.
                    if (!(sale instanceof CoreSaleKeyed)) {
                        HashMap data = new HashMap();
                        data.put("response", response);
                        data.put("coreTerminal", event.getEventData().get("coreTerminal"));
                        terminalBase.sendToQueue(EventTypeEnum.SALE_RETRIEVED, data);
                    } else {
                        terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_FINISHED, "response", response);
                    }
                }
            } else if (event.getEnumType().equals(EventTypeEnum.REFUND)) {
                // The cast unboxes, so a missing unreferenced entry throws and is reported as
                // ERROR_UNKNOWN; true sends the refund as unreferenced, false as referenced, and
                // the refund object must be of the matching class.
                boolean unreferenced = (boolean) event.getEventData().get("unreferenced");
                CoreRefundResponse refundResponse = unreferenced ? RestConnector.requestUnreferencedRefund((CoreUnreferencedRefund) event.getEventData().get("refund"), coreTerminal) : RestConnector.requestReferencedRefund((CoreRefund) event.getEventData().get("refund"), coreTerminal);
                terminalBase.sendToQueue(EventTypeEnum.REFUND_RETRIEVED, "response", refundResponse);
            } else if (event.getEnumType().equals(EventTypeEnum.LOGIN_REQUIRED)) {
                String url = RestConnector.login((String) event.getEventData().get("schema"), coreTerminal);

                // Here and in the list, settings and update branches a null result queues nothing,
                // so no reply event follows; refund, reversal, secure card, batch and sale replies
                // are queued even when null.
                if (url != null) {
                    terminalBase.sendToQueue(EventTypeEnum.LOGIN_URL_RETRIEVED, "url", url);
                }
            } else if (event.getEnumType().equals(EventTypeEnum.LIST_TRANSACTIONS)) {

                ArrayList<CoreTransactionSummary> transactions = RestConnector.requestTransactionList((CoreTransactionFilter) event.getEventData().get("filter"), (Integer) event.getEventData().get("page"), coreTerminal);

                if (transactions != null) {
                    terminalBase.sendToQueue(EventTypeEnum.TRANSACTIONS_RETRIEVED, "transactions", transactions);
                }
            } else if (event.getEnumType().equals(EventTypeEnum.RETRIEVE_SETTINGS)) {
                CoreSettings settings = RestConnector.requestSettings(coreTerminal);
                if (settings != null) {
                    terminalBase.sendToQueue(EventTypeEnum.SETTINGS_RETRIEVED, "terminalConfiguration", settings);
                }
            } else if (event.getEnumType().equals(EventTypeEnum.UPDATE_TRANSACTION)) {
                // The whole event data map is passed along with the update object.
                CoreResponse updateResponse = RestConnector.updateTransaction((CoreUpdate) event.getEventData().get("coreUpdate"), coreTerminal, event.getEventData());
                if (updateResponse != null) {
                    terminalBase.sendToQueue(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, "updateResponse", updateResponse);
                }

            } else if (event.getEnumType().equals(EventTypeEnum.TERMINAL_UPDATE)) {
                // A successful update queues SETTINGS_RETRIEVED twice: first with only
                // terminalUpdateResponse true, then, if refreshed settings arrive, with the
                // settings and terminalHasBeenUpdated true. A false result queues nothing.
                if (RestConnector.updateTerminal((CoreTerminalUpdate) event.getEventData().get("updateTerminal"), coreTerminal)) {
                    terminalBase.sendToQueue(EventTypeEnum.SETTINGS_RETRIEVED, "terminalUpdateResponse", true);
                    CoreSettings settings = RestConnector.requestSettings(coreTerminal);
                    if (settings != null) {
                        HashMap data = new HashMap();
                        data.put("terminalConfiguration", settings);
                        data.put("terminalHasBeenUpdated", true);
                        terminalBase.sendToQueue(EventTypeEnum.SETTINGS_RETRIEVED, data);
                    }
                }

            } else if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_REVERSAL)) {
                CoreReversal reversal = (CoreReversal) event.getEventData().get("reversal");
                CoreResponse response = RestConnector.requestReversal(reversal, coreTerminal);
                terminalBase.sendToQueue(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, "reversal", response);
            } else if (event.getEnumType().equals(EventTypeEnum.SECURE_CARD)) {
                String request = (String) event.getEventData().get("action");
                CoreSecureCard coreSecureCard;
                // The action "get" builds a card from merchantReference alone; any other non-null
                // action sends the supplied coreSecureCard, and the action string goes to
                // requestSecureCard in both cases.
                if (request.equals("get")) {
                    String merchantReference = (String) event.getEventData().get("merchantReference");
                    coreSecureCard = new CoreSecureCard();
                    coreSecureCard.setMerchantReference(merchantReference);
                } else {
                    coreSecureCard = (CoreSecureCard) event.getEventData().get("coreSecureCard");
                }

                CoreSecureCardResponse response = RestConnector.requestSecureCard(coreSecureCard, coreTerminal, request);
                terminalBase.sendToQueue(EventTypeEnum.SECURECARD_RESPONSE, "secureCardResponse", response);
            } else if (event.getEnumType().equals(EventTypeEnum.CLOSE_TRANSACTION_BATCH)) {
                CoreCloseBatchResponse response = RestConnector.closeTransactionsBatch(coreTerminal);
                terminalBase.sendToQueue(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, "closeBatchResponse", response);
            }
        } catch (Exception ex){
            HashMap<String,Object> error = new HashMap<>();

            // A CoreException picks its own error event by name, so getEventType must equal an
            // EventTypeEnum constant; otherwise valueOf throws out of this catch.
            if(ex instanceof CoreException){
                CoreException coreException = (CoreException) ex;
                error.put("error", coreException.getError());
                error.put("message", coreException.getMessage() != null ? coreException.getMessage(): ex.getMessage());
                terminalBase.sendToQueue(EventTypeEnum.valueOf(coreException.getEventType()), error);
            }else{
                // Any other exception, whatever the event type, becomes ERROR_UNKNOWN queued on
                // ERROR_SETTINGS.
                error.put("error", CoreError.ERROR_UNKNOWN);
                error.put("message", "ERROR_UNKNOWN");
                terminalBase.sendToQueue(EventTypeEnum.ERROR_SETTINGS, error);
            }
        }
    }
}
