/*
 * Holds typed references to the views of layout page_sb_s0011_certify_mdn and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in DataBindingUtil.inflate or ViewDataBinding.bind with this layout id. The
 * subclass the library picks for the layout fills the final fields through the protected
 * constructor. Overloads without a DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent(), so callers only supply one when they need a custom
 * component.
 */
package com.skt.smartbill.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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
import com.skt.smartbill.widget.TitleBar;

/**
 * Abstract, so only a subclass that knows where each view sits in the inflated tree can build it;
 * callers keep this type to reach the views without findViewById.
 */
public abstract class PageSbS0011CertifyMdnBinding extends ViewDataBinding {
    @NonNull
    public final TextView idInfoSms;
    @NonNull
    public final TextView idInfoSms2;
    @NonNull
    public final TextView idInfoSms3;
    /**
     * Typed as plain View, so a caller must cast it before using anything beyond the View API.
     */
    @NonNull
    public final View idIntro;
    @NonNull
    public final RelativeLayout idIntroLearnig;
    @NonNull
    public final WebView idLearnigwebview;
    @NonNull
    public final RelativeLayout idLearningcontents;
    @NonNull
    public final Button regMdnExtend;
    @NonNull
    public final EditText regMdnInput;
    @NonNull
    public final TextView regMdnInputDesc;
    @NonNull
    public final Button regMdnNext;
    @NonNull
    public final EditText regMdnNumInput;
    @NonNull
    public final RelativeLayout regMdnNumLayout;
    @NonNull
    public final LinearLayout regMdnRoot;
    @NonNull
    public final Button regMdnSend;
    /**
     * Already typed as the app's own step view, so callers can use its methods without a cast.
     */
    @NonNull
    public final SB_S0011_RegStepView regMdnStepLayout;
    @NonNull
    public final TextView regMdnTime;
    @NonNull
    public final WebView sbIntroWebview;
    @NonNull
    public final LinearLayout sbIntroWebviewArea;
    @NonNull
    public final TitleBar titleBar;
    /**
     * _localFieldCount tells the base class how many observable fields to track. The view
     * arguments after it are matched by position to fields of the same name, so a subclass must
     * pass them in exactly this order.
     */
    protected PageSbS0011CertifyMdnBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, TextView idInfoSms, TextView idInfoSms2,
            TextView idInfoSms3, View idIntro, RelativeLayout idIntroLearnig,
            WebView idLearnigwebview, RelativeLayout idLearningcontents, Button regMdnExtend,
            EditText regMdnInput, TextView regMdnInputDesc, Button regMdnNext,
            EditText regMdnNumInput, RelativeLayout regMdnNumLayout, LinearLayout regMdnRoot,
            Button regMdnSend, SB_S0011_RegStepView regMdnStepLayout, TextView regMdnTime,
            WebView sbIntroWebview, LinearLayout sbIntroWebviewArea, TitleBar titleBar) {
        // The base class must record the component, root and field count before the view fields
        // are filled.
        super(_bindingComponent, _root, _localFieldCount);
        this.idInfoSms = idInfoSms;
        this.idInfoSms2 = idInfoSms2;
        this.idInfoSms3 = idInfoSms3;
        this.idIntro = idIntro;
        this.idIntroLearnig = idIntroLearnig;
        this.idLearnigwebview = idLearnigwebview;
        this.idLearningcontents = idLearningcontents;
        this.regMdnExtend = regMdnExtend;
        this.regMdnInput = regMdnInput;
        this.regMdnInputDesc = regMdnInputDesc;
        this.regMdnNext = regMdnNext;
        this.regMdnNumInput = regMdnNumInput;
        this.regMdnNumLayout = regMdnNumLayout;
        this.regMdnRoot = regMdnRoot;
        this.regMdnSend = regMdnSend;
        this.regMdnStepLayout = regMdnStepLayout;
        this.regMdnTime = regMdnTime;
        this.sbIntroWebview = sbIntroWebview;
        this.sbIntroWebviewArea = sbIntroWebviewArea;
        this.titleBar = titleBar;
    }
    /**
     * root and attachToRoot act as in LayoutInflater: with a non-null root and true, the new tree
     * is added to root at once.
     */
    @NonNull
    public static PageSbS0011CertifyMdnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id picks which binding class the library builds; the cast fixes the result to
     * this type.
     */
    @NonNull
    public static PageSbS0011CertifyMdnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (PageSbS0011CertifyMdnBinding)DataBindingUtil.<PageSbS0011CertifyMdnBinding>inflate(inflater, R.layout.page_sb_s0011_certify_mdn, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching. LayoutInflater then ignores the root
     * element's layout_ parameters, which take effect only once the caller adds the view to a
     * parent.
     */
    @NonNull
    public static PageSbS0011CertifyMdnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PageSbS0011CertifyMdnBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // The same as the four-argument inflate with a null root and attachToRoot false.
        return (PageSbS0011CertifyMdnBinding)DataBindingUtil.<PageSbS0011CertifyMdnBinding>inflate(inflater, R.layout.page_sb_s0011_certify_mdn, null, false, component);
    }
    /**
     * For a view already inflated from page_sb_s0011_certify_mdn, such as one set as an activity's
     * content.
     */
    public static PageSbS0011CertifyMdnBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PageSbS0011CertifyMdnBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Calls the inherited static ViewDataBinding.bind with this layout id so the library can
        // build the matching binding for the view.
        return (PageSbS0011CertifyMdnBinding)bind(component, view, R.layout.page_sb_s0011_certify_mdn);
    }
}
