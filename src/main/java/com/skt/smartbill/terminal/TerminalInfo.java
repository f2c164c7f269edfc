package com.skt.smartbill.terminal;

import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;

/** Older name of {@link TelephoneUtils}: the app's MDN. */
public class TerminalInfo extends TelephoneUtils {
}
