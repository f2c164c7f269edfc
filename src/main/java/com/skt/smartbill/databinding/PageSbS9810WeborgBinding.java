/*
 * Declares the binding for the web biller page, holding its title bar and root, with static
 * inflate and bind entry points. All overloads resolve to R.layout.page_sb_s9810_weborg, and those
 * without a DataBindingComponent use DataBindingUtil.getDefaultComponent. The short inflate forms
 * pass a null parent and do not attach.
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
import com.skt.smartbill.widget.TitleBar;

/**
 * Web biller page: root and title bar.
 */
public abstract class PageSbS9810WeborgBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LinearLayout weborgRoot;

  /**
   * The title bar comes before the root in the arguments, and the subclass passes slot 1 and then
   * slot 0 to match.
   */
  protected PageSbS9810WeborgBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TitleBar titleBar, LinearLayout weborgRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.weborgRoot = weborgRoot;
  }

  @NonNull
  public static PageSbS9810WeborgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates under root and attaches the result only when attachToRoot is true.
   */
  @NonNull
  public static PageSbS9810WeborgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS9810WeborgBinding)DataBindingUtil.<PageSbS9810WeborgBinding>inflate(inflater, R.layout.page_sb_s9810_weborg, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS9810WeborgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent is null, so the root's layout_ attributes are ignored and nothing is attached.
   */
  @NonNull
  public static PageSbS9810WeborgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSbS9810WeborgBinding)DataBindingUtil.<PageSbS9810WeborgBinding>inflate(inflater, R.layout.page_sb_s9810_weborg, null, false, component);
  }

  /**
   * Wraps an already inflated root view, using the default component.
   */
  public static PageSbS9810WeborgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS9810WeborgBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sb_s9810_weborg.
    return (PageSbS9810WeborgBinding)bind(component, view, R.layout.page_sb_s9810_weborg);
  }
}
