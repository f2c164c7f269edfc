/*
 * Builds the concrete binding for page_sb_s0011_certify_mdn by walking the inflated view tree once
 * and handing each view it finds to the parent constructor. A static table sends view ids to slots
 * in the array that mapBindings fills, and the private constructor casts each slot to its view
 * type. The layout declares no variables or expressions, so the dirty-flag methods only record
 * whether a binding pass is still due, and executeBindings merely clears that record.
 */
package com.skt.smartbill.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0011CertifyMdnBindingImpl extends PageSbS0011CertifyMdnBinding  {

    /**
     * Stays null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array. For example, R.id.reg_mdn_time goes to
     * slot 11, which the constructor casts to TextView and passes as regMdnTime. Slots 0 and 1
     * have no entry because mapBindings finds those views by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_intro, 2);
        sViewsWithIds.put(R.id.reg_mdn_root, 3);
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.reg_mdn_step_layout, 5);
        sViewsWithIds.put(R.id.reg_mdn_input, 6);
        sViewsWithIds.put(R.id.reg_mdn_input_desc, 7);
        sViewsWithIds.put(R.id.reg_mdn_num_layout, 8);
        sViewsWithIds.put(R.id.reg_mdn_num_input, 9);
        sViewsWithIds.put(R.id.reg_mdn_extend, 10);
        sViewsWithIds.put(R.id.reg_mdn_time, 11);
        sViewsWithIds.put(R.id.reg_mdn_send, 12);
        sViewsWithIds.put(R.id.id_info_sms, 13);
        sViewsWithIds.put(R.id.id_info_sms2, 14);
        sViewsWithIds.put(R.id.id_info_sms3, 15);
        sViewsWithIds.put(R.id.reg_mdn_next, 16);
        sViewsWithIds.put(R.id.id_learningcontents, 17);
        sViewsWithIds.put(R.id.id_learnigwebview, 18);
        sViewsWithIds.put(R.id.sb_intro_webview_area, 19);
        sViewsWithIds.put(R.id.sb_intro_webview, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PageSbS0011CertifyMdnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count, one more than the highest index in the table (20); a new entry
        // needs a slot below that count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private PageSbS0011CertifyMdnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields, which fits onFieldChange watching
        // nothing.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.webkit.WebView) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.Button) bindings[10]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[16]
            , (android.widget.EditText) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[12]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.webkit.WebView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (com.skt.smartbill.widget.TitleBar) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find slots 1 and 0, so no stale tag
        // stays on those views.
        this.idIntroLearnig.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later DataBindingUtil lookup on that view
        // returns this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use to write, so a
            // concurrent change is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
