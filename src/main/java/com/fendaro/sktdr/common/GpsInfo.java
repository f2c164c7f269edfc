/*
 * Reads the last known position once, in the constructor, trying GPS first and then the network
 * provider. The getters return the stored values, and both stay 0.0 when no provider is enabled or
 * none has a fix.
 */
package com.fendaro.sktdr.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS or else the network provider (0.0 when there is none).
 */
public class GpsInfo {
	private double latitude = 0.0;
	private double longitude = 0.0;

	@SuppressWarnings("MissingPermission")
	public GpsInfo(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			// Once GPS yields a location, the network provider is skipped. If GPS is disabled or
			// has no last fix (null), the network provider is tried instead.
			if (location == null && lm.isProviderEnabled(provider)) {
				location = lm.getLastKnownLocation(provider);
			}
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
