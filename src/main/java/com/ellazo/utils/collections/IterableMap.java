package com.ellazo.utils.collections;

import java.util.Map;

/**
* 순서가 있는 반복자를 제공하는 인터페이스
*/
public interface IterableMap extends Map {
	/**
	 * Returns an iterator that also exposes each entry's key and value.
	 */
	MapIterator mapIterator();
}
