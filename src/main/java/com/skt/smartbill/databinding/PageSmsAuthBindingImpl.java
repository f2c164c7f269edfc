/*
 * Builds the SMS code binding from an inflated tree. mapBindings fills a nine-slot array with the
 * root in slot 0 and eight views found by id in slots 1 to 8. Slots 1 to 8 go to the superclass in
 * order, and the root is kept here in mboundView0. There are no variables or observed fields, so
 * one dirty bit marks a pending pass, and executeBindings clears it without setting view values.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSmsAuthBindingImpl extends PageSmsAuthBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots follow the ids alphabetically and match the constructor's argument order, so
        // reg_mdn_time in slot 8 becomes the TextView argument.
        sViewsWithIds.put(R.id.reg_mdn_extend, 1);
        sViewsWithIds.put(R.id.reg_mdn_input, 2);
        sViewsWithIds.put(R.id.reg_mdn_next, 3);
        sViewsWithIds.put(R.id.reg_mdn_num_input, 4);
        sViewsWithIds.put(R.id.reg_mdn_num_layout, 5);
        sViewsWithIds.put(R.id.reg_mdn_send, 6);
        sViewsWithIds.put(R.id.reg_mdn_step_layout, 7);
        sViewsWithIds.put(R.id.reg_mdn_time, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PageSmsAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is one more than the highest slot, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PageSmsAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Button) bindings[6]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // The superclass has no root field, so slot 0 is read here after super has taken the other
        // slots. Its tag is then cleared before setRootTag links it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 keeps hasPendingBindings true until the next executeBindings clears it.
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
        // No variables are declared, so nothing is stored and true is returned for any id.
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
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
