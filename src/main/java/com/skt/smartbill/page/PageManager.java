/*
 * Holds one lazily created shared instance using double-checked locking. The volatile field lets
 * getInstance skip the lock once the instance is set, and release clears it so the next
 * getInstance builds a new one.
 */
package com.skt.smartbill.page;

import com.skt.smartbill.trace.CLOG;

public class PageManager {
	private static volatile PageManager instance = null;
	
	private PageManager() {

	}
	
	public static PageManager getInstance() {
		CLOG.info(">> getInstance()");
		PageManager result = instance;
		if (result == null) {
			synchronized (PageManager.class) {
				if (instance == null) {
					instance = new PageManager();
				}
				result = instance;
			}
		}
		return result;
	}
	
	public static void release() {
		CLOG.info(">> release()");
		synchronized (PageManager.class) {
			if (instance != null) {
				instance = null;
			}
		}
	}
}
