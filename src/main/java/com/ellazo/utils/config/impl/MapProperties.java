/*
 * Stores configuration entries in a ListOrderedMap keyed by name, so each name holds at most one
 * object. Every access is by name: operations by index throw, and the list-returning methods wrap
 * the single stored object in a one-element list, or return null when the name is absent.
 */
package com.ellazo.utils.config.impl;

import com.ellazo.utils.collections.map.ListOrderedMap;
import com.ellazo.utils.config.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapProperties extends Properties {

	private ListOrderedMap repository = null;

	public MapProperties(String defaultPrefix, String defualtSeparator, String defaultEncrypt) {
		super(defaultPrefix, defualtSeparator, defaultEncrypt);
		repository = new ListOrderedMap();
	}

	protected void _addObject(String name, Object obj) {
		
		// A null or empty name is rejected, because entries can only be reached by name.
		if(name == null || name.length() < 1) throw new RuntimeException("cannot Support Properties Type");
		
		repository.put(name, obj);
	}
	
	protected void _addObject(int index, Object obj) {
		
		// Index-based add, get, remove and set all throw a RuntimeException in this class.
		throw new RuntimeException("cannot Support Properties Type");
	}

	protected List _getList() {
		return repository.valueList();
	}

	protected Map _getMap() {
		return repository;
	}
	
	protected Object _getObject(String name) {
		return repository.get(name);
	}

	protected Object _getObject(int index) {
		
		throw new RuntimeException("cannot Support Properties Type");
	}
	
	protected List _getObjectList(String name) {
		// Returns a list with at most one element, since each name maps to a single object.
		return makeList(repository.get(name));
	}

	protected void _recycle() {
		repository = new ListOrderedMap();
	}

	protected Object _removeObject(int index) {
		
		throw new RuntimeException("cannot Support Properties Type");
	}
	
	protected List _removeObject(String name) {
		return makeList(repository.remove(name));
	}
	
	protected Object _removeObject(String name, int index) {
		// The index is ignored; the whole entry for the name is removed and returned.
		return repository.remove(name);
	}
	
	protected Object _setObject(String name, Object obj) {
		// Replaces any existing entry with this name and returns the previous object, or null if
		// there was none.
		return repository.put(name, obj);
	}
	
	protected Object _setObject(int index, Object obj) {
		
		throw new IllegalStateException("cannot Support Properties Type");
	}
	
	protected int _size() {
		return repository.size();
	}
	
	private List makeList(Object obj) {
		
		// null rather than an empty list signals a missing name, as in ListProperties.
		if(obj == null) return null;
		
		List result = new ArrayList(1);
		
		result.add(obj);
		
		return result;
	}
}
