/*
 * Wraps one SB_Data.OrgDao record as a card whose getType always reports TYPE_ORG; toString
 * appends the record's org_name only when a record has been set.
 */
package com.skt.smartbill.data.dto;

import com.skt.smartbill.data.dao.SB_Data;

/**
 * Card org dto
 */
public class MainOrgCardDTO extends MainCardDTO {
	private SB_Data.OrgDao orgDao;

	public SB_Data.OrgDao getOrgDao() {
		return orgDao;
	}

	public void setOrgDao(SB_Data.OrgDao orgDao) {
		this.orgDao = orgDao;
	}

	@Override
	public String toString() {
		String logStr = "[" + MainOrgCardDTO.class.getSimpleName() + "]";
		if (orgDao != null) {
			logStr += " orgName:" + orgDao.org_name;
		}
		return logStr;
	}

	@Override
	public int getType() {
		return TYPE_ORG;
	}

}
