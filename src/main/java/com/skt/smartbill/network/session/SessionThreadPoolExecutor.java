/*
 * Provides one lazily created, process-wide thread pool for Session_DownLoader tasks.
 * excuteSessionDownLoader submits each task and logs, rather than propagates, any submission
 * failure.
 */
package com.skt.smartbill.network.session;

import com.skt.smartbill.network.session.log.SLOG;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SessionThreadPoolExecutor extends ThreadPoolExecutor
{
	/**
	 * Volatile, so the double-checked read in getInstance sees a fully built pool.
	 */
	private static volatile SessionThreadPoolExecutor instance;
	public SessionThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}
	
	
	/**
	 * Double-checked locking singleton.
	 *
	 * @return the shared executor
	 */
	public static SessionThreadPoolExecutor getInstance() {
		SLOG.debugWithTag("SessionManger", ">> SB_NetworkManager::getInstance");
		if (instance == null) {

			synchronized (SessionThreadPoolExecutor.class) {
				if (instance == null) {
					// One core thread, up to three threads and a queue of one allow four tasks at
					// once; a fifth is rejected while all four are busy.
					instance = new SessionThreadPoolExecutor(1, 3, 60L, TimeUnit.SECONDS,
							new ArrayBlockingQueue<Runnable>(1));
				}
			}
		}
		return instance;
	}
	
	public void excuteSessionDownLoader(final Session_DownLoader downloader) {

		
		SLOG.debugWithTag("SessionManger", ">> excuteSessionDownLoader()");
		SLOG.debugWithTag("SessionManger", "++ downloader : [%s]", downloader);
		try {
			super.execute(downloader);
		} catch (Exception e) {
			SLOG.errorWithTag("SessionManger", e);
		}
	}
	
	

}
