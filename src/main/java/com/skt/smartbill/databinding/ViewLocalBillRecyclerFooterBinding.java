/*
 * Wraps the list footer layout, whose only referenced view is its root LinearLayout. Static
 * inflate overloads build R.layout.view_local_bill_recycler_footer through DataBindingUtil, and
 * bind overloads wrap a footer view that already exists. Overloads without a DataBindingComponent
 * use the library default.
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

public abstract class ViewLocalBillRecyclerFooterBinding extends ViewDataBinding {
  
  /**
   * Stores the root LinearLayout supplied by the subclass in a final field marked non-null.
   */
  protected ViewLocalBillRecyclerFooterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout footerRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerRoot = footerRoot;
  }

  @NonNull
  public final LinearLayout footerRoot;
  
  @NonNull
  public static ViewLocalBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewLocalBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ViewLocalBillRecyclerFooterBinding)DataBindingUtil.<ViewLocalBillRecyclerFooterBinding>inflate(inflater, R.layout.view_local_bill_recycler_footer, root, attachToRoot, bindingComponent);
  }
  
  @NonNull
  public static ViewLocalBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewLocalBillRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller adds the returned root itself.
    return (ViewLocalBillRecyclerFooterBinding)DataBindingUtil.<ViewLocalBillRecyclerFooterBinding>inflate(inflater, R.layout.view_local_bill_recycler_footer, null, false, bindingComponent);
  }
  
  public static ViewLocalBillRecyclerFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  public static ViewLocalBillRecyclerFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Builds or finds the binding for an existing footer view, choosing the class by the footer
    // layout id.
    return (ViewLocalBillRecyclerFooterBinding)bind(bindingComponent, view, R.layout.view_local_bill_recycler_footer);
  }
}
