/*
 * Declares eight typed view fields for the SMS code page, with no field for the root, plus static
 * inflate and bind entry points. Every overload resolves to R.layout.page_sms_auth, and those
 * without a component use DataBindingUtil.getDefaultComponent. The short inflate forms pass a null
 * parent and do not attach, and bind expects a view already inflated from that layout.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;
import com.skt.smartbill.page.view.SB_S0011_RegStepView;

/**
 * SMS code page: phone number, send button, code input with its timer, extend and next buttons.
 */
public abstract class PageSmsAuthBinding extends ViewDataBinding {
  @NonNull
  public final Button regMdnExtend;

  @NonNull
  public final EditText regMdnInput;

  @NonNull
  public final Button regMdnNext;

  @NonNull
  public final EditText regMdnNumInput;

  @NonNull
  public final RelativeLayout regMdnNumLayout;

  @NonNull
  public final Button regMdnSend;

  @NonNull
  public final SB_S0011_RegStepView regMdnStepLayout;

  @NonNull
  public final TextView regMdnTime;

  /**
   * The eight views arrive in alphabetical order of their field names and are stored as given. The
   * subclass casts slots 1 to 8 in that same order, so adding a view means changing both lists.
   */
  protected PageSmsAuthBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button regMdnExtend, EditText regMdnInput, Button regMdnNext, EditText regMdnNumInput, RelativeLayout regMdnNumLayout, Button regMdnSend, SB_S0011_RegStepView regMdnStepLayout, TextView regMdnTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.regMdnExtend = regMdnExtend;
    this.regMdnInput = regMdnInput;
    this.regMdnNext = regMdnNext;
    this.regMdnNumInput = regMdnNumInput;
    this.regMdnNumLayout = regMdnNumLayout;
    this.regMdnSend = regMdnSend;
    this.regMdnStepLayout = regMdnStepLayout;
    this.regMdnTime = regMdnTime;
  }

  @NonNull
  public static PageSmsAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates under root and attaches the result only when attachToRoot is true. A null root leaves
   * the view detached.
   */
  @NonNull
  public static PageSmsAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (PageSmsAuthBinding)DataBindingUtil.<PageSmsAuthBinding>inflate(inflater, R.layout.page_sms_auth, root, attachToRoot, component);
  }

  @NonNull
  public static PageSmsAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes and attaches nothing.
   */
  @NonNull
  public static PageSmsAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return (PageSmsAuthBinding)DataBindingUtil.<PageSmsAuthBinding>inflate(inflater, R.layout.page_sms_auth, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component.
   */
  public static PageSmsAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PageSmsAuthBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated page_sms_auth.
    return (PageSmsAuthBinding)bind(component, view, R.layout.page_sms_auth);
  }
}
