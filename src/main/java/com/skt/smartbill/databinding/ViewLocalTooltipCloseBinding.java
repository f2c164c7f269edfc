/*
 * Exposes the close ImageView and the BubbleLayout root of the view_local_tooltip_close layout as
 * public final fields. Both are set once, in a protected constructor that a subclass calls with
 * the views found in the inflated layout. Callers work with the two fields directly. The static
 * overloads inflate the layout or wrap an already inflated view, supplying DataBindingUtil's
 * default component when none is given.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daasuu.bl.BubbleLayout;
import com.skt.smartbill.R;

/**
 * Tooltip bubble of the local tax page (cancel mode) with its close button.
 */
public abstract class ViewLocalTooltipCloseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tooltipClose;

  /**
   * The layout's root view, typed as the library BubbleLayout.
   */
  @NonNull
  public final BubbleLayout tooltipRoot;

  /**
   * tooltipClose comes before tooltipRoot; the subclass passes slot 1 and slot 0 of its mapped
   * views in that order.
   */
  protected ViewLocalTooltipCloseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView tooltipClose, BubbleLayout tooltipRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tooltipClose = tooltipClose;
    this.tooltipRoot = tooltipRoot;
  }

  @NonNull
  public static ViewLocalTooltipCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewLocalTooltipCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // root supplies layout params, and with attachToRoot true the bubble is also added to it as a
    // child.
    return (ViewLocalTooltipCloseBinding)DataBindingUtil.<ViewLocalTooltipCloseBinding>inflate(inflater, R.layout.view_local_tooltip_close, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLocalTooltipCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewLocalTooltipCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (ViewLocalTooltipCloseBinding)DataBindingUtil.<ViewLocalTooltipCloseBinding>inflate(inflater, R.layout.view_local_tooltip_close, null, false, component);
  }

  public static ViewLocalTooltipCloseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewLocalTooltipCloseBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated view_local_tooltip_close.
    return (ViewLocalTooltipCloseBinding)bind(component, view, R.layout.view_local_tooltip_close);
  }
}
