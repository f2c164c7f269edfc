package com.skt.asum.controller;

import com.skt.asum.view.BannerView;

/** The outcome of a banner image download. */
public interface DownloadCallback {
	void onDownloadFailed();

	void onDownloadFinished(BannerView banner);
}
