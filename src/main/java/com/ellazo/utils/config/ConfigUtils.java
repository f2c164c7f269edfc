package com.ellazo.utils.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* Configure에서 설정값을 Crawling하기 위한 Helper class로서 다음과 같은 Method가 제공된다.
* <ul>
* <li>property로부터 Leaf값만 얻기 위한 (<code>getBoolean</code>), (<code>getInt</code>), (<code>getLong</code>), (<code>getString</code>) 등의 Method
* <li>structure로 부터 property, list of properties 등을 얻어내는 Method로 <code>find</code>라는 이름으로 시작함.
* <li>configure 자체 정보를 얻어내는 Method
* </ul>
*/
public class ConfigUtils {
	/**
	 * property single string c-style name 에 대한 구분자
	 */
	public static final String NAME_SEPARATOR = ".";
	private Properties root;
	
	/**
	 * 객체 생성자
	 * @param source
	 */
	public static ConfigUtils getInstance(Configure source) {
		return new ConfigUtils(source.getRootProperties());
	}
	
	/**
	 * 객체 생성자
	 * @param root_properties
	 */
	public static ConfigUtils getInstance(Properties root_properties) {
		return new ConfigUtils(root_properties);
	}
	
	/* Constructor */
	private ConfigUtils(Properties root_properties) {
		this.root = root_properties;
	}
	
	
	/**
	 * path-string으로 실제 값을 String형으로 얻어냄
	 */
	public String getString(String path) throws ConfigureException {
		// All typed getters go through findProperty, so a missing path throws ConfigureException
		// rather than returning null.
		return this.findProperty(path).getValue();
	}
	
	/**
	 * Path를 통해 실제 값을 boolean형으로 얻어냄
	 */
	public boolean getBoolean(String path) throws ConfigureException {
		return this.findProperty(path).getBooleanValue();
	}
	
	/**
	 * Path를 통해 실제 값을 Long형으로 얻어냄
	 */
	public long getLong(String path) throws ConfigureException {
		return this.findProperty(path).getLongValue();
	}
	
	/**
	 * Path를 통해 실제 값을 Integer형으로 얻어냄
	 */
	public int getInt(String path) throws ConfigureException {
		return this.findProperty(path).getIntegerValue();
	}
	
	/**
	 * Path를 통해 실제 값을 String으로 얻어냄
	 */
	public String getString(Properties my_stval, String path) throws ConfigureException {
		return this.findProperty(my_stval, path).getValue();
	}
	
	/**
	 * Path를 통해 실제 값을 boolean형으로 얻어냄
	 */
	public boolean getBoolean(Properties my_stval, String path) throws ConfigureException {
		return this.findProperty(my_stval, path).getBooleanValue();
	}
	
	/**
	 * Path를 통해 실제 값을 Long형으로 얻어냄
	 */
	public long getLong(Properties my_stval, String path) throws ConfigureException {
		return this.findProperty(my_stval, path).getLongValue();
	}
	
	/**
	 * Path를 통해 실제 값을 Integer형으로 얻어냄
	 */
	public int getInt(Properties my_stval, String path) throws ConfigureException {
		return this.findProperty(my_stval, path).getIntegerValue();
	}
	
	
	/**
	 * get the root/root path Properties
	 */
	public Properties getRootProperties() {
		return this.root;
	}
	
	/**
	 * 주어진 path를 통해 type Property를 얻음. <br>
	 * path로 찾은 object가 Property가 아닐 경우 Exception이 발생됨
	 */
	public Property findProperty(Properties my_stval, String path) throws ConfigureException {
		// Throws when nothing matches and also when the path resolves to a Properties container
		// instead of a leaf.
		Object obj = findObject(my_stval, path);
		if (!(obj instanceof Property)) {
			throw new ConfigureException("cannot find '" + path + "' in the configure !!!");
		}
		return (Property) obj;
	}

	/**
	 * 주어진 path를 통해 Property를 얻음
	 */
	public Property findProperty(String path) throws ConfigureException {
		Object obj = findObject(this.getRootProperties(), path);
		if (!(obj instanceof Property)) {
			throw new ConfigureException("cannot find '" + path + "' in the configure !!!");
		}
		return (Property) obj;
	}

	/**
	 * ROOT Path에서 Property의 List를 얻음
	 */
	public List getPropertyList() {
		return this.getRootProperties().getPropertyList();
	}
	
	/**
	 * properties 아래에 있는 property list를 map 형으로 전환하여 제공함.
	 *
	 * @param props    대상 Properties
	 */
	public Map toMap(Properties props) {
		// Keys are property names. When two properties share a name, the later one in list order
		// replaces the earlier one in the map.
		List list = props.getPropertyList();
		Map rtn = new HashMap(list.size());
		for (int i = 0; i < list.size(); i++) {
			Property attr = (Property)list.get(i);
			rtn.put(attr.getName(), getTypedValue(attr));
		}
		return rtn;
	}
	
	/**
	 * Converts by the declared type name. "boolean" becomes false for any text other than "true"
	 * (case ignored). Non-numeric text for "integer" or "long" throws NumberFormatException.
	 */
	private Object getTypedValue(Property property) {
		if (property.getType().equals("boolean")) {
			return new Boolean(property.getValue());
		} else if (property.getType().equals("integer")) {
			return new Integer(property.getValue());
		} else if (property.getType().equals("long")) {
			return new Long(property.getValue());
		} else {
			return property.getValue();
		}
	}
	
	/**
	 * 주어진 path에 대한 Property List를 얻음
	 */
	public List findPropertyList(String path) {
		String keyname = null;
		// Splits at the last separator, so "a.b.c" looks up key "c" in the container at "a.b". A
		// path without a separator is searched directly in the root.
		int pos = path.lastIndexOf(NAME_SEPARATOR);
		if (pos == -1) {
			keyname = path;
		} else {
			keyname = path.substring(pos + 1);
		}
		String base_path = null;
		if (pos == -1) {
			base_path = "";
		} else {
			base_path = path.substring(0, pos);
		}
		Properties rt = null;

		if (base_path.length() == 0) {
			rt = this.getRootProperties();
		} else {
			rt = this.findProperties(root, base_path);
		}
		return rt == null ? null : rt.getPropertyList(keyname);
	}
	
	/**
	 * 주어진 path에 대한 Property 중에서 연속인 값 중 index번째에 해당하는 요소를 제시함
	 */
	public Property findProperty(String path, int index) {
		List rt = this.findPropertyList(path);

		// Returns null both when the key has no Property entries and when index is at or past the
		// end of the list.
		if (rt == null || rt.size() <= index) {
			return null;
		} else {
			return (Property) rt.get(index);
		}
	}
	
	/**
	 * 주어진 path로 Properties Return
	 */
	public Properties findProperties(String path) {
		Object obj = this.findObject(this.getRootProperties(), path);
		if (obj instanceof Properties) {
			return (Properties)obj;
		} else {
			return null;
		}
	}
	
	/**
	 * 주어진 path로 Properties List를 얻음
	 */
	public List findPropertiesList(String path) {
		String keyname = null;
		int pos = path.lastIndexOf(NAME_SEPARATOR);
		if (pos == -1) {
			keyname = path;
		} else {
			keyname = path.substring(pos + 1);
		}
		String base_path = null;
		if (pos == -1) {
			base_path = "";
		} else {
			base_path = path.substring(0, pos);
		}
		Properties rt = null;
		if (base_path.length() == 0) {
			rt = this.getRootProperties();
		} else {
			rt = this.findProperties(root, base_path);
		}
		return rt == null ? null : rt.getPropertiesList(keyname);
	}
	
	/**
	 * 주어진 path로 index번째 Properties Return
	 */
	public Properties findProperties(String path, int index) {
		List rt = this.findPropertiesList(path);
		if (rt == null || rt.size() <= index) {
			return null;
		} else {
			return (Properties) rt.get(index);
		}
	}


	/**
	 * 주어진 path("basepath.name" 형태)에 대한 leaf(object가 Property거나 Properties일수 있슴) List를 얻음
	 */
	public List findObjectList(String path) {
		String keyname = null;
		int pos = path.lastIndexOf(NAME_SEPARATOR);
		if (pos == -1) {
			keyname = path;
		} else {
			keyname = path.substring(pos + 1);
		}
		String base_path = null;
		if (pos == -1) {
			base_path = "";
		} else {
			base_path = path.substring(0, pos);
		}
		Properties rt = null;
		if (base_path.length() == 0) {
			rt = this.getRootProperties();
		} else {
			rt = this.findProperties(root, base_path);
		}
		return rt == null ? null : rt.getList(keyname);
	}

	/**
	 * parses the +NAME+ into +BASE+ and +KEY+.
	 * s.t. NAME = BASE+JOINER+KEY
	 *
	 * @param  name     +NAME_SEPARATOR+를 기준으로 분리 대상이 되는 key 값
	 * @return String[] 분리된 key값 결과(+length+ 값은 항상 2로서 0번은 +LEAF+, 1번은 +BASE+의 값을 제공함)
	 *
	 * @exception ConfigureException   분리 대상이 되는 key값이 비어 있을 경우
	 */
	public static String[] parseBaseAndKey(String name) throws ConfigureException {
		// Finds the last separator and splits around it, so "a.b.c" gives {"c", "a.b"} with the
		// leaf at index 0 and the base at index 1; a name without one gives itself and an empty base.
		// An empty name throws ConfigureException.
		int lastIndex = -1;
		int startIndex = -1;

		// find the last separator in the name
		while (true) {
			lastIndex = name.indexOf(NAME_SEPARATOR, lastIndex + 1);
			if (lastIndex == -1) {
				String[] rtn = new String[2];

				if (name.length() == 0) {
					throw new ConfigureException("\ufffd\u07f8\ufffd\ufffd \ufffd\u0338\ufffd\ufffd\u0534\u03f4\ufffd. (name= '" + name + "')");
				}

				rtn[0] = name.substring(startIndex + 1);
				rtn[1] = (startIndex == -1) ? "" : name.substring(0, startIndex);

				return rtn;
			}
			startIndex = lastIndex;
		}
	}

	/**
	 * +path+에 E-Node인 +property+ 값을 설정할 수 있도록
	 * 중간 계층의 경로에 대해서는 Structure-Node를 자동 추가한다.
	 *
	 * @param path        설정 위치 ("*children.*id" 형태의 문자열)
	 * @param value       설정하고자 하는 property 값
	 *
	 * @exception ConfigureException  설정하고자 하는 값을 기존의 path에 대해 속성값이 Structure형태를 가졌을때
	 */
	public static Property setProperty(Properties properties, String path, String value)
		throws ConfigureException {

		// With "a.b.c" and a value, this stores Property "c" under the container at "a.b" and
		// creates "a" and "a.b" if they are missing.
		String[] keys = parseBaseAndKey(path);
		Property property = new Property(keys[0], value);
		return (keys[1].length() == 0) ? properties.setProperty(property) : setProperty(properties, keys[1], property);
	}
	
	/**
	 * +path+에 E-Node인 +property+ 값을 설정할 수 있도록
	 * 중간 계층의 경로에 대해서는 Structure-Node를 자동 추가한다.
	 *
	 * @param path        설정 위치 ("*children.*id" 형태의 문자열)
	 * @param property    설정하고자 하는 property
	 *
	 * @exception ConfigureException  설정하고자 하는 값을 기존의 path에 대해 속성값이 Structure형태를 가졌을때
	 */
	public static Property setProperty(Properties root, String path, Property property)
		throws ConfigureException {

		// Passing null first makes sure every container on the path exists. The lookup after it
		// depends on that, since it would return null for a path that is only partly built.
		setProperties(root, path, null);
		Properties target = findProperties(root, path);
		return target.setProperty(property);
	}

	/**
	 * +path+에 S-Node인 +properties+ 값을 설정할 수 있도록
	 * 중간 계층의 경로에 대해서는 Structure-Node를 자동 추가한다. <br>
	 * 기존에 E-Node인 같은 path가 존재하면 Exception
	 *
	 * @param path        설정 위치 ("*children.*id" 형태의 문자열)
	 * @param properties  설정하고자 하는 properties
	 *
	 * @exception ConfigureException  설정하고자 하는 값을 기존의 path에 대해 속성값이 Structure형태가 아닐때
	 */
	public static Properties setProperties(Properties root_properties, String path, Properties properties)
		throws ConfigureException {

		// Walks the path one segment at a time from the front. Any missing container on the way is
		// created as a default node named after its segment. A segment already held by a Property
		// stops the walk with an exception.
		int pos = 0;
		String cur_name = null;
		pos = path.indexOf(NAME_SEPARATOR);
		if (pos == -1) {
			cur_name = path;
		} else {
			cur_name = path.substring(0, pos);
		}
		String new_path = null;
		if (pos == -1) {
			new_path = "";
		} else {
			new_path = path.substring(pos+1);
		}
		if (root_properties.getList(cur_name) == null) {
			Properties newProperties = Properties.defaultProperties(cur_name);
			root_properties.addProperties(cur_name, newProperties);

			// A container created just now ends the walk with null, not with the result of
			// setProperties, so callers cannot use the return value to tell a new node from an
			// existing one.
			if (new_path.length() > 0) {
				return setProperties(newProperties, new_path, properties);
			} else {
				newProperties.setProperties(properties);
				return null;
			}
		} else if (root_properties.getProperty(cur_name) != null) {
			throw new ConfigureException("\ufffd\ufffd\ufffd\ufffd \ufffd\u0338\ufffd\ufffd\ufffd Property\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0574\u03f4\ufffd.");
		} else {
			if (new_path.length() > 0) {
				return setProperties(root_properties.getProperties(cur_name), new_path, properties);
			} else {
				return (properties == null) ? root_properties.getProperties(cur_name) : root_properties.setProperties(cur_name, properties);
			}
		}
	}
	
	/**
	 * 항상 새로운 항목을 추가함
	 */
	public static void appendNewProperty(Properties root_properties, String path, Property property) {
		// Unlike setProperties, this never reuses an existing container. Each intermediate level
		// is a new unnamed default node, built depth-first and then attached under its segment
		// name.
		int pos = 0;
		String cur_name = null;
		pos = path.indexOf(NAME_SEPARATOR);
		if (pos == -1) {
			cur_name = path;
		} else {
			cur_name = path.substring(0, pos);
		}

		String new_path = null;
		if (pos == -1) {
			new_path = "";
		} else {
			new_path = path.substring(pos+1);
		}
		
		if (new_path.length() > 0) {
			Properties newProperties = Properties.defaultProperties();
			appendNewProperty(newProperties, new_path, property);
			root_properties.setProperties(cur_name, newProperties);
		} else {
			root_properties.setProperty(property);
		}
	}

	/**
	 * returns the column-object which the path from find point. if cannot find the object, return null.
	 */
	private static Object findObject(Properties properties, String path) {
		// Descends at the first separator. At the last segment a Properties wins over a Property
		// of the same name. If an intermediate segment is not a Properties, the result is null.
		int pos = path.indexOf(NAME_SEPARATOR);
		String cur_path = null;

		if (pos == -1) {
			cur_path = path;
		} else {
			cur_path = path.substring(0, pos);
		}
		String next_path = null;
		if (pos == -1) {
			next_path = "";
		} else {
			next_path = path.substring(pos+1);
		}
		Properties nextProperties = properties.getProperties(cur_path);
		if (nextProperties != null && next_path.length() > 0) {
			return findObject(nextProperties, next_path);
		} else if (next_path.length() < 1) {
			if (nextProperties == null) {
				return properties.getProperty(cur_path);
			} else {
				return nextProperties;
			}
		} else {
			return null;
		}
	}

	/**
	 * returns the object list which the path from find point. if cannot find the base, return null.
	 */
	private static List findObjectList(Properties properties, String path) {
		String keyname = null;
		int pos = path.lastIndexOf(NAME_SEPARATOR);
		if (pos == -1) {
			keyname = path;
		} else {
			keyname = path.substring(pos + 1);
		}
		String base_path = null;
		if (pos == -1) {
			base_path = "";
		} else {
			base_path = path.substring(0, pos);
		}
		
		// An empty base path is looked up as a name in the given properties. It is not treated as
		// the properties itself.
		Properties rt = findProperties(properties, base_path);
		if (rt == null) {
			return null;
		} else {
			return rt.getList(keyname);
		}
	}

	/**
	 * 주어진 path("basepath.name" 형태)에 대한 Properties(object가 Properties여야 함)
	 */
	public static Properties findProperties(Properties properties, String path) {
		// Returns null when the path resolves to a Property leaf or to nothing.
		Object obj = findObject(properties, path);
		if (obj instanceof Properties) {
			return (Properties)obj;
		} else {
			return null;
		}
	}
}
