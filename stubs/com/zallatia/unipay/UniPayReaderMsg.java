// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: the callbacks
// UniMagManager and IOManager report to.
package com.zallatia.unipay;

public interface UniPayReaderMsg {
    void onReceiveMsgToConnect();

    void onReceiveMsgConnected();

    void onReceiveMsgDisconnected();

    void onReceiveMsgTimeout(String message);

    void onReceiveMsgToSwipeCard();

    /** flag: bit 0x01 track 1, 0x02 track 2, 0x04 track 3 found in the data. */
    void onReceiveMsgCardData(byte flag, byte[] cardData);

    void onReceiveMsgCommandResult(int commandCode, byte[] response);

    void onReceiveMsgAutoConfigProgress(int percent);

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile);

    void onReceiveMsgICCNotifyInfo(byte[] data, String message);

    /** Asked before the SDK powers the reader: 0 connect, 1 swipe, 2 auto config. */
    boolean getUserGrant(int type, String message);
}
