/*
 * Decrypts a stored bill's JSON for a content key, and wraps telephony, network and formatting
 * helpers as static calls. doDecryptPhoneNum gets the raw bill bytes from getJsonBillByte and uses
 * the handset's MDN as key material. Both go to doDecryptNum, which pads the key with
 * getDecryptKey, decodes and decrypts the bytes with SeedCipher, removes line breaks, and keeps
 * the text only if isJsonFile accepts it. Decryption errors are caught and end in an empty string.
 * The other methods log their entry and delegate to TelephoneUtils, NetworkUtils, SpUtil or the
 * shared preference manager.
 */
package com.skt.smartbill.shared;

import android.content.Context;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.session.seed.SeedCipher;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartbillLinkSBPP_UtillConnector implements SB_Const {

	/**
	 * Returns the decrypted text only when it is a JSON object with a "header" entry, otherwise
	 * "". The key is padded before use, so an 11-character key gets five '0' characters appended
	 * to reach 16.
	 */
	public static String doDecryptNum(Context ctx, byte[] bytJsonContent, String strKey) {
		CLOG.debug(">> doDecryptNum");
		
		CLOG.debug("++ strKey received");
		strKey = getDecryptKey(strKey);
		
		String decryptResult = "";
		try{
			// getBytes uses the platform default charset, so each ASCII key character becomes one
			// key byte.
			byte[] keyByte = strKey.getBytes();
					
			SeedCipher seedCrypto = new SeedCipher();
			// The stored bytes are decoded by SpUtil first; SeedCipher decrypts the decoded
			// result, not the raw bytes.
			decryptResult = seedCrypto.decrypt(SpUtil.INSTANCE.decode(bytJsonContent), keyByte);
			
			// The platform separator is removed as a regex first, and then any leftover \r or \n,
			// so both Unix and Windows line breaks are stripped.
			decryptResult = decryptResult.replaceAll(System.getProperty("line.separator"), "");
			decryptResult = decryptResult.replaceAll("\\r|\\n", "");
			CLOG.debug("++ crypt_ret: "+ decryptResult);
			CLOG.debug("++ crypt_ret.length(): "+decryptResult.length());
			
		} catch (Exception e) {
			// After an exception, decryptResult keeps its last assigned value ("" if decrypt
			// itself failed), and the JSON check below decides what is returned.
			e.printStackTrace();
		}
		if(isJsonFile(decryptResult)) {
			return decryptResult;
		}else{
			return "";
		}	
		
	}
	
	/**
	 * 
	 * Decrypt Json Message stored for the given content
	 *
	 * @param strCntntKey Content Key(i.e. Json Content Key)
	 * @return 1. If Success, Then Decrypted Json Message
	 * @return 2. If Failure, Then "" (i.e. Empty String)
	 */
	public static String doDecryptPhoneNum(Context ctx, String strCntntKey) {
	    CLOG.debug(">> decryptBillPhoneNum()");
	    CLOG.debug("++ strCntntKey : "+strCntntKey);
	    
	    // Null when no raw row matches this content key.
	    byte[] jsonBinaryData = getJsonBillByte(ctx, strCntntKey);
	    // The device's MDN is the decryption key for the bill content.
	    String phoneNum = TelephoneUtils.getMdn(ctx);
	    
	    String strJsonBill = doDecryptNum(ctx, jsonBinaryData, phoneNum);
	    if(isJsonFile(strJsonBill)) {
	        return strJsonBill;
	    }else{
	        return "";
	    }
	}
	
	// Pads the key with '0' up to 16 characters
	public static String getDecryptKey(String key) {
		CLOG.debug(">> getDecryptKey");
		
		// Keys of 16 or more characters are returned unchanged; a null key throws
		// NullPointerException here.
		while(key.length()<16){
			key += "0";
		}
		
		CLOG.error("strKey length :: "+key.length());
		return key;
	}
	
	/**
	 * Looks up in two steps: it loads every raw-data row, then the first content row whose
	 * cntnt_key matches, and takes the json_binary of a raw row whose json_url equals that
	 * content's file_url. Returns null when there are no raw rows, no content row, or no matching
	 * non-empty binary.
	 */
	public static byte[] getJsonBillByte(Context ctx, String strCntntKey) {
        SB_DBManager dbManager = SB_DBManager.getInstance(ctx);
        List<SB_Data.RawDataDao> rawDataTableList = dbManager.selectRawDataTable(null,null);
        
        byte[] jsonData = null;
        if(rawDataTableList != null && rawDataTableList.size() >= 1) {
            String strCondition = "cntnt_key='"+strCntntKey+"'";
            List<SB_Data.CntntDao> cntntTableList = dbManager.selectCntntTable(strCondition, null);
            
            SB_Data.CntntDao cntntDao = (cntntTableList == null || cntntTableList.isEmpty()) ? null : cntntTableList.get(0);
            if(cntntDao==null){
                return null;
            }
            
            // The loop does not break, so when several raw rows match, the last one in list order
            // wins.
            for(SB_Data.RawDataDao rawDataDao:rawDataTableList){
                if(rawDataDao.json_url.equals(cntntDao.file_url)
                        && rawDataDao.json_binary!=null
                        && rawDataDao.json_binary.length > 0) {
                    jsonData = rawDataDao.json_binary;
                }
            }
        }
        return jsonData;
	}
	
	/**
	 * 
	 * 
	 * @param str  
	 * @return true if str is a JSON object with a "header" entry, otherwise false
	 */
	public static boolean isJsonFile(String str) {
	    CLOG.debug(">> isJsonFile");
	    
		// Null or empty input is rejected before any parsing.
		if (str == null || str.length() < 1)
			return false;

		String strJson = str.trim();
		JSONObject pJson;
		try {
			pJson = new JSONObject(strJson);
			CLOG.debug("++ pJson.length() : [%d]", pJson.length());
			
			// A missing "header" key makes getString throw JSONException, which the catch below
			// turns into false.
			String strTitle = pJson.getString("header").toString();
			CLOG.debug("++ strTitle : [%s]", strTitle);
			
			return true;
		} catch (JSONException e) {
			CLOG.debug("++ JSONException: "+ e.toString());
			
			return false;
		}catch(Exception e) {    
			CLOG.debug("++ Exception"+ e.toString());
			
			return false;
		}
	}
	
	/**
     * Get MDN of current telephone.
     *
     * @return MDN 
     */
    public static String getMDN(Context ctx) {
        CLOG.debug(">> getMDN");
        return TelephoneUtils.getMdn(ctx);
    }

    /**
     * Set specify MDN.
     *
     * @param mdn MDN
     */
    public static void setMDN(Context ctx, String mdn) {
    	CLOG.debug(">> setMDN:%s",mdn);
    	
        TelephoneUtils.setMdn(mdn);
        // The MDN is set in TelephoneUtils and also persisted under "SP_KEY_OF_MDN" in shared
        // preferences.
        SB_SharedPrefManager.getInstance(ctx).setSharedValueByString("SP_KEY_OF_MDN", mdn);
    }

	/**
	 * This and the wrappers below only log their entry and return the delegate's result unchanged.
	 */
	public static boolean isInsertedUsim(Context ctx) {
		CLOG.debug(">> isInsertedUsim");
		
		return TelephoneUtils.isInsertedUsim(ctx);
	}
	
	public static String isCheckedUsim(Context ctx) {
        CLOG.debug(">> isCheckedUsim");
        
        return TelephoneUtils.isCheckedUsim(ctx);
    }
    
	public static boolean isRoamingEnabled(Context ctx) {
		CLOG.debug(">> isRoamingEnabled");
		
		return NetworkUtils.isRoamingEnabled(ctx);
	}
	
	public static boolean isWifiEnabled(Context ctx) {
		CLOG.debug(">> isWifiEnabled");
		
		return NetworkUtils.isWifiEnabled(ctx);
	}
	
	public static boolean isAvailableInternet() {
		CLOG.debug(">> isAvailableInternet");
		
		return NetworkUtils.isAvailableInternet();
	}
	
	public static String changeToPriceFormat(String strAmount) {
		CLOG.debug(">> changeToPriceFormat");
		
		// The formatting rules live in SpUtil; this method adds only the log line.
		return SpUtil.INSTANCE.changeToPriceFormat(strAmount);
    }
}
