/*
 * Reuses ParameterContent's fields and JSON unchanged for the pilot survey request.
 */
package com.vallatia.lib.exinterface;

public class ParameterPilot extends ParameterContent {

	public ParameterPilot() {
		super();
	}
}
