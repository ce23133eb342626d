/*
 * Concrete binding for activity_campaign that only locates views. A static table maps each view id
 * to a slot, mapBindings walks the root view and fills a 12-entry array, and the private
 * constructor casts each slot into the matching field. A dirty flag tracks whether a rebind is
 * pending, but executeBindings has no expressions to evaluate and only clears it.
 */
package com.sellarel.android.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.sellarel.android.driver.R;

public class ActivityCampaignBindingImpl extends ActivityCampaignBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 11 to view ids. Slot 0 holds the root, which is why the array built by
     * mapBindings has 12 entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    /**
     * Starts at -1 so that hasPendingBindings reports true even before the first invalidateAll.
     * Any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.topGuidLineId, 1);
        sViewsWithIds.put(R.id.bottomGuideLineId, 2);
        sViewsWithIds.put(R.id.view_pager_container, 3);
        sViewsWithIds.put(R.id.campaign_viewPager_id, 4);
        sViewsWithIds.put(R.id.indicator, 5);
        sViewsWithIds.put(R.id.campaign_cancel_bt_id, 6);
        sViewsWithIds.put(R.id.leftGuidLine, 7);
        sViewsWithIds.put(R.id.closeIconGuideLine, 8);
        sViewsWithIds.put(R.id.rightGuideLine, 9);
        sViewsWithIds.put(R.id.tabContainerBarrier, 10);
        sViewsWithIds.put(R.id.no_ad_text_view_id, 11);
    }

    public ActivityCampaignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 covers slots 0 through 11; raising a slot number in the static table requires raising
        // this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityCampaignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // bottomGuideLineId, the second view argument, comes from slot 2, while
        // campaignCancelBtId, the third, comes from slot 6. The 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.Guideline) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.viewpager.widget.ViewPager) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (me.relex.circleindicator.CircleIndicator) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[9]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[1]
                , (android.widget.FrameLayout) bindings[3]
                );
        this.activityCampaignMainContainerId.setTag(null);
        // After the root's tag is cleared, setRootTag records this binding on the root view, and
        // invalidateAll schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single dirty bit under the lock; requestRebind is called after the lock is
            // released.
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
            // With no binding expressions, the only work is clearing the flag. That makes
            // hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports true for every variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever triggers a rebind; with a local
        // field count of 0, none are registered.
        return false;
    }

}
