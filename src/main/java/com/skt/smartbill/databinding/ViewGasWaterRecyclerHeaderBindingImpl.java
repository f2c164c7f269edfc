/*
 * Locates the header's views, including the included gas title, and keeps rebinding in step
 * between this binding and that title. The constructor maps a ten-slot array, passes the slots up
 * and marks everything dirty. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to the title as well. Changes reported for local field 0 set a bit
 * in the shared mDirtyFlags word, which is read and written under the object's lock.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.skt.smartbill.R;

public class ViewGasWaterRecyclerHeaderBindingImpl extends ViewGasWaterRecyclerHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes the gas title layout, and that layout's binding goes into
        // slot 1. Ten entries cover slot 0 for the root, slot 1 for the title and slots 2 to 9 for
        // the id-mapped views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"view_common_bill_title_gas"},
            new int[] {1},
            new int[] {R.layout.view_common_bill_title_gas});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gas_regist, 2);
        sViewsWithIds.put(R.id.gas_close, 3);
        sViewsWithIds.put(R.id.has_descroption_layout, 4);
        sViewsWithIds.put(R.id.gas_noti, 5);
        sViewsWithIds.put(R.id.gas_noti_title, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.no_item_root, 8);
        sViewsWithIds.put(R.id.btn_go_list, 9);
    }

    public ViewGasWaterRecyclerHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ViewGasWaterRecyclerHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, number 0, which onFieldChange treats as the
        // title. The casts follow the slot map, so for example gasClose comes from slot 3 and
        // btnGoList from slot 9.
        super(bindingComponent, root, 1
            , (Button) bindings[9]
            , (View) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (ViewCommonBillTitleGasBinding) bindings[1]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[8]
            );
        this.headerRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the full-rebind flag, and also invalidates the title so both
                // rebind on the next pass.
                mDirtyFlags = 0x2L;
        }
        gasTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title counts as pending here, even when this binding's own flags are
        // zero.
        if (gasTitle.hasPendingBindings()) {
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
        // Passes the same owner down so the included title observes on the same lifecycle as this
        // header.
        gasTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGasTitle((ViewCommonBillTitleGasBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGasTitle(ViewCommonBillTitleGasBinding GasTitle, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        // Bit 0x1 records a change in the title. Field id 0 is the whole-object
                        // change code; any other id is ignored and returns false.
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
        // The title's bindings run on every pass, whatever flags were set.
        executeBindingsOn(gasTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gasTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
