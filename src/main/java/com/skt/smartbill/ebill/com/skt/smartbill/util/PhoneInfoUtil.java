package com.skt.smartbill.ebill.com.skt.smartbill.util;

/** Older name of {@link TelephoneUtils}: the phone's MDN (getMdnOfPhone). */
public class PhoneInfoUtil extends TelephoneUtils {
}
