/*
 * Extends Iterator with getKey, getValue and setValue accessors; the interface holds no behaviour
 * of its own.
 */
package com.ellazo.utils.collections;

import java.util.Iterator;

/**
* 순서가 있는 반복자 인터페이스
*/
public interface MapIterator extends Iterator {
	public abstract boolean hasNext();
	public abstract Object next();
	public abstract void remove();
	public Object getKey();
	public Object getValue();
	public Object setValue(Object obj);
}
