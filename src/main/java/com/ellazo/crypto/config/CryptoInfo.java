/*
 * Reads the crypto settings from a "Crypto" XML element and hands them out unchanged through
 * getters. The settings are the JCE provider name, one Algorithm child under each of Encryption,
 * Signature and MessageDigest, and a CRL save path. Each algorithm is held as an AlgorithmName
 * that pairs the element's name attribute with its text. The CRL path goes through
 * GlobalProperties keyword substitution, so GlobalProperties should be initialised first for its
 * "${...}" placeholders to be replaced.
 */
package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import org.w3c.dom.Element;

public class CryptoInfo {
	/**
	 * This default is replaced in init by the JCEProvider child's value.
	 */
	private String providerName = "ZenveTia_advance";
	private AlgorithmName encryptionAlg;
	private AlgorithmName messageDigestAlg;
	private AlgorithmName signatureAlg;
	private String crlSavePath = null;
	
	public CryptoInfo(Element crypto) {
		init(crypto);
	}

	private void init(Element info) {
		// Any element whose tag is not exactly "Crypto" is rejected before a field is set.
		if (!info.getTagName().equals("Crypto")) {
			throw new IllegalArgumentException("Illegal Configuration Data, Not Crypto Element");
		}
		providerName = XmlUtils.getChildElementValue(info, "JCEProvider");

		Element enc = XmlUtils.getFirstChildElement(info, "Encryption");
		encryptionAlg = new AlgorithmName(XmlUtils.getFirstChildElement(enc, "Algorithm"));

		Element sig = XmlUtils.getFirstChildElement(info, "Signature");
		signatureAlg = new AlgorithmName(XmlUtils.getFirstChildElement(sig, "Algorithm"));

		Element md = XmlUtils.getFirstChildElement(info, "MessageDigest");
		messageDigestAlg = new AlgorithmName(XmlUtils.getFirstChildElement(md, "Algorithm"));
			
		// If the global variable base is "/data", a CrlSavePath of "${base}/crl" becomes
		// "/data/crl".
		crlSavePath = GlobalProperties.getInstance().getGlobalValue(XmlUtils.getChildElementValue(info, "CrlSavePath"));
	}
	
	public String getProviderName() {
		return providerName;
	}
	
	public AlgorithmName getEncryptionAlg() {
		return encryptionAlg;
	}

	public AlgorithmName getSignatureAlg() {
		return signatureAlg;
	}

	public AlgorithmName getMessageDigestAlg() {
		return messageDigestAlg;
	}

	public String getCrlSavePath() {
		return crlSavePath;
	}

	public static class AlgorithmName {
		private String name;
		private String oid;
		
		public AlgorithmName(Element info) {
			// Any element whose tag is not exactly "Algorithm" is rejected.
			if (!info.getTagName().equals("Algorithm")) {
				throw new IllegalArgumentException("Illegal Configuration Data, Not Algorithm Element ,TagName="+info.getTagName());
			}
			this.name = info.getAttribute("name");
			// The element's text, read through XmlUtils, is kept as the oid.
			this.oid = XmlUtils.getNodeValue(info);
		}

		public AlgorithmName(String name, String oid) {
			this.name = name;
			this.oid = oid;
		}
		
		public String getName() {
			return name;
		}
		
		public String getOid() {
			return oid;
		}
		
	}
}
