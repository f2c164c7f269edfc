package com.skt.asum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.asum.common.AdContent;
import com.skt.asum.common.AdIdManager;
import com.skt.asum.common.AdLogger;
import com.skt.asum.common.AdRequestParams;
import com.skt.asum.common.AdResponse;
import com.skt.asum.common.RequestConfig;
import com.skt.asum.common.SdkUtils;
import com.skt.asum.controller.AdDownloader;
import com.skt.asum.controller.DownloadCallback;
import com.skt.asum.controller.DownloaderListener;
import com.skt.asum.controller.ImageDownloader;
import com.skt.asum.controller.UrlPinger;
import com.skt.asum.mraid.view.MraidView;
import com.skt.asum.mraid.view.MraidViewListener;
import com.skt.asum.view.BannerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class for handling banner advertisements. <b>AdView</b> can be added to an xml layout.
 * 
 * You can create <code>AdView</code> in Java with following code.
 * 
 * <pre>
 * adView = new AdView(MainActivity.this);
 * LayoutParams params = new LayoutParams(width, height); 
 * adView.setLayoutParams(params);
 * </pre>
 */
public class AdView extends RelativeLayout implements DownloadCallback , MraidViewListener{

	/**
	 * NORMAL shows a creative as it arrives. PAUSED holds a loaded MRAID creative until the view
	 * is visible again. STOPED ignores MRAID loads until the next loadAd. DESTROYED ignores
	 * callbacks.
	 */
	private enum ViewState{
		NORMAL, PAUSED, STOPED, DESTROYED
	}

	/**
	 * Listener interface associated with AdView.
	 */
	private AdListener listener = null;

	private MraidView mraidView;
	private BannerView bannerView;
	private ImageDownloader imageTask;
	private AdDownloader downloadTask;
	/**
	 * Parameters sent with the ad request.
	 */
	private AdRequestParams requestParams;
	private AdContent content;

	/**
	 * A negative radius means no corner rounding. reset returns it to -1, so corner settings must
	 * be set again after a reset.
	 */
	private float radius = -1;
	private boolean roundTopLeft = false;
	private boolean roundTopRight = false;
	private boolean roundBottomLeft = false;
	private boolean roundBottomRight = false;

	private TextView testModeLabel = null;

	//decision making
	private boolean pendingShow = false;
	/**
	 * pendingShow is set when an MRAID creative finishes loading and cleared once it is shown. It
	 * lets a PAUSED view show that creative on becoming visible.
	 */
	private ViewState state = ViewState.NORMAL;

	/**
	 * Constructor to be used for creating AdView in code.
	 * 
	 * @param activity An activity context
	 */
	public AdView(Activity activity) {
		this(activity, null, 0);
	}

	/**
	 * Contructor to be used for creating AdView in xml layout file. This constructor is called by the Android system.
	 * 
	 * @param context An activity context
	 * @param attrs Attributes associated with AdView.
	 */
	public AdView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AdView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AdLogger.init(context);
		requestParams = new AdRequestParams();
		if(AdIdManager.getInstance(context).getId().equals("") == true){
			AdIdManager.getInstance(context).refresh();
		}
		AdLogger.debug("AdView.AdView() is called.");
	}


	/**
	 * Tears down the current creative: cancels tasks, releases the MraidView, removes child views
	 * and clears the corner settings. The state is left unchanged.
	 */
	private void reset() {
		//Remove reserved task
		handler.removeMessages(10);
		cancelTasks();
		setBackgroundColor(Color.TRANSPARENT);
		if(mraidView!=null) {
			mraidView.stopContent();
			mraidView.release();
			mraidView = null;
		}

		if(testModeLabel!=null) {
			testModeLabel = null;
		}

		removeAllViews();
		pendingShow = false;

		radius = -1;
		roundTopLeft = false;
		roundTopRight = false;
		roundBottomLeft = false;
		roundBottomRight = false;
	}

	private void setState(ViewState s) {
		AdLogger.warn("AdView.setState(), from : "+state +" to : "+s);
		state = s;
	}

	/**
	 * Visible only moves PAUSED to NORMAL, showing a creative that loaded while hidden; hidden
	 * only moves NORMAL to PAUSED. STOPED and DESTROYED are never left from here.
	 */
	private void onVisibilityDecision(boolean visible) {
		AdLogger.warn("AdView.doDecisionWhenVisibleChanged("+visible+") state : "+ state);
		if(this.state == ViewState.DESTROYED){
			AdLogger.warn("AdView.doDecisionWhenVisibleChanged(), the instance is already destroyed.");
			return;
		}
		if(visible == true){
			if(state == ViewState.PAUSED){
				setState(ViewState.NORMAL);
				if(pendingShow == true)
					showContent();
			}	
		}else{
			if(state == ViewState.NORMAL){
				setState(ViewState.PAUSED);
			}else{
				AdLogger.warn("AdView.doDecisionWhenVisibleChanged, Nothing to do..");
			}
		}
	}

	private void cancelTasks() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}

		if (imageTask != null) {
			imageTask.cancel(true);
			imageTask = null;
		}	
	}

	private void onLoadedDecision() {
		AdLogger.warn("AdView.doDecisionWhenLoaded() state : "+ state);
		if(this.state == ViewState.DESTROYED || this.state == ViewState.STOPED){
			AdLogger.warn("AdView.doDecisionWhenLoaded(), adview is destroyed or stoped.");
			return;
		}
		// A creative loaded while off screen is parked as PAUSED with pendingShow set until
		// onVisibilityDecision(true).
		if(state == ViewState.NORMAL){
			if(isShown()){
				showContent();
			}else{
				setState(ViewState.PAUSED);
			}
		}
	}

	private void runCreative() {
		AdLogger.debug("ad creative will be run.");

		if(mraidView!=null) {
			mraidView.stopContent();
			mraidView.release();
			mraidView = null;
		}
		testModeLabel = null;
		removeAllViews();
		pendingShow = false;

		// Only "html" and "json" produce a creative. Any other type leaves the view empty apart
		// from the test label.
		if(content.contentType.equals("html")){
			//if content type is html
			mraidView =new MraidView(getContext(), MraidView.Type.BANNER, AdView.this, content);
			// The MraidView is not attached yet. showContent adds it after onLoaded reports the
			// page as loaded.
			mraidView.loadDataWithBaseURL("", content.content, "text/html", "UTF-8", "");
		}else if(content.contentType.equals("json")){
			//if contenttype is json
			try{
				//json
				JSONArray jar = new JSONObject(content.content).getJSONArray("items");
				// Only the first entry of "items" is used. A missing "image" throws and is
				// reported as INTERNAL_ERROR; the other fields are optional.
				JSONObject jo = (JSONObject) jar.get(0);

				String imgUrl = jo.getString("image");

				if(jo.has("click")){
					content.clickUrl = jo.getString("click");
				}

				if(jo.has("landing")){
					content.landingUrl = jo.getString("landing");
				}

				if(jo.has("impression")){
					content.impressionUrl = jo.getString("impression");
				}

				if(jo.has("mmp_tracking_iurl")){
					content.mmpTrackingUrl = jo.getString("mmp_tracking_iurl");// tracking
				}

				if(jo.has("mmp_tracking_curl")){
					content.trackingClickUrl = jo.getString("mmp_tracking_curl");// click tracking
				}

				//do image task.
				imageTask = new ImageDownloader(imgUrl, AdView.this, getContext());
				imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}catch(Throwable r){
				AdLogger.warn("ImageDownloader : ", r);
				if(listener != null) {
					listener.onAdFailed(AdRequest.ErrorCode.INTERNAL_ERROR);
				}
			}
		}

		//test mode 
		if(requestParams.testMode == true){
			testModeLabel = new TextView(getContext());
			testModeLabel.setText("TestMode");
			testModeLabel.setTextColor(Color.BLACK);
			testModeLabel.setBackgroundColor(Color.WHITE);
			// The label is added before the creative's view, so showContent brings it back to the
			// front.
			addView(testModeLabel);
		}
	}

	private void showContent() {
		AdLogger.warn("AdView. showContent()");
		if(mraidView != null){
			addView(mraidView);
			mraidView.notifyShown(); //visibility is changed
			if(!content.backgroundColor.equals("")&&content.transparency>0){
				try{
					// transparency is a percentage, scaled to an alpha value
					double val =2.55*content.transparency;
					// Example: 40 gives 2.55*40 = 102 and 100 gives 255.
					int transparency = (int) Math.round(val);

					// An unparsable color makes parseColor throw, which falls back to a
					// transparent background.
					int bgColor = Color.parseColor(content.backgroundColor);
					int red = Color.red(bgColor);
					int green = Color.green(bgColor);
					int blue = Color.blue(bgColor);
					bgColor=Color.argb(transparency, red, green, blue);
					this.setBackgroundColor(bgColor);

				}catch(Exception e){
					this.setBackgroundColor(Color.TRANSPARENT);	
				}
			}else{
				this.setBackgroundColor(Color.TRANSPARENT);	
			}
		}
		setState(ViewState.NORMAL);
		//라벨이 항상 위에 있도록 처리...
		if(testModeLabel != null){
			testModeLabel.bringToFront();
		}

		pendingShow = false;

		if(listener != null){
			listener.onAdShow();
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
	 * You must call this method before destroying AdView.
	 */ 
	public void destroyAd()
	{	
		AdLogger.debug("AdView.destroyAd() is called.");

		//set destroyed state first so that callbacks of pending tasks are ignored.
		setState(ViewState.DESTROYED);
		reset();
		listener = null;
		removeAllViews();
		requestParams = null;
	}

	/**
	 * Requests a banner ad.
	 * <pre>
	 * try{
	 *     AdView adview = (AdView) findViewById(R.id.adview);
	 *     adview.loadAd();
	 * }catch(Exception e){
	 *    e.printStackTrace();
	 * }
	 * </pre>
	 */
	public final void loadAd() throws Exception {
		AdLogger.debug("AdView.loadAd(adRequest) is called.");

		// Check AdID, retry shortly until it is available
		int idStatus = AdIdManager.getInstance(getContext()).getStatus();
		// Same deferral as in AdInterstitial: message 10 retries after 100 ms until the status is
		// 2.
		if(idStatus != AdIdManager.STATUS_READY){

			handler.sendEmptyMessageDelayed(10, 100);

			return;
		}

		requestParams.prepare();
		AdIdManager.getInstance(getContext()).record("AdView", state == ViewState.DESTROYED, requestParams.adUnitId);

		// loadAd is the only way out of STOPED.
		setState(ViewState.NORMAL);
		cancelTasks();

		if(listener != null) {
			listener.onAdWillLoad();
		}

		try {
			downloadTask = new AdDownloader(getContext(), downloaderListener, requestParams);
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
			SdkUtils.actionClick(url, getContext());
		}
	}


	@Override
	public void onDownloadFailed() {
		if(listener != null) {
			listener.onAdFailed(AdRequest.ErrorCode.INTERNAL_ERROR);
		}
	}

	/**
	 * This method is invoked as soon as the ad image of a JSON creative is downloaded.
	 * @param banner view showing the ad image, or null if the download failed
	 */
	@Override
	public void onDownloadFinished(BannerView banner) {
		// JSON banners show as soon as the image arrives, without the visibility check MRAID
		// creatives go through. Impression pings fire when the banner is added.
		if(banner != null){
			bannerView = banner;
			banner.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//do ping
					if(!content.clickUrl.equals("") && !content.clickUrl.equals("null")){
						Thread pinger = new Thread(new UrlPinger(content.clickUrl));
						pinger.start();
					}

					//do mmp tracking
					if(!content.trackingClickUrl.equals("") && !content.trackingClickUrl.equals("null")){
						Thread mmpPinger = new Thread(new UrlPinger(content.trackingClickUrl));
						mmpPinger.start();
					}

					if(!content.landingUrl.equals("") && !content.landingUrl.equals("null")){
						boolean handled = false;//link processing
						if(listener != null){
							handled = listener.onAdClicked(content.landingUrl);
						}

						if(handled == false){
							SdkUtils.actionClick(content.landingUrl, getContext());
						}
					}
				}

			});

			final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			bannerView.setLayoutParams(params);
			bannerView.setScaleType(ImageView.ScaleType.FIT_XY);

			// corner processing
			if(radius >= 0){
				bannerView.setCornerRadius(radius,roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
			}
			addView(bannerView);

			//do ping
			if(!content.impressionUrl.equals("") && !content.impressionUrl.equals("null")){
				Thread pinger = new Thread(new UrlPinger(content.impressionUrl));
				pinger.start();
			}

			//do mmp tracking
			if(!content.mmpTrackingUrl.equals("") && !content.mmpTrackingUrl.equals("null")){
				Thread mmpPinger = new Thread(new UrlPinger(content.mmpTrackingUrl));
				mmpPinger.start();
			}

			//do success callback
			if(listener != null){
				listener.onAdShow();
			}

		}else{
			if(listener != null){
				listener.onAdFailed(AdRequest.ErrorCode.INTERNAL_ERROR);
			}
		}
	}

	/**
	 * This method is invoked as soon as static and MRAID-enabled ad is loaded.
	 */
	@Override
	public void onLoaded(MraidView view) {
		if(state == ViewState.DESTROYED || state == ViewState.STOPED){
			AdLogger.warn("AdView.mMraidViewListener, the instance is destroyed or stoped.");
			return;
		}
		// Ignores load events from a MraidView that reset or a newer load has already replaced.
		if(mraidView == null || mraidView != view){
			AdLogger.warn("current mraid banner is not proper.");
			return;
		}
		pendingShow = true;
		onLoadedDecision();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		AdLogger.warn("AdView.onVisibilityChanged(" + visibility + ") is called.");
		super.onVisibilityChanged(changedView, visibility);	
		// isShown() also needs every ancestor to be visible, so a hidden parent counts as not
		// visible.
		onVisibilityDecision(visibility == View.VISIBLE && isShown());
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		AdLogger.warn("AdView.onWindowFocusChanged("+hasWindowFocus+") is called.");
		super.onWindowFocusChanged(hasWindowFocus);
		onVisibilityDecision(hasWindowFocus && isShown());
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		AdLogger.warn("AdView.onWindowVisibilityChanged("+ visibility+") is called.");
		super.onWindowVisibilityChanged(visibility);
		onVisibilityDecision(visibility == View.VISIBLE && isShown());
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
	 * This is listener called when an ad image (banner) loaded and  starts showing after calling <code>loadAd()</code> method.
	 * 
	 * {@link AdListener}    
	 * @param listener AdListener which listens event callback.
	 */
	public void setListener(AdListener listener) 
	{
		this.listener = listener;
	}

	/**
	 * {@link BannerView#setCornerRadius(float, boolean, boolean, boolean, boolean)}
	 */
	public void setRadius(float radius,
			boolean roundTopLeft,
			boolean roundTopRight,
			boolean roundBottomLeft,
			boolean roundBottomRight){
		this.radius = radius;
		this.roundTopLeft = roundTopLeft;
		this.roundTopRight = roundTopRight;
		this.roundBottomLeft = roundBottomLeft;
		this.roundBottomRight = roundBottomRight;

		// Applies at once when a banner is present; otherwise the values are used when the next
		// banner arrives.
		if(bannerView!=null && this.radius >= 0){
			bannerView.setCornerRadius(radius,roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
		}

	}

	/**
	 * Sets a timeout in milliseconds used for loading ad.
	 * 
	 * @param timeoutMillis New value of timeout, in milliseconds.
	 */
	public void setRequestTimeout(int timeoutMillis) 
	{
		// Static call on RequestConfig, not tied to this view.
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
	 * Stops the banner ad and clears its content.
	 */
	public void stopAd() {
		AdLogger.debug("AdView.stopAd() is called.");

		if(state == ViewState.DESTROYED ){
			AdLogger.warn("AdView.stopAd, adview is destroyed or stoped.");
			return;
		}

		// STOPED makes onLoaded and onLoadedDecision ignore MRAID loads until loadAd runs again.
		setState(ViewState.STOPED);
		reset();
	}

	// handler  
	Handler handler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			AdLogger.warn("Adid Check Handler : "+msg.what);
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

			// A partly built creative is cleared before the failure is reported.
			reset();

			if (state == ViewState.DESTROYED){
				AdLogger.warn("AdView.DownloaderListener.onNoAd(), the instance is already destroyed.");
				return;
			}

			if(listener!=null){
				listener.onAdFailed(AdRequest.ErrorCode.NO_AD);
			}
		}

		@Override
		public void onFailed(AdRequest.ErrorCode error) {
			reset();

			if (state == ViewState.DESTROYED){
				AdLogger.warn("AdView.DownloaderListener.onFailed(), the instance is already destroyed.");
				return;
			}

			if(listener!=null){
				listener.onAdFailed(error);
			}
		}

		@Override
		public void onFinished(AdResponse adResponse) {

			if (state == ViewState.DESTROYED){
				AdLogger.warn("AdView.DownloaderListener.onFinished(), the instance is already destroyed.");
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
				// A failure adding the ad id is only logged, and the creative still runs.
				content.optoutInfo.put("adid", AdIdManager.getInstance(getContext()).getId());
			} catch (Exception e) {
				e.printStackTrace();
			}


			// onAdLoaded fires before the creative is built. onAdShow follows after the image
			// downloads, or after the MRAID page loads while the view is shown.
			if(listener!=null){
				listener.onAdLoaded(adResponse.isDefault);
			}

			//ad download success
			runCreative();
		}
	};
}
