/*
 * Holds typed references to the views of the gas and water list header layout, including the
 * nested binding for the gas bill title that the layout includes. Static inflate overloads build
 * the layout through DataBindingUtil, and bind overloads wrap an existing view tree. Overloads
 * without a DataBindingComponent use the library default. The constructor is the only place the
 * fields are assigned, and it links the title binding to this one as a contained child.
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

public abstract class ViewGasWaterRecyclerHeaderBinding extends ViewDataBinding {
  
  /**
   * Receives the views in field-name order. The title binding must be non-null because it is
   * registered as a contained binding right after it is stored.
   */
  protected ViewGasWaterRecyclerHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btnGoList, View divider, TextView gasClose, TextView gasNoti, TextView gasNotiTitle, TextView gasRegist, ViewCommonBillTitleGasBinding gasTitle, LinearLayout hasDescroptionLayout, LinearLayout headerRoot, LinearLayout noItemRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGoList = btnGoList;
    this.divider = divider;
    this.gasClose = gasClose;
    this.gasNoti = gasNoti;
    this.gasNotiTitle = gasNotiTitle;
    this.gasRegist = gasRegist;
    this.gasTitle = gasTitle;
    // Marks the title binding as contained in this one. It reads the field, so it must come after
    // the assignment above.
    setContainedBinding(this.gasTitle);
    this.hasDescroptionLayout = hasDescroptionLayout;
    this.headerRoot = headerRoot;
    this.noItemRoot = noItemRoot;
  }

  @NonNull
  public final Button btnGoList;
  @NonNull
  public final View divider;
  @NonNull
  public final TextView gasClose;
  @NonNull
  public final TextView gasNoti;
  @NonNull
  public final TextView gasNotiTitle;
  @NonNull
  public final TextView gasRegist;
  /**
   * A binding for the included gas bill title rather than a plain view; the title's own views are
   * reached through it.
   */
  @NonNull
  public final ViewCommonBillTitleGasBinding gasTitle;
  @NonNull
  public final LinearLayout hasDescroptionLayout;
  @NonNull
  public final LinearLayout headerRoot;
  @NonNull
  public final LinearLayout noItemRoot;
  
  @NonNull
  public static ViewGasWaterRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewGasWaterRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ViewGasWaterRecyclerHeaderBinding)DataBindingUtil.<ViewGasWaterRecyclerHeaderBinding>inflate(inflater, R.layout.view_gas_water_recycler_header, root, attachToRoot, bindingComponent);
  }
  
  @NonNull
  public static ViewGasWaterRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ViewGasWaterRecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Uses a null parent and false, so the caller must add the returned root to a view group.
    return (ViewGasWaterRecyclerHeaderBinding)DataBindingUtil.<ViewGasWaterRecyclerHeaderBinding>inflate(inflater, R.layout.view_gas_water_recycler_header, null, false, bindingComponent);
  }
  
  public static ViewGasWaterRecyclerHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  public static ViewGasWaterRecyclerHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Creates or looks up the binding for a view already inflated from the header layout, choosing
    // the class by the layout id.
    return (ViewGasWaterRecyclerHeaderBinding)bind(bindingComponent, view, R.layout.view_gas_water_recycler_header);
  }
}
