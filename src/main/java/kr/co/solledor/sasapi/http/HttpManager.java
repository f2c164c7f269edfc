/*
 * Sends HTTP and HTTPS GET and POST requests through HttpURLConnection and keeps a cookie store, a
 * referer and the last response's state on the instance between calls. Each public request method
 * passes its arguments to doRequest. doRequest attaches matching stored cookies and the previous
 * referer, and writes the body as UTF-8 text or as decoded hex bytes. It then reads the body,
 * unzipping gzip, into result and resultBytes, and records headers and Set-Cookie values through
 * saveCookies. Redirects and some SSL failures are handled by calling doRequest again recursively.
 * Callers read the outcome afterwards through the getters, so a later request replaces an earlier
 * one's results.
 */
package kr.co.solledor.sasapi.http;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import kr.co.solledor.sasapi.SASManager;
import kr.co.solledor.sasapi.cert.SASASN1SP;
import kr.co.solledor.sasapi.common.Logger;
import kr.co.solledor.sasapi.util.Base64;
import kr.co.solledor.sasapi.util.Convertor;
import kr.co.solledor.sasapi.util.GZip;
import kr.co.solledor.sasapi.util.StringUtil;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HttpManager {

    /**
     * Filled directly by saveCookies and read back by buildCookieHeader. Entries are keyed by a
     * bare host URI such as "example.com" rather than by a full URL.
     */
    private CookieManager cookieManager = null;

    /**
     * While true, doRequest returns false at once, and failures inside a running request are not
     * printed.
     */
    private boolean disconnected = false;
    /**
     * The connection of the most recent doRequest call, kept so setDisconnected can close it.
     */
    private HttpURLConnection con = null;
    /**
     * Milliseconds summed over every doRequest call on this instance, recursive retries included.
     * It is only written to the log.
     */
    private long totalElapsedTime = 0;
    /**
     * Counts consecutive SSL-failure retries. Each retry branch needs the count to be at most 2,
     * so the first and second failures retry and the third gives up. It is reset to 0 on success,
     * on a redirect and on giving up.
     */
    private int redirectCount = 0;
    private int redirectHops = 0;

    /**
     * Response body after any gzip unpacking, used by GetResult and getB64Result.
     */
    private byte[] resultBytes;
    public String result;
    /**
     * URL of the previous request without its query string, sent as the Referer header on the next
     * request.
     */
    private String referer;
    /**
     * Host of the connection last passed to saveCookies; getCookie uses it to pick cookies.
     */
    private String responseHost;
    /**
     * JSON text of the header fields of the latest response, with the previous non-empty set kept
     * in prevResponseHeaders.
     */
    private String responseHeaders = "";
    private String prevResponseHeaders = "";

    /**
     * Static, so the value is shared by every instance; it defaults to 30 seconds.
     */
    private static int readTimeout = 30 * 1000;
    /**
     * HTTP status of the latest completed response, 0 before any.
     */
    private int statusCode = 0;

    public HttpManager() {
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private static String extractHost(String url) {
        if(StringUtil.isNull(url)) {
            return "";
        }

        // Input already beginning with "http" gets no prefix, so a host such as "httpbin.org"
        // without a scheme fails to parse and is returned unchanged.
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            url = "http://" + url;
        }
        try {
            return (new URL(url.trim())).getHost().trim();
        }
        catch (MalformedURLException e) {
            Logger.log("HttpManager getHost - MalformedURLException : " + e.getMessage());
            return url;
        }
        catch (Exception e) {
            Logger.log("HttpManager getHost - Exception : " + e.getMessage());
            return url;
        }
    }

    private String buildCookieHeader(String host, String path) {
        Logger.log("makeCookie host : (" + host + ")");
        // Callers pass either a bare host or a full URL, so both are reduced to the host before
        // comparing with stored keys.
        host = extractHost(host);

        String cookie = "";

        if (cookieManager != null) {
            try {
                List<URI> storedURIs = cookieManager.getCookieStore().getURIs();
                if (storedURIs != null && storedURIs.size() > 0) {
                    for (URI uri : storedURIs) {
                        String _uri = uri.toString();
                        if (host.equals(_uri) || host.endsWith("." + _uri)) {
                            List<HttpCookie> listCookie = cookieManager.getCookieStore().get(new URI(_uri));
                            if (listCookie != null && listCookie.size() > 0) {
                                for (HttpCookie cook : listCookie) {
                                    if ((StringUtil.isNull(cook.getPath()) || StringUtil.isNull(path)) || path.contains(cook.getPath())) {
                                        // HttpCookie.toString gives plain "name=value" for version
                                        // 0 cookies, which is why saveCookies can force some
                                        // cookies to version 0.
                                        cookie += cook + "; ";
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                Logger.log("HttpCookieManager makeCookie - Exception : " + e.getMessage());
            }

            // Removes the trailing "; ", for example "a=1; b=2; " becomes "a=1; b=2". An empty
            // string is left as it is.
            if (cookie.length() > 1) {
                cookie = cookie.substring(0, cookie.length() - 2);
            }
        }

        Logger.log("makeCookie cookie : (" + cookie + ")");
        return cookie;
    }

    /**
     * Decodes params[0] with the charset in params[1], or with UTF-8 when exactly one argument is
     * given. If decoding throws, the value is returned undecoded.
     */
    private static String decodeUrlPart(String[] params) {
        String out = params[0];
        String value = params[0];
        String enc = "UTF-8";
        if (params.length == 2) {
            enc = params[1];
        }

        try {
            out = URLDecoder.decode(value, enc);
        }
        catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }

        return out;
    }

    /**
     * Encodes params[0] with the charset in params[1], using UTF-8 when that is missing or blank,
     * and returns "" for a null or empty value. Unless urlEncodeAll is set, encoded "=" signs are
     * restored. For example "a=b c" becomes "a%3Db+c" and then "a=b+c".
     */
    private static String encodeUrlPart(String[] params, boolean urlEncodeAll) throws UnsupportedEncodingException {
        String value = params[0];
        String enc = "UTF-8";

        if(StringUtil.isNull(value)) {
            return "";
        }

        if (params.length == 2) {
            if(!StringUtil.isNull(params[1])) {
                enc = params[1];
            }
        }

        if (urlEncodeAll) {
            return URLEncoder.encode(value, enc);
        }

        return URLEncoder.encode(value, enc).replaceAll("%3D", "=");
    }

    /**
     * Records every response header as JSON and stores the response's Set-Cookie values in
     * cookieManager. A cookie is removed from the store instead when its value marks it as
     * deleted. It also sets responseHost, which getCookie depends on.
     */
    private void saveCookies(HttpURLConnection connection) throws URISyntaxException {
        if (connection == null) {
            return;
        }

        String host = extractHost(connection.getURL().toString());
        // Keyed by the 1-based position of each Set-Cookie value in cookies, so the second loop's
        // cookSize can look up the flag for the same entry.
        Map<Integer, Boolean> isVersionOne = new HashMap();
        responseHost = host;

        List<String> arrCookieUrl = new ArrayList();
        List<String> cookies = new ArrayList();
        JSONObject headerObj = new JSONObject();

        // extract header info from http response
        boolean isVersionOneCookie = false;
        // HttpURLConnection exposes headers by index. Index 0 is normally the status line with a
        // null key, and the walk stops at the first index where both key and value are null.
        for (int i = 0; ; i++) {
            isVersionOneCookie = false;
            String headerKey = connection.getHeaderFieldKey(i);
            String headerValue = connection.getHeaderField(i);

            if (headerKey == null && headerValue == null) {
                break;
            }

            Logger.log(" Key : " + headerKey + " ,Value : " + headerValue);

            headerObj.put(headerKey, headerValue);

            // look for set-cookie header
            if (!StringUtil.isNull(headerKey) && headerKey.toUpperCase().indexOf("SET-COOKIE") >= 0) {
                // A header counts as a version 1 cookie only when it contains "Version=1;" and has
                // no double quote anywhere in the value.
                if (headerKey.toUpperCase().indexOf("SET-COOKIE") >= 0 && headerValue.indexOf("Version=1;") >= 0 && headerValue.indexOf("\"") == -1) {
                    isVersionOneCookie = true;
                }
                cookies.add(headerValue);
                // The key is taken after the add, so the first cookie is key 1 and the second is
                // key 2.
                isVersionOne.put(cookies.size(), isVersionOneCookie);
            }
        }

        // The previous set is rotated only when the new response has headers. An empty response
        // clears responseHeaders but keeps prevResponseHeaders as it was.
        if (!headerObj.isEmpty()) {
            prevResponseHeaders = responseHeaders;
            responseHeaders = headerObj.toJSONString();
        }
        else {
            responseHeaders = "";
        }

        if (cookies.size() > 0) {
            int cookSize = 1;
            for (String reciveCook : cookies) {
                try {
                    // HttpCookie.parse can return several cookies for one header; only the first
                    // is kept.
                    List<HttpCookie> listCookie = HttpCookie.parse(reciveCook);
                    if (listCookie != null && listCookie.size() > 0) {
                        HttpCookie cook = listCookie.get(0);

                        // Version=1인 개체, count변경
                        if (isVersionOne.get(cookSize)) {
                            // Flagged cookies are downgraded before the copy below, so they are
                            // stored and later sent in the plain version 0 form.
                            cook.setVersion(0);
                        }

                        if (cook != null) {
                            int version = 0;
                            try {
                                version = cook.getVersion();
                            }
                            catch (Exception e) {
                                version = 0;
                            }

                            String domain = cook.getDomain();
                            // The stored copy carries only name, value, version, domain, path and
                            // max-age from the parsed cookie.
                            HttpCookie cookie = new HttpCookie(cook.getName(), cook.getValue());
                            cookie.setVersion(version);
                            cookie.setDomain(domain);
                            cookie.setPath(cook.getPath());
                            cookie.setMaxAge(cook.getMaxAge());

                            // The store key is the cookie's Domain when it contains a dot, and
                            // otherwise the response host. A leading dot is stripped, so
                            // ".example.com" is keyed as "example.com" to match the equals and
                            // suffix test in buildCookieHeader.
                            domain = (domain == null || "".equals(domain) || domain.indexOf(".") == -1) ? host : domain;
                            if (domain.startsWith(".")) {
                                domain = domain.substring(1, domain.length());
                            }
                            // A value that is exactly two double quotes, or that contains "delete"
                            // anywhere, removes the matching cookie under that key instead of
                            // adding it.
                            if (cookie.getValue().equals("\"\"") || cookie.getValue().contains("delete")) {
                                cookieManager.getCookieStore().remove(new URI(domain), cookie);
                            }
                            else {
                                cookieManager.getCookieStore().add(new URI(domain), cookie);
                                arrCookieUrl.add(domain);
                            }
                        }
                    }
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                    Logger.log("HttpCookieManager saveCookie - NullPointerException : " + e.getMessage());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("HttpCookieManager saveCookie - Exception : " + e.getMessage());
                }
                finally {
                    // Advancing in finally keeps cookSize aligned with the isVersionOne keys even
                    // when parsing a header throws.
                    cookSize++;
                }
            }

            if (arrCookieUrl.size() > 0) {
                // Duplicate domains are merged so each store entry is logged once.
                HashSet<String> cookieUrlset = new HashSet<String>(arrCookieUrl);
                List<String> arrCookieSet = new ArrayList(cookieUrlset);
                for (int i = 0; i < arrCookieSet.size(); i++) {
                    Logger.log("cookieManager saveCookie - getCookieStore() URI : " + arrCookieSet.get(i) + ", " + "COOKIE : " + cookieManager.getCookieStore().get(new URI(arrCookieSet.get(i))));
                }
            }
        }
    }

    /**
     * Performs one request and follows redirects and SSL retries by recursion. userAgent may be
     * null, a JSON object of header names to string values, or a plain User-Agent string. An empty
     * data string means GET and any other value means POST; data must not be null. trySSLVersion
     * is -1 for a normal call, 0 to install the TLS-only factory and 1 to trust the SASManager key
     * store. Non-2xx responses still return true with the error body in result.
     */
    private boolean doRequest(String userAgent, String path, String data, int trySSLVersion, boolean isHexData) {
        if (disconnected) {
            return false;
        }

        long __time = System.currentTimeMillis();
        // The JVM-wide CookieHandler is cleared for the request so the JDK adds no cookies of its
        // own, and it is restored in finally. Cookies therefore come only from this instance's
        // store.
        CookieHandler prevCookieHandler = CookieHandler.getDefault();

        HttpURLConnection httpUrlConnection = null;
        OutputStream outputStream = null;
        BufferedWriter bufferedWriter = null;
        ByteArrayOutputStream out = null;
        InputStream in = null;
        boolean isContentEncodingGZIP = false;

        try {
            CookieHandler.setDefault(null);
            if (userAgent == null) {
                Logger.log("post(" + path + ") + data(" + data + ")");
            }
            else {
                Logger.log("postWithUserAgent(" + path + ") + data(" + data + ")");
            }

            String queryString = "";
            String host = "";

            if (path.startsWith("http://")) {
                host = path.substring(7);
            }
            else if (path.startsWith("https://")) {
                host = path.substring(8);
            }

            if (host.indexOf("/") > 0) {
                queryString = host.substring(host.indexOf("/"));
                host = host.substring(0, host.indexOf("/"));
            }
            URL url = new URL(path);

            // http 연결
            Proxy proxy = SASManager.getProxy();
            if (proxy != null){
                httpUrlConnection = (HttpURLConnection) url.openConnection(proxy);
            }
            else{
                httpUrlConnection = (HttpURLConnection) url.openConnection();
            }
            con = httpUrlConnection;

            // https 연결
            // 소켓 지정해서 프로토콜 제한
            if (trySSLVersion == 0) {
                // Replaces the JVM-wide default HTTPS socket factory with a TLS-only wrapper
                // around the current default. The change affects every later HTTPS connection in
                // the process.
                HttpsURLConnection.setDefaultSSLSocketFactory(new TLSOnlySocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory()));
            }

            // 전자서명 검증 실패 시 SSL 인증서 체인으로도 통신이 가능하도록
            if (trySSLVersion == 1) {
                // Mode 1 is reached only from the SSLException retry, so the URL is HTTPS and the
                // cast below holds. The context trusts only the key store returned by SASManager.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                KeyStore ks = SASManager.getTrustedCertificateAuthority();
                tmf.init(ks);
                sslContext.init(null, tmf.getTrustManagers(), null);
                ((HttpsURLConnection) httpUrlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
            }

            // Connection Timeout
            httpUrlConnection.setConnectTimeout(30 * 1000);
            // Read Timeout
            httpUrlConnection.setReadTimeout(HttpManager.readTimeout);
            // Redirects are followed manually further down so each hop's Set-Cookie values are
            // saved and sent on the next hop.
            httpUrlConnection.setInstanceFollowRedirects(false);

            String cookie = buildCookieHeader(host, queryString);
            if (!StringUtil.isNull(cookie)) {
                httpUrlConnection.setRequestProperty("Cookie", cookie);
            }

            if (this.referer != null && this.referer.length() > 0) {
                httpUrlConnection.setRequestProperty("Referer", this.referer);
            }

            // User-Agent 생성.
            JSONParser parser = new JSONParser();
            JSONObject userAgentObj;
            // Each key in the JSON object becomes a request header. Text that is not JSON, or a
            // value that is not a string, falls to the catch and is sent whole as the User-Agent.
            if (userAgent != null && !userAgent.equals("undefined")) {
                try {
                    userAgentObj = (JSONObject) parser.parse(userAgent);
                    for (Object key : userAgentObj.keySet()) {
                        String keyStr = (String) key;
                        String keyvalue = (String) userAgentObj.get(keyStr);

                        httpUrlConnection.setRequestProperty(keyStr, keyvalue);
                    }
                }
                catch (Exception e) {
                    httpUrlConnection.setRequestProperty("User-Agent", userAgent);
                }
            }

            // post 일경우 data output
            if (data.equals("")) {
                httpUrlConnection.setRequestMethod("GET");
            }
            else {
                httpUrlConnection.setDoInput(true);
                httpUrlConnection.setDoOutput(true);
                BufferedOutputStream bos = null;
                try {
                    outputStream = httpUrlConnection.getOutputStream();
                    if (isHexData) {
                        // The body is the byte form of the hex text produced by
                        // Convertor.hexToByteArray, written raw without a charset.
                        byte[] decodeArr = Convertor.hexToByteArray(data);
                        bos = new BufferedOutputStream(httpUrlConnection.getOutputStream());
                        bos.write(decodeArr, 0, decodeArr.length);
                        bos.flush();
                    }
                    else {
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        bufferedWriter.write(data);
                        bufferedWriter.flush();
                    }
                } finally {
                    // Streams are closed in the order they were opened, wrapper before the
                    // connection's own output stream.
                    SASASN1SP.streamClose(bos);
                    SASASN1SP.streamClose(bufferedWriter);
                    SASASN1SP.streamClose(outputStream);
                }
            }

            String charset = "";
            String contentEncoding;
            // Reading a response header makes HttpURLConnection send the request and wait for the
            // response. For "text/html; charset=ISO-8859-1" the text after "charset=" up to the
            // next ";" or the end gives "ISO-8859-1".
            String contentType = httpUrlConnection.getHeaderField("content-type");
            if (contentType != null && contentType.indexOf("charset=") > 0) {
                contentType.replace(" ", "");
                int start = contentType.indexOf("charset=") + 8;
                if (contentType.indexOf(";", start) > 0) {
                    charset = contentType.substring(start, contentType.indexOf(";", start));
                }
                else {
                    charset = contentType.substring(start);
                }
            }

            // When the response names no charset, the body is decoded as UTF-8.
            if (charset.length() == 0) {
                charset = "UTF-8";
            }
            
            contentEncoding = httpUrlConnection.getHeaderField("Content-Encoding");
            if (contentEncoding != null) {
                contentEncoding.replace(" ", "");
                if (contentEncoding.contains("gzip")) {
                    isContentEncodingGZIP = true;
                }
            }

            // getInputStream throws for error statuses. The generic catch leaves in null so the
            // error stream is read below, while an SSLException goes to the outer catch that
            // decides on a retry.
            try {
                in = httpUrlConnection.getInputStream();
            } catch (SSLException e1) {
                Logger.log("SSLException : " + e1.getMessage());
                throw e1;
            } catch (Exception e) {
                Logger.log("HttpManager getInputStream - Exception : " + e.getMessage());
            }

            if(in == null) {
                try {
                    in = httpUrlConnection.getErrorStream();
                }catch (Exception e2) {
                    throw e2;
                }
            }

            if(in != null) {
                out = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int length;
                // Copies the body in 1024-byte chunks until read returns -1.
                while ((length = in.read(bytes)) >= 0) {
                    out.write(bytes, 0, length);
                }
                out.flush();

                byte[] bArray = out.toByteArray();
                // A gzip body is unpacked before the charset decoding. resultBytes keeps the unpacked
                // bytes for GetResult and getB64Result.
                if(isContentEncodingGZIP) {
                    bArray = GZip.unzip(out.toByteArray());
                }
                resultBytes = bArray;

                try {
                    // A charset name the JVM does not support falls back to UTF-8 decoding.
                    result = new String(bArray, charset).trim();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    result = new String(bArray, "UTF-8").trim();
                }
            }
            else {
                result = "";
            }

            if (!path.contains("solledor.co.kr")) {
                this.referer = path.indexOf("?") > 0 ? path.substring(0, path.indexOf("?")) : path;
            }

            // Cookies are saved before any redirect is followed so the next hop already carries
            // them.
            saveCookies(httpUrlConnection);
            Logger.log("_responseHeaders : " + responseHeaders);

            statusCode = httpUrlConnection.getResponseCode();
            Logger.log("connection.getResponseCode() : " + statusCode);
            Logger.log("connection.getHeaderField(Location) : " + httpUrlConnection.getHeaderField("Location"));

            // Only 301, 302 and 303 are followed. Other statuses, such as 307, end the call with
            // true and the response as received. The Location value is resolved against the
            // current URL, so a relative "/next" works.
            if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                URL _url = httpUrlConnection.getURL();
                String location = httpUrlConnection.getHeaderField("Location");
                if (location != null && location.length() > 0) {
                    // The new hop starts with a fresh SSL retry budget.
                    redirectCount = 0;
                    // Past 20 hops in one chain (the JDK's own limit) the request fails instead of
                    // following pages that redirect to each other without end.
                    if (++redirectHops > 20) {
                        return false;
                    }
                    // Every hop is a GET with no body and default SSL handling, whatever the
                    // original method was.
                    return doRequest(userAgent, new URL(_url, location).toString(), "", -1, isHexData);
                }
            }
            redirectCount = 0;

        } catch (SSLException e1) {
            // The counter is shared across recursive retries, so it limits how often one request
            // is retried.
            redirectCount += 1;
            String errMessage = e1.getMessage().toUpperCase();

            // 전자서명 검증 오류 (인증서 체인으로 재시도)
            if (errMessage.contains("CERTIFICATION PATH") && redirectCount <= 2) {
                return doRequest(userAgent, path, data, 1, isHexData);
            }

            // HANDSHAKE 에러 발생 시 TLS 소켓으로 재시도
            if ((errMessage.contains("HANDSHAKE") || errMessage.contains("CONNECTION CLOSED BY PEER")) && redirectCount <= 2) {
                return doRequest(userAgent, path, data, 0, isHexData);
            }

            // protocol_version 검사에서 실패할 때 해당 property를 다시 세팅해줌.
            if (errMessage.contains("PROTOCOL_VERSION") && redirectCount <= 2) {
                // Sets a JVM-wide system property that stays in force for all later HTTPS
                // connections.
                System.setProperty("https.protocols", "TLSv1.1,TLSv1.2");
                return doRequest(userAgent, path, data, 0, isHexData);
            }

            e1.printStackTrace();
            // Resets the count so the next request on this instance gets its full retry budget.
            redirectCount = 0;
            return false;
        }
        catch (Exception e1) {
            // When setDisconnected has closed the connection, the resulting exception is expected
            // and is not printed.
            if (!disconnected) {
                e1.printStackTrace();
            }
            return false;
        }
        catch (Throwable e1) {
            e1.printStackTrace();
            return false;
        } finally {
            // Runs for every recursive frame as well, so the default handler is put back after
            // each nested call.
            CookieHandler.setDefault(prevCookieHandler);
            // Every hop is counted before the next one is requested, so the chain's count is
            // cleared only as its calls return.
            redirectHops = 0;

            long __elapsedTime = System.currentTimeMillis() - __time;
            totalElapsedTime += __elapsedTime;
            Logger.log("HttpManager.post elapsed time : [" + __elapsedTime + "], total : [" + totalElapsedTime + "]");


            // Closing here covers every path, including the recursive returns, since finally runs
            // before the return value is handed back.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            // A return in finally replaces whatever the try or a catch returned, so a failure
            // while closing turns even a successful call into false.
            try {
                SASASN1SP.streamClose(in);
                SASASN1SP.streamClose(out);
            } catch (Throwable e) {
                return false;
            }

        }

        return true;
    }

    /**
     * Re-decodes the stored body bytes with the caller's charset. A blank or unsupported charset,
     * or no body yet, returns result as decoded by doRequest.
     */
    public String GetResult(String enc) {
        if (this.resultBytes != null) {
            if (!StringUtil.isNull(enc)) {
                try {
                    return new String(resultBytes, enc).trim();
                }
                catch (UnsupportedEncodingException e) {
                }
            }
        }
        return this.result;
    }

    /**
     * Arguments are the value and an optional charset.
     */
    public String URLDecode(Object... params) {
        List<Object> list = StringUtil.objectParamCast(params);
        return decodeUrlPart(list.toArray(new String[list.size()]));
    }

    /**
     * Arguments are the value and an optional charset; "=" stays readable in the output.
     */
    public String URLEncode(Object... params) throws UnsupportedEncodingException {
        List<Object> list = StringUtil.objectParamCast(params);
        return encodeUrlPart(list.toArray(new String[list.size()]), false);
    }

    /**
     * Like URLEncode, but "=" stays encoded as "%3D".
     */
    public String URLEncodeAll(Object... params) throws UnsupportedEncodingException {
        List<Object> list = StringUtil.objectParamCast(params);
        return encodeUrlPart(list.toArray(new String[list.size()]), true);
    }

    /**
     * Empties the whole store for every host; the url argument is not used.
     */
    public void clearCookie(String url) {
        if (cookieManager != null) {
            cookieManager.getCookieStore().removeAll();
        }
    }

    /**
     * Only a non-empty result is passed to StringUtil.clearString.
     */
    public void clearResult() {
        if (this.result != null && this.result.length() > 0) {
            StringUtil.clearString(this.result);
        }
    }

    /**
     * Plain GET with no extra headers and default SSL handling.
     */
    public boolean get(String url) {
        return doRequest(null, url, "", -1, false);
    }

    /**
     * Base64 of the raw body bytes, or "" before any body has been read.
     */
    public String getB64Result() {
        if (this.resultBytes == null) {
            return "";
        }
        return new String(Base64.encode(this.resultBytes));
    }

    /**
     * Passing a null path skips path filtering, so every cookie stored for the last response host
     * or its parent domains is returned.
     */
    public String getCookie() {
        if (cookieManager != null) {
            return buildCookieHeader(responseHost, null);
        }
        return "";
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public String getPrevResponseHeaders(){
        return prevResponseHeaders;
    }

    public String getResponseHeaders(){
        return responseHeaders;
    }

    public String getResult() {
        return this.result;
    }

    /**
     * Returned as text, "0" before any response.
     */
    public String getStatusCode() {
        return String.valueOf(statusCode);
    }

    /**
     * Arguments are the user agent and then the URL.
     */
    public boolean getWithUserAgent(Object... params) {
        List<Object> list = StringUtil.objectParamCast(params);
        return doRequest((String) list.get(0), (String) list.get(1), "", -1, false);
    }

    /**
     * Arguments are the URL and then the body text; an empty body makes it a GET.
     */
    public boolean post(Object... params) {
        List<Object> list = StringUtil.objectParamCast(params);
        return doRequest(null, (String) list.get(0), (String) list.get(1), -1, false);
    }

    /**
     * Arguments are the URL and then the body as hex text.
     */
    public boolean postHex(Object... params) {
        List<Object> list = StringUtil.objectParamCast(params);
        return doRequest(null, (String) list.get(0), (String) list.get(1), -1, true);
    }

    /**
     * Arguments are the user agent, the URL and then the body as hex text.
     */
    public boolean postHexWithUserAgent(Object... params) {
        List<Object> list = StringUtil.objectParamCast(params);
        return doRequest((String) list.get(0), (String) list.get(1), (String) list.get(2), -1, true);
    }

    /**
     * Arguments are the user agent, the URL and then the body text.
     */
    public boolean postWithUserAgent(Object... params) {
        List<Object> list = StringUtil.objectParamCast(params);
        return doRequest((String)list.get(0), (String)list.get(1), (String)list.get(2), -1, false);
    }

    /**
     * Replaces the store used for later requests; with null, buildCookieHeader and getCookie
     * return "".
     */
    public void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    /**
     * Setting true closes the current connection, and later doRequest calls return false until it
     * is set back to false.
     */
    public void setDisconnected(boolean dis) {
        this.disconnected = dis;
        if (this.con != null && this.disconnected == true) {
            this.con.disconnect();
        }
    }

    /**
     * Writes the static field, so the new timeout applies to every instance's later requests.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
