package com.sg.welleza.common.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for the configuration files: child elements by tag name and element text.
 */
public final class XmlUtils {
	private XmlUtils() {
	}

	/** The first direct child element with this tag name, or null (also for a null parent). */
	public static Element getFirstChildElement(Element parent, String name) {
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName()))
				return (Element) n;
		return null;
	}

	/** The direct child elements with this tag name, in document order. */
	public static List getChildElements(Element parent, String name) {
		List list = new ArrayList();
		if (parent == null)
			return list;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName()))
				list.add(n);
		return list;
	}

	/** The trimmed text of the first child element with this name, or null. */
	public static String getChildElementValue(Element parent, String name) {
		Element e = getFirstChildElement(parent, name);
		return e == null ? null : getNodeValue(e);
	}

	/** The element's trimmed text content, or null for a null element. */
	public static String getNodeValue(Element e) {
		if (e == null)
			return null;
		StringBuilder sb = new StringBuilder();
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(n.getNodeValue());
		}
		return sb.toString().trim();
	}
}
