/*
 * Exposes typed references to the views of layout page_sb_s0012_term_check, with static factories
 * that inflate that layout or bind to an inflated view of it. The inflate and bind overloads
 * without a DataBindingComponent pass DataBindingUtil.getDefaultComponent() and then delegate to
 * the overload that takes one. The layout id R.layout.page_sb_s0012_term_check is what lets
 * DataBindingUtil build the matching concrete subclass. That subclass then fills every final field
 * once through the protected constructor. No variables or setters are declared, so all screen
 * logic lives in the caller using these fields.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Abstract, so instances come only from the factories below, which rely on the library to choose
 * the subclass for this layout.
 */
public abstract class PageSbS0012TermCheckBinding extends ViewDataBinding {
    @NonNull
    public final TextView regTerm14over;
    @NonNull
    public final TextView regTerm14under;
    /**
     * The five numbered check boxes each have a paired LinearLayout and a see-TextView with the
     * same number, held as separate fields.
     */
    @NonNull
    public final CheckBox regTermCheck1;
    @NonNull
    public final CheckBox regTermCheck2;
    @NonNull
    public final CheckBox regTermCheck4;
    @NonNull
    public final CheckBox regTermCheck5;
    @NonNull
    public final CheckBox regTermCheck6;
    /**
     * A CheckBox separate from the numbered ones. Nothing in this class ties its state to theirs,
     * so any syncing is up to the caller.
     */
    @NonNull
    public final CheckBox regTermCheckAll;
    @NonNull
    public final LinearLayout regTermCheckLayout1;
    @NonNull
    public final LinearLayout regTermCheckLayout2;
    @NonNull
    public final LinearLayout regTermCheckLayout4;
    @NonNull
    public final LinearLayout regTermCheckLayout5;
    @NonNull
    public final LinearLayout regTermCheckLayout6;
    @NonNull
    public final Button regTermNext;
    /**
     * The layout's root view; it is held as a named field like the others.
     */
    @NonNull
    public final LinearLayout regTermRoot;
    @NonNull
    public final TextView regTermSee1;
    @NonNull
    public final TextView regTermSee2;
    @NonNull
    public final TextView regTermSee4;
    @NonNull
    public final TextView regTermSee5;
    @NonNull
    public final TextView regTermSee6;
    @NonNull
    public final SB_S0011_RegStepView regTermStepLayout;
    @NonNull
    public final TitleBar titleBar;
    /**
     * The view arguments after _localFieldCount are matched by position to fields of the same
     * name. A subclass must pass them in this exact order even where its own slot order differs.
     */
    protected PageSbS0012TermCheckBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextView regTerm14over, TextView regTerm14under,
            CheckBox regTermCheck1, CheckBox regTermCheck2, CheckBox regTermCheck4,
            CheckBox regTermCheck5, CheckBox regTermCheck6, CheckBox regTermCheckAll,
            LinearLayout regTermCheckLayout1, LinearLayout regTermCheckLayout2,
            LinearLayout regTermCheckLayout4, LinearLayout regTermCheckLayout5,
            LinearLayout regTermCheckLayout6, Button regTermNext, LinearLayout regTermRoot,
            TextView regTermSee1, TextView regTermSee2, TextView regTermSee4,
            TextView regTermSee5, TextView regTermSee6, SB_S0011_RegStepView regTermStepLayout,
            TitleBar titleBar) {
        // The base class has to record the component, root and field count before the view fields
        // are filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.regTerm14over = regTerm14over;
        this.regTerm14under = regTerm14under;
        this.regTermCheck1 = regTermCheck1;
        this.regTermCheck2 = regTermCheck2;
        this.regTermCheck4 = regTermCheck4;
        this.regTermCheck5 = regTermCheck5;
        this.regTermCheck6 = regTermCheck6;
        this.regTermCheckAll = regTermCheckAll;
        this.regTermCheckLayout1 = regTermCheckLayout1;
        this.regTermCheckLayout2 = regTermCheckLayout2;
        this.regTermCheckLayout4 = regTermCheckLayout4;
        this.regTermCheckLayout5 = regTermCheckLayout5;
        this.regTermCheckLayout6 = regTermCheckLayout6;
        this.regTermNext = regTermNext;
        this.regTermRoot = regTermRoot;
        this.regTermSee1 = regTermSee1;
        this.regTermSee2 = regTermSee2;
        this.regTermSee4 = regTermSee4;
        this.regTermSee5 = regTermSee5;
        this.regTermSee6 = regTermSee6;
        this.regTermStepLayout = regTermStepLayout;
        this.titleBar = titleBar;
    }
    /**
     * root and attachToRoot act as in LayoutInflater; with attachToRoot true, the new tree is
     * added to root right away.
     */
    @NonNull
    public static PageSbS0012TermCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes this layout's id so the library builds its binding class; the cast fixes the result
     * to this type.
     */
    @NonNull
    public static PageSbS0012TermCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (PageSbS0012TermCheckBinding)DataBindingUtil.<PageSbS0012TermCheckBinding>inflate(inflater, R.layout.page_sb_s0012_term_check, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and no attach, so the root element's layout_ parameters apply only
     * once the caller adds the view somewhere.
     */
    @NonNull
    public static PageSbS0012TermCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The same as the four-argument inflate with a null root and attachToRoot false.
     */
    @NonNull
    public static PageSbS0012TermCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (PageSbS0012TermCheckBinding)DataBindingUtil.<PageSbS0012TermCheckBinding>inflate(inflater, R.layout.page_sb_s0012_term_check, null, false, component);
    }
    /**
     * For a view already inflated from page_sb_s0012_term_check.
     */
    public static PageSbS0012TermCheckBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to the inherited static ViewDataBinding.bind with this layout id, which selects
     * the binding to build for the view.
     */
    public static PageSbS0012TermCheckBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (PageSbS0012TermCheckBinding)bind(component, view, R.layout.page_sb_s0012_term_check);
    }
}
