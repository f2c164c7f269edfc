/*
 * Holds one alarm notice as strings that all start empty (type, campaign key, message text, and
 * the current TAC and cell id) and turns them into a flat JSON string.
 */
package com.vallatia.lib.message;

import com.vallatia.lib.log.FileLog;

import org.json.JSONException;
import org.json.JSONObject;

public class APPAlarmMessage
{
    /**
     * Serialized under the key Type with a capital letter, matching this field's spelling.
     */
    private String Type = "";
    private String campaignKey = "";
    private String message = "";
    
    private String preTAC = "";  //사용자 현재 접속중인 TAC
    private String preCellID = "";            //사용자 현재 접속중인 cell id
    
    public String getCampaignKey()
    {
        return campaignKey;
    }

    public String getMessage()
    {
        return message;
    }

    public String getPreCellID()
    {
        return preCellID;
    }

    public String getPreTAC()
    {
        return preTAC;
    }

    public String getType()
    {
        return Type;
    }

    public void setCampaignKey(String campaignKey)
    {
        this.campaignKey = campaignKey;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setPreCellID(String preCellID)
    {
        this.preCellID = preCellID;
    }

    public void setPreTAC(String preTAC)
    {
        this.preTAC = preTAC;
    }

    public void setType(String type)
    {
        Type = type;
    }

    /**
     * Writes the fields under the keys Type, Key, preTAC, preCellID and Message. If put throws
     * JSONException, the error goes to FileLog and the keys already written are still returned.
     */
    public String toJSONString()
    {
        JSONObject jObj = new JSONObject();
        try
        {
            jObj.put("Type", this.Type);
            jObj.put("Key", this.campaignKey);
            jObj.put("preTAC", this.preTAC);
            jObj.put("preCellID", this.preCellID);
            jObj.put("Message", this.message);
        }
        catch (JSONException e)
        {
            FileLog.w("[CBS_AGENT]", e);
        }
        
        return jObj.toString();
    }
    
}
