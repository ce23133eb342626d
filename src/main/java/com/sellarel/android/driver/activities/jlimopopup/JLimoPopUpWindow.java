/*
 * Activity shown as a dimmed bottom pop-up that collects a bad-ETA report for one job in two
 * steps. onCreate parses the "questions" extra into an ETA status list and a navigation type list
 * and shows the status list first. Picking a status appends it to stringBuilder and swaps in the
 * navigation list. Picking a navigation type completes the "status;navType;" string and hands it
 * to the presenter with the phone number, decoded API key and current location. The presenter
 * answers through the View callbacks, which set one of three flags and finish, and onStop reads
 * those flags to decide which event to post.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.recyclerview.popupmenu.JLimoEtaStatusRecyclerView;
import com.sellarel.android.driver.recyclerview.popupmenu.JlimoNavTypeRecyclerView;
import com.sellarel.android.driver.utils.ItemDividerUtil;

import dagger.android.AndroidInjection;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class JLimoPopUpWindow extends Activity implements JLimoPopUpContract.View,
        JLimoEtaStatusRecyclerView.OnOptionsClicked,
        JlimoNavTypeRecyclerView.OnNavTypeClickedListener {

    /**
     * Outcome flags set by the View callbacks just before finish() and read by onStop. They are
     * never reset, so a later stop sees the same flags.
     */
    private boolean isCancelClicked;
    private boolean isFeedbackSuccess;
    private boolean isResendData;

    private String questions;
    private String jobId;
    private String compareTo;

    private RecyclerView navTypeRecyclerView;
    private RecyclerView etaStatusRecyclerView;
    private AppCompatTextView cancelBt;

    /**
     * Accumulates the report: the chosen status first, then ";navType;". toggleView empties it so
     * a fresh status can be picked.
     */
    private StringBuilder stringBuilder;

    @Inject
    JLimoPopUpContract.Presenter presenter;

    private AppCompatTextView headerTextView;

    private JLimoEtaStatusRecyclerView jLimoEtaStatusRecyclerView;
    private JlimoNavTypeRecyclerView jlimoNavTypeRecyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate and before the presenter is used below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jlimo_split_pop_up_menu);

        // A transparent window background lets only the layout's own shapes show over the dimming
        // the presenter sets up.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        cancelBt = findViewById(R.id.jlimo_pop_up_window_close_bt_id);
        etaStatusRecyclerView = findViewById(R.id.pop_up_eta_statusmenu_recycler_view_id);
        navTypeRecyclerView = findViewById(R.id.pop_up_nav_type_recycler_view_id);
        headerTextView = findViewById(R.id.pop_up_window_header_id);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        navTypeRecyclerView.setLayoutManager(linearLayoutManager);
        // A LinearLayoutManager can be attached to only one RecyclerView, so the second list needs
        // its own instance.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        etaStatusRecyclerView.setLayoutManager(linearLayoutManager);

        jLimoEtaStatusRecyclerView = new JLimoEtaStatusRecyclerView(this);
        jlimoNavTypeRecyclerView = new JlimoNavTypeRecyclerView(this);

        jobId = getIntent().getStringExtra("jobId");
        // A missing questions extra makes the split below throw.
        questions = getIntent().getStringExtra("questions");

        // pipe-separated sections; the second holds the ETA status options, the third the navigation types
        String[] tokens = questions.split("\\|");
        // Example: questions "x|A;B@y@Pick|Car@Walk;Bus" gives options [A, B], compareTo "Pick"
        // and translated navigation types for Car, Walk and Bus. questions needs at least three
        // pipe sections and its second section at least three @ sections, or the indexing throws.
        // split drops trailing empty strings, so a trailing "|" does not add a section.
        String reasonFields = tokens[1];
        String etaStatusAndSubmitSection = tokens[2];
        final String[] reasonFieldsTokens = reasonFields.split("[@]");
        final String[] etaStatusAndSubmitSectionTokens = etaStatusAndSubmitSection.split("[@;]");
        final List<String> optionList = new ArrayList<>();
        final List<String> navTypeOptionList = new ArrayList<>();
        String reasonField = reasonFieldsTokens[0];
        compareTo = reasonFieldsTokens[2]; // header text for the navigation type step

        for (String reason : reasonField.split(";")) {
            // Empty pieces, such as those from ";;" or a leading ";", are skipped.
            if (!reason.isEmpty())
                optionList.add(reason);
        }

        for (String etaStatusAndSubmitSectionToken : etaStatusAndSubmitSectionTokens) {
            if (!etaStatusAndSubmitSectionToken.isEmpty()) {
                // Navigation types are translated for display here, while the ETA status options
                // are passed on as they are.
                navTypeOptionList.add(Translator.translate(etaStatusAndSubmitSectionToken));
            }
        }

        jLimoEtaStatusRecyclerView.setOptionList(optionList);
        jlimoNavTypeRecyclerView.setNavTypeOptionList(navTypeOptionList);

        etaStatusRecyclerView.setAdapter(jLimoEtaStatusRecyclerView);
        navTypeRecyclerView.setAdapter(jlimoNavTypeRecyclerView);


        // One decoration instance serves both lists.
        final ItemDividerUtil itemDecorator = new ItemDividerUtil(ContextCompat.getDrawable(this, R.drawable.item_divider_shape)
                , 0, 0);
        navTypeRecyclerView.addItemDecoration(itemDecorator);
        etaStatusRecyclerView.addItemDecoration(itemDecorator);

        // The presenter resizes and dims this window and makes the close button call
        // closePopUpMenu.
        presenter.setupPopUpWindow(this);
        presenter.attachCancelBtListener(cancelBt);

        this.stringBuilder = new StringBuilder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.subscribe();
    }

    /**
     * onStop also runs when the activity is only hidden. If neither cancel nor success was set, a
     * cancel event is still posted, so every stop posts at least one event. A resend stop posts a
     * single cancel event.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isCancelClicked) {
            presenter.notifyCancelEvent(jobId);
        }
        if (isFeedbackSuccess) {
            presenter.notifyOnFeedbackSubmitSuccess();
        }
        if (!isCancelClicked && !isFeedbackSuccess && !isResendData) {
            presenter.notifyCancelEvent(jobId);
        }
        if (isResendData) {
            presenter.notifyCancelEvent(jobId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slides the pop-up in when it becomes visible; onPause uses the downward pair when it
        // leaves.
        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_out_up);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.anim_slide_in_down, R.anim.anim_slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closePopUpMenu() {
        // The flag must be set before finish() so the onStop that follows posts the cancel event.
        isCancelClicked = true;
        finish();
    }

    @Override
    public void toggleView() {
        // Returns from the navigation step to the status step and clears the partial report, so a
        // new status replaces the old one instead of being appended to it.
        if (navTypeRecyclerView.getVisibility() == View.VISIBLE) {
            navTypeRecyclerView.setVisibility(View.GONE);
        }
        if (etaStatusRecyclerView.getVisibility() == View.GONE) {
            etaStatusRecyclerView.setVisibility(View.VISIBLE);
            this.stringBuilder.setLength(0);
            this.stringBuilder = new StringBuilder();
            headerTextView.setText(R.string.bad_eta_report);
        }
    }

    @Override
    public void closePopUpOnSuccess() {
        // Makes onStop post the success event.
        isFeedbackSuccess = true;
        finish();
    }

    @Override
    public void resendEtaDetails() {
        // onStop turns this flag into a cancel event for the job.
        isResendData = true;
        finish();
    }

    @Override
    public void onEtaStatusClicked(String option) {
        // No separator is added here; onNavTypeClicked supplies the ";" after the status.
        this.stringBuilder.append(option);
        if (etaStatusRecyclerView.getVisibility() == View.VISIBLE) {
            etaStatusRecyclerView.setVisibility(View.GONE);
        }
        if (navTypeRecyclerView.getVisibility() == View.GONE) {
            navTypeRecyclerView.setVisibility(View.VISIBLE);
        }
        if (headerTextView != null) {
            String defaultMsg = "";
            // A non-empty compareTo from the questions extra takes precedence; otherwise the
            // compare_to string resource is shown. Either one is passed through Translator.
            if (!this.compareTo.isEmpty()) {
                defaultMsg = this.compareTo;
                headerTextView.setText(Translator.translate(defaultMsg));
            } else {
                defaultMsg = this.getResources().getString(R.string.compare_to);
                headerTextView.setText(Translator.translate(defaultMsg));
            }
        }
    }

    @Override
    public void onNavTypeClicked(String navType) {
        // Example: status "Late" then navigation type "Walk" gives "Late;Walk;". The navigation
        // list stays visible, so a second pick appends again and gives "Late;Walk;;Bus;".
        stringBuilder.append(";").append(navType).append(";");
        String options = stringBuilder.toString();
        String phoneNumber = C2DMessaging.getPhoneNumber(this);

        String apiKey = Config.credentials.getSellarelGeoApiKey();
        String decodedApiKey = "";
        try {
            // The key is URL-decoded before it is sent, so for example %2B becomes +.
            decodedApiKey = URLDecoder.decode(apiKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Location curLocation = GPSJsonRpcClient.getCurLocation();
        // Formats the location as "latitude,longitude", so 40.5 and -73.25 give "40.5,-73.25". A
        // null location from getCurLocation would throw here.
        String urlPrefixAndOptions = curLocation.getLatitude() + "," + curLocation.getLongitude();
        // The job's stored matrix list is passed as it is; when it is null or empty, the presenter
        // asks this view to resend.
        presenter.reportBadEta(options, phoneNumber, decodedApiKey, Main.compName, jobId, Constants.getLsMatrixList(jobId), urlPrefixAndOptions);
    }
}
