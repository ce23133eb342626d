/*
 * Gives typed, non-null access to every view with an id in the main layout, so callers use fields
 * instead of findViewById. The fields are final and are set once, in the protected constructor, by
 * a subclass that has already located each view. The static inflate and bind methods are the entry
 * points. Each one routes through ViewDataBinding with either the caller's binding component or
 * DataBindingUtil's default. The class is abstract, so instances come only from those factories or
 * from a subclass constructor.
 */
package com.sellarel.android.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sellarel.android.driver.PanicLayout;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.views.DriverPanicLayout;

/**
 * Field names mirror the view ids they stand for, with snake_case ids such as
 * activity_main_ls_map_view_id becoming camelCase fields such as activityMainLsMapViewId, so
 * renaming an id in the layout renames the field that callers use.
 */
public abstract class MainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout PTTWrapper;

  @NonNull
  public final LinearLayout PTTWrapper2;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final LinearLayout VoucherView;

  @NonNull
  public final AppCompatImageView activityMainLsMapViewId;

  @NonNull
  public final ToggleButton btnBluetooth;

  @NonNull
  public final ImageButton btnCancelSwipe;

  @NonNull
  public final Button btnHngUp;

  @NonNull
  public final ImageButton btnInvert;

  @NonNull
  public final Button btnPTTAccept;

  @NonNull
  public final Button btnPTTDeny;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final ImageButton btnReqVoice;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ToggleButton btnSpeaker;

  @NonNull
  public final ImageButton btnZoomIn;

  @NonNull
  public final ImageButton btnZoomOut;

  @NonNull
  public final Button buttonBackVoucher;

  @NonNull
  public final LinearLayout creditcardSwipe;

  @NonNull
  public final RelativeLayout errorMessageLayout;

  @NonNull
  public final TextView errorMessageMessage;

  @NonNull
  public final TextView errorMessageTitle;

  @NonNull
  public final AppCompatTextView gpsCountViewId;

  @NonNull
  public final EditText gpsIndicationText1;

  @NonNull
  public final ImageView ivGpsStatus;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final ImageView ivSplashScreen;

  @NonNull
  public final ImageView ivSwipe;

  @NonNull
  public final ImageView ivSwipeStatus;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RelativeLayout mainActivityProgressLayout;

  @NonNull
  public final AppCompatImageView mainDebugViewId;

  /**
   * This is the layout's root view; the subclass takes it from slot 0 of its binding array rather
   * than from an id lookup.
   */
  @NonNull
  public final DriverPanicLayout mainDriverPanicLayoutId;

  @NonNull
  public final EditText networkIndicationText;

  @NonNull
  public final LinearLayout onHoldMsg;

  @NonNull
  public final TextView onHoldMsgText;

  @NonNull
  public final LinearLayout panelBottom;

  @NonNull
  public final LinearLayout panelGps;

  @NonNull
  public final LinearLayout panelMain;

  @NonNull
  public final LinearLayout panelMessages;

  @NonNull
  public final LinearLayout panelName;

  @NonNull
  public final LinearLayout panelPTT;

  @NonNull
  public final LinearLayout panelPTTCall;

  @NonNull
  public final LinearLayout panelStatus;

  /**
   * Typed as PanicLayout, not DriverPanicLayout; the subclass casts its view to exactly this type,
   * so changing the view class in the layout means changing this declaration as well.
   */
  @NonNull
  public final PanicLayout panicLayoutMain;

  @NonNull
  public final LinearLayout splashScreen;

  @NonNull
  public final AppCompatImageButton testBt;

  @NonNull
  public final TextView tvGpsAge;

  @NonNull
  public final TextView tvGpsStatus;

  @NonNull
  public final TextView tvMessageStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSwipeMessage;

  @NonNull
  public final TextView tvSwipeStatus;

  @NonNull
  public final WebView webView1;

  @NonNull
  public final WebView webViewVoucher;

  /**
   * Parameters arrive in the same order as the fields are declared, and each is stored unchanged.
   * Many share a type, for example a dozen LinearLayouts, so a subclass that passes two of them in
   * swapped order still compiles and runs but exposes the wrong view under each name; the argument
   * list and the subclass's cast list must change together.
   */
  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout PTTWrapper, LinearLayout PTTWrapper2, TextView TextView01,
      LinearLayout VoucherView, AppCompatImageView activityMainLsMapViewId,
      ToggleButton btnBluetooth, ImageButton btnCancelSwipe, Button btnHngUp, ImageButton btnInvert,
      Button btnPTTAccept, Button btnPTTDeny, ImageButton btnRefresh, ImageButton btnReqVoice,
      ImageButton btnSettings, ToggleButton btnSpeaker, ImageButton btnZoomIn,
      ImageButton btnZoomOut, Button buttonBackVoucher, LinearLayout creditcardSwipe,
      RelativeLayout errorMessageLayout, TextView errorMessageMessage, TextView errorMessageTitle,
      AppCompatTextView gpsCountViewId, EditText gpsIndicationText1, ImageView ivGpsStatus,
      ImageView ivMessageStatus, ImageView ivSplashScreen, ImageView ivSwipe,
      ImageView ivSwipeStatus, LinearLayout linearLayout1, LinearLayout linearLayout2,
      RelativeLayout mainActivityProgressLayout, AppCompatImageView mainDebugViewId,
      DriverPanicLayout mainDriverPanicLayoutId, EditText networkIndicationText,
      LinearLayout onHoldMsg, TextView onHoldMsgText, LinearLayout panelBottom,
      LinearLayout panelGps, LinearLayout panelMain, LinearLayout panelMessages,
      LinearLayout panelName, LinearLayout panelPTT, LinearLayout panelPTTCall,
      LinearLayout panelStatus, PanicLayout panicLayoutMain, LinearLayout splashScreen,
      AppCompatImageButton testBt, TextView tvGpsAge, TextView tvGpsStatus,
      TextView tvMessageStatus, TextView tvName, TextView tvSwipeMessage, TextView tvSwipeStatus,
      WebView webView1, WebView webViewVoucher) {
    // Java requires this call first; ViewDataBinding keeps the component, the root and the count
    // of observable fields that it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.PTTWrapper = PTTWrapper;
    this.PTTWrapper2 = PTTWrapper2;
    this.TextView01 = TextView01;
    this.VoucherView = VoucherView;
    this.activityMainLsMapViewId = activityMainLsMapViewId;
    this.btnBluetooth = btnBluetooth;
    this.btnCancelSwipe = btnCancelSwipe;
    this.btnHngUp = btnHngUp;
    this.btnInvert = btnInvert;
    this.btnPTTAccept = btnPTTAccept;
    this.btnPTTDeny = btnPTTDeny;
    this.btnRefresh = btnRefresh;
    this.btnReqVoice = btnReqVoice;
    this.btnSettings = btnSettings;
    this.btnSpeaker = btnSpeaker;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.buttonBackVoucher = buttonBackVoucher;
    this.creditcardSwipe = creditcardSwipe;
    this.errorMessageLayout = errorMessageLayout;
    this.errorMessageMessage = errorMessageMessage;
    this.errorMessageTitle = errorMessageTitle;
    this.gpsCountViewId = gpsCountViewId;
    this.gpsIndicationText1 = gpsIndicationText1;
    this.ivGpsStatus = ivGpsStatus;
    this.ivMessageStatus = ivMessageStatus;
    this.ivSplashScreen = ivSplashScreen;
    this.ivSwipe = ivSwipe;
    this.ivSwipeStatus = ivSwipeStatus;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.mainActivityProgressLayout = mainActivityProgressLayout;
    this.mainDebugViewId = mainDebugViewId;
    this.mainDriverPanicLayoutId = mainDriverPanicLayoutId;
    this.networkIndicationText = networkIndicationText;
    this.onHoldMsg = onHoldMsg;
    this.onHoldMsgText = onHoldMsgText;
    this.panelBottom = panelBottom;
    this.panelGps = panelGps;
    this.panelMain = panelMain;
    this.panelMessages = panelMessages;
    this.panelName = panelName;
    this.panelPTT = panelPTT;
    this.panelPTTCall = panelPTTCall;
    this.panelStatus = panelStatus;
    this.panicLayoutMain = panicLayoutMain;
    this.splashScreen = splashScreen;
    this.testBt = testBt;
    this.tvGpsAge = tvGpsAge;
    this.tvGpsStatus = tvGpsStatus;
    this.tvMessageStatus = tvMessageStatus;
    this.tvName = tvName;
    this.tvSwipeMessage = tvSwipeMessage;
    this.tvSwipeStatus = tvSwipeStatus;
    this.webView1 = webView1;
    this.webViewVoucher = webViewVoucher;
  }

  /**
   * Uses DataBindingUtil's default component. When attachToRoot is true the inflated tree is added
   * to root, which must then be non-null, as LayoutInflater requires.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that lets the caller choose the binding component; the three-argument
   * inflate ends up here.
   */
  @NonNull
  @Deprecated
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.main and returns the binding for it, typed here as
    // MainBinding.
    return ViewDataBinding.<MainBinding>inflateInternal(inflater, R.layout.main, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is detached and the root element's layout_*
   * attributes have no parent to resolve against.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false mirrors LayoutInflater.inflate(layout, null); the caller
    // must add the returned binding's root view to a container itself.
    return ViewDataBinding.<MainBinding>inflateInternal(inflater, R.layout.main, null, false, component);
  }

  /**
   * Meant for a view tree already inflated from R.layout.main, for example through setContentView;
   * it uses the default component.
   */
  public static MainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for R.layout.main but returns the general
    // ViewDataBinding type, hence the cast.
    return (MainBinding)bind(component, view, R.layout.main);
  }
}
