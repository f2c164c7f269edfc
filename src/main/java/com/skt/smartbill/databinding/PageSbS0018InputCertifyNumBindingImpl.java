/*
 * Builds the page_sb_s0018_input_certify_num holder from an inflated tree. One mapBindings pass
 * collects the root and fourteen id-bearing views into an array, and the private constructor casts
 * each slot to its field's type in the parent's parameter order. The page binds no data, so after
 * setup the only work is a single dirty bit that invalidateAll raises and executeBindings clears.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0018InputCertifyNumBindingImpl extends PageSbS0018InputCertifyNumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 through 14; slot 0 belongs to the root, which is found without an id.
        sViewsWithIds.put(R.id.reg_certify_lay, 1);
        sViewsWithIds.put(R.id.header_back_img, 2);
        sViewsWithIds.put(R.id.reg_certify_title, 3);
        sViewsWithIds.put(R.id.reg_certify_step_layout, 4);
        sViewsWithIds.put(R.id.reg_certify_input, 5);
        sViewsWithIds.put(R.id.reg_certify_num_layout, 6);
        sViewsWithIds.put(R.id.reg_certify_num_input, 7);
        sViewsWithIds.put(R.id.reg_certify_extend, 8);
        sViewsWithIds.put(R.id.reg_certify_time, 9);
        sViewsWithIds.put(R.id.reg_certify_send, 10);
        sViewsWithIds.put(R.id.id_info_sms, 11);
        sViewsWithIds.put(R.id.id_info_sms2, 12);
        sViewsWithIds.put(R.id.id_info_sms3, 13);
        sViewsWithIds.put(R.id.reg_certify_next, 14);
    }

    public PageSbS0018InputCertifyNumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots are needed for the root plus fourteen ids. R.id.reg_certify_lay maps to 1, so
        // bindings[1] is cast to RelativeLayout and becomes regCertifyLay.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PageSbS0018InputCertifyNumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: headerBackImg comes first
        // from slot 2, and regCertifyRoot takes slot 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[10]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // The marker tag on the root is cleared, and setRootTag then attaches this holder to the
        // root view for later lookup.
        this.regCertifyRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 0x1L is the only bit this page uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
