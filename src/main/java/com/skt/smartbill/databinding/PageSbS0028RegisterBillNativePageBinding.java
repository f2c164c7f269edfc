/*
 * Gives typed, non-null access to the receipt terms page, including a nested
 * ViewCommonBillTitleBinding for the included bill title. A subclass finds the views and passes
 * them to the protected constructor. The constructor stores them in final fields and registers the
 * nested binding as contained, so the two bindings rebind together. The inflate overloads load
 * R.layout.page_sb_s0028_register_bill_native_page through DataBindingUtil.inflate, and the bind
 * overloads wrap an existing root. Forms without a component use the default one.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

/**
 * Receipt terms page: biller title (included view_common_bill_title), the terms check box and link, and the next button.
 */
public abstract class PageSbS0028RegisterBillNativePageBinding extends ViewDataBinding {
  /**
   * Next button; like every view field here, it is set once in the constructor.
   */
  @NonNull
  public final Button nativeNext;

  /**
   * Root container of the page, typed as LinearLayout.
   */
  @NonNull
  public final LinearLayout nativeRoot;

  /**
   * Terms check box; this binding does not read or change its checked state.
   */
  @NonNull
  public final CheckBox nativeTermCheck;

  /**
   * Text view for opening the terms.
   */
  @NonNull
  public final TextView nativeTermSee;

  /**
   * A binding rather than a view: it gives typed access to the views inside the included title
   * layout.
   */
  @NonNull
  public final ViewCommonBillTitleBinding nativeTitle;

  /**
   * Page title bar.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Every argument must be non-null to match the field annotations, nativeTitle above all, since
   * the constructor uses it straight away.
   */
  protected PageSbS0028RegisterBillNativePageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button nativeNext, LinearLayout nativeRoot, CheckBox nativeTermCheck, TextView nativeTermSee, ViewCommonBillTitleBinding nativeTitle, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nativeNext = nativeNext;
    this.nativeRoot = nativeRoot;
    this.nativeTermCheck = nativeTermCheck;
    this.nativeTermSee = nativeTermSee;
    this.nativeTitle = nativeTitle;
    this.titleBar = titleBar;
    // Marks the included binding as contained in this one, so its pending bindings run as part of
    // this binding's pass and not on their own schedule; this must follow the assignment above.
    setContainedBinding(this.nativeTitle);
  }

  /**
   * Delegates with the default component.
   */
  @NonNull
  public static PageSbS0028RegisterBillNativePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast narrows the generic DataBindingUtil.inflate result; attachToRoot decides whether the
   * page is added to root.
   */
  @NonNull
  public static PageSbS0028RegisterBillNativePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS0028RegisterBillNativePageBinding)DataBindingUtil.<PageSbS0028RegisterBillNativePageBinding>inflate(inflater, R.layout.page_sb_s0028_register_bill_native_page, root, attachToRoot, component);
  }

  /**
   * Uses the default component and no parent.
   */
  @NonNull
  public static PageSbS0028RegisterBillNativePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing null and false returns a detached root whose XML layout parameters are not applied
   * until a caller adds it.
   */
  @NonNull
  public static PageSbS0028RegisterBillNativePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSbS0028RegisterBillNativePageBinding)DataBindingUtil.<PageSbS0028RegisterBillNativePageBinding>inflate(inflater, R.layout.page_sb_s0028_register_bill_native_page, null, false, component);
  }

  /**
   * Delegates with the default component.
   */
  public static PageSbS0028RegisterBillNativePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the id names this layout; the binding built for it includes the
   * nested title binding.
   */
  public static PageSbS0028RegisterBillNativePageBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sb_s0028_register_bill_native_page.
    return (PageSbS0028RegisterBillNativePageBinding)bind(component, view, R.layout.page_sb_s0028_register_bill_native_page);
  }
}
