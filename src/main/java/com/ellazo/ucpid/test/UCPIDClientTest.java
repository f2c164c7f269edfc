/*
 * Declares a class whose only method, doService, has an empty body.
 */
package com.ellazo.ucpid.test;

public class UCPIDClientTest
{
    public void doService()
    {
    }

}
