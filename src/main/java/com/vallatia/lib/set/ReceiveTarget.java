/*
 * Pairs a Sex and an Age, both ALL by default, and can fold the two into one int.
 */
package com.vallatia.lib.set;

public class ReceiveTarget
{
    /**
     * 0xC0 keeps bits 6 and 7 of a value, and 0x3F keeps bits 0 to 5.
     */
    public static final int REMOVE_AGE_MASK = 0xC0;
    public static final int REMOVE_SEX_MASK = 0x3F;

    private Sex sex;
    private Age age;
    
    public ReceiveTarget()
    {
        super();
        
        this.sex = Sex.ALL;
        this.age = Age.ALL;
    }
    
    public Age getAge()
    {
        return age;
    }
    /**
     * Bitwise OR of the two enum values; for example, values 0x40 and 0x05 give 0x45.
     */
    public int getInt()
    {
        int msk = 0;
        msk |= this.sex.getValue();
        msk |= this.age.getValue();
        
        return msk;
    }
    public Sex getSex()
    {
        return sex;
    }
    
    /**
     * False only when both are ALL, that is, when neither sex nor age narrows the target.
     */
    public boolean hasData()
    {
        if(this.age == Age.ALL && this.sex == Sex.ALL)
        {
            return false;
        }
        return true;
    }
    public void setAge(Age age)
    {
        this.age = age;
    }
    public void setSex(Sex sex)
    {
        this.sex = sex;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("성별=").append(this.sex.name());
        sb.append(", 나이=").append(this.age.name());
        
        return sb.toString();
    }
}
