/*
 * Builds the coupon detail binding from an inflated tree. mapBindings fills a fifteen-slot array
 * with the root in slot 0 and fourteen views found by id in slots 1 to 14. The private constructor
 * casts each slot to its widget type. There are no variables or observed fields, so the single
 * dirty bit only marks a pending pass, and executeBindings clears it without changing any view.
 */
package com.skt.smartbill.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class PageSbS0061CouponDetailBindingImpl extends PageSbS0061CouponDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots follow the ids in alphabetical order, from 1 for btn_datail_cupon up to 14 for
        // tv_tel. Adding an id means renumbering the later slots, the casts and the count 15
        // together.
        sViewsWithIds.put(R.id.btn_datail_cupon, 1);
        sViewsWithIds.put(R.id.btn_go_web_detail, 2);
        sViewsWithIds.put(R.id.iv_detail, 3);
        sViewsWithIds.put(R.id.ly_note_container, 4);
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.tv_brand, 6);
        sViewsWithIds.put(R.id.tv_brand_info, 7);
        sViewsWithIds.put(R.id.tv_coupon_number, 8);
        sViewsWithIds.put(R.id.tv_date, 9);
        sViewsWithIds.put(R.id.tv_discount, 10);
        sViewsWithIds.put(R.id.tv_discount_detail, 11);
        sViewsWithIds.put(R.id.tv_homepage, 12);
        sViewsWithIds.put(R.id.tv_name, 13);
        sViewsWithIds.put(R.id.tv_tel, 14);
    }

    public PageSbS0061CouponDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 is one more than the highest slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PageSbS0061CouponDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is not slot order, because the root in slot 0 is passed third, between
        // slots 2 and 3. The superclass parameters must therefore stay in step with these casts,
        // and a view of the wrong type fails at its cast here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.skt.smartbill.widget.TitleBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // The root is reachable as cuponRoot, and its tag is cleared before setRootTag links it to
        // this binding.
        this.cuponRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variables exist, so nothing is stored and true comes back for any id.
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
