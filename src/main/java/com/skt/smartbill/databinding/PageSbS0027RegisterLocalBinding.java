/*
 * Gives typed, non-null access to the local tax registration page: a RecyclerView for the billers,
 * a request Button and a TitleBar. A subclass finds the three views and passes them to the
 * protected constructor, which stores them in final fields. The inflate overloads load
 * R.layout.page_sb_s0027_register_local, and the bind overloads wrap an existing root with the
 * same layout id. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

/**
 * Local tax registration page: title bar, the biller list and the request button.
 */
public abstract class PageSbS0027RegisterLocalBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the view lookup, keyed by R.id.local_recycler.
   */
  @NonNull
  public final RecyclerView localRecycler;

  /**
   * Filled from slot 2, keyed by R.id.local_request.
   */
  @NonNull
  public final Button localRequest;

  /**
   * Filled from slot 3, keyed by R.id.title_bar.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Keeps the views exactly as passed; all three must be non-null to honour the field annotations.
   */
  protected PageSbS0027RegisterLocalBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView localRecycler, Button localRequest, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.localRecycler = localRecycler;
    this.localRequest = localRequest;
    this.titleBar = titleBar;
  }

  /**
   * Delegates with the default component.
   */
  @NonNull
  public static PageSbS0027RegisterLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast narrows the generic inflate result; attachToRoot decides whether the page joins root
   * right away.
   */
  @NonNull
  public static PageSbS0027RegisterLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS0027RegisterLocalBinding)DataBindingUtil.<PageSbS0027RegisterLocalBinding>inflate(inflater, R.layout.page_sb_s0027_register_local, root, attachToRoot, component);
  }

  /**
   * Uses the default component and no parent.
   */
  @NonNull
  public static PageSbS0027RegisterLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With null and false the root is returned unattached, and its XML layout parameters wait for a
   * parent.
   */
  @NonNull
  public static PageSbS0027RegisterLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSbS0027RegisterLocalBinding)DataBindingUtil.<PageSbS0027RegisterLocalBinding>inflate(inflater, R.layout.page_sb_s0027_register_local, null, false, component);
  }

  /**
   * Delegates with the default component.
   */
  public static PageSbS0027RegisterLocalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id decides the binding class, and the cast depends on it being this one.
   */
  public static PageSbS0027RegisterLocalBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sb_s0027_register_local.
    return (PageSbS0027RegisterLocalBinding)bind(component, view, R.layout.page_sb_s0027_register_local);
  }
}
