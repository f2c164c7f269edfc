/*
 * Typed handle for the page_sb_s0014_tagselect layout: a title, the step view, a tag container and
 * a next button, under a LinearLayout root. The static inflate and bind methods pass this layout's
 * ID and a DataBindingComponent to the data binding library and cast the result. The Impl subclass
 * fills the five final fields once, through the protected constructor.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.lujun.androidtagview.TagContainerLayout;

import com.skt.smartbill.R;
import com.skt.smartbill.page.view.SB_S0011_RegStepView;

@SuppressWarnings("unchecked")
public abstract class PageSbS0014TagselectBinding extends ViewDataBinding {
  @NonNull
  public final Button regTagNext;

  @NonNull
  public final TagContainerLayout regTagSelect;

  @NonNull
  public final SB_S0011_RegStepView regTagStepLayout;

  @NonNull
  public final TextView regTagTitle;

  /**
   * Root view of the hierarchy; the subclass fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final LinearLayout regTermRoot;

  /**
   * Arguments follow alphabetical field order. All five have different types, so the compiler
   * rejects a swapped argument.
   */
  protected PageSbS0014TagselectBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button regTagNext, TagContainerLayout regTagSelect,
      SB_S0011_RegStepView regTagStepLayout, TextView regTagTitle, LinearLayout regTermRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.regTagNext = regTagNext;
    this.regTagSelect = regTagSelect;
    this.regTagStepLayout = regTagStepLayout;
    this.regTagTitle = regTagTitle;
    this.regTermRoot = regTermRoot;
  }

  @NonNull
  public static PageSbS0014TagselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the application-wide default component, which is null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0014TagselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, a non-null root only supplies layout parameters. The cast assumes
    // the library returns the binding registered for this layout ID.
    return (PageSbS0014TagselectBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0014_tagselect, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS0014TagselectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0014TagselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The returned root has no parent and no layout parameters until a caller attaches it.
    return (PageSbS0014TagselectBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0014_tagselect, null, false, component);
  }

  public static PageSbS0014TagselectBinding bind(@NonNull View view) {
    // Same as the two-argument form, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0014TagselectBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view is expected to be the root of an inflated page_sb_s0014_tagselect hierarchy; this
    // uses the protected static bind inherited from ViewDataBinding.
    return (PageSbS0014TagselectBinding)bind(component, view, R.layout.page_sb_s0014_tagselect);
  }
}
