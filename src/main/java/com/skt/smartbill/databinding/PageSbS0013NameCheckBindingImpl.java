/*
 * Concrete binding for page_sb_s0013_name_check. It walks an inflated view tree once, places each
 * identified view in a numbered slot, and passes those slots to the abstract parent's constructor.
 * Slot numbers come from sViewsWithIds, with slot 0 reserved for the root. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags and touch it only inside
 * synchronized(this). Their cycle only sets and clears a single bit and never writes to a view.
 */
package com.skt.smartbill.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0013NameCheckBindingImpl extends PageSbS0013NameCheckBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view ID to its slot in the bindings array. The 28 entries use slots 1 to 28, leaving
     * slot 0 for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Filled once, when the class is loaded, before any instance exists.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.reg_name_step_layout, 2);
        sViewsWithIds.put(R.id.reg_name_noti, 3);
        sViewsWithIds.put(R.id.reg_name_info_title, 4);
        sViewsWithIds.put(R.id.reg_name_native_lay, 5);
        sViewsWithIds.put(R.id.reg_name_native, 6);
        sViewsWithIds.put(R.id.reg_name_foreign, 7);
        sViewsWithIds.put(R.id.reg_name_name_rel, 8);
        sViewsWithIds.put(R.id.reg_name_name, 9);
        sViewsWithIds.put(R.id.reg_name_name_layout, 10);
        sViewsWithIds.put(R.id.reg_name_name_label, 11);
        sViewsWithIds.put(R.id.reg_name_name_input, 12);
        sViewsWithIds.put(R.id.reg_name_man, 13);
        sViewsWithIds.put(R.id.reg_name_woman, 14);
        sViewsWithIds.put(R.id.reg_name_birth_rel, 15);
        sViewsWithIds.put(R.id.reg_name_birth, 16);
        sViewsWithIds.put(R.id.reg_name_birth_layout, 17);
        sViewsWithIds.put(R.id.reg_name_birth_label, 18);
        sViewsWithIds.put(R.id.reg_name_birth_input, 19);
        sViewsWithIds.put(R.id.reg_name_tel_lay, 20);
        sViewsWithIds.put(R.id.reg_name_carrier, 21);
        sViewsWithIds.put(R.id.reg_name_tel_done_name, 22);
        sViewsWithIds.put(R.id.reg_name_tel_icon, 23);
        sViewsWithIds.put(R.id.reg_name_noti_lay, 24);
        sViewsWithIds.put(R.id.reg_name_noti_notice, 25);
        sViewsWithIds.put(R.id.reg_name_noti_5times, 26);
        sViewsWithIds.put(R.id.reg_name_pass, 27);
        sViewsWithIds.put(R.id.reg_name_next, 28);
    }

    public PageSbS0013NameCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run inline so its result can be passed to this(...). The value 29 is
        // the array size: one more than the highest slot, 28. For example, reg_name_birth maps to
        // 16, so bindings[16] becomes regNameBirth.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private PageSbS0013NameCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Each cast must match
        // the view's real type in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.EditText) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[28]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.Button) bindings[27]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (com.skt.smartbill.widget.TitleBar) bindings[1]
            );
        // Clears the plain tag on the root that mapBindings used to recognise the layout, before
        // setRootTag stores this binding on the view.
        this.regNameRoot.setTag(null);
        // Stores this binding on the root view so the library can find it again, for example
        // through DataBindingUtil.getBinding.
        setRootTag(root);
        // After super returned, the field initializer set mDirtyFlags to all ones; this call
        // narrows it to bit 0 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with the one in executeBindings, so a flag set here is not lost while a
        // rebind is copying and clearing it.
        synchronized(this) {
                // Bit 0 is the only flag in the mapping listed at the end of the class.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the library schedules executePendingBindings, which in turn
        // calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Remains true from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and object. Nothing is stored and no view changes, so the result
        // cannot tell a caller whether the id is known.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No case exists to match (the local field count is 0), so every call returns false and no
        // field change triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so an invalidateAll that runs
        // concurrently is either covered by this pass or left pending for the next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing is what makes hasPendingBindings return false afterwards; this pass writes
            // to no view.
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
