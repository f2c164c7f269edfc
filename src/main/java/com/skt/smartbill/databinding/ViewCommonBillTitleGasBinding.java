/*
 * Holds typed references to the five views of the gas bill title layout and offers static ways to
 * build them. The inflate overloads inflate R.layout.view_common_bill_title_gas through
 * DataBindingUtil, and the bind overloads wrap a view tree that already exists. Overloads without
 * a DataBindingComponent pass the library default. Each field is final and set once in the
 * constructor, so callers read the same views for the binding's whole life.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public abstract class ViewCommonBillTitleGasBinding extends ViewDataBinding {
  
  /**
   * Takes the views already located by the subclass, ordered by field name rather than by layout
   * position, and stores each one; all must be supplied because every field is marked non-null.
   */
  protected ViewCommonBillTitleGasBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView billTitleCallIcon1, TextView billTitleCallNum1, ImageView billTitleCi, TextView billTitleName, LinearLayout billTitleRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.billTitleCallIcon1 = billTitleCallIcon1;
    this.billTitleCallNum1 = billTitleCallNum1;
    this.billTitleCi = billTitleCi;
    this.billTitleName = billTitleName;
    this.billTitleRoot = billTitleRoot;
  }

  @NonNull
  public final ImageView billTitleCallIcon1;
  @NonNull
  public final TextView billTitleCallNum1;
  @NonNull
  public final ImageView billTitleCi;
  @NonNull
  public final TextView billTitleName;
  @NonNull
  public final LinearLayout billTitleRoot;
  
  @NonNull
  public static ViewCommonBillTitleGasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewCommonBillTitleGasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ViewCommonBillTitleGasBinding)DataBindingUtil.<ViewCommonBillTitleGasBinding>inflate(inflater, R.layout.view_common_bill_title_gas, root, attachToRoot, bindingComponent);
  }
  
  @NonNull
  public static ViewCommonBillTitleGasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewCommonBillTitleGasBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the returned root gets no layout params from a parent and
    // is not attached to any view group.
    return (ViewCommonBillTitleGasBinding)DataBindingUtil.<ViewCommonBillTitleGasBinding>inflate(inflater, R.layout.view_common_bill_title_gas, null, false, bindingComponent);
  }
  
  public static ViewCommonBillTitleGasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  public static ViewCommonBillTitleGasBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Creates or looks up the binding for a view already inflated from the gas title layout, using
    // the layout id to choose the binding class.
    return (ViewCommonBillTitleGasBinding)bind(bindingComponent, view, R.layout.view_common_bill_title_gas);
  }
}
