/*
 * Prints two separately generated 64-byte random values as hex, so the two outputs can be
 * compared.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.util.Utils;
import com.ellazo.ucpid.util.Hex;

public class OctetTest {
	public OctetTest() {
	}

	public static void main(String[] args) {
		byte[] bytes = Utils.getRandomBytes(64);
		System.out.println(Hex.encode(bytes));
		
		bytes = Utils.getRandomBytes(64);
		System.out.println(Hex.encode(bytes));
	}

}
