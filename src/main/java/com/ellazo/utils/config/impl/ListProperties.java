/*
 * Stores Property and Properties entries in one list, so several entries may share a name and keep
 * their insertion order. Lookups by name scan the list from the start and match only entries whose
 * name is non-empty and equal to the one given. Setting by name replaces the first match or
 * appends a new entry. Removing by name removes all matches, or one match chosen by its position
 * among them. Map access is not supported.
 */
package com.ellazo.utils.config.impl;

import com.ellazo.utils.config.Properties;
import com.ellazo.utils.config.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListProperties extends Properties {
	
	/**
	 * Holds Property objects, Properties objects or other objects; entries of other kinds are
	 * never found by name.
	 */
	private List repository = new ArrayList();

	public ListProperties(String defaultPrefix, String defualtSeparator, String defaultEncrypt) {
		super(defaultPrefix, defualtSeparator, defaultEncrypt);
	}
	
	protected Map _getMap() {
		// Entries live only in a list, so there is no map view.
		throw new RuntimeException("Not Supported");
	}
	
	protected void _recycle() {
		repository = new ArrayList();
	}
	
	protected List _getList() {
		return repository;
	}
	
	protected Object _getObject(int index) {
		return repository.get(index);
	}

	protected Object _setObject(int index, Object obj) {
		return repository.set(index, obj);
	}
	
	protected void _addObject(int index, Object obj) {
		repository.add(index, obj);
	}
	
	/**
	 * The name is ignored here; the object is appended at the end, and callers set its name
	 * themselves, as _setObject does.
	 */
	protected void _addObject(String name, Object obj) {
		repository.add(obj);
	}

	protected int _size() {
		return repository.size();
	}
	
	protected Object _removeObject(int index) {
		return repository.remove(index);
	}
	
	protected boolean _removeObject(Object obj) {
		return repository.remove(obj);
	}
	
	protected int _getObjectIndex(String objName) {
		
		// Returns the index of the first match only, or -1 if nothing matches.
		for (int i=0; i<_size(); i++) {
			
			Object obj = _getObject(i);
			
			if(obj instanceof Property) {
				
				Property tempProperty = (Property) obj;
				if( tempProperty.getName() != null && 
					tempProperty.getName().length() != 0 &&
					tempProperty.getName().equals(objName))
					return i;
				
			} else if(obj instanceof Properties) {
				
				Properties tempProperties = (Properties) obj;
				if( tempProperties.getName() != null &&
					tempProperties.getName().length() != 0 && 
					tempProperties.getName().equals(objName))
					return i;
			}
		}
		
		return -1;
	}
	
	protected Object _getObject(String objName) {
		
		return _getObject(objName, 0);
	}
	
	protected Object _getObject(String objName, int index) {
		
		List result = _getObjectList(objName);
		
		// Index counts among the matches only. For example, with two entries named "x", index 2
		// gives null.
		if(result == null || result.size() <= index) return null;
		
		return result.get(index);
	}
	
	protected List _getObjectList(String objName) {
		
		List result = new ArrayList();
		
		for (int i=0; i<_size(); i++) {
			
			Object obj = _getObject(i);
			
			if(obj instanceof Property) {
				
				Property tempProperty = (Property) obj;
				if( tempProperty.getName() != null && 
					tempProperty.getName().length() != 0 &&
					tempProperty.getName().equals(objName))
					result.add(obj);
				
			} else if(obj instanceof Properties) {
				
				Properties tempProperties = (Properties) obj;
				if( tempProperties.getName() != null &&
					tempProperties.getName().length() != 0 && 
					tempProperties.getName().equals(objName))
					result.add(obj);
			}
		}
		
		// null, not an empty list, signals that nothing matched, and callers check for null.
		if(result.size() == 0) result = null;
		
		return result;
	}

	protected Object _setObject(String objName, Object obj) {
		
		// A null object is neither stored nor used to replace anything.
		if(obj == null) return null;
		
		// The object is renamed to objName first, so the name lookup and the stored entry agree.
		if(obj instanceof Property) {
			((Property)obj).setName(objName);
		} else if(obj instanceof Properties) {
			((Properties)obj).setName(objName);
		}
		
		int objIndex = _getObjectIndex(objName);
		// Only the first entry with this name is replaced, and the entry it replaced is returned;
		// any later duplicates stay.
		if(objIndex != -1) return _setObject(objIndex, obj);
		
		_addObject(objName, obj);
		
		return null;
	}
	
	protected List _removeObject(String objName) {
		
		List result = _getObjectList(objName);
		
		if(result == null) return null;
		
		// List.remove(Object) drops the first element equal to each match, so every entry with
		// this name is removed.
		for(int i=0; i<result.size(); i++)
			_removeObject(result.get(i));
		
		return result;
	}
	
	protected Object _removeObject(String objName, int index) {
		
		List result = _getObjectList(objName);
		
		if(result == null || result.size() <= index) return null;
		
		// For example, with entries [a("x"), b("y"), c("x")], index 1 picks c from the matches [a,
		// c]; c is removed and returned.
		return _removeObject(result.get(index)) == true ? result.get(index) : null;
	}
}
