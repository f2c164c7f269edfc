/*
 * Shared constants: the log tag, the 5-second gateway timeout, the EUC-KR charset, a message ID
 * range 0xa000 to 0xafff that holds the campaign ID 0xaf00, and brand strings. GW_URL maps each
 * Carrier to its gateway base URL and is filled once in the static block. KT and SKT get
 * production or development URLs depending on isDevelop. LGU always gets the development URL. The
 * development hosts can be overridden by system properties.
 */
package com.vallatia.lib.common;

import java.util.HashMap;
import java.util.Map;

public class Common {
	public static final String TAG = "[CBS_AGENT]";
	public static final int     GW_REQ_TIMEOUT_MS = 5_000;
	
	public static final String CHAR_SET           = "EUC-KR";
	
	public static final int CBC_START_MESSAGE_ID = 0xa000;
    public static final int CAMPAIGN_MESSAGE_ID  = 0xaf00;
    public static final int CBC_END_MESSAGE_ID   = 0xafff;
    
    public static final String BRAND_SAMSUNG = "samsung";
	public static final String BRAND_LG      = "lge";
    
    private static final String URL_OLLEH_DEVELOPMENT_SERVER = "http://" + System.getProperty("vallatia.gw.kt.dev", "203.0.113.10:9180") + "/mobile_gw/";
    private static final String URL_OLLEH_SERVER             = "http://mgw-adplatform.carrier-one.example/";
    private static final String URL_SKT_DEVELOPMENT_SERVER   = "http://" + System.getProperty("vallatia.gw.skt.dev", "203.0.113.20") + "/mobileGW/";
    private static final String URL_LGU_DEVELOPMENT_SERVER   = "http://www.carrier-three.example/";
    private static final String URL_SKT_SERVER               = "http://" + System.getProperty("vallatia.gw.skt", "203.0.113.30") + "/mobileGW/";
    
    /**
     * Read only by the static block, so changing it after class load leaves GW_URL as built.
     */
    private static boolean isDevelop = false;
	
	/**
	 * Every value ends with a slash because callers append an endpoint name such as "chkAdUrl.do"
	 * directly.
	 */
	public static final Map<Carrier, String> GW_URL = new HashMap<>();
	
	static {
		GW_URL.put(Carrier.KT, isDevelop ? URL_OLLEH_DEVELOPMENT_SERVER : URL_OLLEH_SERVER);
		GW_URL.put(Carrier.SKT, isDevelop ? URL_SKT_DEVELOPMENT_SERVER : URL_SKT_SERVER);
		GW_URL.put(Carrier.LGU, URL_LGU_DEVELOPMENT_SERVER);
	}
	
	private Common() {
		super();
	}
}
