/*
 * Declares a public class with no declared members.
 */
package com.ellazo.ucpid.test;

public class ThreadUCPIDTest
{
}
