/*
 * Holds typed references to the views of the page_sb_s0021_register_dreceipt layout: three check
 * boxes, two rows, two text views, a button, the root, a title bar and the binding of an included
 * title layout. The static inflate and bind methods go through DataBindingUtil, which builds the
 * concrete subclass and passes each view to the protected constructor. Callers then use the public
 * final fields directly. The constructor registers the nested title binding as contained, so that
 * binding is refreshed through this one.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

public abstract class PageSbS0021RegisterDreceiptBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox dreceiptCheck1;

  @NonNull
  public final CheckBox dreceiptCheck2;

  @NonNull
  public final CheckBox dreceiptCheckAll;

  @NonNull
  public final RelativeLayout dreceiptCheckLayout1;

  @NonNull
  public final RelativeLayout dreceiptCheckLayout2;

  @NonNull
  public final Button dreceiptNext;

  @NonNull
  public final RelativeLayout dreceiptRoot;

  @NonNull
  public final TextView dreceiptSee1;

  @NonNull
  public final TextView dreceiptSee2;

  /**
   * This is a binding object, not a View. It has its own views and its own pending-binding state,
   * and callers reach the title's views through it.
   */
  @NonNull
  public final ViewCommonBillTitleBinding dreceiptTitle;

  @NonNull
  public final TitleBar titleBar;

  protected PageSbS0021RegisterDreceiptBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox dreceiptCheck1, CheckBox dreceiptCheck2,
      CheckBox dreceiptCheckAll, RelativeLayout dreceiptCheckLayout1,
      RelativeLayout dreceiptCheckLayout2, Button dreceiptNext, RelativeLayout dreceiptRoot,
      TextView dreceiptSee1, TextView dreceiptSee2, ViewCommonBillTitleBinding dreceiptTitle,
      TitleBar titleBar) {
    // _localFieldCount sets how many observable slots the base class allocates; the concrete
    // subclass passes 1, for the title.
    super(_bindingComponent, _root, _localFieldCount);
    this.dreceiptCheck1 = dreceiptCheck1;
    this.dreceiptCheck2 = dreceiptCheck2;
    this.dreceiptCheckAll = dreceiptCheckAll;
    this.dreceiptCheckLayout1 = dreceiptCheckLayout1;
    this.dreceiptCheckLayout2 = dreceiptCheckLayout2;
    this.dreceiptNext = dreceiptNext;
    this.dreceiptRoot = dreceiptRoot;
    this.dreceiptSee1 = dreceiptSee1;
    this.dreceiptSee2 = dreceiptSee2;
    this.dreceiptTitle = dreceiptTitle;
    // Once contained, the nested binding sends its rebind requests through this binding instead of
    // scheduling them on its own.
    setContainedBinding(this.dreceiptTitle);;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PageSbS0021RegisterDreceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil holds, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0021RegisterDreceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters, and the caller must add
    // the returned root view itself.
    return (PageSbS0021RegisterDreceiptBinding)DataBindingUtil.<PageSbS0021RegisterDreceiptBinding>inflate(inflater, R.layout.page_sb_s0021_register_dreceipt, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PageSbS0021RegisterDreceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageSbS0021RegisterDreceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attach set to false, the root view gets no parent layout parameters.
    return (PageSbS0021RegisterDreceiptBinding)DataBindingUtil.<PageSbS0021RegisterDreceiptBinding>inflate(inflater, R.layout.page_sb_s0021_register_dreceipt, null, false, bindingComponent);
  }

  public static PageSbS0021RegisterDreceiptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0021RegisterDreceiptBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a tree inflated from page_sb_s0021_register_dreceipt, so that
    // the lookup yields this binding type.
    return (PageSbS0021RegisterDreceiptBinding)bind(bindingComponent, view, R.layout.page_sb_s0021_register_dreceipt);
  }
}
