/*
 * Runs the app's server calls on a small singleton thread pool. Each request method fills a
 * protocol request object, wraps it in an SB_Protocol inside an SB_DownLoader and submits that
 * through excuteDownLoader; the listener passed in gets the result. The pool is also the listener
 * for bill-info responses and for downloaded images, so follow-up work runs here: fetching bill
 * files, confirming receipt, writing the local database and posting notifications. Several methods
 * start their own threads, and all of them read the static context set by the most recent
 * getInstance call. pause and resume decide whether pool workers may start their next task.
 */
package com.skt.smartbill.network;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.ImageTypeCodeEnum;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBannerProtocol;
import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.ICouponProtocolDao;
import com.skt.smartbill.data.dao.IDigitalReceiptProtocolDao;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.INoticeeProtocolDao;
import com.skt.smartbill.data.dao.IPayHistoryProtocolDao;
import com.skt.smartbill.data.dao.IPaymentProtocolDao;
import com.skt.smartbill.data.dao.ISmsAuthProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.xml.SB_XMLParser;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.page.OnImageCounter;

import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_FileDownloader;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;

/**
 * 네트웍 프로토콜 통신과 비동기 처리를 담당하는 싱글톤 쓰레드 풀.
 * SB_DownLoader 와 OnProtocolListener 를 이용하여 SB_Protocol 요청을 실행한다.
 */
public class SB_NetworkManager extends ThreadPoolExecutor implements OnProtocolListener, SB_FileDownloader.OnFileDownloadListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a pool whose constructor has not finished.
     */
    private static volatile SB_NetworkManager instance = null;
    /**
     * Shared by every request builder, callback and background thread in this class. It is
     * overwritten on each getInstance call, so a thread started earlier reads whichever context
     * was set last.
     */
    private static Context context = null;
    /**
     * Guards the paused flag. pauseCondition, created from this lock, is where workers wait in
     * beforeExecute until resume signals them.
     */
    private ReentrantLock lock = null;
    private Condition pauseCondition = null;
    /**
     * Read and written only while lock is held. True means each worker that reaches beforeExecute
     * blocks before running its task.
     */
    private boolean paused = false;
    /**
     * Notified after a bill-info response has been processed and after a type 2 image has been
     * stored. When it is null, nothing is notified.
     */
    private OnImageCounter counterCallback = null;

    /**
     * The lock and its condition are created here, before any task can reach beforeExecute, which
     * depends on both.
     */
    private SB_NetworkManager(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.paused = false;
        this.lock = new ReentrantLock();
        this.pauseCondition = this.lock.newCondition();
    }

    /**
     * 개발목적: 싱글톤 객체를 반환한다.
     */
	public static SB_NetworkManager getInstance(Context c){
		CLOG.info(">> SB_NetworkManager::getInstance");
		// The context is replaced on every call, even when the pool already exists. Later requests
		// and callbacks therefore use the most recently passed context.
		context = c;
		SB_NetworkManager result = instance;
		// Double-checked locking. The unsynchronized read covers the common case, and the second
		// check inside the class lock makes sure only one pool is built when threads race on first
		// use.
		if(result == null){
            synchronized(SB_NetworkManager.class){
                if(instance == null){
                    // The pool has 1 core thread, at most 3 threads, a 60 second idle timeout and
                    // a queue of capacity 1. For example, with five quick submissions the first
                    // runs on the core thread, the second waits in the queue, the third and fourth
                    // start extra threads, and the fifth is refused by the executor's default
                    // rejection policy.
                    instance = new SB_NetworkManager(1, 3, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable> (1));
                }
                result = instance;
            }
		}
		return result;
	}
	/**
	 * 개발목적: 싱글톤 객체 삭제
     */
	public static void release(){
        CLOG.info(">> release()");
        synchronized(SB_NetworkManager.class){
            if(instance != null){
                // Only the static reference is cleared. The next getInstance call builds a new
                // pool with a new lock and an unpaused state.
                instance = null;
            }
        }
    }
	/**
	 * 개발목적: 네트웍 프로토콜 통신 일시 정지
	 * 개발의도: 일시정지 플래그를 세워 쓰레드 풀의 각 쓰레드가 실행 전에 대기하도록 한다.
     */
	public void pause(){
        // Only the flag is set. Tasks already running go on, and the pause takes effect when a
        // worker next enters beforeExecute.
        this.lock.lock();
        try {
            this.paused = true;
        } finally {
        	this.lock.unlock();
        }
	}
	/**
	 * 개발목적: 네트웍 프로토콜 통신 시작
	 * 개발의도: 네트웍 프로토콜 통신 시작한다.
     */
	public void resume(){
		this.lock.lock();
		try {
			this.paused = false;
			// signalAll wakes every worker blocked in beforeExecute. Each one checks the flag
			// again in its loop before it goes on.
			pauseCondition.signalAll();
		} finally {
			this.lock.unlock();
		}
	}
	/**
	 * 개발목적: 네트웍 프로토콜 통신 리스트 중단
	 * 개발의도: 대기 중인 네트웍 프로토콜 통신 리스트를 비운다.
     */
	public void cancelAll(){
		CLOG.info(">> cancelAll()");
		// Only tasks still in the work queue are dropped, and the queue holds at most one. Tasks
		// already running, or already taken by a worker and waiting in beforeExecute, are left
		// alone. A removed downloader never runs, so this pool never calls its listener.
		this.pause();
		BlockingQueue<Runnable> workQueue = this.getQueue();
        for(Runnable r : workQueue){
        	workQueue.remove(r);
        }
        this.resume();
	}
	
	@Override
	protected void beforeExecute(Thread t, Runnable r){
		CLOG.info(">> beforeExecute()");
		CLOG.info("++ t : [%s]", t);
		CLOG.info("++ r : [%s]", r);
		
		/* 개발목적: 일시정지를 받는다.
         * 개발의도: 일시정지 상태이면 resume()이 호출될 때까지 각 쓰레드를 대기시킨다.
         */
		this.lock.lock();
        try {
            // A loop rather than a single await, so a worker that wakes while paused is still
            // true, for example because pause was called again, goes back to waiting.
            while(this.paused){
            	this.pauseCondition.await();
            }
        } catch(InterruptedException ie){
            // Interruption ends the wait but not the task: the thread's interrupt status is
            // restored and the task still runs once the lock is released.
            t.interrupt();
        } finally {
            this.lock.unlock();
        }

		super.beforeExecute(t, r);
	}
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		CLOG.info(">> afterExecute()");
		CLOG.info("++ r : [%s]", r);
		CLOG.info("++ t : [%s]", t);

        try{
            // Only SB_DownLoader tasks are inspected. Other Runnable types go straight to the
            // superclass hook.
            if(r instanceof SB_DownLoader){
                List<SB_Protocol> listProtocol = ((SB_DownLoader)r).getProtocols();
                if(listProtocol != null && listProtocol.size() >= 1){
                    for(SB_Protocol p : listProtocol){
                        SB_ProtocolDao.ResponseDao responseDao = p.getResponseDao();
                        if(responseDao instanceof IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo){
                        }
                    }
                }else{
                    // A downloader that finished with a null or empty protocol list is reported by
                    // throwing into the local catch, which only logs it.
                    throw new Exception("##### 연동된 프로토콜이 없습니다 #####");
                }
            }
        }catch(Exception e){
            CLOG.error(e);
        }
		super.afterExecute(r, t);
	}

    /**
     * Replaces any earlier callback. Passing null turns off the counter updates from
     * onEventFromProtocol and from type 2 image downloads.
     */
    public void setCounterCallback(OnImageCounter callback) {
        this.counterCallback = callback;
    }



	/**
	 * 개발목적: SB_Protocol과 연동하기 위한 콜백메소드
	 * 개발의도: 요청된 프로토콜(SB_Protocol)과 결과를 전달하기 위해서 사용
     */
	@Override
	public void onEventFromProtocol(final SB_ProtocolDao.ResponseDao response) {
		CLOG.info(">> onEventFromProtocol()");
		CLOG.info("++ response : [%s]", response);
		
		// A null response is ignored. Of the response types, only bill-info and check-receive
		// responses are acted on; any other type falls through both branches with no effect.
		if(response == null){
			return;
		}
		
		try{
			if(response instanceof IBillProtocolDao.GetBillInfo.ResponseGetBillInfo){
				// Only a bill-info response whose result_code equals the OK code is processed. Any
				// other code is just logged, and the bill is not fetched or stored.
				if(ResultCodeEnum.OK.getCode().equals(((IBillProtocolDao.GetBillInfo.ResponseGetBillInfo)response).result_code)){
					CLOG.info("--------------------------");
					CLOG.info("--- 청구서/소식지 수신 -----");
					CLOG.info("--------------------------");
	        		// doGetBillInfo downloads the bill file and images and sends the receipt
	        		// confirmation synchronously, so it runs on its own thread instead of the
	        		// thread delivering this callback. Its boolean result is ignored, so the
	        		// counter callback fires whether or not storing succeeded.
	        		Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							doGetBillInfo((IBillProtocolDao.GetBillInfo.ResponseGetBillInfo)response);
							if(counterCallback != null) {
								counterCallback.cbUpdateImageCounter();
							}
						}
					});
	        		try{
	        			t.start();
	        		}catch(Exception e){
						e.printStackTrace();
	        		}
				}else{
					CLOG.info("-----------------------------------------");
					CLOG.info("--- 유효하지 않은 청구서!! 수신하지 않음-----");
					CLOG.info("-----------------------------------------");					
				}
			}else if(response instanceof IBillProtocolDao.CheckBillReceive.ResponzeCheckBillReceive){
				// A check-receive response only produces a log line for success or failure; no
				// state is changed.
				if(ResultCodeEnum.OK.getCode().equals(((IBillProtocolDao.CheckBillReceive.ResponzeCheckBillReceive)response).result_code)){
					CLOG.info("-------------------------------");
					CLOG.info("--- 청구서 수신 확인 체크 성공-----");
					CLOG.info("-------------------------------");
				}else{
					CLOG.info("--------------------------------");
					CLOG.info("--- 청구서 수신 확인 체크  실패 -----");
					CLOG.info("--------------------------------");
				}
			}
		}catch(Exception e){
			CLOG.error(e);
		}
	}

	/**
	 * 개발목적: SB_FileDownloader와 연동하기 위한 콜백메소드
	 * 개발의도: 다운로드된 파일을 파일 타입별로 이미지 테이블에 저장한다.
     */
    @Override
	public void onEventFromFileDownloader(int typeOfFile, String url, byte[] buffer, int size) {
		CLOG.info(">> onEventFromFileDownloader()");
		CLOG.info("++ typeOfFile : [%s]", typeOfFile);
		CLOG.info("++ url : [%s]", url);
		CLOG.info("++ onEventFromFileDownloader buffer : [%s]", buffer);
		CLOG.info("++ size : [%s]", size);
		
		// Both managers must be available; without them the downloaded bytes are dropped.
		SB_DataManager dm = SB_DataManager.getInstance(context);
		SB_DBManager db = SB_DBManager.getInstance(context);
		if(dm == null || db == null){
			return;
		}

		// 타입 20은 처리하지 않는다.
		if(typeOfFile == 20){
			return;
		}

		switch(typeOfFile){
		// typeOfFile values come from the DownloadItem constructors in this class: 2 for billers,
		// 3 for external orgs, 5 for joined billers and 6 for web-view billers, as set in
		// doGetServiceInfo. Type 1 is handled here for banners but is not created by the code
		// shown.
		case 1: // 배너 이미지
			for(SB_Data.BannerDao bannerDao : dm.getListBanner()){
				// The URL is matched against the in-memory banner list ignoring case. The inner
				// break stops at the first matching banner, so a URL shared by two banners is
				// stored once, with the first banner's link.
				if(bannerDao.banr_file_url.equalsIgnoreCase(url)){
					SB_Data.ImageDao imageDao = new SB_Data.ImageDao();
					imageDao.file_url = bannerDao.banr_file_url;
					imageDao.link_url = bannerDao.link_url;
					imageDao.file_type = "B";
					imageDao.binary = buffer;
					db.insertImageTable(imageDao);
					break;
				}
			}
			break;
			
		case 2: // 빌러 이미지
			try{
				SB_Data.ImageDao obj = new SB_Data.ImageDao();
				obj.binary = buffer;
				obj.file_url = url;
				
	        	CLOG.error("===================== 빌러 이미지 저장!!!!");
				db.insertImageTable(obj);
				
				// The image counter is refreshed only for type 2. Types 3, 5 and 6 store the image
				// the same way but do not notify.
				if(counterCallback != null)
					counterCallback.cbUpdateImageCounter();
			}catch(Exception e){
				CLOG.error(e);
			}
			break;
			
		case 3: // 타빌러 이미지
			try{
				SB_Data.ImageDao obj = new SB_Data.ImageDao();
				obj.binary = buffer;
				obj.file_url = url;
				
	        	CLOG.error("===================== 타빌러 이미지 저장!!!!");
				db.insertImageTable(obj);
			}catch(Exception e){
				CLOG.error(e);
			}
			break;
		case 4: // 이벤트 이미지
			// Every stored event is checked. The stored URL is rebuilt as path plus slash plus
			// file name, for example img_file_path "/ev" and img_file_name "a.png" give
			// "/ev/a.png", and it must equal the downloaded URL exactly. There is no break, so
			// each matching event inserts its own image row.
			List<SB_Data.EventDao> eventDaoList = db.selectEventTable(null, null);
			if(eventDaoList != null){
				for(SB_Data.EventDao eventDao : eventDaoList){
					String strEventImgUrl = eventDao.img_file_path + "/" + eventDao.img_file_name;
					if(strEventImgUrl.equals(url)){
						SB_Data.ImageDao obj = new SB_Data.ImageDao();
						obj.binary = buffer;
						obj.file_url = strEventImgUrl;
						
						CLOG.error("===================== 이벤트 이미지 저장!!!!");
						db.insertImageTable(obj);
					}
				}
			}
			break;

		case 5: // 가입된 빌러 이미지
			try{
				SB_Data.ImageDao obj = new SB_Data.ImageDao();
				obj.binary = buffer;
				obj.file_url = url;
				
				CLOG.error("===================== 가입된 빌러 이미지 저장!!!!");
				db.insertImageTable(obj);
			}catch(Exception e){
				CLOG.error(e);
			}
			break;

		case 6: // 웹뷰형 빌러사 이미지
			try{
                SB_Data.ImageDao obj = new SB_Data.ImageDao();
				obj.binary = buffer;
				obj.file_url = url;
				
				CLOG.error("===================== 웹뷰형빌러사 이미지 저장!!!!");
				db.insertImageTable(obj);
			}catch(Exception e){
				CLOG.error(e);
			}			
			break;
			
		default:
			// For any other type, the rows whose file_url equals the URL are selected and each is
			// written back with its own stored values. Both the lookup and the update use quoted
			// values built by quoteSqlValue.
			List<SB_Data.ImageDao> listImage = db.selectImageTable("file_url = " + quoteSqlValue(url), null);
			if(listImage != null){
				for(SB_Data.ImageDao obj : listImage){
					db.updateImageTable(obj, "file_url = " + quoteSqlValue(obj.file_url));
				}
			}
			break;
		}		
	}

	/**
	 * Turns a value into a quoted SQL literal using the platform's escaping, which wraps it in
	 * single quotes and doubles any embedded quote. For example, O'Neil becomes 'O''Neil'. A null
	 * value becomes the text null inside quotes, because String.valueOf is applied first.
	 */
	private static String quoteSqlValue(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	

	/**
	 * Every request method in this class ends here. If the executor refuses the task, for example
	 * because the queue is full and three threads are busy, the exception is only logged: the
	 * request is dropped and this code never notifies its listener.
	 */
	public void excuteDownLoader(SB_DownLoader downLoader){
		CLOG.info(">> excuteDownLoader()");
		CLOG.info("++ downloader : [%s]", downLoader);
		
		try{
		    super.execute(downLoader);
		}catch(Exception e){
			CLOG.error(e);
		}
	}
	/**
	 * 개발목적: DownLoader를 구현한다.
	 * @param listProtocol : Protocol들의 List
	 * @param listener : Listener
	 */
	public void excuteProtocol(List<SB_Protocol> listProtocol, OnProtocolListener listener){
		CLOG.info(">> excuteProtocol()");
		CLOG.info("++ listRequest : [%s]", listProtocol);
		CLOG.info("++ listener : [%s]", listener);
		
		try{
			SB_DownLoader downLoader = new SB_DownLoader(listener);
			// A null or empty list is rejected before anything is submitted. The exception is
			// caught below, so the caller gets no error, only a log entry.
			if(listProtocol == null || listProtocol.size() < 1){
				throw new Exception("##### Protocol size is 0 !! #####");
			}

			for(SB_Protocol protocol : listProtocol){
				downLoader.addProtocol(protocol);
			}
			this.excuteDownLoader(downLoader);
		}catch(Exception e){
			CLOG.error(e);
		}
	}
	/**
	 * 개발목적: DownLoader를 구현한다.
	 * @param protocol : Protocol
	 * @param listener : Listener
	 */
	public void excuteProtocol(SB_Protocol protocol, OnProtocolListener listener){
		CLOG.info(">> excuteDownLoader()");
		CLOG.info("++ protocol : [%s]", protocol);
		CLOG.info("++ listener : [%s]", listener);
		
		try{
			// Same as the list form, but for a single protocol. A null protocol is logged and
			// nothing is submitted.
			SB_DownLoader downLoader = new SB_DownLoader(listener);
			if(protocol == null){
				throw new Exception("##### Protocol is 0 !! #####");
			}
			downLoader.addProtocol(protocol);
			this.excuteDownLoader(downLoader);
		}catch(Exception e){
			CLOG.error(e);
		}
	}
	

    public void excuteRequest(List<SB_ProtocolDao.RequestDao> listRequest, OnProtocolListener listener){
		CLOG.info(">> excuteRequest()");
		CLOG.info("++ listRequest : [%s]", listRequest);
		CLOG.info("++ listener : [%s]", listener);
		
		try{
			SB_DownLoader downLoader = new SB_DownLoader(listener);
			if(listRequest == null || listRequest.size() < 1){
				throw new Exception("##### Protocol size is 0 !! #####");
			}
			for(SB_ProtocolDao.RequestDao requestDao : listRequest){
				// Each request object is wrapped in an SB_Protocol built with the shared static
				// context. All of them go into one downloader, which is submitted as a single pool
				// task.
				downLoader.addProtocol(new SB_Protocol(context, requestDao));
			}
			this.excuteDownLoader(downLoader);
		}catch(Exception e){
			CLOG.error(e);
		}
	}	
	/**
	 * 개발목적: DownLoader를 구현한다.
	 * @param requestDao : 요청 정보
	 * @param listener : Listener
	 */
	public void excuteRequest(SB_ProtocolDao.RequestDao requestDao, OnProtocolListener listener){
		CLOG.info(">> excuteDownLoader()");
		CLOG.info("++ request : [%s]", requestDao);
		CLOG.info("++ listener : [%s]", listener);
		
		try{
			SB_DownLoader downLoader = new SB_DownLoader(listener);
			if(requestDao == null){
				throw new Exception("##### Protocol is 0 !! #####");
			}
			// The single-request form used by requestGetBillList. A null request is logged and
			// nothing is submitted.
			downLoader.addProtocol(new SB_Protocol(context, requestDao));
			this.excuteDownLoader(downLoader);
		}catch(Exception e){
			CLOG.error(e);
		}
	}

	/***********************************
	* <서버관련 콜 >
	* 각종 네트웍 프로토콜의 요청
	***********************************/	
	/**
	 * 개발목적: [기본정보] 서비스정보조회 : 서비스정보를 가져온다.
	 * 개발의도: 요청 정보 구성과 실행을 별도의 Thread에서 처리한다. 비행기 모드에서는 예외를 던진다.
	 * @param listener
     */
	public void requestGetServiceInfo(OnProtocolListener listener) throws Exception{
		CLOG.info(">> requestGetServiceInfo()");
		CLOG.info("++ listener : [%s]", listener);


        // Reads the airplane-mode setting, with 0 as the default when it is missing. A value of 1
        // makes the method throw before any thread is started, so callers must handle the
        // exception. The same check guards the other methods here that declare throws Exception.
        if(Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1){
            throw new Exception("can't launch this in airplane mode");
        }


        final SB_DownLoader downLoader = new SB_DownLoader(listener);

        // The device number and app details are gathered on a new thread, and the downloader is
        // submitted from that thread, so this method returns before the request is queued.
        // Exceptions thrown inside run are not caught here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                /** 요청 페킷정보 */
                IMemberProtocolDao.GetServiceInfo.RequestGetServiceInfo protocolDao = new IMemberProtocolDao.GetServiceInfo.RequestGetServiceInfo();
                protocolDao.mdn = TelephoneUtils.getMdn(context);
                // A null or empty device number is replaced by the fixed value "0000", so the
                // request always carries an mdn. requestDoCustCert, the SMS certification requests
                // and requestGetEventList use the same fallback.
                if (protocolDao.mdn == null) {
                    protocolDao.mdn = "0000";
                }else if(protocolDao.mdn.length() < 1) {
                    protocolDao.mdn = "0000";
                }

                String cust_app_ver = SB_DataManager.getInstance(context).getAppVersionName();
                String phone_model = SB_DataManager.getInstance(context).getPhoneModel();
				protocolDao.cust_app_ver = cust_app_ver;
                protocolDao.os_type = "A";
                protocolDao.phone_model = phone_model;
                downLoader.addProtocol(new SB_Protocol(context, protocolDao));
                excuteDownLoader(downLoader);
            }
        }).start();
	}
	/**
	 * 개발목적: [회원가입] 회원가입 : 청구서를받을단말에서 스마트빌 서비스에 가입한다.
	 * @param listener 리스너 객체
	 * @param strPushToken 푸시토큰
	 * @param ad_recv_agree 광고정보 수신동의
	 * @param location_agree_yn 위치정보 서비스동의
	 * @param location_work_agree 출입경로정보 동의
     */
	public void requestDoCustRegist(OnProtocolListener listener, String strPushToken
			, boolean ad_recv_agree, boolean location_agree_yn, boolean location_work_agree) {
		CLOG.info(">> requestDoCustRegist()");
		CLOG.info("++ listener : [%s]", listener);
		CLOG.info("++ push_token : [%s]", strPushToken);
		CLOG.info("++ ad_recv_agree : [%b]", ad_recv_agree);
		CLOG.info("++ location_agree_yn : [%b]", location_agree_yn);
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		String app_ver = SB_DataManager.getInstance(context).getAppVersionName();

		/** DoCustRegist 프로토콜 셋업 */
		IMemberProtocolDao.DoCustRegist.RequestDoCustRegist protocolDao = new IMemberProtocolDao.DoCustRegist.RequestDoCustRegist();
		protocolDao.mdn = TelephoneUtils.getMdn(context);
        protocolDao.push_token = strPushToken;
        protocolDao.cust_app_version = app_ver;
        protocolDao.os_type = "A";
		// Each consent flag is sent as "Y" when true and "N" when false, so the server always gets
		// an explicit value for ad, location and location-work consent.
		if(ad_recv_agree == true){
			protocolDao.ad_recv_type = "Y";
		}else{
			protocolDao.ad_recv_type = "N";
		}
		
		if(location_agree_yn == true){
			protocolDao.location_agree_yn = "Y";
		}else{
			protocolDao.location_agree_yn = "N";
		}
		
		if(location_work_agree == true){
			protocolDao.location_work_agree_yn = "Y";
		}else{
			protocolDao.location_work_agree_yn = "N";
		}
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	/**
	 * 개발목적: [회원정보이관및인증] 회원계승 및 인증 : 기단말 회원에 대하여 인증수단으로 계승한다.
	 * @param listener
	 * @param cust_code
	 * @param old_cust_code
	 * @param old_mdn
	 * @param auth_token
     */
	public void requestDoCustInherit(OnProtocolListener listener, 
			String cust_code,
			String old_cust_code, 
			String old_mdn, 
			String auth_token) {
		CLOG.info(">> requestDoCustInherit()");
		CLOG.info("++ listener : [%s]", listener);
		CLOG.info("++ cust_code : [%s]", cust_code);
		CLOG.info("++ old_cust_code : [%s]", old_cust_code);
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		/** DoCustInherit 프로토콜 셋업 */
		IMemberProtocolDao.DoCustInherit.RequestDoCustInherit protocolDao = new IMemberProtocolDao.DoCustInherit.RequestDoCustInherit();
		// The current device number is sent together with the old customer code and old number, so
		// the server can link the previous membership to this device.
		protocolDao.mdn = TelephoneUtils.getMdn(context);
		protocolDao.cust_code = cust_code;
		protocolDao.old_cust_code = old_cust_code;
		protocolDao.old_mdn = old_mdn;
		protocolDao.auth_token = auth_token;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
        this.excuteDownLoader(downLoader);
	}
	
	/**
	 * 개발목적: [실명인증] 실명인증조회 : 회원정보를 인증 받는다.
	 * @param listener
	 * @param isSMS true이면 local_yn을 "N"으로 보낸다.
	 */
	public void requestDoCertName(OnProtocolListener listener, 
			String birthdate, String gender, String cust_name, 
			String cust_comm_name, String cert_type, String re_cert_flag,
			String old_cust_code, Boolean isSMS){
		CLOG.info(">> requestDoCertName()");
		
		CLOG.info(">> birthday :"+birthdate);
		CLOG.info(">> gender :"+gender);
		CLOG.info(">> cust_name :"+cust_name);
		CLOG.info(">> cert_type :"+cert_type);
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		IMemberProtocolDao.DoCertName.RequestDoCertName protocolDao = new IMemberProtocolDao.DoCertName.RequestDoCertName();
		protocolDao.cust_name = cust_name;
		protocolDao.mdn = TelephoneUtils.getMdn(context);
		protocolDao.cert_type = cert_type;
		protocolDao.gender = gender;
		protocolDao.birthdate = birthdate;
		protocolDao.cust_comm_name = cust_comm_name;
		protocolDao.re_cert_flag = re_cert_flag;
		protocolDao.old_cust_code = old_cust_code;
        // local_yn is "N" when isSMS is true and "Y" otherwise. isSMS is a boxed Boolean, so it
        // must not be null when this line runs.
        protocolDao.local_yn = isSMS == true ? "N" : "Y";

		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);
		
	}
	/**
	 * 개발목적: [푸시토큰갱신] 푸시토큰수정
	 * @param listener
	 * @param strPushToken
     */
	public void requestModifyPushToken(OnProtocolListener listener, String strPushToken) {
		CLOG.info(">> requestModifyPushToken()");
		CLOG.info("++ listener : [%s]", listener);			
		
		SB_DataManager dm = SB_DataManager.getInstance(context);
		
		String strCurToken = "";
        // The request goes ahead only when the data manager reports that the token changed. An
        // unchanged token, a missing member or a blank token each return without contacting the
        // server.
        if(dm.isChangeToken(strPushToken) == false){
        	CLOG.info(">> token is same! not request!");
            return;
        }
        SB_Data.MemberDao member = dm.getMemberDao();
        if(member == null){
            CLOG.error("member null");
            return;
        }
        strCurToken = strPushToken;
        
        if(strCurToken == null || strCurToken.trim().length() < 1) {
            CLOG.error("strCurToken null");
            return;
        }
        
        // 푸시토큰 저장
        SB_DataManager.getInstance(context).setPushToken(strCurToken);
        
		SB_DownLoader downLoader = new SB_DownLoader(listener);

        /** requestModifyPushToken 프로토콜 셋업 */
		IMemberProtocolDao.ModifyPushToken.RequestModifyPushToken protocolDao = new IMemberProtocolDao.ModifyPushToken.RequestModifyPushToken();
		protocolDao.cust_id = member.cust_id;
		protocolDao.cust_code = member.cust_code;
		protocolDao.push_token = strCurToken;
		
		// push type값 설정
        final String strPushType = SB_DataManager.getInstance(context).getPushType();
        // push_type is only logged when present. It is sent as it is, including when it is null or
        // empty.
        if(strPushType != null && !strPushType.equals("")) {
            CLOG.debug("++ strPushType : [%s]", strPushType);
        }
        protocolDao.push_type = strPushType;		
		
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		CLOG.error("before excuteDownLoader");
		this.excuteDownLoader(downLoader);
		CLOG.error("after excuteDownLoader");
		
	}
	/**
	 * 개발목적: [청구서1]청구서/소식지수신단계1 : 청구서 정보를가져온다.
	 * @param listNoRecvCntnt
	 * @param listener
     */
	public void requestGetBillInfo(List<SB_Data.NoRecvCntntDao> listNoRecvCntnt, OnProtocolListener listener){
		CLOG.info(">> requestGetBillInfo()");
		CLOG.info("++ listNoRecvCntnt : [%s]", listNoRecvCntnt);
		CLOG.info("++ listener : [%s]", listener);
		
		SB_DataManager dm = SB_DataManager.getInstance(context);
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);

		// One bill-info request is added per pending item, all in one downloader and so one pool
		// task. The list must not be null and a member must be loaded, because cust_id and
		// cust_code are read from the data manager on each pass.
		for(SB_Data.NoRecvCntntDao billCntnt : listNoRecvCntnt){
			/** 요청 페킷정보 셋업 */
			IBillProtocolDao.GetBillInfo.RequestGetBillInfo protocolDao = new IBillProtocolDao.GetBillInfo.RequestGetBillInfo();
			CLOG.info("++ dm.getMemberDao().cust_code : [%s]", dm.getMemberDao().cust_code);
			protocolDao.cust_id = dm.getMemberDao().cust_id;
			protocolDao.cust_code = dm.getMemberDao().cust_code;
			protocolDao.org_code = billCntnt.org_code;
			protocolDao.cntnt_code = billCntnt.cntnt_code;
			protocolDao.cntnt_schd_code = billCntnt.cntnt_schd_code;
			protocolDao.seq_num = billCntnt.seq_num;
			protocolDao.req_yn = billCntnt.req_yn;
			protocolDao.tmpl_id = billCntnt.tmpl_id;
			downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		}
		
		this.excuteDownLoader(downLoader);	
	}
	/**
	 * 개발목적: [청구서1]청구서수신확인체크 : 청구서수신 및 지연여부체크를실행한다.
	 * @param cntntDao
	 * @param listener
	 */
	public void requestCheckBillReceive(SB_Data.CntntDao cntntDao, OnProtocolListener listener) {
		CLOG.info(">> requestCheckBillReceive()");
		CLOG.info("++ listener : [%s]", listener);		
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		IBillProtocolDao.CheckBillReceive.RequestCheckBillReceive protocolDao = new IBillProtocolDao.CheckBillReceive.RequestCheckBillReceive();				
		protocolDao.cust_id = cntntDao.cust_id;
		protocolDao.cust_code = SB_DataManager.getInstance(context).getMemberDao().cust_code;
		// org_code takes the content's org_subcode, not its org_code. send_yn is "N" here, while
		// the confirmation sent from doGetBillInfo uses "Y".
		protocolDao.org_code = cntntDao.org_subcode;
		protocolDao.cntnt_code = cntntDao.cntnt_code;
		protocolDao.cntnt_schd_code = cntntDao.cntnt_schd_code;
		protocolDao.seq_num = cntntDao.seq_num;
		protocolDao.req_yn = cntntDao.req_yn;
		protocolDao.send_yn = "N";
		protocolDao.cntnt_data_size = cntntDao.cntnt_data_size;		
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);		
	}	
	/**
	 * 개발목적: [청구서2]미수신청구서리스트조회 : 단말에 없는 청구서(미수신 청구서) 리스트를 조회한다.
	 * 회원정보가 없으면 저장된 cust_code를 사용하고, 그것도 없으면 요청하지 않는다.
     */
	public void requestGetNoRecvBillList(OnProtocolListener listener) {
		CLOG.info(">> requestGetNoRecvBillList()");
		CLOG.info("++ listener : [%s]", listener);
		
		String strCustCode = "";
		SB_DataManager dm = SB_DataManager.getInstance(context);
		SB_Data.MemberDao memberDao = dm.getMemberDao();
		// Without an in-memory member, the customer code saved in preferences is used. The literal
		// text "null" is the default that marks "no saved code".
		if(memberDao == null){
			CLOG.info("++ member == null!!");
			SB_SharedPrefManager preference = SB_SharedPrefManager.getInstance(context);
			strCustCode = preference.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "null");
		}else{
			strCustCode = memberDao.cust_code;	
		}
		CLOG.info("++ strMemberCustCode : [%s]", strCustCode);
		
		// The string comparison against "null" is what stops the request when neither the member
		// nor the preferences hold a customer code.
		if(strCustCode.equals("null")){
			// 개발의도 : 코드값 null일 때 프로토콜 실행 하지 않음
			return;
		}
		
		// 개발목적: 요청 페킷정보
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		IBillProtocolDao.GetNoRecvBillList.RequestGetNoRecvBillList protocolDao = new IBillProtocolDao.GetNoRecvBillList.RequestGetNoRecvBillList();
		protocolDao.cust_code = strCustCode;
		

		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		// 개발목적: DownLoader에서 처리
		this.excuteDownLoader(downLoader);
	}
	
	/**
	 * 개발목적: [카드사메세지] 내용 조회 : Admin 카드사 메세지 내용을 조회한다.
	 * @param listener
	 * @param org_id
	 * @param from_seq
	 * @return 요청 여부
	 */
	public boolean requestGetNoticeList(OnProtocolListener listener, String org_id, int from_seq) {
		CLOG.info(">> requestGetNoticeList()");
		CLOG.info("++ listener : [%s]", listener);
		CLOG.info("++ org_id : [%s]", org_id);		

		// 요청 페킷정보 셋업
		SB_DataManager dm = SB_DataManager.getInstance(context);
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		INoticeeProtocolDao.GetNoticeList.RequestGetNoticeList protocolDao = new INoticeeProtocolDao.GetNoticeList.RequestGetNoticeList();
		// The member check comes after the downloader and request objects are built, but before
		// anything is submitted, so returning false leaves nothing queued.
		if(dm.getMemberDao() == null) {
			// 개발의도 : 로그아웃 상태 이기때문에 카드사 메세지 호출 하지 않음
			return false;
		}

		String strCustCode = "";
		SB_SharedPrefManager preference = SB_SharedPrefManager.getInstance(context);
		// This form takes cust_code from preferences, with an empty default, and cust_id from the
		// in-memory member. The four-argument form takes both from the member.
		strCustCode = preference.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
		if(strCustCode.equals("")){
			return false;
		}
		protocolDao.cust_code = strCustCode;
		protocolDao.cust_id = dm.getMemberDao().cust_id;
		protocolDao.org_id = org_id;
		// A from_seq of 0 is sent as null. Any other value is sent as its decimal text, so 25
		// becomes "25".
		if(from_seq == 0){
			protocolDao.from_seq = null;
		}else{
			protocolDao.from_seq = "" + from_seq;
		}
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));

		//DownLoader에서 처리
		this.excuteDownLoader(downLoader);
		return true;
	}
	/**
	 * 개발목적: [카드사메세지] 내용 조회 : Admin 카드사 메세지 내용을 조회한다.
	 * @param listener
	 * @param org_id
	 * @param from_seq
	 * @param isRolling
	 * @return 요청 여부
     */
	public boolean requestGetNoticeList(OnProtocolListener listener, String org_id, int from_seq, boolean isRolling) {
		CLOG.info(">> requestGetNoticeList()");
		CLOG.info("++ listener : [%s]", listener);
		CLOG.info("++ org_id : [%s]", org_id);		

		SB_DataManager dm = SB_DataManager.getInstance(context);
		SB_DownLoader downLoader = new SB_DownLoader(listener);
	
		/** 요청 페킷정보 셋업 */
		INoticeeProtocolDao.GetNoticeList.RequestGetNoticeList protocolDao = new INoticeeProtocolDao.GetNoticeList.RequestGetNoticeList();
		if(dm.getMemberDao() == null){
			return false;
		}
		protocolDao.cust_code = dm.getMemberDao().cust_code;
		protocolDao.cust_id = dm.getMemberDao().cust_id;
		protocolDao.org_id = org_id;
		// rolling_yn is "Y" when isRolling is true and null otherwise.
		if(isRolling == true){
			protocolDao.rolling_yn = "Y";
		}else{
			protocolDao.rolling_yn = null;	
		}		
		
		if(from_seq == 0){
			protocolDao.from_seq = null;
		}else{
			protocolDao.from_seq = "" + from_seq;
		}
		
		// generateUrl is called once here only for logging; the request object is submitted
		// unchanged afterwards.
		CLOG.info("requestGetNoticeList URL : " + protocolDao.generateUrl());
		
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);		
		
		return true;
	}
	
	
	/**
	 * 개발목적: [실명인증1]실명인증조회
	 * 개발의도: 실명인증 가능여부와 고객토큰 정보를 반환
	 * @param listener
	 * @throws Exception
	 */
	public void requestDoCustCert(OnProtocolListener listener) throws Exception {
		CLOG.info(">> requestDoCustCert()");
		CLOG.info("++ listener : [%s]", listener);
		
		if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			throw new Exception("can't launch this in airplane mode");
		}
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		IMemberProtocolDao.DoCustCert.RequestDoCustCert protocolDao = new IMemberProtocolDao.DoCustCert.RequestDoCustCert();
		// The device number uses the same "0000" fallback as requestGetServiceInfo. The call is
		// refused in airplane mode before any object is built.
		protocolDao.mdn = TelephoneUtils.getMdn(context);
		if (protocolDao.mdn == null) {
			protocolDao.mdn = "0000";
		}else if(protocolDao.mdn.length() < 1) {
			protocolDao.mdn = "0000";
		}
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	
	/**
	 * 개발목적: [기본정보]
	 * 개발의도: 회원 삭제 요청
	 * @param listener
	 * @throws Exception
	 */
	public void requestCustRemove(OnProtocolListener listener, String cust_code) throws Exception{
		CLOG.info(">> requestCustRemove()");
		CLOG.info("++ listener : [%s]", listener);
		
		if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			throw new Exception("can't launch this in airplane mode");
		}
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		IMemberProtocolDao.CustRemove.RequestCustRemove protocolDao = new IMemberProtocolDao.CustRemove.RequestCustRemove();
		// Only the customer code passed in is sent. The in-memory member and preferences are not
		// read or changed here.
		protocolDao.cust_code = cust_code;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	
	/**
	 * 개발목적: [위치정보]
	 * 개발의도: 위치기반 정보제공 변경
	 * @param cust_code
	 * @param listener
     * @throws Exception
     */
	public void requestModifyLocationType(OnProtocolListener listener, String cust_code, String location_agree_yn) throws Exception{
		CLOG.info(">> requestModifyLocationType()");
		CLOG.info("++ listener : [%s]", listener);
		
		if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			throw new Exception("can't launch this in airplane mode");
		}
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		IMemberProtocolDao.ModifyLocationType.RequestModifyLocationType protocolDao = new IMemberProtocolDao.ModifyLocationType.RequestModifyLocationType();
		protocolDao.cust_code = cust_code;
		// location_agree_yn is sent exactly as passed. No Y/N conversion is done, unlike
		// requestDoCustRegist.
		protocolDao.location_agree_yn = location_agree_yn;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}

	/**
	 * 개발목적: [출입경로정보]
	 * 개발의도: 출입경로정보 동의여부 변경
	 * @param cust_code
	 * @param listener
	 * @throws Exception
	 */
	public void requestModifyLocationWork(OnProtocolListener listener, String cust_code, String location_work_agree_yn) throws Exception{
		CLOG.info(">> requestModifyLocationType()");
		CLOG.info("++ listener : [%s]", listener);

		if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			throw new Exception("can't launch this in airplane mode");
		}

		SB_DownLoader downLoader = new SB_DownLoader(listener);
		IMemberProtocolDao.ModifyLocationWork.RequestModifyLocationWork protocolDao = new IMemberProtocolDao.ModifyLocationWork.RequestModifyLocationWork();
		protocolDao.cust_code = cust_code;
		// Built like requestModifyLocationType, but it sets the location-work consent field of a
		// different request type.
		protocolDao.location_work_agree_yn = location_work_agree_yn;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	
	/**
	 * 개발목적: [제3자 위치정보]
	 * 개발의도: 제3자 위치정보 동의여부 저장
	 * @param cust_code
	 * @param listener
     * @throws Exception
     */
	public void requestModifyThirdPersonType(OnProtocolListener listener, String cust_code, String thirdperson_agree_yn) throws Exception{
		CLOG.info(">> requestModifyThirdPersonType()");
		CLOG.info("++ listener : [%s]", listener);
		
		if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			throw new Exception("can't launch this in airplane mode");
		}
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		IMemberProtocolDao.ModifyThirdPersonType.RequestModifyThirdPersonType protocolDao = new IMemberProtocolDao.ModifyThirdPersonType.RequestModifyThirdPersonType();
		protocolDao.cust_code = cust_code;
		// The consent value is passed through unchanged. The same airplane-mode guard runs first.
		protocolDao.thirdperson_agree_yn = thirdperson_agree_yn;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	/**
	 * 개발목적: [마케팅수신동의]
	 * 개발의도: 수신동의 여부 변경
	 * @param cust_code
	 * @param listener
     * @throws Exception
     */
	public void requestModifyADType(OnProtocolListener listener, String cust_code, String ad_recv_agree, String ad_noti_code) throws Exception{
		CLOG.info(">> requestModifyADType()");
		CLOG.info("++ listener : [%s]", listener);
		
		if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			throw new Exception("can't launch this in airplane mode");
		}
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);

		IMemberProtocolDao.ModifyADType.RequestModifyADType protocolDao = new IMemberProtocolDao.ModifyADType.RequestModifyADType();
		protocolDao.cust_code = cust_code;
		protocolDao.ad_noti_code = ad_noti_code;
		// ad_noti_code chooses which field carries the consent value: "A" fills ad_recv_type, "S"
		// fills noti_agree_ad_recv_yn, ignoring case. Any other code sends neither field.
		// ad_noti_code must not be null.
		if(ad_noti_code.equalsIgnoreCase("A")){
			protocolDao.ad_recv_type = ad_recv_agree;
		}else if(ad_noti_code.equalsIgnoreCase("S")){
			protocolDao.noti_agree_ad_recv_yn = ad_recv_agree;
		}
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	/**
	 * 개발목적: [마케팅수신동의]
	 * 개발의도: 수신동의 여부 변경
	 * @param svc_num
	 * @param listener
	 * @throws Exception
     */
	public void requestModifyADTypeTB(OnProtocolListener listener, String svc_num, String push_agree_yn) throws Exception{
		CLOG.info(">> requestModifyADTypeTB()");
		CLOG.info("++ listener : [%s]", listener);

		if (Settings.System.getInt(context.getApplicationContext().getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
			throw new Exception("can't launch this in airplane mode");
		}

		SB_DownLoader downLoader = new SB_DownLoader(listener);
		IMemberProtocolDao.ModifyADTypeTB.RequestModifyADTypeTB protocolDao = new IMemberProtocolDao.ModifyADTypeTB.RequestModifyADTypeTB();
		protocolDao.svc_num = svc_num;
		protocolDao.push_agree_yn = push_agree_yn;
		// The push token comes from a different preference store, SharedPrefManager, under its own
		// key, with an empty string as the default. It is not the store used elsewhere in this
		// class.
		protocolDao.push_token = SharedPrefManager.getInstance(context).getSharedValueByString("TB_KEY_OF_PUSH_TOKEN", "");
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}

	/*************************************
	 * < 서버관련 콜백 (PRA) >
	 ************************************/	
	
	/** 
	 * 개발목적: 서비스정보조회(PRA)의 서버콜백 결과 처리부분 (별도 Thread에서 처리)
	 * [이미지 처리관련]
	 * 1. 기 저장되어 있는 이미지를 확인
	 * 2. 저장되지 않은 빌러/가입빌러/카드사/웹뷰형 빌러사 이미지를 다운로드(Async)
	 * [청구서 수신과 연관된 사항]
	 * 1. 미수신 청구서 리스트에 대하여 청구서를 요청한다.
	 * 2. SBPP 청구서 메인정보를 DB에 저장한다.
 	 * @param response
	 * @param handler 결과 전달용 핸들러
	 * @param what 오류 발생시 전달할 메세지 코드
	 */
    public void doGetServiceInfo(final IMemberProtocolDao.GetServiceInfo.ResponseGetServiceInfo response, final Handler handler, final int what) {	
		CLOG.info(">> doGetServiceInfo()");
		CLOG.info("++ response : [%s]", response);

        // All processing runs on a new thread. The handler gets 0 on success, 3 when the stored
        // customer code differs for a qualifying grade, or the caller's what code with the
        // exception as obj on any failure.
        Thread t = new Thread(
			new Runnable() {
				@Override
				public void run() {
					try {

                        // A missing response or a result code other than OK, ignoring case,
                        // becomes an exception. The catch below turns it into an error message for
                        // the handler.
                        if(response == null){
                            throw new Exception("##### [서비스정보조회] 프로토콜 연동 미응답 #####");
                        } else if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                            // 서비스정보조회 개별 오류
                            throw new Exception(response.result_msg);
                        }

						CLOG.info("======== 0-1. 버전정보 셋팅 =============");

						// SB_DataManager 싱글톤 객체 가져오기
						SB_DataManager dm = SB_DataManager.getInstance(context);

						// SB_DBManager 싱글톤 객체 가져오기
						SB_DBManager db = SB_DBManager.getInstance(context);
						
						// The latest app version and push token are saved before the membership
						// checks, so they are kept even when the response turns out to be for a
						// non-member.
						dm.setLatelyVersionName(response.last_app_ver);
                        CLOG.error("last_app_ver :: " + response.last_app_ver);

						CLOG.info("======== 0-2. aom토큰 셋팅 =============");
						dm.setPushToken(response.push_token);
                        CLOG.error("push_token :: " + response.push_token);

                        // A response without cust_id or cust_code is treated as a non-member, and
                        // one without grade as invalid. Both stop here, before any member data is
                        // changed.
                        if(response.cust_id == null || response.cust_code == null) {
                            // 비회원(회원가입요망)
                            throw new Exception("##### [서비스정보조회] 비회원(회원가입요망) #####");
                        }else if(response.grade == null) {
                            // 회원등급(비정상)
                            throw new Exception("##### [서비스정보조회] 회원등급(비정상) #####");
                        }

						/* 단말에 저장된 cust_code가 다를 경우 처리 */
                        SB_SharedPrefManager preference = SB_SharedPrefManager.getInstance(context);
                        String deviceCustCode = preference.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
                        CLOG.debug("deviceCustCode=" + deviceCustCode + " =? response.cust_code=" + response.cust_code);
                        // Compares the customer code saved on the device with the one the server
                        // returned. An empty or missing saved code skips this branch.
                        if(deviceCustCode != null && deviceCustCode != "" && !deviceCustCode.equals(response.cust_code)) {
                            CLOG.debug("======== 0-3. cust_code 불일치 =============");
                            CLOG.debug("++ response.grade=" + response.grade);
                            CLOG.debug("++ response.cust_comm_code=" + response.cust_comm_code);

                            // 등급 F,C 코드 처리
                            if((UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(response.grade)) ||
                                    (UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(response.grade))) {
                                if(handler != null) {
                                    preference.setSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", response.cust_comm_code);
                                    handler.sendEmptyMessage(3);
                                    return;
                                }
                            }
                        }

                        preference.setSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", response.cust_comm_code);
                        preference.setSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", response.ad_recv_type);

                        // Location consents are saved only when the server sends a non-empty
                        // value, so an absent value keeps whatever was stored before.
                        if(response.location_agree_yn != null && !response.location_agree_yn.equals("")){
                        	preference.setSharedValueByString("SP_KEY_OF_LOCATION_SEVER", response.location_agree_yn);
                        }
                        if(response.location_work_yn != null && !response.location_work_yn.equals("")){
                        	preference.setSharedValueByString("SP_KEY_OF_LOCATION_WORK", response.location_work_yn);
                        }
                        
                        if(response.noti_agree_ad_recv_yn != null) {
                        	preference.setSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", response.noti_agree_ad_recv_yn);
                        }

                        SB_FileDownloader smartBillImageDownLoader = SB_FileDownloader.getInstance();
						
						// DB 조회하기 위한 필터내용 초기화
						dm.setMemberDao(null);
						dm.setListBanner(null);
						
						CLOG.info("======== 0. Admin 공지사항  =============");
						dm.setNoticeMsg(response.notice_msg);

						CLOG.info("======== 1. 회원정보 셋팅 =============");
						SB_Data.MemberDao member = new SB_Data.MemberDao();
						member.cust_id = response.cust_id;
						member.cust_code = response.cust_code;
						member.grade = response.grade;
                        member.adultYn = response.adultYn;
						dm.setMemberDao(member);
						// The customer id and code are also kept in preferences.
						// requestGetNoRecvBillList, requestGetNoticeList and the payment requests
						// read them from there when no member is in memory.
						SB_SharedPrefManager.getInstance(context).setSharedValueByString("SP_KEY_OF_MEMBER_CUST_ID", member.cust_id);
						SB_SharedPrefManager.getInstance(context).setSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", member.cust_code);
                        CLOG.error("response.noti_agree_ad_recv_yn :: " + response.noti_agree_ad_recv_yn);
                        SB_SharedPrefManager.getInstance(context).setSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", response.noti_agree_ad_recv_yn);
                        CLOG.debug(">>> 허용여부 푸시(쿠폰)= " + preference.getSharedValueByString("SP_KEY_OF_NOTI_AGREE_AD_RECV_YN", "Y"));

						if(!TextUtils.isEmpty(response.dReceiptRegisteredYn)) {
                            CLOG.debug("======== 1-1. 전자영수증 정보 업데이트 =============");
						}

						CLOG.info("======== 2. 템플릿 다운로드 + 템플릿 테이블 저장 + 템플릿 인스톨 =============");
						// Each template in the response is stored in the template table. An empty
						// or null list stores nothing, but is still handed to the data manager.
						dm.setListTemplate(response.listTemplate);
						if(response.listTemplate != null && response.listTemplate.size() > 0){
							for(SB_Data.TemplateDao templateDao : response.listTemplate){
								db.insertTmplTable(templateDao);
							}
						}

						CLOG.info("======== 4. 카테고리 목록 셋팅 + 빌러 목록 셋팅 + 타빌러 목록 셋팅=============");
						dm.insertOrgListToDB(response.listOrg);
						dm.insertCategoryListToDB(response.listNewCat);
						
						// A blank or missing join-order value is replaced by the default "1";
						// otherwise the value is trimmed before being stored.
						if (response.joinOrgOrder != null && !response.joinOrgOrder.equals("")) {
							dm.setJoinOrgOrder(response.joinOrgOrder.trim());
						}else{
							dm.setJoinOrgOrder("1");
						}
						
						// 타빌러(웹형)사에 대한 발행건수 테이블 저장
						dm.setListWebOrg(response.listWebOrg);
                        // Sums the publish counts of the web-view billers and keeps each one by
                        // org_code. A null or blank count counts as "0", so counts " 3", null and
                        // "2" give a total of 5. A value that is not a number throws and ends the
                        // whole update through the error path.
                        if(response.listWebOrg != null && response.listWebOrg.size() > 0) {
                            dm.pblshCnt = new HashMap<>();
                            int totPblshCnt = 0;
                            HashMap<String, String> testMap = new HashMap<>();

                            // pblsh_Cnt List 값 가져오기
                            for (SB_Data.WebOrgDao webOrgDao : response.listWebOrg) {
                                String pblshCntStr = webOrgDao.pblsh_cnt == null ? null : webOrgDao.pblsh_cnt.trim();
                                if (pblshCntStr == null || pblshCntStr.equals("")) {
                                    pblshCntStr = "0";
                                }

                                testMap.put(webOrgDao.org_code, pblshCntStr);

                                totPblshCnt += Integer.parseInt(pblshCntStr); // 전체 갯수 가져오기
                            }
                            CLOG.debug("++ totPblshCnt:" + totPblshCnt);
                            dm.setTotPblshCnt(totPblshCnt);
                            dm.setPblshCnt(testMap);
                        }

						dm.setListExtOrg(response.listExtOrg);	
						
						// 가입된 빌러 테이블 셋팅
						CLOG.debug("++ response.listJoinOrg=" + response.listJoinOrg);
						// Every stored joined biller is first marked "N". Only the billers in this
						// response are then inserted with "Y", so rows the server no longer lists
						// stay at "N".
						List<SB_Data.OrgDao> listJoinOrg = db.selectJoinOrgTable(null, null);
						if (listJoinOrg != null && listJoinOrg.size() > 0) {
							for (SB_Data.OrgDao joinorgDao : listJoinOrg) {
								db.updateJoinOrgTableYN("org_code = " + quoteSqlValue(joinorgDao.org_code),"N");
							}
						}
						
						if(response.listJoinOrg != null){
							CLOG.debug("++ response.listJoinOrg.size()=" + response.listJoinOrg.size());
							for (SB_Data.OrgDao joinorgDao : response.listJoinOrg) {
								CLOG.debug("++ joinorgDao: org_id=" + joinorgDao.org_id + " / org_code=" + joinorgDao.org_code 
										+ " / org_name=" + joinorgDao.org_name + " / img_file_url=" + joinorgDao.img_file_url);
								joinorgDao.rgst_status = "Y";
								db.insertJoinOrgTable(joinorgDao);
							}
						}

						CLOG.info("======== 5. 다운로드할 이미지 목록 세팅 =============");
						// 다운 받아야할 이미지 리스트 (이미 저장된 이미지는 제외)
                        Map<String, SB_FileDownloader.DownloadItem> downloadItemMap = new HashMap<String, SB_FileDownloader.DownloadItem>();
						// URLs of images already stored with binary data are collected, so they
						// are not downloaded again. Rows with a null binary do not count as
						// stored.
						List<SB_Data.ImageDao> listSavedImg = SB_DBManager.getInstance(context).selectImageTable(null, null);
						List<String> listSavedImgUrl = new ArrayList<String>();
						if(listSavedImg != null){
                            for(SB_Data.ImageDao imageDao : listSavedImg){
                                if(imageDao.binary != null){
                                    listSavedImgUrl.add(imageDao.file_url);	// 이미 저장되어 있는 이미지
                                }
                            }
                        }

						CLOG.info("======== 5-1. 웹뷰형 빌러사 이미지 추가 =============");
						// Each source skips URLs that are empty, end in "null", are already stored
						// or are already queued. Because the map is keyed by URL, the first source
						// wins the type: web-view billers (6), then billers (2), joined billers
						// (5) and external orgs (3). A URL listed both as a biller and as a joined
						// biller is downloaded once, as type 2.
						if(response.listWebOrg != null && response.listWebOrg.size() > 0){
							for(SB_Data.WebOrgDao webOrgDao : response.listWebOrg){
								CLOG.info("++ img_file_url : [%s]", webOrgDao.icon_url != null && webOrgDao.icon_url.endsWith("null"));
								String strUrl = webOrgDao.icon_url;
								if(TextUtils.isEmpty(strUrl)) continue;
								if(strUrl.endsWith("null")) continue;
								if(listSavedImgUrl.contains(strUrl)) continue;
								if(downloadItemMap.containsKey(strUrl)) continue;
                                downloadItemMap.put(strUrl, new SB_FileDownloader.DownloadItem(6, strUrl, SB_NetworkManager.this));
							}
						}
						
						CLOG.info("======== 5-2. 빌러 이미지 추가 =============");
						if(response.listOrg != null && response.listOrg.size() > 0){
							for(SB_Data.OrgDao orgDao : response.listOrg){
								CLOG.info("++ img_file_url : [%s]", orgDao.img_file_url != null && orgDao.img_file_url.endsWith("null"));
								String strUrl = orgDao.img_file_url;
								if(TextUtils.isEmpty(strUrl)) continue;
								if(strUrl.endsWith("null")) continue;
								if(listSavedImgUrl.contains(strUrl)) continue;
								if(downloadItemMap.containsKey(strUrl)) continue;
								downloadItemMap.put(strUrl, new SB_FileDownloader.DownloadItem(2, strUrl, SB_NetworkManager.this));
							}
						}

						CLOG.info("======== 5-3. 가입 빌러사 이미지 추가  =============");
						if(response.listJoinOrg != null && response.listJoinOrg.size() > 0){
							for(SB_Data.OrgDao orgDao : response.listJoinOrg){
								CLOG.info("++ img_file_url : [%s]", orgDao.img_file_url != null && orgDao.img_file_url.endsWith("null"));
								String strUrl = orgDao.img_file_url;
								if(TextUtils.isEmpty(strUrl)) continue;
								if(strUrl.endsWith("null")) continue;
								if(listSavedImgUrl.contains(strUrl)) continue;
								if(downloadItemMap.containsKey(strUrl)) continue;
								downloadItemMap.put(strUrl, new SB_FileDownloader.DownloadItem(5, strUrl, SB_NetworkManager.this));
							}
						}
						
						CLOG.info("======== 5-4. 카드사 이미지 추가 =============");
						if(response.listExtOrg != null && response.listExtOrg.size() > 0){
							for(SB_Data.ExtOrgDao extOrgDao : response.listExtOrg){
								CLOG.info("++ img_file_url : [%s]", extOrgDao.icon_url != null && extOrgDao.icon_url.endsWith("null"));
								String strUrl = extOrgDao.icon_url;
								if(TextUtils.isEmpty(strUrl)) continue;
								if(strUrl.endsWith("null")) continue;
								if(listSavedImgUrl.contains(strUrl)) continue;
								if(downloadItemMap.containsKey(strUrl)) continue;
								downloadItemMap.put(strUrl, new SB_FileDownloader.DownloadItem(3, strUrl, SB_NetworkManager.this));
							}
						}

						// 최종 아이템 다운로드 시작						
						CLOG.info("========5-5. 전체 이미지 다운로드 시작 =============");
						CLOG.info("image count:" + downloadItemMap.size());
						// The downloads start in HashMap order, which is not the order the sources
						// were read. Each result comes back through onEventFromFileDownloader with
						// the type chosen above.
						for(Map.Entry<String, SB_FileDownloader.DownloadItem> entry : downloadItemMap.entrySet()) {
						    smartBillImageDownLoader.download(entry.getValue());
						}

						CLOG.info("======== 6. 미수신 청구서 목록 셋팅 + 미수신 청구서 다운로드 + 청구서 수신 열람 확인=============");
						if(response.listNoRecvCntnt != null && response.listNoRecvCntnt.size() > 0){
							// This pool is the listener, so each bill-info response is handled by
							// onEventFromProtocol, which starts doGetBillInfo on its own thread.
							// All pending bills share one pool task.
							SB_DownLoader downLoader = new SB_DownLoader(SB_NetworkManager.this);
							
							for(SB_Data.NoRecvCntntDao noRecvCntntDao : response.listNoRecvCntnt){
								/** 요청 페킷정보 셋업 */
								IBillProtocolDao.GetBillInfo.RequestGetBillInfo protocolDao = new IBillProtocolDao.GetBillInfo.RequestGetBillInfo();
								protocolDao.cust_id = member.cust_id;
								protocolDao.cust_code = member.cust_code;
								protocolDao.org_code = noRecvCntntDao.org_code;
								protocolDao.cntnt_code = noRecvCntntDao.cntnt_code;
								protocolDao.cntnt_schd_code = noRecvCntntDao.cntnt_schd_code;
								protocolDao.seq_num = noRecvCntntDao.seq_num;
								protocolDao.req_yn = noRecvCntntDao.req_yn;
								protocolDao.tmpl_id = noRecvCntntDao.tmpl_id;
								downLoader.addProtocol(new SB_Protocol(context, protocolDao));
							}
							excuteDownLoader(downLoader);
						}
						
						CLOG.info("========7. SBPP 청구서 메인정보 DB 업데이트 =============");
						if(response.cntntMainDaos != null && response.cntntMainDaos.size() > 0) {
							List<SB_Data.CntntMainDao> cntntMainDaos = new ArrayList<SB_Data.CntntMainDao>();
				            for(SB_Data.MainBill mainBill : response.cntntMainDaos) {
				            	SB_Data.CntntMainDao cntntMainDao = new SB_Data.CntntMainDao();
				            	
				            	// cntnt_key 생성 -> cntnt_type 제외
				            	String ck = "";
				            	try {
				            		// The key joins five fields with dashes and adds .json. For
				            		// example, org "100", content "7", schedule "S1", seq "1" and
				            		// req_yn "N" give "100-7-S1-1-N.json".
				            		ck = mainBill.org_code + "-" + mainBill.cntnt_code + "-" + mainBill.cntnt_schd_code + "-" + mainBill.seq_num + "-" + mainBill.req_yn + ".json";
				            	}catch(Exception e) {
				            		CLOG.debug("cntnt_key make error");
				            		cntntMainDao.cntnt_key = "";
				            		continue;
				            	}
				            	cntntMainDao.cntnt_key = ck;
				            	cntntMainDao.pay_amt = mainBill.pay_amount;
				            	cntntMainDao.pay_bank = mainBill.pay_method;
				            	
				            	// 결제기한정보
				            	if(!mainBill.pay_date.equalsIgnoreCase("null")) {
				            		cntntMainDao.pay_date_info = SB_Util.changeDateFormat(mainBill.pay_date);
					            }else if(!mainBill.pay_end_date.equalsIgnoreCase("null")) {
					            	String startDate = null, endDate = null;
					            	if(!mainBill.pay_start_date.equalsIgnoreCase("null")) {
					            		startDate = SB_Util.changeDateFormat(mainBill.pay_start_date);
					            		endDate = SB_Util.changeDateFormat(mainBill.pay_end_date);
					            		cntntMainDao.pay_date_info = startDate + " ~ " + endDate;
					            	}else {
					            		cntntMainDao.pay_date_info = SB_Util.changeDateFormat(mainBill.pay_end_date);
					            	}
					            }
				            	
				            	cntntMainDao.msg_text1 = mainBill.full_text;
				            	cntntMainDao.org_code = mainBill.org_code;
				            	cntntMainDao.org_name = mainBill.name;
				            	cntntMainDao.title = mainBill.cntnt_title;
				            	cntntMainDao.icon_url = mainBill.icon_url;
				            	cntntMainDao.bg_start_color = mainBill.background_start_color;
				            	cntntMainDao.bg_end_color = mainBill.background_end_color;
				            	cntntMainDao.seq_num = mainBill.seq_num;
				            	// The bill year and month are parsed as integers and zero-padded
				            	// to four and two digits, so a month of 3 becomes "03".
				            	// Non-numeric input throws and ends the update through the error
				            	// path.
				            	cntntMainDao.inv_dt = String.format("%04d%02d", Integer.parseInt(mainBill.bill_year), Integer.parseInt(mainBill.bill_month));
				            	cntntMainDao.bill_id = mainBill.bill_id;
				            	cntntMainDao.sbpp_type = mainBill.sbpp_type;
				            	cntntMainDao.download_dt = mainBill.cntnt_schd_code;
				            	cntntMainDao.org_id = mainBill.org_id;
				            	cntntMainDao.pay_item_list = mainBill.pay_item_list;
				            	cntntMainDao.cust_idnt_num = mainBill.cust_idnt_num;
				            	cntntMainDao.use_start_date = mainBill.use_start_date;
				            	cntntMainDao.use_end_date = mainBill.use_end_date;
				            	cntntMainDao.cust_cntr_num = mainBill.cust_cntr_num;
				            	
				            	// Rows with an empty key are not stored.
				            	if(!TextUtils.isEmpty(cntntMainDao.cntnt_key)) {
				            		db.insertCntntMainTable(cntntMainDao);
				            	}
				            }
				            // The preference is set once the main bill list has been processed,
				            // whether or not any row was inserted.
				            preference.setSharedValueByBoolean("SP_KEY_OF_IS_MAINREFRESH", true);
						}
						
                        //request_box_new
                        CLOG.error("REQUEST_BOX :: " + response.request_box_new);
                        // Only the exact value "Y" sets the flag. Null or any other value stores
                        // "N".
                        if ("Y".equals(response.request_box_new)) {
                            dm.setRequestBoxNewFlag("Y");
                        } else {
                            dm.setRequestBoxNewFlag("N");
                        }

                        //event_mark
                        CLOG.error("EVENT_MARK :: " + response.event_new);
                        if ("Y".equals(response.event_new)) {
                            dm.setEventNewFlag("Y");
                        } else {
                            dm.setEventNewFlag("N");
                        }

						CLOG.info("========8. SBPP 신규메인팝업 정보 =============");
						
						// 메인팝업 정보
						if(response.mainPopup != null){
							SB_DataManager.getInstance(context).setMainPopup(response.mainPopup);
						}

						if(response.fnuBaseUrl != null) {
							SB_DataManager.getInstance(context).setFnuBaseUrl(response.fnuBaseUrl);
						}
						
						// 지방세 대상 정보
						if(response.localTaxOrg != null) {
							SB_DataManager.getInstance(context).setLocalTaxOrg(response.localTaxOrg);
						}

                        // 수도빌러 정보 저장
                        if (response.waterOrg != null) {
                            SB_DataManager.getInstance(context).setWaterOrg(response.waterOrg);
                        }
						
						// UI 핸들러에게 요청에 대한 결과값을 전달한다.
						if(handler != null){
							// Success is reported only after the image downloads and bill requests
							// have been started; both go on after this message.
							handler.sendEmptyMessage(0); // 정상적으로 완료했다고 알린다.
						}
					}catch(Exception e){
						CLOG.error(e);
						if(handler != null){
							// The error message carries the caller's what code and the exception.
							// It is placed at the front of the handler's queue, so the UI sees the
							// failure before messages already queued.
							Message message = handler.obtainMessage();
							message.what = what;
							message.obj = e;
							handler.sendMessageAtFrontOfQueue(message); // 요청에 대한 결과값을 전달한다.
						}
					}
				}	
				
		});
        try{
			// The result of the work is reported only through the handler; this method returns at
			// once.
			t.start();
		}catch(Exception e){
        	CLOG.error(e);
		}
	}
	/**
	 * 개발목적: 회원가입(PRA)의 서버콜백 결과 처리부분
	 * @param response : 회원가입시 응답결과값
     */
	public void doDoCustRegist(final IMemberProtocolDao.DoCustRegist.ResponseDoCustRegist response) throws Exception {
		CLOG.info(">> doDoCustRegist()");
		CLOG.info("++ response : [%s]", response);
		
		// Checks only that a response arrived and its result code is OK. Nothing is stored on
		// success.
		if(response == null) {
			throw new Exception("##### [회원가입] 프로토콜 연동 미응답 #####");
		}else if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
			// 회원가입 개별 오류
			throw new Exception(response.result_msg);
		}
		// 회원가입 성공시 따로처리할 내용은 없음
	}
	/**
	 * 개발목적: 실명인증(PRA)의 서버콜백 결과 처리부분
	 * @param response : 실명인증시 응답결과값
     */
	public void doDoCertName(final IMemberProtocolDao.DoCertName.ResponseDoCertName response) throws Exception {
		CLOG.info(">> doDoCertName()");
		CLOG.info("++ response : [%s]", response);
		
		if(response == null) {
			throw new Exception("##### [실명인증조회] 프로토콜 연동 미응답 #####");
		}
		// E0008 is accepted as well as OK; only other result codes throw.
		if((!ResultCodeEnum.E0008.getCode().equalsIgnoreCase(response.result_code)) &&
				(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code))) {
			// 실명인증조회 개별 오류
			throw new Exception(response.result_msg);
		}
	}
	/**
	 * 개발목적: 회원계승 및 인증(PRA)의 서버콜백 결과 처리부분
	 * 응답받은 회원정보를 단말에 셋업한다.
	 * @param response : 회원계승 및 인증시 응답결과값
     */
	public void doDoCustInherit(final IMemberProtocolDao.DoCustInherit.ResponseDoCustInherit response) throws Exception {
		CLOG.info(">> doDoCustInherit()");
		CLOG.info("++ response : [%s]", response);
		
		if(response == null) {
			throw new Exception("##### [회원계승 및 인증] 프로토콜 연동 미응답 #####");
		}else if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
			// 회원계승 및 인증 개별 오류
			throw new Exception(response.result_msg);
		}else if(response.cust_id == null || response.cust_code == null) {
			// 비회원(회원가입요망)
			throw new Exception("##### [회원계승 및 인증] 비회원(회원가입요망) #####");
		}else if(response.grade == null) {
			// 회원등급(비정상)
			throw new Exception("##### [회원계승 및 인증] 회원등급(비정상) #####");
		}
		
		// Unlike doGetServiceInfo, the new member is set only in memory; the customer id and code
		// in preferences are not updated here.
		SB_DataManager dm = SB_DataManager.getInstance(context);
		/** 1. 회원기본정보 셋팅 */
		SB_Data.MemberDao member = new SB_Data.MemberDao();		
		member.cust_code = response.cust_code;
		member.cust_id = response.cust_id;
		member.grade = response.grade;
		
		// 장치단말기에 멤버정보 셋업
		dm.setMemberDao(member);		
	}
	
	/**
	 * 개발목적: 빌러 목록 조회(PRA)의 서버콜백 결과 처리부분
	 * [이미지 처리관련]
	 * 1. 빌러사 로고 이미지 다운로드(Async)
	 * @param context : Context
	 * @param response : 빌러 목록 조회시 응답결과값
     */
	public void doGetBillList(Context context, final IBillProtocolDao.GetBillList.ResponseGetBillList response) throws Exception {
		CLOG.info(">> doGetBillList()");
		CLOG.info("++ response : [%s]", response);
		
		if(response == null) {
			throw new Exception("##### [빌러목록조회] 프로토콜 연동 미응답 #####");
		}else if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
			// 빌러목록조회 개별 오류
			throw new Exception(response.result_msg);
		}
		
		// An empty biller list is an error, so callers see an exception instead of a silent no-op.
		if(response.listOrg == null || response.listOrg.size() < 1) {
			throw new Exception("##### [빌러목록조회] 빌러목록의 데이터가 없습니다. #####");
		}
		
		SB_DataManager.getInstance(SB_NetworkManager.context);
		SB_FileDownloader smartBillImageDownLoader = SB_FileDownloader.getInstance();
		
		/** 2. 이미지(빌러Org 응답파라미터) 다운로드  */
		if(response.listOrg != null && response.listOrg.size() > 0) {
			for(SB_Data.OrgDao orgDao : response.listOrg){
				CLOG.info("++ img_file_url : [%s]", orgDao.img_file_url != null && orgDao.img_file_url.endsWith("null"));
				// Every biller image not ending in "null" is queued as type 2. Images already
				// stored are not filtered out here, so the same URL may be downloaded again.
				if(orgDao.img_file_url != null && !orgDao.img_file_url.endsWith("null")){
					smartBillImageDownLoader.download(new SB_FileDownloader.DownloadItem(2, orgDao.img_file_url, this));						
				}
			}
		}
	}
	
	/**
	 * 개발목적: 청구서/소식지 수신/열람확인(PRA)의 서버콜백 결과 처리부분
	 * 1. 청구서 JSON과 이미지를 다운로드한다.
	 * 2. 청구서 수신확인을 서버에 전송한다.
	 * 3. DB에 저장하고 알림을 띄운다.
	 * @param response : 청구서/소식지 수신/열람확인시 응답결과값
	 * @return 성공 여부
     */
	public boolean doGetBillInfo(IBillProtocolDao.GetBillInfo.ResponseGetBillInfo response){
		CLOG.info("#########################################################");
		CLOG.info("###################   청구서 수신     #######################");
		CLOG.info("#########################################################");
		
		CLOG.info(">> doGetBillInfo()");
		CLOG.info("++ response : [%s]", response);
		CLOG.info("++ response.cntnt.org_code : [%s]", response.cntnt.org_code);
		CLOG.info("++ response.cntnt.cntnt_code : [%s]", response.cntnt.cntnt_code);
		
		try{
			// The response must exist and carry the OK code; otherwise the exception is caught
			// below and the method returns false. The log lines above already read response.cntnt,
			// so the response and its cntnt must not be null.
			if(response != null){
				if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
					throw new Exception("[청구서/소식지 수신] " + response.result_msg);
				}
			}else{
				throw new Exception("##### [청구서/소식지 수신] 프로토콜 연동 미응답 #####");
			}
	
			CLOG.info("############# 1. 청구서 Json 다운 로드 ###################");
			int nTotalSize = 0;
			byte[] billData = null;
			// The bill file is fetched only for the bill content type. A null or empty download
			// aborts before anything is stored or confirmed.
			if(CntntTypeCodeEnum.BILL.getCode().equalsIgnoreCase(response.cntnt.cntnt_type)){
				billData  = SB_Network.getServerData(response.cntnt.file_url);
				if(billData == null || billData.length < 1){
					throw new Exception("##### [청구서/소식지 수신] 청구서 파일이 존재하지 않습니다 #####");
				}else{
					nTotalSize += billData == null ? 0 : billData.length;
					CLOG.info("@@@@@@@@@@@@@@@@@@@@ nTotalSize : [%d]", nTotalSize);
				}
			}
			
			List<SB_Data.ImageDao> listImage = new ArrayList<SB_Data.ImageDao>();
			CLOG.info("############# 2. 이미지 리스트 다운로드 ###################");
			if(response.cntnt.listSubImage != null){
				// Each sub-image is downloaded in turn. A single null download throws, so either
				// every image is in hand or nothing is stored.
				for(SB_Data.ImageSubDao obj : response.cntnt.listSubImage){
					byte[] value = SB_Network.getServerData(obj.file_url);
					if(value == null){
						throw new Exception("##### [청구서/소식지 수신] 이미지 파일이 존재하지 않습니다 #####");
					}
					SB_Data.ImageDao imgSubDao = new SB_Data.ImageDao();
					imgSubDao.file_type = obj.file_type;
					imgSubDao.link_url = obj.link_url;
					imgSubDao.file_url = obj.file_url;
					imgSubDao.binary = value;
					listImage.add(imgSubDao);
					nTotalSize += value == null ? 0 : value.length;
				}
			}
			CLOG.info("############# 3. 청구서/소식지 [수신]/열람 확인 보내기 ###################");
            		
			IBillProtocolDao.CheckBillReceive.RequestCheckBillReceive checkBillReceive = new IBillProtocolDao.CheckBillReceive.RequestCheckBillReceive();
			checkBillReceive.cust_id = response.cntnt.cust_id;
			checkBillReceive.cust_code = response.cntnt.cust_code;
			checkBillReceive.org_code = response.cntnt.org_subcode;
			checkBillReceive.cntnt_code = response.cntnt.cntnt_code;
			checkBillReceive.cntnt_schd_code = response.cntnt.cntnt_schd_code;
			checkBillReceive.seq_num = response.cntnt.seq_num;
			checkBillReceive.req_yn = response.cntnt.req_yn;
			checkBillReceive.send_yn = "Y";
			// The reported size is the bill file length plus all image lengths. For example, a
			// 1200-byte file and images of 3000 and 800 bytes give "5000", which is also written
			// back into the content before it is stored.
			checkBillReceive.cntnt_data_size = "" + nTotalSize;
			response.cntnt.cntnt_data_size = "" + nTotalSize;
						
			CLOG.info("############# 3-1. URL 생성 ###################");
			String fullUrl = checkBillReceive.generateUrl();
			CLOG.info("++ url : [%s]", fullUrl);

			CLOG.info("############# 3-2. 네트워크로 XML 데이터를 받아온다. ###################");
			// The generated URL is split at its first "?": for "base?a=1&b=2" the request URL is
			// "base" and the parameters are "a=1&b=2". The URL must contain "?".
			int queryIndex = fullUrl.indexOf("?");
			String reqUrl = fullUrl.substring(0, queryIndex);
			String reqParam = fullUrl.substring(queryIndex+1,fullUrl.length());
			CLOG.info("++ Req URL : [%s]", reqUrl);
			CLOG.info("++ Req strParam : [%s]", reqParam);			
			
			// The receipt confirmation is sent synchronously. Only a parsed response with the OK
			// code lets processing go on, so nothing reaches the database unless the server
			// confirms receipt.
			SB_ProtocolDao.ResponseDao responseCheckBillReceive = SB_XMLParser.parseXmlOfSBPP(checkBillReceive,SB_Network.getServerMessage(reqUrl, reqParam));
			if(responseCheckBillReceive != null){
				if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(responseCheckBillReceive.result_code)) {
					throw new Exception("[청구서/소식지 수신 확인] " + responseCheckBillReceive.result_msg);
				}
			}else{
				throw new Exception("##### [청구서/소식지 수신 확인] 프로토콜 연동 미응답 #####");
			}
			
			CLOG.info("############# 4. 디비저장 ###################");
			SB_DBManager db = SB_DBManager.getInstance(context);
			// A missing check_yn is stored as "N".
			if(response.cntnt.check_yn == null || response.cntnt.check_yn.length() == 0){
				response.cntnt.check_yn = "N";
			}
			long nResultCntnt = db.insertCntntTable(response.cntnt);
			CLOG.error(response.cntnt.cust_code);
			CLOG.error(response.cntnt.org_code);
			CLOG.error(response.cntnt.org_subcode);
			CLOG.error(response.cntnt.cntnt_code);
			CLOG.error(response.cntnt.cntnt_schd_code);
			CLOG.error(response.cntnt.seq_num);
			CLOG.error(response.cntnt.req_yn);
			CLOG.error(response.cntnt.cntnt_data_size);

			// 청구서에 소식지 이미지가 포함되어 있으면 소식지 행을 따로 저장한다.
            boolean isLetterPublished = false;
            // A bill that carries at least one letter-type image also gets a second content row: a
            // copy typed as a letter, with the letter type code put in front of the key and only
            // the letter images attached.
            if (response.cntnt.cntnt_type.equalsIgnoreCase(CntntTypeCodeEnum.BILL.getCode()) && response.cntnt.listSubImage != null) {
                List<SB_Data.ImageSubDao> images = response.cntnt.listSubImage;
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).file_type.equals(ImageTypeCodeEnum.IMG_LETTER.getCode())) {
                        isLetterPublished = true;
                        break;
                    }
                }
            }
            if (isLetterPublished) {
                SB_Data.CntntDao cntntDao = new SB_Data.CntntDao(response.cntnt);
                cntntDao.cntnt_type = CntntTypeCodeEnum.LETTER.getCode();
                cntntDao.cntnt_key = cntntDao.cntnt_type + response.cntnt.cntnt_key;
                List<SB_Data.ImageSubDao> list = new ArrayList<SB_Data.ImageSubDao>();
                for (int i = 0; i < response.cntnt.listSubImage.size(); i++) {
                    if (response.cntnt.listSubImage.get(i).file_type.equals(ImageTypeCodeEnum.IMG_LETTER.getCode())) {
                        list.add(response.cntnt.listSubImage.get(i));
                    }
                }
                cntntDao.listSubImage = list;
                // insert letter row
                db.insertCntntTable(cntntDao);
            }

			long nResultRawData = 0;
			// Raw bill data is stored only for the bill content type, pairing the downloaded file
			// with its encryption type and source URL.
			if(CntntTypeCodeEnum.BILL.getCode().equalsIgnoreCase(response.cntnt.cntnt_type)){
				SB_Data.RawDataDao rawDao = new SB_Data.RawDataDao();
				rawDao.encry_type = response.cntnt.enc_key_type;
				rawDao.json_url = response.cntnt.file_url;
				rawDao.json_binary = billData;
				nResultRawData = db.insertRawDataTable(rawDao);
			}		

			// Every image goes into the image table. For bills, bill-type images are also passed
			// to SB_Util.saveBillImage with the content identifiers.
			for(SB_Data.ImageDao img : listImage){
				db.insertImageTable(img);
				if(response.cntnt.cntnt_type.equalsIgnoreCase(CntntTypeCodeEnum.BILL.getCode())){
					CLOG.info("++ response.cntnt.org_code :: [%s]", response.cntnt.org_code);
					if(img.file_type.equals(ImageTypeCodeEnum.IMG_BILL.getCode())){
	    				SB_Util.saveBillImage(img.file_url,response.cntnt.org_subcode, response.cntnt.cntnt_code, response.cntnt.cntnt_schd_code, response.cntnt.seq_num, img.binary);
					}
				}
				// Each image's byte array reference is dropped once the image has been stored.
				img.binary = null;
			}
			// A notification is posted only when both the content row and the raw data row were
			// inserted. Because the raw data row is written only for bills, other content types
			// are stored without a notification.
			if(nResultCntnt > 0 && nResultRawData > 0){
				String regiEmpCode = response.cntnt.org_code;
				String cntnt_name = response.cntnt.cntnt_name;
				String orgName = response.cntnt.org_name;
				String msg = cntnt_name + " 청구서를 확인해 주세요.";

				String smartBillTitle = "";
				String smartBillSubTitle = "";
				if(orgName != null && orgName.length() > 0){
					// The title uses the first space-separated word of the org name followed by
					// the bill suffix; for example, "Alpha Water Co" gives "Alpha" plus the
					// suffix. With no org name, a fixed default title is used.
					String[] tmp = orgName.split(" ");
					smartBillTitle = tmp[0] + " 청구서";
					smartBillSubTitle = tmp[0] + " 청구서";
				}else{
					smartBillTitle = "스마트청구서";
					smartBillSubTitle = "스마트청구서";
				}
				SB_NotificationManager.getInstance().addWEBNotification(context, "notification", smartBillTitle, smartBillSubTitle, msg, "MAIN_BILL");	
			}
			// Returns true once storing is done, whether or not a notification was shown. Any
			// exception along the way is logged and gives false.
			return true;
			
		}catch(Exception e){
			CLOG.error(e);
		}
		return false;
	}

	/**
	 * 개발목적: 미수신청구서리스트조회(PRA)의 서버콜백 결과 처리부분
	 * 미수신 청구서 각각에 대해 청구서 정보를 요청한다.
	 * @param response : 미수신청구서리스트조회시 응답결과값
     */
	public void deGetNoRecvBillList(final IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList response) throws Exception {
		CLOG.info(">> ResponzeGetNoRecvBillList()");
		CLOG.info("++ response : [%s]", response);
		
		if(response == null) {
			throw new Exception("##### [미수신청구서목록조회] 프로토콜 연동 미응답 #####");
		}else if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
			// 미수신청구서목록조회 개별 오류
			throw new Exception(response.result_msg);
		}
		SB_DataManager dm = SB_DataManager.getInstance(context);
		/** 1. 회원기본정보 가져오기 */
		SB_Data.MemberDao member = dm.getMemberDao();
		
		/** 2. 미수신 청구서 다운로드 */
		if(response.listNoRecvCntnt != null && response.listNoRecvCntnt.size() > 0){
			// Works like step 6 of doGetServiceInfo, but takes the member from memory, so a member
			// must be loaded. This pool is the listener, so each bill then goes through
			// onEventFromProtocol and doGetBillInfo.
			SB_DownLoader downLoader = new SB_DownLoader(SB_NetworkManager.this);
			
			for(SB_Data.NoRecvCntntDao updateDao : response.listNoRecvCntnt){
				/** 요청 페킷정보 셋업 */
				IBillProtocolDao.GetBillInfo.RequestGetBillInfo protocolDao = new IBillProtocolDao.GetBillInfo.RequestGetBillInfo();
				protocolDao.cust_id = member.cust_id;
				protocolDao.cust_code = member.cust_code;
				protocolDao.org_code = updateDao.org_code;
				protocolDao.cntnt_code = updateDao.cntnt_code;
				protocolDao.cntnt_schd_code = updateDao.cntnt_schd_code;
				protocolDao.seq_num = updateDao.seq_num;
				protocolDao.req_yn = updateDao.req_yn;
				protocolDao.tmpl_id = updateDao.tmpl_id;
				downLoader.addProtocol(new SB_Protocol(context, protocolDao));
			}
			this.excuteDownLoader(downLoader);
		}
	}
	/**
	 * 개발목적: 청구서 템플릿을 네트워크로 다운로드하여 설치한다.
	 * @param tmplName 템플릿 download URL
	 * @param listener 설치 결과 경로를 받을 리스너
     */
	public void doGetTemplateInfo(final String tmplName, final String org_code, final String strTemplVer, final String strTemplInfo , final OnTemplateDownloadListener listener) {
		CLOG.info(">> doGetTemplateInfo()");
		CLOG.info("++ strTmplUrl :: [%s]", tmplName);
		CLOG.info("++ strTemplVer :: [%s]", strTemplVer);

        // Runs on a new thread, and this method returns at once.
        new Thread() {
			@Override
			public void run() {
				super.run();

				CLOG.info("############# 1. 템플릿 다운로드 (blocking) ###################");
				byte[] billData = null;
				// The template is downloaded only when the name contains "http" and is longer than
				// 10 characters. Otherwise billData stays null and installTamplate is called
				// without data.
				if(tmplName.contains("http") && tmplName.length() > 10) {
					billData = SB_Network.getServerData(tmplName);
					if (billData != null) {
						int length = billData.length;
					}
					if (billData != null) {
						int length = billData.length;
					}
				}

				String strTamplatePath = SB_Util.installTamplate(tmplName, org_code, strTemplVer, strTemplInfo, billData);
				CLOG.info("++ strTamplatePath : [%s]", strTamplatePath);
				// The listener is called on the background thread, not the caller's thread, and
				// must not be null.
				listener.onResponseTemplateDownload(strTamplatePath);
			}
		}.start();
		CLOG.info("++ strTemplateUrl : [%s]", tmplName);
	}
	
	/**********************************
	* <템플릿 다운로드 관련 >
	* 템플릿 설치 결과를 받기 위한 인터페이스 제공
	**********************************/
	public interface OnTemplateDownloadListener {
		/**
		 * Receives the path returned by SB_Util.installTamplate, on the thread that did the
		 * download.
		 */
		void onResponseTemplateDownload(String strTamplatePath);
	}

    /***********************************
    * <Payment 관련 >
    * 결제를 위한 프로토콜 모듈을 제공한다.
    ***********************************/
	public void requestGetPayableYN(OnProtocolListener listener, String org_code, String cntnt_code, 
			String cntnt_schd_code, String seq_num, String req_yn) {
		CLOG.info(">> requestGetPayableYN()");
		// The customer code comes from preferences, with an empty default, so this request can be
		// sent even when no member is loaded in memory.
		String strMemberCustCode = SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
		try {
			SB_DownLoader downLoader = new SB_DownLoader(listener);

			IPaymentProtocolDao.GetPayableYN.RequestGetPayableYN protocolDao 
				= new IPaymentProtocolDao.GetPayableYN.RequestGetPayableYN();

			protocolDao.cust_code = strMemberCustCode;
			protocolDao.org_code	= org_code;
			protocolDao.cntnt_code	= cntnt_code;
			protocolDao.cntnt_schd_code = cntnt_schd_code;
			protocolDao.seq_num	= seq_num;
			protocolDao.req_yn	= req_yn;
			downLoader.addProtocol(new SB_Protocol(context, protocolDao));
			this.excuteDownLoader(downLoader);		
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	public void requestGetPaymentWay(OnProtocolListener listener, String org_code, String cntnt_code, String cntnt_schd_code, String seq_num) {
		CLOG.info(">> requestGetPaymentWay()");
		// Like requestGetPayableYN, but without req_yn; the customer code again comes from
		// preferences.
		String strMemberCustCode = SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");
		try {
			SB_DownLoader downLoader = new SB_DownLoader(listener);
			
			IPaymentProtocolDao.GetPaymentWay.RequestGetPaymentWay protocolDao 
				= new IPaymentProtocolDao.GetPaymentWay.RequestGetPaymentWay();

			protocolDao.cust_code = strMemberCustCode;
			protocolDao.org_code	= org_code;
			protocolDao.cntnt_code	= cntnt_code;
			protocolDao.cntnt_schd_code = cntnt_schd_code;
			protocolDao.seq_num	= seq_num;
			downLoader.addProtocol(new SB_Protocol(context, protocolDao));
			this.excuteDownLoader(downLoader);		
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	/**
	 * nice카드결제 모듈 프로토콜 콜
	 * @param listener
	 * @param org_code
	 * @param cntnt_code
	 * @param cntnt_schd_code
	 * @param seq_num
	 * @param req_yn
	 * @param pg_id
	 * @param pay_mthd
	 */
	public void requestPayInfoNiceCard(OnProtocolListener listener, String org_code, String cntnt_code, 
			String cntnt_schd_code, String seq_num, String req_yn, String pg_id, String pay_mthd) {
		CLOG.info(">> requestPayInfoNiceCard()");
		try {
			SB_DownLoader downLoader = new SB_DownLoader(listener);
			
			IPaymentProtocolDao.GetPayInfoCardNice.RequestGetPayInfoCardNice protocolDao
				= new IPaymentProtocolDao.GetPayInfoCardNice.RequestGetPayInfoCardNice();
			// This request takes the customer code from the in-memory member. With no member
			// loaded the lookup throws, and the catch only logs it, so nothing is sent.
			protocolDao.cust_code = SB_DataManager.getInstance(context).getMemberDao().cust_code;
			protocolDao.org_code	= org_code;
			protocolDao.cntnt_code	= cntnt_code;
			protocolDao.cntnt_schd_code = cntnt_schd_code;
			protocolDao.seq_num	= seq_num;
			protocolDao.req_yn	= req_yn;
			protocolDao.pg_id = pg_id;
			protocolDao.pay_mthd = pay_mthd;
			
			downLoader.addProtocol(new SB_Protocol(context, protocolDao));
			this.excuteDownLoader(downLoader);		
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	/**
	 * [마이크로 결제 결제 요청]
	 * @param listener
	 * @param org_code
	 * @param cntnt_code
	 * @param cntnt_schd_code
	 * @param seq_num
	 * @param req_yn
	 * @param pg_id
	 * @param pay_mthd
	 * @param rgst_num
	 * @param charge_amounts
	 */
	public void requestDoMicroPayment(final OnProtocolListener listener, String org_code, String cntnt_code, String cntnt_schd_code, 
			String seq_num, String req_yn, String pg_id, String pay_mthd,String rgst_num, String charge_amounts) {
		CLOG.info(">> requestDoMicroPayment()");
		try {
			SB_DownLoader downLoader = new SB_DownLoader(listener);
			
			IPaymentProtocolDao.DoMicroPayment.RequestDoMicroPayment protocolDao = new IPaymentProtocolDao.DoMicroPayment.RequestDoMicroPayment();
			
			// Same member requirement as requestPayInfoNiceCard. All other fields are passed
			// through unchanged.
			protocolDao.cust_code 		= SB_DataManager.getInstance(context).getMemberDao().cust_code;
			protocolDao.org_code 		= org_code;
			protocolDao.cntnt_code	 	= cntnt_code;
			protocolDao.cntnt_schd_code	= cntnt_schd_code;
			protocolDao.seq_num 		= seq_num;
			protocolDao.req_yn 			= req_yn;
			protocolDao.pg_id 			= pg_id;
			protocolDao.pay_mthd 		= pay_mthd;
			protocolDao.rgst_num 		= rgst_num;
			protocolDao.charge_amounts 	= charge_amounts;
			
			downLoader.addProtocol(new SB_Protocol(context, protocolDao));
			this.excuteDownLoader(downLoader);		
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	/**
	 * 납부내역 리스트 요청
	 * @param listener
	 * @param from_seq
	 * @param pay_type
	 * @param from_month
	 * @param end_month null이면 from_month를 사용한다.
	 */
	public void requestGetPayHistoryList(final OnProtocolListener listener, final int from_seq, final String pay_type, final String from_month, final String end_month){
		CLOG.info(">> requestGetPayHistoryList()");

		// The member lookup and request building run on a new thread. A missing member makes the
		// lookup throw, which is logged there, and no request is sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SB_DataManager dm = SB_DataManager.getInstance(context);
					String cust_code = dm.getMemberDao().cust_code;

					SB_DownLoader downLoader = new SB_DownLoader(listener);

					IPayHistoryProtocolDao.GetPayHistory.RequestGetPayHistory protocolDao = new IPayHistoryProtocolDao.GetPayHistory.RequestGetPayHistory();

					protocolDao.cust_code = cust_code;
					protocolDao.pay_type = pay_type;
					protocolDao.from_seq = String.valueOf(from_seq);
					protocolDao.from_month = from_month;
					// A null end_month falls back to from_month, so a single month is requested.
					// from_seq is sent as decimal text, and rep_nisas_proc is always "Y".
					protocolDao.end_month = end_month == null ? from_month : end_month;
					protocolDao.rep_nisas_proc = "Y";

					downLoader.addProtocol(new SB_Protocol(context, protocolDao));
					excuteDownLoader(downLoader);
				} catch (Exception e) {
					CLOG.error(e);
				}
			}
		}).start();
	}

	/**
	 * 개발목적: 자동이체 중지를 요청한다.
	 * @param listener
	 * @param mgmt_num
	 * @param ty_svc
	 * @param cp_code
	 * @param pg_id
	 * @param nisas_type
     */
	public void requestCancelAutoPay(OnProtocolListener listener, String mgmt_num, String ty_svc, String cp_code, String pg_id, String nisas_type){
		CLOG.info(">> requestCancelAutoPay()");

		try {
			// Needs a loaded member. Otherwise the exception is logged and nothing is sent.
			String cust_code = SB_DataManager.getInstance(context).getMemberDao().cust_code;

			SB_DownLoader downLoader = new SB_DownLoader(listener);

			IPayHistoryProtocolDao.CancelAutoPay.RequestCancelAutoPay protocolDao = new IPayHistoryProtocolDao.CancelAutoPay.RequestCancelAutoPay();

			protocolDao.cust_code = cust_code;
			protocolDao.mgmt_num = mgmt_num;
			protocolDao.ty_svc = ty_svc;
			protocolDao.cp_code = cp_code;
			protocolDao.pg_id = pg_id;
			protocolDao.nisas_type = nisas_type;

			downLoader.addProtocol(new SB_Protocol(context, protocolDao));
			excuteDownLoader(downLoader);
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	public void sendBannerClickEvent(final OnProtocolListener listener, final String banr_id) {
		CLOG.info(">> sendBannerClickEvent() : %s" + banr_id);

		try {
			SB_DownLoader downLoader = new SB_DownLoader(listener);

			IBannerProtocol.BannerCount.RequestBannerCount protocolDao = new IBannerProtocol.BannerCount.RequestBannerCount();

			// Only the banner id is sent; no customer data is attached.
			protocolDao.banr_id = banr_id;

			downLoader.addProtocol(new SB_Protocol(context, protocolDao));
			this.excuteDownLoader(downLoader);
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
    public void requestGetBillList(final OnProtocolListener listener) {
        SB_DataManager smartBillDataManager = SB_DataManager.getInstance(context);
        final SB_Data.MemberDao memberDao = smartBillDataManager.getMemberDao();
        // Nothing is sent unless both a member and a listener exist. The request goes out through
        // excuteRequest instead of a downloader built here.
        if(memberDao != null && listener != null) {
            IBillProtocolDao.GetBillList.RequestGetBillList protocolDao = new IBillProtocolDao.GetBillList.RequestGetBillList();
            protocolDao.cust_code = memberDao.cust_code;
            protocolDao.cust_id = memberDao.cust_id;
            protocolDao.cust_app_ver = SB_DataManager.getInstance(context).getAppVersionName();
            protocolDao.os_type = "A";
            excuteRequest(protocolDao, listener);
        }
    }

    public void requestGetGasWaterBillList(final OnProtocolListener listener,final SB_Data.OrgDao orgDao, String app_can_code) {
        SB_DataManager smartBillDataManager = SB_DataManager.getInstance(context);
        final SB_Data.MemberDao memberDao = smartBillDataManager.getMemberDao();
        try {
            SB_DownLoader downLoader = new SB_DownLoader(listener);
            // When sub_cat_id equals "8", ignoring case, a gas list request with a fixed cat_id is
            // built. Every other value builds a water list request that carries the org's own code
            // as the parent org code.
            if(orgDao.sub_cat_id.equalsIgnoreCase("8")) {
                IBillProtocolDao.GetGasBillList.RequestGetGasBillList protocolDao = new IBillProtocolDao.GetGasBillList.RequestGetGasBillList();
                protocolDao.cust_code = memberDao.cust_code;
                protocolDao.cat_id = "10";
                protocolDao.app_can_code = app_can_code;
                downLoader.addProtocol(new SB_Protocol(context, protocolDao));
                this.excuteDownLoader(downLoader);
            }else {
                IBillProtocolDao.GetWaterBillList.RequestGetWaterBillList protocolDao = new IBillProtocolDao.GetWaterBillList.RequestGetWaterBillList();
                protocolDao.cust_code = memberDao.cust_code;
                protocolDao.par_org_code = orgDao.org_code;
                protocolDao.app_can_code = app_can_code;
                downLoader.addProtocol(new SB_Protocol(context, protocolDao));
                this.excuteDownLoader(downLoader);
            }
        }catch(Exception e) {
            CLOG.error(e);
        }
    }


    public void requestGetLocalBillList(final OnProtocolListener listener, final SB_Data.OrgDao orgDao) {
        SB_DataManager smartBillDataManager = SB_DataManager.getInstance(context);
        final SB_Data.MemberDao memberDao = smartBillDataManager.getMemberDao();

        try {
            SB_DownLoader downLoader = new SB_DownLoader(listener);
            IBillProtocolDao.GetLocalBillList.RequestGetLocalBillList protocolDao = new IBillProtocolDao.GetLocalBillList.RequestGetLocalBillList();
            // Needs a loaded member and a non-null org. A missing one throws inside the try, is
            // logged, and nothing is sent.
            protocolDao.cust_code = memberDao.cust_code;
            protocolDao.org_id = orgDao.org_id;
            downLoader.addProtocol(new SB_Protocol(context, protocolDao));
            this.excuteDownLoader(downLoader);
        }catch(Exception e){
            CLOG.error(e);
			e.printStackTrace();
        }
    }

    public void requestGetLocalCloseBillList(final OnProtocolListener listener, final SB_Data.OrgDao orgDao) {
        SB_DataManager smartBillDataManager = SB_DataManager.getInstance(context);
        final SB_Data.MemberDao memberDao = smartBillDataManager.getMemberDao();
        try {
            SB_DownLoader downLoader = new SB_DownLoader(listener);
            IBillProtocolDao.GetLocalCloseBillList.RequestGetLocalCloseBillList protocolDao = new IBillProtocolDao.GetLocalCloseBillList.RequestGetLocalCloseBillList();
            // Built the same way as requestGetLocalBillList, with the same member and org
            // requirements.
            protocolDao.cust_code = memberDao.cust_code;
            protocolDao.org_id = orgDao.org_id;
            downLoader.addProtocol(new SB_Protocol(context, protocolDao));
            this.excuteDownLoader(downLoader);
        }catch(Exception e){
            CLOG.error(e);
			e.printStackTrace();
        }
    }

    public void requestSetLocalBillList(final OnProtocolListener listener, ArrayList<SB_Data.localBillDao> localBillDao, SB_Data.localBillParamDao localBillParamDao, boolean isLTMergeYN) {
        try {
            SB_DownLoader downLoader = new SB_DownLoader(listener);
            IBillProtocolDao.SetLocalBillList.RequestSetLocalBillList protocolDao = new IBillProtocolDao.SetLocalBillList.RequestSetLocalBillList();
            // The list, parameter object and merge flag are handed to the request as they are. The
            // customer code is not read here.
            protocolDao.isLTMergeYN = isLTMergeYN;
            protocolDao.localBillDao = localBillDao;
            protocolDao.localBillParamDao = localBillParamDao;
            downLoader.addProtocol(new SB_Protocol(context, protocolDao));
            this.excuteDownLoader(downLoader);
        }catch(Exception e){
            CLOG.error(e);
			e.printStackTrace();
        }
    }

    /**
     * 개발목적: 푸시 본문 내용을 알림으로 띄운다.
     * @param listener
     * @param message 본문
     * @param noticeTitle 제목
     */
    public void requestPushWebBill(final OnProtocolListener listener, final String message, final String noticeTitle) {
        try {
            final String title, smartBillSubTitle;
            // A non-empty title is used for both the title and the subtitle; otherwise the common
            // title resource fills both. The notification is tagged WEB_BILL.
            if(noticeTitle != null && !noticeTitle.equals("")){
                title = noticeTitle;
                smartBillSubTitle = noticeTitle;
            }else{
                // 제목이 없을 경우 기본 제목을 사용
                title = context.getString(R.string.sb_common_title);
                smartBillSubTitle = context.getString(R.string.sb_common_title);
            }
            SB_NotificationManager.getInstance().addWEBNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, "WEB_BILL");

        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    /**
     * 개발목적: 푸시 본문 내용을 알림으로 띄운다.
     * @param listener
     * @param message 본문
     * @param noticeTitle 제목
     */
    public void requestPushMainBill(final OnProtocolListener listener, final String message, final String noticeTitle) {
        try {
            final String title, smartBillSubTitle;
            // Same title rule as requestPushWebBill, but the notification is tagged MAIN_BILL.
            if(noticeTitle != null && !noticeTitle.equals("")){
                title = noticeTitle;
                smartBillSubTitle = noticeTitle;
            }else{
                // 제목이 없을 경우 기본 제목을 사용
                title = context.getString(R.string.sb_common_title);
                smartBillSubTitle = context.getString(R.string.sb_common_title);
            }
            SB_NotificationManager.getInstance().addWEBNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, "MAIN_BILL");

        } catch (Exception e) {
            CLOG.error(e);
        }
    }
    
    /**
     * 개발목적: 푸시 본문 내용을 기본 제목의 알림으로 띄운다.
     * @param listener
     * @param message 본문
     */
    public void requestPushEvent(final OnProtocolListener listener, final String message) {
        try {
            final String title, smartBillSubTitle;
            // The title is always the common title resource, and the notification goes through the
            // SBPP path tagged REQUEST_BOX.
            title = context.getString(R.string.sb_common_title);
            smartBillSubTitle = context.getString(R.string.sb_common_title);
            SB_NotificationManager.getInstance().addSBPPNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, "REQUEST_BOX");
        } catch (Exception e) {
            CLOG.error(e);
        }
    }
    
	/**
     * 개발목적: 푸시 타입에 따라 본문 내용을 알림으로 띄운다.
     * @param listener
     * @param message 본문
     * @param type 푸시 타입
     * @param noticeTitle 제목
     */
    public void requestPushRequest(final OnProtocolListener listener, final String message, final String type, final String noticeTitle) {
        try {
            final String title, smartBillSubTitle;

            // type selects the target: A is REQUEST_BOX, Z is PUSH_NOTICE, E and C are COUPON, M
            // is DEEP_MOA, R is DEEP_REAL and O is ADD_SVC. A null or any other type shows
            // nothing. Each branch falls back to a title resource when noticeTitle is empty, and
            // E, C, M, R and O share sb_e_push_noti_title. Exceptions are logged.
            if(type != null && type.equals("A")){
                if(noticeTitle != null && !noticeTitle.equals("")){
                    title = noticeTitle;
                    smartBillSubTitle = noticeTitle;
                }else{
                    // 제목이 없을 경우 기본 제목을 사용
                    title = context.getString(R.string.sb_a_push_noti_title);
                    smartBillSubTitle = context.getString(R.string.sb_a_push_noti_title);
                }
                SB_NotificationManager.getInstance().addSBPPNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, "REQUEST_BOX");
            }	else if(type != null && type.equals("Z")){ // Z 공지 사항
            if(noticeTitle != null && !noticeTitle.equals("")){
                title = noticeTitle;
                smartBillSubTitle = noticeTitle;
            }else{
                // 제목이 없을 경우 기본 제목을 사용
                title = context.getString(R.string.sb_z_push_noti_title);
                smartBillSubTitle = context.getString(R.string.sb_z_push_noti_title);
            }
            SB_NotificationManager.getInstance().addSBPPNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, "PUSH_NOTICE");
        }	else if(type != null && type.equals("E")){ // E 쿠폰
                if(noticeTitle != null && !noticeTitle.equals("")){
                    title = noticeTitle;
                    smartBillSubTitle = noticeTitle;
                }else{
                    // 제목이 없을 경우 기본 제목을 사용
                    title = context.getString(R.string.sb_e_push_noti_title);
                    smartBillSubTitle = context.getString(R.string.sb_e_push_noti_title);
                }
                SB_NotificationManager.getInstance().addSBPPNotification(context,
                        "notification",
                        title, smartBillSubTitle, message, "COUPON");
            }	else if(type != null && type.equals("C")){ // C 쿠폰
            if(noticeTitle != null && !noticeTitle.equals("")){
                title = noticeTitle;
                smartBillSubTitle = noticeTitle;
            }else{
                // 제목이 없을 경우 기본 제목을 사용
                title = context.getString(R.string.sb_e_push_noti_title);
                smartBillSubTitle = context.getString(R.string.sb_e_push_noti_title);
            }
            SB_NotificationManager.getInstance().addSBPPNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, "COUPON");
        }	else if(type != null && (type.equals("M") || type.equals("R"))){ // M/R 딥링크
            if(noticeTitle != null && !noticeTitle.equals("")){
                title = noticeTitle;
                smartBillSubTitle = noticeTitle;
            }else{
                // 제목이 없을 경우 기본 제목을 사용
                title = context.getString(R.string.sb_e_push_noti_title);
                smartBillSubTitle = context.getString(R.string.sb_e_push_noti_title);
            }
            SB_NotificationManager.getInstance().addSBPPNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, type.equals("M") ? "DEEP_MOA" : "DEEP_REAL");
        } else if(type != null && type.equals("O")){ // O 부가서비스
            if(noticeTitle != null && !noticeTitle.equals("")){
                title = noticeTitle;
                smartBillSubTitle = noticeTitle;
            }else{
                // 제목이 없을 경우 기본 제목을 사용
                title = context.getString(R.string.sb_e_push_noti_title);
                smartBillSubTitle = context.getString(R.string.sb_e_push_noti_title);
            }
            SB_NotificationManager.getInstance().addSBPPNotification(context,
                    "notification",
                    title, smartBillSubTitle, message, "ADD_SVC");
        }

        } catch (Exception e) {
            CLOG.error(e);
        }
    }
    


	/**
	 * 개발목적: [실명인증1]실명인증조회 (타 통신사)
	 * 개발의도: 실명인증 가능여부와 고객토큰 정보를 반환
	 * @param listener
	 * @param birthdate
	 * @param gender
	 * @param cust_name
	 * @param cust_comm_name
	 * @param cert_type
	 * @param re_cert_flag
	 * @param nation
	 * @param old_cust_code
     */
	public void requestDoCertNotSktName(OnProtocolListener listener, String birthdate, String gender, String cust_name, String cust_comm_name,
                                        String cert_type, String re_cert_flag, String nation, String old_cust_code) {
		CLOG.info(">> requestDoCertNotSktName()");
		
		CLOG.info("++ birthday :"+birthdate);
		CLOG.info("++ gender :"+gender);
		CLOG.info("++ cust_name :"+cust_name);
		CLOG.info("++ cert_type :"+cert_type);
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		// Like requestDoCertName, but it also sends a nation value and has no local_yn field. The
		// device number is used without the "0000" fallback.
		IMemberProtocolDao.DoCertNotSktName.RequestDoCertNotSktName protocolDao = new IMemberProtocolDao.DoCertNotSktName.RequestDoCertNotSktName();
		protocolDao.cust_name = cust_name;
		protocolDao.mdn = TelephoneUtils.getMdn(context);
        protocolDao.cert_type = cert_type;
		protocolDao.gender = gender;
		protocolDao.birthdate = birthdate;
		protocolDao.cust_comm_name = cust_comm_name; 
		protocolDao.re_cert_flag = re_cert_flag;
		protocolDao.nation = nation;
		protocolDao.old_cust_code = old_cust_code;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);
	}
	
	/**
	 * 개발목적: [SMS 실명인증1] SMS실명인증조회
	 * 개발의도: SMS실명인증 후 결과값을 반환한다.
	 * @param sms_num
	 * @param birthdate
	 * @param gender
	 */
	public void requestDoCertNameSMS(OnProtocolListener listener, String sms_num, String birthdate, String gender, String smsAuthCk1, String smsAuthCk2, String smsAuthCk3) {
		CLOG.info(">> requestDoCertNameSMS()");
		CLOG.info("++ sms_num :" + sms_num);
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		IMemberProtocolDao.DoCertNameSMS.RequestDoCertNameSMS docustcertSms = new IMemberProtocolDao.DoCertNameSMS.RequestDoCertNameSMS();
		docustcertSms.mdn = TelephoneUtils.getMdn(context);
		// The device number falls back to "0000" when null or empty. The SMS number and the three
		// check values are sent as passed.
		if(docustcertSms.mdn == null) {
			docustcertSms.mdn = "0000";
		}else if(docustcertSms.mdn.length() < 1) {
			docustcertSms.mdn = "0000";
		}
		docustcertSms.sms_num = sms_num;
		docustcertSms.check_1 = smsAuthCk1;
		docustcertSms.check_2 = smsAuthCk2;
		docustcertSms.check_3 = smsAuthCk3;
		docustcertSms.gender = gender;
		docustcertSms.birthdate = birthdate;

		downLoader.addProtocol(new SB_Protocol(context, docustcertSms));
		
		this.excuteDownLoader(downLoader);
	}
	/**
	 * 개발목적: [SMS 실명인증] SMS만료시 실명인증조회
	 * 개발의도: SMS 만료 실명인증 후 결과값을 반환한다.
	 */
	public void requestDoCertNameReSMS(OnProtocolListener listener, String smsAuthCk1, String smsAuthCk2, String smsAuthCk3) {
		CLOG.info(">> requestDoCertNameSMS()");
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		IMemberProtocolDao.DoCertNameReSMS.RequestDoCertNameReSMS docustcertReSms = new IMemberProtocolDao.DoCertNameReSMS.RequestDoCertNameReSMS();
		// Sends only the device number, with the same fallback, and the three check values; no SMS
		// number or personal details.
		docustcertReSms.mdn = TelephoneUtils.getMdn(context);
		if(docustcertReSms.mdn == null) {
			docustcertReSms.mdn = "0000";
		}else if(docustcertReSms.mdn.length() < 1) {
			docustcertReSms.mdn = "0000";
		}
		docustcertReSms.check_1 = smsAuthCk1;
		docustcertReSms.check_2 = smsAuthCk2;
		docustcertReSms.check_3 = smsAuthCk3;

		downLoader.addProtocol(new SB_Protocol(context, docustcertReSms));
		
		this.excuteDownLoader(downLoader);
	}
	
    /**
     * 개발목적: [이벤트] 이벤트 목록을 가져온다.
     * @param listener
     */
	public void requestGetEventList(OnProtocolListener listener) {
		CLOG.info(">> requestGetEventList()");
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		/** GetEventList 프로토콜 셋업 */
		IMemberProtocolDao.GetEventList.RequestGetEventList protocolDao = new IMemberProtocolDao.GetEventList.RequestGetEventList();
		// Only the device number is sent, with the same "0000" fallback used by the certification
		// requests.
		protocolDao.mdn = TelephoneUtils.getMdn(context);
		if(protocolDao.mdn == null) {
			protocolDao.mdn = "0000";
		}else if(protocolDao.mdn.length() < 1) {
			protocolDao.mdn = "0000";
		}
		
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);
		
	}
	
    /********************************
	* <디지털 영수증 가입  처리 부분 >
	********************************/
	/**
	 * 개발목적: [가입조회] 전자영수증 서비스 가입
	 */
	public void requestRegisterDReceiptService(OnProtocolListener listener, String cust_code, String location_agree_yn) {
		CLOG.info(">> requestRegisterDReceiptService()");
		CLOG.info("++ listener : [%s]", listener);
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		IDigitalReceiptProtocolDao.RegisterDReceipt.RequestRegisterDReceipt protocolDao = new IDigitalReceiptProtocolDao.RegisterDReceipt.RequestRegisterDReceipt();
		// The customer code and location consent are passed through unchanged; no member data is
		// read here.
		protocolDao.cust_code = cust_code;
		protocolDao.location_agree_yn = location_agree_yn;
		
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);		
	}

	/**
	 * 개발목적: [해지조회] 전자영수증 서비스 해지
	 */
	public void requestWithdrawDReceiptService(OnProtocolListener listener, String cust_code) {
		CLOG.info(">> requestWithdrawDReceiptService()");
		CLOG.info("++ listener : [%s]", listener);
		
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		IDigitalReceiptProtocolDao.WithdrawDReceipt.RequestWithdrawDReceipt protocolDao = new IDigitalReceiptProtocolDao.WithdrawDReceipt.RequestWithdrawDReceipt();
		// Only the customer code passed in is sent.
		protocolDao.cust_code = cust_code;
		
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);		
	}
	/**
	 * 개발목적: [관심태그 리스트 요청]
	 * 개발의도: 서버로 cust_code를 전달하고 보유하고있는 관심태그정보를 list로 전달받음.
	 */
	public void requestDoTagList(OnProtocolListener listener, String cust_code) {
		CLOG.info(">> requestDoTagList()");
		CLOG.info("++ listener : [%s]", listener);
		CLOG.info("++ cust_code : [%s]", cust_code);
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		IMemberProtocolDao.DoTag.RequestDoTag protocolDao = new IMemberProtocolDao.DoTag.RequestDoTag();
		// The caller supplies the customer code; the in-memory member is not checked.
		protocolDao.cust_code = cust_code;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);		
	}
	/**
	 * 개발목적: [관심태그 정보 저장]
	 * 개발의도: 사용자가 선택한 관심태그 저장
	 */
	public void requestSetTagList(OnProtocolListener listener, String cust_code, String tag_code) {
		CLOG.info(">> requestDoCustInherit()");
		CLOG.info("++ listener : [%s]", listener);
		CLOG.info("++ cust_code : [%s]", cust_code);
		SB_DownLoader downLoader = new SB_DownLoader(listener);
		
		/** SetTagList 프로토콜 셋업 */
		IMemberProtocolDao.SetTagList.RequestTagSet protocolDao = new IMemberProtocolDao.SetTagList.RequestTagSet();
		// Sends the chosen tag code together with the customer code.
		protocolDao.cust_code = cust_code;
		protocolDao.tag_code = tag_code;
		downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		
		this.excuteDownLoader(downLoader);		
	}
	
	public void requestGetAdCouponList(OnProtocolListener listener, String cust_code, String MDN){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
		ICouponProtocolDao.GetAdCouponList.RequestGetAdCouponList protocolDao = new ICouponProtocolDao.GetAdCouponList.RequestGetAdCouponList();
		// The coupon list requests share one pattern: the caller's customer code and device number
		// are copied into a new request and submitted as one pool task.
		protocolDao.cust_code = cust_code;
		protocolDao.mdn = MDN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	public void requestGetRecoCouponList(OnProtocolListener listener, String cust_code, String MDN){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
		ICouponProtocolDao.GetRecoCouponList.RequestGetRecoCouponList protocolDao = new ICouponProtocolDao.GetRecoCouponList.RequestGetRecoCouponList();
		protocolDao.cust_code = cust_code;
		protocolDao.mdn = MDN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	public void requestGetMyCouponList(OnProtocolListener listener, String cust_code, String MDN){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
		ICouponProtocolDao.GetMyCouponList.RequestGetMyCouponList protocolDao = new ICouponProtocolDao.GetMyCouponList.RequestGetMyCouponList();
		protocolDao.cust_code = cust_code;
		protocolDao.mdn = MDN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	public void requestGetCateCouponList(OnProtocolListener listener, String cust_code, String category_id, String MDN){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.GetCateCouponList.RequestGetCateCouponList protocolDao = new ICouponProtocolDao.GetCateCouponList.RequestGetCateCouponList();
		protocolDao.cust_code = cust_code;
		protocolDao.category_id = category_id;
		protocolDao.mdn = MDN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
	public void requestGetPlaceCouponList(OnProtocolListener listener, String cust_code, String category_id, String latitude, String longitude, String MDN){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.GetPlaceCouponList.RequestGetPlaceCouponList protocolDao = new ICouponProtocolDao.GetPlaceCouponList.RequestGetPlaceCouponList();
		protocolDao.cust_code = cust_code;
		protocolDao.category_id = category_id;
        protocolDao.latitude = latitude;
        protocolDao.longitude = longitude;
		protocolDao.mdn = MDN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
		this.excuteDownLoader(downLoader);
	}
    public void requestGetPlaceCouponInfo(OnProtocolListener listener, String cust_code, String category_id, String place_seq){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.GetPlaceCouponInfo.RequestGetPlaceCouponInfo protocolDao = new ICouponProtocolDao.GetPlaceCouponInfo.RequestGetPlaceCouponInfo();
        protocolDao.cust_code = cust_code;
        protocolDao.category_id = category_id;
        protocolDao.place_seq = place_seq;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }
    public void requestGetCouponInfo(OnProtocolListener listener, String cust_code, String coupon_id, String MDN, String issue_type){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.GetCouponInfo.RequestGetCouponInfo protocolDao = new ICouponProtocolDao.GetCouponInfo.RequestGetCouponInfo();
        protocolDao.cust_code = cust_code;
        protocolDao.coupon_id = coupon_id;
        // The issue_type argument is sent in the request's begin_type field; requestAddCouponLog
        // does the same.
        protocolDao.begin_type = issue_type;
        protocolDao.mdn = MDN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }
    public void requestGetCouponMsgInfo(OnProtocolListener listener, String cust_code){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.GetCouponMsgInfo.RequestGetCouponMsgInfo protocolDao = new ICouponProtocolDao.GetCouponMsgInfo.RequestGetCouponMsgInfo();
        protocolDao.cust_code = cust_code;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }
    public void requestAddMyCoupon(OnProtocolListener listener, String cust_code, String coupon_id, String issue_type, String category_id){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.AddMyCoupon.RequestAddMyCoupon protocolDao = new ICouponProtocolDao.AddMyCoupon.RequestAddMyCoupon();
        protocolDao.cust_code = cust_code;
        // Unlike requestGetCouponInfo, issue_type goes into a field of the same name here.
        protocolDao.issue_type = issue_type;
        protocolDao.coupon_id = coupon_id;
        protocolDao.category_id = category_id;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }
	public void requestDelMyCoupon(OnProtocolListener listener, String cust_code, String coupon_id, String del_allYN){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.DelMyCoupon.RequestDelMyCoupon protocolDao = new ICouponProtocolDao.DelMyCoupon.RequestDelMyCoupon();
        protocolDao.cust_code = cust_code;
        protocolDao.coupon_id = coupon_id;
        // del_allYN is passed through as delete_all_yn with no conversion.
        protocolDao.delete_all_yn = del_allYN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }
	public void requestAddCouponLog(OnProtocolListener listener, String cust_code, String issue_type, String coupon_id, String MDN){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.AddCouponLog.RequestAddCouponLog protocolDao = new ICouponProtocolDao.AddCouponLog.RequestAddCouponLog();
        protocolDao.cust_code = cust_code;
        protocolDao.begin_type = issue_type;
        protocolDao.coupon_id = coupon_id;
        protocolDao.mdn = MDN;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }
	public void requestOrgBanner(OnProtocolListener listener, String cust_code, String org_id){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.OrgBannerCoupon.RequestOrgBannerCoupon protocolDao = new ICouponProtocolDao.OrgBannerCoupon.RequestOrgBannerCoupon();
        protocolDao.cust_code = cust_code;
        protocolDao.org_id = org_id;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }
    public void requestBindingSBPPLog(OnProtocolListener listener, String cust_code, String banner_id){
        SB_DownLoader downLoader = new SB_DownLoader(listener);
        ICouponProtocolDao.BindingBannerSbppLog.RequestBindingBannerSbppLog protocolDao = new ICouponProtocolDao.BindingBannerSbppLog.RequestBindingBannerSbppLog();
        protocolDao.cust_code = cust_code;
        protocolDao.banner_id = banner_id;
        downLoader.addProtocol(new SB_Protocol(context, protocolDao));
        this.excuteDownLoader(downLoader);
    }

	// sms auth
	public void requestGetSmsAuthCode(String mdn, OnProtocolListener listener){
		SB_DownLoader loader = new SB_DownLoader(listener);
		ISmsAuthProtocolDao.GetAuthCode.RequestGetAuthCode protocol = new ISmsAuthProtocolDao.GetAuthCode.RequestGetAuthCode();
		// The carrier code comes from the value doGetServiceInfo saves in preferences, with an
		// empty default.
		protocol.osType = "A";
		protocol.appVer = SB_DataManager.getInstance(context).getAppVersionName(); // 단말에 등록된 어플 버전값을 넣어준다.
		protocol.commTp = SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", ""); // 기존에 저장된 통신사 코드값을 넣어준다.
		protocol.mdn = mdn;
		loader.addProtocol(new SB_Protocol(context, protocol));
		this.excuteDownLoader(loader);
	}
	public void requestCheckSmsAuthCode(String mdn, String authCd, OnProtocolListener listener){
		SB_DownLoader loader = new SB_DownLoader(listener);
		ISmsAuthProtocolDao.CheckAuthCode.RequestCheckAuthCode protocol = new ISmsAuthProtocolDao.CheckAuthCode.RequestCheckAuthCode();
		protocol.mdn = mdn;
		protocol.osTp = "A";
		// osVersion is filled from the app version name, and modelNm from the phone model held by
		// the data manager.
		protocol.osVersion = SB_DataManager.getInstance(context).getAppVersionName();
		protocol.modelNm = SB_DataManager.getInstance(context).getPhoneModel();
		protocol.authCd = authCd;
		loader.addProtocol(new SB_Protocol(context, protocol));
		this.excuteDownLoader(loader);
	}
	/**
	 * Sends one GET request to the URL in params[0] and only logs the response code; the body is
	 * never read and doInBackground returns null.
	 */
	public class requestXtractor extends AsyncTask<String, String, String> {
		private String url = null;
		private HttpsURLConnection httpsURLConnection = null;
		private HttpURLConnection httpURLConnection = null;
		private int responseCode = -1;

		@Override
		protected String doInBackground(String... params) {
			try {
				url = params[0];
				URL tosUrl = new URL (url);

				// The connection is cast to HttpsURLConnection, so the URL must use HTTPS. Any
				// failure, including a failed cast, is only printed.
				httpsURLConnection = (HttpsURLConnection) tosUrl.openConnection();
				httpsURLConnection.setRequestMethod("GET");
				httpsURLConnection.setDoInput(true);
				responseCode = httpsURLConnection.getResponseCode();

				CLOG.debug("++ requestXtractor tosUrl    :" + tosUrl);
				CLOG.debug("++ requestXtractor getResponseCode    :" + responseCode);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// connection Release
				if ( httpsURLConnection != null)
					httpsURLConnection.disconnect();
				if ( httpURLConnection != null)
					httpURLConnection.disconnect();
			}
			return null;
		}
	}

	/**
	 * Reports a statistics hit for the org id given as the first argument. The response code is
	 * only logged and nothing is returned to the caller.
	 */
	public class requestDReceiptStats extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... strings) {
			HttpURLConnection urlConnection = null;
			try {

				IDigitalReceiptProtocolDao.DReceiptGetStats.RequestDReceiptGetStats request = new IDigitalReceiptProtocolDao.DReceiptGetStats.RequestDReceiptGetStats();
				SB_Data.MemberDao member = SB_DataManager.getInstance(context).getMemberDao();
				if (member != null) {
					request.cust_code = member.cust_code;
				} else {
					request.cust_code = "";
				}

				if (strings != null && strings.length > 0) {
					CLOG.debug("requestDReceiptStats.ORG_ID  = " + strings[0]);
					request.org_id = strings[0];
				}

				// Nothing is sent unless both a customer code, taken from the in-memory member,
				// and an org id are present.
				if (TextUtils.isEmpty(request.cust_code) ||
						TextUtils.isEmpty(request.org_id)) {
					return null;
				}

				URL url = new URL(request.generateUrl());
				urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
				urlConnection.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
				urlConnection.setUseCaches(false);

				CLOG.info("requestGetStats Http Request URL : (%s)", urlConnection.getURL());
				CLOG.info("requestGetStats Http Response code :%d (%s)",
						urlConnection.getResponseCode(), urlConnection.getResponseMessage());

				// A non-200 response is only logged; the body is not read on either path.
				if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
					CLOG.error("requestGetStats Http Response error:%d (%s)",
							urlConnection.getResponseCode(), urlConnection.getResponseMessage());
				}
			} catch (Exception e) {
				CLOG.error(e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return null;
		}
	}

	/**
	 * Sends a statistics hit for the main-screen position id in strings[0], together with the
	 * member's customer code, which is empty without a member, and the device number. strings must
	 * hold at least one element.
	 */
	public class requestGetStats extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... strings) {
            SB_SharedPrefManager preference = SB_SharedPrefManager.getInstance(context);
			HttpURLConnection urlConnection = null;
			try {
				IMemberProtocolDao.GetStats.RequestGetStats stats = new IMemberProtocolDao.GetStats.RequestGetStats();

				SB_Data.MemberDao member = SB_DataManager.getInstance(context).getMemberDao();
				if (member != null) {
					stats.cust_code = member.cust_code;
				} else {
					stats.cust_code = "";
				}

				stats.mdn = TelephoneUtils.getMdn(context);
				
				stats.main_position_id = strings[0];
				CLOG.error("main_position_id : " + strings[0]);
				// For positions "15", "16" and "17" only, the stored carrier code is added, with
				// "S" as the default when none is saved.
				if(stats.main_position_id.equals("15") || stats.main_position_id.equals("16") || stats.main_position_id.equals("17")) {
					stats.cust_comm_code = preference.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
					CLOG.error("cust_comm_code : " + stats.cust_comm_code);
				}
				
				URL url = new URL(stats.generateUrl());
				urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
				urlConnection.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
				long startTime = System.currentTimeMillis();
				urlConnection.setUseCaches(false);

				CLOG.info("requestGetStats Http Request URL : (%s)", urlConnection.getURL());
				CLOG.info("requestGetStats Http Response code :%d (%s)",
						urlConnection.getResponseCode(), urlConnection.getResponseMessage());
				
				// As in requestDReceiptStats, the result is only logged, and the connection is
				// always released in the finally block.
				if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
					CLOG.error("requestGetStats Http Response error:%d (%s)",
							urlConnection.getResponseCode(), urlConnection.getResponseMessage());
				}
					
			} catch (Exception e) {
				CLOG.error(e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return null;
		}
	}
	
}
