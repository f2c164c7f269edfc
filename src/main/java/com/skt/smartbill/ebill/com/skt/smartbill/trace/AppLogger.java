package com.skt.smartbill.ebill.com.skt.smartbill.trace;

/** Older name of {@link LOG}: the same e-bill log, reached by the older e-bill pages. */
public class AppLogger extends LOG {
}
