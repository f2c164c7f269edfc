/*
 * Locates the local header's views, including the included bill title, and keeps rebinding in step
 * with that title. Construction maps a nine-slot array, passes the slots up, tags the root and
 * marks everything dirty. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to the title. mDirtyFlags is read and written under the object's lock.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.skt.smartbill.R;

public class ViewLocalRecyclerHeaderBindingImpl extends ViewLocalRecyclerHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: slot 0 is the root, which includes the bill title layout whose binding fills
        // slot 1, and slots 2 to 8 hold the id-mapped views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"view_common_bill_title"},
            new int[] {1},
            new int[] {R.layout.view_common_bill_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.local_header_regist, 2);
        sViewsWithIds.put(R.id.local_header_close, 3);
        sViewsWithIds.put(R.id.local_header_desc, 4);
        sViewsWithIds.put(R.id.local_header_check_all, 5);
        sViewsWithIds.put(R.id.local_header_all_noti, 6);
        sViewsWithIds.put(R.id.local_header_tooltip, 7);
        sViewsWithIds.put(R.id.no_item_root, 8);
    }

    public ViewLocalRecyclerHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewLocalRecyclerHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, number 0, which onFieldChange handles as the
        // title. The casts follow the slot map, so for example the check box comes from slot 5 and
        // the tooltip from slot 7.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (CheckBox) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            , (ViewCommonBillTitleBinding) bindings[1]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[8]
            );
        this.localHeaderRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind flag. Invalidating the title as well means both
                // rebind on the next pass.
                mDirtyFlags = 0x2L;
        }
        localHeaderTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending title work counts as pending here, even when this binding's own flags are zero.
        if (localHeaderTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the title observes on the same lifecycle as this header.
        localHeaderTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLocalHeaderTitle((ViewCommonBillTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLocalHeaderTitle(ViewCommonBillTitleBinding LocalHeaderTitle, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        // Field id 0 is the whole-object change code. It sets bit 0x1 and reports
                        // the change as handled; other ids return false.
                        mDirtyFlags |= 0x1L;
                }
                return true;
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
        // The title's bindings run on each pass, whatever flags were set.
        executeBindingsOn(localHeaderTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): localHeaderTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
