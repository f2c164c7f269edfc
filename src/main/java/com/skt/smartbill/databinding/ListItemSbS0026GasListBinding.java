/*
 * Exposes the gas and water row's button, name text and root layout as final fields, set once by
 * the constructor from views the implementation maps. The inflate overloads pass DataBindingUtil
 * the layout list_item_sb_s0026_gas_list, using the default component when none is given, and bind
 * wraps a row that is already inflated.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

/**
 * Row of the gas and water biller list: the biller name and its request button.
 */
public abstract class ListItemSbS0026GasListBinding extends ViewDataBinding {
  @NonNull
  public final Button gasItemBtn;

  @NonNull
  public final TextView gasItemName;

  /**
   * This is the layout's root view, the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout gasListItemRoot;

  /**
   * The parameter order is button, name, root; the implementation must pass the mapped views in
   * this order, not in their index order.
   */
  protected ListItemSbS0026GasListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button gasItemBtn, TextView gasItemName, LinearLayout gasListItemRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gasItemBtn = gasItemBtn;
    this.gasItemName = gasItemName;
    this.gasListItemRoot = gasListItemRoot;
  }

  @NonNull
  public static ListItemSbS0026GasListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0026GasListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ListItemSbS0026GasListBinding)DataBindingUtil.<ListItemSbS0026GasListBinding>inflate(inflater, R.layout.list_item_sb_s0026_gas_list, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSbS0026GasListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0026GasListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false, the row comes back detached, and its root layout_
    // attributes are not applied.
    return (ListItemSbS0026GasListBinding)DataBindingUtil.<ListItemSbS0026GasListBinding>inflate(inflater, R.layout.list_item_sb_s0026_gas_list, null, false, component);
  }

  public static ListItemSbS0026GasListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemSbS0026GasListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated list_item_sb_s0026_gas_list.
    return (ListItemSbS0026GasListBinding)bind(component, view, R.layout.list_item_sb_s0026_gas_list);
  }
}
