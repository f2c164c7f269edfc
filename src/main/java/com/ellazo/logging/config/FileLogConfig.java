/*
 * Declares an empty public class with no fields or methods.
 */
package com.ellazo.logging.config;

public class FileLogConfig
{
}
