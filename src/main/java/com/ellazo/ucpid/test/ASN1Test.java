/*
 * Encodes the numeric string "1111" as a DER NumericString and writes the encoded bytes to a file
 * for inspection.
 */
package com.ellazo.ucpid.test;

import org.bouncycastle.asn1.DERNumericString;
import com.ellazo.ucpid.util.FileUtil;

import java.io.IOException;

public class ASN1Test {
	public ASN1Test() {
	}

	public static void main(String[] args) throws IOException {
		DERNumericString num = new DERNumericString("1111");
		FileUtil.writeBytes(num.getEncoded(), "d:/file/asntest.der");
	}
}
