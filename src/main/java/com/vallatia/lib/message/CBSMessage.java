/*
 * Carries one message's fields, which are set one at a time through setters. toJSONObject
 * serializes them into a flat JSON object with the short keys declared below, and toJSONString
 * returns only that object's text. The string fields without an initializer (campaign key, app id,
 * message, ru and du) are null until set. Type, sampling, version, image URL and receive cell
 * start as empty strings.
 */
package com.vallatia.lib.message;

import com.vallatia.lib.log.FileLog;

import org.json.JSONObject;

public class CBSMessage
{
    /**
     * Keys are case-sensitive, so T for type and t for target are separate entries, as are b for
     * ru and B for du; t_rcv for the receive time is yet another key.
     */
    public final static String KEY_CAMPAIGN_KEY = "k";
    public final static String KEY_APP_ID = "a";
    public final static String KEY_MESSAGE_TYPE = "T";
    public final static String KEY_MESSAGE = "m";
    public final static String KEY_DUE_TIME = "d";
    public final static String KEY_WAITING_TIME = "w";
    public final static String KEY_RU_ID = "b";
    public final static String KEY_DU_ID = "B";
    public final static String KEY_SAMPLING = "s";
    public final static String KEY_APP_VERSION = "v";
    public final static String KEY_MESSAGE_RECIVE_TIME = "t_rcv";
    public final static String KEY_TARGET = "t";
    public final static String KEY_IMAGE_URL = "imgUrl";
    public final static String KEY_TITLE = "title";
    public final static String KEY_MESSAGE_RECEIVE_CELL = "receiveCellID";
    
    /**
     * Type values. Because type defaults to the empty string and CAMPAIGN is the empty string, a
     * message whose type was never set carries the CAMPAIGN value.
     */
    public final static String CONTROL = "D";
    public final static String PILOT = "P";
    public final static String CAMPAIGN = "";
    
    private String campaignKey;
    private String appID;
    private String type = "";
    private String message;
    /**
     * A primitive with no initializer, so it is 0 until setDueTime is called, and it is written as
     * a number under key d.
     */
    private long dueTime;
    private long waitTimeMs = 0;
    private String ru;
    private String du;
    private String samplingType = "";
    private String version = "";
    
    /**
     * Stays -1 until setReceivTime is called, and toJSONObject writes the -1 as is under t_rcv.
     */
    private long receivTime = -1;
    /**
     * An int with no initializer, so it is 0 until setReceiveTarget is called; it is written under
     * key t.
     */
    private int  receiveTarget;
    private String imgUrl = "";
    private String receiveCellID = "";
    
    /**
     * Returns the value passed to setAppID, which is serialized under key a.
     */
    public String getAppName()
    {
        return appID;
    }

    public String getCampaignKey()
    {
        return campaignKey;
    }

    public String getDu()
    {
        return du;
    }

    public long getDueTime()
    {
        return dueTime;
    }
    
    public String getImgUrl()
    {
        return imgUrl;
    }

    public String getMessage()
    {
        return message;
    }

    public long getReceivTime()
    {
        return receivTime;
    }

    public String getReceiveCellID()
    {
        return receiveCellID;
    }
    
    public int getReceiveTarget()
    {
        return receiveTarget;
    }
    
    public String getRu()
    {
        return ru;
    }

    public String getSamplingType()
    {
        return samplingType;
    }

    public String getType()
    {
        return type;
    }

    public String getVersion()
    {
        return version;
    }

    public long getWaitTimeMs()
    {
        return waitTimeMs;
    }

    public void setAppID(String appID)
    {
        this.appID = appID;
    }

    public void setCampaignKey(String campaignKey)
    {
        this.campaignKey = campaignKey;
    }

    public void setDu(String du)
    {
        this.du = du;
    }

    public void setDueTime(long dueTime)
    {
        this.dueTime = dueTime;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setReceivTime(long receivTime)
    {
        this.receivTime = receivTime;
    }

    public void setReceiveCellID(String receiveCellID)
    {
        this.receiveCellID = receiveCellID;
    }

    public void setReceiveTarget(int receiveTarget)
    {
        this.receiveTarget = receiveTarget;
    }

    public void setRu(String ru)
    {
        this.ru = ru;
    }

    public void setSamplingType(String samplingType)
    {
        this.samplingType = samplingType;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setWaitTimeMs(long waitTimeMs)
    {
        this.waitTimeMs = waitTimeMs;
    }

    /**
     * Builds a new object on each call. The catch takes any exception, logs it through FileLog.w
     * and returns whatever keys were put before the failure.
     */
    public JSONObject toJSONObject()
    {
        JSONObject jObj = new JSONObject();
        try
        {
            jObj.put(KEY_CAMPAIGN_KEY, this.campaignKey);
            jObj.put(KEY_APP_ID, this.appID);
            jObj.put(KEY_MESSAGE_TYPE, this.type);
            jObj.put(KEY_MESSAGE, this.message);
            jObj.put(KEY_DUE_TIME, this.dueTime);
            jObj.put(KEY_WAITING_TIME, this.waitTimeMs);
            jObj.put(KEY_RU_ID, ru);
            jObj.put(KEY_DU_ID, du);
            jObj.put(KEY_SAMPLING, samplingType);
            jObj.put(KEY_APP_VERSION, version);
            jObj.put(KEY_MESSAGE_RECIVE_TIME, this.receivTime);
            jObj.put(KEY_TARGET, this.receiveTarget);
            jObj.put(KEY_IMAGE_URL, this.imgUrl);
            jObj.put(KEY_MESSAGE_RECEIVE_CELL, this.receiveCellID);
            
        }
        catch (Exception e)
        {
            FileLog.w("[CBS_AGENT]", e);
        }

        return jObj;
    }

    public String toJSONString()
    {
        return toJSONObject().toString();
    }
}
