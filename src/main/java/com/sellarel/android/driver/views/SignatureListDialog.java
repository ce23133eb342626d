/*
 * Shows a dialog listing signatures in a three-column vertical staggered grid, with Cancel and OK
 * buttons. OK posts a sticky UploadSignatureEvent(true) on the default EventBus, dims the list and
 * shows a progress bar. Two seconds later it restores the list, disables the given preference,
 * sets its summary to "In progress..." and closes the dialog. Cancel only closes it.
 */
package com.sellarel.android.driver.views;

import android.app.AlertDialog;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.eventbus.event.UploadSignatureEvent;
import com.sellarel.android.driver.recyclerview.models.Signature;
import com.sellarel.android.driver.recyclerview.retrysignature.SignatureRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignatureListDialog {

    private PreferenceActivity activity;
    private Preference preference;


    public SignatureListDialog(PreferenceActivity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }


    public void displaySigListDialog(List<Signature> signatureList) {
        // The decor root is used only to compute layout params for the inflated view, because it
        // is inflated with attachToRoot false.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().getRootView();

        View dialogView = activity.getLayoutInflater().inflate(R.layout.signature_upload_dialog_layout, viewGroup, false);
        RecyclerView recyclerView = dialogView.findViewById(R.id.signature_upload_dialog_recycler_view_id);
        ProgressBar progressBar = dialogView.findViewById(R.id.signature_upload_dialog_progress_bar_id);
        SignatureRecyclerViewAdapter adapter = new SignatureRecyclerViewAdapter();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // When the list is empty, the adapter is left without any list being set.
        if (!signatureList.isEmpty()) {
            adapter.setSignatureList(signatureList);
        }
        AppCompatButton cancelBt = dialogView.findViewById(R.id.signature_upload_dialog_cancel_bt);
        AppCompatButton okBt = dialogView.findViewById(R.id.signature_upload_dialog_ok_bt);

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setView(dialogView);
        alertDialog.show();

        cancelBt.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        okBt.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setAlpha(0.5F);
            // Sticky posting keeps this event on the bus, so subscribers that register later still
            // receive it.
            EventBus.getDefault().postSticky(new UploadSignatureEvent(true));
            // The no-argument Handler binds to the looper of the thread running the click, which
            // is the UI thread. The fixed two-second delay does not wait for any upload result.
            new Handler().postDelayed(() -> {
                progressBar.setVisibility(View.GONE);
                recyclerView.setAlpha(1);
                preference.setEnabled(false);
                preference.setSummary("In progress...");
                alertDialog.dismiss();
            }, 2000);
        });

    }


}
