/*
 * Gives typed, non-null access to the bill detail page's content FrameLayout and its TitleBar. The
 * protected constructor receives both views from a subclass and stores them in final fields. The
 * inflate overloads load R.layout.page_sb_s0003_gnb_billdetail through DataBindingUtil.inflate,
 * and the bind overloads wrap an existing root. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

/**
 * Bill detail page: title bar and the container the navigation controller fills.
 */
public abstract class PageSbS0003GnbBilldetailBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the subclass's view lookup, keyed by R.id.SB_S0003_FL_CONTENTS.
   */
  @NonNull
  public final FrameLayout SBS0003FLCONTENTS;

  /**
   * Filled from slot 2, keyed by R.id.title_bar.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Saves both views as given; each must be non-null to meet the field annotations.
   */
  protected PageSbS0003GnbBilldetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout SBS0003FLCONTENTS, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.SBS0003FLCONTENTS = SBS0003FLCONTENTS;
    this.titleBar = titleBar;
  }

  /**
   * Delegates with the default component.
   */
  @NonNull
  public static PageSbS0003GnbBilldetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast narrows the generic DataBindingUtil.inflate result; when attachToRoot is true the
   * page is added to root.
   */
  @NonNull
  public static PageSbS0003GnbBilldetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS0003GnbBilldetailBinding)DataBindingUtil.<PageSbS0003GnbBilldetailBinding>inflate(inflater, R.layout.page_sb_s0003_gnb_billdetail, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent by way of the two-argument form.
   */
  @NonNull
  public static PageSbS0003GnbBilldetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null and false leave the page root detached, with its XML layout parameters not applied until
   * the caller places it.
   */
  @NonNull
  public static PageSbS0003GnbBilldetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSbS0003GnbBilldetailBinding)DataBindingUtil.<PageSbS0003GnbBilldetailBinding>inflate(inflater, R.layout.page_sb_s0003_gnb_billdetail, null, false, component);
  }

  /**
   * Delegates with the default component.
   */
  public static PageSbS0003GnbBilldetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the id names this layout.
   */
  public static PageSbS0003GnbBilldetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sb_s0003_gnb_billdetail.
    return (PageSbS0003GnbBilldetailBinding)bind(component, view, R.layout.page_sb_s0003_gnb_billdetail);
  }
}
