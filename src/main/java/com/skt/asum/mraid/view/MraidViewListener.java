package com.skt.asum.mraid.view;

/** What an MRAID creative reports to the ad view that shows it. */
public interface MraidViewListener {
	void onLoaded(MraidView view);

	void onClicked(MraidView view, String url);
}
