/*
 * Groups the request and response data classes for four backup-bill calls: registering a backup,
 * listing backups, removing one, and fetching one backup's details. Each request class holds
 * nullable string fields. Its generateUrl builds a GET URL by appending a path and then one
 * NAME=value pair for each field that is non-null and not blank. The register and remove requests
 * append to whatever the inherited url field already holds. The list and detail requests first
 * overwrite url with a fixed host, so the first two need url set beforehand and the last two
 * ignore it. The response classes only declare result fields, and nothing here fills them.
 */
package com.skt.smartbill.data.dao;

import com.skt.smartbill.trace.CLOG;

import java.util.List;

/**
 * Classes nested in an interface are implicitly public and static, so callers reach them as
 * IBackupProtocolDao.RegisterBackupBill.RequestRegisterBackup without any enclosing instance.
 */
public interface IBackupProtocolDao extends SB_ProtocolDao
{
    // >>>>>>>>>>
    // >>>>> 백업 데이터 등록
    // >>>>>>>>>>     
    class RegisterBackupBill
    {
    	// ##########
    	// ## 응답 Data Class
    	// ##########     	
        public static class ResponseRegisterBackup extends ResponseDao 
        { 
        	/**
        	 * Both start as null and nothing in this class assigns them.
        	 */
        	public String result_code = null;
        	public String result_msg = null;
        }
        
    	// ##########
    	// ## 요청 Data Class
    	// ##########        
        public static class RequestRegisterBackup extends RequestDao
        {       
        	/**
        	 * The PARAM_ constants are the exact query keys sent. They are instance fields rather
        	 * than static ones, so they are read through a request object.
        	 */
        	public final String PARAM_CUST_CODE = "CUST_CODE";    
        	public final String PARAM_BACKUP_CODE = "BACKUP_CODE";
        	public final String PARAM_CNTNT_INFO = "CNTNT_INFO";
        	public final String PARAM_FILE_NAME = "FILE_NAME";        	
        	public final String PARAM_BACKUP_DATA_SIZE = "BACKUP_DATA_SIZE";
        	/**
        	 * FILE_PATH is used as the query key for file_path even though it lacks the PARAM_
        	 * prefix the other keys have.
        	 */
        	public final String FILE_PATH = "FILE_PATH";
        	
        	public String cust_code = null;
        	public String backup_code = null;
        	public String cntnt_info = null;
        	public String file_name = null;
        	public String backup_data_size = null;
        	public String file_path = null;        	
        	
        	/**
        	 * Appends to the current url instead of resetting it, so url must already hold the
        	 * host prefix, and the method should be called once per object. Example: url "H",
        	 * cust_code "C1", backup_code "  ", file_name "a.dat" and the rest null gives
        	 * "H/appBackupBill/doBackupBillRegist.do?CUST_CODE=C1&FILE_NAME=a.dat&".
        	 */
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestRegisterBackup::generateUrl()");        		
    			// Each field below is added only when it is non-null and not all whitespace. The
    			// untrimmed value is appended, and every pair but the last ends with '&'.
    			url = url +"/appBackupBill/doBackupBillRegist.do?";
            	
            	// Argument
    			if(cust_code != null && cust_code.trim().length() > 0) url = url + PARAM_CUST_CODE +"="+ cust_code +"&";
    			if(backup_code != null && backup_code.trim().length() > 0) url = url + PARAM_BACKUP_CODE +"="+ backup_code +"&";
    			if(cntnt_info != null && cntnt_info.trim().length() > 0) url = url + PARAM_CNTNT_INFO +"="+ cntnt_info +"&";
    			if(file_name != null && file_name.trim().length() > 0) url = url + PARAM_FILE_NAME +"="+ file_name +"&";
    			if(backup_data_size != null && backup_data_size.trim().length() > 0) url = url + PARAM_BACKUP_DATA_SIZE +"="+ backup_data_size +"&";
    			// file_path is the only pair added without a trailing '&'. The URL therefore ends
    			// in '&' when file_path is missing but an earlier field was set, and ends in '?'
    			// when no field is set.
    			if(file_path != null && file_path.trim().length() > 0) url = url + FILE_PATH +"="+ file_path;
    			
        		return url;
        	}
        }        
    }
    // <<<<<<<<<<
	// <<<<< [end] RegisterBackupBill API 
    // <<<<<<<<<<       

    
    
    // >>>>>>>>>>
    // >>>>> 백업 데이터 리스트 조회
    // >>>>>>>>>>     
    class GetBackupList
    {
    	// ##########
    	// ## 응답 Data Class
    	// ##########     	
        public static class ResponseGetBackupList extends ResponseDao 
        { 
        	/**
        	 * listBackup starts as null rather than an empty list, so readers must null-check it.
        	 * strMaxBackup starts as an empty string.
        	 */
        	public List<SB_Data.RestoreBillDao> listBackup = null;
        	public String strMaxBackup = "";
        }
        
    	// ##########
    	// ## 요청 Data Class
    	// ##########        
        public static class RequestGetBackupList extends RequestDao
        {     
        	public final String PARAM_CUST_CODE = "CUST_CODE";
        	public String cust_code = null;     	
        	
        	/**
        	 * Overwrites url with the fixed base before appending, so the result does not depend
        	 * on earlier state and repeated calls return the same string. With cust_code null or
        	 * blank, the URL ends at '?'.
        	 */
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestGetBackupList::generateUrl()");
        		url = "https://m.billing-service.example/m";
    			url = url +"/appBackupBill/getBackupBillList.do?";
            	
            	// Argument
    			if(cust_code != null && cust_code.trim().length() > 0) url = url + PARAM_CUST_CODE +"="+ cust_code +"&";
            	
        		return url;
        	}
        }        

    }
    // <<<<<<<<<<
	// <<<<< [end] GetBackupList API 
    // <<<<<<<<<< 

    
    
    // >>>>>>>>>>
    // >>>>> 백업 데이터 삭제
    // >>>>>>>>>>     
    class RemoveBackupList
    {
    	// ##########
    	// ## 응답 Data Class
    	// ##########     	
        public static class ResponseRemoveBackupList extends ResponseDao 
        { 
        	public String result_code = null;
        	public String result_msg = null;
        }
        
    	// ##########
    	// ## 요청 Data Class
    	// ##########        
        public static class RequestRemoveBackupList extends RequestDao
        {
        	public final String PARAM_CUST_CODE = "CUST_CODE";  
        	public final String PARAM_BACKUP_ID = "BACKUP_ID";
        	public String cust_code = null;
        	public String backup_id = null;		
        	
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestRemoveBackupList::generateUrl()");
    			// Like registration, this appends to the existing url. With cust_code "C1" and
    			// backup_id "7", it adds
    			// "/appBackupBill/removeBackupBill.do?CUST_CODE=C1&BACKUP_ID=7&" after whatever
    			// url held.
    			url = url +"/appBackupBill/removeBackupBill.do?";
            	
            	// Argument
    			if(cust_code != null && cust_code.trim().length() > 0) url = url + PARAM_CUST_CODE +"="+ cust_code +"&";
    			if(backup_id != null && backup_id.trim().length() > 0) url = url + PARAM_BACKUP_ID +"="+ backup_id +"&";
    			
        		return url;
        	}
        }        

    }
    // <<<<<<<<<<
	// <<<<< [end] RemoveBackupList API 
    // <<<<<<<<<<       
    
    
    
    // >>>>>>>>>>
    // >>>>> 백업 데이터 상세 조회
    // >>>>>>>>>>     
    class GetRestoreList
    {
    	// ##########
    	// ## 응답 Data Class
    	// ##########     	
        public static class ResponseGetRestoreList extends ResponseDao 
        { 
        	/**
        	 * Holds a single backup record of the same type that the list response holds a list
        	 * of.
        	 */
        	public SB_Data.RestoreBillDao backupBill = null;
        }
        
    	// ##########
    	// ## 요청 Data Class
    	// ##########        
        public static class RequestGetRestoreList extends RequestDao
        {     
        	public final String PARAM_CUST_CODE = "CUST_CODE";
        	public final String PARAM_BACKUP_ID = "BACKUP_ID";
        	
        	public String cust_code = null;     	
        	public String backup_id = null;
        	
        	public String generateUrl()
        	{
        		CLOG.info(">> RequestGetRestoreList::generateUrl()");
        		// Resets url to the fixed base first, as the list request does, so the detail URL
        		// ignores any earlier value of url.
        		url = "https://m.billing-service.example/m";
    			url = url +"/appBackupBill/getBackupBillInfo.do?";
            	
            	// Argument
    			if(cust_code != null && cust_code.trim().length() > 0) url = url + PARAM_CUST_CODE +"="+ cust_code +"&";
    			if(backup_id != null && backup_id.trim().length() > 0) url = url + PARAM_BACKUP_ID +"="+ backup_id +"&";
    			
        		return url;
        	}
        }        

    }
    // <<<<<<<<<<
	// <<<<< [end] GetRestoreList API 
    // <<<<<<<<<<    
    
}
