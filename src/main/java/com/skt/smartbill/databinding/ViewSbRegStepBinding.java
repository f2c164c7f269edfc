/*
 * Declares the binding for the view_sb_reg_step layout: three public view fields, set once in the
 * constructor, plus static inflate and bind helpers that all reach DataBindingUtil with
 * R.layout.view_sb_reg_step. The overloads without a DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent() to the overload that takes one, so both paths end in the
 * same call.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

/**
 * Registration step header: guide text, notice line and step image.
 */
public abstract class ViewSbRegStepBinding extends ViewDataBinding {
  @NonNull
  public final TextView regStepGuideNoti;

  @NonNull
  public final TextView regStepGuideText;

  @NonNull
  public final ImageView regStepImg;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the three views come
   * from slots 1 to 3 of the subclass's mapBindings array.
   */
  protected ViewSbRegStepBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView regStepGuideNoti, TextView regStepGuideText, ImageView regStepImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.regStepGuideNoti = regStepGuideNoti;
    this.regStepGuideText = regStepGuideText;
    this.regStepImg = regStepImg;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ViewSbRegStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSbRegStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ViewSbRegStepBinding)DataBindingUtil.<ViewSbRegStepBinding>inflate(inflater, R.layout.view_sb_reg_step, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSbRegStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSbRegStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // With no parent, the view is not attached and gets no layout parameters from one.
    return (ViewSbRegStepBinding)DataBindingUtil.<ViewSbRegStepBinding>inflate(inflater, R.layout.view_sb_reg_step, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component.
   */
  public static ViewSbRegStepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewSbRegStepBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated view_sb_reg_step.
    return (ViewSbRegStepBinding)bind(component, view, R.layout.view_sb_reg_step);
  }
}
