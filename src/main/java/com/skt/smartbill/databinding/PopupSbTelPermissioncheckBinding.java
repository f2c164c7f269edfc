/*
 * Gives typed ways to obtain the data binding for the popup_sb_tel_permissioncheck layout, either
 * by inflating the layout or by wrapping a view inflated from it earlier. The one- and
 * two-argument forms supply DataBindingUtil's default component and forward to the longer forms.
 * Every inflate ends in DataBindingUtil.inflate with this layout id, and every bind ends in
 * ViewDataBinding's bind.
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
 * Phone permission popup. The popup reads its views by id, so only the root is bound.
 */
public abstract class PopupSbTelPermissioncheckBinding extends ViewDataBinding {
  /**
   * Protected, so it is reached only from a subclass; the count tells ViewDataBinding how many
   * observable fields to track.
   */
  protected PopupSbTelPermissioncheckBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PopupSbTelPermissioncheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupSbTelPermissioncheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PopupSbTelPermissioncheckBinding)DataBindingUtil.<PopupSbTelPermissioncheckBinding>inflate(inflater, R.layout.popup_sb_tel_permissioncheck, root, attachToRoot, component);
  }

  @NonNull
  public static PopupSbTelPermissioncheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupSbTelPermissioncheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // With no parent and attachToRoot false, the popup view comes back detached and without parent
    // layout params.
    return (PopupSbTelPermissioncheckBinding)DataBindingUtil.<PopupSbTelPermissioncheckBinding>inflate(inflater, R.layout.popup_sb_tel_permissioncheck, null, false, component);
  }

  public static PopupSbTelPermissioncheckBinding bind(@NonNull View view) {
    // Falls back to DataBindingUtil's default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PopupSbTelPermissioncheckBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated popup_sb_tel_permissioncheck.
    return (PopupSbTelPermissioncheckBinding)bind(component, view, R.layout.popup_sb_tel_permissioncheck);
  }
}
