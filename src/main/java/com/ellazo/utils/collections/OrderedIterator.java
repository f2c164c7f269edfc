package com.ellazo.utils.collections;

import java.util.Iterator;

/**
* 순서가 역방향으로 반복자를 제공하는 인터페이스
*/
public interface OrderedIterator extends Iterator {
	/**
	 * Adds stepping backward to a plain forward Iterator.
	 */
	public boolean hasPrevious();	// 이전 값이 존재하는지 유무
	public Object previous();		// 이전 값을 얻음
}
