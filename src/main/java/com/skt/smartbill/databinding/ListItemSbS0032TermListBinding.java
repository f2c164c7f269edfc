/*
 * Gives typed, non-null access to the four views of the term row: the root LinearLayout and three
 * TextViews. A subclass looks the views up once and passes them to the protected constructor. From
 * then on the fields are final and are read directly by callers. The inflate overloads resolve
 * R.layout.list_item_sb_s0032_term_list through DataBindingUtil.inflate, and the bind overloads
 * attach to a row that has already been inflated. The shorter forms of each fill in the default
 * component.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

/**
 * One row of the terms list: required/optional header, title and the "show" link.
 */
public abstract class ListItemSbS0032TermListBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the subclass's view lookup.
   */
  @NonNull
  public final TextView termItemHeader;

  /**
   * Filled from slot 0, so this is the same view getRoot() returns, typed as LinearLayout.
   */
  @NonNull
  public final LinearLayout termItemRoot;

  /**
   * Filled from slot 2 of the lookup.
   */
  @NonNull
  public final TextView termItemShow;

  /**
   * Filled from slot 3 of the lookup.
   */
  @NonNull
  public final TextView termItemTitle;

  protected ListItemSbS0032TermListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView termItemHeader, LinearLayout termItemRoot, TextView termItemShow, TextView termItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.termItemHeader = termItemHeader;
    this.termItemRoot = termItemRoot;
    this.termItemShow = termItemShow;
    this.termItemTitle = termItemTitle;
  }

  /**
   * Delegates with the default component.
   */
  @NonNull
  public static ListItemSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast narrows the generic DataBindingUtil.inflate result; attachToRoot controls whether the
   * row is added to root immediately.
   */
  @NonNull
  public static ListItemSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ListItemSbS0032TermListBinding)DataBindingUtil.<ListItemSbS0032TermListBinding>inflate(inflater, R.layout.list_item_sb_s0032_term_list, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the row root is returned unattached.
   */
  @NonNull
  public static ListItemSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing null and false leaves the root detached, and its XML layout parameters are not applied
   * until the caller places it.
   */
  @NonNull
  public static ListItemSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (ListItemSbS0032TermListBinding)DataBindingUtil.<ListItemSbS0032TermListBinding>inflate(inflater, R.layout.list_item_sb_s0032_term_list, null, false, component);
  }

  /**
   * Delegates with the default component.
   */
  public static ListItemSbS0032TermListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the layout id matching this binding type.
   */
  public static ListItemSbS0032TermListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated list_item_sb_s0032_term_list.
    return (ListItemSbS0032TermListBinding)bind(component, view, R.layout.list_item_sb_s0032_term_list);
  }
}
