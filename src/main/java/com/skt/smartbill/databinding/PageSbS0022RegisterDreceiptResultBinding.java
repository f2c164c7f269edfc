/*
 * Holds typed references to the views of the page_sb_s0022_register_dreceipt_result layout: two
 * button containers, two buttons, a notice text, the root, a title bar and the binding of an
 * included title layout. The static inflate and bind methods go through DataBindingUtil, which
 * builds the concrete subclass and passes the views into the protected constructor. Callers read
 * the public final fields afterwards. The nested title binding is registered as contained, so its
 * refreshes are driven from this binding.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public abstract class PageSbS0022RegisterDreceiptResultBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dreceiptResultClose;

  @NonNull
  public final Button dreceiptResultCloseBtn;

  /**
   * This container and dreceiptResultClose are separate LinearLayouts, each holding one of the two
   * buttons below.
   */
  @NonNull
  public final LinearLayout dreceiptResultDone;

  @NonNull
  public final Button dreceiptResultNextBtn;

  @NonNull
  public final TextView dreceiptResultNotiTxt;

  @NonNull
  public final RelativeLayout dreceiptResultRoot;

  /**
   * This is a nested binding, not a View; it keeps its own views and pending-binding state.
   */
  @NonNull
  public final ViewCommonBillTitleBinding dreceiptTitle;

  @NonNull
  public final TitleBar titleBar;

  protected PageSbS0022RegisterDreceiptResultBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, LinearLayout dreceiptResultClose, Button dreceiptResultCloseBtn,
      LinearLayout dreceiptResultDone, Button dreceiptResultNextBtn, TextView dreceiptResultNotiTxt,
      RelativeLayout dreceiptResultRoot, ViewCommonBillTitleBinding dreceiptTitle, TitleBar titleBar) {
    // The concrete subclass passes 1 here, which reserves one observable slot for the title.
    super(_bindingComponent, _root, _localFieldCount);
    this.dreceiptResultClose = dreceiptResultClose;
    this.dreceiptResultCloseBtn = dreceiptResultCloseBtn;
    this.dreceiptResultDone = dreceiptResultDone;
    this.dreceiptResultNextBtn = dreceiptResultNextBtn;
    this.dreceiptResultNotiTxt = dreceiptResultNotiTxt;
    this.dreceiptResultRoot = dreceiptResultRoot;
    this.dreceiptTitle = dreceiptTitle;
    // After this call, rebind requests from the title go through this binding.
    setContainedBinding(this.dreceiptTitle);;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PageSbS0022RegisterDreceiptResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0022RegisterDreceiptResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only provides layout parameters, and the caller adds the
    // returned root view.
    return (PageSbS0022RegisterDreceiptResultBinding)DataBindingUtil.<PageSbS0022RegisterDreceiptResultBinding>inflate(inflater, R.layout.page_sb_s0022_register_dreceipt_result, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PageSbS0022RegisterDreceiptResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0022RegisterDreceiptResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root view is returned detached and without parent layout
    // parameters.
    return (PageSbS0022RegisterDreceiptResultBinding)DataBindingUtil.<PageSbS0022RegisterDreceiptResultBinding>inflate(inflater, R.layout.page_sb_s0022_register_dreceipt_result, null, false, bindingComponent);
  }

  public static PageSbS0022RegisterDreceiptResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0022RegisterDreceiptResultBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Expects the root of a tree inflated from page_sb_s0022_register_dreceipt_result.
    return (PageSbS0022RegisterDreceiptResultBinding)bind(bindingComponent, view, R.layout.page_sb_s0022_register_dreceipt_result);
  }
}
