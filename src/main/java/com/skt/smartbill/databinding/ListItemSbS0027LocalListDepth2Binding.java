/*
 * Gives the office row of the local tax list, exposing its check box, name, status text and root
 * as final fields that the constructor fills from the mapped views. The inflate overloads all
 * resolve to DataBindingUtil.inflate with list_item_sb_s0027_local_list_depth_2, supplying the
 * default component when the caller gives none. bind covers a row view that is already inflated.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

/**
 * Second-level row (office) of the local tax list: check box, name and request status.
 */
public abstract class ListItemSbS0027LocalListDepth2Binding extends ViewDataBinding {
  /**
   * The check box is exposed directly, so its checked state lives on the view, and a reused row
   * view keeps that state until the caller sets it again.
   */
  @NonNull
  public final CheckBox depth2Check;

  @NonNull
  public final TextView depth2Name;

  /**
   * This is the same view as getRoot(), since the implementation passes mapped slot 0.
   */
  @NonNull
  public final LinearLayout depth2Root;

  @NonNull
  public final TextView depth2Status;

  /**
   * The parameters run check, name, root, status, which is not the order of their mapped slots.
   */
  protected ListItemSbS0027LocalListDepth2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CheckBox depth2Check, TextView depth2Name, LinearLayout depth2Root, TextView depth2Status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.depth2Check = depth2Check;
    this.depth2Name = depth2Name;
    this.depth2Root = depth2Root;
    this.depth2Status = depth2Status;
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast gives callers the typed fields above.
    return (ListItemSbS0027LocalListDepth2Binding)DataBindingUtil.<ListItemSbS0027LocalListDepth2Binding>inflate(inflater, R.layout.list_item_sb_s0027_local_list_depth_2, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemSbS0027LocalListDepth2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // No parent is given here, so the root's layout_ attributes are dropped on inflation.
    return (ListItemSbS0027LocalListDepth2Binding)DataBindingUtil.<ListItemSbS0027LocalListDepth2Binding>inflate(inflater, R.layout.list_item_sb_s0027_local_list_depth_2, null, false, component);
  }

  public static ListItemSbS0027LocalListDepth2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemSbS0027LocalListDepth2Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated list_item_sb_s0027_local_list_depth_2.
    return (ListItemSbS0027LocalListDepth2Binding)bind(component, view, R.layout.list_item_sb_s0027_local_list_depth_2);
  }
}
