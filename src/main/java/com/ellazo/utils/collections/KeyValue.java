package com.ellazo.utils.collections;

/**
* Map에 put하기위한 Key-Value쌍을 제공하기 위한 인터페이스
*/
public interface KeyValue {
	/**
	 * A single key and value pair for putting into a Map.
	 */
	public Object getKey();
	public Object getValue();
}
