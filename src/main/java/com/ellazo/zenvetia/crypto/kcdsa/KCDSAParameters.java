/*
 * AlgorithmParametersSpi for KCDSA domain parameters, held as a DSAParameterSpec. They are set
 * either from a DSAParameterSpec or from a DER SEQUENCE of three INTEGERs p, q and g. The raw
 * encoding is kept only by the byte-array init, so after init from a spec engineGetEncoded returns
 * null.
 */
package com.ellazo.zenvetia.crypto.kcdsa;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Sequence;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class KCDSAParameters
	extends AlgorithmParametersSpi {

	// class variables
	private byte[] encoded = null;
	/**
	 * Filled by either engineInit path, and null until one of them runs.
	 */
	private DSAParameterSpec dsaParamSpec ;

	protected byte[] engineGetEncoded() throws IOException {
		return encoded;
	}

	//the format is ignored
	protected byte[] engineGetEncoded(String format)
		throws IOException {
		return engineGetEncoded();
	}

	//returns the DSA parameter spec whatever class is asked for
	protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
		throws InvalidParameterSpecException {
		return dsaParamSpec;
	}

	protected void engineInit(AlgorithmParameterSpec paramSpec)
		throws InvalidParameterSpecException {
		if (!(paramSpec instanceof DSAParameterSpec))
			throw new InvalidParameterSpecException(
				"Not a DSAparam spec");
		dsaParamSpec = (DSAParameterSpec) paramSpec;

	}

	protected void engineInit(byte[] encoded)
		throws IOException {
		// The bytes are stored before decoding, so they stay set even when the decode below fails.
		this.encoded = encoded ;

		Sequence seq = null ;
    // A decode failure is reported as an IOException.
    try {
			seq = (Sequence)Asn1.decode(this.encoded) ;
    } catch (Exception e) {
			throw new IOException("Cannot decode KCDSA parameters", e) ;
    }
		// Components are read in order p, q, g, and extra components are ignored. Fewer than
		// three, or a non-INTEGER component, fails here with a runtime exception rather than an
		// IOException.
		BigInteger p = ((com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(0)).getBigInteger();
		BigInteger q = ((com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(1)).getBigInteger();
		BigInteger g = ((com.ellazo.zenvetia.asn1.Integer)seq.getComponents().elementAt(2)).getBigInteger();
		this.dsaParamSpec = new DSAParameterSpec(p, q, g);
	}

	protected void engineInit(byte[] encoded, String format)
		throws IOException {
			this.engineInit(encoded); // encoding format parameter is not used
	}

	protected String engineToString() {
		return ("KCDSAParameters");
	}

}
