/*
 * Static DOM helpers for the configuration loader: parsing a stream into a Document, finding
 * elements by tag name, reading an element's text, and walking Properties and Property elements
 * into a tree. The walk does not build nodes itself. It asks an XMLUtilsCallBack to create each
 * node, attaches the node to its parent and recurses into every Properties element, so the
 * callback decides types, decryption and substitution. The constants name the tags, attributes and
 * type values that the walk and the callback share.
 */
package com.ellazo.utils.config.impl;

import com.ellazo.utils.config.ConfigureException;
import com.ellazo.utils.config.Properties;
import com.ellazo.utils.config.Property;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLUtils {

    public static final String TYPE_NAME_TRUE = "true";

    public static final String TYPE_NAME_FALSE = "false";

    public static final String TYPE_NAME_STRING = "string";

    public static final String TYPE_NAME_INTEGER = "int";

    public static final String TYPE_NAME_LONG = "long";

    public static final String TYPE_NAME_MAP = "map";

    public static final String TYPE_NAME_LIST = "list";

    public static final String DEFAULT_ATTR_NAME = "default";

    public static final String TYPE_ATTR_NAME = "type";

    public static final String ENCRYPTED_ATTR_NAME = "encrypted";

    public static final String VALUE_ATTR_NAME = "value";

    public static final String NAME_ATTR_NAME = "name";

    public static final String SEQ_ATTR_NAME = "seq";

    public static final String DESC_ATTR_NAME = "desc";

    public static final String PROPERTIES_NAME = "Properties";

    public static final String PROPERTY_NAME = "Property";

    public static final String NAME_SEPARATOR = ".";

    /**
     * Handles the children of bodyElement. Each Properties element is created, attached to parent
     * and then filled by appendObject; each Property element is created and attached. Other
     * element names and non-element nodes are skipped. makeProperties receives the parent so it
     * can inherit the encrypted flag.
     */
    public static void driveProperties(XMLUtilsCallBack callback,
            Properties parent, Element bodyElement) throws ConfigureException {

        NodeList children = bodyElement.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) child;

                if (childElement.getNodeName().equals(XMLUtils.PROPERTIES_NAME)) {
                    Properties properties = callback.makeProperties(parent,
                            childElement);
                    parent.addProperties(properties);
                    appendObject(callback, childElement, properties);
                } else if (childElement.getNodeName().equals(
                        XMLUtils.PROPERTY_NAME)) {
                    Property property = callback.makeProperty(parent,
                            childElement);
                    parent.addProperty(property);
                }
            }
        }
    }

    /**
     * Same per-child handling as driveProperties, applied recursively, so Java call depth grows
     * with the XML nesting depth.
     */
    public static void appendObject(XMLUtilsCallBack callback,
            Element parentElement, Properties parent)
            throws ConfigureException {

        NodeList children = parentElement.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) child;

                if (childElement.getNodeName().equals(XMLUtils.PROPERTIES_NAME)) {
                    Properties properties = callback.makeProperties(parent,
                            childElement);
                    parent.addProperties(properties);
                    appendObject(callback, childElement, properties);
                } else if (childElement.getNodeName().equals(
                        XMLUtils.PROPERTY_NAME)) {
                    Property property = callback.makeProperty(parent,
                            childElement);
                    parent.addProperty(property);
                }
            }
        }
    }

    /**
     * Returns the value of the first direct text child, or null when there is none. A CDATA
     * section is a different node type and is not picked up, and text inside nested elements is
     * not read. For <Version>1.0</Version> the result is 1.0, with any surrounding whitespace
     * kept.
     */
    public static String getNodeValue(Node node) {
        NodeList children = node.getChildNodes();
        if (children == null || children.getLength() < 0)
            return null;

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            if (child.getNodeType() == Node.TEXT_NODE) {
                return child.getNodeValue();
            }
        }

        return null;
    }

    /**
     * Depth-first, pre-order search below parent that returns the first element with that exact
     * tag in document order, or null; parent itself is never matched. Because it descends into
     * non-matching children, a match nested in an earlier sibling's subtree wins over a later
     * shallower one.
     */
    public static Element findElementByName(Element parent, String name) {

        NodeList childNodes = parent.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);

            if (child.getNodeType() == Node.ELEMENT_NODE) {
                if (child.getNodeName().equals(name)) {
                    return (Element) child;
                } else {
                    Element e = findElementByName((Element) child, name);
                    if (e != null)
                        return e;
                }
            }
        }

        return null;
    }

    /**
     * Builds a DOM parser with external entity and external DTD loading turned off where the
     * parser supports those features, then parses the stream. Configuration, parse, I/O and
     * null-stream failures are all wrapped in ConfigureException.
     */
    public static Document loadDocument(InputStream in)
            throws ConfigureException {
        DocumentBuilder docBuilder;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 외부 엔티티/DTD를 읽지 않도록 한다.
            disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            docBuilder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new ConfigureException(e);
        }

        try {
            return docBuilder.parse(in);
        } catch (SAXException e) {
            throw new ConfigureException(e);
        } catch (IllegalArgumentException e) {
            throw new ConfigureException(e);
        } catch (IOException e) {
            throw new ConfigureException(e);
        }
    }

    // 파서가 지원하지 않는 기능이면 무시한다.
    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            // A parser that rejects the feature name throws ParserConfigurationException, which is
            // swallowed, so parsing proceeds with that feature at its default.
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // 지원하지 않는 파서
        }
    }

    /**
     * Implemented by the loader so the walk stays generic: makeProperty may fail with
     * ConfigureException, for example during decryption, while makeProperties cannot.
     */
    public static interface XMLUtilsCallBack {
        public Property makeProperty(Properties parent, Element element)
                throws ConfigureException;

        public Properties makeProperties(Properties parent, Element element);
    }

}
