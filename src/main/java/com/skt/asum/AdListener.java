/*
 * Callbacks an AdView sends to the app as a banner loads, shows, fails or is clicked.
 */
package com.skt.asum;

/**
 * Listener interface associated with AdView.
 * 
 */
public interface AdListener {

	public void onAdWillLoad();
	
	public void onAdLoaded(boolean defaultAD);
	
	public void onAdFailed(AdRequest.ErrorCode error);

	public void onAdShow();

	public boolean onAdClicked(String url);
}
