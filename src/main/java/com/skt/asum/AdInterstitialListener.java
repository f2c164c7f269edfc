package com.skt.asum;

/**
 * Listener interface associated with AdInterstitial.
 * 
 */
public interface AdInterstitialListener {

	public void onAdWillLoad();
	
	/**
	 * defaultAD is the response's isDefault flag. onAdShow comes only after showAd displays the
	 * content.
	 */
	public void onAdLoaded(boolean defaultAD);
	
	public void onAdFailed(AdRequest.ErrorCode error);

	public void onAdShow();

	/**
	 * 프로그램에 의해 AD가 클릭된 경우
	 * Client should return <b>return true</b> if openURL is called by this application.
	 * @return true if the application handles the link itself
	 */
	public boolean onAdClicked(String url);
}
