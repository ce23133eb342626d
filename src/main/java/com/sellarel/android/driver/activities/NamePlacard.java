/*
 * Full-screen activity that shows a customer name card over the lock screen and keeps the screen
 * on. onCreate reads the company and customer names from the launching intent, and the display
 * options from the default shared preferences and Config.SERVER. From these it picks one of three
 * displays: fixed text, text that alternates every 5 seconds between the company and a welcome
 * line through a Handler loop, or a separate welcome layout when no company name is given. onStart
 * and onStop tie the presenter subscription, which applies the screen orientation, and the
 * EventBus registration for dark-mode events to visibility. onDestroy stops the alternating loop.
 */
package com.sellarel.android.driver.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.eventbus.event.DarkModeEvent;
import com.sellarel.android.driver.utils.IScreenOrientation;

import dagger.android.AndroidInjection;

import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class NamePlacard extends BaseActivity implements NamePlaceCardContract.View {


	private String 			companyName;
	private String 			custFirstName;
	private String 			custLastName;
	/**
	 * True only when Config.SERVER is GROUPAMERICAR; it forces the fixed layout with an "Americar"
	 * header.
	 */
	private boolean groupAmericarMode;

	private RelativeLayout nameCardContainerLayout;

	/**
	 * Created with the constructing thread's looper, so flipText runs on that thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Chooses which text switchText shows next; each switch flips it.
	 */
	private boolean showCompany;
	private TextView tvMsg;
	private View mainView;
	private AppCompatTextView welcomeTextView;
	private AppCompatTextView nameTextView;
	private SharedPreferences preferences;
	private boolean isDoNotFlipText;
	private boolean isBlackOnWhite;

	@Inject
	NamePlaceCardContract.Presenter presenter;

	@Inject
	IScreenOrientation screenOrientation;

	/**
	 * Reposts itself: each run shows the next text and schedules itself 5000 ms later, so the text
	 * keeps alternating until onDestroy removes the callback.
	 */
	Runnable flipText = new Runnable() {
		@Override
		public void run() {
			switchText(showCompany);
			mHandler.postDelayed(flipText, 5000);
		}
	};

    /**
     * For the company, spaces become line breaks, so "Acme Car Rental" shows on three lines. For
     * the name, when both names are non-null and not both blank, the result is
     * "Welcome\nAnn\nLee", or "Welcome\nAnn" when only the first name is non-blank, or
     * "Welcome\nLee" when only the last name is. When both names are blank it falls back to the
     * company text, or "" if the company is null; when either name is null the result is "".
     */
    private void switchText(boolean isCompany) {
	    String labelText;
        if (isCompany) {
            labelText = companyName.replace(" ", "\n");
        } else {
            labelText = (custFirstName != null && custLastName != null) ?
					(!"".equals((custFirstName + custLastName).trim()) ?
							(!"".equals(custFirstName.trim()) ?
									(!"".equals(custLastName.trim()) ? "Welcome" + "\n" + custFirstName + "\n" + custLastName : "Welcome" + "\n" + custFirstName)
									: "Welcome" + "\n" + custLastName)
							: (companyName != null ? companyName.replace(" ", "\n") : ""))
					: "";
        }
        tvMsg.setText(labelText);
        showCompany = !showCompany;
    }

	/**
	 * In Americar mode the names go under the header. Otherwise the company name is cut to 12
	 * characters and, if the cut falls inside a word, trimmed back to the last space. For example,
	 * "Northern Coast Limo" has 's' at index 12, so "Northern Coa" becomes "Northern". "Sunset
	 * Drive Cars" has a space at index 12, so "Sunset Drive" is kept whole. A 12-character cut
	 * that contains no space is kept as it is.
	 */
	private void staticText() {
		if (groupAmericarMode){
			String text = "Americar" + "\n" + custFirstName + "\n" + custLastName;
			SpannableString content = new SpannableString(text);
			// The span covers the first 8 characters, which is exactly "Americar", and shows them
			// at 40% size.
			content.setSpan(new RelativeSizeSpan(0.4f), 0, text.substring(0, 8).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(custFirstName.length()>12 || custLastName.length()>12){
				// Either name longer than 12 characters shrinks everything after the header to
				// 80%.
				content.setSpan(new RelativeSizeSpan(0.8f), text.substring(0, 8).length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tvMsg.setText(content);
		}
		else {
			String trimmedCompanyName = companyName.substring(0, Math.min(companyName.length(), 12));
			int indexOfLastSpace = trimmedCompanyName.lastIndexOf(" ");
			// The trim applies only when the name was actually cut (length over 12) and the
			// character at the cut is not a space.
			if (indexOfLastSpace >= 0 && companyName.length() > 12 && companyName.charAt(12) != ' ') {
				trimmedCompanyName = trimmedCompanyName.substring(0, indexOfLastSpace);
			}
			String text = trimmedCompanyName + "\n" + custFirstName + "\n" + custLastName;
			tvMsg.setText(text);
		}
		showCompany = !showCompany;
	}


	@Override
	public void onCreate (Bundle savedInstanceState) {
		// Injection runs first, so the @Inject fields are filled before the rest of onCreate and
		// before onStart uses the presenter.
		AndroidInjection.inject(this);
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// These flags let the card appear over the lock screen, wake the display and keep it on.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.nameplacard);

		mainView = findViewById(R.id.name_card_container_id);

		nameCardContainerLayout = findViewById(R.id.sp_name_placard_container);

		tvMsg  =(TextView) findViewById(R.id.tvNamePlacard);

		welcomeTextView = findViewById(R.id.name_card_welcome_textview_id);
		nameTextView = findViewById(R.id.name_card_name_view_id);

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both preferences default to true only on the LEGENDS server, so those builds start with
		// fixed black-on-white text unless the preference says otherwise.
		isDoNotFlipText = preferences.getBoolean("doNotFlipText", Config.SERVER.equals(Config.ServerUrl.LEGENDS));	 			/*dont flip text for legends */
		isBlackOnWhite = preferences.getBoolean("blackOnWhite", Config.SERVER.equals(Config.ServerUrl.LEGENDS));
		groupAmericarMode = Config.SERVER.equals(Config.ServerUrl.GROUPAMERICAR);

		Intent intent = getIntent();
		
		// Without extras, all three names stay null.
		if (intent != null && intent.getExtras() != null)
		{
			companyName   = intent.getExtras().getString("companyName");
			custFirstName = intent.getExtras().getString("custFirstName");
			custLastName  = intent.getExtras().getString("custLastName");
			// Null names become "", so the concatenations below never print "null".
			custFirstName = custFirstName == null ? "" : custFirstName;
			custLastName  = custLastName == null ? "" : custLastName;
		}


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int h = metrics.heightPixels;
		// Screens under 600 px tall get text size 70 and taller ones get 100; setTextSize(float)
		// takes scaled sp units.
		int fontSize = 55;
		if(h<600)
			fontSize = 70;
		else if (h>=600)
			fontSize = 100;

		tvMsg.setKeepScreenOn(true);
		tvMsg.setTextSize(fontSize); 														/*textSize as per dev screen */
		if(isBlackOnWhite){
			tvMsg.setTextColor(Color.BLACK);
			tvMsg.setBackgroundColor(Color.WHITE);
		}

		// A non-empty company name selects fixed or alternating text; because showCompany is true,
		// the alternation starts with the company.
		if (companyName != null && !companyName.equals("")){
			showCompany = true;
			if (isDoNotFlipText || groupAmericarMode){
				staticText();
			}
			else{
				// post defers the first flip until the message queue runs, after onCreate returns.
				mHandler.post(flipText);
			}
		}
		else {
			// With no company, tvMsg is hidden and the welcome layout shows the two names on
			// separate lines; switchText(false) still fills the hidden tvMsg.
			mainView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			nameCardContainerLayout.setVisibility(View.VISIBLE);
			tvMsg.setVisibility(View.GONE);
			welcomeTextView.setText(R.string.sp_welcome);
			String customerNameText = custFirstName + "\n" + custLastName;
			nameTextView.setText(customerNameText);
			switchText(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// subscribe reads the stored orientation flag and calls back setViewOrientation.
		presenter.subscribe();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		presenter.unSubscribe();
		// EventBus rejects registering the same subscriber twice, so each registration made in
		// onStart must be undone here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending flipText ends the reposting loop; without this the loop would keep
		// running after the activity is gone.
		mHandler.removeCallbacks(flipText);
		super.onDestroy();
	}

	class TextChangerTask extends TimerTask{

		@Override
		public void run() {
			switchText(showCompany);
		}
	}

	/**
	 * Because the subscription is sticky, the last DarkModeEvent posted before registration is
	 * delivered when onStart registers; only the main view and the welcome layout are recoloured,
	 * not tvMsg.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onDarkModeEvent(DarkModeEvent darkModeEvent){
        if (darkModeEvent.isDarkModeOn()) {
            mainView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            welcomeTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
            nameTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mainView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            welcomeTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
            nameTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }

	@Override
	public void setViewOrientation(boolean isOrientationEnabled) {
		// Called from presenter.subscribe with the stored flag.
		screenOrientation.setScreenOrientation(this,isOrientationEnabled);
	}
}
