package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.Extension;

/*
	BasicConstraints ::= SEQUENCE {
		cA BOOLEAN DEFAULT FALSE,
		pathLenConstraint INTEGER (0..MAX) OPTIONAL
	}
*/

public class BasicConstraints extends Extension
{
	/**
	 * Holds the decoded or built SEQUENCE. Both the getters and the encoding come from it.
	 */
	private IBasicConstraints constr;

	public BasicConstraints(Object extnValue)throws Asn1Exception
	{
		super(extnValue);
		constr = new IBasicConstraints(value);
	}
	
  	public BasicConstraints(boolean isCritical, boolean isCA, int len) {
    	extnID = "2.5.29.19";
    	addComponent(new Oid("2.5.29.19"));
    	
	    // The critical BOOLEAN is added only when true, since a DEFAULT FALSE field is left out of
	    // the encoding.
	    if (isCritical) {
	      this.critical = isCritical;
	      addComponent(new com.ellazo.zenvetia.asn1.Boolean(1));
	    }
    	constr = new IBasicConstraints(isCA, len);
    	addComponent(new OctetString(constr.encode()));
 	} 

	public BasicConstraints(byte[] extnValue) throws Asn1Exception
	{
	    super(extnValue);
		constr = new IBasicConstraints(value);
	}

	public int getPathLenConstraint() {
	    return constr.len;
	}

	/**
	 * Returns USER for a non-CA. A CA with any other length, including an absent one (-1), is
	 * reported as ROOTCA.
	 */
	public String getSubjectType()
	{
		String type = "USER";
		if(constr.isCA)
		{
			// a path length of 0 marks a subordinate CA
			if(constr.len == 0)
				type = "CA";
			else
				type = "ROOTCA";
		}
		return type;
	}

	public boolean isCaCert() {
		return constr.isCA;
	}

  	public String toString() {
    	StringBuffer sb = new StringBuffer();

	    sb.append("BasicConstraints extension:\n");
	    if (constr.isCA)
	    	sb.append("\tCA, ");
	    sb.append("Path Length Constraint = ");
	    // An absent length (-1) prints as unspecified.
	    if (constr.len >= 0)
	    	sb.append("" + constr.len + "\n");
      	else
	  		sb.append("unspecified\n");
	    return sb.toString();
  	}

	protected class IBasicConstraints extends Sequence
	{
		/**
		 * -1 means no pathLenConstraint was present.
		 */
		protected int len = -1;
		protected boolean isCA = false;
        
		protected IBasicConstraints(boolean isCA, int len) {
			if(isCA)
			{
				this.isCA = isCA;
				addComponent(new com.ellazo.zenvetia.asn1.Boolean(1));
			}
			// Negative lengths are never encoded, so a constructed negative length reads back
			// as -1.
			if(len >= 0)
			{
				this.len = len;
				addComponent(new com.ellazo.zenvetia.asn1.Integer(len));
			}
		}
      
		protected IBasicConstraints(byte[] constr) throws Asn1Exception {
			doDecode(constr);
			if(components.size() > 0)
			{
				// Element 0 is the cA BOOLEAN when present, else the length. A length after the
				// BOOLEAN is read only when exactly two components are present.
				if(components.elementAt(0) instanceof com.ellazo.zenvetia.asn1.Boolean)
				{
					isCA = ((com.ellazo.zenvetia.asn1.Boolean)components.elementAt(0)).getTruth();
					if(components.size() == 2)
						len = ((com.ellazo.zenvetia.asn1.Integer)components.elementAt(1)).getInt();
				}
				else
					len = ((com.ellazo.zenvetia.asn1.Integer)components.elementAt(0)).getInt();
			}
		}	
	}
}
