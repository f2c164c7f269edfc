/*
 * Decodes the policy constraints extension into two integers. The constructor walks the inherited
 * extnValue SEQUENCE and reads the implicitly tagged [0] element as requireExplicitPolicy and [1]
 * as inhibitPolicyMapping. Any other tag fails with Asn1Exception, which is rethrown unchanged. An
 * absent element leaves its field at 0, the same as an explicit zero.
 */
package zenvetia.core.crypto.x509.ext;

import java.math.BigInteger;
import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Primitive;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.Extension;

/**
 * Policy Constraints
 * <BR>
 * 인증서 내에 존재하는 정책 제한 확장필드 정보를 해제하고 
 * requireExplicitPolicy 와 inhibitPolicyMapping 값을 반환한다. 
 */
public class PolicyConstraints extends Extension {
    private int requireExplicitPolicy;
    private int inhibitPolicyMapping;

    public PolicyConstraints(Object _ext) {
        super(_ext);

        try {
            Vector el = ((Sequence) Asn1.parse(extnValue)).getChildren();
            for (int i = 0; i < el.size(); i++) {
 				Asn1 asn = (Asn1)el.get(i);
 				
                if (asn.getTag() == 0) {
                	byte[] temp = ((Primitive) el.elementAt(i)).getContent();
                	// The content is signed big-endian, so the byte 0x02 gives 2, and intValue
                	// keeps only the low 32 bits of a longer value.
                	requireExplicitPolicy = new BigInteger(temp).intValue();
                } else if (asn.getTag() ==1) {
					byte[] temp = ((Primitive) el.elementAt(i)).getContent();
 					inhibitPolicyMapping = new BigInteger(temp).intValue();
                } else {
                    throw new Asn1Exception("Bad PolicyConstraints info...");
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int getInhibitPolicyMapping() {
        return inhibitPolicyMapping;
    }

    public int getRequireExplicitPolicy() {
        return requireExplicitPolicy;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
