/*
 * Holds several MainSingleBillCardDTO entries that share the orgCode and orgName inherited from
 * MainBillCardDTO, plus an index naming the chosen entry. getSelectedBillCardData looks that index
 * up in the list, and getType reports TYPE_BILL_MULTI.
 */
package com.skt.smartbill.data.dto;

import java.util.List;

/**
 * 기관코드 내 관리번호 2개이상 존재 시
 */
public class MainMultiBillCardDTO extends MainBillCardDTO {
    private List<MainSingleBillCardDTO> billCardDataList;
    private int selectedIndex;

    public List<MainSingleBillCardDTO> getBillCardDataList() {
        return billCardDataList;
    }

    public void setBillCardDataList(List<MainSingleBillCardDTO> billCardDataList) {
        this.billCardDataList = billCardDataList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public MainSingleBillCardDTO getSelectedBillCardData() {
        if (billCardDataList != null && billCardDataList.size() > 0) {
            // selectedIndex must lie in 0..size-1 or List.get throws; with three entries, index 2
            // is the last valid one. A null or empty list yields null instead.
            return billCardDataList.get(selectedIndex);
        }
        return null;
    }

    @Override
    public String toString() {
        return "[" + MainMultiBillCardDTO.class.getSimpleName() + "]"
                + " orgCode:" + orgCode
                + ", orgName:" + orgName
                + ", billCardDataList:" + billCardDataList;
    }

    @Override
    public int getType() {
        return TYPE_BILL_MULTI;
    }
}
