/*
 * Declares the contract a device plugin is connected through. The send methods push sale,
 * signature, card, reversal, refund, gift card and device events out. The getters expose the
 * settings, EMV tags, applications, CA certificates, device, currency, mode and terminal. As an
 * interface it holds no state: implementations keep the plugin reference and settings behind the
 * paired getters and setters.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreApplication;
import com.elvevo.core.CoreCaCertificate;
import com.elvevo.core.CoreEmvTag;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.admin.Plugin;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;

public interface TerminalConnector {


    void sendSignatureRequired(CoreSale sale);

    void sendDeviceNotSupportedError(HashMap<String, Object> info);

    void sendTransactionFinished(CoreSaleResponse response);

    Plugin getPluginCallBack();

    void setPluginCallBack(Plugin pluginCallBack);

    void sendOnRequestAmount(CoreSale sale);

    void onCompleteReadSecureCard(CoreSecureCard secureCard);

    /**
     * Takes a plain Object, so implementations must accept whatever type the caller passes.
     * sendDeviceError and sendConnectionError are typed the same way.
     */
    void sendUserMessages(Object messageNum);

    void sendTransactionReversal(CoreReversal reversal);

    void sendUnreferencedRefundByPlugin(CoreUnreferencedRefund unreferencedRefund);

    void sendGiftCardData(HashMap<String,String> giftcardData);

    void log(String msg, LogLevel logLevel);

    void sendDeviceDisconnected(DeviceEnum device);

    void sendAutoConfigProgressUpdate(String message);

    void sendDeviceError(Object error);

    /**
     * The info map is String to Object, whereas CoreAPIDeviceListener.onDeviceConnected receives a
     * String-to-String map.
     */
    void sendDeviceConnected(HashMap<String, Object> info);

    void sendDeviceInfo(HashMap<String,String> deviceInfo);

    /**
     * The element type matches CoreAPIDeviceListener.onSelectBTDevice, just as the serial and
     * application lists match their listener counterparts.
     */
    void sendSelectBluetoothRequired(ArrayList<Object> btDeviceList);

    void sendSelectSerialRequired(ArrayList<String> serialPorts);

    void sendSelectApplicationRequired(ArrayList<String> appList);

    void sendConnectionError(Object message);

    void startInitDevice(DeviceEnum deviceEnum, HashMap<String, Object> bundle);

    CoreSettings getSettings();

    void setSettings(CoreSettings coreSettings);

    ArrayList<CoreEmvTag> getEmvTags();

    ArrayList<CoreApplication> getApplications();

    ArrayList<CoreCaCertificate> getCertificates();

    DeviceEnum getDevice();

    Currency getCurrency();

    CoreMode getMode();

    CoreTerminal getTerminal();

    void sendSaleOnline(CoreSale sale);

    void sendUpdateRequest(HashMap<String,Object> updateInfo);


}
