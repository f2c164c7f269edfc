/*
 * Reads certificate path validation settings from a CertValidation XML element in its constructor
 * and exposes them through getters. Flags come from attributes, the LDAP address and port from an
 * optional LDAP child, trust anchor file names from X509Certificate children of TrustAnchor,
 * policies from InitialPolicies children, and cache settings from a Cache child. File names and
 * the cache path are resolved through GlobalProperties, so its properties must be loaded first, as
 * CryptoConfig.init does.
 */
package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class CertValidationInfo
{
	private boolean revocationEnabled = true;
	private boolean policyMappingInhibited = false;
	private boolean explicitPolicyRequired = false;
	private boolean anyPolicyInhibited = false;
	
	private boolean cacheEnabled = false;
	private String cachePath = null;
	
	private ArrayList trustAnchors = new ArrayList();
	private ArrayList initialPolicies = new ArrayList();
	
	private String ldapAddress = null;
	/**
	 * Stays 389 when no LDAP element is given.
	 */
	private int ldapPort = 389;

	public CertValidationInfo(Element element)
	{
		if ( !element.getTagName().equals("CertValidation") )
		{
			throw new IllegalArgumentException("Illegal Configuration Data, Not CertValidation Element");
		}

		// getBoolean maps only "true", in any case, to true, so values such as "yes" or "1" give
		// false.
		revocationEnabled = element.hasAttribute("revocationEnabled") ? getBoolean(element.getAttribute("revocationEnabled")) : revocationEnabled; 
		policyMappingInhibited = (element.getAttribute("policyMappingInhibited") != null) ? getBoolean(element.getAttribute("policyMappingInhibited")) : policyMappingInhibited; 
		explicitPolicyRequired = (element.getAttribute("explicitPolicyRequired") != null) ? getBoolean(element.getAttribute("explicitPolicyRequired")) : explicitPolicyRequired; 
		anyPolicyInhibited = (element.getAttribute("anyPolicyInhibited") != null) ? getBoolean(element.getAttribute("anyPolicyInhibited")) : anyPolicyInhibited; 
		
		// LDAP
		Element ldapElement = XmlUtils.getFirstChildElement(element, "LDAP");
		if (ldapElement != null)
		{
			ldapAddress = ldapElement.getAttribute("address");
			// A missing or non-numeric port throws NumberFormatException out of the constructor.
			ldapPort = Integer.parseInt(ldapElement.getAttribute("port"));
		}
		
		// TrustAnchor Info
		Element trustElement = XmlUtils.getFirstChildElement(element, "TrustAnchor");
		List tlist = XmlUtils.getChildElements(trustElement, "X509Certificate");
		
		for (int i = 0; i < tlist.size(); i++)
		{
			// Each filename attribute is passed through GlobalProperties.getGlobalValue before it
			// is stored, in document order.
			trustAnchors.add( GlobalProperties.getInstance().getGlobalValue(((Element)tlist.get(i)).getAttribute("filename")) );
		}
		
		// Initial Policies
		List inelemList = XmlUtils.getChildElements(element, "InitialPolicies");
		for (int j = 0; j < inelemList.size(); j++)
		{
			// Each InitialPolicies element contributes its text as one policy entry.
			initialPolicies.add( XmlUtils.getNodeValue((Element)inelemList.get(j)));
		}
		
		// Cache
		Element cacheElement = XmlUtils.getFirstChildElement(element, "Cache");
		// The Cache element is used without a null check, so the configuration needs one, with a
		// Path child.
		cacheEnabled = (cacheElement.getAttribute("enable") != null) ? getBoolean(cacheElement.getAttribute("enable")) : cacheEnabled;
		Element pathElement = XmlUtils.getFirstChildElement(cacheElement, "Path");
		cachePath = GlobalProperties.getInstance().getGlobalValue(XmlUtils.getNodeValue(pathElement));
	}

	/**
	 * Case-insensitive, so "TRUE" and "True" give true; every other value, including an empty one,
	 * gives false.
	 */
	boolean getBoolean(String value)
	{
		if (value.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}
	
	public boolean isRevocationEnabled()
	{
		return revocationEnabled;
	}
	
	public boolean isPolicyMappingInhibited()
	{
		return policyMappingInhibited;
	}
	
	public boolean isExplicitPolicyRequired()
	{
		return explicitPolicyRequired;
	}
	
	public boolean isAnyPolicyInhibited()
	{
		return anyPolicyInhibited;
	}
	
	public boolean isCacheEnabled()
	{
		return cacheEnabled;
	}
	
	public String getCachePath()
	{
		return cachePath;
	}
	
	/**
	 * Returns the field itself, so changes a caller makes to the list change this object.
	 */
	public ArrayList getTrustAnchors()
	{
		return trustAnchors;
	}
	
	public ArrayList getInitialPolicies()
	{
		return initialPolicies;
	}
	
	public String getLdapAddress()
	{
		return ldapAddress;
	}

	public int getLdapPort()
	{
		return ldapPort;
	}

}
