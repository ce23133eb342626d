/*
 * Holds the string constants of the JSON-RPC protocol used with the server, in one nested holder
 * class per remote method. Each holder gives the remote method name and, for most methods, the key
 * under which the call's argument goes in its params object. DriverPanic follows this pattern: it
 * passes METHOD to JsonRpcClient.Call and puts its payload under ARG. The strings are sent exactly
 * as written, so editing a value changes what the server receives rather than just a local name.
 * Keys only need to be distinct within one call's params, so several holders reuse the same key.
 */
package com.sellarel.android.driver.allshared;

/**
 * JlimoProtocol.java
 * This class holds the protocol for the jlimo jsonrpc protocol. Consist of methods where each is an object.
 * The common structure of each method is:
 *  String METHOD - The name of the method
 *  String ARG - Holds name of the object that is sent to the method. This is an optional field for fields with no arguments
 */
@SuppressWarnings("unused")
public final class JlimoProtocol
{
    /**
     * Its ARG value "params" is the same string as both constants in Params.
     */
    public static final class Credentials
    {
        public static final String METHOD = "getCredentialObj";
        public static final String ARG = "params";
    }

    /**
     * This holder has separate constants for the argument key and the key read from the reply,
     * both "device".
     */
    public static final class DevicesRegister
    {
        public static final String METHOD = "devices.register";
        public static final String ARG_DEVICE = "device";
        public static final String RET_DEVICE = "device";

        public static final String COMPANY = "company";
    }

    /**
     * Unregistering takes only the device id under its key, not the full device object that
     * registering sends.
     */
    public static final class DevicesUnregister
    {
        public static final String METHOD = "devices.unregister";
        public static final String ARG_DEVICE_ID = "device_id";
    }

    /**
     * This holder has no argument key.
     */
    public static final class DevicesClear
    {
        public static final String METHOD = "devices.clear";
    }


    public static final class AppVersion
    {
        public static final String METHOD = "appversion";
    }

    public static final class UniversalAppVersion
    {
        public static final String METHOD = "universalappversion";
    }

    /**
     * The method name and the argument key are the same string.
     */
    public static final class Params
    {
        public static final String METHOD = "params";
        public static final String ARG = "params";
    }

    /**
     * The method name and the argument key share one identical string.
     */
    public static final class CheckConnection
    {
        public static final String METHOD = "checkconection";
        public static final String ARG = "checkconection";
    }

    /**
     * Its argument key "list" is the same as in GpsStatus.
     */
    public static final class UpdateGPSLog
    {
        public static final String METHOD = "updategps";
        public static final String ARG = "list";
    }

    /**
     * Its argument key "error" is the same as in LogGPSError.
     */
    public static final class LogGENError
    {
        public static final String METHOD = "loggenerror";
        public static final String ARG = "error";
    }


    public static final class SetUseAff
    {
        public static final String METHOD = "setuseaff";
        public static final String ARG = "useaff";
    }


    public static final class SetNavAfterAccept
    {
        public static final String METHOD = "setnavafteraccept";
        public static final String ARG = "navafteraccept";
    }


    public static final class LogGPSError
    {
        public static final String METHOD = "loggpserror";
        public static final String ARG = "error";
    }

    public static final class LogMessage
    {
        public static final String METHOD = "logmessage";
        public static final String ARG = "message";
    }

    public static final class UpdateGPSStatus
    {
        public static final String METHOD = "updategpsstatus";
        public static final String ARG = "gpsstatus";
    }

    public static final class UpdateGPSStatusAll
    {
        public static final String METHOD = "updategpsstatusall";
        public static final String ARG = "gpsstatusall";
    }

    public static final class UpdateDriverMsg
    {
        public static final String METHOD = "updatedrivermsg";
        public static final String ARG = "drivermsg";
    }

    public static final class AttachSignatureJob
    {
        public static final String METHOD = "attachsigtojob";
        public static final String ARG = "sigpath";
    }


    public static final class GpsStatus
    {
        public static final String METHOD = "gpsstatus";
        public static final String ARG = "list";
    }

    /**
     * Reports to whether the gps is connected
     */
    public static final class GpsVerifyConnection
    {
        /**
         * This holder defines only a method name and no argument key.
         */
        public static final String METHOD = "gpsverifyconnection";
    }

    public static final class LngAvailableLanguages
    {
        public static final String METHOD = "getavailablelanguages";
    }

    public static final class TranslationByLngDevice
    {
        public static final String METHOD = "gettranslationlngdevice";
        public static final String ARG = "trlngdevparam";
    }

    /**
     * Used by DriverPanic.sendDriverPanic, which stores the Gson JSON of the panic message under
     * ARG.
     */
    public static final class DriverPanic
    {
        public static final String METHOD = "driverPanic";
        public static final String ARG = "driverPanicMsgObj";
    }

    public static final class DriverWapAlert
    {
        public static final String METHOD = "driverwapalert";
        public static final String ARG = "driverWapAlertObj";
    }

    /**
     * The argument key here is "success".
     */
    public static final class Ping
    {
        public static final String METHOD = "ping";
        public static final String ARG = "success";
    }

    /**
     * The argument key constant is named LogRFIDCardObj rather than ARG, and its value equals the
     * method name.
     */
    public static final class LogRFIDCard
    {
        public static final String METHOD = "logrfidcard";
        public static final String LogRFIDCardObj = "logrfidcard";
    }


}//end of JlimoProtocol class
