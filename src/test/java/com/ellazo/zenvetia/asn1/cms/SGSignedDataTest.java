/*
 * Checks that addSing on a new SGSignedData with a null certificate returns false.
 */
package com.ellazo.zenvetia.asn1.cms;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SGSignedDataTest {

	@Test
	public void addingASignatureReportsThatNoneWasAdded() {
		assertFalse(new SGSignedData().addSing(null, "pw", null, "pw"));
	}
}
