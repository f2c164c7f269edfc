/*
 * Holds typed references to the views of the page_sb_s0061_coupon_detail layout, with 15 final
 * view fields set once by the protected constructor. The static inflate and bind overloads follow
 * the same pattern as the coupon page binding. Overloads without a DataBindingComponent supply
 * DataBindingUtil.getDefaultComponent(), and the others cast DataBindingUtil's result to this
 * type.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

public abstract class PageSbS0061CouponDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnDatailCupon;

  @NonNull
  public final TextView btnGoWebDetail;

  /**
   * Shares the name cuponRoot with the coupon page binding, but the two fields belong to separate
   * layouts and separate binding objects.
   */
  @NonNull
  public final RelativeLayout cuponRoot;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final LinearLayout lyNoteContainer;

  /**
   * A concrete subclass must supply a TitleBar here. A layout element of another class would fail
   * the cast that fills this parameter.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvBrandInfo;

  @NonNull
  public final TextView tvCouponNumber;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDiscountDetail;

  @NonNull
  public final TextView tvHomepage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTel;

  /**
   * Parameters come in alphabetical order of field name. A subclass must pass its views in this
   * exact order to land each view in the right field.
   */
  protected PageSbS0061CouponDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView btnDatailCupon, TextView btnGoWebDetail,
      RelativeLayout cuponRoot, ImageView ivDetail, LinearLayout lyNoteContainer,
      TitleBar titleBar, TextView tvBrand, TextView tvBrandInfo, TextView tvCouponNumber,
      TextView tvDate, TextView tvDiscount, TextView tvDiscountDetail, TextView tvHomepage,
      TextView tvName, TextView tvTel) {
    // Must run first, as the language requires. It passes the root view and the count of observed
    // local fields to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDatailCupon = btnDatailCupon;
    this.btnGoWebDetail = btnGoWebDetail;
    this.cuponRoot = cuponRoot;
    this.ivDetail = ivDetail;
    this.lyNoteContainer = lyNoteContainer;
    this.titleBar = titleBar;
    this.tvBrand = tvBrand;
    this.tvBrandInfo = tvBrandInfo;
    this.tvCouponNumber = tvCouponNumber;
    this.tvDate = tvDate;
    this.tvDiscount = tvDiscount;
    this.tvDiscountDetail = tvDiscountDetail;
    this.tvHomepage = tvHomepage;
    this.tvName = tvName;
    this.tvTel = tvTel;
  }

  @NonNull
  public static PageSbS0061CouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0061CouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true, the inflated layout becomes a child of root. Otherwise root is used
    // only to generate layout parameters.
    return (PageSbS0061CouponDetailBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0061_coupon_detail, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS0061CouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0061CouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent. The caller must add getRoot() to a container before it
    // can be shown.
    return (PageSbS0061CouponDetailBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0061_coupon_detail, null, false, component);
  }

  public static PageSbS0061CouponDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from the coupon detail layout and casts the binding that
   * ViewDataBinding's bind helper returns.
   */
  public static PageSbS0061CouponDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (PageSbS0061CouponDetailBinding)bind(component, view, R.layout.page_sb_s0061_coupon_detail);
  }
}
