/*
 * Shows a signature pad, preloads it with a CoreSignature passed in the intent, and closes once
 * the user cancels or submits. The presenter attaches click handling to the cancel and submit
 * buttons and applies the saved rotation setting on each start. It then calls closeSignatureView,
 * which posts a sticky GoChipSignatureEvent and finishes the activity.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.GoChipSignatureView;
import com.sellarel.android.driver.gochip.events.GoChipSignatureEvent;
import com.elvevo.core.CoreSignature;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GoChipSignature extends BaseActivity implements GoChipSignatureContract.View {

    @Inject GoChipSignatureContract.Presenter presenter;

    private GoChipSignatureView goChipSignatureView;
    private CoreSignature coreSignature;
    private AppCompatImageButton cancelBt;
    private AppCompatButton submitBt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenter is set before anything in creation
        // uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_chip_signature_layout);

        // Views must be found before listeners are attached, since the presenter subscribes to
        // these exact button instances.
        initViews();
        addListeners();

        Intent intent = getIntent();
        if(intent!=null){
            // With no intent, or no extra under CoreSetting, the pad keeps its default state.
            coreSignature = (CoreSignature) intent.getSerializableExtra("CoreSetting");
        }

        if(coreSignature!=null){
            goChipSignatureView.setSignature(coreSignature);
        }


    }

    private void initViews() {
        goChipSignatureView = findViewById(R.id.go_chip_signature_view_id);
        cancelBt = findViewById(R.id.go_chip_signature_cancel_bt_id);
        submitBt = findViewById(R.id.go_chip_signature_submit_bt_id);
    }

    private void addListeners() {
        presenter.attachOnCancelClickListener(cancelBt);
        presenter.attachOnSubmitSignatureListener(submitBt,goChipSignatureView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.subscribe();
        presenter.enableScreenRotation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same flip animation is set both for entering and for leaving this screen.
        overridePendingTransition(R.anim.anim_flip_from_middle, R.anim.anim_flip_to_middle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.anim_flip_from_middle, R.anim.anim_flip_to_middle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every presenter subscription, including the button clicks attached in onCreate,
        // which a return from the background still needs.
        presenter.unSubscribe();
    }

    @Override
    public void closeSignatureView(boolean isSubmit) {

        // The event's two flags swap between submit, false then true, and cancel, true then false;
        // posting sticky lets a subscriber that registers later still receive it.
        if(isSubmit){
            EventBus.getDefault().postSticky(new GoChipSignatureEvent(false,true));
            finish();
        }else{
            EventBus.getDefault().postSticky(new GoChipSignatureEvent(true,false));
            finish();
        }

    }
}
