/*
 * Tells DiffUtil how an old and a new list of Signature objects differ, so a RecyclerView updates
 * only the rows that changed. Rows are matched by job id. A matched row counts as changed when
 * Signature.equals reports a difference.
 */
package com.sellarel.android.driver.recyclerview.diffutils;

import androidx.recyclerview.widget.DiffUtil;

import com.sellarel.android.driver.recyclerview.models.Signature;

import java.util.List;

public class SignaturesDiffUtil extends DiffUtil.Callback {

    /**
     * Both lists are held by reference, so changing either one while the diff runs changes its
     * result.
     */
    List<Signature> oldSignatureList;
    List<Signature> newSignatureList;

    public SignaturesDiffUtil(List<Signature> oldList, List<Signature> newList) {
        this.oldSignatureList = oldList;
        this.newSignatureList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldSignatureList.size();
    }

    @Override
    public int getNewListSize() {
        return newSignatureList.size();
    }

    /**
     * The old item's job id is compared with equals, so a null job id on the old side throws a
     * NullPointerException.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldSignatureList.get(oldItemPosition).getJobId().equals(newSignatureList.get(newItemPosition).getJobId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldSignatureList.get(oldItemPosition).equals(newSignatureList.get(newItemPosition));
    }
}
