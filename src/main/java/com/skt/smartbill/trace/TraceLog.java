package com.skt.smartbill.trace;

/** Older name of {@link CLOG}: the same log, reached by the older screens. */
public class TraceLog extends CLOG {
}
