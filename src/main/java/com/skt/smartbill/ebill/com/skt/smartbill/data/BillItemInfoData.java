package com.skt.smartbill.ebill.com.skt.smartbill.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 청구서 Node 파싱 정보 클래스
 * Bill node parsing information class
 */
public class BillItemInfoData {
	private boolean isTextNode;
	private String nodeType;
	private String nodeName;
	private String link;
	private ArrayList<HashMap<String, String>> attributes;
	private ArrayList<String> nodeValues;
	
	/**
	 * Both lists start empty rather than null, so callers can add to or loop over them at once.
	 */
	public BillItemInfoData() {
		isTextNode = false;
		nodeType = null;
		nodeName = null;
		link = null;
		
		attributes  = new ArrayList<>();
		nodeValues  = new ArrayList<>();
	}
	
	/**
	 * Node Type Setting
	 * @param nodeType Node Type
	 */
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	
	/**
	 * Node Type Return
	 * @return Node Type
	 */
	public String getNodeType() {
		return nodeType;
	}
	
	public void setIsTextNode(boolean isTextNode) {
		this.isTextNode = isTextNode;
	}
	
	public boolean getIsTextNode() {
		return isTextNode;
	}
	
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	
	public String getNodeName() {
		return nodeName;
	}
	
	/**
	 * Node 값을 목록에 추가
	 * @param nodeValue Node 값
	 */
	public void setNodeValue(String nodeValue) {
		// Appends rather than replaces, so calling this twice gives a node with two values in
		// arrival order.
		nodeValues.add(nodeValue);
	}
	
	/**
	 * Returns the live list, not a copy; changes by the caller alter this node's values.
	 */
	public ArrayList<String> getNodeValue() {
		return nodeValues;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	/**
	 * 속성 맵을 목록에 추가
	 * @param hashMap 속성 맵
	 */
	public void setAttribute(HashMap<String, String> hashMap) {
		// Each call adds one more attribute map; earlier maps stay in the list.
		attributes.add(hashMap);
	}
	
	public ArrayList<HashMap<String, String>> getAttribute() {
		return attributes;
	}

}
