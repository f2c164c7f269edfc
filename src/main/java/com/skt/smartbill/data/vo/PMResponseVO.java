/*
 * Gson fills the three fields from the JSON keys result_cd, result_val and nts_no; there are no
 * setters, and each getter is named after its key.
 */
package com.skt.smartbill.data.vo;

import com.google.gson.annotations.SerializedName;

public class PMResponseVO {
    @SerializedName("result_cd")
    private String resultCd;
    @SerializedName("result_val")
    private String resultVal;
    @SerializedName("nts_no")
    private String ntsNo;

    public String getResult_cd(){
        return resultCd;
    }
    public String getResult_val(){
        return resultVal;
    }
    public String getNts_no(){
        return ntsNo;
    }
}
