/*
 * Keeps one shared instance of this EmvSwipeController subclass, whose listener adds transaction
 * result, transaction error and card detection callbacks. The first getInstance call creates it.
 * Later calls only replace DeviceCallback.listener. deleteInstance releases the instance and
 * forgets it, so the next getInstance builds a fresh one.
 */
package com.bbpos.bb03z;

import android.content.Context;

import java.util.Hashtable;

public class PayfunEmvSwipeController extends EmvSwipeController {

    public interface EmvSwipeListener extends EmvSwipeController.BaseListener {
        void onTransactionResult(boolean transactionSuccess, Hashtable<String, String> transactionData);

        void onTransactionError(boolean errorFlag, Hashtable<String, String> errorData);

        void onCardDetected(boolean success);
    }

    protected PayfunEmvSwipeController(Context context, PayfunEmvSwipeController.EmvSwipeListener listener) {
        super(context, listener);
    }

    private static PayfunEmvSwipeController instance = null;

    /**
     * The listener is checked before the context, and the context only when creating the instance,
     * so a null context is accepted once an instance exists. Each call also stores the instance in
     * sharedController.
     */
    public static PayfunEmvSwipeController getInstance(Context context, EmvSwipeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("PayfunEmvSwipeControllerListener cannot be null");
        } else if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            } else {
                instance = new PayfunEmvSwipeController(context, listener);
            }
        } else {
            // An instance already exists, so only the listener is replaced
            DeviceCallback.listener = listener;
        }

        sharedController = instance;

        return instance;
    }

    public void deleteInstance() {
        Logger2.logToEmvFile("[PayfunEmvSwipeController] [deletePayfunEmvSwipeController]");

        release();

        instance = null;
    }
}
