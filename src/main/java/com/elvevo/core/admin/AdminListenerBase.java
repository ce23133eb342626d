/*
 * Keeps a registry that maps each event type to the callback objects registered for it, and
 * forwards every event passed to handle to those callbacks. The register and unregister methods
 * add or drop one object under a fixed group of event types; the 31 types used by the base
 * registration are exactly the union of the narrower groups. handle looks up the list for the
 * event's type, resets the offline-notification flag, and sends each entry through
 * handleAllListeners, which tries every listener interface the object implements. Each typed
 * handler reads named entries from the event data map, casts them and calls one callback, while
 * the seven error types share one error path.
 */
package com.elvevo.core.admin;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPIErrorListener;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPIReversalListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISecureCardListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Purpose:         Serves calls to all the core listeners.
 */
class AdminListenerBase extends EventListener
{
    private static String LOG_NAME = "AdminListenerBase: ";
    /**
     * One list per event type, created on the first registration for that type and never removed,
     * so a type keeps its key even after its last listener is unregistered. The same object can
     * sit in many lists, and the lists are shared by every register method, so registrations made
     * through different methods overlap on the types they have in common.
     */
    private HashMap<EventTypeEnum, ArrayList<CoreAPIErrorListener>> listeners = 
            new HashMap<EventTypeEnum, ArrayList<CoreAPIErrorListener>>();
    // Set once the plugin has been told about the offline transaction of the event in dispatch.
    private boolean offlinePluginNotified = false;
    
    /**
     * Starts with an empty registry; nothing is delivered until one of the register methods adds a
     * listener.
     */
    AdminListenerBase()
    {
        super();
        AdminLogger.getInstance().log(LOG_NAME + " init ", LogLevel.LEVEL_INFO);
    }
    /**
     * Registers the given listener under all 31 event types at construction. In the shown code
     * this is the only way a listener reaches the registry through the private base registration.
     */
    AdminListenerBase(CoreAPIListener listener)
    {
        super();
        AdminLogger.getInstance().log(LOG_NAME + " init ", LogLevel.LEVEL_INFO);
        registerCoreAPIBaseListener(listener);
    }
    
    /**
     * Adds a listener under one type while keeping at most one entry per listener in that list.
     * Registering the same object twice, for example through the constructor and then through
     * registerCoreAPIDeviceListener, leaves a single entry, so it is still called once per event.
     */
    private void addListener(EventTypeEnum ete, CoreAPIErrorListener listener)
    {
        try
        {
            // Creates the list lazily, which is why handle treats a type with no key as having no
            // registered listeners.
            if(listeners.get(ete) == null)
            {
                listeners.put(ete, new ArrayList());
            }
            // Removing before adding keeps each list free of duplicates and moves a re-registered
            // listener to the end of the list, so it is called after the listeners that were
            // already there.
            removeListener(ete, listener);
            listeners.get(ete).add((CoreAPIErrorListener)listener);
        }
        catch (Exception e) {}
    }
    
    /**
     * Drops one matching entry from the list for this type, using the list's equals-based removal.
     * Because addListener never stores duplicates, one removal clears the listener from that type.
     * A type that was never registered is skipped, and any exception is discarded, so the call
     * never fails for the caller.
     */
    private void removeListener(EventTypeEnum ete, CoreAPIErrorListener listener)
    {
        try
        {
            if(listeners.containsKey(ete))
            {
                listeners.get(ete).remove(listener);
            }
        }
        catch (Exception e) {}
    }
    
    /**
     * Covers every event type that any handler below acts on. Delivery still depends on which
     * listener interfaces the object implements, because handleAllListeners only calls the
     * handlers whose interface matches.
     */
    private void registerCoreAPIBaseListener(CoreAPIListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIBaseListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.USER_MESSAGES, listener);
        addListener(EventTypeEnum.TRANSACTION_FINISHED, listener);
        addListener(EventTypeEnum.SALE_RETRIEVED, listener);
        addListener(EventTypeEnum.SIGNATURE_REQUIRED, listener);
        addListener(EventTypeEnum.LOGIN_URL_RETRIEVED, listener);
        addListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, listener);
        addListener(EventTypeEnum.REFUND_RETRIEVED, listener);
        addListener(EventTypeEnum.ERROR_SALE, listener);
        addListener(EventTypeEnum.ERROR_REFUND, listener);
        addListener(EventTypeEnum.ERROR_SETTINGS, listener);
        addListener(EventTypeEnum.ERROR_UPDATE, listener);
        addListener(EventTypeEnum.ERROR_SECURE_CARD, listener);
        addListener(EventTypeEnum.ERROR_REVERSAL, listener);
        addListener(EventTypeEnum.ERROR_REPORTING, listener);
        addListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, listener);
        addListener(EventTypeEnum.DEVICE_CONNECTED, listener);
        addListener(EventTypeEnum.DEVICE_DISCONNECTED, listener);
        addListener(EventTypeEnum.ERROR_DEVICE, listener);
        addListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, listener);
        addListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, listener);
        addListener(EventTypeEnum.DEVICE_CONNECTION_ERROR, listener);
        addListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, listener);
        addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, listener);
        addListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, listener);
        addListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, listener);
        addListener(EventTypeEnum.SECURECARD_RESPONSE, listener);
        addListener(EventTypeEnum.REQUEST_AMOUNT, listener);
        addListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, listener);
        addListener(EventTypeEnum.OFFLINE_TRANSACTION, listener);
        addListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, listener);
        addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, listener);
    }
    
    /**
     * Removes the listener from all 31 types, undoing the base registration and every narrower
     * registration of the same object at once.
     */
    void unRegisterCoreAPIListener(CoreAPIListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.USER_MESSAGES, listener);
        removeListener(EventTypeEnum.TRANSACTION_FINISHED, listener);
        removeListener(EventTypeEnum.SALE_RETRIEVED, listener);
        removeListener(EventTypeEnum.SIGNATURE_REQUIRED, listener);
        removeListener(EventTypeEnum.LOGIN_URL_RETRIEVED, listener);
        removeListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, listener);
        removeListener(EventTypeEnum.REFUND_RETRIEVED, listener);
        removeListener(EventTypeEnum.ERROR_SALE, listener);
        removeListener(EventTypeEnum.ERROR_REFUND, listener);
        removeListener(EventTypeEnum.ERROR_SETTINGS, listener);
        removeListener(EventTypeEnum.ERROR_UPDATE, listener);
        removeListener(EventTypeEnum.ERROR_SECURE_CARD, listener);
        removeListener(EventTypeEnum.ERROR_REVERSAL, listener);
        removeListener(EventTypeEnum.ERROR_REPORTING, listener);
        removeListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, listener);
        removeListener(EventTypeEnum.DEVICE_CONNECTED, listener);
        removeListener(EventTypeEnum.DEVICE_DISCONNECTED, listener);
        removeListener(EventTypeEnum.ERROR_DEVICE, listener);
        removeListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, listener);
        removeListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, listener);
        removeListener(EventTypeEnum.DEVICE_CONNECTION_ERROR, listener);
        removeListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, listener);
        removeListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, listener);
        removeListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, listener);
        removeListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, listener);
        removeListener(EventTypeEnum.SECURECARD_RESPONSE, listener);
        removeListener(EventTypeEnum.REQUEST_AMOUNT, listener);
        removeListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, listener);
        removeListener(EventTypeEnum.OFFLINE_TRANSACTION, listener);
        removeListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, listener);
        removeListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, listener);
    }
    
    /**
     * Nine device-related types; together with the narrower sets below they add up to the 31 base
     * types without overlap.
     */
    void registerCoreAPIDeviceListener(CoreAPIDeviceListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIDeviceListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.DEVICE_CONNECTED, listener);
        addListener(EventTypeEnum.DEVICE_DISCONNECTED, listener);
        addListener(EventTypeEnum.ERROR_DEVICE, listener);
        addListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, listener);
        addListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, listener);
        addListener(EventTypeEnum.DEVICE_CONNECTION_ERROR, listener);
        addListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, listener);
        addListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, listener);
        addListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, listener);
    }
    
    /**
     * Removes the object from the device types only. If it was also registered through the base
     * path, this still takes it off these nine types, because the entries are shared.
     */
    void unRegisterCoreAPIDeviceListener(CoreAPIDeviceListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIDeviceListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.DEVICE_CONNECTED, listener);
        removeListener(EventTypeEnum.DEVICE_DISCONNECTED, listener);
        removeListener(EventTypeEnum.ERROR_DEVICE, listener);
        removeListener(EventTypeEnum.SELECT_APPLICATION_REQUIRED, listener);
        removeListener(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED, listener);
        removeListener(EventTypeEnum.DEVICE_CONNECTION_ERROR, listener);
        removeListener(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE, listener);
        removeListener(EventTypeEnum.SELECT_SERIAL_REQUIRED, listener);
        removeListener(EventTypeEnum.DEVICE_INFO_RETRIEVED, listener);
    }
    
    /**
     * Four types: login URL, transaction list, batch close and reporting errors.
     */
    void registerCoreAPIReportingListener(CoreAPIReportingListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIReportingListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.LOGIN_URL_RETRIEVED, listener);
        addListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, listener);
        addListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, listener);
        addListener(EventTypeEnum.ERROR_REPORTING, listener);
    }
    
    /**
     * Leaves the object registered under any non-reporting types it was added to.
     */
    void unRegisterCoreAPIReportingListener(CoreAPIReportingListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIReportingListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.LOGIN_URL_RETRIEVED, listener);
        removeListener(EventTypeEnum.TRANSACTIONS_RETRIEVED, listener);
        removeListener(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE, listener);
        removeListener(EventTypeEnum.ERROR_REPORTING, listener);
    }
    
    /**
     * Seven sale-flow types, including the offline case that may also notify the terminal's plugin
     * callback.
     */
    void registerCoreAPISaleListener(CoreAPISaleListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPISaleListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.TRANSACTION_FINISHED, listener);
        addListener(EventTypeEnum.SALE_RETRIEVED, listener);
        addListener(EventTypeEnum.SIGNATURE_REQUIRED, listener);
        addListener(EventTypeEnum.REQUEST_AMOUNT, listener);
        addListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, listener);
        addListener(EventTypeEnum.OFFLINE_TRANSACTION, listener);
        addListener(EventTypeEnum.ERROR_SALE, listener);
    }
    
    /**
     * Removes the sale types only; as with the other narrow unregister methods, a base
     * registration of the same object loses these types too.
     */
    void unRegisterCoreAPISaleListener(CoreAPISaleListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPISaleListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.TRANSACTION_FINISHED, listener);
        removeListener(EventTypeEnum.SALE_RETRIEVED, listener);
        removeListener(EventTypeEnum.SIGNATURE_REQUIRED, listener);
        removeListener(EventTypeEnum.REQUEST_AMOUNT, listener);
        removeListener(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED, listener);
        removeListener(EventTypeEnum.OFFLINE_TRANSACTION, listener);
        removeListener(EventTypeEnum.ERROR_SALE, listener);
    }
    
    /**
     * Each pair below registers one result type and its matching error type, so the listener's
     * onError is reached only for its own area.
     */
    void registerCoreAPISecureCardListener(CoreAPISecureCardListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPISecureCardListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.SECURECARD_RESPONSE, listener);
        addListener(EventTypeEnum.ERROR_SECURE_CARD, listener);
    }
    
    void unRegisterCoreAPISecureCardListener(CoreAPISecureCardListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPISecureCardListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.SECURECARD_RESPONSE, listener);
        removeListener(EventTypeEnum.ERROR_SECURE_CARD, listener);
    }
    
    /**
     * Settings result plus settings errors.
     */
    void registerCoreAPISettingsListener(CoreAPISettingsListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPISettingsListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, listener);
        addListener(EventTypeEnum.ERROR_SETTINGS, listener);
    }
    
    void unRegisterCoreAPISettingsListener(CoreAPISettingsListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPISettingsListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED, listener);
        removeListener(EventTypeEnum.ERROR_SETTINGS, listener);
    }
    
    /**
     * Refund result plus refund errors.
     */
    void registerCoreAPIRefundListener(CoreAPIRefundListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIRefundListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.REFUND_RETRIEVED, listener);
        addListener(EventTypeEnum.ERROR_REFUND, listener);
    }
    
    void unRegisterCoreAPIRefundListener(CoreAPIRefundListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIRefundListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.REFUND_RETRIEVED, listener);
        removeListener(EventTypeEnum.ERROR_REFUND, listener);
    }    
    
    /**
     * Reversal result plus reversal errors.
     */
    void registerCoreAPIReversalListener(CoreAPIReversalListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIReversalListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, listener);
        addListener(EventTypeEnum.ERROR_REVERSAL, listener);
    }
    
    void unRegisterCoreAPIReversalListener(CoreAPIReversalListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIReversalListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED, listener);
        removeListener(EventTypeEnum.ERROR_REVERSAL, listener);
    }
    
    /**
     * Update result plus update errors.
     */
    void registerCoreAPIUpdateListener(CoreAPIUpdateListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIUpdateListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, listener);
        addListener(EventTypeEnum.ERROR_UPDATE, listener);
    }
    
    void unRegisterCoreAPIUpdateListener(CoreAPIUpdateListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIUpdateListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED, listener);
        removeListener(EventTypeEnum.ERROR_UPDATE, listener);
    }
    
    /**
     * The single user-message type; message listeners get no error events through this
     * registration.
     */
    void registerCoreAPIMessageListener(CoreAPIMessageListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " registerCoreAPIMessageListener ", LogLevel.LEVEL_INFO);
        addListener(EventTypeEnum.USER_MESSAGES, listener);
    }
    
    void unRegisterCoreAPIMessageListener(CoreAPIMessageListener listener)
    {
        AdminLogger.getInstance().log(LOG_NAME + " unRegisterCoreAPIMessageListener ", LogLevel.LEVEL_INFO);
        removeListener(EventTypeEnum.USER_MESSAGES, listener);
    }
    
    /**
     * Sends one event to every listener registered under its type. The list is copied before
     * iterating, so a callback that registers or unregisters a listener does not disturb the loop;
     * such a change affects the next event, not this one. A type that was registered and later
     * emptied has a key, so it loops zero times and logs no error.
     */
    @Override
    void handle(Event event)
    {
        if (listeners.containsKey(event.getEnumType()))
        {
            ArrayList list = listeners.get(event.getEnumType());
            AdminLogger.getInstance().log(LOG_NAME + " Number of listeners " + list.size(), LogLevel.LEVEL_INFO);
            // Reset once per event, before the loop, so the offline plugin notification in
            // listenerHandleSale can fire at most once for each event dispatched here, however
            // many sale listeners there are.
            offlinePluginNotified = false;
            for(Object o : new ArrayList(list))
            {
                CoreAPIErrorListener l = (CoreAPIErrorListener)o;
                // The null check covers a null stored through addListener, which the list accepts.
                if(l != null)
                {
                        handleAllListeners(event, l);
                }
            }
        }
        else
        {
            // Reached only for a type that has never had a listener added since this object was
            // built.
            AdminLogger.getInstance().log(LOG_NAME + " LISTENER NOT REGISTERED", LogLevel.LEVEL_ERROR);
        }
    }
    
    /**
     * Runs every handler whose interface the listener implements, in a fixed order. Each event
     * type is acted on by exactly one handler, including the seven error types, so a listener gets
     * at most one callback per event even when it implements several interfaces. For example,
     * ERROR_REFUND only does something in listenerHandleRefund and is ignored by the other
     * handlers.
     */
    private void handleAllListeners(Event event, CoreAPIErrorListener listener)
    {
        if(listener instanceof CoreAPIDeviceListener)
        {
            listenerHandleDevice(event, (CoreAPIDeviceListener) listener);
        }
        if(listener instanceof CoreAPIReportingListener)
        {
            listenerHandleReporting(event, (CoreAPIReportingListener) listener);
        }
        if(listener instanceof CoreAPISaleListener)
        {
            listenerHandleSale(event, (CoreAPISaleListener) listener);
        }
        if(listener instanceof CoreAPISecureCardListener)
        {
            listenerHandleSecure(event, (CoreAPISecureCardListener) listener);
        }
        if(listener instanceof CoreAPISettingsListener)
        {
            listenerHandleSettings(event, (CoreAPISettingsListener) listener);
        }
        if(listener instanceof CoreAPIReversalListener)
        {
            listenerHandleReversal(event, (CoreAPIReversalListener) listener);
        }
        if(listener instanceof CoreAPIRefundListener)
        {
            listenerHandleRefund(event, (CoreAPIRefundListener) listener);
        }
        if(listener instanceof CoreAPIUpdateListener)
        {
            listenerHandleUpdate(event, (CoreAPIUpdateListener)listener);
        }
        if(listener instanceof CoreAPIMessageListener)
        {
            listenerHandleMessage(event, (CoreAPIMessageListener) listener);
        }
    }
    /**
     * The "message" entry must be present, because the log line calls toString on it before
     * onMessage is reached.
     */
    private void listenerHandleMessage(Event event, CoreAPIMessageListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.USER_MESSAGES))
        {
            CoreMessage message = (CoreMessage)event.getEventData().get("message");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIMessageListener onMessage " + message.toString(), LogLevel.LEVEL_INFO);
            listener.onMessage(message);
        }
    }
    /**
     * Forwards the "updateResponse" entry as is, without checking it for null.
     */
    private void listenerHandleUpdate(Event event, CoreAPIUpdateListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.UPDATE_TRANSACTION_RETRIEVED))
        {
            CoreResponse response = (CoreResponse)event.getEventData().get("updateResponse");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIUpdateListener updateResponse ", LogLevel.LEVEL_INFO);
            listener.onRequestUpdateResponse(response);
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_UPDATE))
        {
            listenerHandleError(event, listener);
        }
    }
    /**
     * The "response" entry is cast and passed on directly.
     */
    private void listenerHandleRefund(Event event, CoreAPIRefundListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.REFUND_RETRIEVED))
        {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIRefundListener onRefundResponse ", LogLevel.LEVEL_INFO);
            listener.onRefundResponse((CoreRefundResponse)event.getEventData().get("response"));
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_REFUND))
        {
            listenerHandleError(event, listener);
        }
    }
    /**
     * Reads the result from the "reversal" entry.
     */
    private void listenerHandleReversal(Event event, CoreAPIReversalListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_REVERSAL_RETRIEVED))
        {
            CoreResponse response = (CoreResponse)event.getEventData().get("reversal");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReversalListener onReversalRetrieved ", LogLevel.LEVEL_INFO);
            listener.onReversalRetrieved(response);
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_REVERSAL))
        {
            listenerHandleError(event, listener);
        }
    }
    /**
     * Maps each of the nine device types to one callback. "device" must be present for the connect
     * and disconnect cases, and "error" for the device-error case, because each of them is logged
     * with toString.
     */
    private void listenerHandleDevice(Event event, CoreAPIDeviceListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.DEVICE_CONNECTED))
        {
            DeviceEnum de = (DeviceEnum)event.getEventData().get("device");
            // "deviceInfo" is passed on as is and may be null if the event left it out.
            HashMap map = (HashMap)event.getEventData().get("deviceInfo");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceConnected " + de.toString(), LogLevel.LEVEL_INFO);
            listener.onDeviceConnected(de,map);
        }
        else if (event.getEnumType().equals(EventTypeEnum.DEVICE_DISCONNECTED))
        {
            DeviceEnum de = (DeviceEnum)event.getEventData().get("device");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceDisconnected " + de.toString(), LogLevel.LEVEL_INFO);
            listener.onDeviceDisconnected(de);
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_DEVICE))
        {
            CoreDeviceError e = (CoreDeviceError)event.getEventData().get("error");
            // The message falls back to an empty string when the entry is missing or is not a
            // String, so onDeviceError never receives a null text.
            String s = (event.getEventData().containsKey("message") && event.getEventData().get("message") instanceof String) 
                    ? (String)event.getEventData().get("message") 
                    : "";
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceError " + e.toString(), LogLevel.LEVEL_ERROR);
            listener.onDeviceError(e,s);
        }
        else if (event.getEnumType().equals(EventTypeEnum.SELECT_APPLICATION_REQUIRED))
        {
            ArrayList list = (ArrayList)event.getEventData().get("applications");  
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onSelectApplication ", LogLevel.LEVEL_INFO);
            listener.onSelectApplication(list);
        }
        else if (event.getEnumType().equals(EventTypeEnum.SELECT_BLUETOOTH_REQUIRED))
        {
            ArrayList list = (ArrayList)event.getEventData().get("devices"); 
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onSelectBTDevice ", LogLevel.LEVEL_INFO);
            listener.onSelectBTDevice(list);
        }
        else if (event.getEnumType().equals(EventTypeEnum.DEVICE_CONNECTION_ERROR))
        {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceConnectionError ", LogLevel.LEVEL_ERROR);
            // This event carries no data; only the callback is invoked.
            listener.onDeviceConnectionError();
        }
        else if (event.getEnumType().equals(EventTypeEnum.AUTO_CONFIG_PROGRESS_UPDATE))
        {
            // A non-String "progress" value would fail this cast with ClassCastException.
            String s = (String) event.getEventData().get("progress"); 
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onAutoConfigProgressUpdate ", LogLevel.LEVEL_INFO);
            listener.onAutoConfigProgressUpdate(s);
        }
        else if (event.getEnumType().equals(EventTypeEnum.SELECT_SERIAL_REQUIRED))
        {
            ArrayList list = (ArrayList)event.getEventData().get("ports");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onSelectSerialPort ", LogLevel.LEVEL_INFO);
            listener.onSelectSerialPort(list);
        }
        else if (event.getEnumType().equals(EventTypeEnum.DEVICE_INFO_RETRIEVED))
        {
            HashMap map = (HashMap)event.getEventData().get("deviceInfo");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIDeviceListener onDeviceInfoReturned ", LogLevel.LEVEL_INFO);
            listener.onDeviceInfoReturned(map);
        }
    }
    
    /**
     * The shared path for the seven area error types, each reached from the one handler that owns
     * it. It delivers CoreError values, unlike device errors, which use CoreDeviceError through
     * listenerHandleDevice.
     */
    private void listenerHandleError(Event event, CoreAPIErrorListener listener)
    {
        if(listener == null) 
        {
            return;
        }
        // Every caller passes only its own matching error type, so this test holds on each path
        // that reaches it.
        if (event.getEnumType().equals(EventTypeEnum.ERROR_SALE) 
                || event.getEnumType().equals(EventTypeEnum.ERROR_REFUND) 
                || event.getEnumType().equals(EventTypeEnum.ERROR_SETTINGS) 
                || event.getEnumType().equals(EventTypeEnum.ERROR_UPDATE)
                || event.getEnumType().equals(EventTypeEnum.ERROR_SECURE_CARD)
                || event.getEnumType().equals(EventTypeEnum.ERROR_REVERSAL)
                || event.getEnumType().equals(EventTypeEnum.ERROR_REPORTING))
        {
            // "error" must be present, because it is used in the log text before onError is
            // called.
            CoreError e = (CoreError)event.getEventData().get("error");
            // Defaults to an empty string with the same rule as device errors: an absent or
            // non-String "message" becomes "".
            String s = "";
            if(event.getEventData().containsKey("message") && event.getEventData().get("message") instanceof String)
            {
                s = (String)event.getEventData().get("message");
            }
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIListener onError " + e.toString() + " " + s, LogLevel.LEVEL_ERROR);
            listener.onError(e, s);
        }
    }
    
    /**
     * Three result types plus reporting errors.
     */
    private void listenerHandleReporting(Event event, CoreAPIReportingListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.LOGIN_URL_RETRIEVED))
        {
            // "url" must be present; any object is accepted and turned into text with toString.
            String s = event.getEventData().get("url").toString();
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener onLoginUrlRetrieved " + s, LogLevel.LEVEL_INFO);
            listener.onLoginUrlRetrieved(s);
        }
        else if (event.getEnumType().equals(EventTypeEnum.TRANSACTIONS_RETRIEVED))
        {
            // Builds the result from the whole event data map rather than from a single named
            // entry.
            CoreTransactions transactions = new CoreTransactions(event.getEventData());
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener onTransactionListResponse ", LogLevel.LEVEL_INFO);
            listener.onTransactionListResponse(transactions);
        }
        else if (event.getEnumType().equals(EventTypeEnum.CLOSE_TRANSACTION_BATCH_RESPONSE))
        {
            // Reads the "closeBatchResponse" entry.
            CoreCloseBatchResponse response = (CoreCloseBatchResponse)event.getEventData().get("closeBatchResponse");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPIReportingListener closeBatchResponse ", LogLevel.LEVEL_INFO);
            listener.onRequestCloseBatchResponse(response);
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_REPORTING))
        {
            listenerHandleError(event, listener);
        }
    }
    
    /**
     * Handles seven sale-flow types. Only the offline branch reads or changes the shared
     * offlinePluginNotified flag.
     */
    private void listenerHandleSale(Event event, CoreAPISaleListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.TRANSACTION_FINISHED))
        {
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onSaleResponse ", LogLevel.LEVEL_INFO);
            // A finished transaction is always forwarded, whatever the terminal's device.
            listener.onSaleResponse((CoreSaleResponse)event.getEventData().get("response"));
        }
        else if (event.getEnumType().equals(EventTypeEnum.SALE_RETRIEVED))
        {
            // A retrieved sale reaches onSaleResponse only when the terminal in "coreTerminal" has
            // no device. For any other device this event calls nothing. "coreTerminal" must hold a
            // TerminalBase, or the cast or the getDevice call throws.
            if(((TerminalBase)event.getEventData().get("coreTerminal")).getDevice().equals(DeviceEnum.NODEVICE))
            {
                AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onSaleResponse ", LogLevel.LEVEL_INFO);
                listener.onSaleResponse((CoreSaleResponse)event.getEventData().get("response"));
            }
        }
        else if (event.getEnumType().equals(EventTypeEnum.SIGNATURE_REQUIRED))
        {
            // A new, empty CoreSignature is created for each listener; the event data is not read.
            CoreSignature signature = new CoreSignature();
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onSignatureRequired ", LogLevel.LEVEL_INFO);
            listener.onSignatureRequired(signature);
        }
        else if (event.getEnumType().equals(EventTypeEnum.REQUEST_AMOUNT))
        {
            // The listener receives the CoreSale object from the event itself, not a copy made
            // here.
            CoreSale sale = (CoreSale)event.getEventData().get("coreSale");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onRequestSetAmount ", LogLevel.LEVEL_INFO);
            listener.onRequestSetAmount(sale);
        }
        else if (event.getEnumType().equals(EventTypeEnum.GIFT_CARD_DATA_RETRIEVED))
        {
            // "giftCardData" is passed on as a raw map.
            HashMap map = (HashMap)event.getEventData().get("giftCardData");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener onGiftCardDataReturned ", LogLevel.LEVEL_INFO);
            listener.onGiftCardDataReturned(map);
        }
        else if (event.getEnumType().equals(EventTypeEnum.OFFLINE_TRANSACTION))
        {
            // This runs once per registered sale listener, because handle calls it inside the
            // listener loop, but transactionWentOffline fires only once per event. The plugin
            // callback is notified before the first listener, and only when the
            // terminal has a device. A NODEVICE terminal skips it, but its listener still gets
            // onOfflineSaleRequest. "coreTerminal" must hold a TerminalBase here, or the cast or
            // getDevice call throws.
            TerminalBase base = (TerminalBase)event.getEventData().get("coreTerminal");
            if(!offlinePluginNotified && !base.getDevice().equals(DeviceEnum.NODEVICE))
            {
                offlinePluginNotified = true;
                base.getPluginCallBack().transactionWentOffline();
            }
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISaleListener OnOfflineSaleRequest ", LogLevel.LEVEL_INFO);
            listener.onOfflineSaleRequest((CoreSale)event.getEventData().get("offlineRequest"));
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_SALE))
        {
            listenerHandleError(event, listener);
        }
    }
    
    /**
     * Reads the result from the "secureCardResponse" entry.
     */
    private void listenerHandleSecure(Event event, CoreAPISecureCardListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.SECURECARD_RESPONSE))
        {
            CoreSecureCardResponse response = (CoreSecureCardResponse)event.getEventData().get("secureCardResponse");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISecureCardListener onSecureCardResponse ", LogLevel.LEVEL_INFO);
            listener.onSecureCardResponse(response);
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_SECURE_CARD))
        {
            listenerHandleError(event, listener);
        }
    }
    
    /**
     * Reads the result from the "settings" entry.
     */
    private void listenerHandleSettings(Event event, CoreAPISettingsListener listener)
    {
        if (event.getEnumType().equals(EventTypeEnum.SETTINGS_RETRIEVED_AND_PARSED))
        {
            CoreSettings settings = (CoreSettings)event.getEventData().get("settings");
            AdminLogger.getInstance().log(LOG_NAME + " CoreAPISettingsListener onSettingsRetrieved ", LogLevel.LEVEL_INFO);
            listener.onSettingsRetrieved(settings);
        }
        else if (event.getEnumType().equals(EventTypeEnum.ERROR_SETTINGS))
        {
            listenerHandleError(event, listener);
        }
    }
}
