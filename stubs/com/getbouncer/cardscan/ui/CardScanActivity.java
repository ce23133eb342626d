// Stand-in for the CardScan UI library (com.getbouncer.cardscan.ui), which no registry serves: the camera
// screen that reads a card. The camera's part is taken by the static cardInView hook (a card held to the
// camera) and cancel (the user backs out), which the start's script and tests call.
package com.getbouncer.cardscan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CardScanActivity extends Activity {
    private static final int REQUEST_CODE = 21521;
    private static final String RESULT = "scanResult";
    private static final String SCAN_ID = "scanId";
    private static CardScanActivity current;

    public static void warmUp(Context context, String apiKey, boolean initializeNameAndExpiryExtraction) {
    }

    public static void start(Activity activity, String apiKey, boolean enableEnterCardManually,
                             boolean enableExpiryExtraction, boolean enableNameExtraction) {
        activity.startActivityForResult(new Intent(activity, CardScanActivity.class), REQUEST_CODE);
    }

    public static boolean isScanResult(int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    public static void parseScanResult(int resultCode, Intent data, CardScanActivityResultHandler handler) {
        String scanId = data == null ? null : data.getStringExtra(SCAN_ID);
        if (resultCode == RESULT_OK && data != null && data.hasExtra(RESULT))
            handler.cardScanned(scanId, (CardScanActivityResult) data.getSerializableExtra(RESULT));
        else
            handler.userCanceled(scanId);
    }

    /** A card is held to the camera of the open scan screen; returns false when none is open. */
    public static boolean cardInView(String pan, String expiryMonth, String expiryYear, String cvc) {
        CardScanActivity a = current;
        if (a == null) return false;
        a.setResult(RESULT_OK, new Intent().putExtra(SCAN_ID, String.valueOf(a.hashCode()))
                .putExtra(RESULT, new CardScanActivityResult(pan, expiryMonth, expiryYear, cvc)));
        a.finish();
        return true;
    }

    public static boolean cancel() {
        CardScanActivity a = current;
        if (a == null) return false;
        a.setResult(RESULT_CANCELED, new Intent().putExtra(SCAN_ID, String.valueOf(a.hashCode())));
        a.finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }
}
