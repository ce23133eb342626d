// Stand-in for the CardScan UI library (com.getbouncer.cardscan.ui), which no registry serves: where
// CardScanActivity.parseScanResult hands the outcome of a scan.
package com.getbouncer.cardscan.ui;

public interface CardScanActivityResultHandler {
    void cardScanned(String scanId, CardScanActivityResult scanResult);

    void userCanceled(String scanId);

    void enterManually(String scanId);

    void cameraError(String scanId);

    void analyzerFailure(String scanId);

    void canceledUnknown(String scanId);
}
