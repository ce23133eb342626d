/*
 * Typed view holder for the activity_campaign layout: each public final field refers to one view
 * of that layout and is set once by the subclass constructor from the views found when binding.
 * The inflate overloads all end in ViewDataBinding.inflateInternal with
 * R.layout.activity_campaign. The bind overloads cast the binding that ViewDataBinding.bind
 * returns for an existing view. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and ActivityCampaignBindingImpl provides the concrete
 * subclass.
 */
package com.sellarel.android.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.sellarel.android.driver.R;

import me.relex.circleindicator.CircleIndicator;

public abstract class ActivityCampaignBinding extends ViewDataBinding {
  /**
   * Root view of the layout; the implementation takes it from slot 0 of its bindings array and
   * clears its tag.
   */
  @NonNull
  public final ConstraintLayout activityCampaignMainContainerId;

  @NonNull
  public final Guideline bottomGuideLineId;

  @NonNull
  public final AppCompatImageView campaignCancelBtId;

  @NonNull
  public final ViewPager campaignViewPagerId;

  @NonNull
  public final Guideline closeIconGuideLine;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final Guideline leftGuidLine;

  @NonNull
  public final AppCompatTextView noAdTextViewId;

  @NonNull
  public final Guideline rightGuideLine;

  @NonNull
  public final Guideline tabContainerBarrier;

  @NonNull
  public final Guideline topGuidLineId;

  @NonNull
  public final FrameLayout viewPagerContainer;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the
   * implementation passes 0. The view arguments arrive in this parameter order, which differs from
   * the slot numbers used in ActivityCampaignBindingImpl, so both must be kept in step when a view
   * is added.
   */
  protected ActivityCampaignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout activityCampaignMainContainerId, Guideline bottomGuideLineId,
      AppCompatImageView campaignCancelBtId, ViewPager campaignViewPagerId,
      Guideline closeIconGuideLine, CircleIndicator indicator, Guideline leftGuidLine,
      AppCompatTextView noAdTextViewId, Guideline rightGuideLine, Guideline tabContainerBarrier,
      Guideline topGuidLineId, FrameLayout viewPagerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCampaignMainContainerId = activityCampaignMainContainerId;
    this.bottomGuideLineId = bottomGuideLineId;
    this.campaignCancelBtId = campaignCancelBtId;
    this.campaignViewPagerId = campaignViewPagerId;
    this.closeIconGuideLine = closeIconGuideLine;
    this.indicator = indicator;
    this.leftGuidLine = leftGuidLine;
    this.noAdTextViewId = noAdTextViewId;
    this.rightGuideLine = rightGuideLine;
    this.tabContainerBarrier = tabContainerBarrier;
    this.topGuidLineId = topGuidLineId;
    this.viewPagerContainer = viewPagerContainer;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the new view is added to it.
   * With attachToRoot false, the caller must add getRoot() itself.
   */
  @NonNull
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_campaign, root, attachToRoot, component)
   *      instead.
   */
  @NonNull
  @Deprecated
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path funnels here or into the two-argument variant below, with the layout id
    // fixed, so the returned binding always describes activity_campaign.
    return ViewDataBinding.<ActivityCampaignBinding>inflateInternal(inflater, R.layout.activity_campaign, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_campaign, null, false, component)
   *      instead.
   */
  @NonNull
  @Deprecated
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCampaignBinding>inflateInternal(inflater, R.layout.activity_campaign, null, false, component);
  }

  /**
   * Wraps a view that has already been inflated. The view is expected to be the root of an
   * activity_campaign layout, because the result is cast to this type.
   */
  public static ActivityCampaignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   *      instead.
   */
  @Deprecated
  public static ActivityCampaignBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the binding created matches this class before the cast.
    return (ActivityCampaignBinding)bind(component, view, R.layout.activity_campaign);
  }
}
