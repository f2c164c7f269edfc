/*
 * Declares an empty public class with no fields or methods.
 */
package com.skt.smartbill;

public class DataBindingInfo {
}
