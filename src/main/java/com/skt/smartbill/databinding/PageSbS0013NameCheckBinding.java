/*
 * Gives typed access to the views of the page_sb_s0013_name_check layout, so screen code can reach
 * them without looking each one up by ID. The static inflate and bind methods pass this layout's
 * ID and a DataBindingComponent to the data binding library, then cast the result to this type.
 * The PageSbS0013NameCheckBindingImpl subclass fills every final view field exactly once, through
 * the protected constructor, so all fields are set before any caller receives the object.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.skt.smartbill.page.view.SB_S0011_RegStepView;
import com.skt.smartbill.widget.TitleBar;

/**
 * Abstract because the subclass decides how the views are located; callers hold this type and read
 * its public final fields, which cannot change after construction.
 */
@SuppressWarnings("unchecked")
public abstract class PageSbS0013NameCheckBinding extends ViewDataBinding {
  @NonNull
  public final TextView regNameBirth;

  @NonNull
  public final EditText regNameBirthInput;

  @NonNull
  public final TextView regNameBirthLabel;

  @NonNull
  public final LinearLayout regNameBirthLayout;

  @NonNull
  public final RelativeLayout regNameBirthRel;

  @NonNull
  public final TextView regNameCarrier;

  @NonNull
  public final TextView regNameForeign;

  @NonNull
  public final TextView regNameInfoTitle;

  @NonNull
  public final TextView regNameMan;

  @NonNull
  public final TextView regNameName;

  @NonNull
  public final EditText regNameNameInput;

  @NonNull
  public final TextView regNameNameLabel;

  @NonNull
  public final LinearLayout regNameNameLayout;

  @NonNull
  public final RelativeLayout regNameNameRel;

  @NonNull
  public final TextView regNameNative;

  @NonNull
  public final LinearLayout regNameNativeLay;

  @NonNull
  public final Button regNameNext;

  /**
   * Declared as a plain View rather than a widget class, so a caller must cast it before using any
   * widget-specific method.
   */
  @NonNull
  public final View regNameNoti;

  @NonNull
  public final TextView regNameNoti5times;

  @NonNull
  public final LinearLayout regNameNotiLay;

  @NonNull
  public final TextView regNameNotiNotice;

  @NonNull
  public final Button regNamePass;

  /**
   * Root of the inflated hierarchy; the subclass fills it from slot 0 of its bindings array, which
   * is the same view it passes as _root.
   */
  @NonNull
  public final RelativeLayout regNameRoot;

  @NonNull
  public final SB_S0011_RegStepView regNameStepLayout;

  @NonNull
  public final TextView regNameTelDoneName;

  @NonNull
  public final ImageView regNameTelIcon;

  @NonNull
  public final LinearLayout regNameTelLay;

  @NonNull
  public final TextView regNameWoman;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Views arrive in alphabetical order of field name, not layout order. Each argument must sit in
   * exactly this position: several neighbouring parameters share a type, for example the TextView
   * run regNameCarrier, regNameForeign, regNameInfoTitle, so a swap would still compile but attach
   * the wrong view.
   */
  protected PageSbS0013NameCheckBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView regNameBirth, EditText regNameBirthInput,
      TextView regNameBirthLabel, LinearLayout regNameBirthLayout, RelativeLayout regNameBirthRel,
      TextView regNameCarrier, TextView regNameForeign, TextView regNameInfoTitle,
      TextView regNameMan, TextView regNameName, EditText regNameNameInput,
      TextView regNameNameLabel, LinearLayout regNameNameLayout, RelativeLayout regNameNameRel,
      TextView regNameNative, LinearLayout regNameNativeLay, Button regNameNext, View regNameNoti,
      TextView regNameNoti5times, LinearLayout regNameNotiLay, TextView regNameNotiNotice,
      Button regNamePass, RelativeLayout regNameRoot, SB_S0011_RegStepView regNameStepLayout,
      TextView regNameTelDoneName, ImageView regNameTelIcon, LinearLayout regNameTelLay,
      TextView regNameWoman, TitleBar titleBar) {
    // The superclass must be built first; _localFieldCount sizes its table of observed fields, and
    // the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.regNameBirth = regNameBirth;
    this.regNameBirthInput = regNameBirthInput;
    this.regNameBirthLabel = regNameBirthLabel;
    this.regNameBirthLayout = regNameBirthLayout;
    this.regNameBirthRel = regNameBirthRel;
    this.regNameCarrier = regNameCarrier;
    this.regNameForeign = regNameForeign;
    this.regNameInfoTitle = regNameInfoTitle;
    this.regNameMan = regNameMan;
    this.regNameName = regNameName;
    this.regNameNameInput = regNameNameInput;
    this.regNameNameLabel = regNameNameLabel;
    this.regNameNameLayout = regNameNameLayout;
    this.regNameNameRel = regNameNameRel;
    this.regNameNative = regNameNative;
    this.regNameNativeLay = regNameNativeLay;
    this.regNameNext = regNameNext;
    this.regNameNoti = regNameNoti;
    this.regNameNoti5times = regNameNoti5times;
    this.regNameNotiLay = regNameNotiLay;
    this.regNameNotiNotice = regNameNotiNotice;
    this.regNamePass = regNamePass;
    this.regNameRoot = regNameRoot;
    this.regNameStepLayout = regNameStepLayout;
    this.regNameTelDoneName = regNameTelDoneName;
    this.regNameTelIcon = regNameTelIcon;
    this.regNameTelLay = regNameTelLay;
    this.regNameWoman = regNameWoman;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PageSbS0013NameCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component, which stays null unless one was registered with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0013NameCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false and root is not null, root only supplies layout parameters. The
    // cast relies on the library returning the binding class registered for this layout ID.
    return (PageSbS0013NameCheckBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0013_name_check, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS0013NameCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component; the resulting view has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0013NameCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent with attachToRoot false, so the returned root view has no layout
    // parameters until a caller adds it to a container.
    return (PageSbS0013NameCheckBinding)DataBindingUtil.inflate(inflater, R.layout.page_sb_s0013_name_check, null, false, component);
  }

  public static PageSbS0013NameCheckBinding bind(@NonNull View view) {
    // Same as the two-argument form, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view is expected to be the root of an already inflated page_sb_s0013_name_check hierarchy.
   */
  public static PageSbS0013NameCheckBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Calls the protected static ViewDataBinding.bind, which is reachable because this class
    // extends ViewDataBinding; unlike the inflate methods, it carries no @NonNull annotation.
    return (PageSbS0013NameCheckBinding)bind(component, view, R.layout.page_sb_s0013_name_check);
  }
}
