/*
 * Declares the binding for the common web page, with only its root as a typed field, plus static
 * inflate and bind entry points. Each overload resolves to R.layout.page_sb_s9800_common. The
 * forms without a component fall back to DataBindingUtil.getDefaultComponent, and the short
 * inflate forms use a null parent and do not attach.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

/**
 * Common web page. Its web view and title bar are found by id, so only the root is bound.
 */
public abstract class PageSbS9800CommonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout commonPageRoot;

  /**
   * Only the root is passed in and stored, and the local field count goes straight to the base
   * constructor.
   */
  protected PageSbS9800CommonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout commonPageRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonPageRoot = commonPageRoot;
  }

  @NonNull
  public static PageSbS9800CommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout and adds it to root only when attachToRoot is true and root is not null.
   */
  @NonNull
  public static PageSbS9800CommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS9800CommonBinding)DataBindingUtil.<PageSbS9800CommonBinding>inflate(inflater, R.layout.page_sb_s9800_common, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS9800CommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS9800CommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSbS9800CommonBinding)DataBindingUtil.<PageSbS9800CommonBinding>inflate(inflater, R.layout.page_sb_s9800_common, null, false, component);
  }

  /**
   * Wraps an already inflated root view, using the default component.
   */
  public static PageSbS9800CommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS9800CommonBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sb_s9800_common.
    return (PageSbS9800CommonBinding)bind(component, view, R.layout.page_sb_s9800_common);
  }
}
