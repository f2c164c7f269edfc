/*
 * Holds a URI scheme prefix and a set of action code strings, each of whose values is identical to
 * its constant name.
 */
package com.skt.smartbill.common;

public class PMDefine {
	/**
	 * The prefix already ends in "://", so a path appended to it needs no separator.
	 */
	public static final String SCHEME_POCKET_MOBILE = "pocketmobile://";
	
	public static class ActionCode{
		
		public static final String PO1000 = "PO1000";

		public static final String PO2000 = "PO2000";

		public static final String PO2100 = "PO2100";
		public static final String PO2200 = "PO2200";

		public static final String PO3000 = "PO3000";

		public static final String PO6000 = "PO6000";
		
		public static final String PO6001 = "PO6001";

		public static final String PO7000 = "PO7000";

		public static final String PO7100 = "PO7100";
		public static final String PO8100 = "PO8100";
	}
}
