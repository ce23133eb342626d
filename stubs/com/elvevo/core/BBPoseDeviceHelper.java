// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: helpers of the BBPOS plugin: TLV
// building, reader names and types, CA key checksums, currency characters and receipts.
package com.elvevo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceConnectionType;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

class BBPoseDeviceHelper {

    /** Bluetooth names the BBPOS readers advertise, matched as prefixes. */
    static final String[] DEVICE_NAMES = {"WISEPAD", "WP", "CHB", "NOMAD", "BBPOS"};

    /** Adds tag, its length in bytes and value (hex) to tlv. */
    static String appendTLV(String tlv, String tag, String value) {
        return tlv + tag + String.format("%02X", value.length() / 2) + value;
    }

    /** BBPOS readers take every input method. */
    static ArrayList<CoreTransactionInputMethod> getSupportedInputMethods(BBPosDevice device) {
        return new ArrayList<>(Arrays.asList(CoreTransactionInputMethod.values()));
    }

    /** A sale without an input method takes the reader's default. */
    static boolean checkSupportedInputMethods(CoreTransactionInputMethod method, BBPosDevice device) {
        return method == null || getSupportedInputMethods(device).contains(method);
    }

    /** The EMV CA key checksum: SHA-1 over RID, index, modulus and exponent, in upper-case hex. */
    static String generateChecksum(CAPK capk) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(hexToBytes(capk.rid + capk.index + capk.modulus + capk.exponent));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static BBDeviceController.CurrencyCharacter[] getCurrencyCharacters(Currency currency) {
        switch (currency.getSymbol()) {
            case '€':
                return new BBDeviceController.CurrencyCharacter[]{BBDeviceController.CurrencyCharacter.EURO};
            case '£':
                return new BBDeviceController.CurrencyCharacter[]{BBDeviceController.CurrencyCharacter.POUND};
            default:
                return new BBDeviceController.CurrencyCharacter[]{BBDeviceController.CurrencyCharacter.DOLLAR};
        }
    }

    /** The reader's info with how and where it is connected. */
    static HashMap<String, String> parseDeviceMap(Hashtable<String, String> info, DeviceConnectionType connectionType, String bluetoothAddress, String bluetoothName) {
        HashMap<String, String> deviceInfo = new HashMap<>(info);
        deviceInfo.put("connectionType", String.valueOf(connectionType));
        if (bluetoothAddress != null) deviceInfo.put("bluetoothAddress", bluetoothAddress);
        if (bluetoothName != null) deviceInfo.put("bluetoothName", bluetoothName);
        return deviceInfo;
    }

    /** Audio-jack readers are Walkers; Bluetooth ones are WisePads or Nomads by name. */
    static String returnDeviceType(DeviceConnectionType connectionType, HashMap<String, String> deviceInfo, String isSupportedNfc) {
        if (connectionType == DeviceConnectionType.AUDIO) {
            return "WALKER_C2X";
        }
        String name = deviceInfo.get("bluetoothName") != null ? deviceInfo.get("bluetoothName").toUpperCase() : "";
        return name.startsWith("WISEPAD") || name.startsWith("WP") ? "WISEPAD" : "NOMAD";
    }

    /** The receipt text as the printer's bytes; the bitmap is not printed. */
    static byte[] genReceipt(Context context, Bitmap bitmap, String receipt) {
        return (receipt != null ? receipt + "\n" : "\n").getBytes();
    }

    static boolean isInternetAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
