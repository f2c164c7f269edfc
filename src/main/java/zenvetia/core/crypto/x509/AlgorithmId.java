/*
 * Builds or reads an AlgorithmIdentifier SEQUENCE. The building constructors resolve the algorithm
 * to dotted text and add an Oid child. Depending on the overload, they then add NULL, nothing, an
 * AlgorithmParameters encoding, or an IV as an OCTET STRING. Reading runs decode, then read, which
 * fills the same fields back from the children. oid is always set; params, encodedParams and iv
 * stay null unless their form of parameters is present.
 */
package zenvetia.core.crypto.x509;

import java.security.AlgorithmParameters;

import com.ellazo.security.util.OID;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Null;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }.
 * An algorithm given by name ("SHA256") is stored under its identifier.
 */
public class AlgorithmId extends Sequence {
	private String oid;
	private AlgorithmParameters params;
	private byte[] iv;
	private byte[] encodedParams;

	private static String toOid(String nameOrOid) {
		// Text made of digits with at least one dot is taken as already dotted. Anything else,
		// such as "SHA256", is looked up as a name by OID.getAlgOid.
		return nameOrOid.matches("[0-9]+(\\.[0-9]+)+") ? nameOrOid : OID.getAlgOid(nameOrOid);
	}

	/** With NULL parameters. */
	public AlgorithmId(String algorithm) {
		oid = toOid(algorithm);
		addChild(new Oid(oid));
		addChild(new Null());
	}

	/** Without parameters. */
	public AlgorithmId(String algorithm, boolean noParameters) {
		// The value of noParameters is never read; choosing this overload is what leaves the
		// parameters out.
		oid = toOid(algorithm);
		addChild(new Oid(oid));
	}

	/** Parameters: null (NULL), AlgorithmParameters (their encoding) or byte[] (an IV). */
	public AlgorithmId(String algorithm, Object parameters) {
		oid = toOid(algorithm);
		addChild(new Oid(oid));
		if (parameters == null) {
			addChild(new Null());
		} else if (parameters instanceof AlgorithmParameters) {
			params = (AlgorithmParameters) parameters;
			try {
				encodedParams = params.getEncoded();
			} catch (java.io.IOException e) {
				throw new Asn1Exception(e.toString());
			}
			// The parameter encoding is parsed into a child, so the SEQUENCE carries those bytes
			// as they are.
			addChild(Asn1.parse(encodedParams));
		} else {
			// Any other parameter object is cast to byte[] and taken as an IV.
			iv = (byte[]) parameters;
			addChild(new OctetString(iv));
		}
	}

	public AlgorithmId(byte[] encoded) {
		decode(encoded);
		read();
	}

	/** From a parsed SEQUENCE. */
	public AlgorithmId(Object parsed) {
		// The object goes through its encoding, so a parsed SEQUENCE takes the same decode and
		// read path as raw bytes.
		this(((Asn1) parsed).getEncoded());
	}

	private void read() {
		oid = ((Oid) children.elementAt(0)).getOid();
		if (children.size() > 1) {
			Asn1 p = (Asn1) children.elementAt(1);
			// An OCTET STRING is read as an IV. A NULL leaves iv, params and encodedParams null.
			if (p instanceof OctetString) {
				iv = ((OctetString) p).getContent();
			} else if (!(p instanceof Null)) {
				encodedParams = p.getEncoded();
				try {
					// If the lookup or the init fails in any way, params becomes null, but
					// encodedParams keeps the raw encoding, so getp still returns it.
					params = AlgorithmParameters.getInstance(OID.getAlgName(oid), "ZenveTia_advance");
					params.init(encodedParams);
				} catch (Exception e) {
					params = null;
				}
			}
		}
	}

	public String getOid() {
		return oid;
	}

	public AlgorithmParameters getParams() {
		return params;
	}

	public byte[] getp() {
		return encodedParams;
	}

	public byte[] getIV() {
		return iv;
	}
}
