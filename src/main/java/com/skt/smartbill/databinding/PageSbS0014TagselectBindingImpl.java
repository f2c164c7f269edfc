/*
 * Concrete binding for page_sb_s0014_tagselect. mapBindings walks the inflated tree once, putting
 * the root in slot 0 and the four IDs listed in sViewsWithIds in slots 1 to 4, and the constructor
 * hands those slots to the parent. The dirty-flag methods share mDirtyFlags under
 * synchronized(this) and only set or clear bit 0; a rebind writes to no view.
 */
package com.skt.smartbill.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0014TagselectBindingImpl extends PageSbS0014TagselectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots are fixed here; for example, reg_tag_select at 3 becomes regTagSelect in the
        // constructor.
        sViewsWithIds.put(R.id.reg_tag_title, 1);
        sViewsWithIds.put(R.id.reg_tag_step_layout, 2);
        sViewsWithIds.put(R.id.reg_tag_select, 3);
        sViewsWithIds.put(R.id.reg_tag_next, 4);
    }

    public PageSbS0014TagselectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 is the highest slot, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PageSbS0014TagselectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's alphabetical parameter order, not slot order: the
        // button from slot 4 comes first and the root from slot 0 comes last.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (co.lujun.androidtagview.TagContainerLayout) bindings[3]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Removes the plain tag that marked the layout root, before setRootTag stores this binding
        // on the view.
        this.regTermRoot.setTag(null);
        setRootTag(root);
        // Leaves bit 0 set, so hasPendingBindings reports true until the scheduled rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the library later runs executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start at all ones and are reset to bit 0 by the constructor, so this is
            // true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and object without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no case can match, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under one lock, so a concurrent invalidateAll is either
        // covered here or left for the next pass; no view is written.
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
