package com.skt.smartbill.data.dto;

/**
 * Card dto
 */
public abstract class MainCardDTO {
    /**
     * type categories
     */
    public static final int TYPE_CATEGORY = 0;
    /**
     * Each concrete card returns exactly one of these distinct values from getType.
     */
    public static final int TYPE_ORG = 1;
    public static final int TYPE_BILL_SINGLE = 2;
    public static final int TYPE_BILL_MULTI = 3;

    /**
     * Returns the card type.
     */
    public abstract int getType();
}
