/*
 * Binds the signature upload item layout, which has three views with ids and no variables. The
 * constructor maps the views into slots and passes them to the base class. mDirtyFlags then drives
 * the rebind cycle of invalidateAll, hasPendingBindings and executeBindings.
 */
package com.sellarel.android.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sellarel.android.driver.R;

/**
 * The layout declares no variables, so executing bindings only clears the dirty flag.
 */
public class SignatureUploadItemsLayoutBindingImpl extends SignatureUploadItemsLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Starts non-zero so hasPendingBindings reports pending work before the first execution;
     * guarded by this.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.signature_upload_item_job_id_view, 1);
        sViewsWithIds.put(R.id.signature_upload_item_image_view_id, 2);
        sViewsWithIds.put(R.id.signature_upload_item_date_view_id, 3);
    }

    public SignatureUploadItemsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 for the root and 1 to 3 for the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SignatureUploadItemsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the base class as the date view (3), the image view (2), then the job id
        // view (1).
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
