/*
 * Builds a gateway request's JSON in the form of the carrier Carrier.setCarrier last stored;
 * subclasses supply one form per carrier and an error object.
 */
package com.vallatia.lib.exinterface;

import com.vallatia.lib.common.Carrier;

import org.json.JSONObject;

/**
 * A gateway request whose JSON form depends on the carrier.
 */
public abstract class ParameterBasic {
	protected String campKey;

	public String getCampKey() {
		return campKey;
	}

	public void setCampKey(String campKey) {
		this.campKey = campKey;
	}

	protected abstract JSONObject notDefinedKeyError();

	protected abstract JSONObject toJSONObjectKT();

	protected abstract JSONObject toJSONObjectSKT();

	public JSONObject toJSONObject() {
		// LGU, or null when no known carrier was set, falls through to the error object.
		Carrier carrier = Carrier.getCarrier();
		if (carrier == Carrier.KT) {
			return toJSONObjectKT();
		} else if (carrier == Carrier.SKT) {
			return toJSONObjectSKT();
		}
		return notDefinedKeyError();
	}
}
