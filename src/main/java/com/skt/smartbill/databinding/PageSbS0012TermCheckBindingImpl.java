/*
 * Builds the concrete binding for page_sb_s0012_term_check. It makes one pass over the inflated
 * tree with mapBindings, places each view in a numbered slot, and passes the slots, cast, to the
 * parent constructor. The static id table decides which view lands in which slot. With no
 * variables or expressions in the layout, the flag-handling methods only track whether a binding
 * pass is outstanding, and executeBindings clears that without touching any view.
 */
package com.skt.smartbill.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0012TermCheckBindingImpl extends PageSbS0012TermCheckBinding  {

    /**
     * Stays null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array. For example, R.id.reg_term_check_4 maps to
     * 16, and slot 16 is passed as the fifth view argument, regTermCheck4. Slot 0, the root, has
     * no entry because it is found by its binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.reg_term_step_layout, 2);
        sViewsWithIds.put(R.id.reg_term_14over, 3);
        sViewsWithIds.put(R.id.reg_term_14under, 4);
        sViewsWithIds.put(R.id.reg_term_check_all, 5);
        sViewsWithIds.put(R.id.reg_term_check_layout_1, 6);
        sViewsWithIds.put(R.id.reg_term_check_1, 7);
        sViewsWithIds.put(R.id.reg_term_see_1, 8);
        sViewsWithIds.put(R.id.reg_term_check_layout_2, 9);
        sViewsWithIds.put(R.id.reg_term_check_2, 10);
        sViewsWithIds.put(R.id.reg_term_see_2, 11);
        sViewsWithIds.put(R.id.reg_term_check_layout_5, 12);
        sViewsWithIds.put(R.id.reg_term_check_5, 13);
        sViewsWithIds.put(R.id.reg_term_see_5, 14);
        sViewsWithIds.put(R.id.reg_term_check_layout_4, 15);
        sViewsWithIds.put(R.id.reg_term_check_4, 16);
        sViewsWithIds.put(R.id.reg_term_see_4, 17);
        sViewsWithIds.put(R.id.reg_term_check_layout_6, 18);
        sViewsWithIds.put(R.id.reg_term_check_6, 19);
        sViewsWithIds.put(R.id.reg_term_see_6, 20);
        sViewsWithIds.put(R.id.reg_term_next, 21);
    }

    public PageSbS0012TermCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count, one more than the highest index used (21, reg_term_next).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PageSbS0012TermCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order follows the id table, not the parameter order. For example, regTermCheck5
        // takes slot 13 while regTermCheck4 takes slot 16.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.Button) bindings[21]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (com.skt.smartbill.page.view.SB_S0011_RegStepView) bindings[2]
            , (com.skt.smartbill.widget.TitleBar) bindings[1]
            );
        // Clears the binding tag that mapBindings used to find slot 0; the root is exposed as
        // regTermRoot, so no extra field is needed for it.
        this.regTermRoot.setTag(null);
        // Stores this binding on the root so that a later DataBindingUtil lookup on that view
        // returns it.
        setRootTag(root);
        // Marks the binding dirty and asks for the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One set bit is enough to make hasPendingBindings true until executeBindings
                // clears it; requestRebind then schedules that pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables: nothing is stored, and true is returned for every
        // variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Only takes and zeroes the flags under the lock, since no expressions need applying to
        // the views.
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
