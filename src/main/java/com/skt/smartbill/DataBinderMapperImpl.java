/*
 * Connects Android layout resource ids and root-view tags to the binding classes for 44 layouts.
 * The single-view getDataBinder turns a resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the one string that layout
 * expects, and builds the matching binding. getLayoutId works the other way, turning a tag string
 * into a resource id through InnerLayoutIdLookup. The id table, the switch and the tag table must
 * all list the same layouts; a layout missing from any one of them gets null or 0 instead of a
 * binding. All state is static, filled in static initializers and only read by the methods shown.
 */
package com.skt.smartbill;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.skt.smartbill.databinding.FragmentMyBillRcvListBindingImpl;
import com.skt.smartbill.databinding.ListItemSbS0020BillListBindingImpl;
import com.skt.smartbill.databinding.ListItemSbS0026GasListBindingImpl;
import com.skt.smartbill.databinding.ListItemSbS0027LocalListDepth1BindingImpl;
import com.skt.smartbill.databinding.ListItemSbS0027LocalListDepth2BindingImpl;
import com.skt.smartbill.databinding.ListItemSbS0027LocalListDepth3BindingImpl;
import com.skt.smartbill.databinding.ListItemSbS0030NoticeListBindingImpl;
import com.skt.smartbill.databinding.ListItemSbS0032TermListBindingImpl;
import com.skt.smartbill.databinding.PageMapTestBindingImpl;
import com.skt.smartbill.databinding.PageSbS0003GnbBilldetailBindingImpl;
import com.skt.smartbill.databinding.PageSbS0011CertifyMdnBindingImpl;
import com.skt.smartbill.databinding.PageSbS0012TermCheckBindingImpl;
import com.skt.smartbill.databinding.PageSbS0013NameCheckBindingImpl;
import com.skt.smartbill.databinding.PageSbS0014TagselectBindingImpl;
import com.skt.smartbill.databinding.PageSbS0015RegcompleteBindingImpl;
import com.skt.smartbill.databinding.PageSbS0016ExistUserinfoBindingImpl;
import com.skt.smartbill.databinding.PageSbS0017CertifyExistUserinfoBindingImpl;
import com.skt.smartbill.databinding.PageSbS0018InputCertifyNumBindingImpl;
import com.skt.smartbill.databinding.PageSbS0021RegisterDreceiptBindingImpl;
import com.skt.smartbill.databinding.PageSbS0022RegisterDreceiptResultBindingImpl;
import com.skt.smartbill.databinding.PageSbS0025RegisterBillWebBindingImpl;
import com.skt.smartbill.databinding.PageSbS0026RegisterGasBindingImpl;
import com.skt.smartbill.databinding.PageSbS0027RegisterLocalBindingImpl;
import com.skt.smartbill.databinding.PageSbS0028RegisterBillNativePageBindingImpl;
import com.skt.smartbill.databinding.PageSbS0030NoticeBindingImpl;
import com.skt.smartbill.databinding.PageSbS0032TermListBindingImpl;
import com.skt.smartbill.databinding.PageSbS0060CouponBindingImpl;
import com.skt.smartbill.databinding.PageSbS0061CouponDetailBindingImpl;
import com.skt.smartbill.databinding.PageSbS9800CommonBindingImpl;
import com.skt.smartbill.databinding.PageSbS9810WeborgBindingImpl;
import com.skt.smartbill.databinding.PageSmsAuthBindingImpl;
import com.skt.smartbill.databinding.PopupSbAllpermissioncheckBindingImpl;
import com.skt.smartbill.databinding.PopupSbBillDelBindingImpl;
import com.skt.smartbill.databinding.PopupSbTelPermissioncheckBindingImpl;
import com.skt.smartbill.databinding.ViewBillRecyclerFooterBindingImpl;
import com.skt.smartbill.databinding.ViewCommonBillTitleBindingImpl;
import com.skt.smartbill.databinding.ViewCommonBillTitleGasBindingImpl;
import com.skt.smartbill.databinding.ViewGasWaterRecyclerHeaderBindingImpl;
import com.skt.smartbill.databinding.ViewLocalBillRecyclerFooterBindingImpl;
import com.skt.smartbill.databinding.ViewLocalRecyclerHeaderBindingImpl;
import com.skt.smartbill.databinding.ViewLocalTooltipCloseBindingImpl;
import com.skt.smartbill.databinding.ViewLocalTooltipRegistBindingImpl;
import com.skt.smartbill.databinding.ViewSbRegStepBindingImpl;
import com.skt.smartbill.databinding.ViewWaterGasNoListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this package's layouts; it has no instance fields, so any number of instances behave
 * the same and share the static tables below.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local layout numbers run densely from 1 to 44, and none is 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats 0 as "not one of these layouts"; a new
   * constant must be unique and positive.
   */
  private static final int LAYOUT_FRAGMENTMYBILLRCVLIST = 1;

  private static final int LAYOUT_LISTITEMSBS0020BILLLIST = 2;

  private static final int LAYOUT_LISTITEMSBS0026GASLIST = 3;

  /**
   * Depth 1, 2 and 3 of the s0027 local list each get their own number, so each has its own case,
   * tag and binding class below.
   */
  private static final int LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH1 = 4;

  private static final int LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH2 = 5;

  private static final int LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH3 = 6;

  private static final int LAYOUT_LISTITEMSBS0030NOTICELIST = 7;

  private static final int LAYOUT_LISTITEMSBS0032TERMLIST = 8;

  private static final int LAYOUT_PAGEMAPTEST = 9;

  private static final int LAYOUT_PAGESBS0003GNBBILLDETAIL = 10;

  private static final int LAYOUT_PAGESBS0011CERTIFYMDN = 11;

  private static final int LAYOUT_PAGESBS0012TERMCHECK = 12;

  private static final int LAYOUT_PAGESBS0013NAMECHECK = 13;

  private static final int LAYOUT_PAGESBS0014TAGSELECT = 14;

  private static final int LAYOUT_PAGESBS0015REGCOMPLETE = 15;

  private static final int LAYOUT_PAGESBS0016EXISTUSERINFO = 16;

  private static final int LAYOUT_PAGESBS0017CERTIFYEXISTUSERINFO = 17;

  private static final int LAYOUT_PAGESBS0018INPUTCERTIFYNUM = 18;

  private static final int LAYOUT_PAGESBS0021REGISTERDRECEIPT = 19;

  private static final int LAYOUT_PAGESBS0022REGISTERDRECEIPTRESULT = 20;

  private static final int LAYOUT_PAGESBS0025REGISTERBILLWEB = 21;

  private static final int LAYOUT_PAGESBS0026REGISTERGAS = 22;

  private static final int LAYOUT_PAGESBS0027REGISTERLOCAL = 23;

  private static final int LAYOUT_PAGESBS0028REGISTERBILLNATIVEPAGE = 24;

  private static final int LAYOUT_PAGESBS0030NOTICE = 25;

  private static final int LAYOUT_PAGESBS0032TERMLIST = 26;

  private static final int LAYOUT_PAGESBS0060COUPON = 27;

  private static final int LAYOUT_PAGESBS0061COUPONDETAIL = 28;

  private static final int LAYOUT_PAGESBS9800COMMON = 29;

  private static final int LAYOUT_PAGESBS9810WEBORG = 30;

  private static final int LAYOUT_PAGESMSAUTH = 31;

  private static final int LAYOUT_POPUPSBALLPERMISSIONCHECK = 32;

  private static final int LAYOUT_POPUPSBBILLDEL = 33;

  private static final int LAYOUT_POPUPSBTELPERMISSIONCHECK = 34;

  private static final int LAYOUT_VIEWBILLRECYCLERFOOTER = 35;

  private static final int LAYOUT_VIEWCOMMONBILLTITLE = 36;

  private static final int LAYOUT_VIEWCOMMONBILLTITLEGAS = 37;

  private static final int LAYOUT_VIEWGASWATERRECYCLERHEADER = 38;

  private static final int LAYOUT_VIEWLOCALBILLRECYCLERFOOTER = 39;

  private static final int LAYOUT_VIEWLOCALRECYCLERHEADER = 40;

  private static final int LAYOUT_VIEWLOCALTOOLTIPCLOSE = 41;

  private static final int LAYOUT_VIEWLOCALTOOLTIPREGIST = 42;

  private static final int LAYOUT_VIEWSBREGSTEP = 43;

  /**
   * Highest local number; it equals the count of layouts and the initial capacity used for both
   * lookup tables.
   */
  private static final int LAYOUT_VIEWWATERGASNOLIST = 44;

  /**
   * Keyed by R.layout id with the local number as value; 44 is only the starting capacity, and the
   * array grows if more entries are put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(44);

  static {
    // Each put pairs one layout resource with its own constant; adding a layout needs a new
    // constant, a put here, a case in getDataBinder and a tag entry in InnerLayoutIdLookup, or
    // lookups for it fall through to null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_bill_rcv_list, LAYOUT_FRAGMENTMYBILLRCVLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sb_s0020_bill_list, LAYOUT_LISTITEMSBS0020BILLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sb_s0026_gas_list, LAYOUT_LISTITEMSBS0026GASLIST);
    // Three separate resources map to the three depth constants 4, 5 and 6; swapping two values
    // here would build the wrong binding class for a view whose tag then fails the check and
    // throws.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sb_s0027_local_list_depth_1, LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sb_s0027_local_list_depth_2, LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sb_s0027_local_list_depth_3, LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sb_s0030_notice_list, LAYOUT_LISTITEMSBS0030NOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sb_s0032_term_list, LAYOUT_LISTITEMSBS0032TERMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_map_test, LAYOUT_PAGEMAPTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0003_gnb_billdetail, LAYOUT_PAGESBS0003GNBBILLDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0011_certify_mdn, LAYOUT_PAGESBS0011CERTIFYMDN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0012_term_check, LAYOUT_PAGESBS0012TERMCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0013_name_check, LAYOUT_PAGESBS0013NAMECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0014_tagselect, LAYOUT_PAGESBS0014TAGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0015_regcomplete, LAYOUT_PAGESBS0015REGCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0016_exist_userinfo, LAYOUT_PAGESBS0016EXISTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0017_certify_exist_userinfo, LAYOUT_PAGESBS0017CERTIFYEXISTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0018_input_certify_num, LAYOUT_PAGESBS0018INPUTCERTIFYNUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0021_register_dreceipt, LAYOUT_PAGESBS0021REGISTERDRECEIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0022_register_dreceipt_result, LAYOUT_PAGESBS0022REGISTERDRECEIPTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0025_register_bill_web, LAYOUT_PAGESBS0025REGISTERBILLWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0026_register_gas, LAYOUT_PAGESBS0026REGISTERGAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0027_register_local, LAYOUT_PAGESBS0027REGISTERLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0028_register_bill_native_page, LAYOUT_PAGESBS0028REGISTERBILLNATIVEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0030_notice, LAYOUT_PAGESBS0030NOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0032_term_list, LAYOUT_PAGESBS0032TERMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0060_coupon, LAYOUT_PAGESBS0060COUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s0061_coupon_detail, LAYOUT_PAGESBS0061COUPONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s9800_common, LAYOUT_PAGESBS9800COMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sb_s9810_weborg, LAYOUT_PAGESBS9810WEBORG);
    // page_sms_auth sits among the page layouts but without the sb prefix; its constant is 31 and
    // its tag is checked as written in its case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_sms_auth, LAYOUT_PAGESMSAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_sb_allpermissioncheck, LAYOUT_POPUPSBALLPERMISSIONCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_sb_bill_del, LAYOUT_POPUPSBBILLDEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_sb_tel_permissioncheck, LAYOUT_POPUPSBTELPERMISSIONCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_bill_recycler_footer, LAYOUT_VIEWBILLRECYCLERFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_bill_title, LAYOUT_VIEWCOMMONBILLTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_bill_title_gas, LAYOUT_VIEWCOMMONBILLTITLEGAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_gas_water_recycler_header, LAYOUT_VIEWGASWATERRECYCLERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_local_bill_recycler_footer, LAYOUT_VIEWLOCALBILLRECYCLERFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_local_recycler_header, LAYOUT_VIEWLOCALRECYCLERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_local_tooltip_close, LAYOUT_VIEWLOCALTOOLTIPCLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_local_tooltip_regist, LAYOUT_VIEWLOCALTOOLTIPREGIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sb_reg_step, LAYOUT_VIEWSBREGSTEP);
    // Last of the 44 entries; a layout left out here gets null from getDataBinder even though its
    // case and tag exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_water_gas_no_list, LAYOUT_VIEWWATERGASNOLIST);
  }

  /**
   * Builds the binding for one root view: resource id to local number, local number to case, then
   * an exact tag check before the constructor runs. Example: R.layout.popup_sb_bill_del looks up
   * to 33, the case for 33 requires the tag "layout/popup_sb_bill_del_0", and on a match a
   * PopupSbBillDelBindingImpl is returned; any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that was never put in the table comes back as 0, not as an error.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Ids outside this module's table skip straight to return null, so a caller that also asks
    // other mappers can try those.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views for unknown layouts
      // are never required to carry one.
      final Object tag = view.getTag();
      // A known layout with an untagged root view cannot be checked against its expected string,
      // so this fails at once instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch; every number from 1 to 44 has a case and each case either
      // returns or throws, so falling out of this switch only happens for a number with no case.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMYBILLRCVLIST: {
          // The literal is on the left of equals, and the tag is an Object, so a non-String tag
          // simply fails the match and leads to the exception below.
          if ("layout/fragment_my_bill_rcv_list_0".equals(tag)) {
            return new FragmentMyBillRcvListBindingImpl(component, view);
          }
          // The message carries the received tag, which shows which layout the view actually came
          // from when ids and tags disagree.
          throw new IllegalArgumentException("The tag for fragment_my_bill_rcv_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSBS0020BILLLIST: {
          if ("layout/list_item_sb_s0020_bill_list_0".equals(tag)) {
            return new ListItemSbS0020BillListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sb_s0020_bill_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSBS0026GASLIST: {
          if ("layout/list_item_sb_s0026_gas_list_0".equals(tag)) {
            return new ListItemSbS0026GasListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sb_s0026_gas_list is invalid. Received: " + tag);
        }
        // Depth 1 of the local list; its tag differs from depths 2 and 3 only by the digit, and
        // the comparison is exact.
        case  LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH1: {
          if ("layout/list_item_sb_s0027_local_list_depth_1_0".equals(tag)) {
            return new ListItemSbS0027LocalListDepth1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sb_s0027_local_list_depth_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH2: {
          if ("layout/list_item_sb_s0027_local_list_depth_2_0".equals(tag)) {
            return new ListItemSbS0027LocalListDepth2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sb_s0027_local_list_depth_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSBS0027LOCALLISTDEPTH3: {
          if ("layout/list_item_sb_s0027_local_list_depth_3_0".equals(tag)) {
            return new ListItemSbS0027LocalListDepth3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sb_s0027_local_list_depth_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSBS0030NOTICELIST: {
          if ("layout/list_item_sb_s0030_notice_list_0".equals(tag)) {
            return new ListItemSbS0030NoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sb_s0030_notice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSBS0032TERMLIST: {
          if ("layout/list_item_sb_s0032_term_list_0".equals(tag)) {
            return new ListItemSbS0032TermListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sb_s0032_term_list is invalid. Received: " + tag);
        }
        // page_map_test follows the same rule as every other case: one fixed tag and one binding
        // class.
        case  LAYOUT_PAGEMAPTEST: {
          if ("layout/page_map_test_0".equals(tag)) {
            return new PageMapTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_map_test is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0003GNBBILLDETAIL: {
          if ("layout/page_sb_s0003_gnb_billdetail_0".equals(tag)) {
            return new PageSbS0003GnbBilldetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0003_gnb_billdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0011CERTIFYMDN: {
          if ("layout/page_sb_s0011_certify_mdn_0".equals(tag)) {
            return new PageSbS0011CertifyMdnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0011_certify_mdn is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0012TERMCHECK: {
          if ("layout/page_sb_s0012_term_check_0".equals(tag)) {
            return new PageSbS0012TermCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0012_term_check is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0013NAMECHECK: {
          if ("layout/page_sb_s0013_name_check_0".equals(tag)) {
            return new PageSbS0013NameCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0013_name_check is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0014TAGSELECT: {
          if ("layout/page_sb_s0014_tagselect_0".equals(tag)) {
            return new PageSbS0014TagselectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0014_tagselect is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0015REGCOMPLETE: {
          if ("layout/page_sb_s0015_regcomplete_0".equals(tag)) {
            return new PageSbS0015RegcompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0015_regcomplete is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0016EXISTUSERINFO: {
          if ("layout/page_sb_s0016_exist_userinfo_0".equals(tag)) {
            return new PageSbS0016ExistUserinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0016_exist_userinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0017CERTIFYEXISTUSERINFO: {
          if ("layout/page_sb_s0017_certify_exist_userinfo_0".equals(tag)) {
            return new PageSbS0017CertifyExistUserinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0017_certify_exist_userinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0018INPUTCERTIFYNUM: {
          if ("layout/page_sb_s0018_input_certify_num_0".equals(tag)) {
            return new PageSbS0018InputCertifyNumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0018_input_certify_num is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0021REGISTERDRECEIPT: {
          if ("layout/page_sb_s0021_register_dreceipt_0".equals(tag)) {
            return new PageSbS0021RegisterDreceiptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0021_register_dreceipt is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0022REGISTERDRECEIPTRESULT: {
          if ("layout/page_sb_s0022_register_dreceipt_result_0".equals(tag)) {
            return new PageSbS0022RegisterDreceiptResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0022_register_dreceipt_result is invalid. Received: " + tag);
        }
        // The web bill registration page; only its own tag string passes, even though other
        // register pages share part of the name.
        case  LAYOUT_PAGESBS0025REGISTERBILLWEB: {
          if ("layout/page_sb_s0025_register_bill_web_0".equals(tag)) {
            return new PageSbS0025RegisterBillWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0025_register_bill_web is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0026REGISTERGAS: {
          if ("layout/page_sb_s0026_register_gas_0".equals(tag)) {
            return new PageSbS0026RegisterGasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0026_register_gas is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0027REGISTERLOCAL: {
          if ("layout/page_sb_s0027_register_local_0".equals(tag)) {
            return new PageSbS0027RegisterLocalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0027_register_local is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0028REGISTERBILLNATIVEPAGE: {
          if ("layout/page_sb_s0028_register_bill_native_page_0".equals(tag)) {
            return new PageSbS0028RegisterBillNativePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0028_register_bill_native_page is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0030NOTICE: {
          if ("layout/page_sb_s0030_notice_0".equals(tag)) {
            return new PageSbS0030NoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0030_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0032TERMLIST: {
          if ("layout/page_sb_s0032_term_list_0".equals(tag)) {
            return new PageSbS0032TermListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0032_term_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0060COUPON: {
          if ("layout/page_sb_s0060_coupon_0".equals(tag)) {
            return new PageSbS0060CouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0060_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS0061COUPONDETAIL: {
          if ("layout/page_sb_s0061_coupon_detail_0".equals(tag)) {
            return new PageSbS0061CouponDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s0061_coupon_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS9800COMMON: {
          if ("layout/page_sb_s9800_common_0".equals(tag)) {
            return new PageSbS9800CommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s9800_common is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGESBS9810WEBORG: {
          if ("layout/page_sb_s9810_weborg_0".equals(tag)) {
            return new PageSbS9810WeborgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sb_s9810_weborg is invalid. Received: " + tag);
        }
        // Tag for page_sms_auth; it does not contain the sb part that most page tags carry.
        case  LAYOUT_PAGESMSAUTH: {
          if ("layout/page_sms_auth_0".equals(tag)) {
            return new PageSmsAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_sms_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSBALLPERMISSIONCHECK: {
          if ("layout/popup_sb_allpermissioncheck_0".equals(tag)) {
            return new PopupSbAllpermissioncheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_sb_allpermissioncheck is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSBBILLDEL: {
          if ("layout/popup_sb_bill_del_0".equals(tag)) {
            return new PopupSbBillDelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_sb_bill_del is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSBTELPERMISSIONCHECK: {
          if ("layout/popup_sb_tel_permissioncheck_0".equals(tag)) {
            return new PopupSbTelPermissioncheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_sb_tel_permissioncheck is invalid. Received: " + tag);
        }
        // First of the view_ layouts, which share the same return-or-throw shape as the pages and
        // popups above.
        case  LAYOUT_VIEWBILLRECYCLERFOOTER: {
          if ("layout/view_bill_recycler_footer_0".equals(tag)) {
            return new ViewBillRecyclerFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_bill_recycler_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONBILLTITLE: {
          if ("layout/view_common_bill_title_0".equals(tag)) {
            return new ViewCommonBillTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_common_bill_title is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONBILLTITLEGAS: {
          if ("layout/view_common_bill_title_gas_0".equals(tag)) {
            return new ViewCommonBillTitleGasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_common_bill_title_gas is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGASWATERRECYCLERHEADER: {
          if ("layout/view_gas_water_recycler_header_0".equals(tag)) {
            return new ViewGasWaterRecyclerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_gas_water_recycler_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOCALBILLRECYCLERFOOTER: {
          if ("layout/view_local_bill_recycler_footer_0".equals(tag)) {
            return new ViewLocalBillRecyclerFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_local_bill_recycler_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOCALRECYCLERHEADER: {
          if ("layout/view_local_recycler_header_0".equals(tag)) {
            return new ViewLocalRecyclerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_local_recycler_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOCALTOOLTIPCLOSE: {
          if ("layout/view_local_tooltip_close_0".equals(tag)) {
            return new ViewLocalTooltipCloseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_local_tooltip_close is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOCALTOOLTIPREGIST: {
          if ("layout/view_local_tooltip_regist_0".equals(tag)) {
            return new ViewLocalTooltipRegistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_local_tooltip_regist is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSBREGSTEP: {
          if ("layout/view_sb_reg_step_0".equals(tag)) {
            return new ViewSbRegStepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sb_reg_step is invalid. Received: " + tag);
        }
        // Last case, number 44; a layout added after it needs a new case here as well.
        case  LAYOUT_VIEWWATERGASNOLIST: {
          if ("layout/view_water_gas_no_list_0".equals(tag)) {
            return new ViewWaterGasNoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_water_gas_no_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, or when a known
    // number has no case.
    return null;
  }

  /**
   * Overload for a layout bound from several root views. Null or empty input gives null; for a
   * known id the first view must carry a tag, otherwise a RuntimeException is thrown; with a tag
   * present the empty switch lets control reach return null, so none of the 44 layouts is ever
   * returned from here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on a null or zero-length array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; 0 means the id is not one of these layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; tags on later views in the array are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case labels, so no binding is built here for any local number.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a tag string back into a layout resource id. Example: "layout/page_sb_s0030_notice_0"
   * returns R.layout.page_sb_s0030_notice, while null or an unknown tag returns 0, which callers
   * read as "no match".
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup so a null tag yields 0 without touching InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a tag that is not a key; reading the map here is also what
    // first initializes InnerLayoutIdLookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing; returning tmpVal directly would throw
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a binding id; only id 0 has an entry, so every other id returns null
   * from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list holding a fresh base adapters mapper on every call, which lets
   * a caller resolve layouts that are not in this class's tables.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block runs the first time sKeys is read, which here is the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Starting capacity is 2 although one entry is put; the capacity only sizes the backing
     * arrays.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is the only binding id with a name; convertBrIdToString(0) returns "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each key is the exact string a case compares
   * against, and each value is the resource id that the same layout has in
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for the 44 tags put below; HashMap resizes on its own if more are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(44);

    static {
      // Keys must equal the case literals character for character; a tag spelled differently here
      // makes getLayoutId return 0 for a view that getDataBinder would still accept.
      sKeys.put("layout/fragment_my_bill_rcv_list_0", R.layout.fragment_my_bill_rcv_list);
      sKeys.put("layout/list_item_sb_s0020_bill_list_0", R.layout.list_item_sb_s0020_bill_list);
      sKeys.put("layout/list_item_sb_s0026_gas_list_0", R.layout.list_item_sb_s0026_gas_list);
      // The three depth tags of the s0027 local list map to three different resources, mirroring
      // the three constants and cases above.
      sKeys.put("layout/list_item_sb_s0027_local_list_depth_1_0", R.layout.list_item_sb_s0027_local_list_depth_1);
      sKeys.put("layout/list_item_sb_s0027_local_list_depth_2_0", R.layout.list_item_sb_s0027_local_list_depth_2);
      sKeys.put("layout/list_item_sb_s0027_local_list_depth_3_0", R.layout.list_item_sb_s0027_local_list_depth_3);
      sKeys.put("layout/list_item_sb_s0030_notice_list_0", R.layout.list_item_sb_s0030_notice_list);
      sKeys.put("layout/list_item_sb_s0032_term_list_0", R.layout.list_item_sb_s0032_term_list);
      sKeys.put("layout/page_map_test_0", R.layout.page_map_test);
      sKeys.put("layout/page_sb_s0003_gnb_billdetail_0", R.layout.page_sb_s0003_gnb_billdetail);
      sKeys.put("layout/page_sb_s0011_certify_mdn_0", R.layout.page_sb_s0011_certify_mdn);
      sKeys.put("layout/page_sb_s0012_term_check_0", R.layout.page_sb_s0012_term_check);
      sKeys.put("layout/page_sb_s0013_name_check_0", R.layout.page_sb_s0013_name_check);
      sKeys.put("layout/page_sb_s0014_tagselect_0", R.layout.page_sb_s0014_tagselect);
      sKeys.put("layout/page_sb_s0015_regcomplete_0", R.layout.page_sb_s0015_regcomplete);
      sKeys.put("layout/page_sb_s0016_exist_userinfo_0", R.layout.page_sb_s0016_exist_userinfo);
      sKeys.put("layout/page_sb_s0017_certify_exist_userinfo_0", R.layout.page_sb_s0017_certify_exist_userinfo);
      sKeys.put("layout/page_sb_s0018_input_certify_num_0", R.layout.page_sb_s0018_input_certify_num);
      sKeys.put("layout/page_sb_s0021_register_dreceipt_0", R.layout.page_sb_s0021_register_dreceipt);
      sKeys.put("layout/page_sb_s0022_register_dreceipt_result_0", R.layout.page_sb_s0022_register_dreceipt_result);
      sKeys.put("layout/page_sb_s0025_register_bill_web_0", R.layout.page_sb_s0025_register_bill_web);
      sKeys.put("layout/page_sb_s0026_register_gas_0", R.layout.page_sb_s0026_register_gas);
      sKeys.put("layout/page_sb_s0027_register_local_0", R.layout.page_sb_s0027_register_local);
      sKeys.put("layout/page_sb_s0028_register_bill_native_page_0", R.layout.page_sb_s0028_register_bill_native_page);
      sKeys.put("layout/page_sb_s0030_notice_0", R.layout.page_sb_s0030_notice);
      sKeys.put("layout/page_sb_s0032_term_list_0", R.layout.page_sb_s0032_term_list);
      sKeys.put("layout/page_sb_s0060_coupon_0", R.layout.page_sb_s0060_coupon);
      sKeys.put("layout/page_sb_s0061_coupon_detail_0", R.layout.page_sb_s0061_coupon_detail);
      sKeys.put("layout/page_sb_s9800_common_0", R.layout.page_sb_s9800_common);
      sKeys.put("layout/page_sb_s9810_weborg_0", R.layout.page_sb_s9810_weborg);
      // page_sms_auth's tag maps to its resource just like the sb pages, so getLayoutId finds it
      // by the same exact match.
      sKeys.put("layout/page_sms_auth_0", R.layout.page_sms_auth);
      sKeys.put("layout/popup_sb_allpermissioncheck_0", R.layout.popup_sb_allpermissioncheck);
      sKeys.put("layout/popup_sb_bill_del_0", R.layout.popup_sb_bill_del);
      sKeys.put("layout/popup_sb_tel_permissioncheck_0", R.layout.popup_sb_tel_permissioncheck);
      sKeys.put("layout/view_bill_recycler_footer_0", R.layout.view_bill_recycler_footer);
      sKeys.put("layout/view_common_bill_title_0", R.layout.view_common_bill_title);
      sKeys.put("layout/view_common_bill_title_gas_0", R.layout.view_common_bill_title_gas);
      sKeys.put("layout/view_gas_water_recycler_header_0", R.layout.view_gas_water_recycler_header);
      sKeys.put("layout/view_local_bill_recycler_footer_0", R.layout.view_local_bill_recycler_footer);
      sKeys.put("layout/view_local_recycler_header_0", R.layout.view_local_recycler_header);
      sKeys.put("layout/view_local_tooltip_close_0", R.layout.view_local_tooltip_close);
      sKeys.put("layout/view_local_tooltip_regist_0", R.layout.view_local_tooltip_regist);
      sKeys.put("layout/view_sb_reg_step_0", R.layout.view_sb_reg_step);
      // Last of the 44 tag entries; it pairs with the last put in INTERNAL_LAYOUT_ID_LOOKUP and
      // the last case in getDataBinder.
      sKeys.put("layout/view_water_gas_no_list_0", R.layout.view_water_gas_no_list);
    }
  }
}
