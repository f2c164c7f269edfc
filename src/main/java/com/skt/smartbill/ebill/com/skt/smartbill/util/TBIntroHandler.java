/*
 * Drives the app's startup in two phases, chained through AsyncTask callbacks and network
 * responses. The first phase fetches a version XML and sets or clears the global block flag. It
 * also clears the converter cache when the converter version rises, installs bill templates from
 * the bundled zip or a server zip, and refreshes the splash image info; each of its branches ends
 * by requesting intro info. The second phase reads membership and notices from the intro response,
 * then builds pendingAuthList from stored bills that lack extra info plus bills the server reports
 * as not received. That queue is drained one item at a time: auth check, file download, receive
 * confirmation, then storage and notification, with currentAuthData and downloadedBillFile
 * carrying the item between steps.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.skt.smartbill.R;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.IntroInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.data.AuthCheckData;
import com.skt.smartbill.ebill.com.skt.smartbill.data.ReceiveBillData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network results come back through onResponseReceived and are dispatched by request id. Call
 * setCallback before execute if the UI should hear about refreshes or empty results; every
 * callback use is null-checked, so running without one is allowed.
 */
public class TBIntroHandler implements NetworkEventListener {

    private static final String TAG = TBIntroHandler.class.getSimpleName();

    /**
     * UI hook for "no bills" and "list changed" events; may stay null.
     */
    private IntroInterface callback;
    private Context context;
    private NetworkManager networkManager;
    private SharedPrefManager sharedPrefManager;
    private DBManager dbManager;
    /**
     * Set by ReceiveBillDownloadTask to the file it wrote in the cache dir; storeReceivedBill
     * later moves that file into the files dir.
     */
    private File downloadedBillFile;
    /**
     * FIFO queue of bills still to auth-check. processNextAuthCheck removes from the head, and
     * handleNotReceivedBills rebuilds or extends it. Only one item is in flight at a time, because
     * the next request is issued only after the previous one finishes.
     */
    private List<AuthCheckData> pendingAuthList;
    /**
     * The queue item currently being processed. handleBillResponse, the download task and
     * storeReceivedBill all read and update this same object, so it must not be replaced until its
     * chain ends in processNextAuthCheck.
     */
    private AuthCheckData currentAuthData;

    /**
     * Last response body, kept as a field because the not-received dialog's OK handler reads it
     * later, after onResponseReceived has returned.
     */
    String responseData;
    int notReceivedCount = 0;

    /**
     * The activity's application is cast to EbillApp to reach the shared prefs, DB and network
     * managers, so this handler only works inside that application class. The activity itself is
     * kept as the context for dialogs and resources.
     */
    public TBIntroHandler(Activity activity) {
        context = activity;
        EbillApp app = (EbillApp) activity.getApplication();
        sharedPrefManager = app.getSharedPrefsInstance();
        dbManager = app.getDBInstance();
        networkManager = app.getNetworkInstance();
    }

    /**
     * Full startup: the template check first, which then leads into the intro request and bill
     * queue.
     */
    public void execute() {
        requestBillTemplateVersion();
    }

    /**
     * Skips the template phase and asks for intro info with the non-receipt id, so the response
     * shows a count dialog before any bills are queued.
     */
    public void execute_receiptbill() {
        requestIntroInfoById(IConst.PROTOCOL_REQUEST_INTROPAGE_NONRECEIPT);
    }

    public void setCallback(IntroInterface callback) {
        this.callback = callback;
    }

    // -------------------------------------------------------------------------
    // 청구서 템플릿 다운로드
    // -------------------------------------------------------------------------

    private void requestBillTemplateVersion() {

        TBLog.d(TAG, "requestBillTemplateVersion");

        // The version XML is fetched off the main thread; onPostExecute then applies it on the
        // main thread, where prefs, file work and the next requests are started.
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                return requestTemplateVersion(params);
            }

            protected void onPostExecute(String result) {
                applyTemplateVersion(result);
            }

            protected String requestTemplateVersion(Void... params) {
                try {
                    // The relative path is turned into a full URL by TBUtil.makeHttpUrl and posted
                    // with no body. Any exception returns null, which applyTemplateVersion treats
                    // as a failed lookup and therefore as blocked.
                    String strUrl = TBUtil.makeHttpUrl("/cfg/version2019.xml");

                    return NetworkUtils.requestHttpPost(strUrl, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            protected void applyTemplateVersion(String result) {
                TBLog.d(TAG, "start");
                TBLog.d(TAG, "requestBillTemplateVersion.onPostExecute, result=" + result);
                TBLog.d(TAG, "end");

                // Version of the template zip bundled in assets. Only the part before the dot is
                // compared as the major number; e.g. "2.00000".split("\\.") gives ["2", "00000"],
                // so assetVersionS is "2".
                String str = "2.00000";
                String[] tmpEx = str.split("\\.");
                String assetVersionS = tmpEx[0];

                // Installed template version. The default "0." splits to ["0"] because trailing
                // empty strings are dropped, so localVerS is "0" and the float comparison below
                // sees 0.0.
                String templateVer = sharedPrefManager.getSharedValueByString("template_ver", "0.");
                String[] tmpVerEx = templateVer.split("\\.");
                String localVerS = tmpVerEx[0];
                // True once a template extract or download has been started; that task calls
                // requestIntroInfo itself, so the fallback at the end must not call it again.
                boolean handled = false;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // getJSONObject throws when style_template or bill_converter is missing.
                        // The catch below then leaves handled false, and the fallback path still
                        // moves startup on.
                        JSONObject rootObject = TBUtil.xmlToJson(result);
                        // 템플릿 정보
                        JSONObject templateObject = rootObject.getJSONObject("style_template");
                        // 컨버터 정보
                        JSONObject converterObject = rootObject.getJSONObject("bill_converter");
                        // 스플래시 정보
                        JSONObject splashObject = null;
                        // The splash block is optional; without it the splash info is left
                        // untouched.
                        if(rootObject.has("splash")) {
                            splashObject = rootObject.getJSONObject("splash");
                        }

                        // 템플릿
                        String version = templateObject.getString("ver");
                        // Major part of the server version, e.g. "3.00012" gives "3".
                        String[] tmpEx2 = version.split("\\.");
                        String serverVerS = tmpEx2[0];
                        // `major` holds the url field and is passed for additive downloads;
                        // `minor` holds base_url and is passed for full downloads that wipe the
                        // template folder.
                        String major = templateObject.getString("url");
                        String minor = templateObject.getString("base_url");

                        // 컨버터
                        String convertVer = converterObject.getString("ver");

                        // T블록 체크 안드로이드
                        if (!rootObject.isNull("block")) {
                            TBLog.d(TAG, "requestBillTemplateVersion in not null");

                            // A block element with block_yn "Y" blocks the app; any other value,
                            // or no block element at all, clears the flag.
                            JSONObject blockObj = rootObject.getJSONObject("block");
                            String block_yn = blockObj.getString("block_yn"); // Y /N
                            String Block_Msg = blockObj.getString("block_msg"); // 차단 메세지

                            // When blocked, the message is kept for display and co_cl_cd is forced
                            // to "T" before the version exception is checked.
                            if ("Y".equals(block_yn)) {
                                EbillApp.IS_Block = true;
                                EbillApp.Block_Msg = Block_Msg;

                                // 차단되면 일단 TB로 변경 한다.
                                sharedPrefManager.setSharedValueByString("co_cl_cd", "T");

                                // If this build's version name equals the trimmed
                                // block_except_android value, the block flag is cleared again.
                                // Block_Msg and the forced co_cl_cd stay as set.
                                if (blockObj.has("block_except_android")) {
                                    String versionName = TBUtil.loadVersionName(context);
                                    String android_meg = blockObj.getString("block_except_android").trim();
                                    if (versionName.equals(android_meg)) {
                                        EbillApp.IS_Block = false;
                                    }
                                }
                            } else {
                                EbillApp.IS_Block = false;
                            }

                        } else {
                            EbillApp.IS_Block = false;
                        }

                        // Clears the converter output when no converter version is stored yet or
                        // the server's is higher as a float; e.g. stored "1.2" and server "1.3"
                        // clears it, while equal versions keep the cache. The new version is saved
                        // only after clearing.
                        String sConvertVer = sharedPrefManager.getSharedValueByString("bill_converter_ver", null);
                        if (sConvertVer == null || Float.parseFloat(convertVer) > Float.parseFloat(sConvertVer)) {
                            // 파일이 있는경우에는 파일을 삭제한다.
                            TBLog.d(TAG, "requestBillTemplateVersion 6666");
                            // If the folder is missing it is only created; if it exists, its
                            // children are deleted and the folder itself is kept.
                            File convertFile = new File(context.getFilesDir(), "converted");
                            if (!convertFile.exists())
                                convertFile.mkdir();
                            else {
                                for (File f : convertFile.listFiles()) {
                                    TBUtil.deleteFiles(f);
                                }
                            }

                            sharedPrefManager.setSharedValueByString("bill_converter_ver", convertVer);
                        }

                        TBLog.d(TAG, "템플릿 버전비교: 최초설치버전="
                                + "2.00000" + ": 서버버전=" + version + " 로컬버전=" + templateVer);

                        // Taken when the installed version is at least the bundled one, i.e. not
                        // below 2.0: download only if the server is newer. Example: local
                        // "2.00003", server "2.00005" gives majors 2 and 2, a difference of 0, so
                        // an additive download follows. A server "3.00000" gives 3 minus 2 = 1, so
                        // the folder is wiped for a full download. The else branch handles an
                        // empty or older local version, including the "0." default.
                        if (!TextUtils.isEmpty(templateVer) && !(Float.parseFloat("2.00000") > Float.parseFloat(templateVer))) {
                            if (Float.parseFloat(version) > Float.parseFloat(templateVer)) {
                                handled = true;
                                if (compareVersions(serverVerS, localVerS) > 0) {
                                    // 서버 메이저 버전이 로컬보다 클 경우 전체 다운로드
                                    downloadBillTemplate(version, minor, true);
                                } else {
                                    // 메이저 버전이 같을 경우 추가 파일만 다운로드
                                    downloadBillTemplate(version, major, false);
                                }
                            }
                        } else {
                            handled = true;
                            // Without a bundled zip the only source is the server, so the full
                            // template set is downloaded.
                            if (!hasAssetTemplateZip()) {
                                TBLog.d(TAG, "내장된 템플릿이 없는경우");
                                downloadBillTemplate(version, minor, true);
                            } else {
                                TBLog.d(TAG, "내장된 템플릿이 있는경우");

                                TBLog.d(TAG, "내장된 템플릿 vs 서버");
                                // If the server's major number is not above the bundled one, the
                                // asset zip is unzipped first and then only the additive files are
                                // fetched. Example: server "2.00005" against asset "2" gives 0, so
                                // extract and then download from url.
                                if (compareVersions(serverVerS, assetVersionS) <= 0) {
                                    // 내장된 템플릿 버전이 서버의 템플릿 버전보다 같거나 클경우
                                    TBLog.d(TAG, "내장 파일 압축 해재 후 추가 파일만 다운로드 1 ");
                                    extractAssetTemplateZip(version, major);
                                } else {
                                    // 내장된 템플릿 버전이 서버의 템플릿 버전보다 작을경우
                                    TBLog.d(TAG, "템플릿 전체 다운로드 ");
                                    downloadBillTemplate(version, minor, true);
                                }
                            }
                        }


                        // 스플래시 이미지 관련
                        if(splashObject != null) {
                            // Splash versions are compared as strings with compareTo, not as
                            // numbers; an empty stored value makes any non-empty server version
                            // count as newer.
                            String splashVer = splashObject.getString("ver");
                            String currentVer = sharedPrefManager.getSharedValueByString("splash_ver", "");
                            TBLog.d(TAG, "splashVer : " + splashVer + ", currentSplashVer : " + currentVer);
                            if(splashVer.compareTo(currentVer) > 0) {
                                // 버전이 더 큰 경우 스플래시 정보 갱신
                                JSONObject androidObject = splashObject.getJSONObject("android");
                                JSONArray jaImages = androidObject.getJSONArray("img");
                                List<SB_Data.SplashInfo> lstSplashInfo = new ArrayList<SB_Data.SplashInfo>();
                                // An image is kept only when width and height both parse above
                                // zero and a path is given. Its ratio is height over width; e.g.
                                // width 1080 and height 1920 give about 1.78. The image path is
                                // appended to a fixed host prefix.
                                for(int asi=0; asi<jaImages.length(); asi++) {
                                    JSONObject jo = jaImages.getJSONObject(asi);
                                    String width = jo.getString("width");
                                    String height = jo.getString("height");
                                    String path = jo.getString("path");
                                    SB_Data.SplashInfo spi = new SB_Data.SplashInfo();

                                    float w = 0f, h = 0f;
                                    if(!TextUtils.isEmpty(width)) {
                                        w = Float.parseFloat(width);
                                        spi.width = width;
                                    }
                                    if(!TextUtils.isEmpty(height)) {
                                        h = Float.parseFloat(height);
                                        spi.height = height;
                                    }
                                    if(w > 0f && h > 0f && !TextUtils.isEmpty(path)) {
                                        spi.ratio = h / w;
                                        spi.imgDownPath = "https://service.example" + path;
                                        spi.splashVer = splashVer;
                                        lstSplashInfo.add(spi);
                                    }

                                }

                                // The built list replaces the stored splash info, even when every
                                // image was filtered out and the list is empty.
                                SB_DataManager.getInstance(context).setSplashInfoList(lstSplashInfo);

                            }
                        }

                    } catch (Exception e) {
                        // Parse or number errors are only logged; handled keeps whatever value it
                        // had when the exception occurred.
                        e.printStackTrace();
                    }
                } else {
                    // 버전조회 실패시 차단 처리
                    TBLog.d(TAG, "requestBillTemplateVersion, 버전조회실패는 차단처리");
                    // With no version response at all, the app is marked blocked.
                    EbillApp.IS_Block = true;
                }

                // Nothing was started yet. If an asset zip exists and no template version is
                // stored, the bundled templates are unpacked without a follow-up download;
                // otherwise startup goes straight to intro info.
                if (!handled) {
                    if (hasAssetTemplateZip() && TextUtils.isEmpty(templateVer)) {
                        TBLog.d(TAG, "requestBillTemplateVersion , 내장된 템플릿 ZIP 압축 해제");
                        extractAssetTemplateZip(null, null);
                    } else {
                        requestIntroInfo();
                    }

                }
            }
        }.execute();
    }

    /**
     * Integer difference of two major-version strings: positive when the first is larger, e.g. "3"
     * and "2" give 1. Non-numeric input throws NumberFormatException, which the caller's try
     * catches.
     */
    private int compareVersions(String version1, String version2) {
        return Integer.parseInt(version1) - Integer.parseInt(version2);
    }

    /**
     * Canonical paths resolve "..", so an entry such as "../x" lands outside the folder and
     * returns false. The separator is appended before startsWith so that a sibling like
     * "template2/a" is not mistaken for a path inside "template". The folder itself also counts as
     * inside.
     */
    private static boolean isInsideFolder(File folder, String name) throws IOException {
        String basePath = folder.getCanonicalPath();
        String targetPath = new File(folder, name).getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * assets에 template.zip이 있는지 확인한다.
     */
    private boolean hasAssetTemplateZip() {
        // Only the root of assets is listed; an IOException is logged and reported as no zip.
        AssetManager assetManager = context.getResources().getAssets();
        try {
            String files[] = assetManager.list("");
            for (String file : files) {
                if ("template.zip".equals(file)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unpacks the bundled template zip into files/template, records the bundled version, and then,
     * only when both templateVer and templateUrl are non-null, fetches the additive server files.
     * In every other case it continues with requestIntroInfo.
     */
    private void extractAssetTemplateZip(final String templateVer, final String templateUrl) {
        final String assetTemplateVer = "2.00000";
        TBLog.d(TAG, "extractTemplateZIP, assetTemplateVer=" + assetTemplateVer + ", templateVer=" + templateVer + ", templateUrl=" + templateUrl);

        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                return unzipTemplateAssets(params);
            }

            protected void onPostExecute(Boolean result) {
                onTemplateUnzipped(result);
            }

            protected Boolean unzipTemplateAssets(Void... params) {
                AssetManager assetManager = context.getResources().getAssets();

                // The whole template folder is deleted and recreated so that no files from an
                // earlier download mix with the bundled set.
                File templateFile = new File(context.getFilesDir(), "template");
                if (templateFile.exists()) {
                    // 파일이 있는경우에는 파일을 삭제한다.
                    TBUtil.deleteFiles(templateFile);
                }
                templateFile.mkdir();

                try {
                    TBUtil.unzip(assetManager.open("template.zip"), templateFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure template_ver is left unchanged and startup continues straight to
                    // intro info.
                    return false;
                }

                return true;
            }

            protected void onTemplateUnzipped(Boolean result) {
                TBLog.d(TAG, "extractTemplateZIP.onPostExecute, result=" + result);
                boolean handled = false;
                if (result) {
                    // Storing the bundled version means a later additive download failure still
                    // leaves a consistent version; a successful download overwrites it with the
                    // server version.
                    sharedPrefManager.setSharedValueByString("template_ver", assetTemplateVer);
                    TBLog.d(TAG, "extractTemplateZIP.onPostExecute, result=" + result);
                    if (templateVer != null && templateUrl != null) {
                        downloadBillTemplate(templateVer, templateUrl, false);
                        handled = true;
                    }
                }

                if (!handled) {
                    requestIntroInfo();
                }
            }
        }.execute();
    }

    /**
     * Streams the server zip straight into a ZipInputStream, with no temp file, and writes its
     * entries under files/template. A major update wipes the folder first; otherwise entries are
     * laid over the existing files and replace any with the same name. Either way the result ends
     * in requestIntroInfo.
     */
    private void downloadBillTemplate(final String templateVer, final String templateUrl, final boolean isMajorUpdate) {
        TBLog.d(TAG, "downloadBillTemplate, templateVer=" + templateVer + ", templateUrl=" + templateUrl + ", isMajorUpdate=" + isMajorUpdate);

        new AsyncTask<Void, Void, Boolean>() {
            // Set only after the folder has been wiped. A failure before that point, such as a
            // connection error, therefore does not reset the stored version.
            private boolean majorUpdate;

            protected Boolean doInBackground(Void... params) {
                return downloadTemplateFiles(params);
            }

            protected void onPostExecute(Boolean result) {
                onTemplateDownloaded(result);
            }

            protected Boolean downloadTemplateFiles(Void... params) {
                ZipInputStream in = null;
                BufferedOutputStream out = null;
                HttpURLConnection http = null;

                try {
                    // 압축 파일 다운로드
                    URL url = new URL(TBUtil.makeHttpUrl(templateUrl));
                    http = (HttpURLConnection) url.openConnection();
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);
                    in = new ZipInputStream(http.getInputStream());

                    File templateFile = new File(context.getFilesDir(), "template");
                    if (isMajorUpdate) {
                        if (templateFile.exists()) {
                            TBUtil.deleteFiles(templateFile);
                        }
                        templateFile.mkdir();
                        majorUpdate = true;
                    }

                    byte[] bytes = new byte[8192];

                    ZipEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        String fileName = entry.getName();
                        // Any entry that resolves outside the template folder aborts the whole
                        // download through the catch below, which reports false.
                        if (!isInsideFolder(templateFile, fileName)) {
                            throw new IOException("Invalid zip entry: " + fileName);
                        }
                        // 압축 폴더 생성
                        int idx = -1;
                        // Creates each parent directory of an entry path in turn. For
                        // "css/img/a.png" the separator is found at index 3 and then 7, creating
                        // "css" and then "css/img" before the file is written.
                        while ((idx = fileName.indexOf(File.separator, idx + 1)) != -1) {
                            File folder = new File(templateFile.getAbsolutePath() + File.separator + fileName.substring(0, idx));
                            if (!folder.exists()) {
                                folder.mkdir();
                            }
                        }

                        String zipEntry = templateFile.getAbsolutePath() + File.separator + fileName;
                        TBLog.d(TAG, "downloadBillTemplate, zipEntry=" + zipEntry);
                        // 압축 파일 저장
                        if (!entry.isDirectory()) {
                            // On a ZipInputStream, read returns -1 at the end of the current
                            // entry, so this loop copies exactly one file.
                            out = new BufferedOutputStream(new FileOutputStream(new File(zipEntry)));
                            int size;
                            while ((size = in.read(bytes)) != -1) {
                                out.write(bytes, 0, size);
                            }
                            out.flush();
                            out.close();
                        } else {
                            File folder = new File(zipEntry);
                            if (!folder.exists()) {
                                folder.mkdir();
                            }
                        }
                        // closeEntry moves the stream to the next entry for getNextEntry.
                        in.closeEntry();
                    }
                    in.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure reports false; files already written by this run stay in place.
                    return false;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                    if (http != null) {
                        http.disconnect();
                    }
                }

                return true;
            }

            // On success the server version becomes the installed one. After a failed major update
            // the version is cleared, so the next launch reinstalls; a failed additive update
            // leaves the old version, so the next launch retries. Both outcomes continue to intro
            // info.
            protected void onTemplateDownloaded(Boolean result) {
                TBLog.d(TAG, "downloadBillTemplate.onPostExecute, result=" + result);
                if (result) {
                    sharedPrefManager.setSharedValueByString("template_ver", templateVer);
                } else {
                    if (majorUpdate) {
                        // 메이저 업데이트 실패 시 템플릿 버전 초기화.
                        sharedPrefManager.setSharedValueByString("template_ver", null);
                    }
                }

                requestIntroInfo();
            }
        }.execute();
    }

    // -------------------------------------------------------------------------
    // 인트로 정보 요청
    // -------------------------------------------------------------------------

    /**
     * 저장된 청구서가 있으면 최초 설치 플래그를 N으로 변경한다.
     */
    private void updateFirstInstallFlag() {

        // Only moves the flag from "Y" to "N" once at least one bill record exists; it never sets
        // it back to "Y". Errors are logged and the flag is left as it was.
        try {
            String isFirstInstall = sharedPrefManager.getSharedValueByString("SP_KEY_OF_IS_FIRST_INSTALL", "Y");

            if (isFirstInstall.equals("Y") && dbManager.getBillRecordCount() > 0) {
                sharedPrefManager.setSharedValueByString("SP_KEY_OF_IS_FIRST_INSTALL", "N");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Member-check request; its response comes back to onResponseReceived under
     * PROTOCOL_REQUEST_INTROPAGE and processes not-received bills without asking.
     */
    private void requestIntroInfo() {
        updateFirstInstallFlag();

        Request request = MakeHttpRequest.requestIntroInfo(context, IConst.PROTOCOL_REQUEST_INTROPAGE, this);
        networkManager.requestServerData(request);
    }

    /**
     * Same as requestIntroInfo, but with the caller's request id, which decides in
     * onResponseReceived whether a confirmation dialog comes first.
     */
    private void requestIntroInfoById(int reqID) {

        updateFirstInstallFlag();

        Request request = MakeHttpRequest.requestIntroInfo(context, reqID, this);
        networkManager.requestServerData(request);
    }

    /**
     * Takes the head of the queue and sends its auth check, whose response is handled in
     * handleBillResponse. When the queue is null or empty, the connector is told the work finished
     * with 0, and the callback hears that no bills exist.
     */
    private void processNextAuthCheck() {

        if (pendingAuthList != null) {
            if (pendingAuthList.size() > 0) {
                // remove(0) keeps FIFO order: stored migration items first, then server items, as
                // handleNotReceivedBills appended them.
                currentAuthData = pendingAuthList.remove(0);
                TBLog.i("test", "큐에것을 하나빼서 넣는다 " + currentAuthData.getM_repSvcNum());
                Request request = MakeHttpRequest.requestSmartBillCheckAuth(
                        context, IConst.PROTOCOL_CHECK_AUTH, this, currentAuthData,
                        TBUtil.getApplicationVersionName(context));
                networkManager.requestServerData(request);
            } else {
                SmartbillLinkSBPP_ServiceConnector.onFinishServiceInfoFromSmartBill(0);
                if (callback != null) callback.doBillListNotExist();
            }
        } else {
            SmartbillLinkSBPP_ServiceConnector.onFinishServiceInfoFromSmartBill(0);
            if (callback != null) callback.doBillListNotExist();
        }
    }

    // -------------------------------------------------------------------------
    // 네트워크 응답
    // -------------------------------------------------------------------------

    @Override
    public void onResponseReceived(Response response) {
        final int requestId;
        boolean bProcNextAuth = true; // 다음 인증처리 진행 플래그

        responseData = (String) response.getResponseData();
        requestId = response.getRequest().m_nRequestId;
        TBLog.d(TAG, "onResponseReceived ksh, responseData=" + responseData + ", requestId=" + requestId);
        // A connection error only triggers the roaming check; no parsing follows.
        if (responseData == "Network Connection Error") {
            NetworkUtils.isRoamingEnabled(context);
        } else if (responseData != "Server System Block"
                && responseData != "MDN Error" && responseData != "Server System Error") {
            if (responseData != null) {
                responseData = responseData.trim();
                // The body is trimmed before parsing, and the request id chooses which handler
                // reads it.
                switch (requestId) {

                    case IConst.PROTOCOL_RECEIVE_BILL:
                        storeReceivedBill(responseData);
                        break;

                    case IConst.PROTOCOL_REQUEST_INTROPAGE:  // 회원체크
                    case IConst.PROTOCOL_REQUEST_INTROPAGE_NONRECEIPT:    // 미청구서조회
                        // Both intro ids carry membership and notice data in the same body, so
                        // both parsers run on it before the bill list is handled.
                        handleCheckMemberResponse(responseData);
                        handleNoticePopup(responseData);

                        // The non-receipt request asks the user first; the plain intro request
                        // queues the bills immediately.
                        if (requestId == IConst.PROTOCOL_REQUEST_INTROPAGE_NONRECEIPT) {
                            // 미수신 건수 파악 후 팝업
                            notReceivedCount = countNotReceivedBills(responseData);
                            TBLog.d(TAG, "notReceivedCount=" + notReceivedCount);

                            if (notReceivedCount > 0) {
                                // The count is formatted into the message. Only the OK button
                                // starts processing, and it reads the saved responseData field.
                                CommonAlertDialog.showOkDialog(context,
                                        context.getString(R.string.tb_bill_list_alert_request_not_received_bill_format, "" + notReceivedCount),
                                        (dialog, which) -> {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                handleNotReceivedBills(responseData);
                                            }
                                        });
                            } else {
                                // Nothing to fetch: a message is shown, the callback is told, and
                                // no queue is started.
                                CommonAlertDialog.showOkDialog(context,
                                        context.getString(R.string.tb_bill_list_alert_not_exist_not_received_bill));
                                if (callback != null) callback.doBillListNotExist();
                            }
                        } else {
                            handleNotReceivedBills(responseData);
                        }

                        break;

                    case IConst.PROTOCOL_CHECK_AUTH:
                        handleBillResponse(responseData);
                        break;

                    default:
                        break;
                }
            }
            // Responses that reached a handler either advance the queue themselves (1002, 1006) or
            // build a new one (1012, 1024). Only the error strings, a connection error and an
            // empty 1002 or 1006 body fall through to processNextAuthCheck, so one failed request
            // does not stop the rest.
            bProcNextAuth = responseData == null && (requestId == IConst.PROTOCOL_RECEIVE_BILL || requestId == IConst.PROTOCOL_CHECK_AUTH);
        }
        if (bProcNextAuth) processNextAuthCheck();
    }

    /**
     * 회원 체크 결과 처리
     */
    private void handleCheckMemberResponse(String xml) {
        // Reads the member block from the intro XML (parser mode 1). An empty result marks the
        // user as not joined and returns before the org table is updated.
        LOG.debug(">> receiveCheckMember");

        try {
            HashMap<String, String> hashData = new HashMap<String, String>();
            PullParserHandler pullParserHandler = new PullParserHandler();
            LOG.debug("++ result:" + xml);
            ArrayList<HashMap<String, String>> protocolBodyResultData = pullParserHandler.StartCheckIntroPullParser(xml, 1);

            if (protocolBodyResultData == null || protocolBodyResultData.size() < 1) {
                sharedPrefManager.setSharedValueByString("jn_join", "N");
                sharedPrefManager.setSharedValueByString("co_cl_cd", "N");
                return;
            }

            // RESULT_CD 값만 확인한 후 사용자 정보를 세팅한다.
            hashData = protocolBodyResultData.get(0);
            // RESULT_CD "1" means not joined; any other value stores the member's number, name,
            // account and co_cl_cd.
            String RESULT_CD = hashData.get("RESULT_CD");
            LOG.debug("++ Result Code is " + RESULT_CD);

            // The service management number is recorded before the join check, whatever the result
            // code.
            SB_DataManager.getInstance(context).setSvcMgmtNum(hashData.get("SVC_MGMT_NUM"));

            // 미가입
            if (RESULT_CD.equals("1")) {
                sharedPrefManager.setSharedValueByString("jn_join", "N");
                sharedPrefManager.setSharedValueByString("co_cl_cd", "N");
            } else {
                String svc_num, customer_name, account_number, CO_CL_CD;
                svc_num = hashData.get("SVC_MGMT_NUM");
                customer_name = hashData.get("CUST_NAM");
                account_number = hashData.get("ACNT_NUM");
                CO_CL_CD = hashData.get("CO_CL_CD");

                // 가입회원 처리
                sharedPrefManager.setSharedValueByString("jn_join", "Y");
                sharedPrefManager.setSharedValueByString("req_svc_num", svc_num);
                sharedPrefManager.setSharedValueByString("custom_name", customer_name);
                sharedPrefManager.setSharedValueByString("acnt_num", account_number);
                sharedPrefManager.setSharedValueByString("co_cl_cd", CO_CL_CD);
            }

            // Reads back the value just stored, or the earlier stored value, so the org table
            // always gets the code currently in prefs.
            String CO_CL_CD = sharedPrefManager.getSharedValueByString("co_cl_cd", "N");
            SB_DBManager.getInstance(context).updateTBRgstStatusInOrgTable(CO_CL_CD);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 공지 팝업 결과 처리
     */
    private void handleNoticePopup(String xml) {
        // Reads the notice list (parser mode 4). Only entries whose APP_OS contains "16" are used,
        // and each match overwrites the DataManager notice fields, so the last matching entry
        // wins. The formatted dates are only logged.
        LOG.debug(">> receiveNoticePopup");

        try {
            ArrayList<HashMap<String, String>> noticeList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> hashData = null;
            PullParserHandler pullParserHandler = new PullParserHandler();

            ArrayList<HashMap<String, String>> protocolBodyResultData = pullParserHandler.StartCheckIntroPullParser(xml, 4);

            int nArrayList = protocolBodyResultData.size();

            LOG.debug("++ nArrayList:" + nArrayList);

            if (nArrayList > 0) {
                for (int i = 0; i < nArrayList; i++) {
                    hashData = protocolBodyResultData.get(i);
                    // APP_OS에 16이 포함된 항목만 처리
                    LOG.debug("++ hm: " + hashData);


                    if (hashData.get("APP_OS").contains("16")) {
                        // 날짜 변경해주기(2017-11-17 00:00:00 --> 2017년 11월 17일)
                        String startDT = changeDateFormat(hashData.get("START_DT"));
                        String endDT = changeDateFormat(hashData.get("END_DT"));
                        LOG.debug("++ startDT: " + startDT + ", endDT: " + endDT);

                        String actType = hashData.get("ACT_TYPE");
                        String content = hashData.get("CONTENT");
                        String doing = hashData.get("DOING");

                        DataManager.getInstance().setNoticeAction(actType);
                        DataManager.getInstance().setNoticeContent(content);
                        DataManager.getInstance().setNoticeDoing(doing);

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 공지팝업 날짜 포맷 형식 변경
    private String changeDateFormat(String strDate) {
        // 2017-11-17 00:00:00 --> 2017년 11월 17일
        LOG.debug(">> changeDateFormat");

        if (strDate == null || strDate.trim().length() == 0) {
            return "";
        }

        // parse with a ParsePosition returns null instead of throwing, so failure is detected
        // through the error index.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy년 MM월 dd일");

        ParsePosition pos = new ParsePosition(0);
        Date date = inFormat.parse(strDate, pos);

        // On a parse error the input comes back with a marker and the position, not as a formatted
        // date.
        if (pos.getErrorIndex() > -1) {
            return strDate + ":Format Error=" + pos;
        }

        return outFormat.format(date);
    }

    /**
     * Counts not-received bills from the same XML (parser mode 2). RESULT_CD is read from the
     * first map, and only "0" yields a count of size minus 1, e.g. 4 maps give 3. A null or empty
     * list leaves data null; the exception is caught and 0 is returned.
     */
    private int countNotReceivedBills(String xml) {
        int count = 0;

        try {
            ArrayList<HashMap<String, String>> list = new PullParserHandler()
                    .StartCheckIntroPullParser(xml, 2);

            HashMap<String, String> data = null;
            if (list != null && list.size() > 0) {
                data = list.get(0);
            }
            String RESULT_CD = data.get("RESULT_CD");

            if ("0".equals(RESULT_CD)) {
                count = list.size() - 1;
                TBLog.i("test", "" + count + " 미수신청구서 갯수");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Builds the auth queue. Stored bills still lacking tb_add_info become migration items, and
     * the server's not-received entries are appended after them; processNextAuthCheck then starts
     * the chain.
     */
    private void handleNotReceivedBills(String xml) {
        TBLog.d(TAG, "receiveNotReceivedBill, result:" + xml);
        try {
            ArrayList<HashMap<String, String>> protocolBodyResultData = new PullParserHandler().StartCheckIntroPullParser(xml, 2);

            HashMap<String, String> hashData;
            int i = 0;



            // Only logs every parsed map with its keys and values; nothing here changes the queue.
            for (HashMap<String, String> hashMap : protocolBodyResultData) {
                i++;
                TBLog.d(TAG, "" + i + "/총" + protocolBodyResultData.size() + " ] receiveNotReceiveBill --------------------------------");
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    TBLog.d(TAG, "receiveNotReceiveBill, entry[key:" + entry.getKey() + ", value:" + entry.getValue() + "]");
                }
            }


            // 대기중인 청구서리스트 조회
            List<SB_Data.CntntMainDao> pendingList = loadPendingBills();
            SB_Data.CntntMainDao pendingItems;

            if(pendingList!=null && pendingList.size()>0) {
                // A new list replaces any earlier queue whenever stored pending bills exist.
                pendingAuthList = new ArrayList<AuthCheckData>();
                for(int idx=0; idx<pendingList.size(); idx++) {
                    pendingItems = pendingList.get(idx);

                    AuthCheckData authCheckData = new AuthCheckData();
                    authCheckData.setInvDate(pendingItems.inv_dt); // EX)201611
                    authCheckData.setServiceMgmtNum(sharedPrefManager.getSharedValueByString("req_svc_num", "N")); // 요청 전화번호
                    authCheckData.setGBCode(pendingItems.gb_cd);


                    // Stored bills with gb_cd "6" are sent with RS code "R"; all others with "S".
                    if ("6".equals(pendingItems.gb_cd)) {
                        authCheckData.setRSCode("R");
                    } else {
                        authCheckData.setRSCode("S");
                    }

                    authCheckData.setM_SvcType(pendingItems.svc_type);
                    authCheckData.setM_AcntNum(pendingItems.acnt_num);
                    authCheckData.setM_repSvcNum(pendingItems.rep_svc_num);
                    String strMDN = TelephoneUtils.getMdn(context);
                    authCheckData.setSvcNum(strMDN);

                    // Marks the item as a migration, so handleBillResponse only saves the auth
                    // JSON into tb_add_info and downloads no file.
                    authCheckData.setMigYn(true);

                    authCheckData.setCntntKey(pendingItems.cntnt_key);

                    pendingAuthList.add(authCheckData);
                }
            }



            HashMap<String, String> data = null;
            if (protocolBodyResultData != null && protocolBodyResultData.size() > 0) {
                data = protocolBodyResultData.get(0);
            }

            // If parsing gave no maps, data stays null, and this line throws into the catch below,
            // which reports the finish without processing the queue.
            String RESULT_CD = data.get("RESULT_CD");
            if ("0".equals(RESULT_CD)) {
                //정상일경우
                int length = protocolBodyResultData.size();
                int nCount = length - 1;
                TBLog.d("test", "" + nCount + " 미수신청구서 갯수");



                // Server items are appended to the migration items, or to a fresh list when no
                // stored bills were found.
                if(pendingAuthList==null) {
                    pendingAuthList = new ArrayList<AuthCheckData>();
                }
                // Takes indices 0 to size minus 2, the same count that countNotReceivedBills
                // reports.
                for (int i2 = 0; i2 < nCount; i2++) {
                    hashData = protocolBodyResultData.get(i2);

                    String strREP_SVC_NUM = hashData.get("REP_SVC_NUM");
                    TBLog.d("test", "큐에 넣는작업 " + strREP_SVC_NUM);

                    String Invdt = hashData.get("INV_DT");
                    TBLog.d("test", "큐에 넣는작업 " + Invdt);
                    // 8자리 청구일자는 다음 달 yyyyMM으로 변환
                    if (Invdt.length() == 8){

                        int year = Integer.parseInt(Invdt.substring(0, 4));  //년
                        int month = Integer.parseInt(Invdt.substring(4, 6)); //월

                        month++;
                        if(month > 12){
                            month = 1;
                            year++;
                        }

                        Invdt = String.format("%04d%02d", year,month);
                        TBLog.d(TAG, "receiveNotReceivedBill, invDt=" + Invdt);

                    }


                    AuthCheckData authCheckData = new AuthCheckData();
                    authCheckData.setInvDate(Invdt); // EX)201611
                    authCheckData.setServiceMgmtNum(sharedPrefManager.getSharedValueByString("req_svc_num", "N")); // 요청 전화번호
                    authCheckData.setGBCode(hashData.get("GB_CD"));
                    authCheckData.setRSCode(hashData.get("RS_GUBUN"));

                    //미수신 조회때 받을수 있을경우 서버로부터 넣어 온다
                    authCheckData.setM_SvcType(hashData.get("SVC_TYPE"));
                    authCheckData.setM_AcntNum(hashData.get("ACNT_NUM"));
                    authCheckData.setM_repSvcNum(hashData.get("REP_SVC_NUM"));
                    String strMDN = TelephoneUtils.getMdn(context);
                    authCheckData.setSvcNum(strMDN);

                    pendingAuthList.add(authCheckData);
                }
            }

            // With nothing queued, only the connector is told it finished; the callback is not
            // called on this path.
            if(pendingAuthList==null || pendingAuthList.size()<=0) {
                SmartbillLinkSBPP_ServiceConnector.onFinishServiceInfoFromSmartBill(0);
                return;
            }

            processNextAuthCheck();

        } catch (Exception e) {
            e.printStackTrace();
            SmartbillLinkSBPP_ServiceConnector.onFinishServiceInfoFromSmartBill(0);
        }
    }

    private List<SB_Data.CntntMainDao> loadPendingBills() {
        // Selects bills of the two SKT-group org codes that have no tb_add_info yet and whose
        // inv_dt lies in a fixed range. Oldest invoice first, then earliest download, so migration
        // runs in time order.
        String where = String.format("(par_org_code = '%s' OR par_org_code = '%s') AND (tb_add_info IS NULL OR LENGTH(tb_add_info) = 0) AND (inv_dt >= '%s' AND inv_dt <= '%s')",
                OrgEnum.SKT.getOrgCode(), OrgEnum.SKB.getOrgCode(), "201810", "201903");

        String orderBy = "inv_dt ASC, download_dt ASC";

        return SB_DBManager.getInstance(context).selectCntntMainTable(where, orderBy);
    }

    /**
     * Handles one auth-check reply for currentAuthData. A non-zero result or any exception moves
     * straight to the next item. A migration item only gets its JSON saved. A normal item gets its
     * GB code adjusted, file names and server fields set, a row added through DBManager, and then
     * the file download starts; the queue continues from that task.
     */
    private void handleBillResponse(String xml) {

        try {
            PullParserHandler pullParserHandler = new PullParserHandler();
            ArrayList<LinkedHashMap<String, String>> protocolBodyResultData = pullParserHandler.StartProtocolPullParser(xml);
            LinkedHashMap<String, String> hashData = protocolBodyResultData.get(0);

            String RESULT_CD = hashData.get("RESULT_CD");
            if ("0".equals(RESULT_CD)) {
                // The full reply is also kept as JSON on the item, whether it is a migration or a
                // normal bill.
                JSONObject jsonObject = new XmlToJson.Builder(xml).build().toJson();
                currentAuthData.setResponse(jsonObject);

                if (currentAuthData.getMigYn()) {
                    // 마이그레이션 등록
                    SB_DBManager.getInstance(context).updateTbAddInfo(currentAuthData.getCntntKey(), jsonObject);
                    processNextAuthCheck();

                } else {

                    String FILE_URL = hashData.get("FILE_URL");
                    String TOT_YN = hashData.get("TOT_YN");
                    String CO_CL_CD = hashData.get("CO_CL_CD");
                    String REBILL_SEQ_NUM = hashData.get("REBILL_SEQ_NUM");
                    String SECU_YN = hashData.get("SECU_YN");
                    String MDN = hashData.get("MDN");
                    String SVC_TYPE = hashData.get("SVC_TYPE");

                    String Invdt = currentAuthData.getInvDate();
                    String MaskSvcNum = hashData.get("MASK_SVC_NUM");
                    currentAuthData.setM_maskSvcNum(MaskSvcNum);
                    String SVC_CD = hashData.get("SVC_CD");
                    currentAuthData.setM_SvcCd(SVC_CD);
                    String SVC_CD_NM = hashData.get("SVC_CD_NM");
                    currentAuthData.setM_SvcCdNum(SVC_CD_NM);

                    // GB code mapping: TOT_YN "Y" with code "8" gives "9". Otherwise, when
                    // CO_CL_CD is "T": TOT_YN "Y" with SVC_TYPE "M" gives "10" for code "2" and
                    // "5" for any other code. If those do not both hold, RS code "R" gives "6".
                    // Example: code "2", TOT_YN "Y", CO_CL_CD "T", SVC_TYPE "M" ends as "10".
                    if (("Y".equals(TOT_YN)) && "8".equals(currentAuthData.getGBCode())) {
                        currentAuthData.setGBCode("9");

                    } else {
                         if ("T".equals(CO_CL_CD)) {

                            if (("Y".equals(TOT_YN)) && ("M".equals(SVC_TYPE))) {
                                if ("2".equals(currentAuthData.getGBCode())) {
                                    currentAuthData.setGBCode("10");
                                } else {
                                    currentAuthData.setGBCode("5");
                                }

                            } else {
                                if ("R".equals(currentAuthData.getRSCode())) {
                                    currentAuthData.setGBCode("6");
                                }
                            }
                        }
                    }

                    // The stored file name is the last path segment of FILE_URL, e.g.
                    // ".../a/bill.dat" gives "bill.dat". A missing FILE_URL throws into the catch,
                    // which moves on to the next item.
                    String strFileName = FILE_URL.substring(FILE_URL.lastIndexOf("/") + 1);
                    String strDBFileName;
                    currentAuthData.setInvDate(Invdt);
                    currentAuthData.setM_Mdn(MDN);
                    // The DB file name is built from the item after its invoice date and MDN have
                    // been set.
                    strDBFileName = currentAuthData.makeM_strDBFilename();

                    currentAuthData.setM_strFilename_map(strFileName);
                    currentAuthData.setM_strDBFilename_map(strDBFileName);
                    currentAuthData.setM_strCoCl(CO_CL_CD);
                    currentAuthData.setM_StrReBillSeqNum(REBILL_SEQ_NUM);
                    currentAuthData.setM_strEncryCode(SECU_YN);

                    // The returned object replaces currentAuthData, so the download task and
                    // storeReceivedBill see whatever this call filled in.
                    currentAuthData = DBManager.addMainListDataFromTBServer(currentAuthData, hashData);

                    TBLog.d(TAG + "step1", " ***************새로 받은 청구서 시작******************");
                    TBLog.d(TAG + "step1", "receiveBill, inv_dt=" + currentAuthData.getInvDate());
                    TBLog.d(TAG + "step1", "receiveBill, filename=" + this.currentAuthData.getM_strFilename_map());
                    TBLog.d(TAG + "step1", "receiveBill, title=" + currentAuthData.getM_strDBFilename_map());
                    TBLog.d(TAG + "step1", "receiveBill, getM_Mdn()=" + currentAuthData.getM_Mdn());
                    TBLog.d(TAG + "step1", "receiveBill, getSvcNum()=" + currentAuthData.getSvcNum());
                    TBLog.d(TAG + "step1", "receiveBill, get_download_dt()=" + currentAuthData.get_download_dt());
                    TBLog.d(TAG + "step1", " ***************새로 받은 청구서 끝******************");

                    // 다운로드
                    new ReceiveBillDownloadTask().execute(FILE_URL);
                }
            } else {
                processNextAuthCheck();
            }

        } catch (Exception e) {
            e.printStackTrace();
            processNextAuthCheck();
        }
    }

    /**
     * Runs after the server confirms receipt. The cached download is moved into the files dir, any
     * rows with the same file name or old DB name are replaced, and the new bill is saved, shown
     * and notified. The finally block makes every outcome, including errors, go on to the next
     * queued item.
     */
    private void storeReceivedBill(String xml) {
        try {
            PullParserHandler pullParserHandler = new PullParserHandler();
            ArrayList<LinkedHashMap<String, String>> protocolBodyResultData = pullParserHandler.StartProtocolPullParser(xml);
            LinkedHashMap<String, String> hashData = protocolBodyResultData.get(0);
            String RESULT_CD = hashData.get("RESULT_CD");

            // 받기 성공
            if ("0".equals(RESULT_CD)) {
                TBLog.d(TAG, "receiveBill, filename=" + currentAuthData.getM_strFilename_map());
                File targetFile = new File(context.getFilesDir(), currentAuthData.getM_strFilename_map());
                TBUtil.moveFile(this.downloadedBillFile, targetFile);

                if (targetFile.exists()) {
                    // Deleting existing rows for the same file first means a re-received bill
                    // replaces its old entry instead of adding a second one.
                    if (dbManager.BillListRepit_filename(currentAuthData.getM_strFilename_map(), currentAuthData.getM_OldDBFilename()) > 0) {
                        dbManager.deleteBillDataByFilename(currentAuthData.getM_strFilename_map(), currentAuthData.getM_OldDBFilename());
                    }

                    String mdn = currentAuthData.getM_Mdn();

                    if (TextUtils.isEmpty(mdn)) {
                        mdn = currentAuthData.getSvcNum();
                    }

                    // The returned row id decides the notification: only an id above 0 announces
                    // the bill.
                    long lRowID = dbManager.BillListSaveData(currentAuthData);

                    TBLog.d(TAG + "step1", "receiveBill, rowId=" + lRowID + " --> 청구서 TB, PP에 저장");
                    TBLog.d(TAG + "step1", "receiveBill, rowData=" + currentAuthData.toString());

                    // 새로 fetch된 청구서 표시용.
                    if(callback!=null) {
                        callback.doBillListRefresh();
                    }

                    // 노티
                    if (lRowID > 0) {
                        showBillNotification(currentAuthData);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            processNextAuthCheck();
        }
    }

    /**
     * Posts a high-priority notification that opens the intro page. The same id is used for the
     * PendingIntent request code and for notify, so each new bill notification replaces the
     * previous one. It also sets the main-refresh pref so the main screen reloads.
     */
    private void showBillNotification(AuthCheckData authData) {

        LOG.debug(">> showNotify");

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        boolean bCoCl = false;
        if(!TextUtils.isEmpty(authData.getM_strCoCl())) {
            bCoCl = true;
        }

        Intent intent = new Intent(context, Ebill_S0000_IntroPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions;
        // FLAG_UPDATE_CURRENT refreshes the extras of the reused intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, -65535, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;
        // Channels exist from API 26 on; creating one whose id already exists leaves it unchanged,
        // so repeating this on every bill is harmless. Older versions set priority on the builder
        // instead.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "t_smart_push_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getApplicationContext().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());

        } else {
            builder = new NotificationCompat.Builder(context.getApplicationContext());

            if (Build.VERSION.SDK_INT >= 16) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }
        }

        if (Build.VERSION.SDK_INT >= 16) {
            // BigTextStyle shows the full DB file name when the notification is expanded.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(authData.getM_strDBFilename_map()));
        }

        builder
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(SB_NotificationManager.getNotificationIcon())
                .setTicker("Bill Letter 도착.")
                .setContentTitle("Bill Letter")
                .setContentText(authData.getM_strDBFilename_map())
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent);

        notificationManager.notify(-65535, builder.build());

        sharedPrefManager.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);
    }

    /**
     * Inner, non-static task, so it can read currentAuthData and set downloadedBillFile on the
     * enclosing handler. It downloads one bill file and, on success, sends the receive-bill
     * request whose reply reaches storeReceivedBill; a null result moves the queue on instead.
     */
    class ReceiveBillDownloadTask extends AsyncTask<String, Void, ReceiveBillData> {

        protected ReceiveBillData doInBackground(String... params) {
            return downloadBillFile(params);
        }

        protected void onPostExecute(ReceiveBillData result) {
            requestReceiveBill(result);
        }

        protected ReceiveBillData downloadBillFile(String... params) {
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            HttpURLConnection http = null;
            ReceiveBillData receiveData = null;

            try {
                // 청구서 파일 다운로드
                URL url = new URL(params[0]);
                http = (HttpURLConnection) url.openConnection();
                http.setConnectTimeout(10000);
                http.setReadTimeout(10000);
                in = new BufferedInputStream(http.getInputStream());
                // The body is saved only when Content-Length is above 0; an unknown length of -1
                // or an empty body returns null with no file written.
                int fileSize = http.getContentLength();
                TBLog.d(TAG, "doInBackground, fileSize=" + fileSize);
                if (fileSize > 0) {
                    // The file is written to the cache dir under the map file name from
                    // handleBillResponse; storeReceivedBill later moves it into the files dir
                    // under that same name.
                    File targetFile = new File(context.getCacheDir(), currentAuthData.getM_strFilename_map());
                    downloadedBillFile = targetFile;
                    out = new BufferedOutputStream(new FileOutputStream(targetFile));


                    byte[] bytes = new byte[4096];
                    while(true) {
                        int nReadSize = in.read(bytes);
                        if(nReadSize == -1) {
                            break;
                        }
                        out.write(bytes, 0, nReadSize);
                    }

                    in.close();
                    out.flush();
                    out.close();

                    if (downloadedBillFile.exists()) {
                        // The receive request echoes the item's numbers, codes and invoice date,
                        // with the byte count taken from Content-Length.
                        receiveData = new ReceiveBillData();
                        receiveData.setSvcMgmtNum(currentAuthData.getServiceMgmtNum());//요청전화번호
                        receiveData.setGbCd(currentAuthData.getGBCode());
                        receiveData.setInvDt(currentAuthData.getInvDate());
                        receiveData.setFileSize(String.valueOf(fileSize));
                        receiveData.setRsGb(currentAuthData.getRSCode());
                        receiveData.setSvcNum(currentAuthData.getSvcNum()); //단말번호
                        receiveData.setPrtSvcNum(currentAuthData.getParentNum());
                        receiveData.setM_repSvcNum(currentAuthData.getM_repSvcNum());
                        receiveData.setM_reBillSeqNum(currentAuthData.getM_StrReBillSeqNum());
                        receiveData.setM_acnt_num(currentAuthData.getM_AcntNum()); //계좌번호 받는다
                        return receiveData;

                    }
                }

            } catch (MalformedURLException e) {
                // Either exception branch tells the callback that no bill list exists and falls
                // through to return null, which keeps the queue moving.
                if(callback != null)
                    callback.doBillListNotExist();
                e.printStackTrace();

            } catch (Exception e) {
                if(callback != null)
                    callback.doBillListNotExist();
                e.printStackTrace();

            } finally {
                if (in != null) { try { in.close(); } catch (IOException ex) {} }
                if (out != null) { try { out.close(); } catch (IOException ex) {} }
                if (http != null) { http.disconnect(); }
            }
            return receiveData;
        }

        /**
         * A successful download is confirmed to the server, and that reply goes to
         * storeReceivedBill. A failed one skips straight to the next auth check.
         */
        protected void requestReceiveBill(ReceiveBillData receiveData) {
            if (receiveData != null) {
                Request request = MakeHttpRequest.requestReceiveBill(context, IConst.PROTOCOL_RECEIVE_BILL, TBIntroHandler.this, receiveData);
                networkManager.requestServerData(request);
            } else {
                processNextAuthCheck();
            }
        }
    }
}
