/*
 * Loads a configuration tree from an XML stream that has a Header and a Body, then serves lookups
 * and edits against that tree. load fires lifecycle events around two passes. The header pass
 * records metadata and builds the crypto helper from the Crypto block. The body pass builds the
 * global variables and then the property tree under root. XMLUtils walks the DOM and calls back
 * into makeProperty and makeProperties, which decrypt values and substitute ${name} globals, so
 * the header has to be read before the body. The lookup and edit methods delegate to root.
 */
package com.ellazo.utils.config.impl;

import com.ellazo.utils.config.ConfigureException;
import com.ellazo.utils.config.Properties;
import com.ellazo.utils.config.Property;
import com.ellazo.utils.lifecycle.Lifecycle;
import com.ellazo.utils.lifecycle.LifecycleException;
import com.ellazo.utils.lifecycle.LifecycleListener;
import com.ellazo.utils.lifecycle.LifecycleSupport;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertyConfigure extends ConfigureBase implements XMLUtils.XMLUtilsCallBack,
        Lifecycle {

    // 암호화 유틸리티(복호화를 위해 header를 읽은 다음에 생성된다.)
    private CryptoUtil crypto = null;

    // Global Variable (header 를 읽은 다음에 생성된다.
    private Properties globals = null;

    // CryptoInfo, Global 을 제외한 루트 Properties Tag 객체
    // addProperties 하면 이 객체에 붙는다.
    private Properties root;

    // 생성자로 전달받은 parameter
    private Map parameters = null;

    /**
     * Holds the listeners registered through addLifecycleListener and dispatches the before_load,
     * load and after_load events that load fires.
     */
    private LifecycleSupport lifecycle;

    //파라미터를 받아야 되는 관계로 생성자 함수
    public PropertyConfigure(Map parameters) {

        // A copy is kept, so later changes to the caller's map do not change which global.
        // parameters get merged.
        this.parameters = new HashMap(parameters);

        this.lifecycle = new LifecycleSupport(this);

        // root starts empty and load appends Body content to it without resetting it, so calling
        // load twice adds both files' properties to the same root.
        this.root = Properties.defaultProperties("root");

    }

    public void save(OutputStream out) {
    }

    /**
     * Parse errors and missing Header or Body tags surface directly as ConfigureException, while a
     * LifecycleException from a listener is wrapped. If before_load throws, nothing is parsed; if
     * load or after_load throws, the tree is already filled.
     */
    public void load(InputStream in) throws ConfigureException {

        // The header is read before the body because readHeader builds crypto, which makeProperty
        // needs to decrypt body values.
        try {
            //configure를 load하기 이전 event 호출
            this.lifecycle.fireLifecycleEvent("before_load", this);

            //xml document를 load
            Document doc = XMLUtils.loadDocument(in);

            //헤더부분 읽기
            readHeader(doc);

            //Properties 읽기
            readBody(doc);

            //configure를 load하는 상태 event 호출
            this.lifecycle.fireLifecycleEvent("load", this);

            //configure를 load한 이후 event 호출
            this.lifecycle.fireLifecycleEvent("after_load", this);

        } catch (LifecycleException e) {
            throw new ConfigureException(e);
        }
    }

    /**
     * Takes the first Header element found depth-first under the document element and copies its
     * known child tags into the base metadata. It then builds crypto from the Crypto block;
     * without a Crypto block the info map is empty and the algorithm name is null.
     */
    private void readHeader(Document doc) throws ConfigureException {
        Element headerElement = XMLUtils.findElementByName(doc
                .getDocumentElement(), "Header");

        if (headerElement == null) {
            throw new ConfigureException(
                    "Invalid Configure File (cannot find 'Header' tag).");
        }

        // Configure 기본정보 읽기
        NodeList infoNodes = headerElement.getChildNodes();
        for (int i = 0; i < infoNodes.getLength(); i++) {
            Node infoNode = infoNodes.item(i);

            // Only element children count, so whitespace text between tags is skipped.
            if (infoNode.getNodeType() == Node.ELEMENT_NODE) {
                readConfigureInfo(infoNode);
            }
        }

        //CryptoUtil 초기화
        Element cryptoInfoElement = XMLUtils.findElementByName(headerElement,
                "Crypto");

        Map cryptoInfo = new HashMap();

        readCryptoInfo(cryptoInfo, cryptoInfoElement);

        // The name is the text of a Crypto child tag named AlgorithmName, so
        // <AlgorithmName>X</AlgorithmName> gives X; if that tag is absent, the name is null.
        setAlgorithm((String) cryptoInfo.get("AlgorithmName"));

        this.crypto = CryptoUtil.getInstance(cryptoInfo);
    }

    /**
     * Maps the five recognized header tags to setters by exact, case-sensitive name and ignores
     * any other tag. The value is the element's first text child, or null if it has none.
     */
    private void readConfigureInfo(Node infoNode) {
        String name = infoNode.getNodeName();
        if (name.equals("Version")) {
            setVersion(XMLUtils.getNodeValue(infoNode));
        } else if (name.equals("Issuer")) {
            setIssuer(XMLUtils.getNodeValue(infoNode));
        } else if (name.equals("Created")) {
            setCreatedTime(XMLUtils.getNodeValue(infoNode));
        } else if (name.equals("LastModified")) {
            setLastModified(XMLUtils.getNodeValue(infoNode));
        } else if (name.equals("Comment")) {
            setComment(XMLUtils.getNodeValue(infoNode));
        }
    }

    /**
     * Adds one map entry per child element of the Crypto block, keyed by tag name with its first
     * text child as the value. A later duplicate tag overwrites an earlier one, and a null block
     * leaves the map empty.
     */
    private void readCryptoInfo(Map map, Element cryptoInfoElement) {

        if (cryptoInfoElement == null)
            return;

        NodeList cryptoInfoNodes = cryptoInfoElement.getChildNodes();

        if (cryptoInfoNodes == null)
            return;

        for (int i = 0; i < cryptoInfoNodes.getLength(); i++) {
            Node cryptoNode = cryptoInfoNodes.item(i);

            if (cryptoNode.getNodeType() == Node.ELEMENT_NODE) {
                map.put(cryptoNode.getNodeName(), XMLUtils
                        .getNodeValue(cryptoNode));
            }
        }
    }

    /**
     * GlobalVariables is searched from the document element, not from Body. Globals are built
     * before the body is driven so that body values can reference them.
     */
    private void readBody(Document doc) throws ConfigureException {
        // Body 찾기
        Element bodyElement = XMLUtils.findElementByName(doc
                .getDocumentElement(), "Body");

        if (bodyElement == null) {
            throw new ConfigureException(
                    "Invalid Configure File (cannot find 'Body' tag).");
        }

        // GlobalVariabels 찾기
        Element globalVariablesElement = XMLUtils.findElementByName(doc
                .getDocumentElement(), "GlobalVariables");

        // GlobalVariables 읽기
        readGlobalVeriable(globalVariablesElement);

        // Properties 읽기
        XMLUtils.driveProperties(this, this.root, bodyElement);
    }

    /**
     * globals is assigned before its own element is driven, so makeProperty can substitute already
     * added globals, including merged parameters, inside a later global's value.
     */
    private void readGlobalVeriable(Element globalVarsElement)
            throws ConfigureException {

        this.globals = new ListProperties("GlobalVariable", "", "");

        mergeGlobalParamter(globals);

        XMLUtils.driveProperties(this, this.globals, globalVarsElement);
    }

    // 'global.' 으로 시작하는 parameter를 Global 변수로 추가한다.
    private void mergeGlobalParamter(Properties globals) {

        // 매개변수가 없으면 merge 하지 않는다.
        if (this.parameters == null || this.parameters.size() < 1)
            return;

        String singleParam = null;

        // 파라미터의 키값이 global로 시작하면
        // Global Variable에 붙인다.
        Iterator keyIterator = this.parameters.keySet().iterator();

        while (keyIterator.hasNext()) {
            singleParam = (String) keyIterator.next();

            if (!singleParam.startsWith("global.")) {
                continue;
            }

            // startsWith guarantees the match is at index 0, so the substring drops exactly the
            // 7-character prefix: global.db.host becomes a global named db.host that holds the
            // parameter's value.
            int globalStrIdx = singleParam.indexOf("global.");

            globals.addProperty(new Property(singleParam
                    .substring(globalStrIdx + 7), (String) this.parameters
                    .get(singleParam)));

        }
    }

    public void addProperties(Properties properties) {
        root.addProperties(properties);
    }

    public void addProperty(Property property) {
        root.addProperty(property);
    }

    public List getList(String name) {
        return root.getList(name);
    }

    public Properties getProperties(String name) {
        return root.getProperties(name);
    }

    /**
     * Picks the handle-th group named name. It returns null when no such list exists or handle is
     * past the end; for example, a list of 2 with handle 2 gives null.
     */
    public Properties getProperties(String name, int handle) {
        List propertiesList = this.root.getPropertiesList(name);
        return (propertiesList == null || propertiesList.size() <= handle) ? null
                : (Properties) propertiesList.get(handle);
    }

    public Properties getProperties(int handle) {
        return this.root.getProperties(handle);
    }

    public List getPropertiesList(String name) {
        return root.getPropertiesList(name);
    }

    public Property getProperty(String name) {
        return root.getProperty(name);
    }

    /**
     * Same bounds rule as the Properties variant, applied to plain properties of that name.
     */
    public Property getProperty(String name, int handle) {
        List propertyList = this.root.getPropertyList(name);
        return (propertyList == null || propertyList.size() <= handle) ? null
                : (Property) propertyList.get(handle);
    }

    public List getPropertyList(String name) {
        return this.root.getPropertyList(name);
    }

    /**
     * Returns the stored value, which is already decrypted for loaded properties, not the
     * global-substituted temp value; null when the property is absent.
     */
    public String getPropertyString(String name) {
        Property p = this.root.getProperty(name);

        return (p == null) ? null : p.getValue();
    }

    public Object remove(String name, int handle) {
        return root.remove(name, handle);
    }

    public Object remove(String name) {
        return root.remove(name);
    }

    public Properties setProperties(Properties properties) {
        return this.root.setProperties(properties);
    }

    public Property setProperty(Property property) {
        return this.root.setProperty(property);
    }

    /**
     * Returns the live root, so changes made through it are seen by every accessor here.
     */
    public Properties getRootProperties() {
        return this.root;
    }

    //configure를 LifeCycle 지원하게 하기 위해 생성된 함수
    //addLifecycleListener, findLifecycleListeners, removeLifecycleListener
    public void addLifecycleListener(LifecycleListener listener) {
        this.lifecycle.addLifecycleListener(listener);
    }

    public LifecycleListener[] findLifecycleListeners() {
        return this.lifecycle.findLifecycleListeners();
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        this.lifecycle.removeLifecycleListener(listener);
    }

    /**
     * Copies the element's attributes into a new Property. DOM getAttribute returns an empty
     * string for an absent attribute, which is why the type and encrypted checks test the length.
     * An empty type becomes string, and an empty encrypted flag is taken from the parent.
     */
    public Property makeProperty(Properties parent, Element element)
            throws ConfigureException {

        Property property = new Property(null, null);
        property.setName(element.getAttribute(XMLUtils.NAME_ATTR_NAME));
        property.setType(element.getAttribute(XMLUtils.TYPE_ATTR_NAME));
        // 값 설정
        property.setValue(element.getAttribute(XMLUtils.VALUE_ATTR_NAME));
        // Default 설정
        property.setDefaultValue(element
                .getAttribute(XMLUtils.DEFAULT_ATTR_NAME));
        // Encrypted 설정
        property
                .setEncrypted(element.getAttribute(XMLUtils.ENCRYPTED_ATTR_NAME));
        // Sequence 설정
        property.setSeq(element.getAttribute(XMLUtils.SEQ_ATTR_NAME));
        // Description 설정
        property.setDesc(element.getAttribute(XMLUtils.DESC_ATTR_NAME));

        // Type 이 지정되지 않았다면 STRING 으로
        // Type 값이 null 이거나 ""일 경우 string으로 처리한다.
        if (property.getType() == null || property.getType().length() == 0) {
            property.setType(XMLUtils.TYPE_NAME_STRING);
        }

        // Encrypted 값이 설정되지 않았으면
        if (property.getEncrypted() == null
                || property.getEncrypted().length() == 0) {
            // Only the direct parent is consulted, but makeProperties already inherits each
            // group's flag from its own parent, so the flag flows down the whole chain.
            property.setEncrypted(parent.getEncrypted());
        }

        // Getter/Setter/Expirer 생성
        property.makeGetting();

        // 복호화
        decryptProperty(property);

        // 글로벌 변수를 치환
        // 치환한 값은 임시 변수(tempValue)에 세팅 한다.
        property.setTempValue(getReplacedGlobalValue(property.getValue()));

        // Decryption runs before substitution, so placeholders inside an encrypted value are still
        // replaced; tempValue is null when the value has no known placeholder.
        return property;
    }

    /**
     * Chooses the container by type: empty or map gives MapProperties, and list or any other value
     * gives ListProperties, so type="set" still yields a ListProperties.
     */
    public Properties makeProperties(Properties parent, Element element) {
        Properties result = null;

        String type = element.getAttribute(XMLUtils.TYPE_ATTR_NAME);
        String name = element.getAttribute(XMLUtils.NAME_ATTR_NAME);
        String desc = element.getAttribute(XMLUtils.DESC_ATTR_NAME);
        String encrypted = element.getAttribute(XMLUtils.ENCRYPTED_ATTR_NAME);

        if (type == null || type.length() == 0 || type.equals("map")) {
            result = new MapProperties(name, type, desc);
        } else if (type.equals("list")) {
            result = new ListProperties(name, type, desc);
        } else {
            result = new ListProperties(name, type, desc);
        }

        // 암호화 설정
        result.setEncrypted(encrypted);

        // 암호화 설정이 되지 않았으면 상위에 설정된 것을 사용
        if (result.getEncrypted() == null || result.getEncrypted().length() < 1) {
            // The parent's flag passes down, so nested groups under an encrypted group count as
            // encrypted unless they set their own flag.
            result.setEncrypted(parent.getEncrypted());
        }

        return result;

    }

    /**
     * Replaces the value with its encrypted form only when the flag is exactly true; other flags
     * and null values are left as they are.
     */
    private void encryptProperty(Property property) throws ConfigureException {
        if (!property.getEncrypted().equals("true"))
            return;
        if (property.getValue() == null)
            return;

        // 암호화
        property.setValue(this.crypto.encrypt(property.getValue()));
    }

    /**
     * Only the exact lowercase string true triggers decryption; True or yes leaves the value as
     * stored.
     */
    private void decryptProperty(Property property) throws ConfigureException {
        if (!property.getEncrypted().equals("true"))
            return;
        if (property.getValue() == null)
            return;

        // 복호화
        property.setValue(this.crypto.decrypt(property.getValue()));
    }

    /**
     * For each global in list order, replaces every ${name} occurrence with its value. It returns
     * null when nothing matched, so untouched values can be told apart. With host=db1 and
     * port=5432, jdbc:${host}:${port} becomes jdbc:db1:5432, while plain text gives null.
     */
    private String getReplacedGlobalValue(String value) {
        if (value == null || this.globals == null)
            return null;

        String globalVariableTag;

        List globalList = this.globals.getList();

        String result = value;
        boolean replaced = false;

        for (int i = 0; i < globalList.size(); i++) {
            Property g = (Property) globalList.get(i);

            globalVariableTag = "${" + g.getName() + "}";

            int idx = result.indexOf(globalVariableTag);

            if (idx <= -1) {
                continue;
            }

            // A global whose value is null is inserted as the text null. A replacement that itself
            // contains ${other} is expanded when a later global in the list is reached.
            result = result.replace(globalVariableTag,
                    String.valueOf(g.getValue()));
            replaced = true;
        }

        return replaced ? result : null;

    }
}
