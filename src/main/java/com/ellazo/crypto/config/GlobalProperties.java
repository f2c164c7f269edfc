package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Lazy process-wide singleton holding configuration metadata and ${name} substitution variables.
 */
public class GlobalProperties {
	/** Instance of GlobalProperties */
	private static GlobalProperties instance;
	
	/** keyword to HashMap */
	private HashMap keywords = new HashMap();
	
	/** SimpleDateFormat for created and last modified dates */
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/** configuration version */
	private String version;

	/** configuration issuer */
	private String issuer;
	
	/** configuration created */
	private Date created = new Date();
	
	/** configuration last modified */
	private Date lastModified = new Date();
	
	/** configuration comment */
	private String comment;	
	
	/** Map of GlobalVariables */
	private HashMap variables = new HashMap();
	
	/**
	 * Instance of GlobalProperties
	 * @return instance of GlobalProperties
	 */
	public synchronized static GlobalProperties getInstance() {
        if (instance == null)
            instance = new GlobalProperties();
        return instance;
	}

	/**
	 * Constructor
	 */
	private GlobalProperties() {
		
	}

	/**
	 * 전역속성을 초기화 한다. 
	 * @param _properties
	 */
	public void init(Element _properties) {
		if (!_properties.getTagName().equals("Properties")) {
			throw new IllegalArgumentException("Illegal Configuration Data, Not Properties Element");
		}
		
		version  = XmlUtils.getChildElementValue(_properties, "Version");
		issuer  = XmlUtils.getChildElementValue(_properties, "Issuer");
		
		// Dates must be "yyyy-MM-dd", as in "2020-01-31". A parse failure is rethrown as
		// IllegalArgumentException.
		try {
			created = dateFormat.parse(XmlUtils.getChildElementValue(_properties, "Created"));
			lastModified = dateFormat.parse(XmlUtils.getChildElementValue(_properties, "LastModified"));
			comment = XmlUtils.getChildElementValue(_properties, "Comment");
		} catch (ParseException e1) {
			throw new IllegalArgumentException("Properties parse error: " + e1.getMessage());
		}
		
		Element globa_variables = XmlUtils.getFirstChildElement(_properties, "GlobalVariables");
		// Without a GlobalVariables element the existing variables stay as they are and no
		// keywords are added.
		if (globa_variables == null) {
			return;
		}

		List property_list = XmlUtils.getChildElements(globa_variables, "Property");
		for(int i =0 ; i< property_list.size(); i++) {
			Element one_property = (Element) property_list.get(i);
			String name = one_property.getAttribute("name");
			String value = getGlobalValue(XmlUtils.getNodeValue(one_property));
			// keywords holds the "${name}" form for substitution, and variables holds the bare
			// name. A duplicate name overwrites the earlier entry in both maps.
			keywords.put("${"+name +'}', value);
			variables.put(name, value);
		}
	}

	public HashMap getVariables() {
		return variables;
	}

	public String getVariable(String key) {
		return (String) variables.get(key);
	}

	/**
	 * Updates both maps so the new value is used by later getGlobalValue calls.
	 */
	public void setVariable(String key, String value) {
		variables.put(key, value);
		keywords.put("${" + key+"}", value);
	}

	
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version The version to set.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @return Returns the issuer.
	 */
	public String getIssuer() {
		return issuer;
	}
	/**
	 * @param issuer The issuer to set.
	 */
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	/**
	 * @return Returns the created.
	 */
	public Date getCreated() {
		return created;
	}
	/**
	 * @param created The created to set.
	 */
	public void setCreated(Date created) {
		this.created = created;
	}
	/**
	 * @return Returns the lastModified.
	 */
	public Date getLastModified() {
		return lastModified;
	}
	/**
	 * @param lastModified The lastModified to set.
	 */
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
	/**
	 * @return Returns the comment.
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * @param comment The comment to set.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Replaces every keyword found in the source with its value.
	 */
	public String getGlobalValue(String src) {
		if (src == null || variables == null) {
			return null;
		}
		Iterator itr = keywords.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			int index = src.indexOf(key);

			while (index > -1)  {
				String value = (String) keywords.get(key);
				src = src.substring(0, index) + value + src.substring(index + key.length(), src.length());
				index = src.indexOf(key, index + String.valueOf(value).length());
			}
		}
		return src;
	}
}
