package com.skt.asum;

/**
 * An ad request's outcome codes, as AdListener.onAdFailed reports them.
 */
public class AdRequest {
	public enum ErrorCode {
		/** The SDK failed while building or showing the ad. */
		INTERNAL_ERROR,
		/** The ad server could not be reached or gave no readable reply. */
		NOT_LOAD_AD,
		/** The ad server has no ad for this request. */
		NO_AD
	}

	private AdRequest() {
	}
}
