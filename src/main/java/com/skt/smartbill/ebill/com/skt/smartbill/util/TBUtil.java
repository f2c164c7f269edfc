/*
 * Static helpers for screen measurement, app version lookup, file copying, zip extraction,
 * XML-to-JSON conversion, bill titles, date formatting and building request URLs. The class keeps
 * no state except a log tag. Its methods are independent apart from a few chains: copyDir recurses
 * down to copyFile, saveConvertedBillFile writes through saveTextToFile, and the File overload of
 * unzip hands its stream to the InputStream overload. findConvertedBillFile and
 * saveConvertedBillFile share the "converted" folder under the app's files directory. Lasting
 * state lives only in shared preferences, where getXtractorURL keeps a generated identifier from
 * one call to the next.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TBUtil {
    private static final String logTag = TBUtil.class.getSimpleName();

    /**
     * 액티비티에 있는 메뉴바를 제외한 높이 리턴
     *
     * @param activity
     * @return
     */
    public static int getScreenHeightWithoutStatusBar(Activity activity) {
        int statusBarHeight = 0;

        // The status bar height is looked up as a platform dimension by name; when the platform
        // has no such resource the id is 0 and nothing is subtracted, so the full display height
        // is returned.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The metrics come from the default display of the activity's window manager, so the
        // height is in physical pixels for that display.
        display.getMetrics(metrics);

        return metrics.heightPixels - statusBarHeight;
    }

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        return metrics.heightPixels;
    }

    /**
     * Utility method to convert dp to pixel
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPixel(Context context, int dp) {
        // Adding 0.5 before the int cast rounds half up for positive values, e.g. density 1.5 and
        // dp 3 give 4.5 + 0.5 = 5.0, so 5 px.
        int px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        return px;
    }

    /**
     * Utility method to convert pixel to dp
     *
     * @param context
     * @param px
     * @return
     */
    public static int pixelToDp(Context context, int px) {
        // Rounds the same way as dpToPixel, but the round trip is lossy: with density 1.5, px 5
        // gives 3.33 + 0.5 = 3.83, which truncates to 3 dp.
        int dp = (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
        return dp;
    }

    /**
     * Application에 정의된 Version Name을 구한다.
     *
     * @param context
     * @return
     */
    public static String getApplicationVersionName(Context context) {
        String appVer = "";
        PackageInfo packageInfo = null;
        try {
            // Any failure in the package lookup is printed and the empty string is returned, so
            // callers get "" rather than an exception.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVer = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVer;
    }

    /**
     * AndroidManifest에 정의된 application version name을(xx.xx.xx형태) 얻는다.
     *
     * @param context
     * @return
     */
    public static String getFmtAppVersionName(Context context) {
        // The raw version name is passed to a format string resource; when the lookup failed, the
        // format is filled with an empty string.
        return context.getString(R.string.tb_version_format, getApplicationVersionName(context));
    }

    /**
     * Application에 정의된 Version Code을 구한다.
     *
     * @param context
     * @return
     */
    public static int getApplicationVersionCode(Context context) {
        // -1 is the result when the package lookup throws, so callers can tell a failed lookup
        // from a real version code.
        int appVerCode = -1;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVerCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVerCode;
    }

    /**
     * 키패드 hiding
     *
     * @param context
     * @param editText
     */
    public static void hideSoftkeypad(Context context, TextView editText) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view makes this a no-op; HIDE_NOT_ALWAYS leaves the keyboard up if it was forced
        // open.
        if (editText != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 문자열을 파일에 저장한다.
     *
     * @param text
     * @param dest
     * @throws IOException
     */
    public static void saveTextToFile(String text, File dest) throws IOException {
        ByteArrayInputStream bis = null;
        BufferedOutputStream bos = null;
        byte buf[] = new byte[4096];
        try {
            // The text is encoded with the platform default charset, then copied to the file in
            // 4096-byte chunks.
            bis = new ByteArrayInputStream(text.getBytes());
            bos = new BufferedOutputStream(new FileOutputStream(dest));
            int bytesRead;
            while ((bytesRead = bis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
            bis.close();
            bis = null;
            bos.flush();
            // The stream is set to null after a normal close so the finally block closes it only
            // when an exception came before this point.
            bos.close();
            bos = null;
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * copy a folder.
     *
     * @param src
     * @param dst
     * @throws IOException
     */
    public static void copyDir(File src, File dst) throws IOException {
        // Directories are mirrored recursively and plain files are delegated to copyFile; existing
        // destination files are overwritten because FileOutputStream truncates them.
        if (src.isDirectory()) {
            if (!dst.exists()) {
                // mkdir creates only one level, so the parent of dst must already exist for the
                // copy into it to work.
                dst.mkdir();
            }

            String files[] = src.list();
            int filesize = files.length;
            for (int i = 0; i < filesize; i++) {
                File src1 = new File(src, files[i]);
                File dst1 = new File(dst, files[i]);
                copyDir(src1, dst1);
            }
        } else {
            copyFile(src, dst);
        }
    }

    /**
     * copy a file.
     *
     * @param src
     * @param dst
     * @throws IOException
     */
    public static void copyFile(File src, File dst) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        byte buf[] = new byte[4096];
        try {
            bis = new BufferedInputStream(new FileInputStream(src));
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            int bytesRead;
            while ((bytesRead = bis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
            // Both streams are closed on the normal path and their variables nulled, so the
            // finally block closes only what an exception left open.
            bis.close();
            bis = null;
            bos.flush();
            bos.close();
            bos = null;
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * move a file.
     *
     * @param src
     * @param dst
     * @throws IOException
     */
    public static void moveFile(File src, File dst) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        byte buf[] = new byte[4096];
        try {
            bis = new BufferedInputStream(new FileInputStream(src));
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            int bytesRead;
            while ((bytesRead = bis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
            bis.close();
            bis = null;
            bos.flush();
            bos.close();
            bos = null;
            // The source is deleted only after the copy has been flushed and closed; if any read
            // or write throws, the source stays in place.
            src.delete();
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * xml string to json object.
     *
     * @param xmlStr
     * @return
     * @throws IOException
     * @throws JSONException
     * @throws XmlPullParserException
     */
    public static JSONObject xmlToJson(String xmlStr) throws IOException, JSONException,
            XmlPullParserException {
        // Builds a JSON tree from XML using two parallel stacks, one of open tag names and one of
        // their JSONObjects. The root tag's own name is not a key, because the result is the
        // root's object itself. For example, an element a with attribute x="1" and two child b
        // elements holding hi and yo becomes {"x_":"1","x_1":true,"b":["hi","yo"],"_b":true}.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        StringReader sr = new StringReader(xmlStr);
        parser.setInput(sr);
        int event = parser.getEventType();

        String name = null;
        JSONObject currentJsonobj = null;

        Stack<String> names = new Stack<String>();
        Stack<JSONObject> jsonObjs = new Stack<JSONObject>();
        // Stays an empty object when the input has no elements, since only the outermost END_TAG
        // replaces it.
        JSONObject resultJobj = new JSONObject();

        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
                currentJsonobj = new JSONObject();

                // Set attributes
                int attrCount = parser.getAttributeCount();
                for (int i = 0; i < attrCount; i++) {
                    String attrName = parser.getAttributeName(i);
                    String attrValue = parser.getAttributeValue(i);
                    // Each attribute is stored twice: as name + "_" holding its value, and as name
                    // + "_" + value holding true, so templates can test for a specific value by
                    // key alone.
                    currentJsonobj.put(attrName + "_", attrValue);
                    // Special bool value for Attribute
                    currentJsonobj.put(attrName + "_" + attrValue, true);
                }

                // Each new element is attached to its parent under its tag name when it opens; a
                // second sibling with the same name turns the entry into a JSONArray, and later
                // siblings are appended to that array.
                if (!jsonObjs.isEmpty()) {
                    JSONObject parentJobj = jsonObjs.peek();
                    Object obj = parentJobj.opt(name);
                    if (obj == null) {
                        parentJobj.put(name, currentJsonobj);
                    } else if (obj instanceof JSONArray) {
                        JSONArray ja = (JSONArray) obj;
                        ja.put(currentJsonobj);
                    } else {
                        JSONArray ja = new JSONArray();
                        ja.put(obj);
                        ja.put(currentJsonobj);
                        parentJobj.put(name, ja);
                    }
                }
                jsonObjs.push(currentJsonobj);
                names.push(name);
            } else if (event == XmlPullParser.END_TAG) {
                JSONObject poppedJObj = jsonObjs.pop();
                String poppedTagName = names.pop();

                if (!jsonObjs.isEmpty()) {
                    JSONObject parentJobj = jsonObjs.peek();
                    // The parent's entry may by now be the child object, a string that replaced it
                    // in the TEXT branch, or an array of siblings.
                    Object obj = parentJobj.get(poppedTagName);
                    // Special bool value for empty array
                    if (obj instanceof JSONObject) {
                        JSONObject jObj = (JSONObject) obj;
                        if (jObj.length() == 0) {
                            // The "_" + tag flag is false only when the entry is still an empty
                            // object, i.e. the child had no attributes, children or text; strings
                            // and arrays always set it true.
                            parentJobj.put("_" + poppedTagName, false);
                        } else {
                            parentJobj.put("_" + poppedTagName, true);
                        }
                    } else {
                        parentJobj.put("_" + poppedTagName, true);
                    }
                } else {
                    // When the stack becomes empty the outermost element has closed, and its
                    // object is the result.
                    resultJobj = poppedJObj;
                }
            } else if (event == XmlPullParser.TEXT) {
                String text = parser.getText().trim();
                if (text.length() > 0) {
                    // An element that already has attributes or children keeps its text under
                    // "#text", which becomes an array once a second text run arrives.
                    if (currentJsonobj.length() > 0) {
                        Object obj = currentJsonobj.opt("#text");
                        if (obj instanceof JSONArray) {
                            JSONArray array = (JSONArray) obj;
                            array.put(text);
                        } else if (obj instanceof String) {
                            JSONArray array = new JSONArray();
                            array.put(obj);
                            array.put(text);
                            currentJsonobj.put("#text", array);
                        } else {
                            currentJsonobj.put("#text", text);
                        }
                    } else {
                        // An element with nothing else in it is replaced in its parent by the bare
                        // text string. If the parent holds an array of same-named siblings, the
                        // last slot, the one just added, is overwritten with the text.
                        int stackSize = jsonObjs.size();
                        if (stackSize > 1) {
                            JSONObject parentJobj = jsonObjs.get(stackSize - 2);
                            Object obj = parentJobj.opt(name);
                            if (obj instanceof JSONArray) {
                                JSONArray array = (JSONArray) obj;
                                array.put(array.length() - 1, text);
                            } else {
                                parentJobj.put(name, text);
                            }
                        } else {
                            // With no parent, that is text directly inside the root element, the
                            // text has to go under "#text" of the root object.
                            currentJsonobj.put("#text", text);
                        }
                    }
                }
            }
            event = parser.next();
        }
        return resultJobj;
    }

    public static String parseBillVersion(String xmlStr) {
        // Only the first opening and first closing ver tags are used. The inner text is trimmed,
        // and null is returned when either tag is missing. A closing tag that comes before the
        // opening one makes substring throw.
        int start = xmlStr.indexOf("<ver>");
        int end = xmlStr.indexOf("</ver>");

        if (start != -1 && end != -1) {
            start = start + "<ver>".length();
            return xmlStr.substring(start, end).trim();
        } else {
            return null;
        }
    }

    public static File findConvertedBillFile(Context context, String billFileName) {
        TBLog.d(logTag, "findConvertedBillFile, billFileName=" + billFileName);
        // Lookup is an exact, case-sensitive name match among the direct children of the converted
        // folder; null means the folder or the file is absent.
        File convertedDir = new File(context.getFilesDir(), "converted");
        if (convertedDir.exists()) {
            for (File converted : convertedDir.listFiles()) {
                TBLog.d(logTag, "findConvertedBillFile, converted=" + converted.getName());
                if (converted.getName().equals(billFileName)) {
                    return converted;
                }
            }
        }
        return null;
    }

    public static boolean saveConvertedBillFile(Context context, String billFileName,
                                                String billData) throws IOException {
        TBLog.d(logTag, "saveConvertedBillFile, billFileName=" + billFileName + ", billData="
                + billData);
        File convertedDir = new File(context.getFilesDir(), "converted");
        // The converted folder is not created here, so nothing is written and false is returned
        // when it does not exist yet. An existing file of the same name is overwritten.
        if (convertedDir.exists()) {
            File out = new File(convertedDir, billFileName);
            saveTextToFile(billData, out);
            return out.exists();
        }
        return false;
    }

    public static boolean deleteFiles(File f) {
        // Deletes depth-first so each directory is empty before its own delete. The first failure
        // stops the walk and returns false, leaving the remaining entries in place.
        if (f.isDirectory()) {
            for (File fd : f.listFiles())
                if (!deleteFiles(fd))
                    return false;
        }
        return f.delete();
    }

    public static boolean isMustacheTemplate(String billHtmlPath) {
        if (TextUtils.isEmpty(billHtmlPath)) {
            return false;
        } else {
            // The marker must sit after at least one character: a path that starts with
            // "template/html/" yields index 0 and therefore false.
            return billHtmlPath.indexOf("template/html/") > 0;
        }
    }

    public static String getUrlExceptParam(String path) {
        if (path == null) {
            return null;
        }
        int pos = path.indexOf("?");
        String exceptParam = path;
        // Only a question mark after position 0 cuts the path, so "?a=1" is returned unchanged
        // while "page?a=1" becomes "page".
        if (pos > 0) {
            exceptParam = path.substring(0, pos);
        }
        return exceptParam;
    }

    public static String makeHttpUrl(String urlPath) {
        // Null or any string already starting with "http" yields an empty string, not the input;
        // other paths are appended to a fixed base address and should begin with a slash.
        if (urlPath == null || urlPath.startsWith("http")) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("https://billing.example").append(urlPath);
            return sb.toString();
        }
    }

    public static String makeTemplateFileUrl(Context context, String templatePath) {
        StringBuilder sb = new StringBuilder();
        File file = new File(context.getFilesDir(), templatePath);
        sb.append("file://").append(file.getAbsolutePath());
        return sb.toString();
    }

    public static String addParametersToURL(String urlStr,
                                            Map<String, String> params) throws UnsupportedEncodingException {
        // A question mark is always added before the first pair, so urlStr is expected to carry no
        // query of its own; an empty map returns urlStr unchanged.
        StringBuilder sb = new StringBuilder(urlStr);

        final Set<Map.Entry<String, String>> set = params.entrySet();

        int i = 0;
        for (Map.Entry<String, String> entry : set) {
            if (i == 0)
                sb.append("?");

            // Keys and values use form encoding in UTF-8, so a space becomes "+". For example, a=1
            // 2 and b=null give "?a=1+2&b=", with pairs in the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), "utf-8"));

            sb.append("=");

            if (entry.getValue() != null)
                sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));

            // The ampersand goes between pairs only, by comparing the running index with the set
            // size.
            if (i < set.size() - 1)
                sb.append("&");
            i = i + 1;
        }
        return sb.toString();
    }

    /**
     * zip 을 푼다
     *
     * @param f
     * @param destDir
     * @throws IOException
     */
    public static void unzip(File f, File destDir) throws IOException {
        TBLog.d(logTag, "unzip, zipFile=" + f.getAbsolutePath());
        try {
            // A missing zip file is only printed and the method returns normally. Other
            // IOExceptions from extraction propagate, and the stream is closed by the overload's
            // finally block, which closes the ZipInputStream wrapping it.
            unzip(new FileInputStream(f), destDir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * zip 을 푼다
     *
     * @param ins
     * @param destDir
     * @throws IOException
     */
    public static void unzip(InputStream ins, File destDir) throws IOException {
        ZipInputStream zipIs = null;
        BufferedOutputStream out = null;
        byte[] buf = new byte[8192];

        try {
            TBLog.d(logTag, "unzip, target dir=" + destDir.getAbsolutePath());
            // Entries are read one after another from the stream. Each is written below destDir,
            // with parent folders created first, and directory entries just become folders.
            zipIs = new ZipInputStream(ins);
            while (true) {

                ZipEntry zipEntry = zipIs.getNextEntry();

                if (zipEntry == null)
                    break;

                // make directory tree.
                // ex) example/test/test2/test3.txt
                String entryPath = zipEntry.getName();

                // skip entries that would be extracted outside the target directory
                if (!new File(destDir, entryPath).getCanonicalPath()
                        .startsWith(destDir.getCanonicalPath() + File.separator)) {
                    zipIs.closeEntry();
                    continue;
                }

                int sep = -1;

                // Walks each separator in the entry name and makes every missing prefix folder one
                // level at a time. For example, "a/b/c.txt" creates destDir/a and then destDir/a/b
                // before the file is written.
                while ((sep = entryPath.indexOf(File.separator, sep + 1)) != -1) {

                    File f = new File(destDir.getAbsolutePath() + File.separator
                            + entryPath.substring(0, sep));

                    if (!f.exists()) {
                        f.mkdir();
                    }
                }

                // real path
                entryPath = destDir.getAbsolutePath() + File.separator + entryPath;

                TBLog.d(logTag, "unzip, zipEntry=" + entryPath);

                if (!zipEntry.isDirectory()) {

                    // FileOutputStream truncates an existing file of the same name, so files
                    // already in destDir are overwritten.
                    out = new BufferedOutputStream(new FileOutputStream(new File(entryPath)));

                    int bytesRead;
                    while (-1 != (bytesRead = zipIs.read(buf))) {
                        out.write(buf, 0, bytesRead);
                    }
                    out.flush();
                    out.close();
                    // Nulled after each entry so the finally block only closes a stream left open
                    // by a failed write.
                    out = null;

                } else {
                    File f = new File(entryPath);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                }

                zipIs.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, so callers still see the failure after
            // the finally block has closed both streams.
            throw e;
        } finally {
            if (zipIs != null) {
                try {
                    zipIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 최대공약수 구하기
     *
     * @param a
     * @param b
     * @return
     */
    public static int gcd(final int a, final int b) {
        // Euclid's algorithm: gcd(12, 18) calls gcd(18, 12), then gcd(12, 6), then gcd(6, 0),
        // giving 6. gcd(0, 0) is 0, and negative inputs can give a negative result.
        if (b == 0) return a;
        else
            return gcd(b, a % b);
    }

    /**
     * 앱 배경 이미지를 view의 배경으로 설정한다.
     */
    public static void setAppBackgroundImage(Context context, android.view.View view) {
        // A null view is ignored; the context is not used for setting the background.
        if (view != null) {
            view.setBackgroundResource(R.drawable.tb_list_bg);
        }
    }

    /**
     * make bill title.
     *
     * @param invDate
     * @param gbcd
     * @param mdn
     * @return
     */
    public static String makeBillTitle(String invDate, String gbcd, String mdn) {
        TBLog.d(logTag, "makeBillTitle, invDate=" + invDate + ", gbCd=" + gbcd + ", mdn=" + mdn);
        StringBuilder title = new StringBuilder();
        // invDate must have at least six characters with year and month first. The month is parsed
        // as an int to drop a leading zero, so "03" shows as 3. A non-numeric month or gbcd throws
        // NumberFormatException.
        title.append(invDate.substring(0, 4)).append("년 ");
        title.append(Integer.parseInt(invDate.substring(4, 6))).append("월");

        switch (Integer.parseInt(gbcd)) {
            case 8:
            case 9:
                // Codes 8 and 9 have no break, so after the mdn in parentheses they fall through
                // to code 1 and also get " 청구서". Unknown codes leave only the year and month.
                title.append(" (").append(mdn).append(")님");
            case 1:
                title.append(" 청구서");
                break;
            case 5:
                title.append(" 다회선 청구서");
                break;
            case 6:
                title.append(" 대리인 청구서");
                break;
            case 2:
            case 3:
            case 10:
                title.append(" 재발행 청구서");
                break;
            case 4:
                title.append(" 미납 안내문");
                break;
            default:
                break;
        }
        TBLog.d(logTag, "makeBillTitle, billTitle=" + title.toString());
        return title.toString();
    }

    /**
     * make Data title.
     * C - > mask Service Number: (mask_svc_num)님 요금안내서
     *
     * @param invDate
     * @param svcCd
     * @param masksvcnum
     * @return
     */
    public static String makeMaskTitle(String invDate, String svcCd, String svcname, String masksvcnum) {

        TBLog.d(logTag, "makeMaskTBTitle, invDate=" + invDate + ",svccd=" + svcCd + ", svccdname="
                + svcname + ", masksvcnum=" + masksvcnum);

        StringBuilder title = new StringBuilder();
        title.append(invDate.substring(0, 4)).append("년 ");
        // The month already ends with a space here, so each branch below appends its text without
        // a leading space.
        title.append(Integer.parseInt(invDate.substring(4, 6))).append("월 ");

        // Only service code "C" can use the masked number, and only when it is non-empty;
        // otherwise every code falls back to the service name, or to plain 요금안내서 when that is
        // empty too.
        if ("C".equals(svcCd)) {
            if (masksvcnum != null && masksvcnum.length() > 0) {
                title.append("(").append(masksvcnum).append(")님 요금안내서");
            } else {
                if (svcname == null || svcname.length() == 0) {
                    title.append("요금안내서");
                } else {
                    title.append(svcname).append(" 요금안내서");
                }
            }
        } else {
            if (svcname != null && svcname.length() > 0) {
                title.append(svcname).append(" 요금안내서");
            } else {
                title.append("요금안내서");
            }
        }

        TBLog.d(logTag, "makeMaskTBTitle, billTitle=" + title.toString());
        return title.toString();
    }

    /**
     * manifest에서 버전을 추출한다.
     *
     * @param context
     * @return
     */
    public static String loadVersionName(Context context) {
        PackageInfo pInfo;
        // A fixed default name is returned when the package lookup fails. Unlike
        // getApplicationVersionName, this catches only NameNotFoundException, and the result can
        // still be null if the package declares no version name.
        String versionName = "5.0.0";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 청구서 구분명을 리턴한다.
     *
     * @param gbcd
     * @return
     */
    public static String getGbName(String svccd, String gbcd) {
        String str = "";
        // A switch on a String throws NullPointerException for a null gbcd; codes with no case of
        // their own fall to the service code, and any other service code gives "".
        switch (gbcd) {
            case "8":
            case "9":
                str = "가족";
                break;
            case "5":
                str = "다회선";
                break;
            case "6":
                str = "보호자";
                break;
            case "2":
            case "3":
            case "10":
                str = "재발행";
                break;
            default:
                if ("W".equals(svccd))
                    str = "유선";
                else if ("C".equals(svccd))
                    str = "유무선";
                break;
        }
        return str;
    }

    /**
     * yyyyMMdd -> yyyy.M.d
     *
     * @param Day yyyymmdd
     * @return
     */
    public static String convertDateFormat_dotType_without0(String Day) {
        String formatday = "";

        if (Day == null) {
            return "";
        }
        Day = Day.trim();

        // SimpleDateFormat is lenient by default, so out-of-range months or days roll over into
        // later dates instead of failing. Input that cannot be parsed is printed and "" is
        // returned.
        SimpleDateFormat formatfrom = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatto = new SimpleDateFormat("yyyy.M.d");
        try {
            formatday = formatto.format(formatfrom.parse(Day));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatday;
    }

    /**
     * yyyyMMdd -> yyyy년 MM월 dd일
     *
     * @param Day yyyymmdd
     * @return
     */
    public static String convertDateFormatDescription(String Day) {
        // Null, blank and "0" are treated as no date and return "".
        if (Day == null || Day.trim().length() == 0 || "0".equals(Day.trim())) {
            return "";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        ParsePosition pp = new ParsePosition(0);

        Date dt = formatter.parse(Day, pp);

        // A failed parse returns the input with an error marker and the ParsePosition's text
        // instead of throwing. Characters after the first eight digits are not checked, because
        // parsing stops once the pattern is consumed.
        if (pp.getErrorIndex() > -1)
            return Day + ":Format Error=" + pp;
        else
            return new SimpleDateFormat("yyyy년 MM월 dd일").format(dt);
    }

    /**
     * yyyyMMdd -> yyyy.MM.dd
     *
     * @param Day yyyymmdd
     * @return
     */
    public static String convertDateFormat_dotType(String Day) {
        String formatday = "";

        if (Day == null) {
            return "";
        }
        Day = Day.trim();

        SimpleDateFormat formatfrom = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatto = new SimpleDateFormat("yyyy.MM.dd");
        try {
            // Same rules as the variant without zeros, except that month and day keep two digits.
            formatday = formatto.format(formatfrom.parse(Day));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatday;
    }

    /**
     * 스트링 yyyyMMdd 날짜와 현재 날짜를 비교.
     *
     * @param str
     * @return 미래인지 과거인지 여부
     */
    public static boolean isDateOver(String str) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyyMMdd");

        Date currentTime_1 = new Date();
        boolean isDateOver = false;

        try {
            // The parsed date is midnight of that day in the default time zone, so once that day
            // has started the current time is later and the result is already true. Null or
            // unparsable input is caught and logged, and false is returned.
            Date compare = formatter.parse(str);
            int nCompare = currentTime_1.compareTo(compare);
            if (nCompare > 0) {
                isDateOver = true;
                // 현재 날짜가 입력 날짜 기준으로 이미 지난 날짜 입니다.
            } else {
                isDateOver = false;
                // 현재 날짜가 입력 날짜 기준으로 안지난 날짜 입니다.
            }
        } catch (Exception e) {
            TBLog.e("TBUtil", e.getMessage());
        }
        return isDateOver;
    }

    /**
     * You can get last date of month now.
     *
     * @param year
     * @param month
     * @return
     */
    public static int setLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month is given as 1 to 12 and shifted. Setting the
        // day to 1 keeps the month from rolling over before the maximum is read; month 2 of a leap
        // year gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * getXtractor URL
     *
     * @param context
     * @return
     */
    public static String getXtractorURL(Context context, String cocl) {
        final Uri.Builder builder;
        String url = null;
        TBLog.d(logTag, " getXtractorURL cocl=" + cocl);

        try {
            // Collects device and app details into the log object and turns them into query
            // parameters of a fixed log request address. The built URL is returned, or null if any
            // step throws.
            SB_Data.XtractorLog xtractor = new SB_Data.XtractorLog();
            if (!TextUtils.isEmpty(cocl)) {
                // cocl "T" and any other non-empty value choose different event descriptions; an
                // empty or null cocl leaves evtDesc as the object holds it.
                if (cocl.equals("T")) {
                    xtractor.evtDesc = "EB201";
                } else {
                    xtractor.evtDesc = "EB202";
                }
            }

            xtractor.osType = "Android";
            xtractor.osVersion = Build.VERSION.RELEASE;

            // 1. 최초 실행 시 랜덤 UUID 값을 생성하고, 로컬에 저장한다.
            String randomUUID = SharedPrefManager.getInstance(context).getSharedValueByString
                    ("randomUUID", "N");


            // "N" is the default that marks a missing identifier, so a UUID is generated and
            // stored only on the first call. Later calls reuse it for as long as the preferences
            // keep it.
            if (TextUtils.isEmpty(randomUUID) || randomUUID.equals("N")) {
                randomUUID = UUID.randomUUID().toString();
                SharedPrefManager.getInstance(context).setSharedValueByString("randomUUID", randomUUID);
            }

            xtractor.xtVid = randomUUID;
            // The stored service number is sent as read, including the "N" default when none was
            // saved.
            xtractor.xtLid = SharedPrefManager.getInstance(context).getSharedValueByString
                    ("req_svc_num", "N");
            xtractor.appName = "BILL_LETTER";
            xtractor.buildModel = Build.MODEL;

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            String carrierName = manager.getNetworkOperatorName();
            // The carrier field is filled only when the network operator name is non-empty.
            if (!TextUtils.isEmpty(carrierName)) {
                xtractor.carrier = carrierName;
            }

            // A failed package lookup here throws into the catch below, so the whole method then
            // returns null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0);
            xtractor.buildVersionRelease = packageInfo.versionName;

            builder = Uri.parse("https://applog.example" + "/xtractor/userScript/AppLogRequest")
                    .buildUpon()
                    .appendQueryParameter("osType", xtractor.osType)
                    .appendQueryParameter("osVersion", xtractor.osVersion)
                    .appendQueryParameter("xtVid", xtractor.xtVid)
                    .appendQueryParameter("xtLid", xtractor.xtLid)
                    .appendQueryParameter("appName", xtractor.appName)
                    .appendQueryParameter("buildModel", xtractor.buildModel)
                    .appendQueryParameter("carrier", xtractor.carrier)
                    .appendQueryParameter("buildVersionRelease", xtractor.buildVersionRelease)
                    .appendQueryParameter("evtDesc", xtractor.evtDesc);

            url = builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
