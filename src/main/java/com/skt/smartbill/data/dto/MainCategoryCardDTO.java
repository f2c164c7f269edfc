/*
 * Wraps one SB_Data.NewCatDao record as a card whose getType always reports TYPE_CATEGORY;
 * toString appends the record's sub_cat_name only when a record has been set.
 */
package com.skt.smartbill.data.dto;

import com.skt.smartbill.data.dao.SB_Data;

/**
 * Category card dto
 */
public class MainCategoryCardDTO extends MainCardDTO {

	private SB_Data.NewCatDao catDao;

	public SB_Data.NewCatDao getCatDao() {
		return catDao;
	}

	public void setCatDao(SB_Data.NewCatDao catDao) {
		this.catDao = catDao;
	}

	@Override
	public String toString() {
		String logStr = "[" + MainCategoryCardDTO.class.getSimpleName() + "]";
		if (catDao != null) {
			logStr += " catName:" + catDao.sub_cat_name;
		}
		return logStr;
	}

	@Override
	public int getType() {
		return TYPE_CATEGORY;
	}

}
