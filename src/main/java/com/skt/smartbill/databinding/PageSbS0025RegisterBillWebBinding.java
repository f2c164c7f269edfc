/*
 * Holds typed references to the three views of the page_sb_s0025_register_bill_web layout: a title
 * bar, a root RelativeLayout and a WebView. The static inflate and bind methods go through
 * DataBindingUtil, which builds the concrete subclass and passes the views to the protected
 * constructor. There is no included binding, so nothing is registered as contained.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

public abstract class PageSbS0025RegisterBillWebBinding extends ViewDataBinding {
  /**
   * Despite its name, this field holds the TitleBar that the id table maps from
   * R.id.coupon_header.
   */
  @NonNull
  public final TitleBar couponHeader;

  @NonNull
  public final RelativeLayout registerWebRoot;

  @NonNull
  public final WebView registerWebWebview;

  protected PageSbS0025RegisterBillWebBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TitleBar couponHeader, RelativeLayout registerWebRoot, WebView registerWebWebview) {
    // The concrete subclass passes 0 here, so no observable slots are allocated.
    super(_bindingComponent, _root, _localFieldCount);
    this.couponHeader = couponHeader;
    this.registerWebRoot = registerWebRoot;
    this.registerWebWebview = registerWebWebview;
  }

  @NonNull
  public static PageSbS0025RegisterBillWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0025RegisterBillWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters.
    return (PageSbS0025RegisterBillWebBinding)DataBindingUtil.<PageSbS0025RegisterBillWebBinding>inflate(inflater, R.layout.page_sb_s0025_register_bill_web, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PageSbS0025RegisterBillWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0025RegisterBillWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The root view is returned detached, with no parent layout parameters.
    return (PageSbS0025RegisterBillWebBinding)DataBindingUtil.<PageSbS0025RegisterBillWebBinding>inflate(inflater, R.layout.page_sb_s0025_register_bill_web, null, false, bindingComponent);
  }

  public static PageSbS0025RegisterBillWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0025RegisterBillWebBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a tree inflated from page_sb_s0025_register_bill_web.
    return (PageSbS0025RegisterBillWebBinding)bind(bindingComponent, view, R.layout.page_sb_s0025_register_bill_web);
  }
}
