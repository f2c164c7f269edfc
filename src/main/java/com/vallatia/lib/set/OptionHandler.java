/*
 * Loads, keeps and saves one Option in CBSSharedPreferences under the key cbsagent_opton. The
 * stored text is an outer JSON object whose only entry, under that same key, is the object built
 * by optionToJson. The constructor reads this back, or writes defaults when nothing is stored yet.
 * setOption goes through save(), which also passes the logging switch on to FileLog.
 */
package com.vallatia.lib.set;

import android.content.Context;

import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSSharedPreferences;

import org.json.JSONObject;

public class OptionHandler
{
    private static final String TAG = "[CBS_AGENT]";
    private static final String KEY = "cbsagent_opton";

    private static final String USE_BAN = "UseBan";
    private static final String BAN_START_TIME = "BanStartTime";
    private static final String BAN_END_TIME = "BanEndTime";
    private static final String USE_CAMPAIGN = "UseCampaign";
    private static final String USE_NOTIFICATION_BAR = "UseNotificationBar";
    private static final String NOTI_CLASS = "NotiClass";
    private static final String RECEIVE_TARGET_SEX = "ReceiveTargetSex";
    private static final String RECEIVE_TARGET_AGE = "ReceiveTargetAge";
    private static final String USE_SOUND = "useSound";
    private static final String USE_VIBRATE = "useVibrate";
    private static final String USE_LOG = "useLog";
    
    private final Context context;
    private final CBSSharedPreferences pref;
    private Option option;
    
    public OptionHandler(Context context)
    {
        this.context = context;
        this.pref = new CBSSharedPreferences(context);

        final String str = pref.getString(KEY, "");

        if (str != null && !str.isEmpty())
        {
            try
            {
                JSONObject jobj = new JSONObject(str);
                // getString coerces the nested JSON object to its text, which stringToOption then
                // parses a second time.
                this.option = stringToOption(jobj.getString(KEY));
            }
            catch (Exception e)
            {
                FileLog.w(TAG, e);
            }
        }
        else
        {
            // On the first run the defaults are written at once, so later handlers find a stored
            // value.
            option = new Option();
            save();
        }
    }

    /**
     * Required keys are read with getBoolean and getString, which throw when a key is missing or
     * of the wrong type; the catch then returns the Option with the fields set so far and defaults
     * for the rest. A null jobj, which stringToOption passes after a parse failure, throws on the
     * first read and yields a default Option.
     */
    public static Option jsonToOption(JSONObject jobj)
    {
        Option opt = null;
        
        try
        {
            opt = new Option();
            
            opt.setUseBan(jobj.getBoolean(USE_BAN));
            opt.getBan().setStartTime(new Time(jobj.getString(BAN_START_TIME)));
            opt.getBan().setEndTime(new Time(jobj.getString(BAN_END_TIME)));
            opt.setUseCampaign(jobj.getBoolean(USE_CAMPAIGN));
            opt.setUseNotificationBar(jobj.getBoolean(USE_NOTIFICATION_BAR));
            
            opt.setUseSound(jobj.getBoolean(USE_SOUND));
            opt.setUseVibrate(jobj.getBoolean(USE_VIBRATE));
            
            ReceiveTarget receiveTarget = opt.getReceiveTarget();
            // Age and sex are optional; when they are absent, the ReceiveTarget keeps its ALL
            // defaults.
            if(jobj.has(RECEIVE_TARGET_AGE))
            {
                receiveTarget.setAge(Age.valueOf(jobj.getInt(RECEIVE_TARGET_AGE)));
            }
            if(jobj.has(RECEIVE_TARGET_SEX))
            {
                receiveTarget.setSex(Sex.valueOf(jobj.getInt(RECEIVE_TARGET_SEX)));
            }
            
            // Options saved by older versions may lack these keys
            if(jobj.has(USE_LOG))
            {
                opt.setUseLog(jobj.getBoolean(USE_LOG));
            }
            
            if(jobj.has(NOTI_CLASS))
            {
                opt.setNotiClass(jobj.getString(NOTI_CLASS));
            }
            
            // receiveTarget is the object already held by opt, so this sets it to itself.
            opt.setReceiveTarget(receiveTarget);
        } 
        catch (Exception e)
        {
            FileLog.w(TAG, e);
        }

        return opt;
    }

    public static JSONObject optionToJson(Option opt)
    {
        JSONObject jObj = null;

        try
        {
            jObj = new JSONObject();
            jObj.put(USE_BAN, opt.getUseBan());
            // The ban times are stored through Time.toJson() and read back by jsonToOption as
            // strings passed to the Time constructor.
            jObj.put(BAN_START_TIME, opt.getBan().getStartTime().toJson());
            jObj.put(BAN_END_TIME, opt.getBan().getEndTime().toJson());
            jObj.put(USE_CAMPAIGN, opt.getUseCampaign());
            jObj.put(USE_NOTIFICATION_BAR, opt.getUseNotificationBar());
            jObj.put(USE_SOUND, opt.getUseSound());
            jObj.put(USE_VIBRATE, opt.getUseVibrate());
            jObj.put(RECEIVE_TARGET_AGE, opt.getReceiveTarget().getAge().getValue());
            jObj.put(RECEIVE_TARGET_SEX, opt.getReceiveTarget().getSex().getValue());
            jObj.put(USE_LOG, opt.getUseLog());
            jObj.put(NOTI_CLASS, opt.getNotiClass());
        } 
        catch (Exception e)
        {
            FileLog.w(TAG, e);
        }

        return jObj;
    }

    public static Option stringToOption(String str)
    {
        JSONObject result = null;

        try
        {
            result = new JSONObject(str);
        }
        catch (Exception e)
        {
            FileLog.w(TAG, e);
        }
        return jsonToOption(result);
    }

    public Option getOption()
    {
        return this.option;
    }

    public final void save()
    {
        final JSONObject json = new JSONObject();
        try
        {
            json.put(KEY, optionToJson(option));
            
            // setUseLog acts only on an existing FileLog instance, so switching logging on also
            // needs create(). create() builds its own OptionHandler and reads useLog from
            // preferences before the putString below runs, so it sees the value stored by the
            // previous save.
            FileLog.setUseLog(option.getUseLog());
            if(option.getUseLog())
            {
                FileLog.create(context);
            }
            
            pref.putString(KEY, json.toString());
            FileLog.d(TAG, "Save option : " + json.toString());
        }
        catch (Exception e)
        {
            FileLog.w(TAG, e);
        }
    }

    /**
     * Replaces the held Option and persists it right away; later changes made on that Option
     * object are stored only by another save().
     */
    public void setOption(Option option)
    {
        this.option = option;
        save();
    }
}
