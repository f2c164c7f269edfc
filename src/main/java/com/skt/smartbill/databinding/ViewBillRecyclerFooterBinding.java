/*
 * Gives typed ways to get the data binding for the view_bill_recycler_footer layout, either by
 * inflating it or by wrapping a view already inflated from it. Shorter overloads pass
 * DataBindingUtil's default component, which may be null, and forward to the longer ones. The
 * longer ones hand this layout id to the library and cast what comes back.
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
 * Footer row of the gas and water list. Only the root is bound.
 */
public abstract class ViewBillRecyclerFooterBinding extends ViewDataBinding {
  /**
   * Protected, so the binding is built by a subclass; the count sets how many observable fields
   * ViewDataBinding watches.
   */
  protected ViewBillRecyclerFooterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root only provides layout params, unless attachToRoot is true, in which case the footer view
    // is also added to it.
    return (ViewBillRecyclerFooterBinding)DataBindingUtil.<ViewBillRecyclerFooterBinding>inflate(inflater, R.layout.view_bill_recycler_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Returns the footer detached, so the caller must attach the root view itself.
    return (ViewBillRecyclerFooterBinding)DataBindingUtil.<ViewBillRecyclerFooterBinding>inflate(inflater, R.layout.view_bill_recycler_footer, null, false, component);
  }

  public static ViewBillRecyclerFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewBillRecyclerFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated view_bill_recycler_footer.
    return (ViewBillRecyclerFooterBinding)bind(component, view, R.layout.view_bill_recycler_footer);
  }
}
