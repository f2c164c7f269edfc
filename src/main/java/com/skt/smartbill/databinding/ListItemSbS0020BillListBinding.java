/*
 * Offers the factory methods for the bill list row. Every inflate overload ends in
 * DataBindingUtil.inflate with layout list_item_sb_s0020_bill_list, and both bind overloads attach
 * to a row that is already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). DataBindingUtil returns the concrete binding for that
 * layout, and this type is cast from it.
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
 * Row of the bill list. No view of it is read through the binding, so only the root is bound.
 */
public abstract class ListItemSbS0020BillListBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the binding watches; the row
   * implementation passes 0.
   */
  protected ListItemSbS0020BillListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemSbS0020BillListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent lets the row's root layout attributes be applied, while attachToRoot
    // false leaves adding the row to the caller, as a list adapter needs.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0020BillListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ListItemSbS0020BillListBinding)DataBindingUtil.<ListItemSbS0020BillListBinding>inflate(inflater, R.layout.list_item_sb_s0020_bill_list, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSbS0020BillListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0020BillListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, so a list
    // row inflated here may lose its size settings.
    return (ListItemSbS0020BillListBinding)DataBindingUtil.<ListItemSbS0020BillListBinding>inflate(inflater, R.layout.list_item_sb_s0020_bill_list, null, false, component);
  }

  public static ListItemSbS0020BillListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemSbS0020BillListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated list_item_sb_s0020_bill_list.
    return (ListItemSbS0020BillListBinding)bind(component, view, R.layout.list_item_sb_s0020_bill_list);
  }
}
