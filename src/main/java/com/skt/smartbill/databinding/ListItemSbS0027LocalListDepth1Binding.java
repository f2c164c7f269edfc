/*
 * Gives the region row of the local tax list. depth1Name is the only view exposed, taken in the
 * constructor from the views the implementation maps. The inflate overloads route to
 * DataBindingUtil.inflate with list_item_sb_s0027_local_list_depth_1, filling in the default
 * component where none is passed, and the bind overloads wrap an already inflated row.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

/**
 * First-level row (region) of the local tax list.
 */
public abstract class ListItemSbS0027LocalListDepth1Binding extends ViewDataBinding {
  /**
   * Final and set once, so a caller may keep this reference for as long as it holds the binding.
   */
  @NonNull
  public final TextView depth1Name;

  protected ListItemSbS0027LocalListDepth1Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView depth1Name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.depth1Name = depth1Name;
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the row's layout parameters come from the parent,
    // while the caller still decides when to add it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ListItemSbS0027LocalListDepth1Binding)DataBindingUtil.<ListItemSbS0027LocalListDepth1Binding>inflate(inflater, R.layout.list_item_sb_s0027_local_list_depth_1, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Without a parent, layout_ attributes on the row's root are not applied.
    return (ListItemSbS0027LocalListDepth1Binding)DataBindingUtil.<ListItemSbS0027LocalListDepth1Binding>inflate(inflater, R.layout.list_item_sb_s0027_local_list_depth_1, null, false, component);
  }

  public static ListItemSbS0027LocalListDepth1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemSbS0027LocalListDepth1Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated list_item_sb_s0027_local_list_depth_1.
    return (ListItemSbS0027LocalListDepth1Binding)bind(component, view, R.layout.list_item_sb_s0027_local_list_depth_1);
  }
}
