// Stand-in for part of the IDTech BT Mag SDK (com.evlalio.bluetooth), which no registry serves: the callbacks
// IDTechOpenHelper reports the connection and the received data through.
package com.evlalio.bluetooth;

public interface OnReceiveListener {
    void onConnected();

    void onConnectedError(int type, String info);

    void onConnecting();

    void onDisconnected();

    void onReceivedData(int type, byte[] data);

    void onReceivedFailed(int type);

    void onReceivedSuccess(int type);
}
