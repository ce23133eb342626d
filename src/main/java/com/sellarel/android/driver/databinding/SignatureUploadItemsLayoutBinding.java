/*
 * Binding for the signature upload item layout, exposing its two text views and one image view as
 * final fields set by the protected constructor. Callers get instances from the static inflate and
 * bind methods. These pass R.layout.signature_upload_items_layout and a binding component, the
 * default one unless the caller gives one, on to ViewDataBinding.
 */
package com.sellarel.android.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sellarel.android.driver.R;

public abstract class SignatureUploadItemsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView signatureUploadItemDateViewId;

  @NonNull
  public final AppCompatImageView signatureUploadItemImageViewId;

  @NonNull
  public final AppCompatTextView signatureUploadItemJobIdView;

  /**
   * Arguments are stored in declaration order. The two AppCompatTextView parameters share a type,
   * so swapping them still compiles but exchanges the two fields.
   */
  protected SignatureUploadItemsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView signatureUploadItemDateViewId,
      AppCompatImageView signatureUploadItemImageViewId,
      AppCompatTextView signatureUploadItemJobIdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signatureUploadItemDateViewId = signatureUploadItemDateViewId;
    this.signatureUploadItemImageViewId = signatureUploadItemImageViewId;
    this.signatureUploadItemJobIdView = signatureUploadItemJobIdView;
  }

  @NonNull
  public static SignatureUploadItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // later. With true, root must be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignatureUploadItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SignatureUploadItemsLayoutBinding>inflateInternal(inflater, R.layout.signature_upload_items_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SignatureUploadItemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignatureUploadItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller must place the returned root view itself.
    return ViewDataBinding.<SignatureUploadItemsLayoutBinding>inflateInternal(inflater, R.layout.signature_upload_items_layout, null, false, component);
  }

  public static SignatureUploadItemsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignatureUploadItemsLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the general ViewDataBinding result to this type.
    return (SignatureUploadItemsLayoutBinding)bind(component, view, R.layout.signature_upload_items_layout);
  }
}
