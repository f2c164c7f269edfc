/*
 * Maps two-character codes to a validity flag. The table is filled once at class load, and isValid
 * looks codes up in it.
 */
package com.ellazo.ucpid.util;

import java.util.HashMap;
import java.util.Map;

public class CertStatus
{
    private static Map<String, Boolean> status = new HashMap<String, Boolean>();

    static
    {
        status.put("10", false);
        status.put("12", false);
        status.put("16", false);
        status.put("13", false);
        status.put("15", true);

        status.put("20", true);
        status.put("21", true);
        status.put("22", true);
        status.put("23", false);
        status.put("24", false);

        status.put("30", false);

    }

    /**
     * Codes missing from the table, and null, give false. For example, "15" gives true and "11"
     * gives false.
     */
    public static boolean isValid(String hexString)
    {
        if (status.get(hexString) == null)
            return false;

        return status.get(hexString);
    }
}
