/*
 * Creates and migrates a local SQLite database file of ten tables for Android's SQLiteOpenHelper.
 * The constructor fixes the file name and schema version 8 and logs each table's DDL. Android then
 * calls onCreate for a new file, or onUpgrade for one with a lower stored version, the first time
 * a readable or writable database is requested. Both paths issue create-if-not-exists statements
 * and then pass the stored context to SmartbillLinkSBPP_DataConnector.addAllSmartbillData.
 * onUpgrade picks its steps from ranges of the old version number, so a migration needs both a new
 * version and a new range check.
 */
package com.skt.smartbill.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.skt.smartbill.shared.SmartbillLinkSBPP_DataConnector;
import com.skt.smartbill.trace.CLOG;

/**
 * DB관리 - Creation and Open
 */
public class SB_SQLiteOpenHelper extends SQLiteOpenHelper implements ISBDatabase {

	/**
	 * Used by onCreate and onUpgrade, which pass it to addAllSmartbillData. Those callbacks run
	 * only when a database is first opened, after the constructor has returned, so assigning it at
	 * the end of the constructor is early enough.
	 */
	private Context context = null;

	public SB_SQLiteOpenHelper(Context context) {
		
		// Uses the file SBPP_ver20120518.db with the default cursor factory (null) at schema
		// version 8. Raising this number makes Android call onUpgrade with the stored number as
		// oldVersion. The checks in onUpgrade compare against 8 and lower numbers directly, so
		// each new version needs its own step there.
		super(context, "SBPP_ver20120518.db", null, 8);

		// The table schemas are only logged here; the tables are created in onCreate()
		String strCreateCntntTable = "create table if not exists " + "SBPP_CNTNT" + " ( "
			 + "cntnt_code text not null, "
			 + "org_code text not null, "
			 + "org_subcode text not null, "
			 + "cntnt_schd_code text not null, "
			 + "seq_num text not null, "
			 
			 + "cntnt_name text not null, "
			 + "cntnt_type text not null, "
			 + "pblsh_mth text not null, "
			 + "amnt_pay_money text not null, "
			 + "pay_end_day text not null, "
			 
			 + "period_type text not null, "
			 + "tmpl_id text not null, "
			 + "req_yn text not null, "
			 + "file_url text not null, "
			 + "template_url text not null, "
			 + "template_version text not null, "

			 + "img_urls text , "
			 
			 + "check_yn text not null, "
			 	
			 + "cntnt_filesSize text not null, "
			 + "reg_date datetime not null, "
			 + "cntnt_key text primary key, "
			 + "org_name text not null, "
			
			 + "enc_key_type text not null, "
			 + "extra1 text, "
			 + "extra2 text, "
			 + "extra3 text, "
			 + "extra4 text, "
			 + "extra5 text "

			 + ")";
		
		// The DDL strings built in the constructor are written to the log at warning level and
		// then dropped. They duplicate the statements in onCreate, so a schema change must be made
		// in both places for the log to match the real tables.
		CLOG.warning(strCreateCntntTable);
	
		String strCreateTmplTable = "create table if not exists " + "SBPP_TMPL" + " ( "
			 + "cntnt_id text not null, "
			 + "org_id text not null, "
			 + "org_code text not null, "
			 + "tmpl_id text not null, "
			 + "tmpl_name text not null, "
			 
			 + "tmpl_file_url text not null, "
			 + "tmpl_version text not null, "
			 + "tmpl_version_major_minor text not null, "
			 + "tmpl_version_extra text not null, "
			 + "tmpl_install_yn text not null, "
			 
			 + "tmpl_key text primary key, "
			 + "reg_date datetime not null "

			 + ")";
		
		CLOG.warning(strCreateTmplTable);

		String strCreateImgTable = "create table if not exists " + "SBPP_IMAGE" + " ( "
			 + "file_url text primary key, "
			 + "file_type text, "
			 + "link_url text, "
			 + "file_binary blob not null "
			 
			 + ")";
		
		CLOG.warning(strCreateImgTable);
		
		
		String strCreateRawDataTable = "create table if not exists " + "SBPP_RAW_DATA" + " ( "
			 + "json_url text primary key, "
			 + "encry_type text not null, "
			 + "json_binary blob not null "
			 
			 + ")";
		
		CLOG.warning(strCreateRawDataTable);

		String strCreateOrgTable = "create table if not exists " + "SBPP_ORGANIZATION" + " ( "
			 + "org_id text primary key, "
			 + "org_code text not null, "
			 
			 + "cat_id text not null, "
			 + "cat_name text not null, "
			 + "sub_cat_id text not null, "
			 + "sub_cat_name text not null, "
			 
			 + "org_name text not null, "
			 + "cust_cntr_num text not null, "
			 + "home_page_url text not null, "
			 + "img_file_url text not null, "
			 + "intro text not null, "
			 + "grade_yn text not null, "
			 + "rgst_status text not null, "
			 + "post_yn text not null, "
			 + "link_url text not null, "
			 + "res_ci_use_cd text not null, "

			 + "bg_color text, "
			 + "bg_border_color text "
			 
			 + ")";
		
		CLOG.warning(strCreateOrgTable);

		String strCreateEventTable = "create table if not exists " + "SBPP_EVENT" + " ( "
			 + "event_id integer primary key, "
			 + "org_id text not null, "
			 + "org_name text not null, "
			 
			 + "event_name text not null, "
			 + "body text not null, "
			 + "link_url text not null, "
			 + "img_file_name text not null, "
			 + "img_file_path text not null, "

			 + "show_start_dt text not null, "
			 + "show_end_dt text not null, "
			 + "mod_dt text not null, "
			 + "check_yn text not null "
			 + ")";

		CLOG.warning(strCreateEventTable);

		String strCreateMPayTable = "create table if not exists " + "SBPP_MPAY" + " ( "
			 + "buy_num text primary key, "
			 + "trade_date text not null, "
			 + "trade_time text not null, " 
			 + "check_yn text not null "
			 + ")";

		CLOG.warning(strCreateMPayTable);
		
		String strCreateJoinOrgTable = "create table if not exists " + "SBPP_JOIN_ORGANIZATION" + " ( "
			 + "org_id text primary key, "
			 + "org_code text not null, "
			 + "org_name text not null, "
			 + "img_file_url text not null, "
			 + "rgst_status text not null, "
			 
			 + "up_org_code text, "
			 + "org_level text "
			 + ")";

		CLOG.warning(strCreateJoinOrgTable);
		
		String strCreateSmartbillTable = "create table if not exists " + "SBPP_CNTNT_MAIN" + " ( "
				 + "cntnt_key text primary key , "
				 + "pay_amt text , "
				 + "pay_bank text , "
				 + "pay_date_info text , "
				 + "msg_text1 text , "
				 + "msg_text2 text , "
				 + "msg_text3 text , "
				 + "par_org_code text , "
				 + "title text , "
				 
				 + "icon_url text , "
				 + "bg_start_color text , "
				 + "bg_end_color text , "
				 
				 + "download_dt text , "
				 + "seq_num text , "
				 + "bill_id text , "
				 
				 + "sbpp_type text , "
				 + "org_id text , "
				 + "par_org_name text , "
				 + "svc_mgmt_num text , "
				 + "gb_cd text , "
				 + "svc_type text , "
				 + "inv_dt text , "
				 + "acnt_num text , "
				 + "mdn text , "
				 + "rep_svc_num text , "
				 + "mask_svc_num text , "
				 + "pay_mthd text , "
				 + "pay_prd text , "
				 + "extra1 text, "
				 + "extra2 text, "
				 + "extra3 text, "
				 + "extra4 text, "
				 + "extra5 text, "
				 
				 + "tb_add_info text, "
				 + "pay_item_list text, "
				 + "cust_idnt_num text, "
				 + "use_start_date text, "
				 + "use_end_date text, "
				 + "cust_cntr_num text, "
				 + "fmly_yn text "
				 + ")";

		CLOG.warning(strCreateSmartbillTable);

		String strCategoryTable = "create table if not exists " + "SBPP_CATEGORY" + " ( "
			 + "cat_id text not null, "
			 + "cat_name text not null, "
			 + "cat_sort_order text not null, "
			 
			 + "sub_cat_id text primary key, "
			 + "sub_cat_name text not null, "
			 + "sub_cat_sort_order text not null, "
			 
			 + "bg_color text, "
			 + "bg_boder_color text, "
			 + "hide_yn text not null default N "
					
			 + ")";
		
		CLOG.warning(strCategoryTable);
		
		this.context = context;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		CLOG.info(">> onCreate()");
		CLOG.info("++ db : [%s]", db);
		
		// Besides the cntnt_key primary key, only img_urls and extra1 to extra5 lack NOT NULL. Any
		// insert must therefore supply every other column, or SQLite rejects the row.
		String strCreateCntntTable = "create table if not exists " + "SBPP_CNTNT" + " ( "
				 + "cntnt_code text not null, "
				 + "org_code text not null, "
				 + "org_subcode text not null, "
				 + "cntnt_schd_code text not null, "
				 + "seq_num text not null, "
				 
				 + "cntnt_name text not null, "
				 + "cntnt_type text not null, "
				 + "pblsh_mth text not null, "
				 + "amnt_pay_money text not null, "
				 + "pay_end_day text not null, "
				 
				 + "period_type text not null, "
				 + "tmpl_id text not null, "
				 + "req_yn text not null, "
				 + "file_url text not null, "
				 + "template_url text not null, "
				 + "template_version text not null, "

				 + "img_urls text , "
				 
				 + "check_yn text not null, "
				 	
				 + "cntnt_filesSize text not null, "
				 + "reg_date datetime not null, "
				 + "cntnt_key text primary key, "
				 + "org_name text not null, "
				
				 + "enc_key_type text not null, "
				 + "extra1 text, "
				 + "extra2 text, "
				 + "extra3 text, "
				 + "extra4 text, "
				 + "extra5 text "

				 + ")";
		
		// Every statement here uses create table if not exists, so running onCreate on a file that
		// already has some tables skips them and keeps their rows. onUpgrade relies on this when
		// it calls onCreate.
		db.execSQL(strCreateCntntTable);
		
		// tmpl_key is the primary key and every other column is NOT NULL, so a template row must
		// carry all of its version fields.
		String strCreateTmplTable = "create table if not exists " + "SBPP_TMPL" + " ( "
				 + "cntnt_id text not null, "
				 + "org_id text not null, "
				 + "org_code text not null, "
				 + "tmpl_id text not null, "
				 + "tmpl_name text not null, "
				 
				 + "tmpl_file_url text not null, "
				 + "tmpl_version text not null, "
				 + "tmpl_version_major_minor text not null, "
				 + "tmpl_version_extra text not null, "
				 + "tmpl_install_yn text not null, "
				 
				 + "tmpl_key text primary key, "
				 + "reg_date datetime not null "

				 + ")";
		
		db.execSQL(strCreateTmplTable);

		// file_binary is required, while file_type and link_url may be null. A row is keyed by its
		// file_url, so storing the same URL twice conflicts on the key.
		String strCreateImgTable = "create table if not exists " + "SBPP_IMAGE" + " ( "
				 + "file_url text primary key, "
				 + "file_type text, "
				 + "link_url text, "
				 + "file_binary blob not null "
				 
				 + ")";
			
		db.execSQL(strCreateImgTable);
		
		// Each JSON blob is keyed by json_url, and encry_type must be stored beside it.
		String strCreateRawDataTable = "create table if not exists " + "SBPP_RAW_DATA" + " ( "
				 + "json_url text primary key, "
				 + "encry_type text not null, "
				 + "json_binary blob not null "
				 
				 + ")";
			
		db.execSQL(strCreateRawDataTable);

		String strCreateOrgTable = "create table if not exists " + "SBPP_ORGANIZATION" + " ( "
				 + "org_id text primary key, "
				 + "org_code text not null, "
				 
				 + "cat_id text not null, "
				 + "cat_name text not null, "
				 + "sub_cat_id text not null, "
				 + "sub_cat_name text not null, "
				 
				 + "org_name text not null, "
				 + "cust_cntr_num text not null, "
				 + "home_page_url text not null, "
				 + "img_file_url text not null, "
				 + "intro text not null, "
				 + "grade_yn text not null, "
				 + "rgst_status text not null, "
				 + "post_yn text not null, "
				 + "link_url text not null, "
				 + "res_ci_use_cd text not null, "

				 + "bg_color text, "
				 + "bg_border_color text "
				 
				 + ")";
			
		db.execSQL(strCreateOrgTable);
		
		// event_id is an INTEGER PRIMARY KEY, which SQLite makes the rowid, so an insert that
		// leaves it out gets the next rowid. Every other table here keys on a text column.
		String strCreateEventTable = "create table if not exists " + "SBPP_EVENT" + " ( "
				 + "event_id integer primary key, "
				 + "org_id text not null, "
				 + "org_name text not null, "
				 
				 + "event_name text not null, "
				 + "body text not null, "
				 + "link_url text not null, "
				 + "img_file_name text not null, "
				 + "img_file_path text not null, "

				 + "show_start_dt text not null, "
				 + "show_end_dt text not null, "
				 + "mod_dt text not null, "
				 + "check_yn text not null "
				 + ")";
			
		db.execSQL(strCreateEventTable);
		
		
		String strCreateMPayTable = "create table if not exists " + "SBPP_MPAY" + " ( "
				 + "buy_num text primary key, "
				 + "trade_date text not null, "
				 + "trade_time text not null, " 
				 + "check_yn text not null "
				 + ")";
			
		db.execSQL(strCreateMPayTable);

		
		// up_org_code and org_level are nullable. This matches what onUpgrade adds with ALTER
		// TABLE for files below version 5, since SQLite cannot add a NOT NULL column that has no
		// default.
		String strCreateJoinOrgTable = "create table if not exists " + "SBPP_JOIN_ORGANIZATION" + " ( "
				 + "org_id text primary key, "
				 + "org_code text not null, "
				 + "org_name text not null, "
				 + "img_file_url text not null, "
				 + "rgst_status text not null, "
				 
				 + "up_org_code text, "
				 + "org_level text "
				 + ")";		
	
		db.execSQL(strCreateJoinOrgTable);
		
		// Every column is nullable, and the list must stay identical to the create statement in
		// onUpgrade. The version 6 and version 6-to-7 ALTER steps there also add tb_add_info
		// through fmly_yn one column at a time.
		String strCreateSmartbillTable = "create table if not exists " + "SBPP_CNTNT_MAIN" + " ( "
				 + "cntnt_key text primary key , "
				 + "pay_amt text , "
				 + "pay_bank text , "
				 + "pay_date_info text , "
				 + "msg_text1 text , "
				 + "msg_text2 text , "
				 + "msg_text3 text , "
				 + "par_org_code text , "
				 + "title text , "
				 
				 + "icon_url text , "
				 + "bg_start_color text , "
				 + "bg_end_color text , "
				 
				 + "download_dt text , "
				 + "seq_num text , "
				 + "bill_id text , "
				 
				 + "sbpp_type text , "
				 + "org_id text , "
				 + "par_org_name text , "
				 + "svc_mgmt_num text , "
				 + "gb_cd text , "
				 + "svc_type text , "
				 + "inv_dt text , "
				 + "acnt_num text , "
				 + "mdn text , "
				 + "rep_svc_num text , "
				 + "mask_svc_num text , "
				 + "pay_mthd text , "
				 + "pay_prd text , "
				 + "extra1 text, "
				 + "extra2 text, "
				 + "extra3 text, "
				 + "extra4 text, "
				 + "extra5 text, "

				 + "tb_add_info text, "
				 + "pay_item_list text, "
				 + "cust_idnt_num text, "
				 + "use_start_date text, "
				 + "use_end_date text, "
				 + "cust_cntr_num text, "
				 + "fmly_yn text "
			 
			 + ")";
		
		db.execSQL(strCreateSmartbillTable);
		
		// sub_cat_id is the key, so each row is one sub-category, and cat_id, cat_name and
		// cat_sort_order repeat across rows of the same category. hide_yn takes its default when
		// an insert leaves it out.
		String strCategoryTable = "create table if not exists " + "SBPP_CATEGORY" + " ( "
				 + "cat_id text not null, "
				 + "cat_name text not null, "
				 + "cat_sort_order text not null, "
				 
				 + "sub_cat_id text primary key, "
				 + "sub_cat_name text not null, "
				 + "sub_cat_sort_order text not null, "
				 
				 + "bg_color text, "
				 + "bg_boder_color text, "
				 + "hide_yn text not null default N "
						
				 + ")";
		
		db.execSQL(strCategoryTable);

		
		// Called only after all ten create statements have run, using the context the constructor
		// stored.
		SmartbillLinkSBPP_DataConnector.addAllSmartbillData(context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CLOG.info(">> onUpgrade()");
		CLOG.info("++ db : [%s]", db);
		CLOG.info("++ oldVersion : [%s]", oldVersion);
		CLOG.info("++ newVersion : [%s]", newVersion);
        CLOG.warning("Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    	
    	// With an old version of 8, onCreate runs again. Its if-not-exists statements create only
    	// missing tables, existing tables keep their rows, and addAllSmartbillData is called
    	// again. Any other old version goes through the range-based steps below.
    	if( 8 == oldVersion ){

            onCreate(db);                            
		}
    	else{
    		
    		// Worked example for old version 4: this block creates SBPP_CNTNT_MAIN with the full
    		// current column list, adds up_org_code and org_level to SBPP_JOIN_ORGANIZATION, and
    		// calls addAllSmartbillData. The next block then skips its SBPP_CNTNT_MAIN ALTERs
    		// because they require an old version of 6 or more. It still adds the
    		// SBPP_ORGANIZATION columns and creates SBPP_CATEGORY.
    		if( oldVersion < 6 ){
    			
    			// Versions below 6 have no SBPP_CNTNT_MAIN table
    			String strCacheCntntTable = "create table if not exists " + "SBPP_CNTNT_MAIN" + " ( " 
   	                     + "cntnt_key text primary key , "
   	                     + "pay_amt text , "
   	                     + "pay_bank text , "
   	                     + "pay_date_info text , "
   	                     + "msg_text1 text , "
   	                     + "msg_text2 text , "
   	                     + "msg_text3 text , "
   	                     + "par_org_code text , "
   	                     + "title text , "
   	                     
   	                     + "icon_url text , "
   	                     + "bg_start_color text , "
   	                     + "bg_end_color text , "
   	                     
   	                     + "download_dt text , "
   	                     + "seq_num text , "
   	                     + "bill_id text , "
   	                     
   	                     + "sbpp_type text , "
   	                     + "org_id text , "
   	                     + "par_org_name text , "
   	                     + "svc_mgmt_num text , "
   	                     + "gb_cd text , "
   	                     + "svc_type text , "
   	                     + "inv_dt text , "
   	                     + "acnt_num text , "
   	                     + "mdn text , "
   	                     + "rep_svc_num text , "
   	                     + "mask_svc_num text , "
   	                     + "pay_mthd text , "
   	                     + "pay_prd text , "
   	                     
   	                     + "extra1 text, "
   	                     + "extra2 text, "
   	                     + "extra3 text, "
   	                     + "extra4 text, "
   	                     + "extra5 text, "

   	                     + "tb_add_info text, "
   	                     + "pay_item_list text, "
   	                     + "cust_idnt_num text, "
   	                     + "use_start_date text, "
   	                     + "use_end_date text, "
   	                     + "cust_cntr_num text, "
   	                     + "fmly_yn text"

   	                     + " )";
   	             
   	            // The statement already includes tb_add_info through fmly_yn. That is why the
   	            // later ALTER steps for those columns are gated on an old version of at least 6,
   	            // since adding a column that already exists makes ALTER TABLE fail.
   	            db.execSQL(strCacheCntntTable);

   	            
   	            // Versions below 5 lack these SBPP_JOIN_ORGANIZATION columns
   	            if( oldVersion < 5 ){
   	            	
   	            	// These two ALTERs run only for files older than 5. An execSQL error is not
   	            	// caught in onUpgrade, so it leaves the method, and SQLiteOpenHelper's
   	            	// surrounding transaction is rolled back.
   	            	String strAddSql_1 = "ALTER TABLE " + "SBPP_JOIN_ORGANIZATION" + " ADD COLUMN "  +  "up_org_code" +" TEXT ";
   		            db.execSQL(strAddSql_1);
   		            
   		            strAddSql_1 = "ALTER TABLE " + "SBPP_JOIN_ORGANIZATION" + " ADD COLUMN "  +  "org_level" +" TEXT ";
   		            db.execSQL(strAddSql_1);
   	            }	            
   	            
   	            // Reached only for old versions below 6, after SBPP_CNTNT_MAIN exists and before
   	            // the version 7 steps below.
   	            SmartbillLinkSBPP_DataConnector.addAllSmartbillData(context);
    			
    		}

            // Old versions below 6 and exactly 6 both enter here. Old 6 gets six SBPP_CNTNT_MAIN
            // columns, then the two SBPP_ORGANIZATION columns and SBPP_CATEGORY, and finally
            // fmly_yn in the last block. Old 5 gets only the organization columns and the category
            // table from this block.
            if( oldVersion < 7 ){
                
            	// A version 6 SBPP_CNTNT_MAIN table lacks these columns
                if( 6 <= oldVersion )
                {                            	
                    // The six ALTERs run in sequence. If one throws, the remaining ones and all
                    // later steps are skipped for this upgrade attempt.
                    String strAddSql_1 = "ALTER TABLE " + "SBPP_CNTNT_MAIN" + " ADD COLUMN "  +  "tb_add_info" +" TEXT ";
  		            db.execSQL(strAddSql_1);
  		            
  		            strAddSql_1 = "ALTER TABLE " + "SBPP_CNTNT_MAIN" + " ADD COLUMN "  +  "pay_item_list" +" TEXT ";
  		            db.execSQL(strAddSql_1);
  		            
  		            strAddSql_1 = "ALTER TABLE " + "SBPP_CNTNT_MAIN" + " ADD COLUMN "  +  "cust_idnt_num" +" TEXT ";
  		            db.execSQL(strAddSql_1);
  		            
  		            strAddSql_1 = "ALTER TABLE " + "SBPP_CNTNT_MAIN" + " ADD COLUMN "  +  "use_start_date" +" TEXT ";
  		            db.execSQL(strAddSql_1);
  		            
  		            strAddSql_1 = "ALTER TABLE " + "SBPP_CNTNT_MAIN" + " ADD COLUMN "  +  "use_end_date" +" TEXT ";
  		            db.execSQL(strAddSql_1);
  		                    		                                
  		            strAddSql_1 = "ALTER TABLE " + "SBPP_CNTNT_MAIN" + " ADD COLUMN "  +  "cust_cntr_num" +" TEXT ";
  		            db.execSQL(strAddSql_1);
                }
                
                // These two columns are added for every old version below 7 with no other guard.
                // SBPP_ORGANIZATION must therefore already exist without them, because onCreate's
                // statement for that table does not run on this path.
                String strAddSql_0 = "ALTER TABLE " + "SBPP_ORGANIZATION" + " ADD COLUMN "  +  "bg_color" +" TEXT ";
  	            db.execSQL(strAddSql_0);
                
                String strAddSql_1 = "ALTER TABLE " + "SBPP_ORGANIZATION" + " ADD COLUMN "  +  "bg_border_color" +" TEXT ";
  	            db.execSQL(strAddSql_1);
  	            
  	            
  	            String strCategoryTable = "create table if not exists " + "SBPP_CATEGORY" + " ( "
						 + "cat_id text not null, "
						 + "cat_name text not null, "
						 + "cat_sort_order text not null, "
						 
						 + "sub_cat_id text primary key, "
						 + "sub_cat_name text not null, "
						 + "sub_cat_sort_order text not null, "
						 
						 + "bg_color text, "
						 + "bg_boder_color text, "
						 + "hide_yn text not null default N "
								
						 + ")";
				
				// Runs for files below version 7. The if-not-exists clause leaves an existing
				// SBPP_CATEGORY untouched.
				db.execSQL(strCategoryTable);
            }
            
            
            // Versions 6 and 7 lack the fmly_yn column
            if( 6 <= oldVersion && oldVersion < 8 ){
                // The lower bound skips files below 6, whose SBPP_CNTNT_MAIN was just created with
                // fmly_yn. Old 6 and 7 get the column here, and old 8 never reaches this point
                // because it took the onCreate branch.
                String strAddSql_0 = "ALTER TABLE " + "SBPP_CNTNT_MAIN" + " ADD COLUMN "  +  "fmly_yn" +" TEXT ";
  	            db.execSQL(strAddSql_0);
            }            
    	}
	}
}
