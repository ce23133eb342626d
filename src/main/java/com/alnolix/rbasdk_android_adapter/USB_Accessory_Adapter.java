/*
 * Connects to a USB accessory through Android's UsbManager and exchanges raw bytes with it over
 * one file descriptor. Connect checks that the context from the base class and the USB service
 * exist, picks an accessory, and then either opens it and wraps its descriptor in input and output
 * streams, or asks the user for permission. When it asks for permission it returns the
 * not-available code, so the caller must call Connect again once permission is granted. Send,
 * SendByte and Receive use the streams that Connect sets up. GetReceivedData exposes the buffer
 * that the last Receive call with data filled.
 */
package com.alnolix.rbasdk_android_adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class USB_Accessory_Adapter extends RBASDKAdapter  {
    public static final String ACTION_REQUEST_USB_PERMISSION = "RBA_SDK.REQUEST_USB_PERMISSION";
    private UsbAccessory m_device;

    /**
     * Starts as a one-byte array, so GetReceivedData called before any Receive returns a single
     * zero byte rather than null.
     */
    private byte[] m_recvdData = new byte[1];

    ParcelFileDescriptor m_fileDescriptor;
    FileInputStream m_inputStream;
    FileOutputStream m_outputStream;

    public int Connect(int vendorID, int productID, int productRevision) {

        Log.i("USB_Accessory_Adapter::Connect...", "-->");
        if (m_ctx == null) {
            Log.e("USB_Accessory_Adapter::Connect ... ", "Application Contect is not available");
            Log.e("USB_Accessory_Adapter::Connect ... ", "Set Context by RBASDKAdapter.SetApplicationContext(Context ctx)");
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
        }

        UsbManager usbMgr = (UsbManager) m_ctx.getSystemService(Context.USB_SERVICE);
        if (usbMgr == null) {
            Log.e("USB_Accessory_Adapter::Connect ... ", "Context.USB_SERVICE is not available");
            Log.e("USB_Accessory_Adapter::Connect ... ", "Try to include a <uses-feature> in manifest");
            Log.e("USB_Accessory_Adapter::Connect ... ", "<uses-feature android:name=\"android.hardware.usb.host\" />");
            Log.e("USB_Accessory_Adapter::Connect ... ", "<uses-sdk android:minSdkVersion=\"12\" />");
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
        }


        // Get device list
        UsbManager usbMgr2 = (UsbManager) m_ctx.getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accList = usbMgr2.getAccessoryList();
        if (accList == null) {
            Log.e("USB_Accessory_Adapter::Connect ... ", "USB Device List is null");
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
        }

        // The loop leaves m_device set to the last accessory in the list. An empty array leaves it
        // unchanged, so it keeps a device from an earlier call, or null.
        for (UsbAccessory tempDevice: accList) {
            m_device = tempDevice;
            Log.i("USB_Accessory_Adapter::Connect ... ", "device=" + m_device);
        }

        if (m_device != null) {
            if (usbMgr.hasPermission(m_device)) {

                // Closes the streams and descriptor from any earlier connection before a new
                // descriptor is opened.
                Disconnect();
                m_fileDescriptor = usbMgr.openAccessory(m_device);
                if (m_fileDescriptor != null) {

                    // Both streams wrap the same descriptor, because an accessory is read from and
                    // written to through one descriptor.
                    FileDescriptor fd = m_fileDescriptor.getFileDescriptor();
                    m_inputStream = new FileInputStream(fd);
                    m_outputStream = new FileOutputStream(fd);

                    Log.i("USB_Accessory_Adapter::Connect...", "Open Accessory success");
                    return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
                }
                else {
                    Log.e("USB_Accessory_Adapter::Connect...", "Open Accessory error");
                    return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR);
                }

            }
            else {
                Log.e("USB_Accessory_Adapter::Connect...", "Request permition for USB");

                if (m_act == null) {
                    Log.e("USB_Accessory_Adapter::Connect ... ", "Application Activity is not available");
                    Log.e("USB_Accessory_Adapter::Connect ... ", "Set Activity by RBASDKAdapter.SetActivity(Activity act)");
                    return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
                }

                // The user's answer arrives as a broadcast with ACTION_REQUEST_USB_PERMISSION.
                // Execution then falls through to the not-available return below.
                PendingIntent permissionIntent = PendingIntent.getBroadcast(m_act, 0, new Intent(ACTION_REQUEST_USB_PERMISSION), 0);
                usbMgr.requestPermission(m_device, permissionIntent);
            }
        }

        Log.e("USB_Accessory_Adapter::Connect...", "Error: resources not available");
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_NOT_AVAILABLE);
    }

    /**
     * Closes in order: input, output, then descriptor. An IOException from one close skips the
     * closes after it, and success is returned either way.
     */
    public int Disconnect() {

        try{
            if (m_inputStream != null) m_inputStream.close();
            if (m_outputStream != null) m_outputStream.close();
            if (m_fileDescriptor != null) m_fileDescriptor.close();
        } catch (IOException e) {

        }
        return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_SUCCESS);
    }

    /**
     * Returns 1, the number of bytes written, when the write succeeds.
     */
    public int SendByte(byte data) {
        try {
            m_outputStream.write(data);
            return 1;
        } catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
    }

    public int Send (byte[] data) {
        try {
            m_outputStream.write(data);
        } catch (IOException e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
        // Reports the whole array as sent, since OutputStream.write either writes every byte or
        // throws.
        return data.length;
    }

    /**
     * Polls without waiting for data: available() sizes the buffer and read fills it. For example,
     * if available is 5 and read returns 3, the buffer is trimmed to 3 bytes and 3 is returned. If
     * available is 0, it returns 0 and the previous data stays in m_recvdData.
     */
    public int Receive() {
        try {
            int len = m_inputStream.available();

            if (len > 0) {

                m_recvdData = new byte[len];
                // A read result of -1 at end of stream becomes 0, so the buffer is trimmed to an
                // empty array.
                len = Math.max(m_inputStream.read(m_recvdData, 0, len), 0);
                if (len < m_recvdData.length) {
                    m_recvdData = Arrays.copyOf(m_recvdData, len);
                }
            }

            return len;
        } catch (Exception e) {
            return ERROR_ID_AD.toInteger(ERROR_ID_AD.RESULT_ERROR_IO_COMMUNICATION);
        }
    }

    public byte[] GetReceivedData() {
        // Returns the field itself rather than a copy, so its contents change when a later Receive
        // replaces the field.
        return m_recvdData;
    }
}
