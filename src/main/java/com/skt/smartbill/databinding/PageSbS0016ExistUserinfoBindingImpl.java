/*
 * Concrete holder for the page_sb_s0016_exist_userinfo views. It walks the inflated tree once,
 * places each view in an array slot chosen by its id, and passes the slots to the parent
 * constructor in field order. The layout has no variables or observed fields, so rebinding comes
 * down to a dirty flag that the constructor sets through invalidateAll and executeBindings clears.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0016ExistUserinfoBindingImpl extends PageSbS0016ExistUserinfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots for mapBindings; slot 0 is kept for the root view, which is
        // why numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.reg_exist_step_layout, 2);
        sViewsWithIds.put(R.id.reg_exist_mdn_layout, 3);
        sViewsWithIds.put(R.id.reg_exist_mdn_label, 4);
        sViewsWithIds.put(R.id.reg_exist_mdn_input, 5);
        sViewsWithIds.put(R.id.reg_exist_restore, 6);
        sViewsWithIds.put(R.id.reg_exist_new_divider, 7);
        sViewsWithIds.put(R.id.reg_exist_new_layout, 8);
        sViewsWithIds.put(R.id.reg_exist_new, 9);
    }

    public PageSbS0016ExistUserinfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 10 slots, the root plus nine ids. For example R.id.reg_exist_new maps to 9, so
        // bindings[9] is cast to Button and stored as regExistNew.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PageSbS0016ExistUserinfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[2]
            , (com.skt.smartbill.widget.TitleBar) bindings[1]
            );
        // Clears the marker tag the layout left on the root, then setRootTag stores this holder on
        // the root view so DataBindingUtil.getBinding can find it.
        this.regExistRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough when there is nothing to track separately; any nonzero value
                // makes hasPendingBindings return true until executeBindings runs.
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
        // With a local field count of 0, no observable is ever registered, so no field change can
        // call for a rebind.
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
