package zenvetia.core.crypto.x509;

import java.nio.charset.StandardCharsets;

import com.ellazo.security.util.OID;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.BMPString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Primitive;
import zenvetia.core.crypto.asn1.PrintableString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.asn1.UTF8String;

/**
 * RelativeDistinguishedName ::= SET OF AttributeTypeAndValue, AttributeTypeAndValue ::=
 * SEQUENCE { type OBJECT IDENTIFIER, value ANY }, written and read as "CN=value" (several
 * values joined with "+").
 */
public class RDN extends SetOf {

	/** From "type=value" text; the type is a name (CN, O, C...) or a dotted identifier. */
	public RDN(String name) {
		String[] parts = name.split("\\+");
		for (int i = 0; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			String value = parts[i].substring(eq + 1).trim();
			Sequence atv = new Sequence();
			atv.addChild(new Oid(OID.getAlgOid(parts[i].substring(0, eq).trim())));
			atv.addChild(value.matches("[A-Za-z0-9 '()+,\\-./:=?]*") ? new PrintableString(value) : new UTF8String(value));
			addChild(atv);
		}
	}

	/** From a parsed SET. */
	public RDN(Object parsed) {
		this(((Asn1) parsed).getEncoded());
	}

	public RDN(byte[] encoded) {
		decode(encoded);
	}

	/** "type=value" of the members, joined with "+". */
	public String getName() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < children.size(); i++) {
			Sequence atv = (Sequence) children.elementAt(i);
			Asn1 v = (Asn1) atv.getChildren().elementAt(1);
			String value;
			if (v instanceof UTF8String)
				value = ((UTF8String) v).getStringUtf8();
			else if (v instanceof BMPString)
				value = new String(((BMPString) v).getContent(), StandardCharsets.UTF_16BE);
			else
				value = new String(((Primitive) v).getContent());
			if (i > 0)
				sb.append('+');
			sb.append(OID.getAlgName(((Oid) atv.getChildren().elementAt(0)).getOid())).append('=').append(value);
		}
		return sb.toString();
	}
}
