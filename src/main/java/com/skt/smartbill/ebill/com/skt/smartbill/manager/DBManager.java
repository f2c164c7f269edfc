/*
 * Stores bill list rows, letter and banner image rows, and auth codes with due dates in local
 * SQLite tables through a DatabaseHelper. Every bill insert, read-status update and delete is also
 * mirrored into a second content store through SmartbillLinkSBPP_DataConnector. Each write changes
 * the local TB_BILL_LIST row first and calls the connector afterwards, so a failed local insert
 * throws before anything is mirrored. Reads build SQL strings whose values pass through escapeSql,
 * copy each cursor row into EbillListData, ImageData or backup records, and close the cursor in a
 * finally block. Most reads print a SQLException and return an empty list, zero, an empty object
 * or null; inserts throw SQLException when the row id is negative.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.ebill.com.skt.smartbill.data.AuthCheckData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ImageData;
import com.skt.smartbill.ebill.com.skt.smartbill.db.DatabaseHelper;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.shared.SmartbillLinkSBPP_DataConnector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance keeps one helper and one Context for all of its calls; no method here is
 * synchronized, and every query runs on the caller's thread.
 */
public class DBManager {

	/** Log tag */
    private static final String logTag = "DBManager";	

    /** DB Helper */
    private DatabaseHelper dbHelper = null;
    /**
     * Passed only to the SmartbillLinkSBPP_DataConnector calls that mirror bill rows; no local
     * query, insert or delete reads it.
     */
    private Context context = null;

    /**
     * Constructor
     * 
     * @param aContext	caller's context.
     */
    public DBManager(Context aContext) 
    {
        LOG.debug(">> DBManager");
        // The helper comes from DatabaseHelper.getInstance rather than a constructor, and every
        // table access in this class goes through it, including the one closed by close().
        dbHelper = DatabaseHelper.getInstance(aContext);
        context = aContext;
    }
    
    /**
     * Close DB
     */
    public void close()
    {
    	LOG.debug(">> close");
       	dbHelper.close();
    }

    /**
     * Check if DB is open
     * @return	true if open, otherwise false
     */
    public boolean isOpen()
    {
        LOG.debug(">> isOpen");

        return dbHelper.isOpen();
    }

    /**
     * Escape single quotes of a value placed inside a quoted SQL literal
     */
    private static String escapeSql(String value)
    {
        // Doubling each quote lets a value sit inside '...' in the hand-built SQL below: a'b
        // becomes a''b, which SQLite reads back as a'b. A null input comes back as null, and
        // string concatenation then writes the four letters null between the quotes, so such a
        // filter matches that text rather than SQL NULL.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Save Bill list data from auth check data
     * 
     * @param plyaleRow	bill data
     * @return	row id of the inserted bill
     * @throws SQLException if insert fails
     */
    public long BillListSaveData( AuthCheckData plyaleRow){		 
    	
		// Of all these values, only the title, encryption code, filename, gb code, invoice date,
		// mdn, service type, cocl and reserved value reach TB_BILL_LIST. The download date,
		// account, payment and message fields and the response JSON go only to the connector call
		// at the end.
		String  str_DBFilename   = plyaleRow.getM_strDBFilename_map();		//--- TITLE
		String  str_EncryCode    = plyaleRow.getM_strEncryCode();			// --- ENCRY
		String  str_RgstDiv      = plyaleRow.getM_strRgstDiv();				// --- reserved
		String  str_FileName     = plyaleRow.getM_strFilename_map();		// --- FILENAME
		String  str_GBCode       = plyaleRow.getGBCode();					// --- GB_CD
		String  str_InvDate      = plyaleRow.getInvDate();					// --- INV_DT
		String  str_Mdn          = plyaleRow.getM_Mdn();					// --- MDN
		String  str_SvcType      = plyaleRow.getM_SvcType();				// --- SVCTYPE
		String  str_Cocl      =    plyaleRow.getM_strCoCl();               // --- COCL
		String  str_DownloadDt   = plyaleRow.get_download_dt();
		String  str_AcntNum      =  plyaleRow.get_acnt_num();
		String  str_SvcMgmtNum   =  plyaleRow.get_svc_mgmt_num();
		String  str_PayMthd		 =   plyaleRow.get_pay_mthd();
		String  str_PayBank       =  plyaleRow.get_pay_bank();
		String  str_PayAmt        = plyaleRow.get_pay_amt();
		String  str_PayPrd        = plyaleRow.get_pay_prd();
		String  str_PayDateInfo    =  plyaleRow.get_pay_dateinfo();
		String  str_MsgTyp        =  plyaleRow.get_msg_typ();
		String  str_Txt0          =  plyaleRow.get_txt0();
		String  str_Txt1          =  plyaleRow.get_txt1();
		String  str_Txt2          =  plyaleRow.get_txt2();
		String  str_RepSvcNum     = plyaleRow.getM_repSvcNum();
		String  str_MaskSvcNum    =  plyaleRow.getM_maskSvcNum();  
		
		// Rows saved through this overload always get an empty sequence number in both stores.
		String  str_SeqNum      = "";

		JSONObject  str_ResVal  = null;
		
		str_ResVal = plyaleRow.getResponse();
		
    	ContentValues values = new ContentValues();
    
        values.put("ls_title",      str_DBFilename);
        // New rows start with ls_check and ls_price set to N. BillListReadUpdate later overwrites
        // both columns by _id, in both this table and the mirror.
        values.put("ls_check",      "N");
        values.put("ls_encry",      str_EncryCode);
        values.put("ls_filename",   str_FileName);
        values.put("ls_seq_num",    str_SeqNum);
        values.put("ls_gb_cd",      str_GBCode);
        values.put("ls_inv_dt",     str_InvDate);
        values.put("ls_price",      "N");
        values.put("ls_mdn",        str_Mdn);
        values.put("ls_svctype",    str_SvcType);
        values.put("ls_cocl",       str_Cocl);
        values.put("ls_reserved",   str_RgstDiv);
        
        // insert returns the new row id, and a negative value counts as failure below; the id is
        // what the list readers later expose through setDblskey.
        long rowId = dbHelper.insert("TB_BILL_LIST", values);
        
        LOG.debug("++ rowId: "+rowId);

        if (rowId < 0) 
        {
            // Throwing before the connector call means the mirror store never receives a row that
            // TB_BILL_LIST failed to store.
            throw new SQLException("Fail At Insert");
        }
       
        // The mirror receives the same title, filename and codes as the local row, the literal N
        // for check and price, and the extra server fields. The local row id is not passed, so the
        // link between the two rows rests on these values.
        SmartbillLinkSBPP_DataConnector.insertCntntTableFromBillListSaveData_Main( context, str_DBFilename, "N",
        		str_EncryCode, str_FileName,  str_SeqNum, 			str_GBCode,	str_InvDate,
				"N", 			str_Mdn,     str_RepSvcNum,  str_MaskSvcNum,  str_SvcType,   str_Cocl ,
				str_DownloadDt, str_AcntNum, str_SvcMgmtNum, str_PayMthd, str_PayBank, str_PayAmt, str_PayPrd, str_PayDateInfo, str_MsgTyp, str_Txt0, str_Txt1, str_Txt2, str_ResVal);
 
        return rowId;
    }   
    
    /**
     * Counts TB_BILL_LIST rows whose title and filename both match, so a caller can tell whether
     * this bill is already stored. It returns 0 on no match, a null cursor or a SQLException.
     */
    public int BillListRepit (String str_DBFilename,    String str_FileName)
    {
        Cursor cursor = null;
        int totalcount = 0; 
        LOG.debug(">> DB : BillListRepit()");
        LOG.debug("++ DB : title      :"+str_DBFilename);        
        LOG.debug("++ DB : ls_filename:"+str_FileName);
        
        String sql = "SELECT _id FROM TB_BILL_LIST WHERE ls_title= '" + escapeSql(str_DBFilename) + "' AND ls_filename= '" + escapeSql(str_FileName) + "'";
           
        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();
                // getCount is the number of matched rows, e.g. 2 when two stored rows share this
                // title and filename.
                totalcount = cursor.getCount();
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }

        return totalcount;    	
    	
    }
    
    /**
     * Check if same data with new data exists in local DB by filename
     *  
     * @param new_file_name
     * @param old_file_name
     * @return count of matching rows
     */
    public int BillListRepit_filename (String new_file_name, String old_file_name)
    {
        Cursor cursor = null;
        int totalcount = 0; 
        LOG.debug(">> DB : BillListRepit_filename()");
        LOG.debug("++ DB : ls_filename:"+new_file_name + " old: "+ old_file_name  );        
        
        
        // A row counts when its filename equals either name, so a bill stored under its old or its
        // new filename is found; a row that satisfies both conditions is still counted once.
        String sql = "SELECT _id FROM TB_BILL_LIST WHERE ls_filename= '" + escapeSql(new_file_name) + "'  OR ls_filename= '" + escapeSql(old_file_name) + "' ";
           
        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();
                totalcount = cursor.getCount();
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }

        return totalcount;    	
    	
    }

    /**
     * Delete Local DB's eBill list if data exists
     *  
     * @param new_file_name
     * @param old_file_name
     */
    public void deleteBillDataByFilename( String new_file_name, String old_file_name ) {
        Cursor cursor = null;
        
        LOG.debug(">> DB : deleteBillDataByFilename()");
        LOG.debug("++ DB : ls_filename:" + new_file_name + " old: "+ old_file_name  );        
        
        // Uses the same two-name match as BillListRepit_filename and then removes each hit through
        // BillDeleteData, which clears both the local row and its mirror entry.
        String sql = "SELECT _id FROM TB_BILL_LIST WHERE ls_filename= '" + escapeSql(new_file_name) + "'  OR ls_filename= '" + escapeSql(old_file_name) + "' ";
           
        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null && cursor.moveToFirst()) 
            {
                do
                {
                    // Ids of zero or below are skipped. Each BillDeleteData call runs while this
                    // cursor is still open, and its true or false result is not checked, so a
                    // failed mirror delete does not stop the loop.
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    
                    if( _id > 0 ) {
                        BillDeleteData( String.valueOf( _id ) );
                    }
                }while( cursor.moveToNext() );
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
    }
    
    /**
     * Get all bills from SQLite DB
     * 
     * @return	list of EbillListData
     */
    public ArrayList<EbillListData> BillAllSelectData()
    {
        LOG.debug(">> BillAllSelectData()");
 
        ArrayList<EbillListData> list = new ArrayList<EbillListData>();

        Cursor cursor = null;
        
        try 
        {
            // Ordered by _id descending, so the row with the highest id comes first;
            // BillDeleteFromFile relies on this list and deletes the first match in this order.
            cursor = dbHelper.get("SELECT * FROM TB_BILL_LIST ORDER BY _id DESC");
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                // The loop runs getCount times and calls moveToNext after each row. This listing
                // does not copy svctype, cocl or reserved, so those fields keep EbillListData's
                // defaults.
                for (int i=0; i<cursor.getCount(); i++) 
                {
                    EbillListData data = new EbillListData();
                    
                    data.setDblskey(cursor.getString(cursor.getColumnIndex("_id")));
                    data.setDblsvalue(cursor.getString(cursor.getColumnIndex("ls_title")));
                    data.setDblsencry(cursor.getString(cursor.getColumnIndex("ls_encry")));
                    data.setDblscheck(cursor.getString(cursor.getColumnIndex("ls_check")));
                    data.setDbfilename(cursor.getString(cursor.getColumnIndex("ls_filename")));
                    
                    data.setDbSeqNum(cursor.getString(cursor.getColumnIndex("ls_seq_num")));
                    data.setDbGbCd(cursor.getString(cursor.getColumnIndex("ls_gb_cd")));
                    data.setDbInvdt(cursor.getString(cursor.getColumnIndex("ls_inv_dt")));
                    data.setDbPrice(cursor.getString(cursor.getColumnIndex("ls_price")));
                    data.setDbMdn(cursor.getString(cursor.getColumnIndex("ls_mdn")));                                        
                    
                    LOG.debug("++ info.getDblsvalue:"+data.getDblsvalue());
                    LOG.debug("++ getDbfilename    :"+data.getDbfilename());
                    
                    list.add(data);                    
                    cursor.moveToNext();
                }
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Get all bills as backup records
     * 
     * @return	list of BackupEbillDao
     */
    public ArrayList<SB_Data.BackupEbillDao> BillAllSelectDataForBackup()
    {
        LOG.debug(">> BillAllSelectDataForBackup()");
 
        ArrayList<SB_Data.BackupEbillDao> list = new ArrayList<SB_Data.BackupEbillDao>();

        Cursor cursor = null;
        
        try 
        {
            // Builds one backup record per TB_BILL_LIST row, highest _id first.
            cursor = dbHelper.get("SELECT * FROM TB_BILL_LIST ORDER BY _id DESC");
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {
                 
                	SB_Data.BackupEbillDao info = new SB_Data.BackupEbillDao();
                    
                    info.cntnt_key = cursor.getString(cursor.getColumnIndex("_id"));
                    // --- cocl 'B' belongs to SKB, anything else (T or NULL) to SKT
                    if ( "B".equals( cursor.getString( cursor.getColumnIndex("ls_cocl") ) ) )
                         info.org_code = OrgEnum.SKB.getOrgCode();
                    else
                         info.org_code = OrgEnum.SKT.getOrgCode();
                    
                    // The cocl check above maps a null ls_cocl to the same org code as T, in line
                    // with the T filter used by the count and list queries.
                    info.gbcode = cursor.getString(cursor.getColumnIndex("ls_gb_cd"));
                    info.invdate = cursor.getString(cursor.getColumnIndex("ls_inv_dt"));
                    info.svctype        =  cursor.getString(cursor.getColumnIndex("ls_svctype"));
                    info.mdn         =    cursor.getString(cursor.getColumnIndex("ls_mdn"));
                    
                    // The backup pay_amt is read from ls_price. Rows saved through the
                    // AuthCheckData overload hold N there until BillListReadUpdate writes another
                    // value.
                    info.pay_amt         =    cursor.getString(cursor.getColumnIndex("ls_price"));
                    info.title         =  cursor.getString(cursor.getColumnIndex("ls_title"));
                    
                    
                    list.add(info);                    
                    cursor.moveToNext();
                }
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return list;
    }
    
    
    /**
     * Get total count of family bills 
     * 
     * @param cocl	cocl data
     * @return count of family bills
     */
    public int getFamilyBillCount( String cocl ) {
        TBLog.d(logTag, "getFamilyBillCount, cocl=" + cocl );
        
        Cursor cursor = null;
        int totalCount = 0;
        
        // Example: cocl T gives SELECT count(*) FROM TB_BILL_LIST WHERE (ls_cocl is null OR
        // ls_cocl = 'T') AND ( ls_gb_cd = '8' OR ls_gb_cd = '9' ). Rows with a null cocl are
        // counted together with T.
        String sql = "SELECT count(*) FROM TB_BILL_LIST WHERE ";
        
        if ("T".equals(cocl)) {
            sql += "(ls_cocl is null OR ls_cocl = 'T') ";
        } else if ("B".equals(cocl)) {
            sql += "(ls_cocl = 'B') ";
        }
        
        // For any other cocl, null included, the 1 = 1 filler gives the AND clause that follows
        // something to join, so rows of every cocl are counted.
        if (!"T".equals(cocl) && !"B".equals(cocl)) {
            sql += "1 = 1 ";
        }
        sql += "AND  ( ls_gb_cd = '8' OR ls_gb_cd = '9' ) ";
        
        try {
            cursor = dbHelper.get(sql);
            
            if( cursor != null ) {
                cursor.moveToFirst();
                
                // count(*) always returns exactly one row, so column 0 holds the total, which is 0
                // for an empty table.
                totalCount = cursor.getInt(0);
            }
        } catch( SQLException e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null && !cursor.isClosed() ) {
                cursor.close();
            }
        }
        
        return totalCount;
    }

    /**
     * Get count of records
     * 
     * @return count of records
     */
    public int getBillRecordCount() {
        TBLog.d(logTag, "getBillRecordCount");   

        Cursor cursor = null;
        
        int totalCount = 0;
        
        String sql = "SELECT count(*) FROM TB_BILL_LIST";
        
        try {
            cursor = dbHelper.get( sql );
            
            if( cursor != null ) {
                cursor.moveToFirst();
                
                // The aggregate always yields one row, so column 0 is the number of rows in
                // TB_BILL_LIST. The result stays 0 when the cursor is null or the query throws.
                totalCount = cursor.getInt(0);
            }
            
        } catch( SQLException e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null && !cursor.isClosed() ) {
                cursor.close();
            }
        }

        return totalCount;
    }
    
    /**
     * Get bill list
     *
     * @param cocl  cocl data
     * @param billDate  invoice date, ignored if empty
     * @param pIsIncludeFamilyBill  whether family bills are included
     * @return  list of EbillListData
     */
    public List<EbillListData> selectBillList( String cocl, String billDate, boolean pIsIncludeFamilyBill ) {
        TBLog.d(logTag, "selectBillList, cocl=" + cocl + ", date=" +  billDate + ", includeFamilyBill=" + pIsIncludeFamilyBill );        

        Cursor cursor = null;
        
        List<EbillListData> list = new ArrayList<EbillListData>();
        
        // The filter is assembled without the WHERE keyword, which is added at the end. Each
        // optional clause checks the current length to decide whether it needs a leading AND.
        String sql = "";
        
        if ("T".equals(cocl)) {
            sql += "(ls_cocl is null OR ls_cocl = 'T') ";
        } else if ("B".equals(cocl)) {
            sql += "(ls_cocl = 'B') ";
        }
        
        // A null or empty date adds no date filter, so bills of every invoice date are returned.
        if( !TextUtils.isEmpty(billDate) ) {
            if( sql.length() > 0 ) {
                sql += " AND ";
            }
            
            sql += " ls_inv_dt = '" + escapeSql(billDate) + "' ";
        }
        
        if( sql.length() >0 ) {
            sql += " AND ";
        }
        
        // Rows with gb code 0 are always excluded by this overload, whatever the other arguments
        // are.
        sql += " ls_gb_cd != '0' ";
        
        
        // Example: cocl B, empty date and false produce WHERE (ls_cocl = 'B')  AND  ls_gb_cd !=
        // '0' AND ls_gb_cd != '8' AND ls_gb_cd != '9' ORDER BY ls_inv_dt DESC; with true, the two
        // clauses for 8 and 9 are dropped.
        if( !pIsIncludeFamilyBill ) {
            sql += "AND ls_gb_cd != '8' AND ls_gb_cd != '9' ";
        }
        
        // ORDER BY must be the last clause, so any new filter has to be appended above this line.
        sql += "ORDER BY ls_inv_dt DESC";

        sql = "SELECT * FROM TB_BILL_LIST WHERE " + sql;
        
        TBLog.d(logTag, "selectBillList, sql=" + sql );
        
        try {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                for (int i=0; i<cursor.getCount(); i++) 
                {
                    EbillListData data = new EbillListData();
                    
                    data.setDblskey(cursor.getString(cursor.getColumnIndex("_id")));
                    data.setDblsvalue(cursor.getString(cursor.getColumnIndex("ls_title")));
                    data.setDblsencry(cursor.getString(cursor.getColumnIndex("ls_encry")));
                    data.setDblscheck(cursor.getString(cursor.getColumnIndex("ls_check")));
                    data.setDbfilename(cursor.getString(cursor.getColumnIndex("ls_filename")));
                    data.setDbSeqNum(cursor.getString(cursor.getColumnIndex("ls_seq_num")));
                    
                    data.setDbGbCd(cursor.getString(cursor.getColumnIndex("ls_gb_cd")));
                    data.setDbInvdt(cursor.getString(cursor.getColumnIndex("ls_inv_dt")));
                    data.setDbPrice(cursor.getString(cursor.getColumnIndex("ls_price")));
                    data.setDbMdn(cursor.getString(cursor.getColumnIndex("ls_mdn")));
                    data.setDblssvctype(cursor.getString(cursor.getColumnIndex("ls_svctype")));
                    // Unlike BillAllSelectData, this reader also fills svctype and cocl.
                    data.setDblscocl(cursor.getString(cursor.getColumnIndex("ls_cocl")));
                    
                    list.add(data);                    
                    cursor.moveToNext();
                }
            }
        } catch( SQLException e ) {
            e.printStackTrace();
        } finally {
            if( cursor != null && !cursor.isClosed() ) {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Lists rows with gb code 8 or 9 for the given cocl. It builds the same WHERE clause as
     * getFamilyBillCount, so with no writes in between, the list size equals that count.
     */
    public List<EbillListData> selectFamilyBillList( String cocl ) {
        TBLog.d(logTag, "selectFamilyBillList, cocl=" + cocl );
        
        Cursor cursor = null;
        
        List<EbillListData> list = new ArrayList<EbillListData>();
        
        String sql = "SELECT * FROM TB_BILL_LIST WHERE ";
        
        if ("T".equals(cocl)) {
            sql += "(ls_cocl is null OR ls_cocl = 'T') ";
        } else if ("B".equals(cocl)) {
            sql += "(ls_cocl = 'B') ";
        }
        if (!"T".equals(cocl) && !"B".equals(cocl)) {
            sql += "1 = 1 ";
        }
        sql += "AND ( ls_gb_cd = '8' OR ls_gb_cd = '9' ) ";
        sql += "ORDER BY ls_inv_dt DESC";
        
        // The log label says selectBillList but the query logged is this method's own.
        TBLog.d(logTag, "selectBillList, sql=" + sql );
        
        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                for (int i=0; i<cursor.getCount(); i++) 
                {
                    EbillListData data = new EbillListData();
                    
                    data.setDblskey(cursor.getString(cursor.getColumnIndex("_id")));
                    data.setDblsvalue(cursor.getString(cursor.getColumnIndex("ls_title")));
                    data.setDblsencry(cursor.getString(cursor.getColumnIndex("ls_encry")));
                    data.setDblscheck(cursor.getString(cursor.getColumnIndex("ls_check")));
                    data.setDbfilename(cursor.getString(cursor.getColumnIndex("ls_filename")));
                    data.setDbSeqNum(cursor.getString(cursor.getColumnIndex("ls_seq_num")));
                    
                    data.setDbGbCd(cursor.getString(cursor.getColumnIndex("ls_gb_cd")));
                    data.setDbInvdt(cursor.getString(cursor.getColumnIndex("ls_inv_dt")));
                    data.setDbPrice(cursor.getString(cursor.getColumnIndex("ls_price")));
                    data.setDbMdn(cursor.getString(cursor.getColumnIndex("ls_mdn")));
                    data.setDblssvctype(cursor.getString(cursor.getColumnIndex("ls_svctype")));
                    data.setDblscocl(cursor.getString(cursor.getColumnIndex("ls_cocl")));
                    
                    list.add(data);                    
                    cursor.moveToNext();
                }
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Unlike the boolean overload, this one keeps exactly one gb code and does not exclude 0.
     * Example: cocl T, empty date and gbCd 9 give WHERE (ls_cocl is null OR ls_cocl = 'T') AND
     * ls_gb_cd = '9' ORDER BY ls_inv_dt DESC.
     */
    public List<EbillListData> selectBillList( String cocl, String billDate, String gbCd ) {
        TBLog.d(logTag, "selectBillList, cocl=" + cocl + ", date=" +  billDate + ", gbCd=" + gbCd);        

        Cursor cursor = null;
        
        List<EbillListData> list = new ArrayList<EbillListData>();
        
        String sql = "SELECT * FROM TB_BILL_LIST WHERE ";
        
        if ("T".equals(cocl)) {
            sql += "(ls_cocl is null OR ls_cocl = 'T') ";
        } else if ("B".equals(cocl)) {
            sql += "(ls_cocl = 'B') ";
        }
        
        if (!"T".equals(cocl) && !"B".equals(cocl)) {
            sql += "1 = 1 ";
        }
        
        if( !TextUtils.isEmpty(billDate) ) {
            sql += "AND ls_inv_dt = '" + escapeSql(billDate) + "' ";
        }

        // A null gbCd becomes the quoted text null through escapeSql and concatenation, so it only
        // matches rows that store those four letters.
        sql += "AND ls_gb_cd = '" + escapeSql(gbCd) + "' ";
        sql += "ORDER BY ls_inv_dt DESC";
        
        TBLog.d(logTag, "selectBillList, sql=" + sql );
        
        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                for (int i=0; i<cursor.getCount(); i++) 
                {
                    EbillListData data = new EbillListData();
                    
                    data.setDblskey(cursor.getString(cursor.getColumnIndex("_id")));
                    data.setDblsvalue(cursor.getString(cursor.getColumnIndex("ls_title")));
                    data.setDblsencry(cursor.getString(cursor.getColumnIndex("ls_encry")));
                    data.setDblscheck(cursor.getString(cursor.getColumnIndex("ls_check")));
                    data.setDbfilename(cursor.getString(cursor.getColumnIndex("ls_filename")));
                    data.setDbSeqNum(cursor.getString(cursor.getColumnIndex("ls_seq_num")));
                    
                    data.setDbGbCd(cursor.getString(cursor.getColumnIndex("ls_gb_cd")));
                    data.setDbInvdt(cursor.getString(cursor.getColumnIndex("ls_inv_dt")));
                    data.setDbPrice(cursor.getString(cursor.getColumnIndex("ls_price")));
                    data.setDbMdn(cursor.getString(cursor.getColumnIndex("ls_mdn")));
                    data.setDblssvctype(cursor.getString(cursor.getColumnIndex("ls_svctype")));
                    data.setDblscocl(cursor.getString(cursor.getColumnIndex("ls_cocl")));
                    
                    list.add(data);                    
                    cursor.moveToNext();
                }
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Get Bill meta data of input Key
     * 
     * @param _id       bill item ID
     * @return          billData of input _id item
     */
    public EbillListData BillAllSelectData( String _id )
    {
        LOG.debug(">> BillAllSelectData()"+_id);
        EbillListData info = new EbillListData();

        Cursor cursor = null;
 
        // Looks up a single row by _id, passed as quoted text.
        String sql = "SELECT * FROM TB_BILL_LIST WHERE _id= '"+escapeSql(_id)+"' ORDER BY _id ASC";
                
        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                // With no match, the returned object keeps EbillListData's defaults and is never
                // null. This is the only reader here that also copies ls_reserved into rgstdiv.
                for (int i=0; i<cursor.getCount(); i++) 
                {
                    info.setDblskey(cursor.getString(cursor.getColumnIndex("_id")));
                    info.setDblsvalue(cursor.getString(cursor.getColumnIndex("ls_title")));
                    info.setDblsencry(cursor.getString(cursor.getColumnIndex("ls_encry")));
                    info.setDblscheck(cursor.getString(cursor.getColumnIndex("ls_check")));
                    info.setDbfilename(cursor.getString(cursor.getColumnIndex("ls_filename")));
                    info.setDbSeqNum(cursor.getString(cursor.getColumnIndex("ls_seq_num")));
                    
                    info.setDbGbCd(cursor.getString(cursor.getColumnIndex("ls_gb_cd")));
                    info.setDbInvdt(cursor.getString(cursor.getColumnIndex("ls_inv_dt")));
                    info.setDbPrice(cursor.getString(cursor.getColumnIndex("ls_price")));
                    info.setDbMdn(cursor.getString(cursor.getColumnIndex("ls_mdn")));
                    info.setDblssvctype(cursor.getString(cursor.getColumnIndex("ls_svctype")));
                    info.setDblscocl(cursor.getString(cursor.getColumnIndex("ls_cocl")));
                    info.setDbrgstdiv(cursor.getString(cursor.getColumnIndex("ls_reserved")));
                    
                    cursor.moveToNext();
                }
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return info;
    }
    
    
    
    /**
     * Get Bill meta data of input file name
     * 
     * @param strFilename       bill file name
     * @return                  billData of input file name
     */
    public EbillListData selectBillMeataData( String strFilename )
    {
        LOG.debug(">> selectBillMeataData()" + strFilename );
        EbillListData info = new EbillListData();

        Cursor cursor = null;
 
        String sql = "SELECT * FROM TB_BILL_LIST WHERE ls_filename = '" + escapeSql(strFilename) + "'";
                
        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                // When several rows share the filename, every pass writes into the same object, so
                // the last row read wins; with no match, a fresh EbillListData is returned.
                for (int i=0; i<cursor.getCount(); i++) 
                {
                	
                	info.setDblskey(cursor.getString(cursor.getColumnIndex("_id")));
                    info.setDblsvalue(cursor.getString(cursor.getColumnIndex("ls_title")));
                    info.setDblsencry(cursor.getString(cursor.getColumnIndex("ls_encry")));
                    info.setDblscheck(cursor.getString(cursor.getColumnIndex("ls_check")));
                    info.setDbfilename(cursor.getString(cursor.getColumnIndex("ls_filename")));
                    info.setDbSeqNum(cursor.getString(cursor.getColumnIndex("ls_seq_num")));
                    
                    info.setDbGbCd(cursor.getString(cursor.getColumnIndex("ls_gb_cd")));
                    info.setDbInvdt(cursor.getString(cursor.getColumnIndex("ls_inv_dt")));
                    info.setDbPrice(cursor.getString(cursor.getColumnIndex("ls_price")));
                    info.setDbMdn(cursor.getString(cursor.getColumnIndex("ls_mdn")));
                    info.setDblssvctype(cursor.getString(cursor.getColumnIndex("ls_svctype")));
                    info.setDblscocl(cursor.getString(cursor.getColumnIndex("ls_cocl")));
                    
                    cursor.moveToNext();
                    
                }
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return info;
    }
    
    
    /**
     * Delete all bills in local DB
     */
    public void BillAllDeleteData()
    {
        LOG.debug(">> BillAllDeleteData()");

        try
        {
        	// A null where clause deletes every TB_BILL_LIST row. The mirror store is cleared only
        	// if that local delete did not throw, and a SQLException from either step is printed
        	// and swallowed.
        	dbHelper.delete("TB_BILL_LIST", null);
        	SmartbillLinkSBPP_DataConnector.deleteCntntTableFromBillAllDeleteData(context);
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Delete BillData with input of _id
     * @param _id   _id of Bill to be deleted
     * @return      true if successful else false
     */
    public boolean BillDeleteData(String _id)
    {
        LOG.debug(">> BillDeleteData(%s)", _id);

        boolean boo=false;
        int delTB =-1;
        long delSBPP =-1;
        
        try 
        {
        	
        	// The result is true only when both the local delete count and the connector's result
        	// are positive. For example, a local row removed while the mirror reports 0 returns
        	// false, even though the local row is already gone.
        	delTB=dbHelper.delete("TB_BILL_LIST", "_id ='"+escapeSql(_id) + "'");
        	delSBPP=SmartbillLinkSBPP_DataConnector.deleteCntntTableFromBillDeleteData(context, _id );
        	
        	LOG.debug(">> delTB(%s)", delTB);
        	LOG.debug(">> delSBPP(%s)", delSBPP);
        	
        	if(delTB>0 && delSBPP>0)
        	{
        		boo = true;
        	}
        	
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        return boo;
    }
    
    
	/**
	 * Loads the whole list through BillAllSelectData, highest _id first, and deletes only the
	 * first row whose filename equals strFileName. It returns true once a match is found, even
	 * when BillDeleteData reports false. strFileName must not be null because equals is called on
	 * it.
	 */
	public boolean BillDeleteFromFile(String strFileName)
    {
        LOG.debug(">> BillDeleteFromFile()");
        LOG.debug("++ strFileName:"+strFileName);
        
    	  ArrayList<EbillListData> billList = new ArrayList<EbillListData>();
  		  EbillListData billMetaData;
  		String strCurrentFilename="";
  		boolean flag = false;
  		
  		
          billList = BillAllSelectData();
          
          int nCountList = billList.size();

          for(int nloop = 0; nloop < nCountList; nloop++)
          {
        	  billMetaData = billList.get(nloop);
        	  
        	  strCurrentFilename = billMetaData.getDbfilename();
        	  LOG.debug("++ [%d]strCurrentFileName:%s", nloop, strCurrentFilename );
             if(strFileName.equals(strCurrentFilename))
             {
            	LOG.debug("++ Find item:" + nloop);
          		BillDeleteData( billMetaData.getDblskey() );
          		flag = true;
          		break;
             }
          }
        
    	return flag;
    }
	
	 /**
	  * Stores only nine columns, so ls_svctype, ls_cocl and ls_reserved are not given by this
	  * insert. The T cocl filters in the list queries match rows whose ls_cocl is null.
	  */
	 public long BillListSaveData( String str_DBFilename, String str_DataCheck, String str_EncryCode, 
			 						String str_FileName, 	String str_SeqNum,	 String str_GBCode, 
			 						String str_InvDate, 	String str_Price,    String str_Mdn) 
	    {
	        LOG.debug(">> BillListSaveData()");
	    	LOG.debug("++ ls_gb_cd: "+str_GBCode);    	
	    
	        ContentValues initialValues = new ContentValues();
	        
	        initialValues.put("ls_title", str_DBFilename);
	        initialValues.put("ls_check", str_DataCheck);
	        initialValues.put("ls_encry", str_EncryCode);
	        initialValues.put("ls_filename", str_FileName);
	        initialValues.put("ls_seq_num", str_SeqNum);
	        initialValues.put("ls_gb_cd", str_GBCode);
	        initialValues.put("ls_inv_dt", str_InvDate);
	        initialValues.put("ls_price", str_Price);
	        initialValues.put("ls_mdn", str_Mdn);
	        
	    	long rowId = dbHelper.insert("TB_BILL_LIST", initialValues);
	    	
	    	LOG.debug("++ rowId: "+rowId);
	    	
	    	if (rowId < 0) 
	        {
	            // As in the other overload, the throw comes before the mirror insert, so the
	            // connector only sees rows that were stored locally.
	            throw new SQLException("Fail At Insert");
	        }
	    
	    	SmartbillLinkSBPP_DataConnector.insertCntntTableFromBillListSaveData(context, str_DBFilename,	str_DataCheck, 	str_EncryCode, 
										str_FileName,	str_SeqNum, 		str_GBCode, 
										str_InvDate,	str_Price, 			str_Mdn);
	    
	    	return rowId;
	    }   
	    
    /**
     * Update Bill List if exist
     *      
     * @param _id   ID of Bill List
     * @param check value for ls_check
     * @param price value for ls_price
     */
    public void BillListReadUpdate(String _id, String check, String price)
    {
        LOG.debug(">> BillListReadUpdate()");
        
        ContentValues values = new ContentValues();
        
        values.put("ls_check", check);
        values.put("ls_price", price);
        
        // The number of updated rows is not checked, so the mirror update runs even when no local
        // row has this _id. A SQLException from update is not caught and skips the mirror call.
        dbHelper.update("TB_BILL_LIST", values, "_id = '"+escapeSql(_id) + "'");
        SmartbillLinkSBPP_DataConnector.updateCntntTableFromBillListReadUpdate(context, _id, check, price);
    	
    }
    
    /**
     * Get count of images of the given type
     * @param imgType   image type
     * @return  count of images
     */
    public int BillImgSelect(String imgType)
    {
        LOG.debug(">> BillImgSelect()");

        Cursor cursor = null;
        int count = 0;
        
        // The COUNT result is aliased as count so it can be read by column name. The query always
        // yields one row, 0 when no image has this type.
        String sql = "SELECT COUNT(*) AS count" + " FROM TB_BILL_IMG WHERE img_type = '"+escapeSql(imgType)+"' ORDER BY img_id ASC";
        
        LOG.debug(">> BillImgCount() sql:"+sql);

        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndex("count"));
                LOG.debug(">> BillImgCount():"+count);
            }
            else
            {
            	// This branch only covers a null cursor; count already starts at 0.
            	count = 0;
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        return count;
    }
    
    /**
     * Rewrites the filename, type and link of the image row whose img_id matches. Nothing is
     * mirrored, and the number of changed rows is not returned.
     */
    public void BillIMGUpdate(String _id,String img_filename,String img_link,String img_type)
    {
        LOG.debug(">> BillIMGUpdate()");
        
        ContentValues values = new ContentValues();
        
        values.put("img_filename", img_filename);
        values.put("img_type", img_type);
        values.put("img_link", img_link);

        dbHelper.update("TB_BILL_IMG", values, "img_id = '"+escapeSql(_id) + "'");
    }
    /** Insert T-Letter data into DB **/
    public void BillTletterImgInsert(String img_id,String img_filename,String img_link,String type)
    {
        LOG.debug(">> Bletter 14 BillTletterImgInsert");
        LOG.debug(">> Letter strType   :  " + type );
        // The caller supplies img_id instead of letting the database assign one. Together with
        // img_type, it is the key BillTletterImgSelect looks the row up by.
        ContentValues initialValues = new ContentValues();
        initialValues.put("img_id",img_id);
        initialValues.put("img_type", type);
        initialValues.put("img_filename", img_filename);
        initialValues.put("img_link", img_link);
        
        long rowId= dbHelper.insert("TB_BILL_IMG", initialValues);
        LOG.debug(">> Bletter 15 rowId"+rowId+"strType "+type);
        if (rowId < 0) 
        {
            // Image rows are not mirrored, so a failed insert only throws, and nothing needs to be
            // undone.
            throw new SQLException("Fail At Insert");
        }
    	
    }

    /**
     * Delete letter images of the given type
     * */
    public void BillTletterImgDelete( String img_type )
    {
        LOG.debug(">> BillTletterImgDelete()");
        
        try {
            // Removes every image row of the given type in one statement; a SQLException is
            // printed and swallowed.
            String sql = "img_type = '" + escapeSql(img_type) + "'";            
            dbHelper.delete("TB_BILL_IMG", sql);
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
    	
    }
    /**
     * Delete B-Letter images
     * */
    public void BillBletterImgDelete()
    {
        LOG.debug(">> Bletter 5 BillBletterImgDelete()");
        
        try {
        	// Equivalent to BillTletterImgDelete with the type BL.
        	dbHelper.delete("TB_BILL_IMG", "img_type = 'BL'");
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
    
    }
    /**
     * Runs the same insert as BillTletterImgInsert and differs only in logging, so which list a
     * row appears in depends solely on img_type.
     */
    public void BillBannerImgInsert(String img_id,String img_filename,String img_link,String img_type)
    {
        LOG.debug(">> BillTletterImgInsert");

        ContentValues initialValues = new ContentValues();
        initialValues.put("img_id",img_id);
        initialValues.put("img_type", img_type);
        initialValues.put("img_filename", img_filename);
        initialValues.put("img_link", img_link);
        
        long rowId= dbHelper.insert("TB_BILL_IMG", initialValues);
        if (rowId < 0) 
        {
            throw new SQLException("Fail At Insert");
        }
    	
    }
    /**
     * Read letter image file name
     * */
    public String BillTletterImgSelect(String img_id,String img_type)
    {
        LOG.debug(">> Bletter 12 BillTletterImgSelect");

	    Cursor cursor = null;
	    String strTlImgs = null;
	
	    String sql = "SELECT img_filename FROM TB_BILL_IMG WHERE img_id = '"+escapeSql(img_id)+"'AND img_type = '"+escapeSql(img_type)+"'";
	
	    try 
	    {
	        cursor = dbHelper.get(sql);
	            
	        // Only the first matching row is read. The result stays null when no row matches, the
	        // cursor is null or the query throws.
	        if (cursor != null && cursor.moveToFirst()) 
	        {
			    strTlImgs = cursor.getString( cursor.getColumnIndex("img_filename"));
	        }
	        LOG.debug(">> letter result :: "+strTlImgs);
	    }
	    catch (SQLException e) 
	    {
	        e.printStackTrace();
	    }
	    finally 
	    {
	        if (cursor != null && !cursor.isClosed()) 
	        {
	            cursor.close();
	        }
	    }
	    return strTlImgs;
        
    }
    /**
     * Read banner images from Local DB
     * @param imgType   banner type to read
     * @return  image info read
     */
    public ArrayList<ImageData> BillBannerImgSelect(String imgType)
    {
        LOG.debug(">> BillBannerImgSelect()");

        Cursor cursor = null;
        ArrayList<ImageData> bannerData = new ArrayList<ImageData>();
        
        // Rows come back in ascending img_id order, and only filename and link are copied;
        // BillTletterImgSelectAll runs the identical query.
        String sql = "SELECT * FROM TB_BILL_IMG WHERE img_type = '"+escapeSql(imgType)+"' ORDER BY img_id ASC";

        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                for (int i=0; i<cursor.getCount(); i++) 
                {
                	ImageData data = new ImageData();
                    
                    data.setImg_filename(cursor.getString(cursor.getColumnIndex("img_filename")));
                    data.setImg_link(cursor.getString(cursor.getColumnIndex("img_link")));
                    
                    bannerData.add(data);                    
                    cursor.moveToNext();
                }
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return bannerData;
    }
      
    /**
     * Read T-Letter images and build a list
     * */
    public ArrayList<ImageData> BillTletterImgSelectAll(String imgType)
    {
        LOG.debug(">> BillTletterImgSelete()");

        Cursor cursor = null;
        ArrayList<ImageData> LetterData = new ArrayList<ImageData>();
        
        String sql = "SELECT * FROM TB_BILL_IMG WHERE img_type = '"+escapeSql(imgType)+"' ORDER BY img_id ASC";

        try 
        {
            cursor = dbHelper.get(sql);
            
            if (cursor != null) 
            {
                cursor.moveToFirst();
                
                LOG.debug("!!!! T-letter DB Count:"+cursor.getCount()+"::"+imgType);

                for (int i=0; i<cursor.getCount(); i++) 
                {
                	ImageData data = new ImageData();
                    
                    data.setImg_filename(cursor.getString(cursor.getColumnIndex("img_filename")));
                    data.setImg_link(cursor.getString(cursor.getColumnIndex("img_link")));
                    
                    LetterData.add(data);                    
                    cursor.moveToNext();
                }
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        return LetterData;
    }
    
    /**
     * Same query as BillAllSelectData, but this one also copies svctype and cocl. The loop after
     * the cursor closes only logs each entry.
     */
    public ArrayList<EbillListData> BillAllSelectDataSbpp()
    {
        LOG.debug(">> BillAllSelectBDataSbpp()");
 
        ArrayList<EbillListData> list = new ArrayList<EbillListData>();

        Cursor cursor = null;
        
        try 
        {
            cursor = dbHelper.get("SELECT * FROM TB_BILL_LIST ORDER BY _id DESC");
            
            if (cursor != null) 
            {
                cursor.moveToFirst();

                for (int i=0; i<cursor.getCount(); i++) 
                {
                    EbillListData info = new EbillListData();
                    
                    info.setDblskey(cursor.getString(cursor.getColumnIndex("_id")));
                    info.setDblsvalue(cursor.getString(cursor.getColumnIndex("ls_title")));
                    info.setDblsencry(cursor.getString(cursor.getColumnIndex("ls_encry")));
                    info.setDblscheck(cursor.getString(cursor.getColumnIndex("ls_check")));
                    info.setDbfilename(cursor.getString(cursor.getColumnIndex("ls_filename")));
                    
                    info.setDbSeqNum(cursor.getString(cursor.getColumnIndex("ls_seq_num")));
                    info.setDbGbCd(cursor.getString(cursor.getColumnIndex("ls_gb_cd")));
                    info.setDbInvdt(cursor.getString(cursor.getColumnIndex("ls_inv_dt")));
                    info.setDbPrice(cursor.getString(cursor.getColumnIndex("ls_price")));
                    info.setDbMdn(cursor.getString(cursor.getColumnIndex("ls_mdn")));
                    info.setDblssvctype(cursor.getString(cursor.getColumnIndex("ls_svctype")));
                    info.setDblscocl(cursor.getString(cursor.getColumnIndex("ls_cocl")));
                    
                    LOG.debug("++ info.getDblsvalue:"+info.getDblsvalue());
                    LOG.debug("++ getDbfilename    :"+info.getDbfilename());
                    
                    list.add(info);                    
                    cursor.moveToNext();
                }
            }

        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        EbillListData info;
        int nCountList = list.size();

        for(int nloop = 0; nloop < nCountList; nloop++)
        {
        	info = list.get(nloop);
        	
        	LOG.debug("++ \n\n\ngetDbfilename    :"+info.getDbfilename());
        	LOG.debug("++ getDbInvdt    :"+info.getDbInvdt());
        	LOG.debug("++ getDblsvalue    :"+info.getDblsvalue());
        }
        
        return list;
    }
    
    /**
     * Delete AutoVerify with input of _id
     * @return      true if successful else false
     */
	public boolean AutoDelete( String _id) {
		 LOG.debug(">> AutoDelete(%s)", _id);
		 boolean boo=false;
		 try 
		 {
	     	 // Returns true whenever delete did not throw, including when no row had this service
	     	 // number.
	     	 dbHelper.delete("TB_BILL_AUTO", "auto_svc_num ='"+escapeSql(_id) + "'");
	     	 boo=true;
		 }
		 catch (SQLException e) 
		 {
			 e.printStackTrace();
		 }
		return boo;
	}
    /**
     * AutoInsert - stores the auth code with a due date 21900 days ahead
     **/
    public void AutoInsert(String svc_num,String Code)
    {
    	SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
        Calendar cal=Calendar.getInstance(); 
        // 60*365 is 21900 days, about sixty years ahead with leap days ignored. The due date is
        // stored as yyyyMMdd text so that AutoSelect can compare it with currentDate as a string.
        cal.add(Calendar.DATE, 60*365);
        String due= sdf.format(new Date(cal.getTimeInMillis()));
        LOG.debug(">> Auto Insert "+svc_num);
        LOG.debug(">> today   :  " + currentDate() );
        LOG.debug(">> due   :  " + due);
        
        
        ContentValues initialValues = new ContentValues();
        initialValues.put("auto_svc_num",svc_num);
        initialValues.put("auto_code", Code);
        initialValues.put("auto_due", due);
        
        // No earlier row for svc_num is removed here; AutoSelect reads only the first row that
        // matches.
        long rowId= dbHelper.insert("TB_BILL_AUTO",initialValues);
        LOG.debug(">> AutoInsert rowId"+rowId+" due "+due);
        if (rowId < 0) 
        {
            throw new SQLException("Fail At Insert");
        }
    	
    }
    
    /**
     * Formats today in the default time zone with the same yyyyMMdd pattern as auto_due, so the
     * two values compare correctly as strings.
     */
    private static String currentDate()
    {
    	SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
    	return sdf.format(new Date());
    }
    
    /**
     * AutoSelect - reads the stored auth code and checks its due date
     * @param svc_num   service number
     * @return  stored code, or null if missing or expired
     */
    public String AutoSelect(String svc_num)
    {
        LOG.debug(">> AutoSelect()"+svc_num);
        
        Cursor cursor = null;
        String Code="";
        String due="";
        String sql = "SELECT auto_code,auto_due FROM TB_BILL_AUTO WHERE auto_svc_num = '"+escapeSql(svc_num)+"'";
        
        LOG.debug(">> AutoSelect() sql:"+sql);

        try 
        {
            cursor = dbHelper.get(sql);
            
            // With no row for this service number, the method returns null at once; the finally
            // block still closes the cursor.
            if (cursor != null&&cursor.moveToFirst()) 
            {
                cursor.moveToFirst();
                Code=cursor.getString(cursor.getColumnIndex("auto_code"));
                due=cursor.getString(cursor.getColumnIndex("auto_due"));
                LOG.debug(">> AutoSelect():"+Code+" ,"+due);
            }
            else
            {
            	return null;
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
        }
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        
        // If a SQLException was caught, due is still empty, so today sorts after it: the entry is
        // deleted and null is returned.
        String now=currentDate();
        LOG.debug(">> AutoSelect() today:"+now+" vs "+due);
    	
        // Eight-digit, year-first strings compare in date order. A due date equal to today still
        // returns the code, and only a due date earlier than today leads to AutoDelete and null.
        if((now.compareTo(due))<=0)
        {
        	return Code;
        }
        else
        {
        	AutoDelete(svc_num);
    	    return null;
        }
    }

    /**
     * Copy main list fields received from the server into the given data
     * @param plyaleRow   data to fill
     * @param info        server values by key
     * @return  the given data
     */
    public static AuthCheckData addMainListDataFromTBServer( AuthCheckData plyaleRow, LinkedHashMap<String, String> info )
    {
        // LinkedHashMap.get returns null for a missing key, so absent server fields become null on
        // the data. The same object is returned so it can be passed straight to BillListSaveData,
        // which forwards these fields to the connector.
        plyaleRow.setM_strRgstDiv(info.get("RGST_DIV"));
        plyaleRow.set_download_dt(info.get("DOWNLOAD_DT"));
        plyaleRow.set_acnt_num(info.get("ACNT_NUM"));
        plyaleRow.set_svc_mgmt_num(info.get("SVC_MGMT_NUM"));
        plyaleRow.set_pay_mthd(info.get("PAY_MTHD"));
        plyaleRow.set_pay_bank(info.get("PAY_BANK"));
        plyaleRow.set_pay_amt(info.get("PAY_AMT"));
        plyaleRow.set_pay_prd(info.get("PAY_PRD"));
        plyaleRow.set_pay_dateinfo(info.get("PAY_DATEINFO"));
        plyaleRow.set_msg_typ(info.get("MSG_TYP"));
        plyaleRow.set_txt0(info.get("MSG_TXT0"));
        plyaleRow.set_txt1(info.get("MSG_TXT1"));
        plyaleRow.set_txt2(info.get("MSG_TXT2"));
        return plyaleRow;
    }
    
}
