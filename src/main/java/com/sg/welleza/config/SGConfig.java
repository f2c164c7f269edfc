/*
 * Loads the product configuration into a root Properties tree and resolves dotted names such as
 * "a.b.c" against it, one segment per nesting level. The single instance exists only after create
 * succeeds, and getInstance returns null before then. Static helpers build and search trees by
 * dotted path. The typed getters turn a missing or malformed entry into IllegalArgumentException.
 * keyLoad reads certificate and private-key files named in the "certificates" section into a
 * static alias map, which getKey, setKey and removeKey also use.
 */
package com.sg.welleza.config;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.utils.config.ConfigureException;
import com.ellazo.utils.config.ConfigureLoader;
import com.ellazo.utils.config.Properties;
import com.ellazo.utils.config.Property;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGKeySpecFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class SGConfig
 */
public class SGConfig {
	private static Logger log = LoggerFactory.getInstance().getLogger(SGConfig.class);

	/** Field config */
	private static SGConfig config = null;

	/** Field keyMap */
	private static Map keyMap = new HashMap();

	/**
	 * Method appendNewProperty
	 */
	public static void appendNewProperty(Properties parent, String name, Property value) {
		// Every segment except the last becomes a fresh nested Properties. The last segment is not
		// used, so the Property keeps its own name: for "a.b", p is created under "a" and value is
		// placed in it.
		int index = name.indexOf(SGConfig.NAME_SEPARATOR);
		String key = (index != -1) ? name.substring(0, index) : name;
		String tail = (index != -1) ? name.substring(index + 1) : "";

		if (tail.length() > 0) {
			Properties p = Properties.defaultProperties();

			SGConfig.appendNewProperty(p, tail, value);
			parent.setProperties(key, p);

		} else {
			parent.setProperty(value);
		}
	}

	/**
	 * Method create
	 * 
	 * @throws SGException
	 */
	synchronized static public void create(String configFile) throws SGException {
		// Only the first call loads. Later calls are ignored even if they name another file.
		if (SGConfig.config == null) {
			SGConfig.config = new SGConfig(configFile);
		}
	}

	/**
	 * Method findObject
	 */
	private static Object findObject(Properties root, String name) {
		// The name is split at its first separator, so "password.file" descends into "password"
		// and then looks up "file".
		int index = name.indexOf(SGConfig.NAME_SEPARATOR);
		String key = (index == -1) ? name : name.substring(0, index);
		String tail = (index == -1) ? "" : name.substring(index + 1);

		Properties p = root.getProperties(key);
		Object ret = p;

		if (ret != null && tail.length() > 0) {
			ret = findObject(p, tail);
		} else if (tail.length() < 1) {
			// The last segment may name either a Properties or a Property. A Properties of that
			// name is preferred.
			if (ret == null) ret = root.getProperty(key);
		} else {
			ret = null;
		}
		return ret;
	}

	/**
	 * Method findProperties
	 */
	static public Properties findProperties(Properties root, String name) {
		Object obj = SGConfig.findObject(root, name);
		// The instanceof test is false for null, so a Property or a missing name both give null.
		return (obj != null && obj instanceof Properties) ? (Properties) obj : null;
	}

	/**
	 * Method getInstance
	 */
	static public SGConfig getInstance() {
		return SGConfig.config;
	}

	/**
	 * Field NAME_SEPARATOR
	 */
	static public final String NAME_SEPARATOR = ".";

	/** Field root */
	private Properties root;

	/**
	 * Constructor SGConfig
	 * 
	 * @throws SGException
	 */
	private SGConfig(String filePath) throws SGException {
		this.init(filePath);
	}

	/**
	 * Method getPassword
	 * 
	 * @throws SGException
	 */
	private String getPassword(Properties root) throws SGException {
		String password;
		String passwordFile = null;

		// Any failure to find password.file is swallowed, because an absent entry only means the
		// inline value should be used.
		try {
			passwordFile = this.getString(root, "password.file");
		} catch (Exception e) {}

		// A password file, when configured, takes priority over password.value.
		if (passwordFile == null) {
			try {
				password = this.getString(root, "password.value");
			} catch (Exception e) {
				throw new SGException("sg.config.failFindPassword", e);
			}

			if (password == null) throw new SGException("sg.config.failFindPassword");
		} else {
			try {
				password = FileUtils.readStringFromFileName(passwordFile);
			} catch (IOException e) {
				throw new SGException("sg.config.failReadPasswordFile", e);
			}
		}
		return password;
	}

	/**
	 * Method getTypedValue
	 */
	private Object getTypedValue(Property p) {
		Object v = null;

		// A boolean value is true only for text Boolean accepts as true. Integer and long values
		// that do not parse throw NumberFormatException. Any other type is returned as the raw
		// string.
		if (p.getType().equals("boolean")) v = new Boolean(p.getValue());
		else if (p.getType().equals("integer")) v = new Integer(p.getValue());
		else if (p.getType().equals("long")) v = new Long(p.getValue()); else v = p.getValue();

		return v;
	}

	/**
	 * Method init
	 * 
	 * @throws SGException
	 */
	private void init(String filePath) throws SGException {
		if (log.isDebugEnabled()) log.debug("filePath : " + filePath);

		// The loader is obtained for product "sgews". Only IOException is wrapped here.
		ConfigureLoader loader = ConfigureLoader.getInstance("sgews");

		try {
			loader.load(filePath);
			this.root = loader.getConfigUtils().getRootProperties();
		} catch (IOException e) {
			throw new SGException("sg.common.failConfigLoading", e);
		}
	}

	/**
	 * Method parseBaseAndKey
	 */
	static public String[] parseBaseAndKey(String nameAndValue) {
		int index;
		int pos = -1;

		// find the last separator
		for (;;) {
			index = nameAndValue.indexOf(SGConfig.NAME_SEPARATOR, pos + 1);
			if (index != -1) pos = index;
			else break;
		}
		// A trailing separator, as in "a.b.", gives an empty key and the base "a.b".
		if (pos == nameAndValue.length()) throw new IllegalArgumentException("잘못된 이름입니다. (name= '"
				+ nameAndValue + "')");

		// Returns {key, base} with the key first: "a.b.c" gives {"c", "a.b"}. A name without a
		// separator gives the whole name as key and an empty base.
		String[] ret = new String[2];

		ret[0] = nameAndValue.substring(pos + 1);
		ret[1] = (pos == -1) ? "" : nameAndValue.substring(0, pos);
		return ret;
	}

	/**
	 * Walks the path, creating any missing level as a new Properties named for its segment. At the
	 * last level it stores value, or with a null value just returns the existing Properties. It
	 * returns null when it had to create the last level. A Property with the same name as a path
	 * segment raises IllegalArgumentException.
	 */
	static public Properties setProperties(Properties root, String name, Properties value) {
		int index = name.indexOf(SGConfig.NAME_SEPARATOR);
		String key = (index == -1) ? name : name.substring(0, index);
		String tail = (index == -1) ? "" : name.substring(index + 1);

		Properties ret;

		if (root.getList(key) == null) {
			Properties p = Properties.defaultProperties(key);

			root.addProperties(key, p);
			if (tail.length() > 0) ret = setProperties(p, tail, value);
			else {
				p.setProperties(value);
				ret = null;
			}
		} else {
			if (root.getProperty(key) != null) throw new IllegalArgumentException(
					"같은 이름의 Property가 존재합니다.");

			if (tail.length() > 0) ret = setProperties(root.getProperties(key), tail, value);
			else ret = (value == null) ? root.getProperties(key) : root.setProperties(key, value);
		}
		return ret;
	}

	static public Property setProperty(Properties root, String name, Property value) {
		// A null value here only makes sure every level of the path exists. That way
		// findProperties below cannot miss it.
		setProperties(root, name, null);

		Properties p = findProperties(root, name);

		return p.setProperty(value);
	}

	static public Property setProperty(Properties root, String name, String value) {
		// "a.b.c" with "v" stores Property("c", "v") inside a.b. A name with no separator stores
		// it directly in root.
		String[] s = parseBaseAndKey(name);
		Property p = new Property(s[0], value);

		return (s[1].length() == 0) ? root.setProperty(p) : setProperty(root, s[1], p);
	}

	/**
	 * Method findObjectList
	 */
	public List findObjectList(String name) {
		// Unlike findObject, this splits at the last separator. Everything before it names the
		// parent Properties, and the final segment selects that parent's list.
		int index = name.lastIndexOf(".");
		String key = (index == -1) ? name : name.substring(index + 1);
		String objectName = (index == -1) ? "" : name.substring(0, index);

		Properties p = (objectName.length() == 0) ? this.getRootProperties() : findProperties(
				this.root, objectName);

		return p == null ? null : p.getList(key);
	}

	/**
	 * Method findProperties
	 */
	public Properties findProperties(String name) {
		Object obj = SGConfig.findObject(this.getRootProperties(), name);
		return (obj != null && obj instanceof Properties) ? (Properties) obj : null;
	}

	/**
	 * Method findProperties
	 */
	public Properties findProperties(String name, int idx) {
		List list = this.findPropertiesList(name);
		// An index past the end gives null. A negative index still reaches list.get and throws.
		return (list == null || list.size() <= idx) ? null : (Properties) list.get(idx);
	}

	/**
	 * Method findPropertiesList
	 */
	public List findPropertiesList(String name) {
		int index = name.lastIndexOf(".");
		String key = (index == -1) ? name : name.substring(index + 1);
		String objectName = (index == -1) ? "" : name.substring(0, index);

		Properties p = (objectName.length() == 0) ? this.getRootProperties() : findProperties(
				this.root, objectName);

		return p == null ? null : p.getPropertiesList(key);
	}

	/**
	 * Method findProperty
	 */
	public Property findProperty(Properties root, String name) {
		Object obj = SGConfig.findObject(root, name);
		Property ret = (obj != null && obj instanceof Property) ? (Property) obj : null;

		// A name that resolves to a Properties instead of a Property is treated as not found.
		if (ret == null) throw new IllegalArgumentException("cannot find '" + name
				+ "' in the configure !!!");

		return ret;
	}

	/**
	 * Method findProperty
	 */
	public Property findProperty(String name) {
		Object obj = SGConfig.findObject(this.getRootProperties(), name);
		Property ret = (obj != null && obj instanceof Property) ? (Property) obj : null;

		if (ret == null) throw new IllegalArgumentException("cannot find '" + name
				+ "' in the configure !!!");

		return ret;
	}

	/**
	 * Method findProperty
	 */
	public Property findProperty(String name, int idx) {
		List list = this.findPropertyList(name);
		return (list == null || list.size() <= idx) ? null : (Property) list.get(idx);
	}

	/**
	 * Method findPropertyList
	 */
	public List findPropertyList(String name) {
		int index = name.lastIndexOf(".");
		String key = (index == -1) ? name : name.substring(index + 1);
		String objectName = (index == -1) ? "" : name.substring(0, index);

		Properties p = (objectName.length() == 0) ? this.getRootProperties() : findProperties(
				this.root, objectName);

		return p == null ? null : p.getPropertyList(key);
	}

	/**
	 * Method getBoolean
	 */
	public boolean getBoolean(Properties root, String name) {
		try {
			return this.findProperty(root, name).getBooleanValue();
		} catch (ConfigureException e) {
			// Conversion errors are rethrown unchecked, so callers handle missing and malformed
			// entries the same way.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Method getBoolean
	 */
	public boolean getBoolean(String name) {
		try {
			return this.findProperty(name).getBooleanValue();
		} catch (ConfigureException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Method getInt
	 */
	public int getInt(Properties root, String name) {
		try {
			return this.findProperty(root, name).getIntegerValue();
		} catch (ConfigureException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Method getInt
	 */
	public int getInt(String name) {
		try {
			return this.findProperty(name).getIntegerValue();
		} catch (ConfigureException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Method getKey
	 */
	public SGCertificateSet getKey(String alias) {
		// Returns null for an alias that keyLoad and setKey never stored.
		return (SGCertificateSet) keyMap.get(alias);
	}

	/**
	 * Method getKeyMap
	 */
	public Map getKeyMap() {
		return SGConfig.keyMap;
	}

	/**
	 * Method getLong
	 */
	public long getLong(Properties root, String name) {
		try {
			return this.findProperty(root, name).getLongValue();
		} catch (ConfigureException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Method getLong
	 */
	public long getLong(String name) {
		try {
			return this.findProperty(name).getLongValue();
		} catch (ConfigureException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Method getPropertyList
	 */
	public List getPropertyList() {
		return this.getRootProperties().getPropertyList();
	}

	/**
	 * Method getRootProperties
	 */
	public Properties getRootProperties() {
		return this.root;
	}

	/**
	 * Method getString
	 */
	public String getString(Properties root, String name) {
		return this.findProperty(root, name).getValue();
	}

	/**
	 * Method getString
	 */
	public String getString(String name) {
		return this.findProperty(name).getValue();
	}

	/**
	 * Method keyLoad
	 * 
	 * @throws SGException
	 */
	public void keyLoad() throws SGException {
		Properties p;
		Properties ps;

		// Requires a "certificates" section. Entries are read by index from that section.
		ps = findProperties("certificates");

		List certificateList = ps.getList("certificate");

		for (int i = 0; i < certificateList.size(); i++) {
			p = ps.getProperties(i);

			String dir = getString(p, "dir");
			String aliasName = getString(p, "aliasName");
			// The same password is used for both the signature key and the encryption key.
			String password = getPassword(p);
			String signPri = getString(p, "signature.keyFile");
			String signCert = getString(p, "signature.certFile");
			String kmPri = getString(p, "encryption.keyFile");
			String kmCert = getString(p, "encryption.certFile");

			if (log.isDebugEnabled()) {
				log.debug("dir : " + dir);
				log.debug("aliasName : " + aliasName);
				log.debug("signPri : " + signPri);
				log.debug("signCert : " + signCert);
				log.debug("kmPri : " + kmPri);
				log.debug("kmCert : " + kmCert);
			}

			// key read
			byte[] signPri_b;
			byte[] signCert_b;
			byte[] kmPri_b;
			byte[] kmCert_b;

			try {
				// Each file name is relative to the entry's dir.
				signPri_b = SGFile.readBytes((dir + File.separator + signPri));
				signCert_b = SGFile.readBytes((dir + File.separator + signCert));
				kmPri_b = SGFile.readBytes((dir + File.separator + kmPri));
				kmCert_b = SGFile.readBytes((dir + File.separator + kmCert));
			} catch (IOException e) {
				throw new SGException("sg.common.ioexception", e);
			}

			SGCertificateSet cred = new SGCertificateSet();
			SGCertificateFactory certificateFactory = SGCertificateFactory.getInstance("NPKI");
			SGCertificate signCert_t = certificateFactory.generateCertificate(signCert_b);
			SGCertificate kmCert_t = certificateFactory.generateCertificate(kmCert_b);

			SGKeyFactory skf = SGKeyFactory.getInstance("NPKI");

			SGKeySpecFactory skspecf = SGKeySpecFactory.getInstance();
			SGPrivateKey signPri_t = skf.generatePrivate(skspecf.getNPKIPrivateKeySpec(
					0, signPri_b, password));
			SGPrivateKey kmPri_t = skf.generatePrivate(skspecf.getNPKIPrivateKeySpec(
					1, kmPri_b, password));

			cred.setSignCertificate(signCert_t);
			cred.setKmCertificate(kmCert_t);

			cred.setSignPrivateKey(signPri_t);
			cred.setKmPrivateKey(kmPri_t);

			// A repeated alias replaces the earlier entry. Aliases stored before a failing entry
			// stay in the map.
			keyMap.put(aliasName, cred);
		}
	}

	/**
	 * Method removeKey
	 */
	public void removeKey(String alias) {
		keyMap.remove(alias);
	}

	/**
	 * Method setKey
	 */
	public void setKey(String alias, SGCertificateSet key) {
		keyMap.put(alias, key);
	}

	/**
	 * Method toMap
	 */
	public Map toMap() {
		return this.toMap(this.root);
	}

	/**
	 * Method toMap
	 */
	public Map toMap(Properties root) {
		List propertyList = root.getPropertyList();

		// Only direct Property children are copied, and nested Properties are left out. When two
		// entries share a name, the later one wins.
		Map ret = new HashMap(propertyList.size());

		for (int i = 0; i < propertyList.size(); i++) {
			Property p = (Property) propertyList.get(i);

			ret.put(p.getName(), this.getTypedValue(p));
		}
		return ret;
	}
} // end of SGConfig
