/*
 * Binds the register-bill native page. In the public constructor, mapBindings fills a six-slot
 * array from the view tree, taking the included title from sIncludes and four views by id from
 * sViewsWithIds, and the private constructor then casts each slot. Pending work is kept in
 * mDirtyFlags under this object's lock. invalidateAll and changes in the title set bits, and
 * executeBindings clears them before it binds the title.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.skt.smartbill.R;

public class PageSbS0028RegisterBillNativePageBindingImpl extends PageSbS0028RegisterBillNativePageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the included layouts sit directly under it.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The included view_common_bill_title goes to slot 1, and the private constructor casts
        // that slot to ViewCommonBillTitleBinding.
        sIncludes.setIncludes(0, 
            new String[] {"view_common_bill_title"},
            new int[] {1},
            new int[] {R.layout.view_common_bill_title});
        // Slots 2 to 5 must match the private constructor's casts. For example, native_term_check
        // in slot 3 becomes the CheckBox argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.native_next, 2);
        sViewsWithIds.put(R.id.native_term_check, 3);
        sViewsWithIds.put(R.id.native_term_see, 4);
        sViewsWithIds.put(R.id.title_bar, 5);
    }

    public PageSbS0028RegisterBillNativePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is one more than the highest slot, 5, and it matches the IncludedLayouts
        // size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PageSbS0028RegisterBillNativePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, and onFieldChange treats local field 0 as the included
        // title.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.skt.smartbill.databinding.ViewCommonBillTitleBinding) bindings[1]
            , (com.skt.smartbill.widget.TitleBar) bindings[5]
            );
        this.nativeRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0x2 is set, and it replaces any bits already set. The included title is
        // invalidated too, so both bind on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        nativeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (nativeTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables, so the value is not stored and true is returned for any
     * id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        nativeTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNativeTitle((ViewCommonBillTitleBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 of the title sets bit 0x1 and reports a change. For example, fieldId 3 leaves
     * mDirtyFlags as it was and returns false.
     */
    private boolean onChangeNativeTitle(ViewCommonBillTitleBinding NativeTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are read and zeroed in one locked step, so a bit set during this bind waits for
     * the next pass. Only the included title is bound after that.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(nativeTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nativeTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
