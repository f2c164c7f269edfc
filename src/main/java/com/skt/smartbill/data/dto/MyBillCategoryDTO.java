/*
 * Builds a tree of bill categories: each node holds an int type from the TYPE_ constants, a name
 * and id, the org records filed under it, its child categories and an opened flag. Both lists
 * start as null and are created on the first add call, so their getters return null for a node
 * that never received an item.
 */
package com.skt.smartbill.data.dto;

import com.skt.smartbill.data.dao.SB_Data;

import java.util.ArrayList;
import java.util.List;

public class MyBillCategoryDTO {
	// 통신 서비스
	public static final int TYPE_COM_SVC = 0;
	// 하위 카테고리 - 신용카드
	public static final int TYPE_CREDIT = 1;
	// 하위 카테고리 - 생활요금/생활납부
	public static final int TYPE_LIFE = 2;
	// 하위 카테고리 - 현금
	public static final int TYPE_CASH = 3;
	// 하위 카테고리 - 지방세
	public static final int TYPE_LOCAL_TAX = 4;
	// 하위 카테고리 - 서울시세
	public static final int TYPE_SEOUL_TAX = 5;

	private int type;
	private String catName;
	private String catId;
	private List<SB_Data.OrgDao> orgDaoList;
	private List<MyBillCategoryDTO> subCatList;
	private boolean opened;

	public MyBillCategoryDTO(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Duplicates are kept; adding the same org twice lists it twice.
	 */
	public void addOrgDao(SB_Data.OrgDao orgDao) {
		if (orgDaoList == null) {
			orgDaoList = new ArrayList<>();
		}
		orgDaoList.add(orgDao);
	}

	public void addSubCategoryDTO(MyBillCategoryDTO categoryDTO) {
		if (subCatList == null) {
			subCatList = new ArrayList<>();
		}
		subCatList.add(categoryDTO);
	}

	public List<MyBillCategoryDTO> getSubCatList() {
		return subCatList;
	}

	/**
	 * Replaces any list built by addSubCategoryDTO; a later add appends to the list passed here,
	 * so that list must allow add.
	 */
	public void setSubCatList(List<MyBillCategoryDTO> subCatList) {
		this.subCatList = subCatList;
	}

	public List<SB_Data.OrgDao> getOrgDaoList() {
		return orgDaoList;
	}

	public void setOrgDaoList(List<SB_Data.OrgDao> orgDaoList) {
		this.orgDaoList = orgDaoList;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	@Override
	public String toString() {
		String logStr = "[" + this.getClass().getSimpleName() + "]";
		logStr += ", catName:" + catName;
		logStr += ", catId:" + catId;
		logStr += ", orgDaoList:" + orgDaoList;
		// Each child is printed through its own toString, so the whole subtree appears nested in
		// one string.
		logStr += ", subCatList:" + subCatList;
		return logStr;
	}
}
