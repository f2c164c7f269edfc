/*
 * Holds typed references to the three views of the page_sb_s0026_register_gas layout: a
 * RecyclerView, the root RelativeLayout and a title bar. The static inflate and bind overloads
 * call DataBindingUtil with that layout id. DataBindingUtil creates the concrete subclass, which
 * passes the views into the protected constructor, and callers then use the public final fields.
 * No nested binding is registered.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

public abstract class PageSbS0026RegisterGasBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView gasRecycler;

  @NonNull
  public final RelativeLayout gasRoot;

  @NonNull
  public final TitleBar titleBar;

  protected PageSbS0026RegisterGasBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView gasRecycler, RelativeLayout gasRoot, TitleBar titleBar) {
    // _localFieldCount is the number of observable slots the base class reserves for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.gasRecycler = gasRecycler;
    this.gasRoot = gasRoot;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PageSbS0026RegisterGasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0026RegisterGasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only provides layout parameters and the caller adds the
    // view.
    return (PageSbS0026RegisterGasBinding)DataBindingUtil.<PageSbS0026RegisterGasBinding>inflate(inflater, R.layout.page_sb_s0026_register_gas, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PageSbS0026RegisterGasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0026RegisterGasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the returned root has no parent layout parameters.
    return (PageSbS0026RegisterGasBinding)DataBindingUtil.<PageSbS0026RegisterGasBinding>inflate(inflater, R.layout.page_sb_s0026_register_gas, null, false, bindingComponent);
  }

  public static PageSbS0026RegisterGasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0026RegisterGasBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Expects the root of a view tree inflated from page_sb_s0026_register_gas.
    return (PageSbS0026RegisterGasBinding)bind(bindingComponent, view, R.layout.page_sb_s0026_register_gas);
  }
}
