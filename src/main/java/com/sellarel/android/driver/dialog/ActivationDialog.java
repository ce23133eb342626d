package com.sellarel.android.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.sellarel.android.driver.R;

/**
 * Class that used to construct activation code dialog.
 */
public class ActivationDialog {

    private final Callback callback;

    private final Context context;

    private Dialog dialog;

    private Button okButton;

    private EditText activationCodeEt;

    /**
     * The dialog is built here, so show() can be called right after construction.
     */
    public ActivationDialog(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so root layout params in the XML are not applied.
        View rootView = layoutInflater.inflate(R.layout.dialog_activation, null);

        activationCodeEt = rootView.findViewById(R.id.dialog_activation_activation_code_et);

        // Get reference to ok button and set click listener
        okButton = rootView.findViewById(R.id.dialog_activation_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onClick(View v) {
                // Without a callback, the click neither reports the code nor dismisses the dialog.
                if (callback != null) {
                    // Get activation code user entered
                    callback.onOk(activationCodeEt.getText().toString());
                    // The keyboard is hidden after dismissing, using the edit text's window token.
                    dialog.dismiss();
                    // Hide keyboard after dialog get hidden.
                    showHideKeyboard(false);
                }
            }
        });

        // Create the dialog object
        dialog = new Dialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));

        // Set the inflated view.
        dialog.setContentView(rootView);
        // The dialog cannot be cancelled with back or an outside touch, so only the OK button
        // closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Set dialog title
        dialog.setTitle("Activation Code:");

        // Set onShowListener to the dialog so we can show keyboard in onShow method.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested once the window is shown, because the edit text has no
                // window before then.
                showHideKeyboard(true);
            }
        });
    }

    /**
     * Does nothing when the input method service is unavailable.
     */
    private void showHideKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            if (imm != null) {
                // Show keyboard
                imm.showSoftInput(activationCodeEt, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(activationCodeEt.getWindowToken(), 0);
            }
        }
    }

    /**
     * Display this dialog
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public interface Callback {

        /**
         * Invoked when ok button clicked
         *
         * @param activationCode activation code entered by the user
         */
        void onOk(String activationCode);
    }
}
