/*
 * Declares the binding for view_water_gas_no_list, a layout with no child view fields, so it has
 * only static inflate and bind helpers that reach DataBindingUtil with
 * R.layout.view_water_gas_no_list. The overloads without a DataBindingComponent supply
 * DataBindingUtil.getDefaultComponent() and defer to the overload that takes one.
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
 * Empty-list view of the gas and water page. Only the root is bound.
 */
public abstract class ViewWaterGasNoListBinding extends ViewDataBinding {
  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because it observes
   * nothing.
   */
  protected ViewWaterGasNoListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot true adds the view to root; false only takes layout parameters from root.
   */
  @NonNull
  public static ViewWaterGasNoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewWaterGasNoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ViewWaterGasNoListBinding)DataBindingUtil.<ViewWaterGasNoListBinding>inflate(inflater, R.layout.view_water_gas_no_list, root, attachToRoot, component);
  }

  @NonNull
  public static ViewWaterGasNoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the view is detached and gets no layout parameters from a parent.
   */
  @NonNull
  public static ViewWaterGasNoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (ViewWaterGasNoListBinding)DataBindingUtil.<ViewWaterGasNoListBinding>inflate(inflater, R.layout.view_water_gas_no_list, null, false, component);
  }

  /**
   * Binds a view inflated elsewhere, using the default component.
   */
  public static ViewWaterGasNoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewWaterGasNoListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated view_water_gas_no_list.
    return (ViewWaterGasNoListBinding)bind(component, view, R.layout.view_water_gas_no_list);
  }
}
