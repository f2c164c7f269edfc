package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.Extension;

import java.math.BigInteger;
import java.util.Vector;

/**
 * class implementing PolicyConstraints extension used in certificates.
 *
 * <pre>
 *        id-ce-policyConstraints OBJECT IDENTIFIER ::=  { id-ce 36 }
 *                                                                                
 *        PolicyConstraints ::= SEQUENCE {
 *             requireExplicitPolicy           [0] SkipCerts OPTIONAL,
 *             inhibitPolicyMapping            [1] SkipCerts OPTIONAL }
 *                                                                                
 *        SkipCerts ::= INTEGER (0..MAX)
 * </pre>
 */
public class PolicyConstraints extends Extension 
{
	/**
	 * Both fields stay 0 when their element is absent, so a getter that returns 0 cannot tell an
	 * absent constraint from an explicit SkipCerts of 0.
	 */
	private int intRequireExplicitPolicy;

	private int intInhibitPolicyMapping;

	/**
	 * constructor with extension object.
	 * 
	 * @param obj extension object for PolicyConstraints extension.
	 * @throws Asn1Exception if <code>Extension</code> object decoding failed.
	 */
	public PolicyConstraints(Object obj) throws Asn1Exception 
	{
		super(obj);

		// PolicyConstraints ::= SEQUENCE {...}
		Sequence seq = (Sequence) Asn1.decode(value);
		Vector vec = seq.getComponents();

		for (int i = 0; i < vec.size(); i++) 
		{
			Asn1 asn = (Asn1) vec.get(i);
			// The fields are implicitly tagged INTEGERs, so the tag number alone picks the field.
			// A repeated tag overwrites the earlier value, and any other tag rejects the
			// extension.
			if (asn.getTagNumber() == 0) 
			{
				Primitive bs = (Primitive) asn;
				byte[] b = bs.getBytes();
				// The content bytes are read as a big-endian two's-complement integer; for example
				// {0x01, 0x00} gives 256. intValue keeps only the low 32 bits, and empty content
				// makes BigInteger throw NumberFormatException.
				intRequireExplicitPolicy = new BigInteger(b).intValue();
			} 
			else if (asn.getTagNumber() == 1) 
			{
				Primitive bs = (Primitive) asn;
				byte[] b = bs.getBytes();
				intInhibitPolicyMapping = new BigInteger(b).intValue();
			} 
			else 
			{
				throw new Asn1Exception("Bad PolicyConstraints info...");
			}
		}
	}

	/**
	 * returns a integer object representing InhibitPolicyMapping included in
	 * this PolicyConstraints extension.
	 * 
	 * @return a integer denoting an InhibitPolicyMapping.
	 */
	public int getInhibitPolicyMapping() 
	{
		return intInhibitPolicyMapping;
	}

	/**
	 * returns a integer object representing RequireExplicitPolicy included in
	 * this PolicyConstraints extension.
	 * 
	 * @return a integer denoting an RequireExplicitPolicy.
	 */
	public int getRequireExplicitPolicy() 
	{
		return intRequireExplicitPolicy;
	}
}
