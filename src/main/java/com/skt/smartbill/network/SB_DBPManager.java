/*
 * Sends one-way analytics hits for category, banner, page, nearby-location and button events. Each
 * public DBPRequest method first checks the shared static context for offline mode and network
 * availability. It then rejects empty arguments, fills a DBPData with a type and action code, and
 * passes it to requestGetDBP. That method builds a query string on a new background thread and
 * adds the advertising ID when ad tracking is not limited. It sends the request with three-second
 * timeouts and only logs the response code. getInstance must be called first, because it sets the
 * context that the checks and the advertising-ID lookup read.
 */
package com.skt.smartbill.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SB_DBPManager
{
    /**
     * Static and replaced on every getInstance call, so all checks and worker threads use
     * whichever context was passed most recently, even if the singleton already existed.
     */
    private static Context context;
    private static SB_DBPManager instance;
    /**
     * The context is assigned before the null check, so a call made after the instance exists
     * still swaps the shared context.
     */
    public static SB_DBPManager getInstance(Context context)
    {
    	CLOG.info(">> SB_DBPManager::getInstance");
        SB_DBPManager.context = context;
        if (instance == null)
        {
            synchronized (SB_DBPManager.class)
            {
                if (instance == null)
                    instance = new SB_DBPManager();
            }
        }
        return instance;
    }

    /**
     * Carrier from the public request methods to requestGetDBP; fields start as empty strings, and
     * only the fields matching type are read when the query is built.
     */
    public static class DBPData
    {
        public String type = "";
        public String platform = "";
        public String action = "";

        public String bill_name = "";

        public String banner_name = "";
        public String banner_url = "";

        public String page = "";
        public String geo_lat = "";
        public String geo_lon = "";

        public String button_name = "";

        /**
         * Coordinates are sent only when this is true and page equals near; only
         * DBPRequestPage_location sets it.
         */
        public boolean sendGeoInfo = false;
    }

    /**
     * Selects which extra parameters requestGetDBP adds; the comparison there ignores case.
     */
    public class TYPE
    {
        static public final String CATEGORY   = "category";
        static public final String BANNER     = "banner";
        static public final String PAGE       = "page";
        static public final String BUTTON_NAME= "button_name";
    }
    public class PAGE
    {
        static public final String MY_DC    = "my_dc";      // 나에게 맞춘 할인
        static public final String REALTIME = "realtime";   // 지금막 많이 본 할인
        static public final String NEAR     = "near";       // 내 주변 할인
        static public final String CATE     = "cate";       // 카테고리별 할인
        static public final String GIFT     = "gift";       // 상품권 할인
        static public final String MOA      = "moa";        // 나에게 꼭 맞는 모아보기
        static public final String BENEFIT  = "benefit";    // 전체 혜택
    }

    /**
     * Lowercase identifiers that are sent as the button_name parameter when passed to
     * DBPRequestButtonName.
     */
    public class BUTTON
    {
        static public final String LIFE    	= "life";
        static public final String MENU    	= "menu";
        static public final String REALTIME = "realtime";
        static public final String MOA     	= "moa";
        static public final String SKT_RE 	= "skt_re";
        static public final String MY_MC    = "my_mc";
        static public final String SKT_PAY 	= "skt_pay";
        static public final String SKT_FAM 	= "skt_fam";
        static public final String DC 		= "dc";
        static public final String SKB_RE 	= "skb_re";
        static public final String CANCLE 	= "cancle";
        static public final String LIST 	= "list";
        static public final String APPLY	= "apply";
    }

    /**
     * The caller chooses the action code for category events, while banner and button events use
     * "2" and page events use "1". Returns silently when offline, without network, or when either
     * argument is empty.
     */
    public void DBPRequestCategory(String category, String action)
    {
        CLOG.debug("[DBP] DBPRequestCategory category= %s, action= %s ", category, action);

        // SB_Util.isOffLine reads the static context, so getInstance must have run before any
        // request method.
        if (SB_Util.isOffLine(context))
        {
            return;
        }

        if (!NetworkUtils.isNetworkEnabled(context))
        {
            return;
        }

        if (TextUtils.isEmpty(category))
        {
            return;
        }

        if (TextUtils.isEmpty(action))
        {
            return;
        }

        final DBPData data = new DBPData();
        data.type = TYPE.CATEGORY;
        data.action = action;
        data.bill_name = category;
        requestGetDBP(data);
    }

    /**
     * Both name and URL must be non-empty, or nothing is sent.
     */
    public void DBPRequestBanner(String bannerName, String bannerUrl)
    {
        CLOG.debug("[DBP] DBPRequestBanner bannerName= %s, bannerUrl= %s", bannerName, bannerUrl);

        if (SB_Util.isOffLine(context))
        {
            return;
        }

        if (!NetworkUtils.isNetworkEnabled(context))
        {
            return;
        }

        if (TextUtils.isEmpty(bannerName))
        {
            return;
        }

        if (TextUtils.isEmpty(bannerUrl))
        {
            return;
        }

        final DBPData data = new DBPData();
        data.type = TYPE.BANNER;
        data.action = "2";
        data.banner_name = bannerName;
        data.banner_url = bannerUrl;
        requestGetDBP(data);
    }

    /**
     * Sends a page view with action "1"; coordinates are not included even for the near page,
     * because sendGeoInfo stays false.
     */
    public void DBPRequestPage(String page)
    {
        CLOG.debug("[DBP] DBPRequestPage page= %s", page);

        if (SB_Util.isOffLine(context))
        {
            return;
        }

        if (!NetworkUtils.isNetworkEnabled(context))
        {
            return;
        }

        if (TextUtils.isEmpty(page))
        {
            return;
        }

        final DBPData data = new DBPData();
        data.type = TYPE.PAGE;
        data.action = "1";
        data.page = page;
        requestGetDBP(data);
    }

    /**
     * Unlike the other methods, the arguments get no emptiness check. A null coordinate makes
     * URLEncoder.encode throw inside the worker, where it is caught and logged, so no hit goes
     * out.
     */
    public void DBPRequestPage_location(String geo_lat, String geo_lon)
    {
        CLOG.debug("[DBP] DBPRequestPage_location lati= %s, longi= %s", geo_lat, geo_lon);

        if (SB_Util.isOffLine(context))
        {
            return;
        }

        if (!NetworkUtils.isNetworkEnabled(context))
        {
            return;
        }

        final DBPData data = new DBPData();
        data.type = TYPE.PAGE;
        data.action = "1";
        data.page = PAGE.NEAR;
        data.geo_lat = geo_lat;
        data.geo_lon = geo_lon;
        // This flag, not page alone, is what makes requestGetDBP include geo_lat and geo_lon.
        data.sendGeoInfo = true;
        requestGetDBP(data);
    }

    public void DBPRequestButtonName(String buttonName)
    {
        CLOG.debug("[DBP] DBPRequestButtonName buttonName= %s", buttonName);

        if (SB_Util.isOffLine(context))
        {
            return;
        }

        if (!NetworkUtils.isNetworkEnabled(context))
        {
            return;
        }

        if (TextUtils.isEmpty(buttonName))
        {
            return;
        }

        final DBPData data = new DBPData();
        data.type = TYPE.BUTTON_NAME;
        data.action = "2";
        data.button_name = buttonName;
        requestGetDBP(data);
    }

    /**
     * Starts a new thread per call with no queue or limit, and returns at once; the caller never
     * learns the outcome. A null data does nothing.
     */
    public void requestGetDBP(final DBPData data)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                HttpURLConnection connection = null;
                try
                {
                    if (data != null)
                    {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("site", "<DBP_SITE_ID>");

                        // This call blocks and throws if made on the main thread, which the worker
                        // thread avoids; any exception here drops the whole hit through the catch
                        // below.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        boolean amIlimit = adInfo.isLimitAdTrackingEnabled();
                        // With limit-ad-tracking on, the adid key is left out entirely rather than
                        // sent empty.
                        if (!amIlimit)
                            params.put("adid", adInfo.getId());

                        params.put("platform", "1");

                        params.put("action", data.action);
                        // An unmatched type still sends site, adid when allowed, platform and
                        // action, but no event-specific field.
                        if (TYPE.CATEGORY.equalsIgnoreCase(data.type))
                        {
                            params.put("bill_name", data.bill_name);
                        }
                        else if (TYPE.BANNER.equalsIgnoreCase(data.type))
                        {
                            params.put("banner_url", data.banner_url);
                            params.put("banner_name", data.banner_name);
                        }
                        else if (TYPE.PAGE.equalsIgnoreCase(data.type))
                        {
                            params.put("page", data.page);
                            if (PAGE.NEAR.equalsIgnoreCase(data.page) && data.sendGeoInfo)
                            {
                                params.put("geo_lat", data.geo_lat);
                                params.put("geo_lon", data.geo_lon);
                            }
                        }
                        else if (TYPE.BUTTON_NAME.equalsIgnoreCase(data.type))
                        {
                            params.put("button_name", data.button_name);
                        }

                        StringBuilder sb = new StringBuilder(100);
                        sb.append('?');
                        // HashMap iteration order makes the parameter order in the URL
                        // unspecified. Each value is UTF-8 URL-encoded, and the '+' used for
                        // spaces becomes %20, so "my dc" becomes "my%20dc".
                        for (String key : params.keySet())
                        {
                            sb.append(key);
                            sb.append('=');
                            sb.append(URLEncoder.encode(params.get(key), "UTF-8").replaceAll("\\+", "%20"));
                            sb.append('&');
                        }

                        // The substring drops the trailing '&', turning "?site=a&action=1&" into
                        // "?site=a&action=1"; site, platform and action are always present, so
                        // more than "?" is always there to trim.
                        String url = "https://analytics.example/tracker" + sb.substring(0, sb.length()-1);
                        URL myURL = new URL(url);
                        connection = (HttpURLConnection) myURL.openConnection();
                        connection.setConnectTimeout(3000);
                        connection.setReadTimeout(3000);

                        CLOG.info("requestGetDBP Http Request URL : (%s)", connection.getURL());
                        // The first getResponseCode sends the request and blocks until headers
                        // arrive or the read timeout fires; the next line reuses the stored code.
                        CLOG.info("requestGetDBP Http Response code :%d (%s)", connection.getResponseCode(), connection.getResponseMessage());
                        int responseCode = connection.getResponseCode();
                        // A non-200 result is only logged; no retry follows.
                        if (responseCode != HttpURLConnection.HTTP_OK)
                        {
                            CLOG.error("DBP API return = " + responseCode);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Timeouts, encoding errors and advertising-ID failures all end here, and the
                    // hit is lost.
                    CLOG.error(e);
                }
                finally
                {
                    // Runs on success and failure alike, so the connection is always released.
                    if (null != connection)
                    {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
