/*
 * Lists the dialogs and display actions a main screen can be told to perform.
 */
package com.sellarel.android.driver.login.utils;

public enum MainUITYpe {
    SHOW_DEVICE_ID_DIALOG,
    SHOW_ACTIVATION_DIALOG,
    SHOW_COMPANY_DIALOG,
    SHOW_COMPANY_ERROR_DIALOG,
    DISPLAY_ERROR,
    LOAD_MAIN_URL
}
