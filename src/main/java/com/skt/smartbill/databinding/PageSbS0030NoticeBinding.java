/*
 * Declares the typed views of the notice page and the static ways to get a binding for it. Each
 * inflate overload ends in DataBindingUtil.inflate with R.layout.page_sb_s0030_notice, and each
 * bind overload ends in the base bind with that same id. The overloads without a component use
 * DataBindingUtil.getDefaultComponent.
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
import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;

/**
 * Notice page: the notice list.
 */
public abstract class PageSbS0030NoticeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView noticeRecycler;

  @NonNull
  public final LinearLayout noticeRoot;

  /**
   * The local field count goes to the base class, and the two views are kept as given in final
   * fields.
   */
  protected PageSbS0030NoticeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView noticeRecycler, LinearLayout noticeRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noticeRecycler = noticeRecycler;
    this.noticeRoot = noticeRoot;
  }

  @NonNull
  public static PageSbS0030NoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0030NoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS0030NoticeBinding)DataBindingUtil.<PageSbS0030NoticeBinding>inflate(inflater, R.layout.page_sb_s0030_notice, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS0030NoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent is null here, so the inflated root is left unattached and the inflater ignores its
   * layout_ attributes.
   */
  @NonNull
  public static PageSbS0030NoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSbS0030NoticeBinding)DataBindingUtil.<PageSbS0030NoticeBinding>inflate(inflater, R.layout.page_sb_s0030_notice, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component.
   */
  public static PageSbS0030NoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0030NoticeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sb_s0030_notice.
    return (PageSbS0030NoticeBinding)bind(component, view, R.layout.page_sb_s0030_notice);
  }
}
