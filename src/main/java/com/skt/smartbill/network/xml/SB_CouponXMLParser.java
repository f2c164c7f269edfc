/*
 * Turns the coupon service's XML responses into response objects, with one static method for each
 * kind of response. Each method takes a pull parser that the caller has already set up, and walks
 * its events from the current one up to END_DOCUMENT. On a START_TAG it reads leaf text with
 * nextText(). The END_TAG of an item element commits the half-built DAO into a list or into a
 * single field. List containers are created only when their wrapper tag appears, and a DAO is
 * created only on its item tag, so field tags always fill the item opened most recently. Any
 * exception, including a field tag that arrives before its item tag, is logged and turns the whole
 * result into null.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.ICouponProtocolDao.AddCouponLog.ResponseAddCouponLog;
import com.skt.smartbill.data.dao.ICouponProtocolDao.AddMyCoupon.ResponseAddMyCoupon;
import com.skt.smartbill.data.dao.ICouponProtocolDao.BindingBannerSbppLog.ResponseBindingBannerSbppLog;
import com.skt.smartbill.data.dao.ICouponProtocolDao.DelMyCoupon.ResponseDelMyCoupon;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetAdCouponList.ResponseGetAdCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCateCouponList.ResponseGetCateCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCouponInfo.ResponseGetCouponInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetCouponMsgInfo.ResponseGetCouponMsgInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetMyCouponList.ResponseGetMyCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetPlaceCouponInfo.ResponseGetPlaceCouponInfo;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetPlaceCouponList.ResponseGetPlaceCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.GetRecoCouponList.ResponseGetRecoCouponList;
import com.skt.smartbill.data.dao.ICouponProtocolDao.OrgBannerCoupon.ResponseOrgBannerCoupon;
import com.skt.smartbill.data.dao.SB_Data.CouponCategoryDao;
import com.skt.smartbill.data.dao.SB_Data.CouponDao;
import com.skt.smartbill.data.dao.SB_Data.CouponDetailDao;
import com.skt.smartbill.data.dao.SB_Data.CouponDetailNoteDao;
import com.skt.smartbill.data.dao.SB_Data.CouponMsgDao;
import com.skt.smartbill.data.dao.SB_Data.OrgBannerDao;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Has no fields. Each method keeps its partial objects in locals, so nothing built during one call
 * carries over into the next call.
 */
public class SB_CouponXMLParser {
    /**
     * Builds the ad coupon list. Each AD_COUPON_ITEM becomes a CouponDao that is appended to
     * listAdCoupon when the item's end tag is reached. Returns null on any exception. Otherwise
     * the response is returned even when no tag matched, and listAdCoupon then stays null.
     */
    public static ResponseGetAdCouponList parseGetAdCouponList(XmlPullParser parser) {
        CLOG.info(">> ResponseGetAdCouponList()");
        CLOG.info("++ parser : [%s]", parser);
        
        // Kept outside the try block so the catch can reset it. Callers can tell a failed parse
        // from a good one only by the null return.
        ResponseGetAdCouponList resp = null;
        
        try {
            resp = new ResponseGetAdCouponList();
            
            // Holds the item being filled. A new object replaces it on each AD_COUPON_ITEM start
            // tag, and it is not cleared after being added, so a field tag between two items would
            // write into the object already in the list.
            CouponDao tempCouponDao   = null;
            
            // Starts from whatever event the caller left the parser on, without advancing first. A
            // parser still at START_DOCUMENT and one already on the root tag both work, because
            // that first event goes through the switch like any other.
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    // Tag names are matched ignoring case, so result_code and RESULT_CODE fill the
                    // same field. nextText() returns an empty string for an empty element and
                    // throws if the element has child elements, which ends this parse with null.
                    // It leaves the parser on the element's END_TAG, and the next() at the bottom
                    // of the loop moves past it.
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();    
                    else if("AD_COUPON_LIST".equalsIgnoreCase(nodeName)) {   
                        // The guard keeps a list that already exists if the wrapper tag appears
                        // twice, so items from both wrappers end up in one list.
                        if(resp.listAdCoupon == null)
                            resp.listAdCoupon = new ArrayList<CouponDao>();
                    }
                    else if("AD_COUPON_ITEM".equalsIgnoreCase(nodeName))
                        tempCouponDao = new CouponDao();
                    else if("COUPON_ID".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_id = parser.nextText();
                    else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_name= parser.nextText();
                    else if("AD_IMG_PATH".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.ad_img_path = parser.nextText();
                    else if("COUPON_TYPE".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_type= parser.nextText();
                    else if("TYPE_LINK_URL".equalsIgnoreCase(nodeName))    
                        tempCouponDao.type_link_url= parser.nextText();
                    else if("MY_COUPON_YN".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.my_coupon_yn= parser.nextText();
                    
                    break; 
                 
                // Only the closing tag of an item matters here. Closing tags of leaf fields never
                // reach this case, because nextText() and the following next() have already
                // stepped over them.
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    if("AD_COUPON_ITEM".equalsIgnoreCase(endNodeName))  {
                        // An item outside an AD_COUPON_LIST wrapper is dropped, because the list
                        // is still null. An item end tag with no earlier start tag finds
                        // tempCouponDao null and is skipped.
                        if(tempCouponDao != null && resp.listAdCoupon != null) {
                            // issue_type is set only at commit time and no tag in this method
                            // reads it, so "A" marks every coupon that came through the ad list.
                            tempCouponDao.issue_type= "A";
                            resp.listAdCoupon.add(tempCouponDao);
                        }
                    }
                    break;
                } 
                // Advances one event; the loop stops only at END_DOCUMENT, so the method consumes
                // the whole remaining document before returning.
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            // Parser errors, I/O errors and the NullPointerException from a field tag arriving
            // before its item tag all land here.
            CLOG.error(e);
            // Throws away everything gathered so far, including a result_code that was already
            // read, so callers never see a partly filled list.
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Walks the document the same way as the ad list, but for RECO_COUPON_ITEM elements under
     * RECO_COUPON_LIST. It fills more descriptive fields: thumbnail, discount and coupon text, use
     * period and company. Each committed coupon is tagged with issue_type "R".
     */
    public static ResponseGetRecoCouponList parseGetRecoCouponList(XmlPullParser parser) {
        CLOG.info(">> ResponseGetRecoCouponList()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseGetRecoCouponList resp = null;
        
        try {
            resp = new ResponseGetRecoCouponList();
            
            // The object last opened by RECO_COUPON_ITEM receives every coupon field tag that
            // follows, until the next RECO_COUPON_ITEM start tag replaces it.
            CouponDao tempCouponDao   = null;
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    // A RESULT_CODE or RESULT_MSG tag anywhere in the document, even inside an
                    // item, is taken as the response's own, and a later one overwrites an earlier
                    // one.
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();    
                    else if("RECO_COUPON_LIST".equalsIgnoreCase(nodeName)) {   
                        // Created lazily, so a response with no RECO_COUPON_LIST tag returns
                        // listRecoCoupon as null, not as an empty list.
                        if(resp.listRecoCoupon == null)
                            resp.listRecoCoupon = new ArrayList<CouponDao>();
                    }
                    else if("RECO_COUPON_ITEM".equalsIgnoreCase(nodeName))
                        tempCouponDao = new CouponDao();
                    else if("COUPON_ID".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_id = parser.nextText();
                    else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_name= parser.nextText();
                    else if("THUMB_IMG_PATH".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.thumb_img_path = parser.nextText();
                    else if("COUPON_TYPE".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_type= parser.nextText();
                    else if("TYPE_LINK_URL".equalsIgnoreCase(nodeName))    
                        tempCouponDao.type_link_url= parser.nextText();
                    else if("DISCOUNT_DESC".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.discount_desc= parser.nextText();
                    else if("COUPON_DESC".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_desc= parser.nextText();
                    else if("USE_START_DATE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.use_start_date= parser.nextText();
                    else if("USE_END_DATE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.use_end_date= parser.nextText();
                    else if("COMPANY_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.company_name= parser.nextText();
                    else if("MY_COUPON_YN".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.my_coupon_yn= parser.nextText();
                    
                    break; 
                 
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    // An item is committed only when RECO_COUPON_ITEM closes, so an item cut short
                    // by a parse error never reaches the list.
                    if("RECO_COUPON_ITEM".equalsIgnoreCase(endNodeName))  {
                        if(tempCouponDao != null && resp.listRecoCoupon != null) {
                            // "R" distinguishes recommended coupons from the "A", "C", "B" and "P"
                            // coupons built by the other parsers, which share the same CouponDao
                            // type.
                            tempCouponDao.issue_type= "R";
                            resp.listRecoCoupon.add(tempCouponDao);
                        }
                    }
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            // Same failure rule as the other parsers: one bad tag anywhere makes the whole result
            // null.
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Collects MY_COUPON_ITEM elements into listMyCoupon. Unlike the other coupon list parsers, it
     * sets no issue_type and does not read MY_COUPON_YN, so this method leaves both unset.
     */
    public static ResponseGetMyCouponList parseGetMyCouponList(XmlPullParser parser) {
        CLOG.info(">> ResponseGetMyCouponList()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseGetMyCouponList resp = null;
        
        try {
            resp = new ResponseGetMyCouponList();
            
            // Replaced on each MY_COUPON_ITEM start tag. A COUPON_ID or similar tag before the
            // first item throws, and the method returns null.
            CouponDao tempCouponDao   = null;
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();    
                    else if("MY_COUPON_LIST".equalsIgnoreCase(nodeName)) {   
                        // Lazily created, so a response without MY_COUPON_LIST leaves listMyCoupon
                        // null even if item tags are present.
                        if(resp.listMyCoupon == null)
                            resp.listMyCoupon = new ArrayList<CouponDao>();
                    }
                    else if("MY_COUPON_ITEM".equalsIgnoreCase(nodeName))
                        tempCouponDao = new CouponDao();
                    else if("COUPON_ID".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_id = parser.nextText();
                    else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_name= parser.nextText();
                    else if("THUMB_IMG_PATH".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.thumb_img_path = parser.nextText();
                    else if("COUPON_TYPE".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_type= parser.nextText();
                    else if("TYPE_LINK_URL".equalsIgnoreCase(nodeName))    
                        tempCouponDao.type_link_url= parser.nextText();
                    else if("DISCOUNT_DESC".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.discount_desc= parser.nextText();
                    else if("COUPON_DESC".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_desc= parser.nextText();
                    else if("USE_START_DATE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.use_start_date= parser.nextText();
                    else if("USE_END_DATE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.use_end_date= parser.nextText();
                    else if("COMPANY_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.company_name= parser.nextText();
                    break; 
                 
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    // Items are appended in document order, so the list keeps the order in which
                    // the server listed them.
                    if("MY_COUPON_ITEM".equalsIgnoreCase(endNodeName))  {
                        // Adds the coupon without assigning issue_type, in contrast to the ad,
                        // recommended, category, banner and place parsers.
                        if(tempCouponDao != null && resp.listMyCoupon != null)
                            resp.listMyCoupon.add(tempCouponDao);
                    }
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Reads three lists from one response: categories, category coupons and banner coupons.
     * Category coupons and banner coupons use the same field tag names. A mode flag, isCate,
     * decides which of the two in-progress CouponDao objects a COUPON_ID or similar tag fills, and
     * it is set by whichever list wrapper was opened last. Items commit by their own end tag name,
     * so each lands in its own list.
     */
    public static ResponseGetCateCouponList parseGetCateCouponList(XmlPullParser parser) {
        CLOG.info(">> ResponseGetCateCouponList()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseGetCateCouponList resp = null;
        
        try {
            resp = new ResponseGetCateCouponList();
            
            // Receives fields while isCate is 0; a new object replaces it on each CATE_COUPON_ITEM
            // start tag.
            CouponDao tempCouponDao                     = null;
            // Receives fields while isCate is 1; a new object replaces it on each
            // BANNER_COUPON_ITEM start tag.
            CouponDao tempCouponDaoBanner            = null;
            // Filled by the CATEGORY_ID and CATEGORY_NAME tags whatever the mode, because those
            // tag names differ from the coupon field names.
            CouponCategoryDao tempCategoryDao   = null;
            // Starts at -1, so coupon field tags before either wrapper match neither mode block
            // and are ignored rather than hitting a null DAO. Nothing resets it on a list's end
            // tag, so once BANNER_COUPON_LIST opens, every later coupon field goes to the banner
            // DAO until CATE_COUPON_LIST opens again.
            int isCate = -1; // 0: cate_item, 1:banner_item
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    // This first if-else chain covers the result, category and category-coupon
                    // wrapper tags. It is separate from the two mode blocks below, so those are
                    // still checked for the same tag after it runs.
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();
                    else if("CATEGORY_LIST".equalsIgnoreCase(nodeName)) {  
                        // Lazily created, so categories are kept only if a CATEGORY_LIST wrapper
                        // appears before their items close.
                        if(resp.listCategory == null)
                            resp.listCategory = new ArrayList<CouponCategoryDao>();
                    }
                    else if("CATEGORY_ITEM".equalsIgnoreCase(nodeName))
                        tempCategoryDao = new CouponCategoryDao();
                    else if("CATEGORY_ID".equalsIgnoreCase(nodeName))    
                        tempCategoryDao.category_id= parser.nextText();
                    else if("CATEGORY_NAME".equalsIgnoreCase(nodeName)) 
                        tempCategoryDao.category_name= parser.nextText();
                    else if("CATE_COUPON_LIST".equalsIgnoreCase(nodeName)) {   
                        // The mode is set before the isCate check below, so the wrapper tag itself
                        // also passes through that block, where it matches nothing and has no
                        // effect.
                        isCate = 0;
                        // The guard keeps the existing list if the wrapper appears more than once.
                        if(resp.listCateCoupon == null)
                            resp.listCateCoupon = new ArrayList<CouponDao>();
                    }
                    // Worked case: after
                    // <CATE_COUPON_LIST><CATE_COUPON_ITEM><COUPON_ID>7</COUPON_ID>, isCate is 0,
                    // so "7" goes to tempCouponDao. The same COUPON_ID tag after
                    // <BANNER_COUPON_LIST><BANNER_COUPON_ITEM> would go to tempCouponDaoBanner
                    // instead.
                    if(isCate == 0) {
                        // Category mode reads descriptive fields such as DISCOUNT_DESC and
                        // USE_END_DATE but not BANNER_IMG_PATH. Banner mode reads BANNER_IMG_PATH
                        // but none of the descriptive fields. A tag outside its mode's set is
                        // skipped.
                        if("CATE_COUPON_ITEM".equalsIgnoreCase(nodeName)) 
                            tempCouponDao = new CouponDao();
                        else if("COUPON_ID".equalsIgnoreCase(nodeName))    
                            tempCouponDao.coupon_id = parser.nextText();
                        else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.coupon_name= parser.nextText();
                        else if("THUMB_IMG_PATH".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.thumb_img_path = parser.nextText();
                        else if("COUPON_TYPE".equalsIgnoreCase(nodeName))    
                            tempCouponDao.coupon_type= parser.nextText();
                        else if("TYPE_LINK_URL".equalsIgnoreCase(nodeName))    
                            tempCouponDao.type_link_url= parser.nextText();
                        else if("DISCOUNT_DESC".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.discount_desc= parser.nextText();
                        else if("COUPON_DESC".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.coupon_desc= parser.nextText();
                        else if("USE_START_DATE".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.use_start_date= parser.nextText();
                        else if("USE_END_DATE".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.use_end_date= parser.nextText();
                        else if("COMPANY_NAME".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.company_name= parser.nextText();
                        else if("MY_COUPON_YN".equalsIgnoreCase(nodeName)) 
                            tempCouponDao.my_coupon_yn= parser.nextText();
                    }
                    
                    // A separate if, not part of the chains above, so it runs even when the
                    // category block already matched this tag. It must come before the banner
                    // block so that block sees the new mode.
                    if("BANNER_COUPON_LIST".equalsIgnoreCase(nodeName)) {   
                        // The mode switch is one-way for the rest of the document unless another
                        // CATE_COUPON_LIST tag appears.
                        isCate = 1;
                        if(resp.listCateCouponBanner == null)
                            resp.listCateCouponBanner = new ArrayList<CouponDao>();
                    }
                    // When isCate is 0, this whole block is skipped, so a coupon field tag is
                    // never written into both DAOs.
                    if(isCate == 1) {
                        // A COUPON_ID in banner mode before any BANNER_COUPON_ITEM finds
                        // tempCouponDaoBanner null, which throws, and the method returns null.
                        if("BANNER_COUPON_ITEM".equalsIgnoreCase(nodeName)) 
                            tempCouponDaoBanner = new CouponDao();
                        else if("COUPON_ID".equalsIgnoreCase(nodeName))
                            tempCouponDaoBanner.coupon_id = parser.nextText();
                        else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                            tempCouponDaoBanner.coupon_name= parser.nextText();
                        else if("BANNER_IMG_PATH".equalsIgnoreCase(nodeName)) 
                            tempCouponDaoBanner.banner_img_path= parser.nextText();
                        else if("COUPON_TYPE".equalsIgnoreCase(nodeName)) 
                            tempCouponDaoBanner.coupon_type= parser.nextText();
                        else if("TYPE_LINK_URL".equalsIgnoreCase(nodeName)) 
                            tempCouponDaoBanner.type_link_url= parser.nextText();
                        else if("MY_COUPON_YN".equalsIgnoreCase(nodeName)) 
                            tempCouponDaoBanner.my_coupon_yn= parser.nextText();
                    }
                    break; 
                 
                // Commits are decided by the end tag's name, not by isCate, so an item still
                // closes into its own list after the mode has changed.
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    if("CATE_COUPON_ITEM".equalsIgnoreCase(endNodeName))  {
                        if(tempCouponDao != null && resp.listCateCoupon != null) {
                            // "C" marks coupons from the category coupon list.
                            tempCouponDao.issue_type= "C";
                            resp.listCateCoupon.add(tempCouponDao);
                        }
                    }
                    else if("BANNER_COUPON_ITEM".equalsIgnoreCase(endNodeName))  {
                        if(tempCouponDaoBanner != null && resp.listCateCouponBanner != null) {
                            // "B" marks coupons from the banner coupon list.
                            tempCouponDaoBanner.issue_type= "B";
                            resp.listCateCouponBanner.add(tempCouponDaoBanner);
                        }
                    } else if("CATEGORY_ITEM".equalsIgnoreCase(endNodeName))  {
                        // A category is added only when CATEGORY_LIST was seen; otherwise its item
                        // is dropped.
                        if(tempCategoryDao != null && resp.listCategory != null)
                            resp.listCategory.add(tempCategoryDao);
                    }
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            // A failure anywhere discards all three lists together.
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Reads a category list and a list of place coupons with location fields: place name, latitude
     * and longitude, all kept as strings. The two kinds of item use distinct tag names, so one
     * else-if chain is enough and no mode flag is needed. Each place coupon is committed with
     * issue_type "P".
     */
    public static ResponseGetPlaceCouponList parseGetPlaceCouponList(XmlPullParser parser) {
        CLOG.info(">> ResponseGetPlaceCouponList()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseGetPlaceCouponList resp = null;
        
        try {
            resp = new ResponseGetPlaceCouponList();
            
            // Replaced on each PLACE_COUPON_ITEM start tag; a coupon field tag before any item
            // throws, and the method returns null.
            CouponDao tempCouponDao   = null;
            // Replaced on each CATEGORY_ITEM start tag; a CATEGORY_ID or CATEGORY_NAME tag before
            // any item throws in the same way.
            CouponCategoryDao tempCategoryDao   = null;
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();    
                    else if("CATEGORY_LIST".equalsIgnoreCase(nodeName)) {   
                        // Lazily created, so the list stays null if the response has no
                        // CATEGORY_LIST wrapper.
                        if(resp.listCategory == null)
                            resp.listCategory = new ArrayList<CouponCategoryDao>();
                    }
                    else if("CATEGORY_ITEM".equalsIgnoreCase(nodeName))
                        tempCategoryDao= new CouponCategoryDao();
                    else if("CATEGORY_ID".equalsIgnoreCase(nodeName))    
                        tempCategoryDao.category_id = parser.nextText();
                    else if("CATEGORY_NAME".equalsIgnoreCase(nodeName))    
                        tempCategoryDao.category_name = parser.nextText();
                    else if("PLACE_COUPON_LIST".equalsIgnoreCase(nodeName)) {   
                        // Lazily created, so the list stays null if the response has no
                        // PLACE_COUPON_LIST wrapper.
                        if(resp.listPlaceCoupon == null)
                            resp.listPlaceCoupon = new ArrayList<CouponDao>();
                    }
                    else if("PLACE_COUPON_ITEM".equalsIgnoreCase(nodeName))
                        tempCouponDao = new CouponDao();
                    else if("COUPON_ID".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_id = parser.nextText();
                    else if("PLACE_SEQ".equalsIgnoreCase(nodeName))    
                        tempCouponDao.place_seq = parser.nextText();
                    else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_name= parser.nextText();
                    else if("PLACE_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.place_name= parser.nextText();
                    else if("LATITUDE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.latitude= parser.nextText();
                    else if("LONGITUDE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.longitude= parser.nextText();
                    else if("MY_COUPON_YN".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.my_coupon_yn= parser.nextText();
                    
                    break; 
                 
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    // Category and place items close independently, so the relative order of the
                    // two lists in the document does not change the result.
                    if("PLACE_COUPON_ITEM".equalsIgnoreCase(endNodeName))  {
                        if(tempCouponDao != null && resp.listPlaceCoupon != null) {
                            tempCouponDao.issue_type= "P";
                            resp.listPlaceCoupon.add(tempCouponDao);
                        }
                    } else if("CATEGORY_ITEM".equalsIgnoreCase(endNodeName))  {
                        if(tempCategoryDao != null && resp.listCategory != null)
                            resp.listCategory.add(tempCategoryDao);
                    }
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            // Both lists are discarded on any failure.
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Reads a single place coupon rather than a list. A PLACE_COUPON_INFO element fills one
     * CouponDao with the list fields plus mark flag, phone, company description and store code.
     * When the element closes, the DAO is stored in placeCoupon with issue_type "P". If the
     * element appears more than once, the last one closed wins. If it never appears, this method
     * does not assign placeCoupon.
     */
    public static ResponseGetPlaceCouponInfo parseGetPlaceCouponInfo(XmlPullParser parser) {
        CLOG.info(">> ResponseGetPlaceCouponList()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseGetPlaceCouponInfo resp = null;
        
        try {
            resp = new ResponseGetPlaceCouponInfo();
            
            // Stays null until PLACE_COUPON_INFO opens, so a coupon field tag before that throws
            // and the whole result becomes null.
            CouponDao tempCouponDao   = null;
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    // With no list wrapper here, coupon field tags are accepted anywhere after
                    // PLACE_COUPON_INFO opens, even after it has closed, and would then write into
                    // the object already stored.
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText(); 
                    else if("PLACE_COUPON_INFO".equalsIgnoreCase(nodeName))
                        tempCouponDao = new CouponDao();
                    else if("COUPON_ID".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_id = parser.nextText();
                    else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_name= parser.nextText();
                    else if("THUMB_IMG_PATH".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.thumb_img_path = parser.nextText();
                    else if("COUPON_TYPE".equalsIgnoreCase(nodeName))    
                        tempCouponDao.coupon_type= parser.nextText();
                    else if("TYPE_LINK_URL".equalsIgnoreCase(nodeName))    
                        tempCouponDao.type_link_url= parser.nextText();
                    else if("DISCOUNT_DESC".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.discount_desc= parser.nextText();
                    else if("COUPON_DESC".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_desc= parser.nextText();
                    else if("USE_START_DATE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.use_start_date= parser.nextText();
                    else if("USE_END_DATE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.use_end_date= parser.nextText();
                    else if("COMPANY_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.company_name= parser.nextText();
                    else if("PLACE_NAME".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.place_name= parser.nextText();
                    else if("LATITUDE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.latitude= parser.nextText();
                    else if("LONGITUDE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.longitude= parser.nextText();
                    else if("MY_COUPON_YN".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.my_coupon_yn= parser.nextText();
                    else if("COUPON_MARK_YN".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.coupon_mark_yn= parser.nextText();
                    else if("TEL_NO".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.tel_no= parser.nextText();
                    else if("COMPANY_DESC".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.company_desc= parser.nextText();
                    else if("STORE_CODE".equalsIgnoreCase(nodeName)) 
                        tempCouponDao.store_code= parser.nextText();

                    
                    break; 
                 
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    // The object is assigned only when the element closes, so an element cut off
                    // by a parse error leaves nothing behind except the null return.
                    if("PLACE_COUPON_INFO".equalsIgnoreCase(endNodeName))  {
                        if(tempCouponDao != null) {
                            // Uses the same "P" as the place coupon list, so a coupon carries the
                            // same issue_type whether it came from the list or from this detail
                            // call.
                            tempCouponDao.issue_type= "P";
                            resp.placeCoupon = tempCouponDao;
                        }
                    } 
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            // Any exception discards the coupon even if it had already been stored in placeCoupon.
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Reads one coupon's detail record from COUPON_INFO into a CouponDetailDao, and its notes from
     * NOTE_ITEM elements into noteDaos. The detail is stored when COUPON_INFO closes, and each
     * note is appended when its own item closes. Notes are collected whether they sit inside
     * COUPON_INFO or after it.
     */
    public static ResponseGetCouponInfo parseGetCouponInfo(XmlPullParser parser) {
        CLOG.info(">> ResponseGetCouponInfo()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseGetCouponInfo resp = null;
        
        try {
            resp = new ResponseGetCouponInfo();
            
            // Created by the COUPON_INFO tag; any detail field tag before it throws, and the
            // method returns null.
            CouponDetailDao tempDao  = null;
            // Created by each NOTE_ITEM tag; a NOTE_SEQ or NOTE tag before the first item throws
            // in the same way.
            CouponDetailNoteDao tempNoteDao  = null;
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    // Tags are compared for exact names ignoring case, so NOTE, NOTE_LIST and
                    // NOTE_ITEM never match each other.
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();   
                    else if("COUPON_INFO".equalsIgnoreCase(nodeName))
                        tempDao= new CouponDetailDao();
                    else if("COUPON_ID".equalsIgnoreCase(nodeName))    
                        tempDao.coupon_id = parser.nextText();
                    else if("COUPON_NAME".equalsIgnoreCase(nodeName)) 
                        tempDao.coupon_name = parser.nextText();
                    else if("MAIN_IMG_PATH".equalsIgnoreCase(nodeName)) 
                        tempDao.main_img_path = parser.nextText();
                    else if("DETAIL_LINK_URL".equalsIgnoreCase(nodeName)) 
                        tempDao.detail_link_url = parser.nextText();
                    else if("DISCOUNT_DESC".equalsIgnoreCase(nodeName)) 
                        tempDao.discount_desc = parser.nextText();
                    else if("COUPON_DESC".equalsIgnoreCase(nodeName)) 
                        tempDao.coupon_desc = parser.nextText();
                    else if("USE_START_DATE".equalsIgnoreCase(nodeName)) 
                        tempDao.use_start_date = parser.nextText();
                    else if("USE_END_DATE".equalsIgnoreCase(nodeName)) 
                        tempDao.use_end_date = parser.nextText();
                    else if("COMPANY_NAME".equalsIgnoreCase(nodeName)) 
                        tempDao.company_name = parser.nextText();
                    else if("HOMEPAGE_URL".equalsIgnoreCase(nodeName)) 
                        tempDao.homepage_url = parser.nextText();
                    else if("COMPANY_DESC".equalsIgnoreCase(nodeName)) 
                        tempDao.company_desc = parser.nextText();
                    else if("COUPON_NUMBER".equalsIgnoreCase(nodeName)) 
                        tempDao.coupon_number = parser.nextText();
                    else if("MY_COUPON_YN".equalsIgnoreCase(nodeName)) 
                        tempDao.my_coupon_yn = parser.nextText();
                    else if("TEL_NO".equalsIgnoreCase(nodeName)) 
                        tempDao.tel_no = parser.nextText();

                    else if("NOTE_LIST".equalsIgnoreCase(nodeName)) {  
                        // Lazily created, so a coupon without a NOTE_LIST wrapper returns noteDaos
                        // as null and any note items are dropped.
                        if(resp.noteDaos == null)
                            resp.noteDaos = new ArrayList<CouponDetailNoteDao>();
                    }
                    else if("NOTE_ITEM".equalsIgnoreCase(nodeName))
                        tempNoteDao= new CouponDetailNoteDao();
                    else if("NOTE_SEQ".equalsIgnoreCase(nodeName))    
                        tempNoteDao.note_seq = parser.nextText();
                    else if("NOTE".equalsIgnoreCase(nodeName))    
                        tempNoteDao.note= parser.nextText();
                    break; 
                 
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    // Stored on close rather than on open, so a second COUPON_INFO would replace
                    // the first once it closes.
                    if("COUPON_INFO".equalsIgnoreCase(endNodeName))   {
                        if(tempDao != null)
                            resp.couponDatail = tempDao;
                    } else if("NOTE_ITEM".equalsIgnoreCase(endNodeName))  {
                        // Notes are appended in document order, one per NOTE_ITEM that closes.
                        if(tempNoteDao != null && resp.noteDaos != null)
                            resp.noteDaos.add(tempNoteDao);
                    }
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            // A failure while reading notes also discards the already complete detail record.
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Reads one message record from MSG_INFO into a CouponMsgDao, which is stored in couponMsgDao
     * when the element closes. Only the sequence, name, icon path, contents and the two link
     * fields are read; other tags are skipped.
     */
    public static ResponseGetCouponMsgInfo parseGetCouponMsgInfo(XmlPullParser parser) {
        CLOG.info(">> ResponseGetCouponMsgInfo()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseGetCouponMsgInfo resp = null;
        
        try {
            resp = new ResponseGetCouponMsgInfo();
            
            // Stays null until MSG_INFO opens, so a message field tag before that throws and the
            // method returns null.
            CouponMsgDao tempDao  = null;
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();   
                    else if("MSG_INFO".equalsIgnoreCase(nodeName))
                        tempDao= new CouponMsgDao();
                    else if("MSG_SEQ".equalsIgnoreCase(nodeName))    
                        tempDao.msg_seq = parser.nextText();
                    else if("MSG_NAME".equalsIgnoreCase(nodeName)) 
                        tempDao.msg_name = parser.nextText();
                    else if("ICON_IMG_PATH".equalsIgnoreCase(nodeName)) 
                        tempDao.icon_img_path = parser.nextText();
                    else if("CONTENTS".equalsIgnoreCase(nodeName)) 
                        tempDao.contents = parser.nextText();
                    else if("LINK_TYPE".equalsIgnoreCase(nodeName)) 
                        tempDao.link_type = parser.nextText();
                    else if("LINK_REF_KEY".equalsIgnoreCase(nodeName)) 
                        tempDao.link_ref_key = parser.nextText();

                    break; 
                 
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    // If several MSG_INFO elements appear, each one replaces the previous, so only
                    // the last closed is kept.
                    if("MSG_INFO".equalsIgnoreCase(endNodeName))   {
                        if(tempDao != null)
                            resp.couponMsgDao = tempDao;
                    }
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            // Returns null, not a response without a message, whenever parsing fails.
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Reads only the result code and message; every other tag is ignored, so the response carries
     * nothing beyond those two fields.
     */
    public static ResponseAddMyCoupon parseAddMyCoupon(XmlPullParser parser) {
        CLOG.info(">> ResponseAddMyCoupon()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseAddMyCoupon resp = null;
        
        try {
            resp = new ResponseAddMyCoupon();
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                // The switch has only a START_TAG case; end tags, text and other events are passed
                // over, and the loop just advances.
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    // A tag matched here is read with nextText(), which throws if it has child
                    // elements, and the method then returns null.
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();   
                    break; 
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            // Failure is reported only through the null return, after logging.
            CLOG.error(e);
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Result-only parser of the same shape as the add-coupon parser: it keeps RESULT_CODE and
     * RESULT_MSG and skips the rest.
     */
    public static ResponseDelMyCoupon parseDelMyCoupon(XmlPullParser parser) {
        CLOG.info(">> ResponseDelMyCoupon()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseDelMyCoupon resp = null;
        
        try {
            resp = new ResponseDelMyCoupon();
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                // Only start tags are examined, so nesting depth and element order do not affect
                // which values are kept; the last RESULT_CODE seen wins.
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();   
                    break; 
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Result-only parser for the coupon log response; it fills result_code and result_msg and
     * ignores all other content.
     */
    public static ResponseAddCouponLog parseAddCouponLog(XmlPullParser parser) {
        CLOG.info(">> ResponseAddCouponLog()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseAddCouponLog resp = null;
        
        try {
            resp = new ResponseAddCouponLog();
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                // Any RESULT_CODE tag, wherever it is nested, overwrites the value read before it.
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();   
                    break; 
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Reads one banner into orgBanner. Each BANNER_ITEM creates an OrgBannerDao that is filled
     * from the tags inside it and stored when the item closes.
     */
    public static ResponseOrgBannerCoupon parseOrgBanner(XmlPullParser parser) {
        CLOG.info(">> ResponseOrgBannerCoupon()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseOrgBannerCoupon resp = null;
        
        try {
            resp = new ResponseOrgBannerCoupon();
            
            // Stays null until a BANNER_ITEM opens, so an ORG_CODE or other banner tag before that
            // throws and the method returns null.
            OrgBannerDao tempBanner  = null;
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    // In the chain below, ORG_CODE fills sub_org_code and PAR_ORG_CODE fills
                    // org_code, so the DAO's org_code holds the PAR_ORG_CODE value.
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();   
                    else if("BANNER_ITEM".equalsIgnoreCase(nodeName))
                        tempBanner= new OrgBannerDao();
                    else if("ORG_CODE".equalsIgnoreCase(nodeName))    
                        tempBanner.sub_org_code= parser.nextText();
                    else if("PAR_ORG_CODE".equalsIgnoreCase(nodeName)) 
                        tempBanner.org_code = parser.nextText();
                    else if("FILE_URL".equalsIgnoreCase(nodeName)) 
                        tempBanner.file_url = parser.nextText();
                    else if("LINK_URL".equalsIgnoreCase(nodeName)) 
                        tempBanner.link_url = parser.nextText();
                    else if("BANNER_ID".equalsIgnoreCase(nodeName)) 
                        tempBanner.banner_id = parser.nextText();

                    break; 
                 
                case XmlPullParser.END_TAG: 
                    String endNodeName = parser.getName();
                    
                    // Each closing BANNER_ITEM replaces the stored banner, so with several items
                    // only the last one closed is kept.
                    if("BANNER_ITEM".equalsIgnoreCase(endNodeName))   {
                        if(tempBanner != null)
                            resp.orgBanner = tempBanner;
                    }
                    break;
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            // Logs the error; the response, including a banner already stored, is then discarded.
            CLOG.error(e);
            resp = null;
        }
        
        return resp;
    }
    
    /**
     * Result-only parser for the banner log response; apart from result_code and result_msg,
     * nothing in the document is read.
     */
    public static ResponseBindingBannerSbppLog parseBindingBannerSbppLog(XmlPullParser parser) {
        CLOG.info(">> ResponseBindingBannerSbppLog()");
        CLOG.info("++ parser : [%s]", parser);
        
        ResponseBindingBannerSbppLog resp = null;
        
        try {
            resp = new ResponseBindingBannerSbppLog();
            
            int eventType = parser.getEventType(); 
            while(eventType != XmlPullParser.END_DOCUMENT) 
            {
                switch(eventType) 
                { 
                // As in the other result-only parsers, only START_TAG is handled, and all other
                // events just advance the loop.
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    
                    if("RESULT_CODE".equalsIgnoreCase(nodeName))    
                        resp.result_code= parser.nextText();
                    else if("RESULT_MSG".equalsIgnoreCase(nodeName))    
                        resp.result_msg = parser.nextText();   
                    break; 
                } 
                eventType = parser.next(); 
            } 
        }
        catch(Exception e) {
            CLOG.error(e);
            resp = null;
        }
        
        // Non-null means the document was read to its end without an exception, whether or not the
        // result tags were present.
        return resp;
    }
}
