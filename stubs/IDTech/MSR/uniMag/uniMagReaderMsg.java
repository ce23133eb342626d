// Stand-in for the IDTech UniMag SDK (IDTech.MSR), which no registry serves: the reader's callbacks.
// PGSwipeUniMag does not implement the processing and calibrate callbacks, so those two have defaults.
package IDTech.MSR.uniMag;

import IDTech.MSR.XMLManager.StructConfigParameters;

public interface uniMagReaderMsg {
    void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData);

    void onReceiveMsgAutoConfigProgress(int progressValue);

    void onReceiveMsgAutoConfigProgress(int stage, double progress, String profileName);

    void onReceiveMsgFailureInfo(int index, String message);

    void onReceiveMsgToSwipeCard();

    default void onReceiveMsgProcessingCardData() {
    }

    void onReceiveMsgTimeout(String timeoutMsg);

    void onReceiveMsgDisconnected();

    void onReceiveMsgToConnect();

    void onReceiveMsgConnected();

    void onReceiveMsgCommandResult(int commandID, byte[] cmdReturn);

    void onReceiveMsgSDCardDFailed(String message);

    default void onReceiveMsgToCalibrateReader() {
    }

    boolean getUserGrant(int type, String message);

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile);
}
