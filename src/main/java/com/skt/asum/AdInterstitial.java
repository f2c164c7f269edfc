package com.skt.asum;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.skt.asum.common.AdContent;
import com.skt.asum.common.AdIdManager;
import com.skt.asum.common.AdLogger;
import com.skt.asum.common.AdRequestParams;
import com.skt.asum.common.AdResponse;
import com.skt.asum.common.RequestConfig;
import com.skt.asum.common.SdkUtils;
import com.skt.asum.controller.AdDownloader;
import com.skt.asum.controller.DownloaderListener;
import com.skt.asum.mraid.view.MraidView;
import com.skt.asum.mraid.view.MraidViewListener;
import com.skt.asum.view.AdDialog;

import org.json.JSONObject;

/**
 * Full-screen counterpart of AdView: loadAd fetches content in the background and showAd later
 * puts it in an AdDialog. ready is true from a finished load until showAd. shown is true from
 * showAd until the dialog is dismissed.
 */
public class AdInterstitial implements MraidViewListener {


	/**
	 * Listener interface associated with AdInterstitial.
	 */
	private AdInterstitialListener listener = null;

	/**
	 * Activity that hosts the interstitial dialog.
	 */
	private final Activity activity;
	private AdRequestParams requestParams;
	private AdContent content;
	private boolean destroyed = false;
	private boolean ready = false;
	private boolean shown = false;


	private AdDownloader downloadTask;

	private AdDialog dialog;


	/**
	 * Creates an interstitial ad for the given activity.
	 *
	 * @param activity An activity context
	 */
	public AdInterstitial(Activity activity)
	{
		AdLogger.debug("AdInterstitial.AdInterstitial() is called.");
		this.activity = activity;
		AdLogger.init(activity);
		requestParams = new AdRequestParams();
		// An empty id triggers a refresh here, ahead of the status check in loadAd.
		if(AdIdManager.getInstance(activity).getId().equals("") == true){
			AdIdManager.getInstance(activity).refresh();
		}
	}


	/**
	 * Returns to the unloaded state: drops a pending id-status retry, cancels the download and the
	 * dialog, and clears all three flags.
	 */
	private void reset() {
		//Remove reserved task
		handler.removeMessages(10);
		cancelDownload();
		if(dialog!=null) dialog.cancel();
		destroyed = false;
		ready = false;
		shown = false;
	}

	private void cancelDownload() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
	}

	/**
	 * Adds a custom request parameter.
	 */
	public void addCustom(String type, String value)
	{
		requestParams.addCustom(type, value);
	}

	/**
	 * Adds request keywords.
	 */
	public void addKeyword(String keywordSet)
	{
		requestParams.addKeyword(keywordSet);
	}

	/**
	 * Clears all custom request parameters.
	 */
	public void clearCustom(String type, String value)
	{
		requestParams.customParams = new JSONObject();
	}

	/**
	 * Clears the request keywords.
	 */
	public void clearKeyword()
	{
		requestParams.keyword = "";
	}

	/**
	 * You must call this method before destroying AdInterstitial.
	 */ 
	public final void destroyAd()
	{
		AdLogger.debug("AdInterstitial.destroyAd() is called.");
		if(destroyed){
			AdLogger.warn("AdInterstitial.destroyAd(), AdInterstitial is already destroyed.");
			return;
		}
		reset();
		listener = null;
		requestParams = null;
	}

	/**
	 * Returns true if receiving ad completed.
	 * @return Boolean indicating whether this AdInterstitial is ready
	 */
	public boolean isReady(){
		AdLogger.debug("AdInterstitial.isReady() is called.");
		return this.ready;
	}

	/**
	 * Requests an interstitial ad.
	 * <pre>
	 * try{
	 *     AdInterstitial interstitialAd = new AdInterstitial(activity);
	 *     interstitialAd.loadAd();
	 * }catch(Exception e){
	 *    e.printStackTrace();
	 * }
	 * </pre>
	 */
	public final void loadAd() throws Exception
	{
		AdLogger.debug("AdInterstitial.loadAd(adRequest) is called.");

		// Check AdID, retry shortly until it is available
		int idStatus = AdIdManager.getInstance(activity).getStatus();
		// Any status other than 2 defers the load. Message 10 reruns loadAd 100 ms later and keeps
		// repeating until the status is 2.
		if(idStatus != AdIdManager.STATUS_READY){

			handler.sendEmptyMessageDelayed(10, 100);

			return;
		}



		requestParams.prepare();
		AdIdManager.getInstance(activity).record("AdInterstitial",destroyed,requestParams.adUnitId);

		// At most one download task is kept; any earlier one is cancelled before the new one
		// starts.
		cancelDownload();

		if(listener != null) {
			listener.onAdWillLoad();
		}

		try {
			downloadTask = new AdDownloader(activity, downloaderListener, requestParams);
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}catch(Throwable r){
			AdLogger.warn("Downloader : ", r);
			if(listener != null) {
				listener.onAdFailed(AdRequest.ErrorCode.INTERNAL_ERROR);
			}
		}
	}

	/**
	 * Called when a user clicks an ad that is intended to bring an user to another application or a web browser.
	 * If the listener returns <b>false</b>, the link is opened by the SDK.
	 * If the listener returns <b>true</b>, the application handles the link itself.
	 */
	@Override
	public void onClicked(MraidView view, String url) {
		boolean handled = false;//link processing
		if(listener != null){
			handled = listener.onAdClicked(url);
		}

		if(handled == false){
			SdkUtils.actionClick(url, activity);
		}
	}



	/**
	 * This method is invoked as soon as static and MRAID-enabled ad is loaded.
	 */
	@Override
	public void onLoaded(MraidView view) {
		if(listener!=null){
			listener.onAdShow();
		}
	}


	/**
	 * Sets the ad unit id generated in the web console.
	 *
	 * @param adUnitId Ad Unit ID which is set in web console.
	 */
	public void setAdUnitId(final String adUnitId)
	{
		requestParams.adUnitId = adUnitId;
	}

	/**
	 * Sets the class name sent with the ad request.
	 */
	public void setClassName(final String className)
	{
		requestParams.className = className;
	}

	/**
	 * Set your geolocation such as latitude, longitude and accuracy. 
	 * 
	 * <pre>
	 * Location location = Location.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	 * .
	 * .
	 * adview.setGeolocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
	 * </pre>  
	 * @param latitude Your latitude in geolocation data.
	 * @param longitude Your longitude in geolocation data.
	 * @param accuracy Your accuracy in geolocation data. 
	 */
	public void setGeolocation(double latitude, double longitude, float accuracy) 
	{
		requestParams.setLocation(latitude, longitude, accuracy);
	}

	/**
	 * This is listener called when an interstitial ad is full-screen showed after calling <code>showAd()</code> method or loaded including failure.
	 * 
	 * {@link AdInterstitialListener}    
	 * @param listener AdInterstitialListener which listens event callback.
	 */
	public void setListener(AdInterstitialListener listener) 
	{
		this.listener = listener;
	}

	/**
	 * Sets a timeout in milliseconds used for loading ad.
	 * 
	 * @param timeoutMillis New value of timeout, in milliseconds.
	 */
	public void setRequestTimeout(int timeoutMillis) 
	{
		// Static call on RequestConfig, not tied to this instance.
		RequestConfig.setTimeout(timeoutMillis);
	}
	
	/**
	 * Sets the test mode value sent with the ad request.
	 */
	public void setTestMode(String testModeValue)
	{
		requestParams.testModeValue =testModeValue;
	}

	/**
	 * Sets the user id and user key sent with the ad request.
	 */
	public void setUserIdentity(String userId, String userKey) 
	{
		requestParams.userId = userId;
		requestParams.userKey = userKey;	
	}

	/**
	 * Shows the loaded interstitial ad in a dialog.
	 */
	public final void showAd() throws Exception
	{
		AdLogger.debug("AdInterstitial.show() is called.");

		if(destroyed){
			AdLogger.warn("AdInterstitial.showAd(), The instance is already destroyed.");
			throw new Exception("The instance is already destroyed.");
		}

		if(shown){
			AdLogger.warn("AdInterstitial.showAd(), Ad is already shown.");
			throw new Exception("Ad is already shown.");
		}

		if(isReady() == false){
			AdLogger.warn("AdInterstitial.showAd(), Nothing is ready to show.");
			if(listener != null){
				listener.onAdFailed(AdRequest.ErrorCode.NOT_LOAD_AD);
			}
			return;
		}

		// This consumes the loaded content, so another showAd needs another loadAd. shown makes
		// repeat calls throw until the dialog is dismissed.
		ready = false;
		shown = true;

		try{

			dialog = new AdDialog(activity, content, MraidView.Type.INTERSTITIAL, AdInterstitial.this);
			dialog.setTestMode(requestParams.testMode);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs however the dialog goes away, including a cancel from reset, so showAd
					// works again after a new load.
					shown = false;
				}
			});

			// Showing a dialog over a finishing activity can throw a window token error, so in
			// that case nothing is displayed.
			if(!activity.isFinishing()) {
				dialog.show();
			}
		}catch(Throwable t){
			AdLogger.warn("AdInterstitial.showAd(), dialog.show()", t);
			// Any failure while building or showing the dialog reaches the caller as a plain
			// Exception; the cause is only logged.
			throw new Exception("internal error");
		}

	}


	// handler  
	Handler handler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			AdLogger.warn("Adid Check Handler : "+msg.what);
			// Only message 10, the id-status retry, is acted on. It runs on the looper of the
			// thread that created this object.
			if(msg.what==10){
				try {
					loadAd();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	});

	/**
	 * Receives the result of the ad request.
	 */
	private final DownloaderListener downloaderListener = new DownloaderListener(){

		@Override
		public void onNoAd() {

			reset();

			if (destroyed){
				AdLogger.warn("AdInterstitial.DownloaderListener.onNoAd(), the instance is already destroyed.");
				return;
			}

			if(listener!=null){
				listener.onAdFailed(AdRequest.ErrorCode.NO_AD);
			}
		}

		@Override
		public void onFailed(AdRequest.ErrorCode error) {
			reset();

			if (destroyed){
				AdLogger.warn("AdInterstitial.DownloaderListener.onFailed(), the instance is already destroyed.");
				return;
			}
			if(listener!=null){
				listener.onAdFailed(error);
			}
		}

		@Override
		public void onFinished(AdResponse adResponse) {

			if (destroyed){
				AdLogger.warn("AdInterstitial.DownloaderListener.onFailed(), the instance is already destroyed.");
				return;
			}

			content = new AdContent(adResponse.content, adResponse.content_type);

			//set not through if blanks are at bgcolor,transparent.
			if(!adResponse.backgroundColor.equals("")){
				content.backgroundColor =adResponse.backgroundColor;
			}
			if(adResponse.transparent>0){
				content.transparency =adResponse.transparent;
			}
			//set adUnitId
			try {
				content.adUnitId = adResponse.adunitid;// save adunit id
				content.optoutInfo = adResponse.optoutInfo;
				// The ad id is added to the creative's opt-out info. A failure here is only logged
				// and the load still completes.
				content.optoutInfo.put("adid", AdIdManager.getInstance(activity).getId());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set before the listener runs, so isReady is already true inside onAdLoaded and
			// showAd may be called from there.
			ready = true;

			if(listener!=null){
				listener.onAdLoaded(adResponse.isDefault);
			}

		}
	};


}
