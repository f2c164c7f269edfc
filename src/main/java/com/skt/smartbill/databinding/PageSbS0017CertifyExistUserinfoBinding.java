/*
 * Gives typed access to the views of the page_sb_s0017_certify_exist_userinfo layout, including an
 * EditText for the number input and two buttons, and provides static factories that return that
 * access. Both inflate pairs create the views from the layout resource through DataBindingUtil,
 * and both bind overloads attach to views already built from it. Calls without a component
 * argument forward DataBindingUtil's default component, so each path reaches one call keyed by
 * this layout's id. The constructor assigns all eleven view fields once.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public abstract class PageSbS0017CertifyExistUserinfoBinding extends ViewDataBinding {

    @NonNull
    public final TextView idInfoSms;

    /**
     * Unlike the TextView of the same name on the page_sb_s0016 layout, this field is an EditText,
     * which accepts typed input by default and is read back with getText.
     */
    @NonNull
    public final EditText regExistMdnInput;

    @NonNull
    public final TextView regExistMdnLabel;

    @NonNull
    public final LinearLayout regExistMdnLayout;

    @NonNull
    public final TextView regExistMdnNoti;

    @NonNull
    public final TextView regExistMdnOri;

    @NonNull
    public final Button regExistOriginal;

    @NonNull
    public final Button regExistPass;

    @NonNull
    public final LinearLayout regExistRoot;

    @NonNull
    public final SB_S0011_RegStepView regExistStepLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * The subclass supplies every view argument from its mapped array, and each is stored
     * unchanged in the field of the same name.
     */
    protected PageSbS0017CertifyExistUserinfoBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextView idInfoSms, EditText regExistMdnInput,
            TextView regExistMdnLabel, LinearLayout regExistMdnLayout, TextView regExistMdnNoti,
            TextView regExistMdnOri, Button regExistOriginal, Button regExistPass,
            LinearLayout regExistRoot, SB_S0011_RegStepView regExistStepLayout, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.idInfoSms = idInfoSms;
        this.regExistMdnInput = regExistMdnInput;
        this.regExistMdnLabel = regExistMdnLabel;
        this.regExistMdnLayout = regExistMdnLayout;
        this.regExistMdnNoti = regExistMdnNoti;
        this.regExistMdnOri = regExistMdnOri;
        this.regExistOriginal = regExistOriginal;
        this.regExistPass = regExistPass;
        this.regExistRoot = regExistRoot;
        this.regExistStepLayout = regExistStepLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static PageSbS0017CertifyExistUserinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which stays null unless set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageSbS0017CertifyExistUserinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // When attachToRoot is true and root is not null, the views are added under root before
        // the holder is returned.
        return (PageSbS0017CertifyExistUserinfoBinding) DataBindingUtil.inflate(inflater, R.layout.page_sb_s0017_certify_exist_userinfo, root, attachToRoot, component);
    }

    @NonNull
    public static PageSbS0017CertifyExistUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageSbS0017CertifyExistUserinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // Inflates detached, so the caller must add the returned root view to a parent itself.
        return (PageSbS0017CertifyExistUserinfoBinding) DataBindingUtil.inflate(inflater, R.layout.page_sb_s0017_certify_exist_userinfo, null, false, component);
    }

    public static PageSbS0017CertifyExistUserinfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PageSbS0017CertifyExistUserinfoBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // The cast needs the view to come from this layout; the layout id tells the library which
        // holder class to build.
        return (PageSbS0017CertifyExistUserinfoBinding)bind(component, view, R.layout.page_sb_s0017_certify_exist_userinfo);
    }
}
