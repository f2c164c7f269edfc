/*
 * Downloads a URL's body on a background thread and hands it back as a UTF-8 string on the thread
 * that built this object. open() starts a DownloadThread that gathers the bytes into a growing
 * buffer and then posts itself to messageHandler. The handler decodes the buffer and passes the
 * text to callData(), which does nothing here, so a subclass must override it to use the result.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.network;

import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class WebViewHttpStringReceive {

    /**
     * Sizes in bytes. Only the 1 KB and 16 KB values are used here, for the 2 KB read chunk and
     * the starting accumulator.
     */
    public static final int SZ_BUF01K = 1024;
    public static final int SZ_BUF02K = 1024 * 2;
    public static final int SZ_BUF04K = 1024 * 4;
    public static final int SZ_BUF08K = 1024 * 8;
    public static final int SZ_BUF12K = 1024 * 12;
    public static final int SZ_BUF16K = 1024 * 16;
    public static final int SZ_BUF32K = 1024 * 32;
    public static final int SZ_BUF64K = 1024 * 64;
    public static final int SZ_BUFA1K = 1024 * 128;
    public static final int SZ_BUFA2K = 1024 * 256;
    public static final int SZ_BUFA3K = 1024 * 512;
    public static final int SZ_BUFA4K = 1024 * 1024;

    DownloadThread downloadThread; // Download는 Thread를 생성된다.

    /**
     * Each call replaces downloadThread, so close() can only stop the latest download. The return
     * value is always true.
     */
    public boolean open(String stringURL) {// Open()은 String URI주소를 파라미터로 받아서
                                           // DownloadThread를 생성후 실행한다

        downloadThread = new DownloadThread(stringURL);
        downloadThread.start();

        return true;
    }

    public void close() {
        if (downloadThread != null) {
            downloadThread.stopRequested = true;
        }
    }

    class DownloadThread extends Thread {
        String url;
        /**
         * Marked volatile because close() writes it from another thread while run() polls it.
         */
        volatile boolean stopRequested = false;
        int readCount;             /* 읽어진 버퍼의 수를 표현하는 변수 */
        /**
         * 16 KB accumulator, grown when a body does not fit. The whole array is decoded later, and trim() removes the unused
         * NUL characters at the end.
         */
        byte buffer[] = new byte[SZ_BUF16K]; /* messageHandler로 전달해줄 버퍼 */
        DataInputStream in = null; // input스트림
        byte chunk[] = null;
        int totalRead;   // 총 읽어진 양

        DownloadThread(String aURL) {
            // 파라미터 값을 가진생성자 내부변수 저장
            url = aURL;
        }// DownloadThread()

        public void run() {
            /*
             * UrlConnection을 생성하고 응답 데이터를 buffer에 모은 뒤
             * messageHandler에 알린다
             */

            chunk = new byte[SZ_BUF01K * 2];

            HttpURLConnection conn = null;
            try{
                URL URL_url = new URL(url);
                conn = (HttpURLConnection)URL_url.openConnection();

                if (conn != null) { /* 생성 여부 확인 */
                    conn.setConnectTimeout(10000); /* 연결하는데 소비할 시간 설정 */
                    conn.setUseCaches(false); /* 캐쉬설정 */
                    in = new DataInputStream(conn.getInputStream());

                    readCount = 0;
                    totalRead = 0;
                    if ( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) {

                        // The flag does not interrupt a blocking read; it is seen only before the
                        // next read, and whatever was read so far is still delivered.
                        while (!stopRequested) {
                            readCount = in.read(chunk, 0, SZ_BUF01K * 2);
                            if (readCount <= 0) {
                                break;
                            }

                            // Example: 16,000 bytes held in a 16,384-byte array plus a 2,048-byte
                            // read need 18,048 bytes, so the array grows to max(32,768, 18,048) =
                            // 32,768.
                            if (totalRead + readCount > buffer.length) {
                                buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, totalRead + readCount));
                            }
                            System.arraycopy(chunk, 0, buffer, totalRead, readCount);
                            totalRead += readCount;
                        }

                    } // if

                    conn.disconnect(); // connection 끊음
                    in.close();
                } // if

            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ce) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }// try
            // Sent on every path, including a non-200 status and swallowed exceptions. In those
            // cases the buffer may still be all zeros and decode to an empty string.
            messageHandler.sendMessage(messageHandler.obtainMessage(0, this));
        }// run()
    }// class DownloadThread

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object, which must have one; callData runs on that thread.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {

            String sData = null;

            try {
                // The whole array is decoded, not just totalRead bytes, and trim() also strips
                // leading and trailing whitespace from the body.
                sData = new String(((DownloadThread) msg.obj).buffer, "UTF-8").trim();

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            callData(sData);

        }// handleMessage()
    };// messageHandler

    public void callData(String data) {
    }

    public interface IHttpHandler {
        public void url_handleData(String data);
    }
}
