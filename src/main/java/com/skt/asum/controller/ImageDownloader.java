/*
 * Fetches an image URL off the main thread and decodes it to a Bitmap; on the main thread it wraps
 * a decoded bitmap in a new BannerView and passes that to the callback.
 */
package com.skt.asum.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.skt.asum.common.AdLogger;
import com.skt.asum.common.RequestConfig;
import com.skt.asum.view.BannerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a banner's image and hands back a BannerView showing it (null when it fails). */
public class ImageDownloader extends AsyncTask<Void, Void, Bitmap> {
	private final String url;
	private final DownloadCallback callback;
	private final Context context;

	public ImageDownloader(String url, DownloadCallback callback, Context context) {
		this.url = url;
		this.callback = callback;
		// The context is kept as given, since the BannerView is built from it.
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(Void... voids) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(RequestConfig.getTimeout());
			con.setReadTimeout(RequestConfig.getTimeout());
			try (InputStream in = con.getInputStream()) {
				// decodeStream returns null for data it cannot decode, which is then handled like
				// a network failure.
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			AdLogger.warn("ImageDownloader", e);
			return null;
		} finally {
			if (con != null) con.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			// A failed download or decode reaches the callback as onDownloadFinished with a null
			// banner.
			callback.onDownloadFinished(null);
			return;
		}
		BannerView banner = new BannerView(context);
		banner.setImageBitmap(bitmap);
		callback.onDownloadFinished(banner);
	}
}
