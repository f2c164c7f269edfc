/*
 * Declares an empty subclass of Thread that adds no behaviour.
 */
package com.ellazo.ucpid.test;

public class ConnectionThreadEx extends Thread {
}
