package com.skt.smartbill.ebill.com.skt.smartbill.util;

/** Older name of {@link TelephoneUtils}: the app's MDN. */
public class MdnHelper extends TelephoneUtils {
}
