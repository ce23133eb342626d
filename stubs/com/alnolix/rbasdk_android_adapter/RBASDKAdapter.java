// Stand-in for the base class of the card terminal SDK's communication adapters, which no registry serves:
// holds the context and activity an adapter needs and the adapter result codes. Written from USB_Accessory_Adapter.
package com.alnolix.rbasdk_android_adapter;

import android.app.Activity;
import android.content.Context;

public abstract class RBASDKAdapter {
    public enum ERROR_ID_AD {
        RESULT_SUCCESS, RESULT_ERROR, RESULT_ERROR_NOT_AVAILABLE, RESULT_ERROR_IO_COMMUNICATION;

        public static int toInteger(ERROR_ID_AD id) {
            return id.ordinal();
        }
    }

    protected static Context m_ctx;
    protected static Activity m_act;

    public static void SetApplicationContext(Context ctx) {
        m_ctx = ctx;
    }

    public static void SetActivity(Activity act) {
        m_act = act;
    }

    public abstract int Connect(int vendorID, int productID, int productRevision);

    public abstract int Disconnect();

    public abstract int SendByte(byte data);

    public abstract int Send(byte[] data);

    public abstract int Receive();

    public abstract byte[] GetReceivedData();
}
