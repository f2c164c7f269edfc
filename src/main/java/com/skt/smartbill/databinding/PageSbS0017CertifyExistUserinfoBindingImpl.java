/*
 * Fills in the eleven view references of the page_sb_s0017_certify_exist_userinfo holder by
 * mapping the inflated tree once and casting each mapped slot to the view type its field expects.
 * No variables or observed fields exist, so the only runtime state is a dirty flag. invalidateAll
 * sets it and schedules a rebind, hasPendingBindings reports it, and executeBindings takes and
 * clears it.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0017CertifyExistUserinfoBindingImpl extends PageSbS0017CertifyExistUserinfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because mapBindings puts the root view at index 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.reg_exist_step_layout, 2);
        sViewsWithIds.put(R.id.reg_exist_mdn_noti, 3);
        sViewsWithIds.put(R.id.reg_exist_mdn_layout, 4);
        sViewsWithIds.put(R.id.reg_exist_mdn_label, 5);
        sViewsWithIds.put(R.id.reg_exist_mdn_ori, 6);
        sViewsWithIds.put(R.id.reg_exist_mdn_input, 7);
        sViewsWithIds.put(R.id.id_info_sms, 8);
        sViewsWithIds.put(R.id.reg_exist_pass, 9);
        sViewsWithIds.put(R.id.reg_exist_original, 10);
    }

    public PageSbS0017CertifyExistUserinfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots cover the root and ten ids. R.id.reg_exist_pass maps to 9 and
        // R.id.reg_exist_original to 10, so bindings[9] becomes regExistPass and bindings[10]
        // becomes regExistOriginal.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PageSbS0017CertifyExistUserinfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[2]
            , (com.skt.smartbill.widget.TitleBar) bindings[1]
            );
        // Once mapping is done, the root's marker tag is no longer needed; it is cleared and
        // replaced by a reference to this holder.
        this.regExistRoot.setTag(null);
        setRootTag(root);
        // Called last, after every field is assigned, so the scheduled rebind never sees a
        // half-built holder.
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
        // Reading and zeroing happen in one locked block. An invalidateAll racing with this call
        // either lands before and is consumed, or lands after and stays pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
