/*
 * Exposes the four views of the view_common_bill_title layout as public final fields, so callers
 * fill in the text and the image directly rather than through binding variables. The fields are
 * assigned once, in the protected constructor, which a subclass calls with the views it found in
 * the inflated layout. The static overloads create the binding by inflating the layout or by
 * wrapping a view inflated from it, adding DataBindingUtil's default component when none is
 * passed.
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

/**
 * Biller title included by other layouts: logo, name and the customer-centre number.
 */
public abstract class ViewCommonBillTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView billTitleCallNum;

  @NonNull
  public final ImageView billTitleCi;

  @NonNull
  public final TextView billTitleName;

  /**
   * Holds the layout's root view.
   */
  @NonNull
  public final LinearLayout billTitleRoot;

  /**
   * The views arrive in the order call number, image, name, root. Because billTitleCallNum and
   * billTitleName are both TextView, swapping those two would bind the wrong views without any
   * error.
   */
  protected ViewCommonBillTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView billTitleCallNum, ImageView billTitleCi, TextView billTitleName, LinearLayout billTitleRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.billTitleCallNum = billTitleCallNum;
    this.billTitleCi = billTitleCi;
    this.billTitleName = billTitleName;
    this.billTitleRoot = billTitleRoot;
  }

  @NonNull
  public static ViewCommonBillTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCommonBillTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root lends layout params and, if attachToRoot is true, also receives the title as a child.
    return (ViewCommonBillTitleBinding)DataBindingUtil.<ViewCommonBillTitleBinding>inflate(inflater, R.layout.view_common_bill_title, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCommonBillTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCommonBillTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (ViewCommonBillTitleBinding)DataBindingUtil.<ViewCommonBillTitleBinding>inflate(inflater, R.layout.view_common_bill_title, null, false, component);
  }

  public static ViewCommonBillTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewCommonBillTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated view_common_bill_title.
    return (ViewCommonBillTitleBinding)bind(component, view, R.layout.view_common_bill_title);
  }
}
