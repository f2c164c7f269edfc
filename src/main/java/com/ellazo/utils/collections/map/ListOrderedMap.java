package com.ellazo.utils.collections.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A map that keeps its entries in the order they were first put.
 */
public class ListOrderedMap extends LinkedHashMap {
	private static final long serialVersionUID = 1L;

	/** The values in insertion order. */
	public List valueList() {
		return new ArrayList(values());
	}

	/** The keys in insertion order. */
	public List keyList() {
		return new ArrayList(keySet());
	}
}
