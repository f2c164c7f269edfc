/*
 * Exposes the fifteen views of the page_sb_s0018_input_certify_num layout, among them two EditText
 * inputs, three buttons, a header back ImageView and two RelativeLayout containers, together with
 * static factories that produce this access. The inflate overloads create the views from the
 * layout resource through DataBindingUtil, and the bind overloads wrap a tree created earlier from
 * the same layout. Overloads that omit the component forward DataBindingUtil's default one, so
 * each route ends in a single call keyed by this layout id. All fields are final and set only by
 * the protected constructor.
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

/**
 * Unlike the two earlier pages, this holder has no TitleBar field; the back image and title text
 * are plain ImageView and TextView fields.
 */
public abstract class PageSbS0018InputCertifyNumBinding extends ViewDataBinding {

    @NonNull
    public final ImageView headerBackImg;

    @NonNull
    public final TextView idInfoSms;

    @NonNull
    public final TextView idInfoSms2;

    @NonNull
    public final TextView idInfoSms3;

    @NonNull
    public final Button regCertifyExtend;

    @NonNull
    public final EditText regCertifyInput;

    @NonNull
    public final RelativeLayout regCertifyLay;

    @NonNull
    public final Button regCertifyNext;

    @NonNull
    public final EditText regCertifyNumInput;

    @NonNull
    public final RelativeLayout regCertifyNumLayout;

    /**
     * Root LinearLayout of the page, taken from slot 0 of the mapped views rather than from an id
     * lookup.
     */
    @NonNull
    public final LinearLayout regCertifyRoot;

    @NonNull
    public final Button regCertifySend;

    @NonNull
    public final SB_S0011_RegStepView regCertifyStepLayout;

    @NonNull
    public final TextView regCertifyTime;

    @NonNull
    public final TextView regCertifyTitle;

    protected PageSbS0018InputCertifyNumBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, ImageView headerBackImg, TextView idInfoSms, TextView idInfoSms2,
            TextView idInfoSms3, Button regCertifyExtend, EditText regCertifyInput,
            RelativeLayout regCertifyLay, Button regCertifyNext, EditText regCertifyNumInput,
            RelativeLayout regCertifyNumLayout, LinearLayout regCertifyRoot, Button regCertifySend,
            SB_S0011_RegStepView regCertifyStepLayout, TextView regCertifyTime,
            TextView regCertifyTitle) {
        // The subclass passes a local field count of 0, so the superclass keeps no field listeners
        // for this page.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBackImg = headerBackImg;
        this.idInfoSms = idInfoSms;
        this.idInfoSms2 = idInfoSms2;
        this.idInfoSms3 = idInfoSms3;
        this.regCertifyExtend = regCertifyExtend;
        this.regCertifyInput = regCertifyInput;
        this.regCertifyLay = regCertifyLay;
        this.regCertifyNext = regCertifyNext;
        this.regCertifyNumInput = regCertifyNumInput;
        this.regCertifyNumLayout = regCertifyNumLayout;
        this.regCertifyRoot = regCertifyRoot;
        this.regCertifySend = regCertifySend;
        this.regCertifyStepLayout = regCertifyStepLayout;
        this.regCertifyTime = regCertifyTime;
        this.regCertifyTitle = regCertifyTitle;
    }

    @NonNull
    public static PageSbS0018InputCertifyNumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageSbS0018InputCertifyNumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // The layout id fixes which resource is inflated; a root that is not null supplies layout
        // parameters whether or not the tree is attached.
        return (PageSbS0018InputCertifyNumBinding) DataBindingUtil.inflate(inflater, R.layout.page_sb_s0018_input_certify_num, root, attachToRoot, component);
    }

    @NonNull
    public static PageSbS0018InputCertifyNumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageSbS0018InputCertifyNumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // Same as the four-argument form with a null parent and no attachment.
        return (PageSbS0018InputCertifyNumBinding) DataBindingUtil.inflate(inflater, R.layout.page_sb_s0018_input_certify_num, null, false, component);
    }

    public static PageSbS0018InputCertifyNumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PageSbS0018InputCertifyNumBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Expects the root of a tree built from this layout; the layout id is what selects the
        // holder class.
        return (PageSbS0018InputCertifyNumBinding)bind(component, view, R.layout.page_sb_s0018_input_certify_num);
    }
}
