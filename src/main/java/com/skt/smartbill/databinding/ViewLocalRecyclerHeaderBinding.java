/*
 * Holds typed references to the local bill list header views and to the nested binding of an
 * included bill title. Static inflate overloads build R.layout.view_local_recycler_header through
 * DataBindingUtil, and bind overloads wrap an existing header view. Overloads without a
 * DataBindingComponent use the library default. The constructor assigns each final field once and
 * links the title binding as a contained child.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public abstract class ViewLocalRecyclerHeaderBinding extends ViewDataBinding {
  
  /**
   * Views arrive in field-name order, not layout order. The title is a binding object rather than
   * a view.
   */
  protected ViewLocalRecyclerHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView localHeaderAllNoti, CheckBox localHeaderCheckAll, TextView localHeaderClose, TextView localHeaderDesc, TextView localHeaderRegist, LinearLayout localHeaderRoot, ViewCommonBillTitleBinding localHeaderTitle, ImageView localHeaderTooltip, LinearLayout noItemRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.localHeaderAllNoti = localHeaderAllNoti;
    this.localHeaderCheckAll = localHeaderCheckAll;
    this.localHeaderClose = localHeaderClose;
    this.localHeaderDesc = localHeaderDesc;
    this.localHeaderRegist = localHeaderRegist;
    this.localHeaderRoot = localHeaderRoot;
    this.localHeaderTitle = localHeaderTitle;
    // Marks the title binding as contained in this one. It reads the field, so it must come after
    // the assignment above.
    setContainedBinding(this.localHeaderTitle);
    this.localHeaderTooltip = localHeaderTooltip;
    this.noItemRoot = noItemRoot;
  }

  @NonNull
  public final TextView localHeaderAllNoti;
  @NonNull
  public final CheckBox localHeaderCheckAll;
  @NonNull
  public final TextView localHeaderClose;
  @NonNull
  public final TextView localHeaderDesc;
  @NonNull
  public final TextView localHeaderRegist;
  @NonNull
  public final LinearLayout localHeaderRoot;
  /**
   * The binding of the included title; its views are reached through this object and are not
   * fields here.
   */
  @NonNull
  public final ViewCommonBillTitleBinding localHeaderTitle;
  @NonNull
  public final ImageView localHeaderTooltip;
  @NonNull
  public final LinearLayout noItemRoot;
  
  @NonNull
  public static ViewLocalRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewLocalRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ViewLocalRecyclerHeaderBinding)DataBindingUtil.<ViewLocalRecyclerHeaderBinding>inflate(inflater, R.layout.view_local_recycler_header, root, attachToRoot, bindingComponent);
  }
  
  @NonNull
  public static ViewLocalRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewLocalRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Uses a null parent and false, so the caller must add the returned root to a view group.
    return (ViewLocalRecyclerHeaderBinding)DataBindingUtil.<ViewLocalRecyclerHeaderBinding>inflate(inflater, R.layout.view_local_recycler_header, null, false, bindingComponent);
  }
  
  public static ViewLocalRecyclerHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  public static ViewLocalRecyclerHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Creates or finds the binding for an already inflated header view, choosing the class by the
    // header layout id.
    return (ViewLocalRecyclerHeaderBinding)bind(bindingComponent, view, R.layout.view_local_recycler_header);
  }
}
