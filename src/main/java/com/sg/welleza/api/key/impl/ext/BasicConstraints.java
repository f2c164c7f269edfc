package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;

public class BasicConstraints {
	private IBasicConstraints constr;
	
	public BasicConstraints(byte[] encoded) throws Asn1Exception {
		OctetString octStr = (OctetString)Asn1.decode(encoded);
		constr = new IBasicConstraints(octStr.getContents());
	}
	
	public int getPathLenConstraint() {
		return constr.len;
	}
	
	/**
	 * Any CA whose path length is not 0, including the default -1 when none was decoded, is
	 * reported as ROOTCA.
	 */
	public String getSubjectType() {
		return !constr.isCA ? "USER" : constr.len == 0 ? "CA" : "ROOTCA";
	}
	
	public boolean isCaCert() {
		return constr.isCA;
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
        
		result.append("BasicConstraints extension:\n");
        if (constr.isCA)
            result.append("\tCA, ");
        result.append("Path Length Constraint = ");
        // An absent length (-1) prints as unspecified.
        if (constr.len >= 0)
            result.append(constr.len+"\n");
        else
            result.append("unspecified\n");
        return result.toString();
	}
	
	protected class IBasicConstraints extends Sequence {
		
		protected int len = -1;
		
		protected boolean isCA = false;
		
		/**
		 * A component is added only for ca true and a pLen of 0 or more; otherwise the field keeps its
		 * default.
		 */
		protected IBasicConstraints(boolean ca, int pLen) {
			if (ca) {
				isCA = true;
				addComponent(new com.ellazo.zenvetia.asn1.Boolean(1));
			}
			if (pLen >= 0) {
				this.len = pLen;
				addComponent(new com.ellazo.zenvetia.asn1.Integer(pLen));
			}
		}
		
		protected IBasicConstraints(byte[] encoded) throws Asn1Exception {
			doDecode(encoded);
			// cA is read when present as the first component and pathLen when both are present;
			// otherwise isCA stays false and len -1.
			if (0 < components.size()) {
				if (components.elementAt(0) instanceof com.ellazo.zenvetia.asn1.Boolean)
					isCA = ((com.ellazo.zenvetia.asn1.Boolean)components.elementAt(0)).getTruth();
				if (components.size() == 2)
					len = ((com.ellazo.zenvetia.asn1.Integer)components.elementAt(1)).getInt();
			}
		}
		
	}

}
