/*
 * Exposes the close ImageView and the BubbleLayout root of the view_local_tooltip_regist layout as
 * public final fields. Both are assigned once, in a protected constructor that a subclass calls
 * with the views it found. Callers work with the two fields directly. The static overloads inflate
 * the layout or wrap a view already inflated from it, filling in DataBindingUtil's default
 * component when none is given.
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
 * Tooltip bubble of the local tax page (request mode) with its close button.
 */
public abstract class ViewLocalTooltipRegistBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tooltipClose;

  @NonNull
  public final BubbleLayout tooltipRoot;

  /**
   * Stores both views once; because the fields are final, they stay fixed for the life of the
   * binding.
   */
  protected ViewLocalTooltipRegistBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView tooltipClose, BubbleLayout tooltipRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tooltipClose = tooltipClose;
    this.tooltipRoot = tooltipRoot;
  }

  @NonNull
  public static ViewLocalTooltipRegistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewLocalTooltipRegistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only lends layout params; with true, the bubble is also added
    // to it.
    return (ViewLocalTooltipRegistBinding)DataBindingUtil.<ViewLocalTooltipRegistBinding>inflate(inflater, R.layout.view_local_tooltip_regist, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLocalTooltipRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewLocalTooltipRegistBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the caller must place the returned BubbleLayout root itself.
    return (ViewLocalTooltipRegistBinding)DataBindingUtil.<ViewLocalTooltipRegistBinding>inflate(inflater, R.layout.view_local_tooltip_regist, null, false, component);
  }

  public static ViewLocalTooltipRegistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewLocalTooltipRegistBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated view_local_tooltip_regist.
    return (ViewLocalTooltipRegistBinding)bind(component, view, R.layout.view_local_tooltip_regist);
  }
}
