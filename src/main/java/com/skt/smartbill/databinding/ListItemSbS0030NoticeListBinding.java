/*
 * Gives typed access to the notice row layout but holds no view fields, so callers work only with
 * the root view. Each inflate overload ends in DataBindingUtil.inflate with
 * R.layout.list_item_sb_s0030_notice_list. Each bind overload ends in ViewDataBinding.bind with
 * that same id. The shorter forms fill in DataBindingUtil.getDefaultComponent(). The class is
 * abstract; ListItemSbS0030NoticeListBindingImpl supplies the dirty-flag handling.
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
 * Notice row. The adapter reads its views by id, so only the root is bound.
 */
public abstract class ListItemSbS0030NoticeListBinding extends ViewDataBinding {
  /**
   * Protected, so only a subclass can create one; the count of observable local fields goes to
   * ViewDataBinding unchanged.
   */
  protected ListItemSbS0030NoticeListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the default component, so a component set through DataBindingUtil.setDefaultComponent
   * applies here as well.
   */
  @NonNull
  public static ListItemSbS0030NoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast narrows the generic result of DataBindingUtil.inflate; with attachToRoot false the
   * parent only supplies layout parameters for the root.
   */
  @NonNull
  public static ListItemSbS0030NoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ListItemSbS0030NoticeListBinding)DataBindingUtil.<ListItemSbS0030NoticeListBinding>inflate(inflater, R.layout.list_item_sb_s0030_notice_list, root, attachToRoot, component);
  }

  /**
   * Delegates with the default component and no parent.
   */
  @NonNull
  public static ListItemSbS0030NoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes null and false, so the root comes back detached and its XML layout parameters have no
   * parent to resolve against until the caller adds it to one.
   */
  @NonNull
  public static ListItemSbS0030NoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (ListItemSbS0030NoticeListBinding)DataBindingUtil.<ListItemSbS0030NoticeListBinding>inflate(inflater, R.layout.list_item_sb_s0030_notice_list, null, false, component);
  }

  /**
   * Same as the two-argument form, using the default component.
   */
  public static ListItemSbS0030NoticeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id decides which binding class is built, and the cast assumes it is this one.
   */
  public static ListItemSbS0030NoticeListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated list_item_sb_s0030_notice_list.
    return (ListItemSbS0030NoticeListBinding)bind(component, view, R.layout.list_item_sb_s0030_notice_list);
  }
}
