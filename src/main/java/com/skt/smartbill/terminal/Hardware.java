/*
 * Device helpers: a lazily created singleton for wake-lock and vibration control, plus static
 * queries for build information, a model-code lookup and a hashed device identifier. The wake lock
 * sits in a static field shared by all callers, so lockScreenDim and unlockScreenDim work as a
 * pair; a second lock call while a lock is stored does nothing. getUniqueDeviceInfo turns each of
 * thirteen build properties into one digit from its length, appends the Android ID, and returns
 * the MD5 of that string as uppercase hex.
 */
package com.skt.smartbill.terminal;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;

import java.security.MessageDigest;

public class Hardware {
	static private Hardware instance = null;
	
	/**
	 * Static, so one lock is shared no matter which instance or Context acquired it.
	 */
	private static PowerManager.WakeLock wakeLock  = null;
	
	/**
	 * Protected, so code outside the package gets an instance through getInstance or a subclass.
	 */
	protected Hardware() {}
	
	public static Hardware getInstance() {
		if(instance == null) {
			instance = new Hardware();
		}
		
		return instance;
	}
	
	/**
	 * Get Vendor information of current telephone. <br/>
	 * Ex) Samsung, LG-E, HTC, Motorola...
	 * 
	 * @return Vendor information
	 */
	public static String getManufacture() {
	    // Upper-cased, which puts it in the same form as the VENDOR_ constants in IHardwareDefine.
	    return Build.MANUFACTURER.toUpperCase();
	}
	
	/**
	 * Get Model Name of current telephone. 
	 * 
	 * @return Model Name
	 */
	public static String getModelName() {
	    return Build.MODEL;
	}
	
	/**
	 * Get Model Code of current telephone.
	 * 
	 * @return Model Code
	 */
	public static String getModelCode() {
		String mCode = "";
		// Tests run in order and the first matching substring wins; a model that matches none
		// yields "".
		if(Build.MODEL.indexOf("M110S") != -1) mCode = IHardwareDefine.MCODE_SS_SHW_M110S;
		else if(Build.MODEL.indexOf("M100S") != -1) mCode = IHardwareDefine.MCODE_SS_SHW_M100S;
		else if(Build.MODEL.indexOf("XT720") != -1) mCode = IHardwareDefine.MCODE_MT_XT720;
		else if(Build.MODEL.indexOf("A600S") != -1) mCode = IHardwareDefine.MCODE_SKY_IMA600S;
		else if(Build.MODEL.indexOf("A853") != -1) mCode = IHardwareDefine.MCODE_MT_A853;
		else if(Build.MODEL.indexOf("XT800W") != -1) mCode = IHardwareDefine.MCODE_MT_XT800W;
		else if(Build.MODEL.indexOf("XT800C") != -1) mCode = IHardwareDefine.MCODE_MT_XT800C;
		else if(Build.MODEL.indexOf("SU950") != -1) mCode = IHardwareDefine.MCODE_LG_SU950;
		else if(Build.MODEL.indexOf("A690S") != -1) mCode = IHardwareDefine.MCODE_SKY_IMA690S;
		else if(Build.MODEL.indexOf("A650S") != -1) mCode = IHardwareDefine.MCODE_SKY_IMA650S;
		else if(Build.MODEL.indexOf("SU370") != -1) mCode = IHardwareDefine.MCODE_LG_SU370;
		else if(Build.MODEL.indexOf("SU310") != -1) mCode = IHardwareDefine.MCODE_LG_SU310;
		else if(Build.MODEL.indexOf("SK-S100") != -1) mCode = IHardwareDefine.MCODE_SK_S100S;
		else if(Build.MODEL.indexOf("M180S") != -1) mCode = IHardwareDefine.MCODE_SS_SHW_M180S;
		else if(Build.MODEL.indexOf("Desire") != -1) mCode = IHardwareDefine.MCODE_HTC_DESIRE_S;
		else if(Build.MODEL.indexOf("X10i") != -1) mCode = IHardwareDefine.MCODE_SONY_X10i;
		else if(Build.MODEL.indexOf("MB525") != -1) mCode = IHardwareDefine.MCODE_MT_MB525;
		else if(Build.MODEL.indexOf("SU660") != -1) mCode = IHardwareDefine.MCODE_LG_SU660;
		else if(Build.MODEL.indexOf("IM-A730S") != -1) mCode = IHardwareDefine.MCODE_SKY_IMA730S;
	    return mCode;
	}
	
	/**
	 * Acquire a full wake lock.
	 * 
	 * @param ctx Application Context
	 */
	@SuppressWarnings("deprecation")
	public void lockScreenDim(Context ctx) {
		// An existing lock is kept, even when a different Context calls.
		if(wakeLock != null) {
			return;
		}
		
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness; the Context's toString serves as
		// the lock tag.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, ctx.toString());
		if(!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}
	
    /**
     * Release the wake lock acquired by lockScreenDim.
     */
    public void unlockScreenDim() {
		if(wakeLock != null) {
			if(wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		
		// Cleared even when the lock was not held, so the next lockScreenDim creates a new lock.
		wakeLock = null;
	}
	
	/**
	 * Make vibration on telephone.
	 * 
	 * @param ctx Application Context
	 * @param millis time length of vibration (by millisecond)
	 */
	public void vibrate(Context ctx, int millis) {
		Vibrator vibrator = (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// Durations below 100 ms are raised to 100, so a request of 30 vibrates for 100 ms.
		if(millis < 100) {
		    millis = 100;
		}
		
		vibrator.vibrate(millis);
	}
	
	/**
	 * Builds an MD5 hex digest from build property lengths and the Android ID.
	 * 
	 * @return Unique information of terminal
	 */
	public static String getUniqueDeviceInfo(Context context) {
        // Each property adds one digit, the last digit of its length: a 7-character BRAND gives
        // "7" and a 12-character HOST gives "2". The string is "35", then 13 digits, then the
        // Android ID.
        String strInfo = "35" + getFormattedNumber(Build.BOARD)
                             + getFormattedNumber(Build.BRAND)
                             + getFormattedNumber(Build.CPU_ABI)
                             + getFormattedNumber(Build.DEVICE)
                             + getFormattedNumber(Build.DISPLAY)
                             + getFormattedNumber(Build.HOST)
                             + getFormattedNumber(Build.ID)
                             + getFormattedNumber(Build.MANUFACTURER)
                             + getFormattedNumber(Build.MODEL)
                             + getFormattedNumber(Build.PRODUCT)
                             + getFormattedNumber(Build.TAGS)
                             + getFormattedNumber(Build.TYPE)
                             + getFormattedNumber(Build.USER) 
                             + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        	
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");               
            
            // The count passed is the char length, which equals the byte length when the text is
            // ASCII.
            md.update(strInfo.getBytes(), 0, strInfo.length());
            
            byte[] bytDigest = md.digest();                                
            StringBuffer hexString = new StringBuffer();   	
            
            for (int i=0; i<bytDigest.length; i++) {	
                // Masking with 0xFF maps negative bytes to 0..255, and a one-digit result gets a
                // leading '0', so the 16 digest bytes become 32 hex characters.
                String s = Integer.toHexString(0xFF & bytDigest[i]);   
                    
                if (s.length() == 1) hexString.append('0');	
                
                hexString.append(s);	
            }      

            return  hexString.toString().toUpperCase();
            
        } catch(Exception e) {
            e.printStackTrace();	
        }
        
        // Reached only when the digest throws, so callers get "" instead of an exception.
        return "";     		    
    }
	
	/**
	 * 번호 형식으로 문자열 변환
	 * 
	 * @param strStr 변환 대상 문자열
	 * @return 번호 형식으로 변환된 문자열
	 */
	private static String getFormattedNumber(String strStr) {                
        // Only the last decimal digit of the length is kept, so a 23-character value gives "3".
        return "" + strStr.length() % 10;		
    }
}
