/*
 * Prints the string Lang.getString returns for key "2".
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.resource.Lang;

public class Test
{
    public static void main(String[] args)
    {
        System.out.println(Lang.getString("2"));
    }
}
