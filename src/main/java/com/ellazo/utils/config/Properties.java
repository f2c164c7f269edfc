package com.ellazo.utils.config;

import com.ellazo.utils.config.impl.MapProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Property Collection(Object, S-Node)을 관리하기 위한 abstract Container interface
 *
 */
public abstract class Properties {
	
	private String name;
	private String type;
	private String desc;
	private String encrypted = "";

	/**
	 * create property-node with the name, type
	 *
	 * @param name  <code>String</code> object. node-name of this object
	 * @param type  <code>String</code> object, node-type of this object
	 * @param desc  <code>String</code> object, node-description of this object
	 * @see Properties#getName
	 * @see Properties#setName
	 * @see Properties#getType
	 */
	public Properties(String name, String type, String desc) {
		this.name = name;
		this.type = type;
		this.desc = desc;
	}
	
	/**
	 * provide the default implementation Properties object
	 */
	public static Properties defaultProperties() {
		return new MapProperties(null, "map", null);
	}
	
	/**
	 * provide the default implementation Properties object with the name
	 */
	public static Properties defaultProperties(String name) {
		// Creates the default map-backed node and then sets its name. The node from
		// defaultProperties() itself has a null name and type "map".
		Properties properties = defaultProperties();
		properties.setName(name);
		return properties;
	}

	/**
	 * get the node-description for this property-node
	 */
	public String getDesc() {
		return this.desc;
	}

	/**
	 * set a new node-description for this object-node.
	 *
	 * @param p_desc  <code>String</code> object. new node-description.
	 */
	public void setDesc(String p_desc) {
		this.desc = p_desc;
	}

	/**
	 * get the node-name for this property-node or container
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * set a new node-name for this object-node.
	 *
	 * @param p_name  <code>String</code> object. new node-name.
	 */
	public void setName(String p_name) {
		this.name = p_name;
	}

	/**
	 * get the node-type for this property-node or container
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * set a new node-type for this object-node.
	 *
	 * @param p_type  <code>String</code> object. new node-type.
	 */
	public void setType(String p_type) {
		this.type = p_type;
	}

	/**
	 * 설정값의 encrypted flag
	 */
	public String getEncrypted() {
		return this.encrypted;
	}

	/**
	 * set a encrypted flag
	 */
	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}

	/**
	 * create a new property on this object-node
	 */
	public Property setProperty(Property property) {
		// A null property is ignored. Otherwise it is stored under its own name, so a property
		// with a null name is stored under null.
		if (property == null) {
			return null;
		} else {
			return this.setProperty(property.getName(), property);
		}
	}

	/**
	 * create a new property on this object-node, set on the +name+ E-Node.
	 *
	 * @param name  <code>String</code> object. Property's name
	 * @param property  <code>Property</code> object. new property value.
	 */
	public Property setProperty(String name, Property property) {
		// Only a Property result from the subclass is passed back. Any other result becomes null.
		Object rel = _setObject(name, property);
		if (rel instanceof Property) {
			return (Property) rel;
		} else {
			return null;
		}
	}

	/**
	 * create a new property on this object-node, set on the +index+ object-place.
	 *
	 * @param i  <code>int</code> object. place-index of this container
	 * @param property  <code>Property</code> object. new property value.
	 */
	public Property setProperty(int i, Property property) {
		Object rel = _setObject(i, property);
		if (rel instanceof Property) {
			return (Property) rel;
		} else {
			return null;
		}
	}

	/**
	 * create a new properties on this object-node, set on the S-Node named as the properties.
	 *
	 * @param properties  <code>Properties</code> object. new-properties value.
	 */
	public Properties setProperties(Properties properties) {
		if (properties == null) {
			return null;
		} else {
			return this.setProperties(properties.getName(), properties);
		}
	}

	/**
	 * create a new properties on this object-node, set on the +name+ S-Node.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @param properties  <code>Properties</code> object. new-properties value.
	 */
	public Properties setProperties(String name, Properties properties) {
		Object rel = _setObject(name, properties);
		if (rel instanceof Properties) {
			return (Properties) rel;
		} else {
			return null;
		}
	}

	public Properties setProperties(int i, Properties properties) {
		Object rel = _setObject(i, properties);
		if (rel instanceof Properties) {
			return (Properties)rel;
		} else {
			return null;
		}
	}

	/**
	 * add a new properties on this object-node, named as the properties.
	 *
	 * @param properties  <code>Properties</code> object. new-properties value.
	 */
	public void addProperties(Properties properties) {
		// A null argument is silently ignored. Otherwise the node is added under its own name.
		if (properties == null) {
			return;
		} else {
			this.addProperties(properties.getName(), properties);
		}
	}

	/**
	 * add a new properties on this object-node, on the +name+ S-Node.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @param properties  <code>Properties</code> object. new-properties value.
	 */
	public void addProperties(String name, Properties properties) {
		_addObject(name, properties);
	}

	public void addProperties(int i, Properties objects) {
		_addObject(i, objects);
	}

	/**
	 * add a new property on this object-node, named as the property.
	 *
	 * @param property  <code>Property</code> object. new-Property value.
	 */
	public void addProperty(Property property) {
		if (property == null) {
			return;
		} else {
			this.addProperty(property.getName(), property);
		}
	}

	/**
	 * add a new property on this object-node, on the +name+ node.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @param property  <code>Property</code> object. new-Property value.
	 */
	public void addProperty(String name, Property property) {
		_addObject(name, property);
	}

	public void addProperty(int i, Property property) {
		_addObject(i, property);
	}

	/**
	 * return the Properties object at the specified position of +index+ in this Object-Node.
	 *
	 * @param i  <code>int</code> object. place-index.
	 * @return the Properties object at the specified position in this container, Or if it is not a Properties return null.
	 * @see #getProperty
	 */
	public Properties getProperties(int i) {
		Object rel = _getObject(i);
		if (rel instanceof Properties) {
			return (Properties) rel;
		} else {
			return null;
		}
	}

	/**
	 * return the Properties object which the +name+ has in this Object-Node.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @return the Properties object at the specified name in this container, Or if not found return null.
	 */
	public Properties getProperties(String name) {
		Object rel = _getObject(name);
		if (rel instanceof Properties) {
			return (Properties) rel;
		} else {
			return null;
		}
	}

	/**
	 * return the Property object at the specified position of +index+ in this Object-Node.
	 *
	 * @param i  <code>int</code> object. place-index.
	 * @return the property object at the specified position in this container, Or if it is not a Property return null.
	 * @see #getProperty
	 */
	public Property getProperty(int i) {
		Object rel = _getObject(i);
		if (rel instanceof Property) {
			return (Property) rel;
		} else {
			return null;
		}
	}

	/**
	 * return the Property object which the +name+ has in this Object-Node.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @return the property object at the specified name in this container. Or if not found return null.
	 */
	public Property getProperty(String name) {
		Object rel = _getObject(name);
		if (rel instanceof Property) {
			return (Property) rel;
		} else {
			return null;
		}
	}

	/**
	 * return the Property list that the +name+ has in this container.
	 * The contents have only E-Node, namely Property.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @return the property objects at the specified name in this container. Or if not found return null.
	 */
	public List getPropertyList(String name) {
		// Returns null, not an empty list, when the name is absent or none of its entries is a
		// Property. Callers must check for null.
		List list = this.getList(name);
		if (list == null) {
			return null;
		}
		ArrayList rel = new ArrayList(list.size());

		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof Property) {
				rel.add(obj);
			} else {
				continue;
			}
		}

		if (rel.size() == 0) {
			return null;
		} else {
			return rel;
		}
	}

	/**
	 * return the Properties list that the +name+ has in this container.
	 * The contents have only S-Node, namely Properties.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @return the list of Properties objects at the specified name in this container. Or if not found return null.
	 */
	public List getPropertiesList(String name) {
		// Same null rule as getPropertyList(String), but it keeps only Properties containers.
		List list = this.getList(name);

		if (list == null) {
			return null;
		}

		ArrayList rel = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof Properties) {
				rel.add(obj);
			}
		}

		if (rel.size() == 0) {
			return null;
		} else {
			return rel;
		}
	}

	/**
	 * return the object list that the +name+ has in this container.
	 *
	 * @param name  <code>String</code> object. node-name
	 * @return the list of object value at the specified name in this container.
	 */
	public List getList(String name) {
		return _getObjectList(name);
	}

	/**
	 * get object-list of the temporal list-container itself.
	 *
	 * @return the list of object value in this container.
	 * @see #getList(String)
	 */
	public List getList() {
		return _getList();
	}

	/**
	 * get the property-list the temporal list-container itself. if you want to use the name-search method, use {@link #getPropertyList(String)}
	 *
	 * @return the list of the Property-type objects which this object-node own also the direct-contain.
	 * @see #getPropertyList(String)
	 */
	public List getPropertyList() {
		// Unlike getPropertyList(String), this returns an empty list when there are no matches and
		// never returns null.
		List properties = new ArrayList();
		List list = this.getList();
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof Property) {
				properties.add(obj);
			} else {
				continue;
			}
		}
		return (properties);
	}

	/**
	 * get the properties-list the temporal list-container itself. if you want to use the name-search method, use {@link #getPropertiesList(String)}
	 *
	 * @return the list of the Properties-type objects which this object-node own the direct-contain.
	 * @see #getPropertiesList(String)
	 */
	public List getPropertiesList() {
		List properties = new ArrayList();
		List list = this.getList();
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof Properties) {
				properties.add(obj);
			}
		}
		return (properties);
	}

	/**
	 * recycle resource at operations. a programmer might want to call the method
	 */
	public void recycle() {
		// Clears this node's own fields before the subclass releases its storage. Do not use the
		// node after this call.
		this.name = null;
		this.type = null;
		this.desc = null;
		_recycle();
	}

	/**
	 * return the node-count of the properties-list. using this count, user can loop-out the
	 * direct-children of this container.
	 */
	public int size() {
		return _size();
	}

	/**
	 * return the Properties object which is removed. if the index is not a Properties return null;
	 *
	 * @param i  <code>int</code> object. place-index.
	 * @return the removed object at the specified index in this container. Or if not found return null.
	 */
	public Properties removeProperties(int i) {
		// Checks the type first, so an entry of another type at i stays in place and null is
		// returned.
		if (this.getProperties(i) == null)
			return null;

		return (Properties) _removeObject(i);
	}

	public Property removeProperty(int i) {
		if (this.getProperty(i) == null)
			return null;

		return (Property) _removeObject(i);
	}

	public Object remove(int i) {
		return _removeObject(i);
	}

	/**
	 * Removes by name and returns a list, since one name can hold several entries.
	 */
	public List remove(String name) {
		return _removeObject(name);
	}

	public Object remove(String name, int i) {
		return _removeObject(name, i);
	}

	/**
	 * Subclasses supply the storage. Every public accessor above delegates to these methods and
	 * only filters results by type.
	 */
	protected abstract Map _getMap();				// should be for the contained elements
	protected abstract List _getList();				// should be for the contained elements

	protected abstract void _addObject(int i, Object object);
	protected abstract void _addObject(String name, Object object);

	protected abstract Object _setObject(int i, Object object);
	protected abstract Object _setObject(String name, Object object);

	protected abstract Object _getObject(int i);
	protected abstract Object _getObject(String name);
	protected abstract List _getObjectList(String name);

	protected abstract Object _removeObject(int i);
	protected abstract List _removeObject(String name);
	protected abstract Object _removeObject(String name, int i);

	protected abstract void _recycle();
	protected abstract int _size();
}
