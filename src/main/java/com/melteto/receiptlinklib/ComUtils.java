/*
 * Provides shared service address constants, AES-128 CBC encryption of strings to and from hex
 * text, and a blocking form POST helper. EncryptAES128 and DecryptAES128 build the same 16-byte
 * key and IV from the key string, so text encrypted by one decrypts with the other when the same
 * key string is used. httpPostData first turns its parameters into a form body. It then sends the
 * request on a new thread and polls a shared flag until that thread finishes or about 100 seconds
 * pass. It returns the response body or an empty string.
 */
package com.melteto.receiptlinklib;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ComUtils 
{
  /**
   * This is a path only, with no scheme or host.
   */
  public static final String ServiceURL = "/WebService/SKT_ReceiptMobile_Service.asmx";

  public static String NameSpace = "http://soap-namespace.example/";
  /**
   * Not final, so it can be reassigned at run time; GetUiPageInfo builds its page URLs from this
   * value.
   */
  public static String DomainInfo = "https://service-host.example:9824";

	/// <summary>
	/// 128비트 복호화
	/// </summary>
	/// <param name="encrypted">복호화 할 문자열(HEX)</param>
	/// <param name="key">비밀번호</param>
  public static String DecryptAES128(String encrypted, String key)  throws Exception {
        try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// The key's UTF-8 bytes are cut or zero-padded to exactly 16 bytes: a 5-byte key
			// leaves bytes 5 to 15 as zero, and a 20-byte key keeps only its first 16.
			byte[] keyBytes = new byte[16];
			byte[] b = key.getBytes("UTF-8");
			int len = b.length;
			if (len > keyBytes.length) {
				len = keyBytes.length;
			}

			System.arraycopy(b, 0, keyBytes, 0, len);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			// The same 16 bytes serve as both key and IV, built exactly as in EncryptAES128, so
			// the two methods stay compatible only while both derive them this way.
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			// Input is hex text as produced by byteArrayToHex. A wrong length or bad padding makes
			// doFinal throw, and the catch passes the exception on unchanged.
			byte[] results = cipher.doFinal(hexToByteArray(encrypted));
			return new String(results, "UTF-8");
        } catch (Exception e) {
              throw e;
        }
  }
  
	/// <summary>
	/// 128비트 암호화
	/// </summary>
	/// <param name="data">암호화 할 문자열</param>
	/// <param name="key">비밀번호</param>
	/// <returns>암호화된 문자열(HEX)</returns>
  public static String EncryptAES128(String data, String key)  throws Exception {
        try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			byte[] keyBytes = new byte[16];
			byte[] b = key.getBytes("UTF-8");
			int len = b.length;
			if (len > keyBytes.length) {
				len = keyBytes.length;
			}

			System.arraycopy(b, 0, keyBytes, 0, len);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			// PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input becomes 16 cipher bytes,
			// returned as 32 hex characters.
			byte[] results = cipher.doFinal(data.getBytes("UTF-8"));
			return  byteArrayToHex(results);
        } catch (Exception e) {
              throw e;
        }
  }
    /**
     * byte[] to hex string
     */
    private static String byteArrayToHex(byte[] bytes){
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for(int x=0;x<bytes.length;x++){
            // Bytes below 0x10 get a leading zero so each byte is exactly two lowercase hex
            // digits; for example 0x0a becomes "0a", not "a".
            if( (bytes[x] & 0xff) < 0x10){
                sb.append("0");
            }
            sb.append(Long.toString(bytes[x] & 0xff, 16));
        }
        return sb.toString();
    }

    /**
     * hex string to byte[]
     */
    private static byte[] hexToByteArray(String hex){
        byte[] ret = null;
        if(hex == null){
            return ret;
        }
        if(hex.length() == 0){
            return ret;
        }
        // An odd length drops the last character, so "abc" yields the single byte 0xab. A pair
        // that is not hex throws NumberFormatException.
        ret = new byte[hex.length() / 2];
        for(int i=0;i<ret.length;i++){
            ret[i] = (byte)Integer.parseInt(hex.substring(i*2, (i*2) + 2),16);
        }

        return ret;
    }

/**
 * Returns the response lines joined without line breaks, or an empty string if the request fails
 * or the wait ends first.
 */
public static String httpPostData(final String url, String[] strParams) 
{
	// bFlag is both the done flag shared with the worker thread and the lock that guards
	// strResult. One-element arrays let the anonymous Runnable write to these final locals.
	final boolean[] bFlag = new boolean[1];
	final String[] strResult = { "" };
	final StringBuffer[] strParam = { new StringBuffer() }; 
	
	// build the form body; entries without "=" become param_N
	if (strParams != null && strParams.length > 0)
	{ 
	  for (int i = 0; i < strParams.length; i++) 
	  { 
	    // A skipped entry adds no separator, but the "&" test below looks only at position, so
	    // {"a=1", " "} gives "a=1&".
	    if (strParams[i].trim().equals("")) continue; 
	  	    
	    if (strParams[i].indexOf("=") != -1) 
	    { 
	      String sValue = strParams[i]; 
	      // The split happens at the first "=" only, so "q=a=b" keeps "a=b" as the value. Values
	      // are written as given, without URL encoding, and a whitespace-only value is written as
	      // empty.
	      String[] sValues = sValue.split("\\=", 2);
	      
	      if (sValues.length > 1)
	      {
	        if (!sValues[1].trim().equals("")) 
	        { 
	          strParam[0].append(sValues[0]).append("=").append(sValues[1]); 
	        } 
	        else 
	        { 
	          strParam[0].append(sValues[0]).append("="); 
	        } 
	      }
	      else
	      {
	        strParam[0].append(sValues[0]).append("="); 
	      }
	    } 
	    else 
	    { 
	      if (strParams[i] == null || strParams[i].trim().equals("")) 
	      { 
	        continue; 
	      } 
	      else 
	      { 
	        // An entry without "=" is named by its 1-based position, so a third entry "abc"
	        // becomes "param_3=abc".
	        strParam[0].append(new StringBuffer("param_").append(String.valueOf(i + 1)).toString()).append("=").append(strParams[i]); 
	      } 
	    } 
	    
	    if ((i + 1) < strParams.length) strParam[0].append("&"); 
	  } 
	} 

	Thread t = new Thread( new Runnable() 
	{ 
	  public void run() 
	  { 
	    synchronized (bFlag) { bFlag[0] = false; }
	    HttpURLConnection con = null; 
	    BufferedReader reader = null;
	    
	    try 
	    { 
	      URL u = new URL(url); 
	      con = (HttpURLConnection) u.openConnection(); 
	      con.setDefaultUseCaches(false); 
	      con.setDoInput(true); 
	      con.setDoOutput(true); 
	      con.setRequestMethod("POST"); 
	      con.setRequestProperty("content-type", "application/x-www-form-urlencoded"); 
	      
	      OutputStreamWriter outStream = new OutputStreamWriter(con.getOutputStream(), "UTF-8"); 
	      
        PrintWriter writer = new PrintWriter(outStream); 
        writer.write(strParam[0].toString()); 
        writer.flush(); 
        writer.close(); 

        reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8")); 
        StringBuilder builder = new StringBuilder(); 
        String str; 
        
        while ((str = reader.readLine()) != null) 
        { 
          builder.append(str); 
        } 
                     
        // The result is stored only if the caller has not already stopped waiting; after that
        // point a late response is dropped.
        synchronized (bFlag) { if (!bFlag[0]) strResult[0] = builder.toString(); }
	      reader.close(); 
	    } 
	    catch (Exception e) 
	    { 
	      e.printStackTrace(); 
	      // Any failure leaves the result empty, including the IOException that getInputStream
	      // throws for an error HTTP status.
	      synchronized (bFlag) { if (!bFlag[0]) strResult[0] = ""; }
	    } 
	    finally
	    {
	    	if (reader != null) try { reader.close(); } catch (Exception ignored) {}
	    	if (con != null) con.disconnect();
	    	// Setting the flag here, after cleanup, is what lets the polling loop return before
	    	// its limit.
	    	synchronized (bFlag) { bFlag[0] = true; }
	    }
	  } 
	}); 
	  
	t.start(); 
	
	// wait for the request thread, at most 1000 x 100 ms
	int nTOut = 0;
	// Polls at most 1000 times with 100 ms sleeps, roughly 100 seconds. The worker thread is not
	// interrupted, so a slow request keeps running after this method returns.
	while(true)
	{
		nTOut += 1;
		if (nTOut > 1000) break;
		
		synchronized (bFlag) { if (bFlag[0]) break; }

		try
		{
			Thread.sleep(100);
		}
		catch(InterruptedException e)
		{
			// An interrupt is only printed, and the loop goes on waiting.
			e.printStackTrace();
		}		
	}
	  
	// Setting the flag under the lock before reading strResult stops a late worker from writing to
	// it, so the returned value is final.
	synchronized (bFlag) { bFlag[0] = true; return strResult[0].toString(); }
}
}
