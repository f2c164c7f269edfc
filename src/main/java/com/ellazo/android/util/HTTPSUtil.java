/*
 * Posts a fixed body over HTTPS and returns the whole reply as text, and separately fetches a URL
 * as EUC-KR text and splits it on a pipe into two values. httpstest opens and configures the
 * connection, writes the body, then passes the response stream to getResponse, which joins its
 * lines. SGITrustManager checks server chains against the JVM's default trust store, and
 * installSGITrustManager makes it the default for every HttpsURLConnection created afterwards in
 * the process.
 */
package com.ellazo.android.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HTTPSUtil {
    /**
     * The URL must use https, because the opened connection is cast to HttpsURLConnection. A
     * malformed URL or a failed openConnection prints the error and returns null, while errors
     * writing the body or reading the reply propagate as IOException.
     */
    public static String httpstest(String argUrl) throws IOException {
       URL url = null;
       HttpsURLConnection con = null;
       DataOutputStream wr = null;
       String retVal = null;
 
       try {
           url = new URL(argUrl.trim());
       } catch (MalformedURLException e) {
           System.out.println(e.toString());
           return null;
       }
 
       try {
           con = (HttpsURLConnection) url.openConnection();
       } catch (IOException e) {
           System.out.println(e.toString());
           return null;
       }
 
       con.setRequestMethod("POST");
       con.setDoOutput(true);
       con.setDoInput(true);
       con.setUseCaches(false);
       con.setDefaultUseCaches(false);
       
       wr = new DataOutputStream(con.getOutputStream());
       // getBytes() with no charset argument uses the platform default, so the bytes sent for this
       // non-ASCII text depend on the JVM's default encoding.
       wr.write("발급비밀번호|주민(사업자)번호|성명".getBytes());
       wr.flush();
       wr.close();
 
       retVal = getResponse(con.getInputStream());
       System.out.println(retVal);

       return retVal;
 
    }
   
    public static void main(String[] args) throws IOException {
        String strurlp = null;
        
        strurlp = httpstest("https://" + System.getProperty("httpsutil.server", "203.0.113.10:8080") + "/applettest/");
        
        System.out.println(strurlp);
    }
 
    /**
     * Replaces the JVM-wide default SSL socket factory. The null key managers passed to init mean
     * that no client certificate is offered.
     */
    private static void installSGITrustManager() throws Exception {
 
       // Create a trust manager that validates certificate chains against the platform trust store:
       TrustManager[] trustManagers = new TrustManager[1];
 
       TrustManager tm = new SGITrustManager();
       trustManagers[0] = tm;
       SSLContext sc = SSLContext.getInstance("SSL");
       sc.init(null, trustManagers, null);
       HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }
 
    /**
     * Each line gets "\n" appended, so "a\r\nb" becomes "a\nb\n" and an empty stream gives "".
     * Bytes are decoded with the platform default charset. Any exception is printed and yields
     * null, and the finally block closes the reader on both paths.
     */
    private static String getResponse(InputStream is) throws IOException {
 
       StringBuffer buf;
       BufferedReader br = null;
 
       try {
           br = null;
           buf = new StringBuffer(4096);
 
           br = new BufferedReader(new InputStreamReader(is));
           String ln = null;
 
           while ((ln = br.readLine()) != null) {
              buf.append(ln + "\n");
           }
           
           if (br != null)
               br.close();

           return buf.toString();

       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           try {
              if (br != null)
                  br.close();
           } catch (Exception e) {
              e.printStackTrace();
           }
       }
 
       return null;
    }

 
    /**
     * Server checks are delegated to the default trust manager, while checkClientTrusted returns
     * without inspecting the chain. isServerTrusted and isClientTrusted are extra methods outside
     * the X509TrustManager interface.
     */
    public static class SGITrustManager implements javax.net.ssl.TrustManager,
           javax.net.ssl.X509TrustManager {
 
       @Override
       public X509Certificate[] getAcceptedIssuers() {
           return null;
       }
 
       public boolean isServerTrusted(X509Certificate[] certs) {
           return true;
       }
 
       public boolean isClientTrusted(X509Certificate[] certs) {
           return true;
       }
 
       @Override
       public void checkServerTrusted(X509Certificate[] certs, String authType)
              throws CertificateException {
           defaultTrustManager().checkServerTrusted(certs, authType);
       }

       /**
        * A null KeyStore makes the factory use the JVM's default trust store, and the first
        * X509TrustManager it offers is returned. The lookup runs again on every server check.
        * Setup errors are rewrapped as CertificateException, which is also thrown when no
        * X509TrustManager exists.
        */
       private static X509TrustManager defaultTrustManager() throws CertificateException {
           try {
               TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
               tmf.init((java.security.KeyStore) null);
               for (TrustManager t : tmf.getTrustManagers()) {
                   if (t instanceof X509TrustManager) {
                       return (X509TrustManager) t;
                   }
               }
           } catch (java.security.GeneralSecurityException e) {
               throw new CertificateException(e);
           }
           throw new CertificateException("No default X509TrustManager available");
       }
 
       @Override
       public void checkClientTrusted(X509Certificate[] certs, String authType)
              throws CertificateException {
           return;
       }
    }
    
    /**
     * Any failure opening or reading the URL prints the exception and returns null; otherwise the
     * result always has two elements. For "true|REF1|x" the result is {"true", "REF1"}, and extra
     * tokens are ignored. Text without a pipe, such as " err ", gives {"false", "err"}.
     */
    public String[] getAuthAndRef(String strurl) {

     URL url;
     String[] strReturn = null;
     StringBuffer sb = null;
     InputStreamReader isr = null;
     try {

         url = new URL(strurl);
         isr = new InputStreamReader(url.openStream(),
                 "EUC-KR");

         sb = new StringBuffer();
         int i;
         while ((i = isr.read()) != -1) {
             sb.append((char) i);
         }
         isr.close();

     } catch (Exception ex) {
         ex.printStackTrace();
         if (sb != null) {
			sb.setLength(0);
		 } 
         System.out.println("XML Pasing Excpetion = " + ex);
         return null;
     } finally {
         if (isr != null) {
             try {
                 isr.close();
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }
     }

     String str = sb.toString();
     System.out.println("str : ========================  "+str);
     StringTokenizer stk = new StringTokenizer(str, "|");
     strReturn = new String[2];
     
     // StringTokenizer skips empty tokens, so "|abc" gives {"abc", ""} and "a||b" gives {"a",
     // "b"}. A missing second token becomes "".
     if(str.indexOf("|") > -1) {
	     strReturn[0] = stk.hasMoreElements() ? ((String)stk.nextElement()).trim() : "";
	     strReturn[1] = stk.hasMoreElements() ? ((String)stk.nextElement()).trim() : "";     	
     } else {
	     strReturn[0] = "false";
	     strReturn[1] = str.trim();
     }

     return strReturn;
    }
}
