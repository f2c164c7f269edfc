/*
 * Declares the typed views of the terms list page, which are its holder, root and title bar, along
 * with static inflate and bind entry points. Every overload resolves to
 * R.layout.page_sb_s0032_term_list, and those without a DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent. The short inflate forms use no parent and do not attach.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;
import com.skt.smartbill.widget.TitleBar;

/**
 * Terms list page: the holder the term rows are added to.
 */
public abstract class PageSbS0032TermListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout termListHolder;

  @NonNull
  public final LinearLayout termListRoot;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The arguments must arrive in the order holder, root, title bar, and the subclass casts its
   * binding slots to match.
   */
  protected PageSbS0032TermListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout termListHolder, LinearLayout termListRoot, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.termListHolder = termListHolder;
    this.termListRoot = termListRoot;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PageSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout and adds the result to root when attachToRoot is true. A null root leaves
   * it detached.
   */
  @NonNull
  public static PageSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSbS0032TermListBinding)DataBindingUtil.<PageSbS0032TermListBinding>inflate(inflater, R.layout.page_sb_s0032_term_list, root, attachToRoot, component);
  }

  @NonNull
  public static PageSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The inflater gets no parent here, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static PageSbS0032TermListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSbS0032TermListBinding)DataBindingUtil.<PageSbS0032TermListBinding>inflate(inflater, R.layout.page_sb_s0032_term_list, null, false, component);
  }

  /**
   * Binds to a view already inflated from the layout, using the default component.
   */
  public static PageSbS0032TermListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSbS0032TermListBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sb_s0032_term_list.
    return (PageSbS0032TermListBinding)bind(component, view, R.layout.page_sb_s0032_term_list);
  }
}
