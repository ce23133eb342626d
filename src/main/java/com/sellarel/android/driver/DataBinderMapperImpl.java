/*
 * Resolves data binding classes for three layouts. getDataBinder turns a layout resource id into a
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and constructs the
 * matching binding. getLayoutId works in the other direction, mapping a tag string back to the
 * resource id, and convertBrIdToString maps binding ids to names. Layouts this mapper does not
 * hold yield null or 0. collectDependencies lists the base adapters mapper alongside this one.
 */
package com.sellarel.android.driver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sellarel.android.driver.databinding.ActivityCampaignBindingImpl;
import com.sellarel.android.driver.databinding.MainBindingImpl;
import com.sellarel.android.driver.databinding.SignatureUploadItemsLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCAMPAIGN = 1;

  private static final int LAYOUT_MAIN = 2;

  private static final int LAYOUT_SIGNATUREUPLOADITEMSLAYOUT = 3;

  /**
   * SparseIntArray.get returns 0 for an id it does not hold, so the local constants start at 1 and
   * 0 means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_campaign, LAYOUT_ACTIVITYCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main, LAYOUT_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signature_upload_items_layout, LAYOUT_SIGNATUREUPLOADITEMSLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.main maps to 2 and, with tag "layout/main_0", yields a MainBindingImpl; a
    // layout id not registered above maps to 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root view's tag names the layout variant, and without it no binding class can be
      // chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAMPAIGN: {
          // Only the exact "_0" tag is accepted, and any other tag on a known layout throws
          // instead of returning null.
          if ("layout/activity_campaign_0".equals(tag)) {
            return new ActivityCampaignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_campaign is invalid. Received: " + tag);
        }
        case  LAYOUT_MAIN: {
          if ("layout/main_0".equals(tag)) {
            return new MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNATUREUPLOADITEMSLAYOUT: {
          if ("layout/signature_upload_items_layout_0".equals(tag)) {
            return new SignatureUploadItemsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signature_upload_items_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The nested holder's map is built on first use through class initialization, and unknown tags
    // give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the androidx base adapters mapper as the only dependency of this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_campaign_0", R.layout.activity_campaign);
      sKeys.put("layout/main_0", R.layout.main);
      sKeys.put("layout/signature_upload_items_layout_0", R.layout.signature_upload_items_layout);
    }
  }
}
