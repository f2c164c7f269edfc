package com.fendaro.sktdr.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.melteto.receiptlinklib.CardCompClass;
import com.melteto.receiptlinklib.DRInterfaceService;
import com.fendaro.sktdr.DRPreferences;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ComUtils {
	
	public static final String PREF_NAME = "setting";
	
    /**
     * Shared by all instances; each ComUtils(Context) call replaces it and the static context, and
     * the no-argument constructor leaves them as they were.
     */
    public static SharedPreferences pref;
	private static Context mContext;
	
	public static int iMainTaskID = -1;
	public static boolean bSamFinishd = false; //SAM 관련 처리 완료 여부
	
	public ComUtils () { }
	
	public ComUtils (Context context) {
		mContext = context;
		pref =  mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : 이미지 사이즈 변경
	 * 2. 처리내용 : 이미지 사이즈 변경
	 * </pre>
	 * @Method Name : BitmapResizePrc
	 * @param bmpTarget : 이미지
	 * @param i : 조정할 이미지 가로사이즈
	 * @return
	 */
    public static Bitmap BitmapResizePrc(Bitmap bmpTarget, int i) {
        int w = bmpTarget.getWidth();
        int h = bmpTarget.getHeight();
        // Width is scaled to exactly i and height by the same factor, truncated: 1000x750 resized
        // to 500 gives scale 0.5 and height 375.
        float scale =  (float) i / (float) w;
        int ih = (int) (h * scale);
        Matrix m = new Matrix();
        // The vertical factor is ih/h, not scale, so the height lands on the truncated integer ih.
        m.postScale(scale, (float) ih / (float) h);
        Bitmap bmpResult = Bitmap.createBitmap(bmpTarget, 0, 0, w, h, m, true);
        int wt = bmpResult.getWidth();
        int ht = bmpResult.getHeight();
        // The size check is only logged; the bitmap is returned either way.
        boolean isSuccess = i == wt && ih == ht;
        Log.i("DRLibrary", "Image Resize Result : " + Boolean.toString(isSuccess));
        return bmpResult;
    }

	/**
	 * 
	 * <pre>
	 * 1. 개요 : 문자를 콤마로 변경 
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : CommaWon
	 * @param won
	 * @return
	 */
    public static String CommaWon(String won) {
    	
        // Accepts only a plain int string; "1234567" gives "1,234,567", while text or values
        // beyond int range throw NumberFormatException to the caller.
        int i = Integer.parseInt(won);
        
        DecimalFormat dformat = new DecimalFormat("#,###");
        return dformat.format(i);
    }

    /**
     * 
     * <pre>
     * 1. 개요 : 날짜 형식 날짜비교 분으로 컨버전 
     * 2. 처리내용 :
     * </pre>
     * @Method Name : DateDiffMinute
     * @param fromDate
     * @param toDate
     * @return
     */
	public static long DateDiffMinute(Date fromDate, Date toDate) {
		
		 // Negative when toDate is earlier, and the divisions below then give negative parts.
		 long diff = toDate.getTime() - fromDate.getTime(); //result in millis
		 
		 long secInMilli = 1000;
		 long minInMilli = secInMilli * 60;
		 long hrsInMilli = minInMilli * 60;
		 long daysInMilli = hrsInMilli * 24;
		 // The parts are added back up, so the whole gap is returned in minutes: a gap of 1 day
		 // 2 hours 5 minutes gives 1565, and 90 minutes gives 90.
		 long elapsedDays = diff / daysInMilli;
		 diff = diff % daysInMilli;
		 long elapsedHrs = diff / hrsInMilli;
		 diff = diff % hrsInMilli;
		 long elapsedMins = diff / minInMilli;
		 diff = diff % minInMilli;
		 long elapsedSecs = diff / secInMilli;
		 return (elapsedDays * 24 + elapsedHrs) * 60 + elapsedMins;
	 }
	 
	/**
	 * <pre>
	 * 1. 개요 : 이미지 삭제 
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : DeleteImage
	 * @param ctx
	 * @param file_path : 이미지 주소 풀 패스
	 */
	public static void DeleteImage(Context ctx, String file_path) {
		
	    // Deletes media rows whose stored path equals file_path exactly; the path is passed as a
	    // bound argument, and the deleted row count is ignored.
	    ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + " = ?", new String[]{ file_path });
	
	}

	/**
	 * 
	 * <pre>
	 * 1. 개요 : 현재 프레임워크 시간 구하기
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : GetCurrentTime
	 * @param szPattern : 날자형식
	 * @return
	 */
    public static String GetCurrentTime(String szPattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(szPattern);
        return dateFormat.format(new Date());
    }
	
    /**
     * 
     * <pre>
     * 1. 개요 : 현재시간 tick값으로 가져오기. 단, 프레임워크 시간이 아닌 단말의 시간이기 때문에 tick으로 가져와서 트랜스코딩 해야함.
     * 2. 처리내용 :
     * </pre>
     * @Method Name : GetCurrentTimeTick
     * @return
     */
    public static  double GetCurrentTimeTick(){
    	
    	// Device wall-clock milliseconds, widened to double.
    	return System.currentTimeMillis();
    	
    }
    
    /**
     * 
     * <pre>
     * 1. 개요 : 이미지 회전수 가져오기
     * 2. 처리내용 :
     * </pre>
     * @Method Name : GetExifOrientation
     * @param filepath : 이미지 path
     * @return
     */
	public synchronized static int GetExifOrientation(String filepath)
    {
        int degree = 0;
        ExifInterface exif = null;

        try
        {
            // An unreadable file is logged and treated as 0 degrees.
            exif = new ExifInterface(filepath);
        }
        catch (IOException e)
        {
            Log.e("DRLibrary", "cannot read exif");
            e.printStackTrace();
        }

        if (exif != null)
        {
            // -1 marks a missing tag; it and any tag other than the three rotations give 0
            // degrees.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1)
            {
                // We only recognize a subset of orientation tag values
                switch (orientation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }

        return degree;
    }

	/**
	 * 
	 * <pre>
	 * 1. 개요 : url로 이미지 읽어오기
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : GetImageFromURL
	 * @param imgURL
	 * @return
	 */
	public static Bitmap GetImageFromURL(final String imgURL)
	{
		// One-element arrays let the anonymous Runnable write results back, since it can only
		// capture final locals.
		final Bitmap[] bitmap = new Bitmap[1];
		final boolean[] exit = {false};
        Thread thrd = new Thread();
        Thread readThread = new Thread(new Runnable()
        {
            @Override public void run()
            {
                HttpURLConnection exeConn = null;
                try {
                    URL exeUrl = new URL(imgURL);
                    exeConn = (HttpURLConnection) exeUrl.openConnection();
                    exeConn.setDoInput(true);
                    exeConn.connect();
                    InputStream is = exeConn.getInputStream();
                    bitmap[0] = BitmapFactory.decodeStream(is);
                }
                catch (Exception e) {
                    bitmap[0] = null;
                }
                finally {
                    if (exeConn != null) {
                        exeConn.disconnect();

                    }
                    // Set in finally so the wait loop ends on failure as well as on success.
                    exit[0] = true;
                }
            }
        });
        readThread.start();

        // 최대 6000 * 100ms 동안 다운로드 완료를 기다린다
        int loop = 0;
        // Polls 6000 times at 100 ms, so the caller blocks for at most about 600 seconds; after
        // that the result slot is returned as it stands, null if the download has not finished,
        // while the worker thread keeps running.
        while (loop < 60 * 100)
        {
            if (exit[0])  break;
            loop++;
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return bitmap[0];
	}


	/**
	 * 
	 * <pre>
	 * 1. 개요 : 네트워크 정보(MCC|MNC|LAC|CID)를 Base64로 가져오기
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : GetNetKeyInfo
	 * @param context
	 * @return
	 */
	public static String GetNetKeyInfo(Context context)
	{
		String netKeyInfo= "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		int iNetworkCode = 0;
		int iNetworkID = 0;
		int iCellId = 0;
		int iLac = 0;
		
		String operator = tm.getNetworkOperator();
		// The operator string holds a 3-digit MCC followed by the MNC, so "12345" gives 123 and
		// 45; anything of three characters or fewer leaves both at 0.
		if (operator != null && operator.length() > 3) {
			iNetworkCode = Integer.parseInt(operator.substring(0,3)); // MCC
			iNetworkID = Integer.parseInt(operator.substring(3)); // MNC
		}

		// LAC and CID are filled only on GSM phones with a known cell; otherwise they stay 0.
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
			if (gsmCellLocation != null) {
				iLac = gsmCellLocation.getLac();
				iCellId = gsmCellLocation.getCid();
			}
		}

		// Builds "MCC|MNC|LAC|CID|" with a trailing pipe, for example "123|45|0|0|", before Base64
		// encoding.
		netKeyInfo = "";
		netKeyInfo = netKeyInfo + String.valueOf(iNetworkCode);
		netKeyInfo = netKeyInfo + "|";
		netKeyInfo = netKeyInfo + String.valueOf(iNetworkID);
		netKeyInfo = netKeyInfo + "|";
		netKeyInfo = netKeyInfo + String.valueOf(iLac);
		netKeyInfo = netKeyInfo + "|";
		netKeyInfo = netKeyInfo + String.valueOf(iCellId);
		netKeyInfo = netKeyInfo + "|";
		
        return getBase64encode(netKeyInfo);
		
	}

	/**
	 * 
	 * <pre>
	 * 1. 개요 : 안드로이드 전화번호 가져오기
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : GetPhoneNumber
	 * @param context
	 * @return
	 */
	 public static String GetPhoneNumber(Context context)
	 {
		 // "-1" is the marker for no usable number; a failed lookup keeps it.
		 String szPhoneNumber = "-1";
		 
		 try
		 {
			 TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			 szPhoneNumber = mgr.getLine1Number();
			 
		 }
		 catch(Exception e)
		 {
			 
		 }
		 
		 if (szPhoneNumber == null) {
			 szPhoneNumber = "-1";
		 } else {
			 // The plus sign is stripped first, so "+82..." is handled by the "82" prefix rules
			 // below.
			 szPhoneNumber = szPhoneNumber.replace("+", "").trim();
			 if (szPhoneNumber.length() == 10) {
				 // A 10-digit number gets a 0 inserted after its first three digits: "0161234567"
				 // becomes "01601234567".
				 szPhoneNumber = szPhoneNumber.substring(0, 3) + "0" + szPhoneNumber.substring(3, 5) +	szPhoneNumber.substring(5, 10);
				 
			 } else if (szPhoneNumber.length() == 11) {
				// An 11-digit number starting with 82 is turned into a local number: "82101234567"
				// becomes "0" + "10" + "123" + "4567", that is "0101234567"; other 11-digit
				// numbers are kept.
				if (szPhoneNumber.substring(0, 2).equals("82")) {
					szPhoneNumber = "0" + szPhoneNumber.substring(2, 4) + szPhoneNumber.substring(4, 7) + szPhoneNumber.substring(7, 11);
				}
				 
			 } else if (szPhoneNumber.length() > 11) {
				if (szPhoneNumber.substring(0, 3).equals("821")) {
					// A 12-digit number starting with 821 drops the 82 and gains a leading 0:
					// "821012345678" becomes "01012345678".
					if (szPhoneNumber.length() == 12) {
						szPhoneNumber = "0" + szPhoneNumber.substring(2);
					} else {
						szPhoneNumber = szPhoneNumber.substring(2);
						if (szPhoneNumber.length() <= 10) {
							szPhoneNumber = "0" + szPhoneNumber;
						}
					}
						
				} else {
					szPhoneNumber = szPhoneNumber.substring(2);
					if (szPhoneNumber.length() < 10) {
						szPhoneNumber = "0" + szPhoneNumber.substring(2, 5)	+ szPhoneNumber.substring(5, 8)
								+ szPhoneNumber.substring(8, 11);
					}
				}
				
			} else if (szPhoneNumber.length() < 10) {
				// Anything shorter than 10 digits, like a null or unreadable number, is reported
				// as "-1".
				szPhoneNumber = "-1";
			}
		 }
		 
		 return szPhoneNumber;
	 }

	 /**
	  * 
	  * <pre>
	  * 1. 개요 : 비트맵 이미지 반환
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : GetRotatedBitmap
	  * @param bitmap
	  * @param degrees
	  * @return
	  */
	 public synchronized static Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees)
	 {
		 // A zero angle or a null bitmap returns the argument unchanged.
		 if ( ( degrees != 0 ) && ( bitmap != null ) ) {
			 Matrix m = new Matrix();
			 // Rotating about the centre; createBitmap then fits the rotated bounds, so 90 and 270
			 // swap width and height.
			 m.setRotate( degrees , ( float ) bitmap.getWidth() / 2 ,   ( float ) bitmap.getHeight() / 2 );

			 try {
				 // Creates a new bitmap for any non-zero angle; the input is then recycled, so
				 // callers must use only the returned bitmap afterwards.
				 Bitmap b2 = Bitmap.createBitmap( bitmap , 0 , 0 , bitmap.getWidth() , bitmap.getHeight() , m , true );
				 if ( bitmap != b2 ) {
					 bitmap.recycle();
					 bitmap = b2;
				 }
			 }
			 catch(OutOfMemoryError ex) {
			 }
		 }

		 return bitmap;
	 }

	 /**
	  * 
	  * <pre>
	  * 1. 개요 : SDK 버전
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : GetSDKVersion
	  * @return
	  */
	 public static String GetSDKVersion() {
		 
		 return "DR_SKT_V_1.0";
		 
	 }
	 
	 /**
	  * 
	  * <pre>
	  * 1. 개요 : 유닉스 날자형식을 기본 날자형식으로 변경
	  * 2. 처립 내용 :
	  * </pre>
	  * @Method Name : GetTimeTickToDate
	  * @param tick
	  * @param format
	  * @return
	  */
	 public static String GetTimeTickToDate(Long tick, String format){
		  
		 DateFormat formatter = new SimpleDateFormat(format);
		 formatter.format(tick);
		 // The tick is epoch milliseconds, formatted in the device default time zone.
		 return formatter.format(tick);
	 }
	 
	 /**
	  * 
	  * <pre>
	  * 1. 개요 : 폰번호로 카드정보 가져오기
	  * 2. 처리 내용 :
	  * </pre>
	  * @Method Name : PhoneToCardInfo
	  * @param phoneNum
	  * @return
	  */
	 public static CardCompClass PhoneToCardInfo(String phoneNum)
	 {
			CardCompClass cardComp = new CardCompClass();
			// The phone number is stored on the result for every input, matched or not.
			cardComp.SetPhoneNumber(phoneNum);
			// Matching is exact: no trimming, hyphens or country prefix are accepted, and a null
			// number throws NullPointerException.
			if(phoneNum.equals("15881788")) {
				cardComp.SetCardCompanyName("국민카드"); 
				cardComp.SetCardSmsChk("Y");
				cardComp.SetPhoneNumber(phoneNum);
			}
			else if(phoneNum.equals("15881688")) {
				cardComp.SetCardCompanyName("국민카드"); 
				cardComp.SetCardSmsChk("Y");
				cardComp.SetPhoneNumber(phoneNum);
			}
			else if(phoneNum.equals("15447200")) {
				cardComp.SetCardCompanyName("신한카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15447000")) {
				cardComp.SetCardCompanyName("신한카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15991155")) {
				cardComp.SetCardCompanyName("하나SK카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15888900")) {
				cardComp.SetCardCompanyName("삼성카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15888700")) {
				cardComp.SetCardCompanyName("삼성카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15888100")) {
				cardComp.SetCardCompanyName("롯데카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15998800")) {
				cardComp.SetCardCompanyName("롯데법인카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15884000")) {
				cardComp.SetCardCompanyName("BC카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15889955")) {
				cardComp.SetCardCompanyName("우리카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15776200")) {
				cardComp.SetCardCompanyName("현대카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15776000")) {
				cardComp.SetCardCompanyName("현대카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15886700")) {
				cardComp.SetCardCompanyName("외환카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15883200")) {
				cardComp.SetCardCompanyName("외환카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15661000")) {
				cardComp.SetCardCompanyName("씨티카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15881600")) {
				cardComp.SetCardCompanyName("NH농협카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15882100")) {
				cardComp.SetCardCompanyName("NH농협카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("16444000")) {
				cardComp.SetCardCompanyName("NH농협카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("18001111")) {
				cardComp.SetCardCompanyName("KEB하나");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15881515")) {
				cardComp.SetCardCompanyName("수협카드");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("16449999")) {
				cardComp.SetCardCompanyName("국민은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15889999")) {
				cardComp.SetCardCompanyName("국민은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15999999")) {
				cardComp.SetCardCompanyName("국민은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15995000")) {
				cardComp.SetCardCompanyName("우리은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15885000")){
				cardComp.SetCardCompanyName("우리은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15778000")) {
				cardComp.SetCardCompanyName("신한(구조흥포함)은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15998000")) {
				cardComp.SetCardCompanyName("신한(구조흥포함)은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15999000")) {
				cardComp.SetCardCompanyName("새마을금고");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15666000")) {
				cardComp.SetCardCompanyName("신용협동조합");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15882588")) {
				cardComp.SetCardCompanyName("기업은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15662566")) {
				cardComp.SetCardCompanyName("기업은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15881500")) {
				cardComp.SetCardCompanyName("산업은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15991111")) {
				cardComp.SetCardCompanyName("하나은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15881111")) {
				cardComp.SetCardCompanyName("하나은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15665050")) {//대구은행
				cardComp.SetCardCompanyName("대구은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15443000")) {//외환은행
				cardComp.SetCardCompanyName("외환은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15887000")) {
				cardComp.SetCardCompanyName("한국씨티(구한미)은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15446200")) {
				cardComp.SetCardCompanyName("부산은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("0622395000")) {
				cardComp.SetCardCompanyName("광주은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15881599")) {//SC은행
				cardComp.SetCardCompanyName("SC은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15884477")) {
				cardComp.SetCardCompanyName("전북은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15881900")) {
				cardComp.SetCardCompanyName("우체국");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("16008585")) {//경남은행
				cardComp.SetCardCompanyName("경남은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15443311")) {
				cardComp.SetCardCompanyName("HSBC");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15880079")) {//제주
				cardComp.SetCardCompanyName("제주은행");
				cardComp.SetCardSmsChk("Y");
			}
			else if(phoneNum.equals("15886622")) {
				cardComp.SetCardCompanyName("상호저축은행");
				cardComp.SetCardSmsChk("Y");
			}
			
			else if(phoneNum.equals("15886611")) {
				cardComp.SetCardCompanyName("현대증권");
				cardComp.SetCardSmsChk("Y");
			}
			
			// 제주은행 카드
			else if(phoneNum.equals("0647200200")) {
				cardComp.SetCardCompanyName("제주카드");
				cardComp.SetCardSmsChk("Y");
			}
			
			// PHONE TO CARD COMP 전화번호가 아닌 경우
			else {
				cardComp.SetCardCompanyName("");
				cardComp.SetCardSmsChk("N");
			}
			
			return cardComp;
	 }

	 /**
	  * 
	  * <pre>
	  * 1. 개요 : 비트맵 캐시 저장
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : SaveBitmapToFileCache
	  * @param bitmap
	  * @param strFilePath
	  */
	 public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath)
	 {
			File fileCacheItem = new File(strFilePath);

			OutputStream out = null; 
			
			try
			{
				// createNewFile does nothing if the file exists; the stream then truncates it, so
				// an existing file is overwritten.
				fileCacheItem.createNewFile();
				out = new FileOutputStream(fileCacheItem); 
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} 
			catch (Exception e) 
			{
				// Failures are only printed, so the caller cannot tell whether the file was
				// written.
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (out != null)
						out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
	 }
	 
	 public static void SetClipReceiptUpdateCount(Context context) {

		 final Context nContext = context;
		 
			// The request runs on its own thread so the caller returns at once; the result arrives
			// only through the local broadcast below.
			new Thread(new Runnable() {
				public void run() {
					try {
						// This reads the static context set by the ComUtils(Context) constructor,
						// not the context passed in, so that constructor must have run first; the
						// passed context is used only for the broadcast.
						DRPreferences m_pref = new DRPreferences(mContext);
						String sCustID = m_pref.GetCustID();
						
						// With no stored customer ID nothing is requested and no broadcast is
						// sent.
						if (!sCustID.equals("")) {
							
							DRInterfaceService oDRService = null;
							if (oDRService == null) {
								try {
									// DR API 초기화
									oDRService = new DRInterfaceService(); 
								} catch (Exception e) {
									e.printStackTrace();
									Log.e("DRLibrary", "RequestReceiptCount(DRInterfaceService 인스턴스 생성오류) - " + e.getMessage());
									return;
								}
							}
							try{
								// 응답 형식: 월|건수
								String sRes = oDRService.GetReceiptCount(sCustID, "", "");								
								// The response is expected as month|count; split takes a regex, so
								// the pipe is escaped, and a reply without a pipe throws inside
								// this try, so no broadcast is sent.
								String[] sArrStr = sRes.split("\\|");
												
								Intent intent = new Intent("com.skt.receipt.month.count.response");
								intent.putExtra("extra_receipt_month_response", sArrStr[0].trim());
								intent.putExtra("extra_receipt_month_count_response", sArrStr[1].trim());
								LocalBroadcastManager.getInstance(nContext).sendBroadcast(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
						
					} catch ( Exception e ) {
						e.printStackTrace();
						Log.e("DRLibrary", "전장영수증 카운트 업데이트 :: " + e.getMessage());
					}
				}
			}).start();
	 }
	 
	 /**
	  * 
	  * <pre>
	  * 1. 개요 : 신통계적용 가이드 모바일 CLIP
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : SetNewApiStatistics
	  * @param context
	  * @param sCode
	  */
	 public static void SetNewApiStatistics(Context context, String sCode) {
			
			/*
				신통계 코드
					btn101 스마트영수증 팝업 알림 노출
					btn102 스마트영수증 알림센터(상단)노출
					btn103 스마트영수증 상세페이지 노출(스마트영수증 리스트에서 영수증 선택 or '알림'에서 상세보기 선택시)
					btn104 메뉴-설정-알림설정-스마트영수증 알림받기 클릭(설정 on/off 할 경우)
	 				btn105 메뉴-스마트영수증 클릭시(스마트영수증 리스트 페이지로 이동)
					btn106 스마트영수증-검색 클릭할 경우(검색 페이지 선택)
					btn107 스마트영수증-달력 클릭시(스마트영수증 달력 페이지로 이동)
			*/
			
			try {
				// These codes are only logged; unknown codes are ignored, and a null code throws
				// inside the try and is logged as an error.
				if ( sCode.trim().equals("btn101") ) {
					Log.d("DRLibrary", "신통계통계코드 :: 스마트영수증 팝업 알림 노출");
				} else if ( sCode.trim().equals("btn102") ) {
					Log.d("DRLibrary", "신통계통계코드 :: 스마트영수증 알림센터(상단)노출");
				} else if ( sCode.trim().equals("btn103") ) {
					Log.d("DRLibrary", "신통계통계코드 :: 스마트영수증 상세페이지 노출(스마트영수증 리스트에서 영수증 선택 or '알림'에서 상세보기 선택시)");
				} else if ( sCode.trim().equals("btn104") ) {
					Log.d("DRLibrary", "신통계통계코드 :: 메뉴-설정-알림설정-스마트영수증 알림받기 클릭(설정 on/off 할 경우)");
				} else if ( sCode.trim().equals("btn105") ) {
					Log.d("DRLibrary", "신통계통계코드 :: 메뉴-스마트영수증 클릭시(스마트영수증 리스트 페이지로 이동)");
				} else if ( sCode.trim().equals("btn106") ) {
					Log.d("DRLibrary", "신통계통계코드 :: 스마트영수증-검색 클릭할 경우(검색 페이지 선택)");
				} else if ( sCode.trim().equals("btn107") ) {
					Log.d("DRLibrary", "신통계통계코드 :: 스마트영수증-달력 클릭시(스마트영수증 달력 페이지로 이동)");
				}
			} catch (Exception e) {
				Log.e("DRLibrary", "신통계적용 오류 :: " + e.getMessage());
			}
	}

	 /**
	  * 
	  * <pre>
	  * 1. 개요 : SAM 통계 코드 로그 출력
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : SetSamStatistics
	  * @param context
	  * @param sCode
	  */
	public static void SetSamStatistics(Context context, String sCode) {
		/*
			SAM통계코드
				U20: 스마트영수증 팝업 알림 노출
				U21: 스마트영수증 알림센터(상단)노출
				U22: 스마트영수증 상세페이지 노출(스마트영수증 리스트에서 영수증 선택 or '알림'에서 상세보기 선택시)
				U23: 메뉴-설정-알림설정-스마트영수증 알림받기 클릭(설정 on/off 할 경우)
				U24: 메뉴-스마트영수증 클릭시(스마트영수증 리스트 페이지로 이동)
		 */
		try {
			
			// Only logged, like the new statistics codes; the context is not used.
			if ( sCode.trim().equals("U20") ) {
				Log.d("DRLibrary", "SAM통계코드 :: 스마트영수증 팝업 알림 노출");
			} else if ( sCode.trim().equals("U21") ) {
				Log.d("DRLibrary", "SAM통계코드 :: 스마트영수증 알림센터(상단)노출");
			} else if ( sCode.trim().equals("U22") ) {
				Log.d("DRLibrary", "SAM통계코드 :: 스마트영수증 상세페이지 노출(스마트영수증 리스트에서 영수증 선택 or '알림'에서 상세보기 선택시)");
			} else if ( sCode.trim().equals("U23") ) {
				Log.d("DRLibrary", "SAM통계코드 :: 메뉴-설정-알림설정-스마트영수증 알림받기 클릭(설정 on/off 할 경우)");
			} else if ( sCode.trim().equals("U24") ) {
				Log.d("DRLibrary", "SAM통계코드 :: 메뉴-스마트영수증 클릭시(스마트영수증 리스트 페이지로 이동)");
			} 

		} catch (Exception e) {
			Log.e("DRLibrary", "SAM적용오류 :: " + e.getMessage());
		}
	}

	 /**
	  * 
	  * <pre>
	  * 1. 개요 : 00대 문자로 앞에 0을 붙여준다.
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : StrDateDumyChk
	  * @param sSrc
	  * @return
	  */
	 public static String StrDateDumyChk(final String sSrc) {
			
			String sResult = sSrc;
			
			try {
				// Only a single character gets a leading zero: "7" becomes "07", "12" is kept, and
				// null comes back as null after the caught exception.
				if ( sSrc.trim().length() == 1 ) {
					sResult = "0" + sSrc;
				} else {
					sResult = sSrc;
				}
			} catch ( Exception e ) { }
			
			
			return sResult;
		}

	 /**
	  * 
	  * <pre>
	  * 1. 개요 : NULL 값이면 ""  치환
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : StrNullChk
	  * @param str
	  * @return
	  */
	public static String StrNullChk(final String str) {
		String sResult = "";
		try {
			if(str == null) {
				sResult = "";
			}else {
				// Removes every "anyType{}" occurrence, then trims; null gives "".
				sResult = str.replace("anyType{}", "").trim();
			}
		} catch (Exception e) {
			
		}
		
		return sResult;
	}
	 
	 /**
	  * 
	  * <pre>
	  * 1. 개요 : double 값을 num 값으로 변환
	  * 2. 처리내용 :
	  * </pre>
	  * @Method Name : ToNumFormat
	  * @param d
	  * @return
	  */
	 public static String ToNumFormat(double d) {
		 
		 // DecimalFormat rounds half-even with no decimals kept: 1234.5 gives "1,234" and 1235.5
		 // gives "1,236".
		 DecimalFormat df = new DecimalFormat("#,###");
		 return df.format(d);
		 
	 }
	 
	/**
	 * Decodes with URLDecoder, the reverse of UrlEncoding; an unsupported charset name returns src
	 * unchanged.
	 */
	public static String UrlDecoding(String src, String strCharSet) {  
		String encodeUrl = "";
	
		try {
	
			 encodeUrl = URLDecoder.decode(src, strCharSet);
	
		} catch (UnsupportedEncodingException e) {
			 e.printStackTrace();
			 encodeUrl = src;
		}
	 
		return encodeUrl;
	 
	}
	 
	/**
	 * <pre>
	 * 1. 개요 : Url Encoding
	 * </pre>
	 * @Method Name : UrlEncoding
	 * @param src
	 * @param strCharSet
	 * @return
	 */
	public static String UrlEncoding(String src, String strCharSet) {  
		String encodeUrl = "";
	
		try {
	
			// Spaces become + and reserved characters are percent-escaped, so "a b&c" in UTF-8
			// gives "a+b%26c".
			encodeUrl = URLEncoder.encode(src, strCharSet);
	
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			encodeUrl = src;
		
		}
	 
		return encodeUrl; 
	 
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : dp to px
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : dipToPixels
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
		
	}

	/**
	 * 
	 * <pre>
	 * 1. 개요 : base64  decoding
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getBase64decode
	 * @param source
	 * @return
	 */
	public static String getBase64decode(final String source) {
 
        // Invalid Base64 throws IllegalArgumentException here, outside the try, so it reaches the
        // caller; a bad UTF-8 decode only leaves "".
        byte[] decoded = Base64.decode(source, Base64.DEFAULT);
 
        String result = "";
 
        try {
             result = new String(decoded, "UTF-8");
        } catch (Exception e) { }
 
        return result;
 
   }
 
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Base64 encoding
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getBase64encode
	 * @param source
	 * @return
	 */
	public static String getBase64encode(final String source) {
		
        byte[] encByte;
        
        String encStr = "";
        
        try {
        	
             encByte = source.getBytes("UTF-8");
             // Base64.DEFAULT wraps lines at 76 characters and ends the output
             // with a newline; any failure returns "".
             encStr = Base64.encodeToString(encByte, Base64.DEFAULT);
             
        } catch (Exception e) {
        	
        	  return encStr;
        	  
        }
        
        return encStr;
   }

	/**
	 * 
	 * <pre>
	 * 1. 개요 : Bitmap from path
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getBitmapFromPath
	 * @param path
	 * @return
	 */
	 public static Bitmap getBitmapFromPath(String path){
		 
		 Bitmap img = null;
		 
		 try {
			 
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 BitmapFactory.Options o = new BitmapFactory.Options();
			 o.inJustDecodeBounds = true;
			 
			 //Decode image size
			 int width_tmp = o.outWidth;
			 int height_tmp = o.outHeight;
			
			 //Decode with inSampleSize
			 BitmapFactory.Options endimg = new BitmapFactory.Options();
			 endimg.inJustDecodeBounds = false;
			 endimg.inPurgeable = true;
			
			 try { 
				 // A sample size of 2 halves each side, a quarter of the pixels; on
				 // OutOfMemoryError the decode is retried at 4, a sixteenth.
				 endimg.inSampleSize = 2;
				 img = BitmapFactory.decodeFile(path, endimg);
				
				 Matrix matrix = new Matrix();
				 // Always rotates 90 degrees, whatever the EXIF orientation says.
				 matrix.postRotate(90); 
				 img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
				 img.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				 baos.toByteArray();
				
			 } catch (OutOfMemoryError e) {
				 
				 try {
					 endimg.inSampleSize = 4;
					 img = BitmapFactory.decodeFile(path, endimg);
					
					 Matrix matrix = new Matrix();
					 matrix.postRotate(90);
					 
					 img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
					 img.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					 
				 } catch (OutOfMemoryError ex) {
					return null;
				 }
				 
			}
			
			return img;
			 
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable path makes decodeFile return null, the next call throws, and null
			// comes back through this catch.
			return img;
		}
	}
	 
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Bitmap from URL
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getBitmapFromURL
	 * @param s
	 * @return
	 */
	 public static Bitmap getBitmapFromURL(String s){

		 HttpURLConnection http = null;

		 try {
		 
			 URL url = new URL(s);
			 
			 http = (HttpURLConnection) url.openConnection();
			 http.setDoInput(true);
			 // Runs on the calling thread; on the Android main thread the platform rejects network
			 // access with a runtime exception that is not caught here.
			 http.connect();
			
			 InputStream is = http.getInputStream();
			 Bitmap bitmap = BitmapFactory.decodeStream(is);
			
			 // The bitmap is fully decoded before finally disconnects, so the stream is not needed
			 // afterwards; IOException gives null.
			 return bitmap;
			
		 } catch (IOException e) {
			
			 e.printStackTrace();
			
		} finally {
			if(http != null)
				http.disconnect();
		}
		
		return null;
		 
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Byte from path
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getByteFromPath
	 * @param path
	 * @return
	 */
	public static byte[] getByteFromPath(String path){
		 
		BitmapFactory.Options bmpOptions;
		ByteArrayOutputStream baos;
		Bitmap img;
		byte[] byteArray = null;
		
		int width;
		int height;
		
		try {
		
			baos = new ByteArrayOutputStream();
			
			bmpOptions = new BitmapFactory.Options();
			bmpOptions.inJustDecodeBounds = true;
			
			width = bmpOptions.outWidth;
			height = bmpOptions.outHeight;
			
			bmpOptions = new BitmapFactory.Options();
			bmpOptions.inJustDecodeBounds = false;
			bmpOptions.inPurgeable = true;
		
			ExifInterface exif;
			exif = new ExifInterface(path);
			// Orientation defaults to 0 when the tag is missing, which leaves the matrix
			// unrotated.
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			
			 try { 
				
				 bmpOptions.inSampleSize = 2;
				 img = BitmapFactory.decodeFile(path, bmpOptions);
				
				 Matrix matrix = new Matrix();
				 
				 if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
					 matrix.postRotate(90);
				 } else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
					 matrix.postRotate(180);
				 } else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
					 matrix.postRotate(270);
				 }
				
				 Bitmap bmpResult = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
				 // Recompressed at JPEG quality 50 to keep the byte array small.
				 bmpResult.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				 
				 return baos.toByteArray();
				
			 } catch (OutOfMemoryError e) {
				 
				 try {
					 bmpOptions.inSampleSize = 4;
					 img = BitmapFactory.decodeFile(path, bmpOptions);
					
					 Matrix matrix = new Matrix();
					 matrix.postRotate(90);
					 
					 Bitmap bmpResult = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
					 bmpResult.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					
					return baos.toByteArray();
				 } catch (OutOfMemoryError ex) {
					// A second OutOfMemoryError gives null; a missing or unreadable file is caught
					// below and also gives null.
					return null;
				 }
				 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}
	 
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Byte from uri
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getByteFromUrl
	 * @param imgUrl
	 * @return
	 */
	 public static byte[] getByteFromUrl(String imgUrl){
		 
		Bitmap img = getBitmapFromURL(imgUrl);
		if(img == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BitmapFactory.Options o = new BitmapFactory.Options();
		
		byte[] byteArray;
		 try {
				// A failed download gives null above; compress runs at quality 100 first, then at
				// 50 after OutOfMemoryError.
				img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byteArray = baos.toByteArray();
			 } catch (OutOfMemoryError e) {
				 try {
					 o.inSampleSize = 2;
					 img.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					 byteArray = baos.toByteArray();
				 } catch (OutOfMemoryError Ex) {
					 byteArray = null;
				}
			 }
		 return byteArray;
	}
	 
	/**
	 * 
	 * <pre>
	 * 1. 개요 : 실행클래스명 알아오기
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getLauncherClassName
	 * @param context
	 * @return
	 */
	public static String getLauncherClassName(Context context) {
		
	    PackageManager pm = context.getPackageManager();
	    
	    Intent intent = new Intent(Intent.ACTION_MAIN); 
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    intent.setPackage(context.getPackageName());

	    // The first launcher activity of this package is taken; none gives "".
	    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
	    if (resolveInfos == null || resolveInfos.size() <= 0)
	        return "";
	    return resolveInfos.get(0).activityInfo.name;
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : 이미지 크기 변경
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getResizeImage
	 * @param oldImage
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap getResizeImage(Bitmap oldImage, int newWidth, int newHeight) {
		
        int picX = oldImage.getWidth();
        int picY = oldImage.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(0);
        
        // Copies then scales to exactly the given size, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(oldImage, 0, 0, picX, picY, matrix,true), newWidth, newHeight, true);
        
	}

	/**
	 * 
	 * <pre>
	 * 1. 개요 : Get image from url
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : getUrlImage
	 * @param url
	 * @return
	 */
	public static Bitmap getUrlImage(String url) {
		
		Bitmap bitmap = null;
		
		try {
		
			URL imgUrl = new URL(url);
			URLConnection conn = imgUrl.openConnection();
			// A timeout of 0 means no limit, so a stalled server blocks this call indefinitely.
			conn.setConnectTimeout(0);
			conn.setReadTimeout(0);
			conn.connect();
		
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;

	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : 네트워크 확인
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : isNetworkCheck
	 * @param context
	 * @return
	 */
    public static boolean isNetworkCheck(Context context) {
    	// True when either Wi-Fi or mobile data is connected or connecting.
    	return isOnlineToWifi(context) || isOnlineToMobile(context);
    }
    
    /**
     * 
     * <pre>
     * 1. 개요 : netword online
     * 2. 처리내용 :
     * </pre>
     * @Method Name : isOnline
     * @param context
     * @return
     */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		// Counts a network that is still connecting as online.
		return ni != null && (ni.isConnectedOrConnecting() || ni.isConnected());
	
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Mobile online
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : isOnlineToMobile
	 * @param context
	 * @return
	 */
	public static boolean isOnlineToMobile(Context context) {
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	
		return ni != null && ni.isConnectedOrConnecting();
		
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Wifi online
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : isOnlineToWifi
	 * @param context
	 * @return
	 */
	public static boolean isOnlineToWifi(Context context) {
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		return ni != null && ni.isConnectedOrConnecting();
		
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : 앱 내부 저장소에서 파일 읽기
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : readDataFile
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readDataFile(Context context, String fileName) {
	    
		String readStr = "";
		String path = context.getFilesDir().getAbsolutePath();
		String dirPath = path+"/"+fileName;
	
		try {
	        // 파일 읽어오기
			File saveFile = new File(dirPath);
			FileInputStream fis = new FileInputStream(saveFile);
			InputStreamReader reader = new InputStreamReader(fis);
			
			// For a local file available() gives the byte count, used here to size a single read
			// of no more chars than that; only the chars read are kept. Any failure returns "".
			int n = fis.available();
			char[] inputBuffer = new char[n];
		
			int len = reader.read(inputBuffer);
			reader.close();
		
			readStr = new String(inputBuffer, 0, len);
		
		} catch (Exception e) {
		
		}
		
		return readStr;

	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : 사각형 라운딩 처리
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : roundCornerImage
	 * @param src
	 * @param round
	 * @return
	 */
	public static Bitmap roundCornerImage(Bitmap src, float round) {
		
	    final int width = src.getWidth();
	    final int height = src.getHeight();
	    final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	
	    final Canvas canvas = new Canvas(outputBitmap);
	    final int color = 0xff000000;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, width, height);
	    final RectF rectF = new RectF(rect);
	    
	    paint.setAntiAlias(true);
	    // Clears the new bitmap to fully transparent before the mask is drawn.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    // The opaque rounded rectangle is the mask; SRC_IN below keeps source pixels only where
	    // the mask was drawn, so the corners stay transparent in the ARGB_8888 output.
	    canvas.drawRoundRect(rectF, round, round, paint);
	
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(src, rect, rect, paint);
	
	    return outputBitmap;
	
	}

	/**
	 * 
	 * <pre>
	 * 1. 개요 : 사각형 라운딩 처리
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : roundTopCornerImage
	 * @param src
	 * @param round
	 * @return
	 */
	public static Bitmap roundTopCornerImage(Bitmap src, float round) {
		
	    final int width = src.getWidth();
	    final int height = src.getHeight();
	    final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	
	    final Canvas canvas = new Canvas(outputBitmap);
	    final int color = 0xff000000;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, width, height);
	    final RectF rectF = new RectF(rect);
	    
	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    // The round argument is not used here; all four corners get a fixed radius of 60 px.
	    canvas.drawRoundRect(rectF, 60, 60, paint);
	
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(src, rect, rect, paint);
	
	    return outputBitmap;
	
	}

	/**
	 * 
	 * <pre>
	 * 1. 개요 : Save JPEG from path 
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : saveBitmapToJpeg
	 * @param bitmap
	 * @param name
	 * @return
	 */
	public static String saveBitmapToJpeg(Bitmap bitmap, String name) {
		
		String strFolderPath = ""; 
		String strFileName = "";
		String strPath = "";
		
		FileOutputStream fos;
	
		try {
		
			File storage = Environment.getExternalStorageDirectory(); 
			strFolderPath = storage.getAbsolutePath();
			strFileName = name + ".jpg";
			// Files go into a digitalReceipt folder under the external storage root, created on
			// first use; a file with the same name is overwritten.
			strPath=  strFolderPath  +"/digitalReceipt/";
			File fileCacheItem = new File(strPath);
		
			if ( fileCacheItem.isDirectory() ) {
			
			} else {
				fileCacheItem.mkdirs();
			}
			
			fos = new FileOutputStream(strPath+strFileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			
		} catch (FileNotFoundException exception) {
			Log.i("DRLibrary", "TAG :: " + exception.getMessage());
		} catch (IOException exception) {
			Log.i("DRLibrary", "TAG :: " + exception.getMessage());
		}
		
		// The path is returned even when writing failed, so callers must not assume the file
		// exists.
		return strPath+strFileName;
	
	}

	/**
	 * 
	 * <pre>
	 * 1. 개요 : 데이터 저장
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : saveDataFile
	 * @param context
	 * @param contents
	 * @param fileName
	 */
	public static void saveDataFile(Context context, String contents, String fileName) {
		
		try {
		
			// An empty name only shows a toast and writes nothing.
			if (fileName.equals("")) {
				// Toasts need a thread with a Looper, so this method, including its error paths,
				// must run on such a thread.
				Toast.makeText(context, "파일명을 입력해 주세요.", Toast.LENGTH_SHORT).show();
			} else {
				String path = context.getFilesDir().getAbsolutePath();
				File uploadDir = new File(path);
		   
				File saveFile = null;
		    
				if (!uploadDir.exists()) {
					uploadDir.mkdirs();
				}
		   
				saveFile = new File(path+"/"+fileName);
				FileOutputStream fos = new FileOutputStream(saveFile);
				// getBytes uses the platform default charset; readDataFile reads back with the
				// same default.
				fos.write(contents.getBytes());
				fos.close();
			
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "FileNotFound", Toast.LENGTH_SHORT).show();
		} catch (Throwable e) {
			Toast.makeText(context, "error : "+e.toString(), Toast.LENGTH_SHORT).show();
		}
	
	}


	 public static String strConvert(final String src, final String strDruid) {
		String tgtFormatStr = "";
		try {
			// The UTF-8 bytes are reinterpreted in the named charset, not transcoded; an
			// unsupported name returns "".
			byte bytParseStr[] = src.getBytes("utf-8");
			tgtFormatStr = new String(bytParseStr, strDruid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tgtFormatStr;
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Preferences 에 boolean 값 추가
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : setPreferences
	 * @param key
	 * @param value
	 */
	public void setPreferences(String key, boolean value) {
		
		// Depends on pref set by a ComUtils(Context) constructor; commit writes synchronously and
		// its result is ignored.
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
		
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Preferences 에 String 값 추가
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : setPreferences
	 * @param key
	 * @param value
	 */
	public void setPreferences(String key, String value) {
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
		
	}
	
	/**
	 * 
	 * <pre>
	 * 1. 개요 : Preferences 에 int 값 추가
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : setPreferences
	 * @param key
	 * @param value
	 */
	public void setPreferences(String key, int value) {
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
		
	}
	
	public Boolean getBooleanPreferes(String key, Boolean defValue) {
		return pref.getBoolean(key, defValue);
	}

	public String getStringPreferences(String key, String defValue) {
		return pref.getString(key, defValue);
	}
	
	public int getIntPreferences(String key, int defValue) {
		return pref.getInt(key, defValue);
	}
	
	
 
	/**
	 * 
	 * <pre>
	 * 1. 개요 : 설치 여부 확인 
	 * 2. 처리내용 :
	 * </pre>
	 * @Method Name : isInstalledApp
	 * @param contex
	 * @param packageName
	 * @return
	 */
	public boolean isInstalledApp(Context contex, String packageName) {
		List<ApplicationInfo> infos = contex.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		boolean isInstalled = false;
		// A linear scan over every installed package; only an exact package name matches.
		for(ApplicationInfo info: infos) { 
	        
			if(info.packageName.equals(packageName) )
			{
				isInstalled = true;
				break;
			}
	    }
		
		return isInstalled;
	}
	
}
