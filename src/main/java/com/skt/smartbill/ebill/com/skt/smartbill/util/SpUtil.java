/*
 * Groups stateless string, number, date, Base64, file and platform helpers. Instance methods are
 * reached through the single enum constant and the rest statically. The nullCheck overloads trim
 * input and fall back to a caller default. The date helpers parse fixed digit layouts with a
 * ParsePosition and reformat them. The file helpers resolve names inside a private app directory
 * obtained from Context.getDir. The enum holds no fields, so the methods share no mutable state
 * and can be called in any order.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.network.session.seed.EncodingUtil;
import com.skt.smartbill.utillity.SB_Util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

/**
 * String이나 기타 변환 관련을 핸들링 해주는 유틸 Class
 */
public enum SpUtil {
    /**
     * The only constant, used as a singleton: callers write SpUtil.INSTANCE.method(...).
     */
    INSTANCE;

    /**
     * Null or whitespace-only input yields "", anything else yields the trimmed text. For example,
     * "  ab " becomes "ab".
     */
    public String nullCheck(String value) {

        String result = "";
        if (value != null) {
            if (value.trim().length() != 0) {
                result = value.trim();
            }
        }

        return result;
    }

    /**
     * Same as the one-argument form, except null or blank input yields replaceValue exactly as
     * passed, including null.
     */
    public String nullCheck(String value, String replaceValue) {

        String result = replaceValue;
        if (value != null) {
            if (value.trim().length() != 0) {
                result = value.trim();
            }
        }

        return result;
    }

    /**
     * The blank check trims, but the parse uses the untrimmed value. So " 12" is not blank, yet
     * fails to parse and yields replaceValue. Text outside the int range, such as "3000000000",
     * also yields replaceValue.
     */
    public int nullCheck(String value, int replaceValue) {

        int result = replaceValue;
        try {
            if (value != null) {
                if (value.trim().length() != 0) {
                    result = Integer.parseInt(value);
                }
            }
        }
        catch (NumberFormatException nfe) {
            // 숫자가 아니면 대체값을 그대로 반환
        }

        return result;
    }

    /**
     * Same rules as the int overload, using long parsing. " 12" still falls back, because
     * Long.parseLong does not trim.
     */
    public long nullCheck(String value, long replaceValue) {

        long result = replaceValue;
        try {
            if (value != null) {
                if (value.trim().length() != 0) {
                    result = Long.parseLong(value);
                }
            }
        }
        catch (NumberFormatException nfe) {
            // 숫자가 아니면 대체값을 그대로 반환
        }

        return result;
    }

    /**
     * Unlike the int and long overloads, Double.parseDouble ignores surrounding whitespace. So "
     * 1.5 " yields 1.5, and "NaN" and "1e3" also parse.
     */
    public double nullCheck(String value, double replaceValue) {

        double result = replaceValue;
        try {
            if (value != null) {
                if (value.trim().length() != 0) {
                    result = Double.parseDouble(value);
                }
            }
        }
        catch (NumberFormatException nfe) {
            // 숫자가 아니면 대체값을 그대로 반환
        }
        return result;
    }

    /**
     * 넘겨 받은 파라미터가 숫자인지 체크 해준다.
     * @param pStr    컨버전하고자 하는대상
     * @return boolean 숫자이면 true
     */
    public boolean isNumber(String pStr) {
        // True for anything Double.parseDouble accepts, which includes "1e3", "-0.5", "NaN",
        // "Infinity" and " 7 ". It is broader than a digits-only check.
        boolean bReturn = true;

        try   {
            Double.parseDouble(pStr);
        }
        catch (NumberFormatException nfe)   {
            bReturn = false;
        }

        return bReturn;
    }

    /*"-" 생성 함수
     * Parameter : 생성 문자열
    */
    public String SetUnderbar(String data) {
        LOG.debug(">> SetUnderbar  " + data);

        // Inserts up to two hyphens: one at index nFix and one at index nSecondFix. The first goes
        // after three characters whenever the input has at least four.
        int nIdx = data.length();
        int nFix;
        int nSecondFix = 3;
        String temp = new String();

        if (nIdx >= 4) {
            nFix = 3;
        }
        else {
            nFix = 0;
        }

        // The second hyphen goes four characters after the first for inputs of 11 or more
        // characters, otherwise three. For example, "01012345678" becomes "010-1234-5678" and
        // "0101234567" becomes "010-123-4567".
        if (nFix > 0) {
            if (nIdx >= 8 + nFix) {
                nSecondFix = nFix + 4;
            }
            else {
                nSecondFix = nFix + 3;
            }
        }
        else {
            // Reached only for inputs shorter than four characters. A leading '*' or '#' pushes
            // the second position to 256, far past the input length.
            if ((data.charAt(0) == '*') || (data.charAt(0) == '#')) {
                nSecondFix = 256;
            }
            else if (nIdx >= 8) {
                nSecondFix = 4;
            }
        }

        int i = 0;
        for (i = 0 ; i < nIdx ; i++) {
            // The i != 0 test stops a hyphen being emitted before the first character when a split
            // position is 0.
            if (((i == nFix) && (i != 0)) || ((i == nSecondFix) && (i != 0))) {
                temp = temp + "-";
                temp = temp + data.charAt(i);
            }
            else {
                temp = temp + data.charAt(i);
            }
        }

        LOG.debug(">> SetUnderbar temp " + temp);
        return temp;
    }

    public String insertCommas(String strData) {
        LOG.debug(">> insertCommas");
        String strNumber;
        String newStr = strData;

        // A leading minus is removed, the rest is grouped, and the minus is put back. For example,
        // "-1234" becomes "-1,234".
        if (strData.substring(0, 1).equals("-")) {
            return "-" + insertCommas(strData.substring(1));
        }

        // Grouping works leftward from the first comma. If there is no comma yet, it starts from
        // the end of the string.
        int len = strData.indexOf(",");
        if (len < 0) { //comma 가없으면,
            len = strData.length();
        }

        if (strData.length() <= 3 || len <= 3) { //세 자리 이하면 그대로 둔다
        }
        else {
            // Each pass inserts one comma three places left of the current leftmost comma (or the
            // end) and recurses. "1234567" becomes "1234,567", then "1,234,567", and stops once
            // three or fewer digits precede the first comma.
            strNumber = strData;
            strNumber = new StringBuffer(strNumber).insert(len - 3, ",").toString();
            newStr = insertCommas(strNumber);
        }

        LOG.debug(">> insertCommas newStr " + newStr);
        return newStr;
    }

    //현재 시간
    public String getNowDate() {
        // Formats the current time in the default time zone and locale as year, month and day with
        // Korean unit suffixes.
        LOG.debug(">> getNowDate");

        Calendar calendar = Calendar.getInstance();	// 이번달
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy년 MM월 dd일");
        String now = simpl.format(calendar.getTime() );
        return now;
    }

    //현재 시간(년/월)
    public String getNowDateMonth() {
        // Same as getNowDate, but without the day.
        LOG.debug(">> getNowDateMonth");

        Calendar calendar = Calendar.getInstance();	// 이번달
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy년 MM월");
        String now = simpl.format(calendar.getTime() );

        return now;
    }

    //현재시간(년/월)
    public static String getCurrentDateMonth() {
        // Static, unlike its neighbours. Returns six digits: a four-digit year followed by a
        // two-digit month.
        LOG.debug(">> getNowDateMonth");

        Calendar calendar = Calendar.getInstance();	// 이번달
        SimpleDateFormat simpl = new SimpleDateFormat("yyyyMM");
        String now = simpl.format(calendar.getTime() );

        return now;
    }

    //현재시간(년.월.일 시분초)
    public String getCurrentDateTime() {
        LOG.debug(">> getCurrentDateTime");

        // Dot-separated date followed by a 24-hour time with Korean hour, minute and second
        // suffixes.
        Calendar calendar = Calendar.getInstance();	// 이번달
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy.MM.dd HH시 mm분 ss초");
        String now = simpl.format(calendar.getTime() );

        return now;
    }

    //yyyymmddhhmmss --> yyyy.mm.dd HH시 mm분 ss초
    public String changeDateTimeFormat(String str) {
        LOG.debug(">> changeDateTimeFormat");

        if (str == null || str.trim().length() == 0) {
            return "";
        }

        String strResult;
        // Expects exactly fourteen digits: year, month, day, hour, minute and second.
        // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
        // over instead of failing.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        ParsePosition pos = new ParsePosition(0);
        Date strCurrent = formatter.parse(str, pos);

        // A parse failure does not throw. It returns the input with a marker and the ParsePosition
        // text appended, so callers get a non-date string back. Only the error index is checked,
        // so characters after the parsed prefix are ignored.
        if (pos.getErrorIndex() > -1) {
            return str + ":Format Error=" + pos;
        }

        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy.MM.dd HH시 mm분 ss초");
        strResult = formatter2.format(strCurrent);

        LOG.debug("++ strResult : " + strResult);
        return strResult;
    }

    //yyyymmdd -> yyyy년 mm월 dd일
    public String changeDateFormat(String str)  {
        LOG.debug(">> changeDateFormat");

        // Besides null and blank input, a lone "0" also yields an empty string.
        if (str == null || str.trim().length() == 0 || "0".equals(str.trim())) {
            return "";
        }

        String strResult;
        // Parses eight digits (year, month, day) and, on success, writes them with Korean year,
        // month and day suffixes. Failures return the same marker string as changeDateTimeFormat.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        ParsePosition pos = new ParsePosition(0);
        Date strCurrent = formatter.parse(str, pos);

        if (pos.getErrorIndex() > -1) {
            return str + ":Format Error=" + pos;
        }

        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy년 MM월 dd일");
        strResult = formatter2.format(strCurrent);

        return strResult;
    }

    //yyyymmdd -> yyyy.mm.dd
    public String changeDateFormat(int nType, String str)  {
        LOG.debug(">> changeDateFormat");
        LOG.debug("++ nType:" + nType);
        LOG.debug("++ str  :" + str);

        if (str == null || str.trim().length() == 0) {
            return "";
        }

        String strResult;
        // Parses eight-digit year, month and day and writes them as dot-separated year.month.day.
        // Errors produce the same input-plus-marker string as the other date helpers.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        ParsePosition pos = new ParsePosition(0);
        Date strCurrent = formatter.parse(str, pos);

        if (pos.getErrorIndex() > -1) {
            return str + ":Format Error=" + pos;
        }

        SimpleDateFormat formatter2;
        formatter2 = new SimpleDateFormat("yyyy.MM.dd");

        strResult = formatter2.format(strCurrent);
        return strResult;
    }


    //yyyymmdd -> yyyy.mm
    public String invertDateFormat(String str) {
        LOG.debug(">> insertDateFormat");

        if (str == null || str.trim().length() == 0) {
            return "";
        }

        String strResult;
        // Parses an eight-digit date but keeps only the year and month in the output, so the day
        // is dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        ParsePosition pos = new ParsePosition(0);
        Date strCurrent = formatter.parse(str, pos);

        if (pos.getErrorIndex() > -1) {
            return str + ":Format Error=" + pos;
        }


        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy.MM");
        strResult = formatter2.format(strCurrent);
        return strResult;
    }

    /**
     * Static wrapper over EncodingUtil. Any exception is printed and turns into an empty string,
     * never an exception for the caller.
     */
    public static String encodeBase64(byte[] raw) {
        LOG.debug(">> encodeBase64");
        String szResult = "";
        try {
            szResult = EncodingUtil.INSTANCE.encodeBase64(raw);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return szResult;
    }

    // Base64 decode
    public String decodeBase64(byte[] raw) {
        LOG.debug(">> decodeBase64");
        String szResult = "";
        try {
            szResult = EncodingUtil.INSTANCE.decodeBase64(raw);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return szResult;
    }

    /**
     * Byte-to-byte decoding with the Apache Commons Base64 codec. An exception leaves the result
     * null, unlike the String helpers, which fall back to "".
     */
    public byte[] decode(byte[] raw) {
        LOG.debug(">> decode");

        byte[] result = null;
        try {
            result = Base64.decodeBase64(raw);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //T-letter 이미지가 있는지 확인
    public boolean isImageFileExist(Context context, String strDirectory, String strFileName) {
        LOG.debug(">> Bletter 7 isTletterImageExist");

        try {
            // Context.getDir returns a private app directory and creates it if missing, so this
            // check can create an empty directory as a side effect. Any exception is reported as
            // false.
            final String strPath = context.getDir(strDirectory, Context.MODE_PRIVATE).getAbsolutePath();
            File file = new File(strPath +"/" + strFileName);
            LOG.debug("++ Bletter 8 file exist: " + file.exists());
            return file.exists();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteAllFiles(Context context, String strDirectory) {
        LOG.debug(">> deleteAllFiles");

        try {
            final String strPath = context.getDir(strDirectory, Context.MODE_PRIVATE).getAbsolutePath();
            String strNewPath = strPath;
            if (!strPath.endsWith("/")) {
                strNewPath = strPath + "/";
            }

            // Deletes only plain files directly inside the directory. Subdirectories and their
            // contents are left alone, and each delete result is discarded.
            File[] fileList = new File(strNewPath).listFiles();
            for (int nIndex = 0 ; nIndex < fileList.length ; nIndex ++) {
                if (!fileList[nIndex].isDirectory()) {
                    fileList[nIndex].delete();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //T-letter 전체 이미지 삭제
    public void deleteBAllFiles(Context context, String strDirectory) {
        // Same steps as deleteAllFiles. Only the log text differs.
        LOG.debug(">> Bletter 4 deleteAllFiles");
        try {
            final String strPath = context.getDir(strDirectory, Context.MODE_PRIVATE).getAbsolutePath();
            String strNewPath = strPath;
            if (!strPath.endsWith("/")) {
                strNewPath = strPath + "/";
            }

            File[] fileList = new File(strNewPath).listFiles();
            for (int nIndex = 0 ; nIndex < fileList.length ; nIndex ++) {
                if (!fileList[nIndex].isDirectory()) {
                    fileList[nIndex].delete();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //T-letter File 삭제
    public boolean deleteFile(Context context, String strDirectory, String strFileName) {
        LOG.debug(">> Bletter 13 deleteFile");
        // Starts true, so a file that does not exist counts as a successful delete. Otherwise the
        // result is File.delete's outcome, or false on an exception.
        boolean result = true;
        try  {
            final String strPath = context.getDir(strDirectory, Context.MODE_PRIVATE).getAbsolutePath();
            String strNewPath = strPath;
            if(!strPath.endsWith("/")) {
                strNewPath = strPath + "/";
            }

            final String strWholePath = strNewPath + strFileName;
            File file = new File(strWholePath);
            if(file.exists()) {
                result = file.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    //파일 경로에서 비트맵 가져오기
    public Bitmap BitmapLoadFromFile(Context context, String strDir, String strFileName) {
        LOG.debug(">> BitmapLoadFromFile");

        Bitmap bmpReturn = null;
        try {
            final String strPath = context.getDir(strDir, Context.MODE_PRIVATE).getAbsolutePath();

            String strNewPath = strPath;
            if(!strPath.endsWith("/")) {
                strNewPath = strPath + "/";
            }

            LOG.debug("++ tletter Path : " + strNewPath + strFileName);
            // If the file cannot be decoded, decodeFile yields null and the copy call throws. The
            // catch then logs it and null is returned.
            Bitmap bmptmp = BitmapFactory.decodeFile(strNewPath + strFileName);
            // The copy is mutable ARGB_8888. The decoded original is recycled right away, so only
            // the returned copy holds pixel memory.
            bmpReturn = bmptmp.copy(Bitmap.Config.ARGB_8888, true);
            bmptmp.recycle();
        }
        catch (Exception e)  {
            LOG.error(e.getMessage());
        }

        return bmpReturn;
    }

    //숫자를 스트링으로 변환
    public String getChangeFormat(int val) {
        LOG.debug(">> getChangeFormat");

        // Pads to at least two digits: 5 becomes "05", 12 stays "12", 123 stays "123", and -3
        // becomes "-03".
        DecimalFormat form = new DecimalFormat("00");
        String strReturn = form.format(val);

        return strReturn;
    }

    public String makePopUpMessage(String strMsg, String strCode) {
        LOG.debug(">> makePopUpMessage");

        // A message of three or more characters gets the code appended in parentheses, so "Error"
        // with "E1" gives "Error (E1)". A shorter or null message gets a fixed fallback text
        // ending in (-1), and strCode is not used.
        if (strMsg != null && strMsg.length() >= 3) {
            return strMsg + " (" + strCode + ")";
        }
        else {
            return "실패 하였습니다.(-1)";
        }
    }

    // 설치된 어플리케이션인지 확인
    public Boolean inInstalled(Context context, String strPackageName) {
        LOG.debug(">> inInstalled:" + strPackageName);

        try {
            PackageManager pm = context.getPackageManager();
            // Only the exception matters here. A found package falls through to true, and
            // NameNotFoundException returns false.
            pm.getApplicationInfo(strPackageName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e) {
            LOG.debug(">> e " + e.getStackTrace());
            return false;
        }

        return true;
    }

    // ###,###,### format 만들기
    public String changeToPriceFormat(String data) {
        LOG.debug(">> changeToPriceFormat:" + data);

        String strData = data;
        if (strData == null) {
            LOG.debug("++ strData is null");
            return strData;
        }

        // Input that already contains a comma is treated as formatted and returned unchanged.
        if (!strData.matches("(?i).*,.*")) {
            // The grouping separator comes from the default locale's symbols. Digits that are not
            // a valid int, such as text or values over the int range, propagate
            // NumberFormatException to the caller.
            DecimalFormat dfNum = (DecimalFormat)NumberFormat.getInstance();
            dfNum.applyPattern("###,###,###");

            strData = dfNum.format(Integer.parseInt(strData));
        }

        LOG.debug("++ strResult is :" + strData);
        return strData;
    }

    public String getSuNabStringToCode(String data) {
        LOG.debug(">> getSuNabStringToCode:" + data);

        // An unmatched code yields a single space, not an empty string. Matching is exact and
        // case-sensitive, and the first matching branch wins.
        String strData = " ";
        if (data.equals("00")) { strData = "창구즉납-미청구즉납"; }
        else if (data.equals("01")) { strData = "지로납부"; }
        else if (data.equals("02")) { strData = "은행자동납부"; }
        else if (data.equals("05")) { strData = "카드자동납부"; }
        else if (data.equals("06")) { strData = "사업용"; }
        else if (data.equals("07")) { strData = "Ａ장표"; }
        else if (data.equals("08")) { strData = "입금전용계좌"; }
        else if (data.equals("06")) { strData = "사업용"; }
        else if (data.equals("09")) { strData = "요금보험금"; }
        else if (data.equals("10")) { strData = "텔레뱅킹"; }
        else if (data.equals("11")) { strData = "무통장자동수납"; }
        else if (data.equals("12")) { strData = "ARS선납"; }
        else if (data.equals("13")) { strData = "ARS수납"; }
        else if (data.equals("14")) { strData = "TU지로납부"; }
        else if (data.equals("15")) { strData = "포인트선납"; }
        else if (data.equals("17")) { strData = "SK통화상품권"; }
        else if (data.equals("18")) { strData = "HSC단말보험금"; }
        else if (data.equals("19")) { strData = "단말보험금"; }
        else if (data.equals("20")) { strData = "사이버수납"; }
        else if (data.equals("21")) { strData = "전자지로"; }
        else if (data.equals("22")) { strData = "사이버충전"; }
        else if (data.equals("23")) { strData = "우수고객 선납"; }
        else if (data.equals("24")) { strData = "선납대체"; }
        else if (data.equals("25")) { strData = "기념일 선납"; }
        else if (data.equals("26")) { strData = "부가선물 선납"; }
        else if (data.equals("27")) { strData = "부가체험 선납"; }
        else if (data.equals("28")) { strData = "T로밍쿠폰"; }
        else if (data.equals("29")) { strData = "로밍임대료선납"; }
        else if (data.equals("30")) { strData = "기변혜택 선납"; }
        else if (data.equals("31")) { strData = "휴대폰무료이용권"; }
        else if (data.equals("32")) { strData = "컨텐츠체험 선납"; }
        else if (data.equals("33")) { strData = "과납대체"; }
        else if (data.equals("34")) { strData = "PPS대체"; }
        else if (data.equals("35")) { strData = "HDN대체"; }
        else if (data.equals("36")) { strData = "보증금대체"; }
        else if (data.equals("38")) { strData = "인로밍"; }
        else if (data.equals("39")) { strData = "보험추심"; }
        else if (data.equals("40")) { strData = "모네타캐쉬"; }
        else if (data.equals("41")) { strData = "지불보증"; }
        else if (data.equals("42")) { strData = "과납자동송금오류"; }
        else if (data.equals("44")) { strData = "대리점수수료변상대체"; }
        else if (data.equals("45")) { strData = "PPS자동충전"; }
        else if (data.equals("46")) { strData = "미정산금대체"; }
        else if (data.equals("47")) { strData = "일반해지대체"; }
        else if (data.equals("48")) { strData = "직권해지대체"; }
        else if (data.equals("49")) { strData = "시험용"; }
        else if (data.equals("50")) { strData = "미지급보증금대체"; }
        else if (data.equals("51")) { strData = "지급채무상계대체"; }
        else if (data.equals("52")) { strData = "채권감면대체"; }
        else if (data.equals("53")) { strData = "채권보전료대체"; }
        else if (data.equals("54")) { strData = "폰지킴보험금수납"; }
        else if (data.equals("55")) { strData = "미환급액 타사환불"; }
        else if (data.equals("56")) { strData = "타사미환급액 요금상계"; }
        else if (data.equals("57")) { strData = "해지자 미환급금 포인트 전환"; }
        else if (data.equals("61")) { strData = "ARS 정보이용료 충전"; }
        else if (data.equals("62")) { strData = "ARS 정보이용료 선납"; }
        else if (data.equals("63")) { strData = "편의점 QR지로수납"; }
        else if (data.equals("A0")) { strData = "창구즉납-청구분즉납"; }
        else if (data.equals("M0")) { strData = "Mig용(011)"; }
        else if (data.equals("M1")) { strData = "Mig용(017)"; }
        else if (data.equals("M2")) { strData = "불납결손"; }

        return strData;
    }

    public static int getBitmapOfWidth(String fileName){
        try {
            // With inJustDecodeBounds set, only the image header is read and no pixels are
            // allocated. If decoding fails, outWidth is left at -1 rather than 0.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            return options.outWidth;
        } catch(Exception e) {
            return 0;
        }
    }

    public static int getBitmapOfHeight(String fileName){
        try {
            // Same header-only read as getBitmapOfWidth. An unreadable file typically gives -1
            // here.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            return options.outHeight;
        } catch(Exception e) {
            return 0;
        }
    }

    public static boolean isApplicationInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at just the single top task. The app counts as in the background only when that
        // task's top activity belongs to a different package. An empty list yields false.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static String changeMdnString(String str){
        // SB_Util.changeMdnString reformats the number first. The two characters after the first
        // hyphen are then masked: 010-1234-5678 becomes 010-**34-5678.
        str = SB_Util.changeMdnString(str);

        int i = str.indexOf("-");
        StringBuffer modifiedString = new StringBuffer(str);
        // With no hyphen, indexOf gives -1, so the first two characters are masked instead.
        return modifiedString.replace(i+1, i+3, "**").toString();
    }

    public static boolean isStringNumber(String str){
        try{
            // Stricter than isNumber: only int text passes. "12.5", " 12" and null all return
            // false, since parseInt(null) throws NumberFormatException.
            Integer.parseInt(str);
            return true;
        } catch(NumberFormatException e){
            return false;
        }
    }

    public static String changeInvdtString(String str){
        String number = "";
        // Each match is a single digit or comma. Concatenating them strips every other character,
        // so "3월" leaves "3".
        String nubmerCheckStr = "[0-9]|,";
        Pattern pattern = Pattern.compile(nubmerCheckStr);
        Matcher mc = pattern.matcher(str);
        while (mc.find()) {
            number += mc.group();
        }

        CharSequence date = "yyyy";
        String currentYear = DateFormat.format(date, new java.util.Date()).toString();
        date = "MM";
        String currentMonth = DateFormat.format(date, new java.util.Date()).toString();

        String exportdt = "";
        // The extracted number is read as a month. A month later than the current one is taken to
        // be from the previous year. For example, in month 3, "12" maps to the previous year plus
        // "12", while "3" maps to the current year plus "03".
        if (Integer.parseInt(number) > Integer.parseInt(currentMonth)){
            exportdt = String.valueOf(Integer.parseInt(currentYear) - 1);
        }else {
            exportdt = currentYear;
        }

        //월이 1개인 경우 0붙여주기
        if (number.length() == 1){
            number = "0"+number;
        }
        // The result is six characters: the four-digit year followed by the two-digit month.
        exportdt  = exportdt + number;
        LOG.debug(">> exportdt  :: ");
        return exportdt;
    }
}
