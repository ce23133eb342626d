/*
 * Concrete binding for the main layout: it finds every view with an id once, casts each into the
 * matching MainBinding field, and keeps one dirty-flag word that the data binding runtime checks.
 * A static table gives each view id a slot. The public constructor has mapBindings walk the view
 * tree and fill a 56-slot array from that table, and the private constructor hands the slots to
 * the superclass in field order. The layout binds no variables or observed fields, so after
 * construction the only work left is clearing the dirty flags when bindings execute.
 */
package com.sellarel.android.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sellarel.android.driver.PanicLayout;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.views.DriverPanicLayout;

public class MainBindingImpl extends MainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are bound, so mapBindings resolves every view directly from this
        // tree.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots run from 1 to 55; slot 0 is
        // absent because it holds the root view. For example, R.id.btnHngUp maps to 31, so
        // bindings[31] becomes the Button stored in btnHngUp.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.panicLayoutMain, 1);
        sViewsWithIds.put(R.id.panelMain, 2);
        sViewsWithIds.put(R.id.webView1, 3);
        sViewsWithIds.put(R.id.errorMessageLayout, 4);
        sViewsWithIds.put(R.id.errorMessageTitle, 5);
        sViewsWithIds.put(R.id.errorMessageMessage, 6);
        sViewsWithIds.put(R.id.creditcardSwipe, 7);
        sViewsWithIds.put(R.id.linearLayout1, 8);
        sViewsWithIds.put(R.id.ivSwipeStatus, 9);
        sViewsWithIds.put(R.id.tvSwipeStatus, 10);
        sViewsWithIds.put(R.id.linearLayout2, 11);
        sViewsWithIds.put(R.id.ivSwipe, 12);
        sViewsWithIds.put(R.id.tvSwipeMessage, 13);
        sViewsWithIds.put(R.id.btnCancelSwipe, 14);
        sViewsWithIds.put(R.id.splashScreen, 15);
        sViewsWithIds.put(R.id.ivSplashScreen, 16);
        sViewsWithIds.put(R.id.TextView01, 17);
        sViewsWithIds.put(R.id.VoucherView, 18);
        sViewsWithIds.put(R.id.webViewVoucher, 19);
        sViewsWithIds.put(R.id.buttonBackVoucher, 20);
        sViewsWithIds.put(R.id.PTTWrapper, 21);
        sViewsWithIds.put(R.id.onHoldMsg, 22);
        sViewsWithIds.put(R.id.onHoldMsgText, 23);
        sViewsWithIds.put(R.id.panelPTTCall, 24);
        sViewsWithIds.put(R.id.btnPTTAccept, 25);
        sViewsWithIds.put(R.id.btnPTTDeny, 26);
        sViewsWithIds.put(R.id.PTTWrapper2, 27);
        sViewsWithIds.put(R.id.panelPTT, 28);
        sViewsWithIds.put(R.id.btnBluetooth, 29);
        sViewsWithIds.put(R.id.btnSpeaker, 30);
        sViewsWithIds.put(R.id.btnHngUp, 31);
        sViewsWithIds.put(R.id.panelBottom, 32);
        sViewsWithIds.put(R.id.networkIndicationText, 33);
        sViewsWithIds.put(R.id.gpsIndicationText1, 34);
        sViewsWithIds.put(R.id.activity_main_ls_map_view_id, 35);
        sViewsWithIds.put(R.id.btnReqVoice, 36);
        sViewsWithIds.put(R.id.btnRefresh, 37);
        sViewsWithIds.put(R.id.btnSettings, 38);
        sViewsWithIds.put(R.id.btnZoomOut, 39);
        sViewsWithIds.put(R.id.btnZoomIn, 40);
        sViewsWithIds.put(R.id.btnInvert, 41);
        sViewsWithIds.put(R.id.testBt, 42);
        sViewsWithIds.put(R.id.panelStatus, 43);
        sViewsWithIds.put(R.id.panelMessages, 44);
        sViewsWithIds.put(R.id.ivMessageStatus, 45);
        sViewsWithIds.put(R.id.tvMessageStatus, 46);
        sViewsWithIds.put(R.id.main_debug_view_id, 47);
        sViewsWithIds.put(R.id.panelName, 48);
        sViewsWithIds.put(R.id.tvName, 49);
        sViewsWithIds.put(R.id.gps_count_view_id, 50);
        sViewsWithIds.put(R.id.panelGps, 51);
        sViewsWithIds.put(R.id.tvGpsAge, 52);
        sViewsWithIds.put(R.id.tvGpsStatus, 53);
        sViewsWithIds.put(R.id.ivGpsStatus, 54);
        sViewsWithIds.put(R.id.main_activity_progress_layout, 55);
    }

    public MainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and places each view whose id is in sViewsWithIds at its slot.
        // The 56 is the array size, one more than the highest slot, 55. The array reaches the
        // private constructor as an argument because this(...) must be the first statement.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which matches onFieldChange
        // returning false. The casts follow MainBinding's parameter order, not slot order: the
        // first argument is slot 21 for PTTWrapper, and the root DriverPanicLayout comes from slot
        // 0. A view whose class does not match its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[27]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[18]
            , (AppCompatImageView) bindings[35]
            , (ToggleButton) bindings[29]
            , (ImageButton) bindings[14]
            , (Button) bindings[31]
            , (ImageButton) bindings[41]
            , (Button) bindings[25]
            , (Button) bindings[26]
            , (ImageButton) bindings[37]
            , (ImageButton) bindings[36]
            , (ImageButton) bindings[38]
            , (ToggleButton) bindings[30]
            , (ImageButton) bindings[40]
            , (ImageButton) bindings[39]
            , (Button) bindings[20]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (AppCompatTextView) bindings[50]
            , (EditText) bindings[34]
            , (ImageView) bindings[54]
            , (ImageView) bindings[45]
            , (ImageView) bindings[16]
            , (ImageView) bindings[12]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , (RelativeLayout) bindings[55]
            , (AppCompatImageView) bindings[47]
            , (DriverPanicLayout) bindings[0]
            , (EditText) bindings[33]
            , (LinearLayout) bindings[22]
            , (TextView) bindings[23]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[51]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[44]
            , (LinearLayout) bindings[48]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[43]
            , (PanicLayout) bindings[1]
            , (LinearLayout) bindings[15]
            , (AppCompatImageButton) bindings[42]
            , (TextView) bindings[52]
            , (TextView) bindings[53]
            , (TextView) bindings[46]
            , (TextView) bindings[49]
            , (TextView) bindings[13]
            , (TextView) bindings[10]
            , (WebView) bindings[3]
            , (WebView) bindings[19]
            );

        // Clears the tag left on the root view in slot 0; setRootTag then attaches this binding to
        // root.
        this.mainDriverPanicLayoutId.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings
        // read and write. 0x1 is the only flag bit this binding uses.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the flag is set and outside the lock, so a rebind that starts at once already
        // sees the dirty bit.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones start value. After
            // executeBindings runs, this returns false until invalidateAll is called again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored, and the result is true whatever variableId is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered there is no observable to report, so no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only work done: no view property is set from data, so the
            // views keep whatever the layout or other code gave them.
            mDirtyFlags = 0;
        }
    }
    /**
     * This initializer runs right after the superclass constructor. The constructor's
     * invalidateAll then replaces the all-ones value with 0x1, and executeBindings sets it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
