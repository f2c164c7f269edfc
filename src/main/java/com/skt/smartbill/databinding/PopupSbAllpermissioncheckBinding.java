/*
 * Gives callers typed ways to get the data binding for the popup_sb_allpermissioncheck layout,
 * either by inflating the layout fresh or by wrapping a view that was already inflated from it.
 * Each shorter overload fills in DataBindingUtil's default component and forwards to a longer one.
 * The longest ones pass this layout id to the library and cast the result to this type.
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
 * Permission popup. The popup reads its views by id, so only the root is bound.
 */
public abstract class PopupSbAllpermissioncheckBinding extends ViewDataBinding {
  /**
   * Protected, so only a subclass builds it; the local field count goes to ViewDataBinding and
   * sets how many observable fields the binding can watch.
   */
  protected PopupSbAllpermissioncheckBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PopupSbAllpermissioncheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupSbAllpermissioncheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root gives the popup's top view its layout params, and when attachToRoot is true the popup
    // is also added to root.
    return (PopupSbAllpermissioncheckBinding)DataBindingUtil.<PopupSbAllpermissioncheckBinding>inflate(inflater, R.layout.popup_sb_allpermissioncheck, root, attachToRoot, component);
  }

  @NonNull
  public static PopupSbAllpermissioncheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupSbAllpermissioncheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Passes no parent and does not attach, so the caller must place the returned root view
    // itself.
    return (PopupSbAllpermissioncheckBinding)DataBindingUtil.<PopupSbAllpermissioncheckBinding>inflate(inflater, R.layout.popup_sb_allpermissioncheck, null, false, component);
  }

  public static PopupSbAllpermissioncheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PopupSbAllpermissioncheckBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated popup_sb_allpermissioncheck.
    return (PopupSbAllpermissioncheckBinding)bind(component, view, R.layout.popup_sb_allpermissioncheck);
  }
}
