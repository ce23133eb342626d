/*
 * Binds one Signature to a row made of a job id text, a date text and an image that Glide loads
 * from a file path. onBind turns missing fields into empty strings and fills the views only when
 * all three values are present.
 */
package com.sellarel.android.driver.recyclerview.retrysignature;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.recyclerview.models.Signature;

class SignatureRecyclerViewHolder extends RecyclerView.ViewHolder {

    private AppCompatTextView jobIdView;
    private AppCompatImageView signatureImageView;
    private AppCompatTextView dateView;

    SignatureRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);

        jobIdView = itemView.findViewById(R.id.signature_upload_item_job_id_view);
        signatureImageView = itemView.findViewById(R.id.signature_upload_item_image_view_id);
        dateView = itemView.findViewById(R.id.signature_upload_item_date_view_id);
    }

    void onBind(Signature signature){
        // Empty strings stand for absent values, so a null signature or any null field fails the
        // check below.
        String jobId = "";
        String path = "";
        String date = "";

        if (signature != null){
            if (signature.getJobId() != null){
                jobId = signature.getJobId();
            }
            if (signature.getImageFilePath() != null){
                path = signature.getImageFilePath();
            }
            if (signature.getLastModifiedDate() != null){
                date = signature.getLastModifiedDate();
            }
        }
        // When any of job id, path or date is empty, none of the three views is touched.
        if ((jobId != null && !jobId.isEmpty()) && (path != null && !path.isEmpty()) && (date != null && !date.isEmpty())){
            String jobIdViewNewText = "Job Id: " + jobId;
            jobIdView.setText(jobIdViewNewText);

            // Glide loads asynchronously and ties the request to itemView, so the image can appear
            // after onBind returns.
            Glide.with(itemView).load(path).into(signatureImageView);

            String dateViewNewText = "Date: " + date;
            dateView.setText(dateViewNewText);
        }
    }

    AppCompatTextView getJobIdView() {
        return jobIdView;
    }

    AppCompatTextView getDateView() {
        return dateView;
    }
}
