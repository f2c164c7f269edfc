/*
 * Parses a Certificates XML element into Certificate entries keyed by id. Each entry holds a type,
 * a directory, sign and km certificate and key file names, and a Password read from its own child
 * element. The constructor fills both a map for lookup and a list of ids in document order, and
 * the first id names the default certificate. Built-in defaults apply when attributes or Resource
 * entries are absent.
 */
package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class CertificateInfo
{
	/**
	 * Maps id to Certificate; a repeated id replaces the earlier entry in the map, while ordering
	 * keeps both ids.
	 */
	HashMap certMap = new HashMap();
	ArrayList ordering = new ArrayList();
	
	public CertificateInfo(Element certElement)
	{
		if ( !certElement.getTagName().equals("Certificates") )
		{
			throw new IllegalArgumentException("Illegal Configuration Data, Not Crypto Element");
		}
		List elemList = XmlUtils.getChildElements(certElement, "Certificate");
		for (int i = 0; i < elemList.size(); i++)
		{
			Certificate certificate = new Certificate((Element)elemList.get(i));
			
			ordering.add(certificate.getId());
			certMap.put(certificate.getId(), certificate);

		}
	}

	public Certificate getCertificate(String id)
	{
		return (Certificate)certMap.get(id);
	}

	public Certificate getDefaultCertificate()
	{
		// The first Certificate in the document; with none configured, ordering.get(0) throws
		// IndexOutOfBoundsException.
		return (Certificate)certMap.get(ordering.get(0));
	}

	public Map CertificateMap()
	{
		return certMap;
	}

	public List getCertificateIds()
	{
		return ordering;
	}

	public static class Certificate
	{
		private String id;
		/**
		 * Defaults used when the element has no type or dir attribute.
		 */
		private String type = "NPKI";
		private String dir = ".";
		
		private String signKeyFileName = "signPri.key";
		private String signCertFileName = "signCert.der";
		private String kmKeyFileName = "kmPri.key";
		private String kmCertFileName = "kmCert.der";
		
		private Password password;
		
		public Certificate(Element element)
		{
			if ( !element.getTagName().equals("Certificate") )
			{
				throw new IllegalArgumentException("Illegal Configuration Data, Not Algorithm Element " 
																+ ",TagName=" + element.getTagName());
			}
			this.id = element.getAttribute("id");
			if ( element.hasAttribute("type") ) this.type = element.getAttribute("type");
			// A given dir passes through GlobalProperties.getGlobalValue, so GlobalProperties must be
			// initialised before this runs.
			if ( element.hasAttribute("dir") ) this.dir = GlobalProperties.getInstance().getGlobalValue(element.getAttribute("dir"));
			List script = XmlUtils.getChildElements(element, "Resource");
			for (int i = 0; i < script.size(); i++)
			{
				Element resource = (Element)script.get(i);
				// Types other than sign or km, in any case, are ignored. A matching Resource sets
				// both file names from certFile and keyFile, replacing the defaults with empty
				// strings if those attributes are absent, since DOM getAttribute returns "" for
				// them.
				String resourceType = resource.getAttribute("type");
				if ( resourceType != null )
				{
					if ( resourceType.equalsIgnoreCase("sign") ) 
					{
						this.signCertFileName = resource.getAttribute("certFile");
						this.signKeyFileName = resource.getAttribute("keyFile");
					}
					else if ( resourceType.equalsIgnoreCase("km") )
					{
						this.kmCertFileName = resource.getAttribute("certFile");
						this.kmKeyFileName = resource.getAttribute("keyFile");
					}
				}
				
			}
			// Every Certificate needs a Password child, because the Password constructor reads its
			// tag name.
			this.password = new Password(XmlUtils.getFirstChildElement(element, "Password"));
		}

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getSignKeyFileName() {
			return signKeyFileName;
		}

		public String getSignCertFileName() {
			return signCertFileName;
		}

		public String getDir() {
			return dir;
		}

		public String getKmKeyFileName() {
			return kmKeyFileName;
		}

		public String getKmCertFileName() {
			return kmCertFileName;
		}

		public Password getPassword() {
			return password;
		}		
	}
	
	/**
	 * Holds the encode attribute and the text of the FileName and TextData children exactly as
	 * read, with no decoding done here.
	 */
	public static class Password
	{
		private String encodeType;
		private String fileName;
		private String textData;
		
		public Password(Element element)
		{
			if ( !element.getTagName().equals("Password") )
			{
				throw new IllegalArgumentException("Illegal Configuration Data, Not Algorithm Element " 
																+ ",TagName=" + element.getTagName());
			}
			this.encodeType = element.getAttribute("encode");
			this.fileName = XmlUtils.getChildElementValue(element, "FileName");
			this.textData = XmlUtils.getChildElementValue(element, "TextData"); 
		}

		public String getEncodeType() {
			return encodeType;
		}

		public String getFileName() {
			return fileName;
		}

		public String getTextData() {
			return textData;
		}
		
	}
}
