/*
 * Declares the typed view references for the layout fragment_my_bill_rcv_list and the static
 * factories that inflate or bind that layout through DataBindingUtil. Every view field is final
 * and set once by the protected constructor, which FragmentMyBillRcvListBindingImpl calls after
 * locating the views. Overloads lacking a component pass DataBindingUtil.getDefaultComponent() on
 * to a fuller overload, so they differ only in parent and attachment. The cast on each result
 * assumes DataBindingUtil returns the generated subclass for this layout id.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public abstract class FragmentMyBillRcvListBinding extends ViewDataBinding {
  @NonNull
  public final TextView bntNotReceived;

  @NonNull
  public final TextView btnBRebill;

  @NonNull
  public final RelativeLayout btnCalEnd;

  @NonNull
  public final RelativeLayout btnCalStart;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView btnNextMonth;

  @NonNull
  public final ImageView btnPreMonth;

  @NonNull
  public final Button btnSelectStep1Org;

  @NonNull
  public final Button btnSelectStep2Sort;

  @NonNull
  public final ImageView btnSort;

  @NonNull
  public final TextView btnTRebill;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout lyListDate;

  @NonNull
  public final LinearLayout lyListRoot;

  @NonNull
  public final LinearLayout lySelectAll;

  @NonNull
  public final LinearLayout lySelectedBiller;

  @NonNull
  public final LinearLayout lySelectedBillerMdn;

  @NonNull
  public final LinearLayout lySelectedEndMonth;

  @NonNull
  public final LinearLayout lySelectedMdnTextArea;

  @NonNull
  public final LinearLayout lySelectedStartMonth;

  @NonNull
  public final LinearLayout lySelectedType;

  @NonNull
  public final LinearLayout lySelectedTypeTextArea;

  @NonNull
  public final LinearLayout lySktSkbBtn;

  /**
   * In the Impl, lySortSetp1, step1List and btnSelectStep1Org take consecutive slots 16 to 18,
   * while lySortSetp2 through btnSelectStep2Sort take slots 19 to 37.
   */
  @NonNull
  public final LinearLayout lySortSetp1;

  @NonNull
  public final LinearLayout lySortSetp2;

  @NonNull
  public final ImageView mdnArrow;

  /**
   * Shares its name with the constructor's View parameter; inside the Impl constructor this.root
   * means this field, which the Impl fills from slot 0.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ListView step1List;

  @NonNull
  public final TextView tvBillName;

  @NonNull
  public final TextView tvDefaultEndDay;

  @NonNull
  public final TextView tvDefaultStartDay;

  @NonNull
  public final TextView tvListDate;

  @NonNull
  public final TextView tvSelectedBiller;

  @NonNull
  public final TextView tvSelectedBillerMdn;

  @NonNull
  public final TextView tvSelectedBillerType;

  @NonNull
  public final TextView tvSelectedEndMonth;

  @NonNull
  public final TextView tvSelectedStartMonth;

  /**
   * Parameters come in alphabetical field order, not layout order, and the Impl passes its slots
   * in exactly this order, so adding or removing a view shifts positions in both places.
   * _localFieldCount is the number of observable fields tracked; the Impl passes 0.
   */
  protected FragmentMyBillRcvListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView bntNotReceived, TextView btnBRebill, RelativeLayout btnCalEnd,
      RelativeLayout btnCalStart, Button btnDelete, ImageView btnNextMonth, ImageView btnPreMonth,
      Button btnSelectStep1Org, Button btnSelectStep2Sort, ImageView btnSort, TextView btnTRebill,
      CheckBox cbAll, ListView list, LinearLayout lyListDate, LinearLayout lyListRoot,
      LinearLayout lySelectAll, LinearLayout lySelectedBiller, LinearLayout lySelectedBillerMdn,
      LinearLayout lySelectedEndMonth, LinearLayout lySelectedMdnTextArea,
      LinearLayout lySelectedStartMonth, LinearLayout lySelectedType,
      LinearLayout lySelectedTypeTextArea, LinearLayout lySktSkbBtn, LinearLayout lySortSetp1,
      LinearLayout lySortSetp2, ImageView mdnArrow, RelativeLayout root, ListView step1List,
      TextView tvBillName, TextView tvDefaultEndDay, TextView tvDefaultStartDay,
      TextView tvListDate, TextView tvSelectedBiller, TextView tvSelectedBillerMdn,
      TextView tvSelectedBillerType, TextView tvSelectedEndMonth, TextView tvSelectedStartMonth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bntNotReceived = bntNotReceived;
    this.btnBRebill = btnBRebill;
    this.btnCalEnd = btnCalEnd;
    this.btnCalStart = btnCalStart;
    this.btnDelete = btnDelete;
    this.btnNextMonth = btnNextMonth;
    this.btnPreMonth = btnPreMonth;
    this.btnSelectStep1Org = btnSelectStep1Org;
    this.btnSelectStep2Sort = btnSelectStep2Sort;
    this.btnSort = btnSort;
    this.btnTRebill = btnTRebill;
    this.cbAll = cbAll;
    this.list = list;
    this.lyListDate = lyListDate;
    this.lyListRoot = lyListRoot;
    this.lySelectAll = lySelectAll;
    this.lySelectedBiller = lySelectedBiller;
    this.lySelectedBillerMdn = lySelectedBillerMdn;
    this.lySelectedEndMonth = lySelectedEndMonth;
    this.lySelectedMdnTextArea = lySelectedMdnTextArea;
    this.lySelectedStartMonth = lySelectedStartMonth;
    this.lySelectedType = lySelectedType;
    this.lySelectedTypeTextArea = lySelectedTypeTextArea;
    this.lySktSkbBtn = lySktSkbBtn;
    this.lySortSetp1 = lySortSetp1;
    this.lySortSetp2 = lySortSetp2;
    this.mdnArrow = mdnArrow;
    this.root = root;
    this.step1List = step1List;
    this.tvBillName = tvBillName;
    this.tvDefaultEndDay = tvDefaultEndDay;
    this.tvDefaultStartDay = tvDefaultStartDay;
    this.tvListDate = tvListDate;
    this.tvSelectedBiller = tvSelectedBiller;
    this.tvSelectedBillerMdn = tvSelectedBillerMdn;
    this.tvSelectedBillerType = tvSelectedBillerType;
    this.tvSelectedEndMonth = tvSelectedEndMonth;
    this.tvSelectedStartMonth = tvSelectedStartMonth;
  }

  @NonNull
  public static FragmentMyBillRcvListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: no parent and not attached, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyBillRcvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; when root is null there is no
    // parent, so nothing is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyBillRcvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast relies on DataBindingUtil producing the generated binding for
    // R.layout.fragment_my_bill_rcv_list; a different layout id here would throw
    // ClassCastException.
    return (FragmentMyBillRcvListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_my_bill_rcv_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyBillRcvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Same as the four-argument form with a null parent and attachToRoot false, so the caller must
    // add the returned root view itself.
    return (FragmentMyBillRcvListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_my_bill_rcv_list, null, false, component);
  }

  public static FragmentMyBillRcvListBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_my_bill_rcv_list tree, since the layout id
    // passed below tells the binder which mapping to apply.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMyBillRcvListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Delegates to the inherited static ViewDataBinding.bind with this layout's id; the cast
    // assumes that id maps to this class.
    return (FragmentMyBillRcvListBinding)bind(component, view, R.layout.fragment_my_bill_rcv_list);
  }
}
