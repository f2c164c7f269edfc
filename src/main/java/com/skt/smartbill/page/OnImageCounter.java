/*
 * Declares one no-argument callback, cbUpdateImageCounter, for implementers.
 */
package com.skt.smartbill.page;

public interface OnImageCounter {
	
	public abstract void cbUpdateImageCounter();
}
