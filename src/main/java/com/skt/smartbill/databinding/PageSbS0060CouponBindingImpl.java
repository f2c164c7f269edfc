/*
 * Concrete binding for page_sb_s0060_coupon that declares no variables and no binding expressions.
 * Its constructor has mapBindings walk the inflated tree into a 63-slot array, using the
 * id-to-slot table built in the static block. It then casts each slot into the matching parameter
 * of the parent constructor, so index, type and parameter position must agree. After that, the
 * dirty-flag methods only track whether a rebind is pending, and executeBindings does nothing but
 * clear the flag.
 */
package com.skt.smartbill.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.skt.smartbill.R;

public class PageSbS0060CouponBindingImpl extends PageSbS0060CouponBinding {

    /**
     * A null table means the layout has no <include> elements whose bindings must be built.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the index of its slot in the array that mapBindings returns. Slots 0
     * and 1 have no entry: mapBindings finds those views through their tags instead, which is why
     * the constructor clears those two tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.ly_msg_root maps to 58. The constructor then passes bindings[58], cast
        // to RelativeLayout, into the lyMsgRoot parameter.
        sViewsWithIds.put(R.id.place_coupon, 2);
        sViewsWithIds.put(R.id.place_coupon_rg, 3);
        sViewsWithIds.put(R.id.coupon_header, 4);
        sViewsWithIds.put(R.id.scrollview, 5);
        sViewsWithIds.put(R.id.scrollview_root, 6);
        sViewsWithIds.put(R.id.ad_root, 7);
        sViewsWithIds.put(R.id.ad_cupon, 8);
        sViewsWithIds.put(R.id.ad_cupon_left, 9);
        sViewsWithIds.put(R.id.ad_cupon_right, 10);
        sViewsWithIds.put(R.id.tv_ad_page, 11);
        sViewsWithIds.put(R.id.ly_top_menu_container, 12);
        sViewsWithIds.put(R.id.btn_top_my, 13);
        sViewsWithIds.put(R.id.btn_top_category, 14);
        sViewsWithIds.put(R.id.btn_top_place, 15);
        sViewsWithIds.put(R.id.ly_category, 16);
        sViewsWithIds.put(R.id.ly_category_one, 17);
        sViewsWithIds.put(R.id.sv_category_one, 18);
        sViewsWithIds.put(R.id.ly_category_one_title, 19);
        sViewsWithIds.put(R.id.btn_category_expend, 20);
        sViewsWithIds.put(R.id.ly_category_two, 21);
        sViewsWithIds.put(R.id.ly_category_two_title, 22);
        sViewsWithIds.put(R.id.tv_category_title, 23);
        sViewsWithIds.put(R.id.btn_category_close, 24);
        sViewsWithIds.put(R.id.tv_bottom, 25);
        sViewsWithIds.put(R.id.ly_coupon_map_container, 26);
        sViewsWithIds.put(R.id.coupon_map, 27);
        sViewsWithIds.put(R.id.btn_reflash, 28);
        sViewsWithIds.put(R.id.ly_coupon_list_container, 29);
        sViewsWithIds.put(R.id.ly_category_two_expend, 30);
        sViewsWithIds.put(R.id.ly_no_my_coupon, 31);
        sViewsWithIds.put(R.id.btn_top, 32);
        sViewsWithIds.put(R.id.agree_root, 33);
        sViewsWithIds.put(R.id.ly_agree_title, 34);
        sViewsWithIds.put(R.id.agree_header_title, 35);
        sViewsWithIds.put(R.id.agree_header_x_img, 36);
        sViewsWithIds.put(R.id.sv_agree, 37);
        sViewsWithIds.put(R.id.ly_agree_pos, 38);
        sViewsWithIds.put(R.id.tv_pos_title, 39);
        sViewsWithIds.put(R.id.cb_pos_agree, 40);
        sViewsWithIds.put(R.id.cb_pos_disagree, 41);
        sViewsWithIds.put(R.id.btn_pos, 42);
        sViewsWithIds.put(R.id.ly_agree_pos_info, 43);
        sViewsWithIds.put(R.id.tv_pos_info_title, 44);
        sViewsWithIds.put(R.id.cb_pos_info_agree, 45);
        sViewsWithIds.put(R.id.cb_pos_info_disagree, 46);
        sViewsWithIds.put(R.id.btn_pos_info, 47);
        sViewsWithIds.put(R.id.ly_agree_ad, 48);
        sViewsWithIds.put(R.id.tv_ad_title, 49);
        sViewsWithIds.put(R.id.cb_ad_agree, 50);
        sViewsWithIds.put(R.id.cb_ad_disagree, 51);
        sViewsWithIds.put(R.id.btn_ad, 52);
        sViewsWithIds.put(R.id.ly_push_setting, 53);
        sViewsWithIds.put(R.id.tv_push_title, 54);
        sViewsWithIds.put(R.id.btn_push, 55);
        sViewsWithIds.put(R.id.ly_bottom, 56);
        sViewsWithIds.put(R.id.btn_agree_ok, 57);
        sViewsWithIds.put(R.id.ly_msg_root, 58);
        sViewsWithIds.put(R.id.ly_msg, 59);
        sViewsWithIds.put(R.id.iv_msg, 60);
        sViewsWithIds.put(R.id.tv_msg, 61);
        sViewsWithIds.put(R.id.btn_msg_close, 62);
    }
    /**
     * The view in slot 1 is kept only as a private field and is not exposed through the parent
     * class.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * 63 is the array size: one more than the highest index in sViewsWithIds, which is 62 for
     * btn_msg_close.
     */
    public PageSbS0060CouponBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 observed local fields to the parent, which matches the empty switch in
     * onFieldChange.
     */
    private PageSbS0060CouponBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[35]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[57]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[47]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (com.skt.smartbill.widget.TitleBar) bindings[4]
            , (com.skt.smartbill.page.view.Map_Test_Page_View) bindings[27]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[59]
            , (android.widget.RelativeLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[12]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (com.skt.smartbill.page.common.CustomScrollView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ScrollView) bindings[37]
            , (android.widget.HorizontalScrollView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[54]
            );
        // Clears the tags that mapBindings used to locate slots 0 and 1. Page code can then use
        // setTag on these views freely.
        this.cuponRoot.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Records this binding on the root view, which lets later bind or getBinding calls on the
        // same root return this instance.
        setRootTag(root);
        // Field initializers ran after the parent constructor and set mDirtyFlags to all ones.
        // This call narrows the flags to bit 1 and schedules the first, empty, pass.
        invalidateAll();
    }

    /**
     * The layout has no variables, so bit 0x1 is the only flag ever set. requestRebind schedules
     * executeBindings instead of running it at once.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction, or from any invalidateAll call, until executeBindings has
     * cleared the flags.
     */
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
