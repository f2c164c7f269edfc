/*
 * Reads an encrypted file on a worker thread, decodes its bytes with SpUtil, decrypts them with
 * SeedCipher using the key's bytes, and hands the trimmed text to a Callback on the main thread.
 * The given activity's loading dialog is shown before the work and dismissed before the callback,
 * each only while the activity is not finishing. Any exception while reading or decrypting yields
 * a null result instead of an error.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.os.AsyncTask;

import com.skt.smartbill.ebill.com.skt.smartbill.ui.TBBaseActivity;
import com.skt.smartbill.network.session.seed.SeedCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * ファイル復号ユーティリティ
 */
public final class TBBillDecryptor {
    private static final String LOG_TAG = TBBillDecryptor.class.getSimpleName();

    /**
     * decryptKey で暗号化されたファイルを非同期で復号し、結果を completionCallback に渡す
     */
    public static void decryptBill(final TBBaseActivity baseActivity, final File file, final String decryptKey, final Callback completionCallback) {
        // Runs on the shared thread pool, so several decryptions can proceed in parallel instead
        // of waiting in the serial queue.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                if (baseActivity != null && !baseActivity.isFinishing()) {
                    baseActivity.showLoadingDialog();
                }
            }
            @Override
            protected String doInBackground(Void... params) {
                FileInputStream fin = null;
                try {
                    String plainData = null;
                    fin = new FileInputStream(file);
                    // The buffer is sized from available(), and the loop keeps reading until that
                    // many bytes are in or the stream ends, because one read call may return fewer
                    // bytes than asked.
                    byte[] original = new byte[fin.available()];

                    int c = 0;
                    int l = original.length;
                    int read;
                    while ((read = fin.read(original, c, l - c)) != -1) {
                        c += read;
                        if (c < l) continue;

                        break;
                    }
                    fin.close();
                    // Set to null so the finally block does not close the stream a second time.
                    fin = null;

                    TBLog.d(LOG_TAG, "decryptBill, original=" + new String(original));

                    byte[] perfData = SpUtil.INSTANCE.decode(original);

                    // The key is passed as its raw bytes in the platform default charset.
                    plainData = new SeedCipher().decrypt(perfData, decryptKey.getBytes());
                    TBLog.d(LOG_TAG, "decryptBill, plainData length=" + (plainData != null ? plainData.length() : 0));
                    if (null != plainData) {
                        plainData = plainData.trim();
                    }

                    return plainData;

                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if(fin != null) fin.close();
                    } catch (IOException e) {

                    }
                }

                // Reached only after an exception, so the callback then receives null.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                deliverResult(result);
            }

            // The callback runs even when result is null, so callers must treat null as failure.
            protected void deliverResult(String result) {
                if (baseActivity != null && !baseActivity.isFinishing()) {
                    baseActivity.dismissLoadingDialog();
                }
                if (completionCallback != null) {
                    completionCallback.onCompleted(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Receives the decrypted text, or null when reading or decryption failed, on the main thread.
     */
    public interface Callback {
        public void onCompleted(String decodedContent);
    }

}
