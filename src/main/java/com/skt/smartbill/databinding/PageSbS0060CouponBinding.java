/*
 * Holds typed references to the views of the page_sb_s0060_coupon layout so page code can reach
 * them without calling findViewById. The static inflate and bind methods turn a LayoutInflater or
 * an already inflated view into a binding through DataBindingUtil. Overloads that take no
 * DataBindingComponent pass DataBindingUtil.getDefaultComponent(). A concrete subclass, such as
 * PageSbS0060CouponBindingImpl below, locates the views and hands them to the protected
 * constructor, which stores each one in a final field.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.skt.smartbill.R;
import com.skt.smartbill.page.common.CustomScrollView;
import com.skt.smartbill.page.view.Map_Test_Page_View;
import com.skt.smartbill.widget.TitleBar;

public abstract class PageSbS0060CouponBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned exactly once in the constructor, so a binding points at
   * the same view objects for its whole life. The subclass below fills this one from slot 8 of its
   * bindings array, the slot keyed by R.id.ad_cupon.
   */
  @NonNull
  public final ViewPager adCupon;

  @NonNull
  public final ImageView adCuponLeft;

  @NonNull
  public final ImageView adCuponRight;

  @NonNull
  public final RelativeLayout adRoot;

  @NonNull
  public final TextView agreeHeaderTitle;

  @NonNull
  public final ImageView agreeHeaderXImg;

  @NonNull
  public final RelativeLayout agreeRoot;

  @NonNull
  public final TextView btnAd;

  @NonNull
  public final TextView btnAgreeOk;

  @NonNull
  public final LinearLayout btnCategoryClose;

  @NonNull
  public final LinearLayout btnCategoryExpend;

  @NonNull
  public final ImageView btnMsgClose;

  @NonNull
  public final TextView btnPos;

  @NonNull
  public final TextView btnPosInfo;

  @NonNull
  public final ImageView btnPush;

  @NonNull
  public final TextView btnReflash;

  @NonNull
  public final ImageView btnTop;

  @NonNull
  public final TextView btnTopCategory;

  @NonNull
  public final TextView btnTopMy;

  @NonNull
  public final TextView btnTopPlace;

  @NonNull
  public final TextView cbAdAgree;

  @NonNull
  public final TextView cbAdDisagree;

  @NonNull
  public final TextView cbPosAgree;

  @NonNull
  public final TextView cbPosDisagree;

  @NonNull
  public final TextView cbPosInfoAgree;

  @NonNull
  public final TextView cbPosInfoDisagree;

  /**
   * The subclass casts this field and couponMap to app widget classes. If the layout's
   * coupon_header or coupon_map element were a different class, that cast would throw
   * ClassCastException while the binding is being built.
   */
  @NonNull
  public final TitleBar couponHeader;

  @NonNull
  public final Map_Test_Page_View couponMap;

  /**
   * The subclass fills this field from slot 0, the outermost view of the layout, rather than from
   * an id-mapped slot. It is the only field that refers to the layout root itself.
   */
  @NonNull
  public final RelativeLayout cuponRoot;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final RelativeLayout lyAgreeAd;

  @NonNull
  public final RelativeLayout lyAgreePos;

  @NonNull
  public final RelativeLayout lyAgreePosInfo;

  @NonNull
  public final RelativeLayout lyAgreeTitle;

  @NonNull
  public final RelativeLayout lyBottom;

  @NonNull
  public final RelativeLayout lyCategory;

  @NonNull
  public final RelativeLayout lyCategoryOne;

  @NonNull
  public final LinearLayout lyCategoryOneTitle;

  @NonNull
  public final RelativeLayout lyCategoryTwo;

  @NonNull
  public final LinearLayout lyCategoryTwoExpend;

  @NonNull
  public final LinearLayout lyCategoryTwoTitle;

  @NonNull
  public final LinearLayout lyCouponListContainer;

  @NonNull
  public final FrameLayout lyCouponMapContainer;

  @NonNull
  public final RelativeLayout lyMsg;

  @NonNull
  public final RelativeLayout lyMsgRoot;

  @NonNull
  public final LinearLayout lyNoMyCoupon;

  @NonNull
  public final RelativeLayout lyPushSetting;

  @NonNull
  public final LinearLayout lyTopMenuContainer;

  /**
   * placeCoupon and placeCouponRg are typed only as View, so callers must cast them before using
   * any subclass API.
   */
  @NonNull
  public final View placeCoupon;

  @NonNull
  public final View placeCouponRg;

  /**
   * This field is the app's CustomScrollView, while svAgree further down is a plain platform
   * ScrollView. Code that scrolls the main page must therefore use this field.
   */
  @NonNull
  public final CustomScrollView scrollview;

  @NonNull
  public final LinearLayout scrollviewRoot;

  @NonNull
  public final ScrollView svAgree;

  @NonNull
  public final HorizontalScrollView svCategoryOne;

  @NonNull
  public final TextView tvAdPage;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvPosInfoTitle;

  @NonNull
  public final TextView tvPosTitle;

  @NonNull
  public final TextView tvPushTitle;

  /**
   * The parameters arrive in alphabetical order of field name, not in layout order. A subclass
   * must pass its views in exactly this order, or views end up in the wrong fields or fail the
   * casts.
   */
  protected PageSbS0060CouponBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ViewPager adCupon, ImageView adCuponLeft, ImageView adCuponRight, RelativeLayout adRoot,
      TextView agreeHeaderTitle, ImageView agreeHeaderXImg, RelativeLayout agreeRoot,
      TextView btnAd, TextView btnAgreeOk, LinearLayout btnCategoryClose,
      LinearLayout btnCategoryExpend, ImageView btnMsgClose, TextView btnPos, TextView btnPosInfo,
      ImageView btnPush, TextView btnReflash, ImageView btnTop, TextView btnTopCategory,
      TextView btnTopMy, TextView btnTopPlace, TextView cbAdAgree, TextView cbAdDisagree,
      TextView cbPosAgree, TextView cbPosDisagree, TextView cbPosInfoAgree,
      TextView cbPosInfoDisagree, TitleBar couponHeader, Map_Test_Page_View couponMap,
      RelativeLayout cuponRoot, ImageView ivMsg, RelativeLayout lyAgreeAd,
      RelativeLayout lyAgreePos, RelativeLayout lyAgreePosInfo, RelativeLayout lyAgreeTitle,
      RelativeLayout lyBottom, RelativeLayout lyCategory, RelativeLayout lyCategoryOne,
      LinearLayout lyCategoryOneTitle, RelativeLayout lyCategoryTwo,
      LinearLayout lyCategoryTwoExpend, LinearLayout lyCategoryTwoTitle,
      LinearLayout lyCouponListContainer, FrameLayout lyCouponMapContainer, RelativeLayout lyMsg,
      RelativeLayout lyMsgRoot, LinearLayout lyNoMyCoupon, RelativeLayout lyPushSetting,
      LinearLayout lyTopMenuContainer, View placeCoupon, View placeCouponRg,
      CustomScrollView scrollview, LinearLayout scrollviewRoot, ScrollView svAgree,
      HorizontalScrollView svCategoryOne, TextView tvAdPage, TextView tvAdTitle, TextView tvBottom,
      TextView tvCategoryTitle, TextView tvMsg, TextView tvPosInfoTitle, TextView tvPosTitle,
      TextView tvPushTitle) {
    // ViewDataBinding receives the component, the root view and the count of observed local
    // fields. The subclass in this document passes 0 for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.adCupon = adCupon;
    this.adCuponLeft = adCuponLeft;
    this.adCuponRight = adCuponRight;
    this.adRoot = adRoot;
    this.agreeHeaderTitle = agreeHeaderTitle;
    this.agreeHeaderXImg = agreeHeaderXImg;
    this.agreeRoot = agreeRoot;
    this.btnAd = btnAd;
    this.btnAgreeOk = btnAgreeOk;
    this.btnCategoryClose = btnCategoryClose;
    this.btnCategoryExpend = btnCategoryExpend;
    this.btnMsgClose = btnMsgClose;
    this.btnPos = btnPos;
    this.btnPosInfo = btnPosInfo;
    this.btnPush = btnPush;
    this.btnReflash = btnReflash;
    this.btnTop = btnTop;
    this.btnTopCategory = btnTopCategory;
    this.btnTopMy = btnTopMy;
    this.btnTopPlace = btnTopPlace;
    this.cbAdAgree = cbAdAgree;
    this.cbAdDisagree = cbAdDisagree;
    this.cbPosAgree = cbPosAgree;
    this.cbPosDisagree = cbPosDisagree;
    this.cbPosInfoAgree = cbPosInfoAgree;
    this.cbPosInfoDisagree = cbPosInfoDisagree;
    this.couponHeader = couponHeader;
    this.couponMap = couponMap;
    this.cuponRoot = cuponRoot;
    this.ivMsg = ivMsg;
    this.lyAgreeAd = lyAgreeAd;
    this.lyAgreePos = lyAgreePos;
    this.lyAgreePosInfo = lyAgreePosInfo;
    this.lyAgreeTitle = lyAgreeTitle;
    this.lyBottom = lyBottom;
    this.lyCategory = lyCategory;
    this.lyCategoryOne = lyCategoryOne;
    this.lyCategoryOneTitle = lyCategoryOneTitle;
    this.lyCategoryTwo = lyCategoryTwo;
    this.lyCategoryTwoExpend = lyCategoryTwoExpend;
    this.lyCategoryTwoTitle = lyCategoryTwoTitle;
    this.lyCouponListContainer = lyCouponListContainer;
    this.lyCouponMapContainer = lyCouponMapContainer;
    this.lyMsg = lyMsg;
    this.lyMsgRoot = lyMsgRoot;
    this.lyNoMyCoupon = lyNoMyCoupon;
    this.lyPushSetting = lyPushSetting;
    this.lyTopMenuContainer = lyTopMenuContainer;
    this.placeCoupon = placeCoupon;
    this.placeCouponRg = placeCouponRg;
    this.scrollview = scrollview;
    this.scrollviewRoot = scrollviewRoot;
    this.svAgree = svAgree;
    this.svCategoryOne = svCategoryOne;
    this.tvAdPage = tvAdPage;
    this.tvAdTitle = tvAdTitle;
    this.tvBottom = tvBottom;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvMsg = tvMsg;
    this.tvPosInfoTitle = tvPosInfoTitle;
    this.tvPosTitle = tvPosTitle;
    this.tvPushTitle = tvPushTitle;
  }

  /**
   * Uses the default component and forwards to the four-argument overload. With attachToRoot true,
   * the inflated layout is added as a child of root.
   */
  @NonNull
  public static PageSbS0060CouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds because the layout id passed to DataBindingUtil.inflate is the one this binding
   * type describes. Root may be null only when attachToRoot is false, since there is then no
   * parent to attach to.
   */
  @NonNull
  public static PageSbS0060CouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS0060CouponBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0060_coupon, root, attachToRoot, component);
  }

  /**
   * Uses the default component and forwards to the two-argument overload below.
   */
  @NonNull
  public static PageSbS0060CouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attachment. Because there is no parent, LayoutInflater
   * ignores the layout_* attributes of the root element until a caller adds getRoot() to a
   * container.
   */
  @NonNull
  public static PageSbS0060CouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (PageSbS0060CouponBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0060_coupon, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from page_sb_s0060_coupon, using the default component.
   */
  public static PageSbS0060CouponBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Goes through ViewDataBinding's protected static bind helper with this layout's id. The
   * resulting binding is then cast to this type.
   */
  public static PageSbS0060CouponBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (PageSbS0060CouponBinding)bind(component, view, R.layout.page_sb_s0060_coupon);
  }
}
