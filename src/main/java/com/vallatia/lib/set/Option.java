/*
 * Holds the on/off switches for campaign use, notification bar, sound, vibration and logging, plus
 * a notification class name. It also owns two objects: a Ban with its own on/off flag and start
 * and end times, and a ReceiveTarget. The ban accessors delegate into the Ban object rather than
 * keeping fields of their own. OptionHandler converts this object to and from JSON and stores it.
 */
package com.vallatia.lib.set;

public class Option
{
    private Ban ban;
    private boolean useCampaign;
    private boolean useNotificationBar;
    private boolean useSound;
    private boolean useVibrate;
    private String notiClass;
    private boolean useLog;
    private ReceiveTarget receiveTarget;
    
    /**
     * Defaults: campaign, notification bar, sound and vibration on, logging off, an empty
     * notification class and a fresh ReceiveTarget.
     */
    public Option()
    {
        this.useCampaign = true;
        this.useNotificationBar = true;
        this.ban = new Ban();
        this.useSound = true;
        this.useVibrate = true;
        this.notiClass = "";
        this.useLog = false;
        this.receiveTarget = new ReceiveTarget();
    }

    private void setBan(Ban ban)
    {
        this.ban = ban;
    }

    public Ban getBan()
    {
        return ban;
    }

    public String getNotiClass()
    {
        return notiClass;
    }
    public ReceiveTarget getReceiveTarget()
    {
        return receiveTarget;
    }
    
    /**
     * Read straight from the Ban object, so it reflects setUseBan and any change made through
     * getBan().
     */
    public boolean getUseBan()
    {
        return ban.isUse();
    }

    public boolean getUseCampaign()
    {
        return useCampaign;
    }
    
    public boolean getUseLog()
    {
        return useLog;
    }
    
    public boolean getUseNotificationBar()
    {
        return useNotificationBar;
    }
    
    public boolean getUseSound()
    {
        return useSound;
    }

    public boolean getUseVibrate()
    {
        return useVibrate;
    }

    public void setBanEndTime(int hour, int min)
    {
        this.ban.setEndTime(hour, min);
    }
    
    public void setBanStartTime(int hour, int min)
    {
        this.ban.setStartTime(hour, min);
    }

    public void setNotiClass(String notiClass)
    {
        this.notiClass = notiClass;
    }
    
    public void setReceiveTarget(ReceiveTarget receiveTarget)
    {
        this.receiveTarget = receiveTarget;
    }
    /**
     * Changes the existing ReceiveTarget in place, so a caller holding it from getReceiveTarget()
     * sees the new sex and age; the other overload swaps in a different object instead.
     */
    public void setReceiveTarget(Sex sex, Age age)
    {
        this.receiveTarget.setAge(age);
        this.receiveTarget.setSex(sex);
    }
    
    public void setUseBan(boolean useBan)
    {
        this.ban.setUse(useBan);
    }

    public void setUseCampaign(boolean useCampaign)
    {
        this.useCampaign = useCampaign;
    }
    
    public void setUseLog(boolean useLog)
    {
        this.useLog = useLog;
    }
    
    public void setUseNotificationBar(boolean useNotificationBar)
    {
        this.useNotificationBar = useNotificationBar;
    }
    
    public void setUseSound(boolean useSound)
    {
        this.useSound = useSound;
    }

    public void setUseVibrate(boolean useVibrate)
    {
        this.useVibrate = useVibrate;
    }

    /**
     * Lists the settings with Korean labels and the ban times from getTime24H(); useLog is not
     * included.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("캠페인사용여부 : ").append(useCampaign);
        sb.append(", ").append("노티사용여부 : ").append(useNotificationBar);
        sb.append(", ").append("노티클래스 : ").append(notiClass);
        sb.append(", ").append("타겟정보 : ").append(receiveTarget);
        sb.append(", ").append("방해금지사용여부 : ").append(ban.isUse());
        sb.append(", ").append("방해금지시간 : ").append(ban.getStartTime().getTime24H()).append("~").append(ban.getEndTime().getTime24H());
        sb.append(", ").append("소리사용 : ").append(useSound);
        sb.append(", ").append("진동사용 : ").append(useVibrate);
        
        return sb.toString();
    }

}
