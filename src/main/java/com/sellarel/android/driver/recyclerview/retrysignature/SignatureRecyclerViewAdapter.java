/*
 * Shows a list of Signature items in a RecyclerView, one inflated row per item, each bound through
 * SignatureRecyclerViewHolder. New lists go through setSignatureList. It computes a DiffUtil
 * result against the current list on a computation thread, then on the main thread replaces the
 * contents and dispatches the change notifications. A null list clears everything at once.
 */
package com.sellarel.android.driver.recyclerview.retrysignature;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.android.driver.R;
import com.sellarel.android.driver.recyclerview.diffutils.SignaturesDiffUtil;
import com.sellarel.android.driver.recyclerview.models.Signature;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SignatureRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Never reassigned; it is cleared and refilled in place, so the reference returned by
     * getSignatureList stays the live backing list.
     */
    private List<Signature> signatureList = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.signature_upload_items_layout, viewGroup, false);
        return new SignatureRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((SignatureRecyclerViewHolder) viewHolder).onBind(signatureList.get(i));
    }

    @Override
    public int getItemCount() {
        return signatureList.size();
    }

    public void setSignatureList(List<Signature> signatureList) {
        if (signatureList != null) {
            compositeDisposable.add(getDiffResult(signatureList)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    result -> {
                        // The backing list must hold the new items before dispatchUpdatesTo,
                        // because the notifications it sends make RecyclerView call getItemCount
                        // and onBindViewHolder against this list.
                        this.signatureList.clear();
                        this.signatureList.addAll(signatureList);
                        result.dispatchUpdatesTo(this);
                    },
                    e -> {
                        // Failures are only logged, and only when a message exists; the displayed
                        // list stays unchanged.
                        if (e.getLocalizedMessage() != null){
                            Log.i("Error: ", e.getLocalizedMessage());
                        }
              }));
        } else {
            this.signatureList.clear();
            notifyDataSetChanged();
        }
    }

    List<Signature> getSignatureList(){
        return this.signatureList;
    }

    /**
     * fromCallable defers calculateDiff until subscription, so with the subscribeOn in
     * setSignatureList the diff runs off the main thread.
     */
    private Single<DiffUtil.DiffResult> getDiffResult(List<Signature> signatureList){
        return Single.fromCallable( () -> DiffUtil.calculateDiff(
                new SignaturesDiffUtil(this.signatureList, signatureList)));
    }
}
