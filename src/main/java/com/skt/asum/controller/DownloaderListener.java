package com.skt.asum.controller;

import com.skt.asum.AdRequest;
import com.skt.asum.common.AdResponse;

/** The outcome of an ad request. */
public interface DownloaderListener {
	void onNoAd();

	void onFailed(AdRequest.ErrorCode error);

	void onFinished(AdResponse adResponse);
}
