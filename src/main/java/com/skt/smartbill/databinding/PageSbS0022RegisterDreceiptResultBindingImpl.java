/*
 * Concrete binding for the dreceipt result page. Static tables place the root, the LinearLayout
 * hosting the title include, the title binding and six id-mapped views into a 9-entry array.
 * mapBindings fills that array, and the constructor casts each entry into the parent's fields.
 * Dirty bits guarded by the instance lock track pending work: invalidateAll and title changes set
 * them, and executeBindings clears them before running the title's pending bindings. No variables
 * are bound here.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0022RegisterDreceiptResultBindingImpl extends PageSbS0022RegisterDreceiptResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root, 1 is the include host, 2 is the title binding, and 3 to 8
        // come from the id table.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The view_common_bill_title include inside slot 1 goes to slot 2, so bindings[2] is a
        // ViewCommonBillTitleBinding.
        sIncludes.setIncludes(1, 
            new String[] {"view_common_bill_title"},
            new int[] {2},
            new int[] {com.skt.smartbill.R.layout.view_common_bill_title});
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.dreceipt_result_next_btn maps to 7, and bindings[7] is passed as
        // dreceiptResultNextBtn.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.dreceipt_result_noti_txt, 4);
        sViewsWithIds.put(R.id.dreceipt_result_done, 5);
        sViewsWithIds.put(R.id.dreceipt_result_close, 6);
        sViewsWithIds.put(R.id.dreceipt_result_next_btn, 7);
        sViewsWithIds.put(R.id.dreceipt_result_close_btn, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public PageSbS0022RegisterDreceiptResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 9 must be larger than every slot index used; the highest is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PageSbS0022RegisterDreceiptResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field 0, which onFieldChange maps to the title.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.skt.smartbill.databinding.ViewCommonBillTitleBinding) bindings[2]
            , (com.skt.smartbill.widget.TitleBar) bindings[3]
            );
        // Clears the tags that mapBindings read, then records this binding on the root through
        // setRootTag.
        this.dreceiptResultRoot.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs only after dreceiptTitle is assigned, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment overwrites existing bits. After construction the all-ones initial
                // value becomes 0x2.
                mDirtyFlags = 0x2L;
        }
        // The included title is also invalidated, so its views refresh in the same pass.
        dreceiptTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The title's pending state counts even when this binding's own flags are zero.
        if (dreceiptTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps no variable and returns true for every variableId.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title shares this binding's lifecycle owner.
        dreceiptTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId other than 0 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.skt.smartbill.databinding.ViewCommonBillTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.skt.smartbill.databinding.ViewCommonBillTitleBinding Title, int fieldId) {
        switch (fieldId) {
            // any property of the included title changed
            case 0: {
                synchronized(this) {
                    // OR-ing in 0x1 keeps an earlier 0x2, and returning true makes the base class
                    // schedule a rebind.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags under the lock, so bits set afterwards stay pending for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(dreceiptTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Title
        flag 1 (0x2L): null
    flag mapping end*/
}
