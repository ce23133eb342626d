/*
 * Callbacks that an IJavaScriptInterface reports to once they are given to
 * setJavaScriptInterfaceListener. They cover spinners, dialogs, pickers and menus, card swipe and
 * charge requests, signature capture, GPS status and pause, map navigation, sounds and alarms, and
 * settings refresh. getCurLocAge and getCurLocAccuracy are the only methods that return a value;
 * every other method is void. Any answer to the page therefore has to travel another way, for
 * instance through the javaScriptCallback string several methods take.
 */
package com.sellarel.android.driver.javascriptinterface;

import android.os.Handler;

public interface JlimoJavaScriptInterfaceListener{

        public void onJsFocusById(String onJsFocusById_ID);

        public void onJsPrint(String dataJson);

        public void onJsReportBadEta(String description);

        void onJsNavigateNew();

        void onJsRefreshWebView();

        public void displayAlertDialog(String text);

        public void onJsEnterNumeric();

        public void onCreateSwipeDevice(String mac);

        public void onSwipeCard(String amount);

        // with single callback
        public void onJsSwipeCardAmount(String amount, String javaScriptCallback);

        public void onJsShowTimePicker(String javaScriptCallback);

        public void onShowErrorDlg(String message);

        public void onJsReactCCForm(String message);

        public void onJsScanCCNative();

        public void onJsGpsForceService();

        // with a call back functions (instead of html text)
        void onJsWebViewHtmlOnSwipeScreen(String amount, String javaScriptCallback, String n_o_t_IMPLEMENTED);

        public void onJsSetOnSwipeScreen(String html, String amount);

        public void onJsShowSpinner();

        public void onJsHideSpinner();

        public float getCurLocAge();

        public float getCurLocAccuracy();

        /**
         * Unlike the String javaScriptCallback parameters elsewhere, this one is an
         * android.os.Handler.
         */
        public void onGetLatestGps(Handler javaScriptCallback);
        public void onUpdateGpsStatus(String serviceName);

        /**
         * Takes the same Handler type as onGetLatestGps, plus doPause to choose between pausing
         * and resuming.
         */
        public void onGpsSetPause(Handler javaScriptCallback, boolean doPause);
        public void onJsWebViewScrollTop();

        /**
         * Three charge entry points with different inputs: card details with HTML, manual entry
         * with CVV, zip and a callback, or gateway tokens with a complete flag.
         */
        public void onChargeCcWebViewHTML(String amount, String cardNumber, String expiryMonthYear, String voiceAuth, String webViewHTML);
        public void onChargeCcManually(String amount, String cardNumber, String expiryMonthYear, String cvv, String zip, String javaScriptCallback);
        public void onChargeCc(String amount, String authorization_token, String txn_number, String auth_number, boolean complete);

        public void onOpenMaps(String address);
        public void onOpenWaze(String address);
        public void onDemandRefresh(long driverId);
        public void onGetSignature(String sigFile);
        public void onGetWebViewHtmlSignature(String sigFile, String webViewHTML);
        public void onGetCheckBoxSignature(String sigFile, String fName, String lName, String company, String job, boolean paymentApproved);
        public void onUpdateGps();
        public void onJsShowGpsOption(boolean on);
        public void onSpeakWords(String words);
        public void onViewShuttleJobs(String jobIds);
        public void onJsConfimSignOut();
        public void onUpdateGoogleApiKeyDriverViewer(String apikey);
        public void onSetErrorText(String text);
        public void onInitCampaigns(String email);
        public void onSetupTwilloPhone(String customerPhone, String title);
        public void onSetCallingCustomer();

        public void onStartCardReader();
        public void onTestSwipeCard(String amount, boolean isSale);


        public void onPlaySound(String soundTitle);
        public void onStopAlarm();
        public void onJsIsSignatureCollected(String jobId, String javaScriptCallback);
        public void onJsNamePlacard(String url, String filename, String imiType);
        public void onShowBasePaymentReceiptImage(String cc_digits, String job_id, String amount);
        public void onWebPageLoadFinished();
        public void onShowVoucherImage(String imgPath, String imgFileName);
        public void onCheckAppVersion();
    /**
     * doNotCheckAppVersion arrives as a String rather than a boolean, so implementations must
     * parse it themselves.
     */
    public void refreshParams(String mobileSettings, String doNotCheckAppVersion);

    public void onOpenPopUpMenu(String menuText, String passengerInfo);

}
