/*
 * Runs a batch of SB_Protocol requests one after another on the thread that calls run, and posts
 * each response to an OnProtocolListener on the main thread. Before delivery it checks for SBPP
 * and SKTB session errors. While SessionManger's SBPP error count is below three, a matching
 * response goes to SessionManger to fetch a new session key instead of the listener. Once the
 * count exceeds two, the response is delivered, useSessionErrorCheck_SBPP is set and the
 * session-failure popup is shown. After posting everything, the thread sleeps one second.
 */
package com.skt.smartbill.network;

import android.os.Handler;
import android.os.Looper;

import com.skt.smartbill.data.dao.IEbillProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

public class SB_DownLoader implements Runnable
{
	private List<SB_Protocol> protocols = null;
	private OnProtocolListener listener = null;
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread no matter which thread
	 * constructs this object or calls run.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());	

	public SB_DownLoader(SB_Protocol protocol, OnProtocolListener listener)
	{
		CLOG.info(">> SB_DownLoader()");
		CLOG.info("++ protocol : [%s]", protocol);
		CLOG.info("++ listener : [%s]", listener);

		this.protocols = new ArrayList<SB_Protocol>();
		this.protocols.add(protocol);
		this.listener = listener;
	}
	
	public SB_DownLoader(OnProtocolListener listener)
	{
		CLOG.info(">> SB_DownLoader()");
		CLOG.info("++ listener : [%s]", listener);
		
		this.protocols = new ArrayList<SB_Protocol>();
		this.listener = listener;
	}	

	/**
	 * The list is stored as given, so addProtocol later appends to the caller's list.
	 */
	public SB_DownLoader(List<SB_Protocol> protocols, OnProtocolListener listener)
	{
		CLOG.info(">> SB_DownLoader()");
		CLOG.info("++ protocols : [%s]", protocols);		
		CLOG.info("++ listener : [%s]", listener);
		
		this.protocols = protocols;
		this.listener = listener;
	}
	
	/**
	 * Must finish before run starts iterating; adding during iteration would make the for-each
	 * throw ConcurrentModificationException.
	 */
	public void addProtocol(SB_Protocol protocol)
	{
		CLOG.info(">> addProtocol()");	
		CLOG.info("++ protocol : [%s]", protocol);
		if(this.protocols == null)
		{
			this.protocols = new ArrayList<SB_Protocol>();
		}
		this.protocols.add(protocol);
	}
	
	public List<SB_Protocol> getProtocols()
	{
		CLOG.info(">> getProtocols()");
		return this.protocols;
	}
	
	@Override
	public void run()
	{
		CLOG.info(">> SB_DownLoader::run()");
		
		try
		{
			if(this.protocols!= null && this.protocols.size() > 0)
			{
				for(SB_Protocol protocol : protocols)
				{
					SB_ProtocolDao.RequestDao requestDao = protocol.getRequestDao();
					
					SB_ProtocolDao.ResponseDao processed = null;
					try
					{
						// Passes false only for join-eligibility-check and join requests, and true
						// for every other request type.
						processed = protocol.process((requestDao instanceof IEbillProtocolDao.AebillJoinAbleChk.RequestAebillJoinAbleChk ||
																				requestDao instanceof IEbillProtocolDao.AebillJoin.RequestAebillJoin)?false:true);
					}
					catch (Exception e)
					{
						CLOG.error(e);
					}
					final SB_ProtocolDao.ResponseDao responseDao = processed;

					// An exception from a process call is logged and a null response is delivered,
					// and later protocols still run.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if(listener != null)
							{
								if (responseDao != null)
								{
									SLOG.debugWithTag("SessionManer", " SB_DownLoader oHandler.post : SessionManger.INSTANCE.sESSION_ERROR_COUNT_SBPP : " + SessionManger.INSTANCE.sESSION_ERROR_COUNT_SBPP);
									SLOG.debugWithTag("SessionManger", " SB_DownLoader oHandler.post : result_code : " + responseDao.result_code);
									SLOG.debugWithTag("SessionManger", " SB_DownLoader oHandler.post : result_code : " + responseDao.result_msg);

									// SBPP 세션 오류(4002)이면 세션키를 다시 받은 뒤 후속 작업을 진행한다.
									if(SessionManger.INSTANCE.sESSION_ERROR_COUNT_SBPP < 3 && SessionInfoManger.SESSION_ERROR_RESULT_CODE_SBPP.equals(responseDao.result_code))
									{
										// In this branch the listener is not called here;
										// requestDao and listener go to SessionManger instead.
										SessionManger.INSTANCE.receiveSESSION_KEY_SBPP(requestDao, listener);
									}
									else if (SessionManger.INSTANCE.sESSION_ERROR_COUNT_SBPP < 3 && SessionInfoManger.SESSION_ERROR_RESULT_CODE_SKTB.equals(responseDao.result_msg))
									{
										SessionManger.INSTANCE.receiveSESSION_KEY_SKTB_FromSBPP(requestDao, listener);
									}
									else {
										listener.onEventFromProtocol(responseDao);

										// Example: with the count at 3, both retry branches are
										// skipped, the response is delivered, and then the flag
										// and popup follow.
										if (SessionManger.INSTANCE.sESSION_ERROR_COUNT_SBPP > 2) {
											// 새로운 session 생성 불가한 경우 session error check 중단한다.
											SessionManger.INSTANCE.useSessionErrorCheck_SBPP = true;
											SessionManger.INSTANCE.popupShow_sessionFail(true);
										}
									}
								}
								else
								{
									CLOG.error("response is null : " + String.valueOf(responseDao));
									listener.onEventFromProtocol(responseDao);
								}
							}
						}
					});
				}
			}
			else
			{
				// An empty or null list is logged, and the listener receives a null response.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(listener != null)
						{
							listener.onEventFromProtocol(null);
						}
					}
				});
				// The throw skips the one-second sleep; the outer catch only logs it.
				throw new Exception("##### PROTOCOL NOT EXIST #####");
			}

			// Delays only the end of this worker thread; callbacks already posted to the main
			// thread are not held back.
			Thread.sleep(1000);			
		}
		catch (Exception e)
		{
			CLOG.error(e);
		}
	}
}
