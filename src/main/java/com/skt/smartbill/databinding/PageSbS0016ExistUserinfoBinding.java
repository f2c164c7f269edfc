/*
 * Holds typed references to the views of the page_sb_s0016_exist_userinfo layout and offers static
 * factories that create or attach such a holder. The inflate overloads build the views from that
 * layout resource through DataBindingUtil and cast the result to this type, while the bind
 * overloads wrap a view tree that already exists. Overloads without a component pass
 * DataBindingUtil's default component, so every path ends in one of two calls keyed by the same
 * layout id. The view fields are set once in the constructor and are final afterwards.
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
import com.skt.smartbill.page.view.SB_S0011_RegStepView;
import com.skt.smartbill.widget.TitleBar;

/**
 * Left abstract because a subclass finds the views and tracks rebinds, then hands each view to the
 * protected constructor below.
 */
public abstract class PageSbS0016ExistUserinfoBinding extends ViewDataBinding {

    @NonNull
    public final TextView regExistMdnInput;

    @NonNull
    public final TextView regExistMdnLabel;

    @NonNull
    public final LinearLayout regExistMdnLayout;

    @NonNull
    public final Button regExistNew;

    @NonNull
    public final View regExistNewDivider;

    @NonNull
    public final LinearLayout regExistNewLayout;

    @NonNull
    public final Button regExistRestore;

    /**
     * Root of the layout; the subclass fills it from slot 0 of the mapped views.
     */
    @NonNull
    public final LinearLayout regExistRoot;

    @NonNull
    public final SB_S0011_RegStepView regExistStepLayout;

    @NonNull
    public final TitleBar titleBar;

    protected PageSbS0016ExistUserinfoBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextView regExistMdnInput, TextView regExistMdnLabel,
            LinearLayout regExistMdnLayout, Button regExistNew, View regExistNewDivider,
            LinearLayout regExistNewLayout, Button regExistRestore, LinearLayout regExistRoot,
            SB_S0011_RegStepView regExistStepLayout, TitleBar titleBar) {
        // The superclass keeps the component and root view and sizes its table of field listeners
        // from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.regExistMdnInput = regExistMdnInput;
        this.regExistMdnLabel = regExistMdnLabel;
        this.regExistMdnLayout = regExistMdnLayout;
        this.regExistNew = regExistNew;
        this.regExistNewDivider = regExistNewDivider;
        this.regExistNewLayout = regExistNewLayout;
        this.regExistRestore = regExistRestore;
        this.regExistRoot = regExistRoot;
        this.regExistStepLayout = regExistStepLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static PageSbS0016ExistUserinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageSbS0016ExistUserinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent component) {
        // With attachToRoot true the new tree is added to root; with false, root only supplies
        // layout parameters and may be null.
        return (PageSbS0016ExistUserinfoBinding) DataBindingUtil.inflate(inflater, R.layout.page_sb_s0016_exist_userinfo, root, attachToRoot, component);
    }

    @NonNull
    public static PageSbS0016ExistUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageSbS0016ExistUserinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // No parent is given, so the returned root has no layout parameters until the caller adds
        // it to a container.
        return (PageSbS0016ExistUserinfoBinding) DataBindingUtil.inflate(inflater, R.layout.page_sb_s0016_exist_userinfo, null, false, component);
    }

    public static PageSbS0016ExistUserinfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PageSbS0016ExistUserinfoBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Binds an existing view, such as one set with setContentView, and passes this layout's id
        // so the library builds the holder meant for that layout.
        return (PageSbS0016ExistUserinfoBinding)bind(component, view, R.layout.page_sb_s0016_exist_userinfo);
    }
}
