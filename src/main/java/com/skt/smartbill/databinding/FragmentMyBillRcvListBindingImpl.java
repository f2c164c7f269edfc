/*
 * Concrete binding for fragment_my_bill_rcv_list that locates each listed view once and hands the
 * references to the parent constructor. A static SparseIntArray assigns each view id a slot,
 * mapBindings fills a 38-slot array by walking the inflated tree, and the constructor casts each
 * slot to its widget type. There are no variables or observable fields here, so the dirty-flag
 * methods only record and clear a single pending flag, and executeBindings writes nothing to the
 * views.
 */
package com.skt.smartbill.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.R;

public class FragmentMyBillRcvListBindingImpl extends FragmentMyBillRcvListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 37; slot 0 holds the root view, which the constructor reads as
        // bindings[0], so the array has 38 entries.
        sViewsWithIds.put(R.id.ly_list_root, 1);
        sViewsWithIds.put(R.id.btn_pre_month, 2);
        sViewsWithIds.put(R.id.ly_list_date, 3);
        sViewsWithIds.put(R.id.tv_list_date, 4);
        sViewsWithIds.put(R.id.btn_next_month, 5);
        sViewsWithIds.put(R.id.tv_bill_name, 6);
        sViewsWithIds.put(R.id.btn_sort, 7);
        sViewsWithIds.put(R.id.ly_skt_skb_btn, 8);
        sViewsWithIds.put(R.id.btn_t_rebill, 9);
        sViewsWithIds.put(R.id.btn_b_rebill, 10);
        sViewsWithIds.put(R.id.bnt_not_received, 11);
        sViewsWithIds.put(R.id.ly_select_all, 12);
        sViewsWithIds.put(R.id.cb_all, 13);
        sViewsWithIds.put(R.id.list, 14);
        sViewsWithIds.put(R.id.btn_delete, 15);
        sViewsWithIds.put(R.id.ly_sort_setp1, 16);
        sViewsWithIds.put(R.id.step1_list, 17);
        sViewsWithIds.put(R.id.btn_select_step1_org, 18);
        sViewsWithIds.put(R.id.ly_sort_setp2, 19);
        sViewsWithIds.put(R.id.ly_selected_biller, 20);
        sViewsWithIds.put(R.id.tv_selected_biller, 21);
        sViewsWithIds.put(R.id.ly_selected_type, 22);
        sViewsWithIds.put(R.id.ly_selected_type_text_area, 23);
        sViewsWithIds.put(R.id.tv_selected_biller_type, 24);
        sViewsWithIds.put(R.id.ly_selected_biller_mdn, 25);
        sViewsWithIds.put(R.id.ly_selected_mdn_text_area, 26);
        sViewsWithIds.put(R.id.tv_selected_biller_mdn, 27);
        sViewsWithIds.put(R.id.mdn_arrow, 28);
        sViewsWithIds.put(R.id.btn_cal_start, 29);
        sViewsWithIds.put(R.id.tv_default_start_day, 30);
        sViewsWithIds.put(R.id.ly_selected_start_month, 31);
        sViewsWithIds.put(R.id.tv_selected_start_month, 32);
        sViewsWithIds.put(R.id.btn_cal_end, 33);
        sViewsWithIds.put(R.id.tv_default_end_day, 34);
        sViewsWithIds.put(R.id.ly_selected_end_month, 35);
        sViewsWithIds.put(R.id.tv_selected_end_month, 36);
        sViewsWithIds.put(R.id.btn_select_step2_sort, 37);
    }

    public FragmentMyBillRcvListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 covers slots 0 through 37, so adding an id at a higher slot means raising this count
        // as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private FragmentMyBillRcvListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type in the layout, and each position must follow the
        // parent's alphabetical parameter order; for example, bindings[11] is bnt_not_received and
        // comes first. A mismatch throws ClassCastException or assigns a view to the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[37]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.ListView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ListView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[32]
            );
        // this.root is the field set by super from slot 0. Its tag is cleared before setRootTag
        // stores this binding on the root parameter, so later lookups on that view find this
        // object.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the pending flag and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with executeBindings, which reads and resets mDirtyFlags under the same
        // monitor, so a flag set from another thread is not lost between the read and the reset.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, since both the
            // initial all-ones value and invalidateAll's 0x1 are non-zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId and reports success without storing anything; this class has no
        // variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no change ever requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // executeBindings only resets the pending state; there are no binding expressions, so
        // nothing is written to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
