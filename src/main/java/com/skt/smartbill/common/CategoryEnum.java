/*
 * Holds the two built-in carrier bill entries as fixed rows. Each constant carries its category
 * id, name and sort order, its sub category id, name and sort order, and the fill and border
 * colours of its card, all read back through plain getters.
 */
package com.skt.smartbill.common;

/**
 * Built-in categories of the two carrier bills (category "1000", sub categories "1001" and "1002"),
 * with the card colours their bills are drawn in.
 */
public enum CategoryEnum {
    /**
     * Both constants share the category and its sort order "0"; only the sub category differs, and
     * SKT has sub sort order "0" while SKB has "1".
     */
    SKT(CategoryId.OneDepth.COM_SVC, "통신", "0", CategoryId.TwoDepth.SKT, "휴대폰", "0", "#e3e5fd", "#c5caf8"),
    SKB(CategoryId.OneDepth.COM_SVC, "통신", "0", CategoryId.TwoDepth.SKB, "인터넷/TV", "1", "#fdece6", "#f6c7b6");

    private String catId;
    private String catName;
    private String catSortOrder;
    private String subCatId;
    private String subCatName;
    private String subCatSortOrder;
    /**
     * Colours are "#rrggbb" strings, the form android.graphics.Color.parseColor reads.
     */
    private String bgColor;
    private String bgBorderColor;

    CategoryEnum(String catId, String catName, String catSortOrder, String subCatId, String subCatName,
                 String subCatSortOrder, String bgColor, String bgBorderColor) {
        this.catId = catId;
        this.catName = catName;
        this.catSortOrder = catSortOrder;
        this.subCatId = subCatId;
        this.subCatName = subCatName;
        this.subCatSortOrder = subCatSortOrder;
        this.bgColor = bgColor;
        this.bgBorderColor = bgBorderColor;
    }

    public String getCatId() { return catId; }

    public String getCatName() { return catName; }

    public String getCatSortOrder() { return catSortOrder; }

    public String getSubCatId() { return subCatId; }

    public String getSubCatName() { return subCatName; }

    public String getSubCatSortOrder() { return subCatSortOrder; }

    public String getBgColor() { return bgColor; }

    public String getBgBorderColor() { return bgBorderColor; }
}
