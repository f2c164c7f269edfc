/*
 * Gives typed access to the views of the page_sb_s0015_regcomplete layout, which include text
 * views, a date row, two notice texts, the step view, a title bar and a next button under a
 * LinearLayout root. The static inflate and bind methods pass this layout's ID and a
 * DataBindingComponent to the data binding library and cast what it returns.
 * PageSbS0015RegcompleteBindingImpl fills each final field exactly once, through the protected
 * constructor.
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

import com.skt.smartbill.R;
import com.skt.smartbill.page.view.SB_S0011_RegStepView;
import com.skt.smartbill.widget.TitleBar;

/**
 * Abstract so the subclass can locate the views; callers use this type and read its final fields,
 * which are fixed after construction.
 */
@SuppressWarnings("unchecked")
public abstract class PageSbS0015RegcompleteBinding extends ViewDataBinding {
  @NonNull
  public final TextView regCompleteBirth;

  @NonNull
  public final TextView regCompleteDate;

  @NonNull
  public final LinearLayout regCompleteDateLay;

  @NonNull
  public final TextView regCompleteGender;

  @NonNull
  public final TextView regCompleteName;

  @NonNull
  public final TextView regCompleteNation;

  @NonNull
  public final Button regCompleteNext;

  @NonNull
  public final TextView regCompleteNoti1;

  @NonNull
  public final TextView regCompleteNoti2;

  @NonNull
  public final TextView regCompletePhone;

  /**
   * Root of the hierarchy; the subclass fills it from slot 0 and also clears its plain tag.
   */
  @NonNull
  public final LinearLayout regCompleteRoot;

  @NonNull
  public final SB_S0011_RegStepView regTagStepLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Views arrive in alphabetical order of field name. Most parameters are TextViews
   * (regCompleteBirth, regCompleteDate, and so on), so swapped arguments would still compile but
   * attach the wrong views; positions must match the subclass call exactly.
   */
  protected PageSbS0015RegcompleteBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView regCompleteBirth, TextView regCompleteDate,
      LinearLayout regCompleteDateLay, TextView regCompleteGender, TextView regCompleteName,
      TextView regCompleteNation, Button regCompleteNext, TextView regCompleteNoti1,
      TextView regCompleteNoti2, TextView regCompletePhone, LinearLayout regCompleteRoot,
      SB_S0011_RegStepView regTagStepLayout, TitleBar titleBar) {
    // The superclass is built first; _localFieldCount sizes its table of observed fields, and the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.regCompleteBirth = regCompleteBirth;
    this.regCompleteDate = regCompleteDate;
    this.regCompleteDateLay = regCompleteDateLay;
    this.regCompleteGender = regCompleteGender;
    this.regCompleteName = regCompleteName;
    this.regCompleteNation = regCompleteNation;
    this.regCompleteNext = regCompleteNext;
    this.regCompleteNoti1 = regCompleteNoti1;
    this.regCompleteNoti2 = regCompleteNoti2;
    this.regCompletePhone = regCompletePhone;
    this.regCompleteRoot = regCompleteRoot;
    this.regTagStepLayout = regTagStepLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PageSbS0015RegcompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0015RegcompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, a non-null root only supplies layout parameters. The cast relies on
    // the binding the library returns for this layout ID.
    return (PageSbS0015RegcompleteBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0015_regcomplete, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS0015RegcompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, and the view is inflated without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0015RegcompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false leaves the root without layout parameters until it is
    // added to a container.
    return (PageSbS0015RegcompleteBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0015_regcomplete, null, false, component);
  }

  public static PageSbS0015RegcompleteBinding bind(@NonNull View view) {
    // Same as the two-argument form, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0015RegcompleteBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Uses the protected static bind inherited from ViewDataBinding; the view is expected to be
    // the root of an inflated page_sb_s0015_regcomplete hierarchy.
    return (PageSbS0015RegcompleteBinding)bind(component, view, R.layout.page_sb_s0015_regcomplete);
  }
}
