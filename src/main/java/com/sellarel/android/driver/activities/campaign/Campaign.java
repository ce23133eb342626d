/*
 * Shows a swipeable pager of campaign ads received through the launching intent. It tints the
 * screen to each ad's colours and turns taps on an ad into phone calls, web page views or
 * opt-outs. Lifecycle callbacks drive a presenter: onStart subscribes it and onStop unsubscribes
 * it, while view, click, call and opt-out events go to presenter.logEvents. The presenter calls
 * back through the View methods to show the empty state, remove an ad, record logged views and
 * show the opt-out message. The campaign list and pager position survive recreation through the
 * saved-instance bundle, but the set of logged views does not.
 */
package com.sellarel.android.driver.activities.campaign;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.android.driver.databinding.ActivityCampaignBinding;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.viewpager.CampaignAdAdapter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

public class Campaign extends BaseActivity implements CampaignContract.View, CampaignAdAdapter.CampaignClickListener, ViewPager.OnPageChangeListener {

    @Inject
    CampaignContract.Presenter presenter;

    /**
     * These extra keys must match the literal keys CampaignInitiator uses when it builds the
     * launching intent. The string values differ from the constant names, so change both sides
     * together.
     */
    private static final String PARCELABLE_CAMP_OBJ_LIST = "CAMPAIGN_OBJ_LIST";
    private static final String PARCELABLE_CAMP_REQ_OBJ = "CAMP_REQ_OB";
    /**
     * Keys for the saved-instance bundle, written by onSaveInstanceState and read back in
     * initViews.
     */
    private static final String PAGER_CURRENT_ITEM_KEY = "pager_current_item";
    private static final String CAMPAIGN_ARRAY_LIST = "campaign_array_list";

    private ActivityCampaignBinding binding;
    private ViewPager campaignPager;
    private CircleIndicator indicator;
    private CampaignAdAdapter campaignAdAdapter;
    private AppCompatImageView closeBt;
    private AppCompatTextView noAdTextViewId;
    private ConstraintLayout mainContainer;
    /**
     * Campaign ids whose view event was already logged. The set holds Long values, so
     * storeViewEventTracker converts its Integer argument and sendEventIfWasNotSentBefore casts
     * the id before the lookup; a boxed Integer would never match a stored Long. Ids are added
     * only through storeViewEventTracker.
     */
    private Set<Long> viewEventTrackerList = new HashSet<>();
    private ArrayList<CampaignObj> campaignObjList = new ArrayList<>();

    /**
     * One request code is shared by the CALL_PHONE permission request and the settings screen
     * opened from the warning dialog, so both results lead back to a call attempt.
     */
    private static final int PHONE_CALL_REQ_CODE = 10;

    private int curSavedPosition = 0;
    private int lastPosition = 0;
    /**
     * Number and campaign of the last tapped call button, kept so the call can be rebuilt after
     * the permission result or after returning from settings.
     */
    private String phoneNum = "";
    private CampaignObj campaignObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so presenter is already set when the code below
        // uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_campaign);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The request map goes to the presenter even when the extra is missing, in which
                // case getSerializable yields null.
                HashMap<String, Object> campReqObj = (HashMap<String, Object>) bundle.getSerializable(PARCELABLE_CAMP_REQ_OBJ);
                ArrayList<CampaignObj> arrayList = bundle.getParcelableArrayList(PARCELABLE_CAMP_OBJ_LIST);
                if (arrayList != null && !arrayList.isEmpty()) {
                    // The list is copied rather than replaced, so campaignObjList stays non-null
                    // when the extra is absent.
                    campaignObjList.addAll(arrayList);
                }
                presenter.processCampaignObjInfo(campReqObj);
            }
        }
        // initViews reads the item at the current pager position when the list holds at least
        // one campaign.
        initViews(savedInstanceState);
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unSubscribe();
    }

    /**
     * Binds the views and fills the adapter, either from the saved bundle or from the intent list.
     * It then applies the current campaign's colours and logs its view, or shows the no-ad view
     * when the list is null or empty.
     */
    private void initViews(Bundle savedInstanceState) {
        mainContainer = binding.activityCampaignMainContainerId;
        indicator = binding.indicator;
        campaignPager = binding.campaignViewPagerId;
        campaignPager.addOnPageChangeListener(this);
        campaignAdAdapter = new CampaignAdAdapter(this, this);

        closeBt = binding.campaignCancelBtId;
        noAdTextViewId = binding.noAdTextViewId;
        if (savedInstanceState != null) {
            // A restored bundle replaces the intent list. Because onSaveInstanceState writes
            // nothing for an empty list, this can yield null, which the checks below accept.
            campaignObjList = savedInstanceState.getParcelableArrayList(CAMPAIGN_ARRAY_LIST);
            curSavedPosition = savedInstanceState.getInt(PAGER_CURRENT_ITEM_KEY);
            campaignAdAdapter.setCampImageUrlList(campaignObjList);
            campaignPager.setCurrentItem(curSavedPosition);
        } else {
            setupViewPagerData();
        }

        campaignPager.setAdapter(campaignAdAdapter);
        // lastPosition starts at the shown page, so the first onPageSelected compares against it
        // rather than against zero.
        lastPosition = curSavedPosition;
        // The position is set again, without animation, once the adapter is attached; the earlier
        // calls ran before setAdapter.
        campaignPager.setCurrentItem(curSavedPosition, false);
        indicator.setViewPager(campaignPager);
        if (campaignObjList != null && !campaignObjList.isEmpty()) {
            CampaignObj curCampaignObj = campaignObjList.get(campaignPager.getCurrentItem());
            switchColors(curCampaignObj);
            sendEventIfWasNotSentBefore(curCampaignObj);
        } else {
            displayNoAdView(true);
        }
    }

    /**
     * Fills the adapter only when there is something to show; curSavedPosition is still 0 on this
     * path.
     */
    private void setupViewPagerData() {
        if (campaignObjList != null && !campaignObjList.isEmpty()) {
            campaignAdAdapter.setCampImageUrlList(campaignObjList);
            campaignPager.setCurrentItem(curSavedPosition);
        }
    }

    private void setupListeners() {
        closeBt.setOnClickListener(v -> finish());
    }

    @Override
    public void displayNoAdView(boolean b) {
        if (b) {
            campaignPager.setVisibility(android.view.View.GONE);
            noAdTextViewId.setVisibility(android.view.View.VISIBLE);
        } else {
            campaignPager.setVisibility(android.view.View.VISIBLE);
            noAdTextViewId.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void setIsOptOut(boolean b) {
        // Marks the ad opt-out flag in private shared preferences, then replaces the pager with
        // the opt-out message.
        SharedPreferences.Editor editor = getSharedPreferences("com.google.android.c2dm",Context.MODE_PRIVATE).edit();
        editor.putBoolean("adOptOut", true).apply();
        campaignPager.setVisibility(android.view.View.GONE);
        noAdTextViewId.setVisibility(android.view.View.VISIBLE);
        noAdTextViewId.setText(R.string.opt_out_ad_message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the adapter to drop the page currently shown; nothing happens until initViews has set
     * the pager.
     */
    private void deleteCurrentItem() {
        if (campaignPager != null) {
            int curPos = campaignPager.getCurrentItem();
            campaignAdAdapter.deleteCurrentItem(this, curPos);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Handles a tap on an ad according to its button type. Opt-out and web-page taps are logged at
     * once, while a phone tap is logged only when triggerCall starts the call.
     */
    @Override
    public void onClick(CampaignAdAdapter.ClickEventType btType, String action, CampaignObj cmp) {

        switch (btType) {
            case AD_OPT_OUT:
                //Opt out from ads
                presenter.logEvents(CampaignUtils.LogEventType.OPT_OUT_BY_CAMP, cmp);
                break;
            case PHONE_CALL:
                // Stored for onRequestPermissionsResult and onActivityResult, which rebuild the
                // call intent from these fields.
                phoneNum = action;
                campaignObj = cmp;
                Intent phoneIntent = getCallIntent(action);
                checkPermissionAndCall(phoneIntent, campaignObj);
                break;
            case VIEW_WEBPAGE:
                StringBuilder builder = new StringBuilder();

                // Each entry maps a key in the presenter's request map to the query parameter name
                // used in the URL. Entries whose key has no non-empty value in the request map are
                // skipped.
                HashMap<String, String> clickParamsHashMap = cmp.getClickUrlParams();
                Map<String, Object> gwtCampReqObj = presenter.getGwtCampReqObj();

                for (Map.Entry<String, String> entry : clickParamsHashMap.entrySet()) {
                    String value = "";
                    String gwtKey = entry.getKey();
                    String paramMapKey = entry.getValue();

                    //Find the actual param value
                    for (Map.Entry<String, Object> entryObj : gwtCampReqObj.entrySet()) {
                        String key = entryObj.getKey();
                        if (key.equals(gwtKey)) {
                            value = entryObj.getValue().toString();
                        }
                    }
                    if (!"".equals(value)) {

                        if (value.matches("^[0-9]*\\.?[0-9]*$")) {
                            //Remove decimal from number
                            value = value.replace(".", "");
                        }

                        // Example: parameter name "u" with value "x y" gives "u=x%20y&" for an
                        // action without "?". An action that already holds "?" gives "&u=x%20y"
                        // instead, with the separator in front.
                        String queryParam = paramMapKey + "=" + Uri.encode(value);
                        if (action != null && action.contains("?")) {
                            queryParam = "&" + queryParam;
                            builder.append(queryParam);
                        } else {
                            builder.append(queryParam).append("&");
                        }
                    }
                }
                String queryString = "";
                if (action != null) {
                    boolean isQmExists = action.contains("?");
                    if (isQmExists) {
                        //Concat param with the base action url
                        queryString = builder.toString();
                    } else {
                        if (!builder.toString().isEmpty()) {
                            queryString = "?" + builder.toString();
                        }
                    }
                    Intent intent = null;
                    if (!"".equals(queryString)) {
                        String actionUrl = action + queryString;
                        char last = actionUrl.charAt(actionUrl.length() - 1);
                        if (last == '&') {
                            actionUrl = removeLastAndCharIfExists(actionUrl);
                        }
                        if (!"".equals(actionUrl)) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                        }
                    } else if (!"".equals(action)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                presenter.logEvents(CampaignUtils.LogEventType.CLICK_EVENT, cmp);
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL places the call straight away, unlike ACTION_DIAL, which is why it needs the
     * CALL_PHONE permission.
     */
    private Intent getCallIntent(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        return intent;
    }

    /**
     * The call is logged only after startActivity returns, so a start that throws logs nothing.
     */
    private void triggerCall(Intent intent, CampaignObj campaignObj) {
        startActivity(intent);
        presenter.logEvents(CampaignUtils.LogEventType.CALL_EVENT, campaignObj);
    }

    /**
     * Check for permission and start call
     */
    private void checkPermissionAndCall(Intent intent, CampaignObj campaignObj) {
        // Runtime permissions exist only from API 23; below that level the call starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionChecker.Companion.checkPhoneCallPermission(this)) {
                // After the request, the call resumes in onRequestPermissionsResult from the
                // stored phoneNum and campaignObj, not from this intent.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PHONE_CALL_REQ_CODE);
            } else {
                triggerCall(intent, campaignObj);
            }
        } else {
            triggerCall(intent, campaignObj);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHONE_CALL_REQ_CODE: {
                // Android delivers an empty result array when the request is interrupted, and in
                // that case no call is attempted.
                if (grantResults.length > 0) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED ? true : false;
                    if (!granted) {
                        // A denial shows the settings dialog instead of asking again.
                        displayPermissionWarnDialog();
                    } else {
                        triggerCall(getCallIntent(phoneNum), campaignObj);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen the permission is checked again; if it is still
        // missing, the system request is shown once more.
        if (requestCode == PHONE_CALL_REQ_CODE) {
            checkPermissionAndCall(getCallIntent(phoneNum), campaignObj);
        }
    }

    /**
     * Displays a dialog offering to open the app permission settings
     */
    private void displayPermissionWarnDialog() {
        String msg = "";
        if (getResources() != null) {
            msg = getResources().getString(R.string.location_permission_required_api_q_over);
        }
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Translator.translate(msg)).setCancelable(false).setPositiveButton("Open Setting", (dialog, id) -> navigateToPermissionSettings(dialog)).setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
        // The button is fetched after show() because an AlertDialog has no buttons before it is
        // shown.
        Button positiveBt = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Common.Companion.setCustomPositiveBtDialog(positiveBt);
    }


    /**
     * Navigate to the App permission settings
     */
    private void navigateToPermissionSettings(DialogInterface dialog) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // When the activity is finishing, the URI gets an empty package name.
        intent.setData(Uri.fromParts("package", !this.isFinishing() ? getPackageName() : "", null));
        // It is started for a result with the call request code, so onActivityResult retries the
        // call on return.
        startActivityForResult(intent, PHONE_CALL_REQ_CODE);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Drops one trailing '&' only, so "a?b=1&" becomes "a?b=1"; null or empty input comes back
     * unchanged.
     */
    private String removeLastAndCharIfExists(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == '&') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public void removeAdAndDisplayMessage() {
        deleteCurrentItem();
        Toast.makeText(this, R.string.ad_wont_show_in_future, Toast.LENGTH_SHORT).show();
    }

    /**
     * Save the campaign list and the current pager position when onSaveInstanceState is called.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved for an empty list, so the recreated activity reads a null list and
        // takes the no-ad path.
        if (campaignPager != null && campaignObjList != null && !campaignObjList.isEmpty()) {
            outState.putParcelableArrayList(CAMPAIGN_ARRAY_LIST, campaignObjList);
            outState.putInt(PAGER_CURRENT_ITEM_KEY, campaignPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageSelected(int position) {
        // A view event fires only when the page index actually changes, in either direction, so
        // reselecting the same page logs nothing.
        CampaignObj campaignObj = campaignObjList.get(position);
        if (lastPosition > position) {
            //Scrolling to the left
            sendEventIfWasNotSentBefore(campaignObj);
        } else if (lastPosition < position) {
            //Scroll to the right
            sendEventIfWasNotSentBefore(campaignObj);
        }
        lastPosition = position;
        switchColors(campaignObj);
    }

    /**
     * Colours arrive without '#', so "FF0000" becomes "#FF0000" for Color.parseColor. That method
     * also accepts eight-digit AARRGGBB and throws IllegalArgumentException on anything else.
     * Missing colours fall back to a white background and a black close button.
     */
    private void switchColors(CampaignObj campaignObj) {
        String fgColor = campaignObj.getFgColor();
        String bgColor = campaignObj.getBgColor();

        if (bgColor == null || bgColor.isEmpty()) {
            mainContainer.setBackgroundColor(Color.WHITE);
            campaignPager.setBackgroundColor(Color.WHITE);
        } else {
            int color = Color.parseColor("#" + bgColor);
            campaignPager.setBackgroundColor(color);
            mainContainer.setBackgroundColor(color);
        }

        if (fgColor == null || fgColor.isEmpty()) {
            ImageViewCompat.setImageTintList(closeBt, ColorStateList.valueOf(getResources().getColor(R.color.black)));
        } else {
            int color = Color.parseColor("#" + fgColor);
            ImageViewCompat.setImageTintList(closeBt, ColorStateList.valueOf(color));
        }
    }

    /**
     * Checks and logs only; the id is added by storeViewEventTracker, so until that call a
     * campaign can be logged again.
     */
    private void sendEventIfWasNotSentBefore(CampaignObj campaignObj) {
        if (!isViewEventSent((long) campaignObj.getId())) {
            presenter.logEvents(CampaignUtils.LogEventType.VIEW_EVENT, campaignObj);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private boolean isViewEventSent(Long campId) {
        return viewEventTrackerList.contains(campId);
    }

    @Override
    public void storeViewEventTracker(Integer campId) {
        viewEventTrackerList.add(Long.valueOf(campId));
    }
}
