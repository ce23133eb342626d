/*
 * Shows a landscape signature screen for one job, optionally listing extra charges (tolls, stops,
 * parking, wait time) that the signer must accept or reject, and hands the saved signature path
 * and the answers back to the caller. onCreate reads the job id, charges, estimate flag and HTML
 * from the launching intent's extras, gets the target file path through Gen, and shows only the
 * charge rows whose value is non-empty. On submit, checkBoxConfirm blocks until every shown row is
 * answered, getFareCheckboxResults encodes the answers, and submit saves the drawing and finishes
 * with RESULT_OK. The permission-result and settings-return paths share READ_WRITE_FILE_CODE and
 * both end by preparing the signature directory again.
 */
package com.sellarel.android.driver.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.alerts.SignatureJob;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.Common;

/**
 * Called for a result: submit returns JobIdKey, FileNameKey and ResultKey extras. The four charge
 * strings use "" to mean "no such charge", and that test decides row visibility, validation and
 * result encoding alike.
 */
public class Signature extends Activity{
    /**
     * Request code used both for the permission request result and for the app-settings screen
     * started by navigateToPermissionSettings, so both callbacks react to the same value.
     */
    private static final int READ_WRITE_FILE_CODE =12 ;
    /**
     * Absolute path the signature image is written to; set by prepareSignatureDir from the job id
     * and passed back to the caller even when no drawing was saved.
     */
    public String fileNameToSave = null;
    public String jobId = "";
    public String tolls = "";
    public String stops = "";
    public String parking = "";
    public String waitTime = "";
    /**
     * Encoded accept/reject answers built by getFareCheckboxResults just before submit; stays ""
     * when no charge row was answered.
     */
    public String checkBoxResult = "";


    /**
     * Extra-key names shared with callers: the launching intent supplies the job id, charges,
     * estimate flag and HTML under these keys, and the result intent reuses JobIdKey, FileNameKey
     * and ResultKey.
     */
    public static String JobIdKey = "JobId";
    public static String FileNameKey = "Filename";
    public static String ResultKey = "Result";
    public static String StopsKey = "Stops";
    public static String TollsKey = "Tolls";
    public static String ParkingKey = "Parking";
    public static String WaitTimeKey = "WaitTime";
    public static String SigOK = "SigOK";
    public static String VoucherOK = "VoucherOK";
    public static String AuthenticationTime = "AuthenticationTime";
    public static String EstimatedCharges = "EstimatedCharges";
    public static String errorMsg = "errorMsg";
    public static String webViewHTMLKey = "webViewHTML";
    /**
     * Accept/reject pairs for rows 1 to 4, which map to tolls, stops, parking and wait time in
     * that order.
     */
    RadioButton mtextField1Accept, mtextField1Reject, mtextField2Accept, mtextField2Reject, mtextField3Accept, mtextField3Reject, mtextField4Accept, mtextField4Reject;
    ImageView mcrossIcon, mcheckIcon;
    View mView;
    LinearLayout mContent;
    SignatureView mSignature;
    public Button mClear;
    public Button mSubmit;
    public SignatureJob mSignatureJob;
    TextView mpleaseSign;
    EditText mFeeField, mtextField1, mtextField2, mtextField3, mtextField4;
    WebView webViewSig;
    private Dialog progressSpinner;

    /**
     * Chooses the longer estimated-fare prompt, but only when at least one charge is present.
     */
    public boolean showEstimatedChargesMsg = false;
    public String webViewHTML =  "";
    private Handler mHandler = new Handler();
    private AlertDialog alert;

    private Gen gen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Force landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(savedInstanceState);


        // Turn screen on, show over lock screen, keep screen on, dismiss keyguard
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        setContentView(R.layout.signature);

        gen = new Gen(this);


        TextView dllLabel = findViewById(R.id.creditCardLable);
        dllLabel.setText("");


        mpleaseSign = findViewById(R.id.pleaseSignMsg);
        mpleaseSign.setText(Translator.translate("Please Sign in the white space below"));

        // Missing charge or HTML extras become "" so the later equals("") checks work; the job id
        // is read without such a default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            jobId = getIntent().getExtras().getString(JobIdKey);
            tolls = getIntent().getExtras().getString(TollsKey) == null ? "" : getIntent().getExtras().getString(TollsKey);
            stops = getIntent().getExtras().getString(StopsKey) == null ? "" : getIntent().getExtras().getString(StopsKey);
            parking = getIntent().getExtras().getString(ParkingKey) == null ? "" : getIntent().getExtras().getString(ParkingKey);
            waitTime = getIntent().getExtras().getString(WaitTimeKey) == null ? "" : getIntent().getExtras().getString(WaitTimeKey);
            showEstimatedChargesMsg = getIntent().getExtras().getBoolean(EstimatedCharges);
            webViewHTML = getIntent().getExtras().getString(webViewHTMLKey) == null ? "" : getIntent().getExtras().getString(webViewHTMLKey);
        }


        // Needs gen, so it must stay after gen is created; it fills fileNameToSave for this job
        // id.
        initiateSignatureDir(jobId);
        mContent = findViewById(R.id.linearLayoutSig);
        mSignature = findViewById(R.id.signatureView);


        mFeeField = findViewById(R.id.Fees);
        mFeeField.setBackgroundColor(Color.BLACK);
        mFeeField.setTextColor(Color.WHITE);


        // ColorStateList takes the first state set that matches: an unchecked button is white, a
        // checked one red here (green for colorAccept below).
        ColorStateList colorReject = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},  // unchecked
                        new int[]{android.R.attr.state_checked}, // checked
                },
                new int[] {
                        Color.WHITE,
                        Color.RED
                }
        );

        ColorStateList colorAccept = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},  // unchecked
                        new int[]{android.R.attr.state_checked}, // checked
                },
                new int[] {
                        Color.WHITE,
                        Color.GREEN
                }
        );

        mtextField1 = findViewById(R.id.textField1);
        mtextField1.setBackgroundColor(Color.BLACK);
        mtextField1Accept = findViewById(R.id.textField1Accept);
        // Each pair is linked by hand: clicking one button checks it and unchecks its partner, so
        // a row holds at most one answer, which checkBoxConfirm and getFareCheckboxResults read as
        // "answered".
        mtextField1Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField1Accept.setChecked(true);
                mtextField1Reject.setChecked(false);
            }
        });
        mtextField1Reject = findViewById(R.id.textField1Reject);
        mtextField1Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField1Accept.setChecked(false);
                mtextField1Reject.setChecked(true);
            }
        });


        mtextField2 = findViewById(R.id.textField2);
        mtextField2.setBackgroundColor(Color.BLACK);
        mtextField2Accept = findViewById(R.id.textField2Accept);
        mtextField2Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField2Accept.setChecked(true);
                mtextField2Reject.setChecked(false);
            }
        });
        mtextField2Reject = findViewById(R.id.textField2Reject);
        mtextField2Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField2Accept.setChecked(false);
                mtextField2Reject.setChecked(true);
            }
        });


        mtextField3 = findViewById(R.id.textField3);
        mtextField3.setBackgroundColor(Color.BLACK);
        mtextField3Accept = findViewById(R.id.textField3Accept);
        mtextField3Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField3Accept.setChecked(true);
                mtextField3Reject.setChecked(false);
            }
        });
        mtextField3Reject = findViewById(R.id.textField3Reject);
        mtextField3Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField3Accept.setChecked(false);
                mtextField3Reject.setChecked(true);
            }
        });


        mtextField4 = findViewById(R.id.textField4);
        mtextField4.setBackgroundColor(Color.BLACK);
        mtextField4Accept = findViewById(R.id.textField4Accept);
        mtextField4Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField4Accept.setChecked(true);
                mtextField4Reject.setChecked(false);
            }
        });
        mtextField4Reject = findViewById(R.id.textField4Reject);
        mtextField4Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField4Accept.setChecked(false);
                mtextField4Reject.setChecked(true);
            }
        });

        mtextField1Accept.setButtonTintList(colorAccept);
        mtextField1Reject.setButtonTintList(colorReject);
        mtextField2Accept.setButtonTintList(colorAccept);
        mtextField2Reject.setButtonTintList(colorReject);
        mtextField3Accept.setButtonTintList(colorAccept);
        mtextField3Reject.setButtonTintList(colorReject);
        mtextField4Accept.setButtonTintList(colorAccept);
        mtextField4Reject.setButtonTintList(colorReject);


        // Accept all additional charges at once
        mcheckIcon = findViewById(R.id.checkIcon);
        // Accepts all four rows in one tap, hidden rows included; answers on hidden rows are
        // ignored later because every read is gated on the charge string being non-empty.
        mcheckIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextField1Accept.setChecked(true);
                mtextField2Accept.setChecked(true);
                mtextField3Accept.setChecked(true);
                mtextField4Accept.setChecked(true);
                mtextField1Reject.setChecked(false);
                mtextField2Reject.setChecked(false);
                mtextField3Reject.setChecked(false);
                mtextField4Reject.setChecked(false);
            }
        });
        mcrossIcon = findViewById(R.id.crossIcon);


        // With no charges at all the whole table is hidden and validation always passes; otherwise
        // each row is shown only for a non-empty charge and starts with neither button checked,
        // which forces an explicit answer.
        if (tolls.equals("") && parking.equals("") && waitTime.equals("") && stops.equals("")) {

            // Goes through setPleaseSignText, so the prompt gets a DRIVER or CUSTOMER prefix that
            // the plain setText above lacked.
            setPleaseSignText(Translator.translate("Please Sign in the white space below"));
            mpleaseSign.setTextColor(Color.WHITE);
            mpleaseSign.setTextSize(22);
            TableLayout tableLayout = findViewById(R.id.tableLayout);
            tableLayout.setVisibility(View.GONE);
        } else {
            if (showEstimatedChargesMsg) {
                setPleaseSignText(Translator.translate("This is an estimated fare price. Final charges will be emailed within 48 to 72 hours. Please accept additional items and Sign in the white space below"));
                mpleaseSign.setTextColor(Color.WHITE);
                mpleaseSign.setTextSize(18);
            } else {
                setPleaseSignText(Translator.translate("Please accept additional items and Sign in the white space below"));
                mpleaseSign.setTextColor(Color.GREEN);
                mpleaseSign.setTextSize(22);
            }


            TableLayout tableLayout = findViewById(R.id.tableLayout);
            tableLayout.setVisibility(View.VISIBLE);
            if (!tolls.equals("")) {
                mtextField1.setText("Tolls: " + tolls);
                mtextField1.setTextColor(Color.WHITE);
                mtextField1Accept.setChecked(false);
                mtextField1Reject.setChecked(false);
                TableRow tableRow2 = findViewById(R.id.tableRow2);
                tableRow2.setVisibility(View.VISIBLE);
            } else {
                TableRow tableRow2 = findViewById(R.id.tableRow2);
                tableRow2.setVisibility(View.GONE);
            }
            if (!stops.equals("")) {
                mtextField2.setText("Stops: " + stops);
                mtextField2.setTextColor(Color.WHITE);
                mtextField2Accept.setChecked(false);
                mtextField2Reject.setChecked(false);
                TableRow tableRow3 = findViewById(R.id.tableRow3);
                tableRow3.setVisibility(View.VISIBLE);
            } else {
                TableRow tableRow3 = findViewById(R.id.tableRow3);
                tableRow3.setVisibility(View.GONE);
            }
            if (!parking.equals("")) {
                mtextField3.setText("Parking: " + parking);
                mtextField3.setTextColor(Color.WHITE);
                mtextField3Accept.setChecked(false);
                mtextField3Reject.setChecked(false);
                TableRow tableRow4 = findViewById(R.id.tableRow4);
                tableRow4.setVisibility(View.VISIBLE);
            } else {
                TableRow tableRow4 = findViewById(R.id.tableRow4);
                tableRow4.setVisibility(View.GONE);
            }
            if (!waitTime.equals("")) {
                // Row 4 is labelled as minutes; the value is shown exactly as received, with no
                // unit conversion.
                mtextField4.setText("W/T min: " + waitTime);
                mtextField4.setTextColor(Color.WHITE);
                mtextField4Accept.setChecked(false);
                mtextField4Reject.setChecked(false);
                TableRow tableRow5 = findViewById(R.id.tableRow5);
                tableRow5.setVisibility(View.VISIBLE);
            } else {
                TableRow tableRow5 = findViewById(R.id.tableRow5);
                tableRow5.setVisibility(View.GONE);
            }

        }

        webViewSig = findViewById(R.id.webViewSig);
        webViewSig.setVerticalScrollBarEnabled(true);
        webViewSig.setBackgroundColor(Color.BLACK);
        // The HTML panel appears only when the caller sent markup; it is loaded as UTF-8
        // text/html.
        if (!webViewHTML.equals("")) {
            webViewSig.loadData(webViewHTML, "text/html", "UTF-8");
            webViewSig.setVisibility(View.VISIBLE);
        } else {
            webViewSig.setVisibility(View.GONE);
        }




        mSignature.setBackgroundColor(Color.WHITE);
        // mView is the container layout, not the drawing view alone, and it is what submit passes
        // to mSignature.save.
        mView = mContent;
        mSignatureJob = new SignatureJob(this);
        mSubmit = findViewById(R.id.btnSigSubmit);
        // Starts deactivated; the submit handler saves only when this button's activated state is
        // true and otherwise shows the signature-required toast.
        mSubmit.setActivated(false);

        mClear = findViewById(R.id.btnSigClear);
        mClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("log_tag", "Panel Cleared");
                mSignature.clear();

            }
        });
        mSubmit.setOnClickListener(view -> {

            // Validation runs first: if a shown charge row is unanswered an alert appears and
            // nothing is recorded or saved.
            if(checkBoxConfirm()) {
                checkBoxResult = getFareCheckboxResults();
                Log.v("log_tag", "Panel Saved");
                // Turns on the drawing cache of the container that save receives as its first
                // argument.
                mView.setDrawingCacheEnabled(true);

                // Posts the activation check to the main thread's queue so it runs after the
                // current click handling returns, not inside it.
                new Handler().post(() -> {
                    if (mSubmit.isActivated()) {
                        submit(true);
                    } else {
                        String msg = getResources().getString(R.string.signature_required);
                        Toast.makeText(getApplicationContext(), Translator.translate(msg), Toast.LENGTH_SHORT).show();
                    }

                });
            }
        });


        // Full-screen progress dialog built here; no call to show it appears in this class.
        progressSpinner = new Dialog(this, R.style.NewDialog);
        progressSpinner.setTitle(null);
        ProgressBar p = new ProgressBar(this, null, android.R.attr.progressBarStyleLargeInverse);
        progressSpinner.addContentView(p,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
    }


    /**
     * Wrapper kept as the single entry point used by onCreate and the settings-return path.
     */
    private void initiateSignatureDir(String jobId) {

        prepareSignatureDir(jobId);

    }

    private void prepareSignatureDir(String jobId) {
        // Prepares the directory first, then derives the per-job file path from jobId; for the
        // same job id the path is recomputed each time this runs.
        gen.prepareSignatureDir(this);
        fileNameToSave = gen.getSignaturePath(jobId);
    }

    /**
     * Prefix rule: "DRIVER_SIGNATURE", any id containing "-D", or an id ending in "-Cd" counts as
     * a driver; e.g. "812-Cd" gives "DRIVER: ", while "812-C" gives "CUSTOMER: ".
     */
    private void setPleaseSignText(String toAdd) {
        String name;

        if ("DRIVER_SIGNATURE".equals(jobId) || jobId.contains("-D") || jobId.endsWith("-Cd")) {
            name = "DRIVER: ";
        } else {

            name = "CUSTOMER: ";
        }
        mpleaseSign.setText(name + toAdd);
    }

    /**
     * With sigOk false nothing is drawn to disk, yet the result still carries RESULT_OK and the
     * file path; callers cannot tell from the extras alone whether a file was written.
     */
    public void submit(boolean sigOk) {
        if (sigOk) {

            mSignature.save(mView, fileNameToSave);

            // Deactivates submit after saving, so a queued second tap falls into the toast branch
            // instead of saving again.
            mSubmit.setActivated(false);
        }
        Intent result = new Intent();
        result.putExtra(JobIdKey, jobId);
        result.putExtra(FileNameKey, fileNameToSave);
        result.putExtra(ResultKey, checkBoxResult);

        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Appends one " Name+" or " Name-" token per shown and answered row in fixed order; e.g. tolls
     * "5.00" accepted and stops "2" rejected, with parking and wait time empty, gives " Tolls+
     * Stops-", leading space included.
     */
    private String getFareCheckboxResults() {

        String results = "";

        boolean tollsWasAnswered = (mtextField1Accept.isChecked() || mtextField1Reject.isChecked()) ? true : false;
        boolean stopsWasAnswered = (mtextField2Accept.isChecked() || mtextField2Reject.isChecked()) ? true : false;
        boolean parkingWasAnswered = (mtextField3Accept.isChecked() || mtextField3Reject.isChecked()) ? true : false;
        boolean waitTimeWasAnswered = (mtextField4Accept.isChecked() || mtextField4Reject.isChecked()) ? true : false;

        if (!tolls.equals("") && tollsWasAnswered) {
            results = results + " Tolls" + (mtextField1Accept.isChecked() ? "+" : "-");
        }
        if (!stops.equals("") && stopsWasAnswered) {
            results = results + " Stops" + (mtextField2Accept.isChecked() ? "+" : "-");
        }
        if (!parking.equals("") && parkingWasAnswered) {
            results = results + " Parking" + (mtextField3Accept.isChecked() ? "+" : "-");
        }
        if (!waitTime.equals("") && waitTimeWasAnswered) {
            results = results + " W/T min" + (mtextField4Accept.isChecked() ? "+" : "-");
        }
        return results;
    }

    /**
     * Returns true with no charges; otherwise false, after showing a dismiss-only alert, when any
     * row with a non-empty charge has neither button checked. A rejection counts as an answer even
     * though the message says charges must be accepted.
     */
    private boolean checkBoxConfirm() {
        if (tolls.equals("") && parking.equals("") && waitTime.equals("") && stops.equals("")) {
            return true;
        } else {
            boolean tollsWasAnswered = (mtextField1Accept.isChecked() || mtextField1Reject.isChecked()) ? true : false;
            boolean stopsWasAnswered = (mtextField2Accept.isChecked() || mtextField2Reject.isChecked()) ? true : false;
            boolean parkingWasAnswered = (mtextField3Accept.isChecked() || mtextField3Reject.isChecked()) ? true : false;
            boolean waitTimeWasAnswered = (mtextField4Accept.isChecked() || mtextField4Reject.isChecked()) ? true : false;
            if ((!tolls.equals("") && !tollsWasAnswered) || (!stops.equals("") && !stopsWasAnswered) ||
                    (!parking.equals("") && !parkingWasAnswered) || (!waitTime.equals("") && !waitTimeWasAnswered)) {
                AlertDialog dialog = new AlertDialog.Builder(Signature.this).create();
                dialog.setTitle("Attention!");
                dialog.setMessage("All additional charges must be accepted.");
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and a non-empty result array are checked before both the first and
        // second grant entries are read.
        if (requestCode == READ_WRITE_FILE_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // With access granted, the directory and file path are prepared again.
                prepareSignatureDir(jobId);
            } else {
                logEvents("Denied");
                if (getResources() != null) {
                    alertDialog(getResources().getString(R.string.file_permission_message));
                } else{
                    alertDialog("");
                }
            }
        }
    }

    /**
     * Dismisses any previous alert first so at most one permission dialog is open; the dialog
     * cannot be cancelled by back or outside taps, so the user must pick a button.
     */
    private void alertDialog(String message) {

        if (alert != null) {
            alert.dismiss();
        }
        alert = new android.app.AlertDialog.Builder(this)
                .setMessage(Translator.translate(message))
                .setCancelable(false)
                .setPositiveButton("Open Setting", (DialogInterface dialog, int id) -> {
                    // Skips opening settings if the activity is already finishing.
                    if (!this.isFinishing())
                        navigateToPermissionSettings(dialog);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    logEvents("Cancelled");
                    dialog.dismiss();
                }).create();
        alert.show();
        // getButton is called only after show(), because AlertDialog creates its buttons when the
        // dialog is first shown.
        Button bq = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Common.Companion.setCustomPositiveBtDialog(bq);

    }

    private void logEvents(String event) {
        // Logs under a fixed storage-permission event name with the job id as the label and the
        // outcome string ("Denied" or "Cancelled") as the value.
        AnalyticUtils.logEvent(getApplicationContext(), "READ_WRITE_EXTERNAL_STORAGE", !jobId.isEmpty() ? jobId : "", event);
    }

    private void navigateToPermissionSettings(DialogInterface dialog) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this app's own details page in system settings; the package part becomes "" if
        // the activity is finishing.
        Uri uri = Uri.fromParts("package",  !isFinishing()? getPackageName():"", null);
        intent.setData(uri);
        // Started for a result with the shared request code, so returning from settings triggers
        // onActivityResult.
        startActivityForResult(intent, READ_WRITE_FILE_CODE);
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return carrying this code, whatever the result code, prepares the directory and
        // recomputes the path again.
        if(requestCode == READ_WRITE_FILE_CODE){
            initiateSignatureDir(jobId);
        }
    }
}
