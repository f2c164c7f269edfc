package com.ellazo.ucpid.test;

/**
 * Declares no members, so it holds no state and does nothing.
 */
public class ClientDataGenerator {
}
