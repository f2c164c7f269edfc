/*
 * Concrete binding for page_sb_s0015_regcomplete. mapBindings makes one pass over the inflated
 * tree, storing the root in slot 0 and the twelve IDs from sViewsWithIds in slots 1 to 12, and the
 * constructor passes those slots to the parent. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under synchronized(this); they only set or clear bit 0, and no
 * view is written during a rebind.
 */
package com.skt.smartbill.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0015RegcompleteBindingImpl extends PageSbS0015RegcompleteBinding  {

    /**
     * No included layouts, so no nested bindings are built.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot. The entries run from 1 to 12, and slot 0 belongs to the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.reg_tag_step_layout, 2);
        sViewsWithIds.put(R.id.reg_complete_nation, 3);
        sViewsWithIds.put(R.id.reg_complete_phone, 4);
        sViewsWithIds.put(R.id.reg_complete_name, 5);
        sViewsWithIds.put(R.id.reg_complete_gender, 6);
        sViewsWithIds.put(R.id.reg_complete_birth, 7);
        sViewsWithIds.put(R.id.reg_complete_date_lay, 8);
        sViewsWithIds.put(R.id.reg_complete_date, 9);
        sViewsWithIds.put(R.id.reg_complete_noti1, 10);
        sViewsWithIds.put(R.id.reg_complete_noti2, 11);
        sViewsWithIds.put(R.id.reg_complete_next, 12);
    }

    public PageSbS0015RegcompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 13 is the highest slot, 12, plus one. For example, reg_complete_date maps
        // to 9, so bindings[9] becomes regCompleteDate.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PageSbS0015RegcompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the parent's alphabetical parameter order. Each cast must match the view's
        // actual type, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[2]
            , (com.skt.smartbill.widget.TitleBar) bindings[1]
            );
        // Clears the plain tag that identified the layout root before setRootTag stores this
        // binding on the view.
        this.regCompleteRoot.setTag(null);
        setRootTag(root);
        // The field initializer set the flags to all ones after super returned; this call narrows
        // them to bit 0 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, as the mapping at the end of the class lists.
                mDirtyFlags = 0x1L;
        }
        // Scheduled outside the lock; the library later calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and object; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no case matches and every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under one lock, so hasPendingBindings then returns false;
        // this pass writes to no view.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
