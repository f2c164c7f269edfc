/*
 * Gives typed access to the map test layout with no view fields, so only the root is available.
 * The inflate overloads pass R.layout.page_map_test to DataBindingUtil.inflate. The bind overloads
 * pass the same id to ViewDataBinding.bind. Forms without a component substitute the default one,
 * and a subclass provides the actual binding.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

/**
 * Map test view. The map fragment is found through the fragment manager, so only the root is bound.
 */
public abstract class PageMapTestBinding extends ViewDataBinding {
  /**
   * Only a subclass can construct one; the local field count is forwarded unchanged.
   */
  protected PageMapTestBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component.
   */
  @NonNull
  public static PageMapTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast narrows the generic inflate result to this type.
   */
  @NonNull
  public static PageMapTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageMapTestBinding)DataBindingUtil.<PageMapTestBinding>inflate(inflater, R.layout.page_map_test, root, attachToRoot, component);
  }

  /**
   * Delegates with the default component.
   */
  @NonNull
  public static PageMapTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and attachToRoot false, the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static PageMapTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageMapTestBinding)DataBindingUtil.<PageMapTestBinding>inflate(inflater, R.layout.page_map_test, null, false, component);
  }

  /**
   * Delegates with the default component.
   */
  public static PageMapTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id selects the binding class, and the cast assumes it is this one.
   */
  public static PageMapTestBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_map_test.
    return (PageMapTestBinding)bind(component, view, R.layout.page_map_test);
  }
}
