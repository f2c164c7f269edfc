package com.skt.smartbill.data.dto;

/**
 * Bill card dto: the organisation a single or multi bill card belongs to
 */
public abstract class MainBillCardDTO extends MainCardDTO {
    protected String orgCode; //기관코드
    protected String orgName; //기관명

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
