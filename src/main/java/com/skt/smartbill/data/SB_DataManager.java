/*
 * Holds the app's shared in-memory state in one process-wide instance: biller and category lists,
 * banners, external and web biller lists, the member, the push token, popup and UI flags, and
 * assorted per-session values. getInstance must run before anything that reads the static context
 * (database, preferences, package manager), and each call replaces that context. Biller and
 * category lists from the server are written through SB_DBManager with the two fixed entries built
 * here placed in front of them. Banner images are read back from the image table as stored bytes
 * and decoded into bitmaps. The external and web biller lists are filtered and de-duplicated under
 * the instance lock both when set and when read, and their getters hand back the held list itself.
 * Most other members are plain fields with getters and setters and no locking.
 */
package com.skt.smartbill.data;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.skt.smartbill.common.CategoryEnum;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.dao.IEbillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.network.SB_Network;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;


/**
 * Single shared instance created lazily by getInstance; the private constructor only sets up the
 * one-permit semaphore, so every list starts null until a setter or a lazy getter fills it.
 */
public class SB_DataManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance; release clears it so the next getInstance builds a fresh one with every field back
     * at its default.
     */
    private static volatile SB_DataManager instance = null;
    /**
     * Static so the static org builders can reach preferences; every getInstance call overwrites
     * it, and release leaves it set.
     */
    private static Context appContext = null;

    private String fnuBaseUrl;
    private long hotBillReqTime;
    /**
     * One permit; only setMemberDao takes it, and getMemberDao reads the field without it.
     */
    private Semaphore memberSemaphore = null;
    private SB_Data.OrgDao localTaxOrg;
    private SB_Data.OrgDao waterOrg;
    private List<SB_Data.OrgDao> orgList;
    /**
     * Null until setJoinListOrg runs; while null, getJoinListOrg falls back to orgList.
     */
    private List<SB_Data.OrgDao> joinListOrg;
    private List<SB_Data.CatDao> listCat;

    ArrayList <SB_Data.RequestTagDao> responseTags;
    public SB_Data.MainPopup mainPopupData;

    /**
     * Fallback value for getAppVersionName when the package manager lookup throws; each successful
     * lookup overwrites it.
     */
    private String appVersionName = "4.21.16";
    private String latelyVersionName = null;
    private SB_Data.MemberDao memberDao = null;
    private List<SB_Data.TemplateDao> listTemplate = null;
    /**
     * Grows by appending in setListBanner and addBannerList; nothing in this class empties it.
     */
    private List<SB_Data.BannerDao> listBanner = null;

    /**
     * Once created, setListExtOrg clears and refills this same list instead of replacing it, so
     * references handed out by getListExtOrg see later changes.
     */
    private List<SB_Data.ExtOrgDao> listExtOrg = null;
    private List<SB_Data.WebOrgDao> listWebOrg = null;

    private String joinOrgOrder = null;
    public  HashMap<String, String> pblshCnt = null;
    public int totPblshCnt = 0;

    private String pushToken = null;
    private String svcMgmtNum;
    private boolean refreshOrgList = false;
    private String noticeMsg = null;

    private String decryptBill = null;
    private List<SB_Data.SplashInfo> splashInfoList;

    private SB_Data.CntntDao cntntDao = null;
    private boolean reIssue = false;
    /**
     * Marker value that setResetData stores and isResetDataChanged compares against.
     */
    private final String TAG = "SB_DataManager";

    /**
     * Null in a fresh instance until setResetData runs; isResetDataChanged treats null as changed.
     */
    private String resetData = null;
    private String payData = "Y";

    private String checkCustCert = null;
    private boolean showClauseTab1 = false;
    private boolean showClauseTab2 = false;
    private boolean showClauseTab3 = false;
    private boolean showClauseTab4 = false;
    private boolean showClauseTab5 = false;
    private String requestBoxNewFlag="N";
    private String eventNewFlag="N";

    public String m_requestNotipopupYn="N";
    public String m_orgId=null;

    public String m_requestMainPopupBanrId=null;
    public boolean m_LtePopup=true;

    private List<IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao> ebillJoinCheckList = null;

    private String pushType = null;
    public String m_locationPopup = "Y";
    /**
     * The context argument is not kept here; getInstance stores it in the static field.
     */
    private SB_DataManager(Context context) {
        memberSemaphore = new Semaphore(1);
    }

    /**
     * Returns the shared instance and creates it on first use. The unlocked read of the volatile
     * field skips the lock once the instance exists, and the second check inside the lock stops
     * two racing threads from each creating one. The static context is replaced on every call,
     * even when the instance already exists.
     */
    public static SB_DataManager getInstance(Context context) {

        CLOG.info(">> getInstance()");

        CLOG.info("++ context : [%s]", context);

        appContext = context;

        SB_DataManager result = instance;
        if (result == null) {
            synchronized (SB_DataManager.class) {
                if (instance == null) {
                    instance = new SB_DataManager(context);
                }
                result = instance;
            }
        }

        return result;
    }

    /**
     * Drops only the reference: objects already obtained from getInstance keep working on the old
     * instance, and the next getInstance builds a new one whose fields, resetData included, start
     * at their defaults.
     */
    public static void release() {
        CLOG.info(">> release()");
        if (instance != null) {
            instance = null;
        }

    }

    public void setNoticeMsg(String msg) {

        noticeMsg = msg;


    }

    public String getNoticeMsg() {

        return noticeMsg;
    }


    /**
     * Stores the member while holding the one-permit semaphore. acquireUninterruptibly waits
     * without reacting to interrupts, and the finally block gives the permit back even when the
     * body logs an exception.
     */
    public void setMemberDao(SB_Data.MemberDao member) {

        CLOG.info(">> setMemberDao()");

        CLOG.info("++ member : [%s]", member);

        try {
            memberSemaphore.acquireUninterruptibly();

            memberDao = member;
        } catch (Exception e) {
            CLOG.error(e);
        } finally {
            memberSemaphore.release();
        }
    }

    /**
     * Reads the field without taking the semaphore.
     */
    public SB_Data.MemberDao getMemberDao() {

        CLOG.info(">> getMemberDao()");

        return memberDao;
    }

    public void setListTemplate(List<SB_Data.TemplateDao> listTemplate) {

        CLOG.info(">> setListTemplate()");

        CLOG.info("++ listTemplate : [%s]", listTemplate);

        this.listTemplate = listTemplate;
    }

    public List<SB_Data.TemplateDao> getListTemplate() {

        CLOG.info(">> getListTemplate()");

        return listTemplate;
    }

    /**
     * Appends the given banners to the held list instead of replacing it, and creates the list on
     * first use; null or empty input leaves it unchanged. A second call with the same banners
     * therefore adds them again.
     */
    public void setListBanner(List<SB_Data.BannerDao> listBanner) {

        CLOG.info(">> setListBanner()");

        CLOG.info("++ listBanner : [%s]", listBanner);

        if (this.listBanner == null) {
            this.listBanner = new ArrayList<SB_Data.BannerDao>();
        }
        if((listBanner != null)&&(!listBanner.isEmpty())){
            this.listBanner.addAll(listBanner);
        }
        // The held list is never null at this point, so this only logs when it is still empty
        // after the call.
        if( (this.listBanner==null) || (this.listBanner.size()< 1) ) {
            CLOG.info("-- returned : -1");
        }
    }

    public List<SB_Data.BannerDao> getListBanner() {

        CLOG.info(">> getListBanner()");

        return listBanner;
    }

    /**
     * Loads the stored bytes for the banner at nIndex and decodes them into that banner's
     * banr_img; a missing list or an index at or past the end returns without change. The image
     * row is looked up by file type B and the banner's file URL, passed through sqlEscapeString so
     * quotes in the URL stay inside the SQL literal; String.valueOf turns a null URL into the text
     * null.
     */
    public void decodeBannerImages(int nIndex) {

        if ((listBanner == null) || nIndex >= listBanner.size()) {

            return;
        }

        SB_Data.BannerDao banner = listBanner.get(nIndex);
        ArrayList<SB_Data.ImageDao> listImage = (ArrayList<SB_Data.ImageDao>) SB_DBManager.getInstance(appContext).selectImageTable("file_type = 'B' AND file_url = " + DatabaseUtils.sqlEscapeString(String.valueOf(banner.banr_file_url)), null);

        // Decodes only when exactly one row matches; zero rows or several rows leave banr_img as
        // it was.
        if ((listImage != null) && (listImage.size() == 1)) {

            byte[] binary = listImage.get(0).binary;

            if ((binary != null) && (binary.length > 0)) {

                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();

                // downsample large images
                if (binary.length > 200000) {
                    // inSampleSize N makes the decoder keep one pixel in N along each axis. A
                    // 250,000-byte file uses 4 and decodes at a quarter of the width and height,
                    // so one sixteenth of the pixels. A 150,000-byte file uses 2, and files up to
                    // 100,000 bytes decode at full size.
                    options.inSampleSize = 4;
                } else if (binary.length > 100000) {
                    options.inSampleSize = 2;
                } else {
                    options.inSampleSize = 1;
                }

                bitmap = BitmapFactory.decodeByteArray(binary, 0, binary.length, options);

                if (bitmap != null) {
                    // The decoded bitmap is copied into a mutable ARGB_8888 bitmap and the
                    // original is recycled, so only the copy stays in memory; a null decode result
                    // leaves banr_img unchanged.
                    banner.banr_img = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Drops the bitmap reference on each banner so the bitmaps can be garbage collected; the
     * banners stay in the list, and decodeBannerImages can fill them again.
     */
    public void freeBannerImages() {

        if ((listBanner != null) && listBanner.size() > 0) {

            for (SB_Data.BannerDao sb : listBanner) {
                if (sb != null && sb.banr_img != null) {
                    sb.banr_img = null;
                }
            }
        }
    }

    /**
     * Does the same append as setListBanner without the logging; the two methods feed the same
     * list.
     */
    public void addBannerList(ArrayList<SB_Data.BannerDao> listBanner) {

        if( this.listBanner == null ) {

            this.listBanner = new ArrayList<SB_Data.BannerDao>();
        }

        if((listBanner != null)&&(!listBanner.isEmpty())){
            this.listBanner.addAll(listBanner);
        }
    }

    /**
     * Rebuilds the category table with the two fixed categories first, then the server list, and
     * carries over the hidden flag of each sub category. The fixed entries are inserted into the
     * caller's own list at index 0, so a caller that reuses that list sees them too; a null list
     * is replaced by the fixed pair alone.
     */
    public void insertCategoryListToDB(List<SB_Data.NewCatDao> listCat) {

        CLOG.info(">> insertCategoryListToDB()");

        CLOG.info("++ listCat : [%s]", listCat);

        List<SB_Data.NewCatDao> listSKT = makeTBCategoryList();
        List<SB_Data.NewCatDao> listInfo;

        listInfo = listCat;

        if (listInfo != null) {

            listInfo.addAll(0, listSKT);
        } else {
            listInfo = listSKT;
        }

        SB_DBManager dm = SB_DBManager.getInstance(appContext);

        // keep the hidden state of categories across the table rebuild
        List<SB_Data.NewCatDao> listHide = dm.selectHideCategoryList();
        List<String> listHideOrg = new ArrayList<String>();
        if (listHide != null) {
            for (SB_Data.NewCatDao categoryDao : listHide) {
                listHideOrg.add(categoryDao.sub_cat_id);
            }
        }
        // The hidden ids must be read before this delete, because the delete removes the rows they
        // come from.
        dm.deleteCategoryTable(null);

        for (SB_Data.NewCatDao category : listInfo) {
            dm.insertOrUpdateCategoryTable(category);
            // Hidden ids are matched by sub_cat_id, and a hidden category missing from the new
            // list is not brought back. Example: if sub categories P and Q were hidden and the new
            // list holds P and R, only P is marked hidden again.
            if (listHideOrg.contains(category.sub_cat_id)) {
                dm.updateHideYnInCategoryTable(category.sub_cat_id, "Y");
            }
        }
    }

    /**
     * Builds the two fixed categories from CategoryEnum constants in a fixed order;
     * insertCategoryListToDB puts them ahead of the server's categories.
     */
    public List<SB_Data.NewCatDao> makeTBCategoryList() {

        List<SB_Data.NewCatDao> listCategory = new ArrayList<SB_Data.NewCatDao>();

        SB_Data.NewCatDao catDao = new SB_Data.NewCatDao();
        catDao.cat_id = CategoryEnum.SKT.getCatId();
        catDao.cat_name = CategoryEnum.SKT.getCatName();
        catDao.cat_sort_order = CategoryEnum.SKT.getCatSortOrder();
        catDao.sub_cat_id = CategoryEnum.SKT.getSubCatId();
        catDao.sub_cat_name = CategoryEnum.SKT.getSubCatName();
        catDao.sub_cat_sort_order = CategoryEnum.SKT.getSubCatSortOrder();
        catDao.bg_color = CategoryEnum.SKT.getBgColor();
        catDao.bg_border_color = CategoryEnum.SKT.getBgBorderColor();
        listCategory.add(catDao);

        SB_Data.NewCatDao catDao2 = new SB_Data.NewCatDao();
        catDao2.cat_id = CategoryEnum.SKB.getCatId();
        catDao2.cat_name = CategoryEnum.SKB.getCatName();
        catDao2.cat_sort_order = CategoryEnum.SKB.getCatSortOrder();
        catDao2.sub_cat_id = CategoryEnum.SKB.getSubCatId();
        catDao2.sub_cat_name = CategoryEnum.SKB.getSubCatName();
        catDao2.sub_cat_sort_order = CategoryEnum.SKB.getSubCatSortOrder();
        catDao2.bg_color = CategoryEnum.SKB.getBgColor();
        catDao2.bg_border_color = CategoryEnum.SKB.getBgBorderColor();
        listCategory.add(catDao2);

        return listCategory;
    }

    /**
     * Replaces the whole org table and the in-memory orgList with the two fixed orgs followed by
     * the given list. listInfo must be non-null, because addAll throws on null.
     */
    public void insertOrgListToDB(List<SB_Data.OrgDao> listInfo) {

        CLOG.info(">> insertOrgListToDB()");

        CLOG.info("++ orgList : [%s]", listInfo);

        SB_DBManager dm = SB_DBManager.getInstance(appContext);
        dm.deleteOrgTable(null);

        List<SB_Data.OrgDao> orgList = new ArrayList<SB_Data.OrgDao>();

        orgList.addAll(makeTBOrgList());
        orgList.addAll(listInfo);

        // Fields that hold the literal text null, in any case, become empty strings before the
        // insert; each of these four fields must be non-null, or equalsIgnoreCase throws.
        for (SB_Data.OrgDao organization : orgList) {

            if (organization.org_name.equalsIgnoreCase("null")) {
                organization.org_name = "";
            }

            if (organization.cust_cntr_num.equalsIgnoreCase("null")) {
                organization.cust_cntr_num = "";
            }

            if (organization.home_page_url.equalsIgnoreCase("null")) {
                organization.home_page_url = "";
            }

            if (organization.intro.equalsIgnoreCase("null")) {
                organization.intro = "";
            }

            dm.insertOrUpdateOrgTable(organization);
        }

        // The memory list is the same combined list that was written, so getOrgList and the table
        // agree after this call; getJoinListOrg and getListCat fall back to it while their own
        // fields are null.
        setOrgList(orgList);

    }

    /**
     * Returns the two fixed orgs in the same order that makeTBCategoryList uses for their
     * categories.
     */
    public List<SB_Data.OrgDao> makeTBOrgList() {

        List<SB_Data.OrgDao> listOrg = new ArrayList<SB_Data.OrgDao>();

        SB_Data.OrgDao orgDao = makeSKTOrgDao();
        listOrg.add(orgDao);

        SB_Data.OrgDao orgDao2 = makeSKBOrgDao();
        listOrg.add(orgDao2);

        return listOrg;
    }

    /**
     * Rebuilds the held external biller list from the given one under the instance lock: it keeps
     * the entries that pass every check below, then drops repeats. Null input leaves the held list
     * empty, and getListExtOrg relies on that to create it. Each candidate that has the required
     * fields costs one synchronous icon download through SB_Network, and other synchronized
     * methods on this instance wait while it runs.
     */
    public void setListExtOrg(List<SB_Data.ExtOrgDao> listExtOrg) {

        synchronized (this) {
            CLOG.info(">> setListExtOrg()");

            if (this.listExtOrg == null) {
                this.listExtOrg = new ArrayList<SB_Data.ExtOrgDao>();
            } else {
                this.listExtOrg.clear();
            }

            if (listExtOrg != null) {

                CLOG.debug("++  listExtOrg.size()=" + listExtOrg.size());

                for (int i = 0; i < listExtOrg.size(); i++) {
                    String iconUrl = listExtOrg.get(i).icon_url;
                    String title = listExtOrg.get(i).title;
                    String positionId = listExtOrg.get(i).position_id;
                    String bannerId = listExtOrg.get(i).banner_id;
                    String enterYn = listExtOrg.get(i).enter_yn;
                    String skimUrl = listExtOrg.get(i).android_skim_url;
                    String appName = listExtOrg.get(i).android_app_name;
                    String tstoreUrl = listExtOrg.get(i).tstore_market_url;
                    String marketUrl = listExtOrg.get(i).google_market_url;

                    boolean isAdd = true;

                    CLOG.debug("++ set iconUrl :" + iconUrl);
                    CLOG.debug("++ set title :" + title);
                    CLOG.debug("++ set positionId :" + positionId);
                    CLOG.debug("++ set bannerId :" + bannerId);
                    CLOG.debug("++ set enterYn :" + enterYn);
                    CLOG.debug("++ set skimUrl :" + skimUrl);
                    CLOG.debug("++ set appName :" + appName);
                    CLOG.debug("++ set tstoreUrl :" + tstoreUrl);
                    CLOG.debug("++ set marketUrl :" + marketUrl);

                    // An entry is dropped when the icon URL, title, position id, banner id or
                    // enter flag is empty, or when the enter flag is anything but Y. equals is
                    // called on each of these fields first, so every one must be non-null.
                    if (iconUrl.equals("") || iconUrl == null || title.equals("") || title == null || positionId.equals("") || positionId == null
                            || bannerId.equals("") || bannerId == null || enterYn.equals("") || enterYn == null || enterYn.equals("Y") == false) {

                        isAdd = false;

                    } else if (iconUrl.equals("") == false && iconUrl != null) {

                        // skip entries whose icon cannot be downloaded
                        byte[] bytearray = SB_Network.getServerData(iconUrl);
                        CLOG.debug("++ set bytearray :" + bytearray);
                        // Only a failed download, meaning a null result, drops the entry; the
                        // downloaded bytes are not kept.
                        if (bytearray == null) {
                            isAdd = false;
                        }
                    }

                    // The entry also needs a way to open the app: a skim URL or an app name.
                    if ((skimUrl.equals("") || skimUrl == null) && (appName.equals("") || appName == null)) {
                        isAdd = false;
                    }

                    // It also needs at least one of the two market URLs.
                    if ((tstoreUrl.equals("") || tstoreUrl == null) && (marketUrl.equals("") || marketUrl == null)) {
                        isAdd = false;
                    }

                    CLOG.debug("++ isAdd :" + isAdd);

                    if (isAdd) {

                        this.listExtOrg.add(listExtOrg.get(i));

                    }

                }
            }

            CLOG.debug("++ m_listExtOrg.size()=" + this.listExtOrg.size());

            // remove later entries with the same position and banner id
            for (int i = 0, count = this.listExtOrg.size(); i < count; i++) {
                // The key is position_id and banner_id joined as text. With keys K1, K2, K1, K1,
                // the pass at i = 0 removes index 2, steps k back so the entry that shifted into
                // index 2 is checked as well, removes that one too, and leaves K1, K2. count is
                // refreshed after each removal so that k stops at the new end.
                SB_Data.ExtOrgDao temp = this.listExtOrg.get(i);

                for (int k = i + 1; k < count; k++) {
                    SB_Data.ExtOrgDao temp2 = this.listExtOrg.get(k);

                    if (temp2 != null) {
                        String pos = temp.position_id + temp.banner_id;
                        String pos2 = temp2.position_id + temp2.banner_id;

                        if (pos2.equals(pos)) {

                            this.listExtOrg.remove(k);
                            count = this.listExtOrg.size();
                            k--;
                        }
                    } else {
                        // A null entry ends the inner scan for the current i.
                        break;
                    }
                }
            }

            CLOG.debug("++ m_listExtOrg.size()=" + this.listExtOrg.size());

        }

    }

    /**
     * Rebuilds the held web biller list in place under the instance lock. It keeps entries that
     * have a title, an org code and a web URL, then drops repeated org codes. Unlike
     * setListExtOrg, a failed icon download keeps the entry but swaps in a copy with an empty icon
     * URL, and that swap also writes into the caller's list.
     */
    public void setListWebOrg(List<SB_Data.WebOrgDao> listWebOrg) {
        synchronized (this) {
            CLOG.info(">> setListWebOrg()");

            if (this.listWebOrg == null) {
                this.listWebOrg = new ArrayList<SB_Data.WebOrgDao>();
            } else {
                this.listWebOrg.clear();
            }

            if (listWebOrg != null) {

                CLOG.debug("++  listWebOrg.size()=" + listWebOrg.size());

                for (int i = 0; i < listWebOrg.size(); i++) {
                    String title = listWebOrg.get(i).title;
                    String iconUrl = listWebOrg.get(i).icon_url;
                    String orgCode = listWebOrg.get(i).org_code;
                    String webOrgUrl = listWebOrg.get(i).web_org_url;
                    String actionId = listWebOrg.get(i).action_id;
                    String pblshMth = listWebOrg.get(i).pblsh_mth;
                    String pblshCnt = listWebOrg.get(i).pblsh_cnt;
                    String pblshYn = listWebOrg.get(i).pblsh_yn;

                    boolean isAdd = true;
                    if (actionId.equals("") || actionId == null) {
                        // The SUBMN default changes only this local, which is used for logging;
                        // the stored entry keeps its own action_id.
                        actionId = "SUBMN";
                    }
                    CLOG.debug("++ set title :" + title);
                    CLOG.debug("++ set iconUrl :" + iconUrl);
                    CLOG.debug("++ set orgCode :" + orgCode);
                    CLOG.debug("++ set webOrgUrl :" + webOrgUrl);
                    CLOG.debug("++ set actionId :" + actionId);
                    CLOG.debug("++ set pblshMth :" + pblshMth);
                    CLOG.debug("++ set pblshCnt :" + pblshCnt);
                    CLOG.debug("++ set pblshYn :" + pblshYn);

                    // equals runs before each null check, so title, org code and web URL must be
                    // non-null. An entry missing any of them is neither added nor sent for an icon
                    // download.
                    if (title.equals("") || title == null || orgCode.equals("") || orgCode == null || webOrgUrl.equals("") || webOrgUrl == null) {

                        isAdd = false;

                    } else if (iconUrl.equals("") == false && iconUrl != null) {

                        // replace with a copy without icon when the icon cannot be downloaded
                        byte[] bytearray = SB_Network.getServerData(iconUrl);
                        CLOG.debug("++ set bytearray :" + bytearray);
                        // A null download result replaces the entry at index i in the caller's
                        // list with a field-by-field copy whose icon_url is empty, so the add
                        // below picks up the copy. An empty icon URL never reaches this download,
                        // and that entry is kept as it is.
                        if (bytearray == null) {
                            SB_Data.WebOrgDao dao = new SB_Data.WebOrgDao();
                            dao.title = listWebOrg.get(i).title;
                            dao.icon_url = "";
                            dao.org_code = listWebOrg.get(i).org_code;
                            dao.web_org_url = listWebOrg.get(i).web_org_url;
                            dao.action_id = listWebOrg.get(i).action_id;
                            dao.pblsh_mth = listWebOrg.get(i).pblsh_mth;
                            dao.pblsh_cnt = listWebOrg.get(i).pblsh_cnt;
                            dao.pblsh_yn = listWebOrg.get(i).pblsh_yn;
                            listWebOrg.set(i,dao);
                        }
                    }

                    CLOG.debug("++ isAdd :" + isAdd);

                    if (isAdd) {

                        this.listWebOrg.add(listWebOrg.get(i));

                    }

                }
            }

            CLOG.debug("++ m_listWebOrg.size()=" + this.listWebOrg.size());

            // remove later entries with the same org code
            for (int i = 0, count = this.listWebOrg.size(); i < count; i++) {
                // Repeats are matched on org_code alone and the first occurrence wins; org_code
                // must be non-null for equals.
                SB_Data.WebOrgDao temp = this.listWebOrg.get(i);

                for (int k = i + 1; k < count; k++) {
                    SB_Data.WebOrgDao temp2 = this.listWebOrg.get(k);

                    if (temp2 != null) {
                        String pos = temp.org_code;
                        String pos2 = temp2.org_code;

                        if (pos2.equals(pos)) {

                            this.listWebOrg.remove(k);
                            count = this.listWebOrg.size();
                            k--;
                        }
                    } else {
                        break;
                    }
                }
            }

            CLOG.debug("++ m_listWebOrg.size()=" + this.listWebOrg.size());
        }
    }

    /**
     * Returns the bytes of the first image row whose file_url equals the given URL exactly, or
     * null for a null or blank URL or when no row matches. The URL is escaped with sqlEscapeString
     * before it goes into the WHERE clause. The method takes the instance lock like the list
     * methods, so it waits while one of them is downloading icons.
     */
    public synchronized byte[] getBillerDaoImage(String url) {

        CLOG.info(">> setJoinListOrg()");

        CLOG.info(">> ++ img_file_rul : %s", url);

        SB_DBManager dm = SB_DBManager.getInstance(appContext);
        byte[] array = null;

        if ((url != null) && (url.trim().length() > 0)) {
            List<SB_Data.ImageDao> listImage = null;
            listImage = dm.selectImageTable("file_url = " + DatabaseUtils.sqlEscapeString(url), null);

            if (listImage != null && listImage.size() > 0) {
                array = listImage.get(0).binary;
            }
        }
        return array;
    }

    /**
     * Re-checks the held list in place under the lock with the same field rules as setListExtOrg
     * but without the icon download. It then removes repeated position and banner pairs and
     * returns the held list itself, not a copy. While the list is null or empty,
     * setListExtOrg(null) first leaves a new empty list, so the result is never null; the lock is
     * re-entrant, so that nested call does not block.
     */
    public List<SB_Data.ExtOrgDao> getListExtOrg() {
        synchronized (this) {
            CLOG.info(">> getListExtOrg()");

            if (listExtOrg == null || listExtOrg.size() < 1) {
                setListExtOrg(null);
            }

            int nListExtSize = listExtOrg.size();

            CLOG.info(">> nListExtSize : " + nListExtSize);

            if (nListExtSize != 0) {

                for (int i = 0; i < nListExtSize; i++) {
                    String iconUrl = listExtOrg.get(i).icon_url;
                    String title = listExtOrg.get(i).title;
                    String positionId = listExtOrg.get(i).position_id;
                    String bannerId = listExtOrg.get(i).banner_id;
                    String enterYn = listExtOrg.get(i).enter_yn;
                    String skimUrl = listExtOrg.get(i).android_skim_url;
                    String appName = listExtOrg.get(i).android_app_name;
                    String tstoreUrl = listExtOrg.get(i).tstore_market_url;
                    String marketUrl = listExtOrg.get(i).google_market_url;

                    boolean isAdd = true;

                    if (iconUrl.equals("") || iconUrl == null || title.equals("") || title == null || positionId.equals("") || positionId == null
                            || bannerId.equals("") || bannerId == null || enterYn.equals("") || enterYn == null || enterYn.equals("Y") == false) {

                        isAdd = false;

                    }

                    if ((skimUrl.equals("") || skimUrl == null) && (appName.equals("") || appName == null)) {
                        isAdd = false;
                    }

                    if ((tstoreUrl.equals("") || tstoreUrl == null) && (marketUrl.equals("") || marketUrl == null)) {
                        isAdd = false;
                    }

                    CLOG.debug("++ isAdd :" + isAdd);

                    if (isAdd == false) {
                        listExtOrg.remove(i);
                    }

                }
            }

            // remove later entries with the same position and banner id
            for (int i = 0, count = nListExtSize; i < count; i++) {
                // The bound starts from the size read before the removals above, then switches to
                // the live size after each removal in this loop.
                SB_Data.ExtOrgDao temp = this.listExtOrg.get(i);

                for (int k = i + 1; k < count; k++) {
                    SB_Data.ExtOrgDao temp2 = this.listExtOrg.get(k);

                    if (temp2 != null) {
                        String pos = temp.position_id + temp.banner_id;
                        String pos2 = temp2.position_id + temp2.banner_id;

                        if (pos2.equals(pos)) {

                            this.listExtOrg.remove(k);
                            count = this.listExtOrg.size();
                            k--;
                        }
                    } else {
                        break;
                    }
                }
            }

            CLOG.debug("++ m_listExtOrg.size()=" + this.listExtOrg.size());

            return this.listExtOrg;
        }
    }

    /**
     * Does the same in-place re-check and de-duplication as getListExtOrg, using the web biller
     * rules of setListWebOrg, and returns the held list itself. The icon download runs only when
     * className is non-null and not S3120; with a null className, entries are only checked for
     * their required fields.
     */
    public List<SB_Data.WebOrgDao> getListWebOrg(String className) {
        synchronized (this) {
            CLOG.info(">> getListWebOrg()");
            CLOG.info(">> className:" + className);

            if (listWebOrg == null || listWebOrg.size() < 1) {
                setListWebOrg(null);
            }

            int nListWebSize = listWebOrg.size();

            CLOG.info(">> nListWebSize : " + nListWebSize);

            if (nListWebSize != 0) {

                for (int i = 0; i < nListWebSize; i++) {
                    String title = listWebOrg.get(i).title;
                    String iconUrl = listWebOrg.get(i).icon_url;
                    String orgCode = listWebOrg.get(i).org_code;
                    String webOrgUrl = listWebOrg.get(i).web_org_url;
                    String actionId = listWebOrg.get(i).action_id;
                    String pblshMth = listWebOrg.get(i).pblsh_mth;
                    String pblshCnt = listWebOrg.get(i).pblsh_cnt;
                    String pblshYn = listWebOrg.get(i).pblsh_yn;

                    boolean isAdd = true;
                    if (actionId.equals("") || actionId == null) {
                        actionId = "SUBMN";
                    }
                    CLOG.debug("++ set title :" + title);
                    CLOG.debug("++ set iconUrl :" + iconUrl);
                    CLOG.debug("++ set orgCode :" + orgCode);
                    CLOG.debug("++ set webOrgUrl :" + webOrgUrl);
                    CLOG.debug("++ set actionId :" + actionId);
                    CLOG.debug("++ set pblshMth :" + pblshMth);
                    CLOG.debug("++ set pblshCnt :" + pblshCnt);
                    CLOG.debug("++ set pblshYn :" + pblshYn);

                    if (title.equals("") || title == null || orgCode.equals("") || orgCode == null || webOrgUrl.equals("") || webOrgUrl == null) {

                        isAdd = false;

                    } else if (className != null && !className.equals("S3120") && iconUrl.equals("") == false && iconUrl != null) {

                        // replace with a copy without icon when the icon cannot be downloaded
                        byte[] bytearray = SB_Network.getServerData(iconUrl);
                        CLOG.debug("++ set bytearray :" + bytearray);
                        // As in setListWebOrg, a failed download replaces the entry, here in the
                        // held list, with a copy whose icon URL is empty.
                        if (bytearray == null) {
                            SB_Data.WebOrgDao dao = new SB_Data.WebOrgDao();
                            dao.title = listWebOrg.get(i).title;
                            dao.icon_url = "";
                            dao.org_code = listWebOrg.get(i).org_code;
                            dao.web_org_url = listWebOrg.get(i).web_org_url;
                            dao.action_id = listWebOrg.get(i).action_id;
                            dao.pblsh_mth = listWebOrg.get(i).pblsh_mth;
                            dao.pblsh_cnt = listWebOrg.get(i).pblsh_cnt;
                            dao.pblsh_yn = listWebOrg.get(i).pblsh_yn;
                            listWebOrg.set(i,dao);
                        }
                    }

                    CLOG.debug("++ isAdd :" + isAdd);

                    if (isAdd == false) {
                        listWebOrg.remove(i);
                    }

                }
            }

            // remove later entries with the same org code
            for (int i = 0, count = nListWebSize; i < count; i++) {
                SB_Data.WebOrgDao temp = this.listWebOrg.get(i);

                for (int k = i + 1; k < count; k++) {
                    SB_Data.WebOrgDao temp2 = this.listWebOrg.get(k);

                    if (temp2 != null) {
                        String pos = temp.org_code;
                        String pos2 = temp2.org_code;

                        if (pos2.equals(pos)) {

                            this.listWebOrg.remove(k);
                            count = this.listWebOrg.size();
                            k--;
                        }
                    } else {
                        break;
                    }
                }
            }

            CLOG.debug("++ m_listWebOrg.size()=" + this.listWebOrg.size());

            return this.listWebOrg;
        }
    }

    public void setListEbillJoinCheck(List<IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao> listEbillJoinCheck) {

        CLOG.info(">> setListEbillJoinCheck()");

        CLOG.info("++ listEbillJoinCheck : [%s]", listEbillJoinCheck);

        this.ebillJoinCheckList = listEbillJoinCheck;
    }

    public List<IEbillProtocolDao.AebillJoinAbleChk.AebillJoinAbleChkDao> getListEbillJoinCheck() {

        CLOG.info(">> getListEbillJoinCheck()");

        return ebillJoinCheckList;
    }

    /**
     * Shows one banner image in v, or hides layout when there is nothing to show: no banners, a
     * null image query, or no banner with stored bytes. Banners are tried in list order, and the
     * first one whose banr_file_url matches a non-empty image row's file_url, ignoring case, is
     * used. Example: with banners A, B and C where only B and C have stored images, B is shown.
     */
    public void setImageViewOfBanner(ViewGroup layout, ImageView v) {

        CLOG.info(">> setImageViewOfBanner()");

        CLOG.info("++ v : [%s]", v);



        if ((listBanner == null) || (listBanner.size() < 1)) {

            CLOG.error("-- m_listBanner == null");

            layout.setVisibility(View.GONE);

            return;
        }

        SB_DBManager dm = SB_DBManager.getInstance(appContext);
        List<SB_Data.ImageDao> listImage = null;
        // All stored banner-type image rows are loaded once and matched in memory, instead of
        // running one query per banner.
        listImage = (ArrayList<SB_Data.ImageDao>) dm.selectImageTable("file_type = 'B'", null);

        if (listImage == null) {

            layout.setVisibility(View.GONE);

            return;
        }

        CLOG.error("-- m_listBanner.count = [%d]", listBanner.size());


        // show the first banner that has a stored image
        for (SB_Data.BannerDao banner : listBanner) {

            for (SB_Data.ImageDao img : listImage) {

                // banr_file_url must be non-null for equalsIgnoreCase.
                if (banner.banr_file_url.equalsIgnoreCase(img.file_url) && (img.binary != null) && (img.binary.length > 0)) {

                    // Decodes at full size, without the downsampling that decodeBannerImages
                    // applies.
                    Bitmap bmp = BitmapFactory.decodeByteArray(img.binary, 0, img.binary.length);

                    if (bmp != null) {
                        Bitmap tmpImg = bmp.copy(Bitmap.Config.ARGB_8888, true);

                        if (tmpImg != null) {

                            v.setImageBitmap(tmpImg);

                        }

                        bmp.recycle();
                    }
                    // Returns after the first match even when decoding fails; in that case the
                    // layout keeps its current visibility and v keeps its old image.
                    return;
                }

            }
        }

        layout.setVisibility(View.GONE);
    }

    /**
     * Null or empty tokens are ignored, so the previous value stays.
     */
    public void setPushToken(String token) {

        CLOG.info(">> setPushToken()");

        if ((token == null) || (token.equals(""))) {

            return;
        }

        this.pushToken = token;
    }

    /**
     * Normalizes the held token: null becomes empty, and a token shorter than 8 characters is
     * cleared and stays cleared. Example: with a stored 5-character token, this returns the empty
     * string and overwrites the field with it.
     */
    public String getPushToken() {

        CLOG.info(">> getPushToken()");

        if (pushToken == null) {
            pushToken = "";
        }

        if (pushToken.length() < 8) {

            pushToken = "";
        }

        return pushToken;
    }

    /**
     * Reports whether p_token differs from the held token, and a null or empty candidate always
     * counts as changed. The comparison is exact and skips the 8-character rule of getPushToken,
     * so a short token still stored is compared as it is until getPushToken clears it.
     */
    public boolean isChangeToken(String p_token) {
        CLOG.info(">> isChangeToken()");

        if ((p_token == null) || (p_token.equals(""))) {
            return true;
        }

        if (pushToken == null) {
            pushToken = "";
        }

        String strSharedToken = pushToken;

        CLOG.error("strSharedToken :: " + strSharedToken);

        if (strSharedToken.equals(p_token)) {
            CLOG.error("AOM token is same");
            return false;
        } else {
            CLOG.error("AOM token is diff");
            return true;
        }

    }

    public HashMap<String, String> getPblshCnt() {
        return pblshCnt;
    }

    public void setPblshCnt(HashMap<String, String> pblshCnt) {
        this.pblshCnt = pblshCnt;
    }

    public int getTotPblshCnt() {
        return totPblshCnt;
    }

    public void setTotPblshCnt(int totPblshCnt) {
        this.totPblshCnt = totPblshCnt;
    }

    public String getJoinOrgOrder() {
        return joinOrgOrder;
    }

    public void setJoinOrgOrder(String joinOrgOrder) {
        this.joinOrgOrder = joinOrgOrder;
    }

    public String getDecryptBill() {
        return decryptBill;
    }

    public void setDecryptBill(String decryptBill) {
        this.decryptBill = decryptBill;
    }

    public boolean isRefreshOrgList() {
        return refreshOrgList;
    }

    public void setRefreshOrgList(boolean refreshOrgList) {
        this.refreshOrgList = refreshOrgList;
    }

    /**
     * Builds the first fixed org from enum constants and fixed contact strings. It is static but
     * reads the static context, so getInstance must have run first. rgst_status is Y when the
     * saved co_cl_cd preference is T or A, ignoring case, and N otherwise, including when the
     * preference is absent and the empty default comes back.
     */
    public static SB_Data.OrgDao makeSKTOrgDao() {

        SB_Data.OrgDao orgDao = new SB_Data.OrgDao();
        orgDao.cat_id = CategoryEnum.SKT.getCatId();
        orgDao.cat_name = CategoryEnum.SKT.getCatName();
        orgDao.sub_cat_id = CategoryEnum.SKT.getSubCatId();
        orgDao.sub_cat_name = CategoryEnum.SKT.getSubCatName();
        orgDao.org_id = OrgEnum.SKT.getOrgId();
        orgDao.org_code = OrgEnum.SKT.getOrgCode();
        orgDao.org_name = OrgEnum.SKT.getOrgName();
        orgDao.cust_cntr_num = "휴대폰114(무료)";
        orgDao.home_page_url = "http://www.carrier-one.example";
        orgDao.bg_color = CategoryEnum.SKT.getBgColor();
        orgDao.bg_border_color = CategoryEnum.SKT.getBgBorderColor();

        SharedPrefManager prefManager = SharedPrefManager.getInstance(appContext);

        String savedData = prefManager.getSharedValueByString("co_cl_cd", "");

        if ("T".equalsIgnoreCase(savedData) || "A".equalsIgnoreCase(savedData)) {
            orgDao.rgst_status = "Y";
        } else {
            orgDao.rgst_status = "N";
        }

        return orgDao;
    }

    /**
     * Works like the first builder but for the second fixed org, and rgst_status is Y for co_cl_cd
     * B or A. Example: A marks both orgs registered, T only the first, and B only the second.
     */
    public static SB_Data.OrgDao makeSKBOrgDao() {

        SB_Data.OrgDao orgDao = new SB_Data.OrgDao();
        orgDao.cat_id = CategoryEnum.SKB.getCatId();
        orgDao.cat_name = CategoryEnum.SKB.getCatName();
        orgDao.sub_cat_id = CategoryEnum.SKB.getSubCatId();
        orgDao.sub_cat_name = CategoryEnum.SKB.getSubCatName();
        orgDao.org_id = OrgEnum.SKB.getOrgId();
        orgDao.org_code = OrgEnum.SKB.getOrgCode();
        orgDao.org_name = OrgEnum.SKB.getOrgName();
        orgDao.cust_cntr_num = "080-555-0100";
        orgDao.home_page_url = "http://www.carrier-two.example";
        orgDao.bg_color = CategoryEnum.SKB.getBgColor();
        orgDao.bg_border_color = CategoryEnum.SKB.getBgBorderColor();

        SharedPrefManager prefManager = SharedPrefManager.getInstance(appContext);

        String savedData = prefManager.getSharedValueByString("co_cl_cd", "");

        if ("B".equalsIgnoreCase(savedData) || "A".equalsIgnoreCase(savedData)) {
            orgDao.rgst_status = "Y";
        } else {
            orgDao.rgst_status = "N";
        }

        return orgDao;
    }

    /**
     * Asks the package manager for this app's versionName on each call and stores it in the field;
     * if the lookup throws, the last value held is returned.
     */
    public String getAppVersionName() {
        try {
            appVersionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    public String getLatelyVersionName() {
        return latelyVersionName;
    }

    public void setLatelyVersionName(String latelyVersionName) {
        this.latelyVersionName = latelyVersionName;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }


    /**
     * Inserts one fixed test bill into the content table through the given context's database, and
     * only nIndex varies between calls. With nIndex 3, cntnt_code and file_url are 3 and cntnt_key
     * is 33. amnt_pay_money is the text 650003, from string joining, not addition, and
     * pay_end_date adds 3 to its base number before turning it into text.
     */
    public void addSampleBill(Context context, int nIndex) {

        String str = String.valueOf(nIndex);

        SB_DBManager dm = SB_DBManager.getInstance(context);

        SB_Data.CntntDao temp = new SB_Data.CntntDao();


        temp.cust_code ="1234";
        temp.cust_id ="1";
        temp.cntnt_code = str;
        temp.org_code ="B4V2FFHNOH";
        temp.org_subcode ="BB41110001";
        temp.cntnt_schd_code ="1";
        temp.seq_num = "1";
        temp.cntnt_name = "세정과(테스트)";
        temp.pblsh_mth = "201309";

        temp.amnt_pay_money = "65000" + nIndex;
        temp.pay_end_date = 20120528 + nIndex +"";
        temp.peroid_type = "R";
        temp.tmpl_id  = "1";
        temp.req_yn = "N";
        temp.file_url = str;
        temp.check_yn = "N";
        temp.cntnt_type = CntntTypeCodeEnum.BILL.getCode();

        temp.cntnt_data_size  = 1500 + "";

        temp.listSubImage = null ;
        temp.cntnt_key = str + str;

        temp.org_name  = "[지방자치단체]";

        temp.enc_key_type = "C";

        dm.insertCntntTable(temp);
    }

    /**
     * Stores the marker that isResetDataChanged checks.
     */
    public void setResetData() {
        CLOG.debug(">>  setResetData()");

        resetData = TAG;
    }

    /**
     * Returns true while setResetData has not run on this instance, for example right after
     * release and a new getInstance; returns false once the marker is stored.
     */
    public boolean isResetDataChanged() {

        CLOG.debug(">> isResetDataChanged() ");

        boolean isChanged = false;

        if (resetData == null) {
            CLOG.debug("############# Datamanager 메모리 예외상황 발생 #############");
            isChanged = true;
            CLOG.debug("++ isChanged = true ");
        } else {
            if (!resetData.equals(TAG)) {
                isChanged = true;
            }
        }

        CLOG.debug("++ test Data : " + resetData);

        return isChanged;
    }

    public SB_Data.CntntDao getCntntDao() {
        return cntntDao;
    }

    public void setCntntDao(SB_Data.CntntDao cntntDao) {
        this.cntntDao = cntntDao;
    }

    public boolean isReIssue() {
        return reIssue;
    }

    public void setReIssue(boolean reIssue) {
        this.reIssue = reIssue;
    }

    public void setPayData(String payData) {

        CLOG.debug(">>  setPayData()");

        this.payData = payData;
    }

    public String getPayData() {

        CLOG.debug(">>  getPayData()");

        return payData;
    }

    public String getCheckCustCert() {
        return checkCustCert;
    }

    public void setCheckCustCert(String checkCustCert) {
        this.checkCustCert = checkCustCert;
    }

    public boolean isShowClauseTab1() {
        return showClauseTab1;
    }

    public void setShowClauseTab1(boolean showClauseTab1) {
        this.showClauseTab1 = showClauseTab1;
    }

    public boolean isShowClauseTab2() {
        return showClauseTab2;
    }

    public void setShowClauseTab2(boolean showClauseTab2) {
        this.showClauseTab2 = showClauseTab2;
    }

    public boolean isShowClauseTab4() {
        return showClauseTab4;
    }

    public void setShowClauseTab4(boolean showClauseTab4) {
        this.showClauseTab4 = showClauseTab4;
    }

    public boolean isShowClauseTab3() {
        return showClauseTab3;
    }

    public void setShowClauseTab3(boolean showClauseTab3) {
        this.showClauseTab3 = showClauseTab3;
    }

    public boolean isShowClauseTab5() {
        return showClauseTab5;
    }

    public void setShowClauseTab5(boolean showClauseTab5) {
        this.showClauseTab5 = showClauseTab5;
    }

    public String getRequestBoxNewFlag() {

        return requestBoxNewFlag;
    }

    public void setRequestBoxNewFlag(String requestBoxNewFlag) {
        this.requestBoxNewFlag = requestBoxNewFlag;
    }

    public String getEventNewFlag() {

        return eventNewFlag;
    }

    public void setEventNewFlag(String eventNewFlag) {
        this.eventNewFlag = eventNewFlag;
    }

    public String getNotipopupYn() {

        return m_requestNotipopupYn;
    }

    public void setNotipopupYn(String notipopupYn) {
        this.m_requestNotipopupYn = notipopupYn;
    }

    public String getOrgId() {

        return m_orgId;
    }

    public void setOrgId(String orgId) {
        this.m_orgId = orgId;
    }

    public String getMainPopupBanrId() {

        return m_requestMainPopupBanrId;
    }

    public void setMainPopupBanrId(String mainPopupBanrId) {
        this.m_requestMainPopupBanrId = mainPopupBanrId;
    }

    public boolean getLtePopup() {

        LOG.debug(">>  getLtePopup(): " + m_LtePopup);
        return m_LtePopup;
    }

    public void setLtePopup(boolean ltePopup) {
        LOG.debug(">>  setLtePopup(): " + ltePopup);
        this.m_LtePopup = ltePopup;
    }

    public void setPushType(String type) {

        LOG.debug(">>  setPushType()");

        this.pushType = type;

        CLOG.debug("++ m_pushType : [%s]", this.pushType);
    }

    public String getPushType() {

        LOG.debug(">>  getPushType()");

        CLOG.debug("++ m_pushType : [%s]", this.pushType);

        return this.pushType;
    }

    public void setLocationPopup(String locationPopup) {

        CLOG.debug(">>  setLocationPopup()");

        this.m_locationPopup = locationPopup;

        CLOG.debug("++ m_locationPopup : [%s]", this.m_locationPopup);
    }

    public String getLocationPopup() {

        CLOG.debug(">>  getLocationPopup()");

        CLOG.debug("++ m_locationPopup : [%s]", this.m_locationPopup);

        return this.m_locationPopup;
    }

    public ArrayList<SB_Data.RequestTagDao> getResponseTags() {
        return responseTags;
    }

    public void setResponseTags(ArrayList<SB_Data.RequestTagDao> tags) {
        this.responseTags = tags;
    }

    /**
     * The freshly built MainPopup is replaced at once, so the field ends up holding the given
     * reference, null included.
     */
    public void setMainPopup(SB_Data.MainPopup popup) {
        mainPopupData = new SB_Data.MainPopup();
        mainPopupData = popup;
    }

    public SB_Data.MainPopup getMainPopup() {
        return mainPopupData;
    }

    public String getFnuBaseUrl() {
        return fnuBaseUrl;
    }

    public void setFnuBaseUrl(String fnuBaseUrl) {
        this.fnuBaseUrl = fnuBaseUrl;
    }

    public long getHotBillReqTime() {
        return hotBillReqTime;
    }

    public void setHotBillReqTime(long time) {
        this.hotBillReqTime = time;
    }

    public SB_Data.OrgDao getLocalTaxOrg() {
        return localTaxOrg;
    }
    public void setLocalTaxOrg(SB_Data.OrgDao localTaxOrg) {
        this.localTaxOrg = localTaxOrg;
    }
    public SB_Data.OrgDao getWaterOrg() {
        return waterOrg;
    }
    public void setWaterOrg(SB_Data.OrgDao waterOrg) {
        this.waterOrg = waterOrg;
    }
    public List<SB_Data.OrgDao> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<SB_Data.OrgDao> orgList) {
        this.orgList = orgList;
    }

    /**
     * The biller list of the older registration page. Before that page's own request fills it, the
     * billers the app holds (orgList).
     */
    public List<SB_Data.OrgDao> getJoinListOrg() {
        return joinListOrg != null ? joinListOrg : orgList;
    }

    public void setJoinListOrg(List<SB_Data.OrgDao> joinListOrg) {
        this.joinListOrg = joinListOrg;
    }

    /**
     * The categories of the older registration page. Before that page's own request fills them, the
     * categories of the billers the app holds, each once, in the order of orgList.
     */
    public List<SB_Data.CatDao> getListCat() {
        // A list set through setListCat is returned as it is; with neither that list nor orgList,
        // the result is null.
        if (listCat != null || orgList == null) {
            return listCat;
        }
        List<SB_Data.CatDao> held = new ArrayList<SB_Data.CatDao>();
        List<String> catIds = new ArrayList<String>();
        for (SB_Data.OrgDao org : orgList) {
            // Only the first org with each cat_id contributes, so its sub category fields stand
            // for the whole category. Example: orgs with cat ids A, B, A give two entries, A
            // carrying the first org's sub category, then B. The list is rebuilt on every call and
            // not stored, so edits to it do not persist.
            if (!catIds.contains(org.cat_id)) {
                catIds.add(org.cat_id);
                SB_Data.CatDao cat = new SB_Data.CatDao();
                cat.cat_id = org.cat_id;
                cat.cat_name = org.cat_name;
                cat.sub_cat_id = org.sub_cat_id;
                cat.sub_cat_name = org.sub_cat_name;
                held.add(cat);
            }
        }
        return held;
    }

    public void setListCat(List<SB_Data.CatDao> listCat) {
        this.listCat = listCat;
    }

    /**
     * Never returns null: a null field is replaced by the empty string, and that value is kept.
     */
    public String getSvcMgmtNum() {

        if(svcMgmtNum == null){
            svcMgmtNum = "";
        }

        return svcMgmtNum;

    }

    public void setSvcMgmtNum(String svcMgmtNum) {
        this.svcMgmtNum = svcMgmtNum;
    }


    public void setSplashInfoList(List<SB_Data.SplashInfo> splashInfoList) {
        this.splashInfoList = splashInfoList;
    }
    public List<SB_Data.SplashInfo> getSplashInfoList() {
        return splashInfoList;
    }




}
