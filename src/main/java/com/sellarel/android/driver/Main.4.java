package com.sellarel.android.driver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.dialog.ActivationDialog;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.twilio.TwilioPhone;
import java.util.List;

import javax.inject.Inject;

		/**
		 * Main screen hosting the dispatch web view. It also receives card swipe, voice call, card
		 * charge, card scan and preference events.
		 */
		public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener,
		TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
		JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

		public static String compName;
		public static String notificationService;
		private AppVersion appVer;
		private SwipeDevice swipeDevice;
		private AndroidUtils androidUtils;
		public WebView webView;
		private String jobId = null;
		public boolean isMainLoaded = false;
		private boolean pageLoaded = false;


		private List<AlertDialog> dialogs;
		private Activity activity;
		private Menu mMenu;
		private AlertDialog gpsAlert;
		private int zoomLevel;
		private View panelStatus, panelBottom;
		private AppCompatImageView lsMapBt;
		private AppCompatImageView debugIconView;
		private Handler gpsHandler;
		private boolean isDriverPanicEnabled;
		private boolean isDriverUseFancyPanic;
		private boolean enableMockMonitor;

		private enum DialogCancelType{NONE, TURN_OFF_DEBUG}

		@Inject MainContract.Presenter presenter;

		public enum ColorMode {DAY_MODE, NIGHT_MODE}

		public Gen gen;
		public ImageButton btnReqVoice, btnSettings, btnRefresh, btnZoomIn, btnZoomOut, btnInvert;
		public Context mContext;

		/**
		 * Swaps the six control icons to the day or night set. Nothing is changed once the
		 * activity is finishing.
		 */
		public void setButtonColorMode(@NonNull ColorMode colorMode) {
			if (!isFinishing()) {
				// This tint is only applied on the newer-API branch below.
				ColorStateList colorNormal = ColorStateList.valueOf(Color.LTGRAY);
				switch (colorMode) {
					case DAY_MODE:
						colorNormal = ColorStateList.valueOf(Color.LTGRAY);
						btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg));
						btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg));
						btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg));
						btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg));
						btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg));
						btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg));
						break;
					case NIGHT_MODE:
						colorNormal = ColorStateList.valueOf(Color.DKGRAY);
						btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg_night));
						btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg_night));
						btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg_night));
						btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg_night));
						btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg_night));
						btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg_night));
						break;
				}
				// API 21 and lower get a whole background drawable, and newer versions keep their
				// background and get a tint. One drawable instance is shared by all six buttons.
				if (Build.VERSION.SDK_INT <= 21) {
					Drawable backgroundDrawable = getDrawable(colorMode == ColorMode.DAY_MODE ? R.drawable.control_button_background_light :
													R.drawable.control_button_background_dark);
					btnReqVoice.setBackground(backgroundDrawable);
					btnRefresh.setBackground(backgroundDrawable);
					btnSettings.setBackground(backgroundDrawable);
					btnZoomIn.setBackground(backgroundDrawable);
					btnZoomOut.setBackground(backgroundDrawable);
					btnInvert.setBackground(backgroundDrawable);
				} else {
					ViewCompat.setBackgroundTintList(btnReqVoice, colorNormal);
					ViewCompat.setBackgroundTintList(btnRefresh, colorNormal);
					ViewCompat.setBackgroundTintList(btnSettings, colorNormal);
					ViewCompat.setBackgroundTintList(btnZoomIn, colorNormal);
					ViewCompat.setBackgroundTintList(btnZoomOut, colorNormal);
					ViewCompat.setBackgroundTintList(btnInvert, colorNormal);
				}
			}
		}

		private void setTitleBackgroundColor(int nightMode) {
			if (panelStatus != null && panelBottom != null) {
				panelStatus.setBackgroundColor(nightMode);
				// The argument is a color, not a flag. Exactly Color.GRAY restores the default
				// button backgrounds, and any other color paints every button with it. Both panels
				// must exist even though only panelStatus is painted.
				if (nightMode == Color.GRAY) {
					btnReqVoice.setBackgroundResource(android.R.drawable.btn_default);
					btnRefresh.setBackgroundResource(android.R.drawable.btn_default);
					btnSettings.setBackgroundResource(android.R.drawable.btn_default);
					btnZoomIn.setBackgroundResource(android.R.drawable.btn_default);
					btnZoomOut.setBackgroundResource(android.R.drawable.btn_default);
					btnInvert.setBackgroundResource(android.R.drawable.btn_default);
				} else {
					btnReqVoice.setBackgroundColor(nightMode);
					btnRefresh.setBackgroundColor(nightMode);
					btnSettings.setBackgroundColor(nightMode);
					btnZoomOut.setBackgroundColor(nightMode);
					btnZoomIn.setBackgroundColor(nightMode);
					btnInvert.setBackgroundColor(nightMode);
				}
			}
		}

		protected void logLoading(String s) {
			Log.d("kuku", s);
		}

		private void showEmailConfScreen() {
			// The value is placed between single quotes. A null jobId becomes the text 'null', and
			// a quote inside the value ends the script string early.
			javascript("showEmailConf('" + jobId + "')");
			showWebView();
		}

		private void logFareCheckboxResults(String jid, String selection) {
			// Both values must not contain a single quote, since they are inserted into the script
			// as quoted literals.
			javascript("logFareCheckboxResults('" + jid + "', '" + selection + "')");
		}

		private void logDriverSignDate() {
			javascript("logDriverSignDate()");
		}

		private void showGpsNotSetUpDialog() {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.gpswarningdialog, null);
			TextView txt1 = view.findViewById(R.id.gpswarningtext1);
			TextView txt2 = view.findViewById(R.id.gpswarningtext2);
			TextView txt3 = view.findViewById(R.id.gpswarningtext3);
			TextView txt4 = view.findViewById(R.id.gpswarningsetting1);
			TextView txt5 = view.findViewById(R.id.gpswarningsetting2);
			TextView txt6 = view.findViewById(R.id.gpswarningsetting3);
			String str = "\n1. Please make sure your Location settings are set to HIGH ACCURACY.\n";
			txt1.setText(Translator.translate(str));
			String str2 =
				"\n2. Make sure your MAPS app is set to access the device GPS location.\nOpen Maps and click the   icon. Wait for your location to show as a BLUE dot on the map.\n";
			txt2.setText(Translator.translate(str2));
			String str3 = "\n3. Restart the driver app\n";
			txt3.setText(Translator.translate(str3));
			String str4 = "Click to access: ";
			txt4.setText(Translator.translate(str4));
			String str5 = "Click to access: ";
			txt5.setText(Translator.translate(str5));
			String str6 = "Click to: ";
			txt6.setText(Translator.translate(str6));

			// location icon placed into the blank inside the second hint
			ImageSpan span = new ImageSpan(this, R.drawable.ic_my_location);
			SpannableString str7SpanText = new SpannableString(txt2.getText());
			// The icon replaces the single character at index 94 of the translated second hint.
			// The offsets are fixed, so a translation that moves the blank puts the icon over
			// another character, and a text shorter than 95 characters makes setSpan throw
			// IndexOutOfBoundsException.
			str7SpanText.setSpan(span, 94, 95, 0);
			txt2.setText(str7SpanText);


			Button b1 = view.findViewById(R.id.gpswarningbutton1);
			Button b2 = view.findViewById(R.id.gpswarningbutton2);
			Button b3 = view.findViewById(R.id.gpswarningbutton3);
			b1.setText(Translator.translate("Settings"));
			b1.setOnClickListener(v -> {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			});
			b2.setText(Translator.translate("Maps"));
			b2.setOnClickListener(v -> {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/"));
				startActivity(intent);
			});
			b3.setText(Translator.translate("Restart"));
			b3.setOnClickListener(v -> restartActivity());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Translator.translate("Unable to access GPS data"))
				.setCancelable(false)
				.setView(view);

			// The dialog cannot be cancelled. Settings and Maps open other screens while it stays
			// up; only Restart leaves it. It is tracked in dialogs like every other dialog here.
			gpsAlert = builder.show();
			dialogs.add(gpsAlert);
		}

		@Override
		public void displayCompErrorDialog(final IMainUI.ValueCallback dlgCallback, String num) {
			// The text passed in becomes the dialog title, and the button retries by asking for
			// the company name again.
			compNameError(num, "Retry", true, dlgCallback);
			hideSpinner();
		}

		private void compNameError(String err, String btnTxt, final boolean compDlg,
										final IMainUI.ValueCallback callback) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(Translator.translate(err));
			adb.setCancelable(false);
			adb.setPositiveButton(Translator.translate(btnTxt),
				(dialog, which) -> {
					// Only company-name errors reopen the name prompt. Otherwise the button just
					// closes the dialog.
					if (compDlg)
						setEnterCompNameDialog(callback);
				});
			dialogs.add(adb.show());
		}

		private void setEnterCompNameDialog(final IMainUI.ValueCallback dlgCallback) {
			InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(Translator.translate("Enter company name"));
			alert.setCancelable(false);

			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_TEXT);
			alert.setView(input);
			input.requestFocus();

			// The keyboard is requested 120 ms later because the dialog is only shown at the end
			// of this method. The field has no visible window until then.
			gpsHandler.postDelayed(() -> {
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(input,
													InputMethodManager.SHOW_IMPLICIT);
				}
			}, 120);

			alert.setPositiveButton(Translator.translate("Connect"), (dialog, which) -> dlgCallback.onEvent(input.getText().toString()));

			// Only ACTION_DOWN of Enter submits, and it consumes the key, so one press fires the
			// callback once. Unlike the Connect button, Enter does not dismiss the dialog.
			alert.setOnKeyListener((dialog, keyCode, event) -> {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dlgCallback.onEvent(input.getText().toString());
						return true;
					}
				}
				return false;
			});
			dialogs.add(alert.show());
		}

		private void translateStaticElements() {
			// Runs on the UI thread because it touches views. The menu may not be created yet, so
			// its items are translated only when present.
			runOnUiThread(() -> {
				Log.i("trtr", "Starting static element translation");
				setTitle(Translator.translate("Driver Dispatch Application"));
				// Voucher
				TextView txt = (TextView) findViewById(R.id.tvSwipeMessage);
				txt.setText(Translator.translate("Please Swipe Your Card.."));

				txt = (TextView) findViewById(R.id.TextView01);
				txt.setText(Translator.translate("Connecting..."));

				Button btn = (Button) findViewById(R.id.buttonBackVoucher);
				btn.setText(Translator.translate("Done"));

				// Calls
				txt = (TextView) findViewById(R.id.onHoldMsgText);
				txt.setText(Translator.translate("On Hold (In Call)"));

				btn = (Button) findViewById(R.id.btnPTTAccept);
				btn.setText(Translator.translate("Answer"));

				btn = (Button) findViewById(R.id.btnPTTDeny);
				btn.setText(Translator.translate("Reject"));

				ToggleButton tbtn = (ToggleButton) findViewById(R.id.btnBluetooth);
				tbtn.setTextOff((Translator.translate("Bluetooth")));
				tbtn.setTextOn((Translator.translate("Bluetooth ON")));

				tbtn = (ToggleButton) findViewById(R.id.btnSpeaker);
				tbtn.setTextOff((Translator.translate("Speaker")));
				tbtn.setTextOn((Translator.translate("Speaker ON")));

				btn = (Button) findViewById(R.id.btnHngUp);
				btn.setText(Translator.translate("End Call"));

				if (mMenu != null) {
					MenuItem menuItem = mMenu.findItem(R.id.refresh);
					if (menuItem != null)
						menuItem.setTitle(Translator.translate("Refresh"));

					menuItem = mMenu.findItem(R.id.settings);
					if (menuItem != null)
						menuItem.setTitle(Translator.translate("Settings"));
				}

				webView.clearHistory();
			});
		}

		@Override
		public void displayActivationDialog(final IMainUI.ValueCallback numCallback) {
			if (!activity.isFinishing()) {
				activity.runOnUiThread(() -> {
					// The verification number is stored before the callback receives it.
					final ActivationDialog activationDialog = new ActivationDialog(this, (number) -> {
						C2DMessaging.setVerification(getBaseContext(), number);
						numCallback.onEvent(number);
					});
					activationDialog.show();
				});

			}
		}

		private void loadMainUrl() {
			setDarkModeSplash();
			panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);
			presenter.initLogin();

			// fixed test locations for GPS debugging
			if (Config.DEBUG_GPS) {
				// A setting outside 0–4 leaves the debug coordinates unchanged and shows no
				// dialog.
				switch (Config.debugGpsSetting) {
					case 0:
						Config.debugGpsLat = Config.debugGpsLat_205_3rdAve;
						Config.debugGpsLng = Config.debugGpsLng_205_3rdAve;
						showErrorDlg("DEBUGGING GPS: ZONE 102 (300 Example Ave)");
						break;
					case 1:
						Config.debugGpsLat = Config.debugGpsLat_924_2ndAve;
						Config.debugGpsLng = Config.debugGpsLng_924_2ndAve;
						showErrorDlg("DEBUGGING GPS: ZONE 106 (200 Example Ave)");
						break;
					case 2:
						Config.debugGpsLat = Config.debugGpsLat_550_Sylvan_EnglewoodCliffs;
						Config.debugGpsLng = Config.debugGpsLng_550_Sylvan_EnglewoodCliffs;
						showErrorDlg("DEBUGGING GPS: ACME (400 Example Ave, Sampletown)");
						break;
					case 3:
						Config.debugGpsLat = Config.debugGpsLat_711_Lima_BuenosAires;
						Config.debugGpsLng = Config.debugGpsLng_711_Lima_BuenosAires;
						showErrorDlg("DEBUGGING GPS: ARGENTINA (100 Sample St, Buenos Aires)");
						break;
					case 4:
						Config.debugGpsLat = Config.debugGpsLat_527_East117St;
						Config.debugGpsLng = Config.debugGpsLng_527_East117St;
						showErrorDlg("DEBUGGING GPS: NYC-EAST HARLEM (100 Example St)");
						break;
				}
			}
		}

		@Override
		public void loadUrl2() {
			isMainLoaded = false;
			webView.stopLoading();
			panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);

			// With no main URL the method returns after stopping the load and clearing
			// isMainLoaded. pageLoaded is reset only once a URL is known.
			String url_init = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_MAIN_URL : "";
			if (url_init == null || url_init.isEmpty())
				return;

			pageLoaded = false;
			if (!activity.isFinishing()) {
				activity.runOnUiThread(() -> {
					String url = url_init;
					showSplashScreen("Loading...");
					String parsedUrl = gen.getParsedUrl(url);
					webView.loadUrl(parsedUrl);
				});
			}

		}

		@Override
		public void displayErrorMessage(String idLogin) {
			showSplashScreen(idLogin);
			hideSpinner();
		}

		@Override
		public void showConnectionError() {
			final String message = "No connection.. Hit [REFRESH] to retry";
			showSplashScreen(message);
		}

		@Override
		public void updateDevice(SwipeDevice device) {
			this.swipeDevice = device;
		}

		/**
		 * isMainLoaded is set first so later steps see the page as ready. The web view is shown
		 * before params and GPS start loading.
		 */
		private void afterPageLoaded() {
			logLoading("PAGE LOADED");
			isMainLoaded = true;

			activity.setProgress(Window.PROGRESS_END);
			activity.setTitle(R.string.app_name);

			setDarkMode();

			showWebView();

			initiateLoadingOther();
			updateGps();

			// debug builds warn the user and show the debug icons
			if (Config.IS_DEBUG) {
				alertDialog(getResources().getString(R.string.debug_mode_message), "Acme Debug", true, "Real Driver",
					DialogCancelType.TURN_OFF_DEBUG);
				setupDebugIcon(true);
				displayLsMapIcon(true);
			} else {
				setupDebugIcon(false);
				displayLsMapIcon(false);
			}
		}

		private void displayLsMapIcon(boolean value) {
			if (lsMapBt != null) {
				lsMapBt.setVisibility(value ? View.VISIBLE : View.GONE);
				// The click listener is attached even when the icon is hidden, so showing it later
				// needs no extra setup.
				lsMapBt.setOnClickListener((v) -> {
					startActivity(new Intent(Main.this, LsMap.class));
				});
			}
		}

		private void setupDebugIcon(boolean isDebug) {
			if (debugIconView != null)
				debugIconView.setVisibility(isDebug ? View.VISIBLE : View.GONE);
		}

		private void loadOther() {
			javascript("setAppUniversal(" + "'" + Config.isUniversal() + "')");
			// Debug builds report "XX" instead of the fixed release version string.
			String appVersion = Config.IS_DEBUG ? "XX" : "194";
			javascript("setAppVersion('" + appVersion + "')");
			javascript("setDeviceInfo(" + "'" + Config.getOsVersion() + "')");
			// The URLs sent to the page follow whichever server set is active, backup or main.
			final Config.ServerUrls currentMainServerUrls = Config.isUsingBackupUrl ? Config.backupServerUrls : Config.mainServerUrls;
			// The typeof guard lets pages without setAppConfigUrl load without a script error.
			// Only SERVER_BASE_URL is null-checked. When the URL object exists, the other three
			// fields must be non-null, because String.concat throws on null.
			javascript("if(typeof window.setAppConfigUrl != 'undefined') window.setAppConfigUrl("
				.concat("'").concat(currentMainServerUrls != null && currentMainServerUrls.SERVER_BASE_URL != null ?
					currentMainServerUrls.SERVER_BASE_URL : "").concat("',")
				.concat("'").concat(currentMainServerUrls != null ? currentMainServerUrls.SERVER_BASE_URL_GPS : "")
				.concat("',").concat("'").concat(currentMainServerUrls != null ? currentMainServerUrls.SERVER_RPC_VOUCHER_URL : "")
				.concat("',").concat("'").concat(currentMainServerUrls != null ? currentMainServerUrls.COMP_NAME : "")
				.concat("');"));

			// reapply zoom
			ZoomWebView(zoomLevel);

			appVer.checkUpdates(1000);
			androidUtils.getParams(new AndroidUtils.GetParamsCallback() {
				@Override
				public void onSuccess(ParamsObj paramsObj) {
					enableMockMonitor = paramsObj.isMonitorMockLocation();
					if(paramsObj.isShowReqVoice()){
						btnReqVoice.setVisibility(View.VISIBLE);
					}
					else{
						btnReqVoice.setVisibility(View.INVISIBLE);
					}
					Constants.setIsServerLoggingEnabled(paramsObj.isUseServerLogging());
					Constants.setIsLogGoogleDrive(paramsObj.isLogGoogleDir());
					Constants.isIsEnableAndroidGpsServiceLog(paramsObj.isEnableAndroidGpsServiceLog());
					isDriverPanicEnabled = paramsObj.isDriverPanicEnabled();
					// A null or empty mode from the params falls back to RAW. Only a non-empty
					// value reaches the strict mapping below.
					DriverGpsModeType driverGpsModeType = DriverGpsModeType.RAW;
					if (paramsObj.getDriverGpsModeAndroid() != null &&
							!paramsObj.getDriverGpsModeAndroid().isEmpty())
						driverGpsModeType = getDriverGpsModeType(paramsObj.getDriverGpsModeAndroid());
					isDriverUseFancyPanic = paramsObj.isDriverUseFancyPanic();
					presenter.observeDriverPanicAvailability(paramsObj.isDriverPanicEnabled());
					Main.compName = paramsObj.getSysComp();
					Main.notificationService = paramsObj.getNotificationService();
					androidUtils.startService(driverGpsModeType);
					// GPS reporting is paused whenever the server says the driver is not working.
					setGpsPause(!paramsObj.isDriverWorking());
				}

				@Override
				public void onError(String error) {
					Toast.makeText(Main.this, "Get params error: " + error, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@NonNull
		private DriverGpsModeType getDriverGpsModeType(@NonNull String paramGpsMode) {
			switch (paramGpsMode) {
				case "Raw":
					return DriverGpsModeType.RAW;
				case "DeviceProcess":
					return DriverGpsModeType.DeviceProcess;
				case "Debug":
					return DriverGpsModeType.DEBUG;
				default:
					// Matching is exact and case-sensitive. Because this runs inside onSuccess, an
					// unknown mode from the params stops the rest of that callback: compName,
					// notificationService, the GPS service start and the pause state are all left
					// unset.
					throw new IllegalStateException("Not supported!");
			}
		}

		/**
		 * On Android 6.0 and later, params and GPS status load only with location permission.
		 * Without it, GPS is marked paused and loadOther never runs.
		 */
		private void initiateLoadingOther() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (PermissionChecker.Companion.checkLocPermission(mContext)) {
					loadOther();
					updateGpsStatus();
				} else
					Constants.setGpsPaused(true);
			} else {
				loadOther();
				updateGpsStatus();
			}
		}

		private void requestAccessPhoneStatePermission() {
			// The request code identifies this request in the permission result callback. Codes
			// 10, 12 and 27 must stay distinct.
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS},
				10);
		}

		private void requestPhoneCallPermission() {
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 12);
		}

		private void requestNotificationPermission() {
			// POST_NOTIFICATIONS exists only from Android 13 on.
			requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 27);
		}
		}
