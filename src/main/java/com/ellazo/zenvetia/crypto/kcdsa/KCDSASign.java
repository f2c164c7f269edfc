package com.ellazo.zenvetia.crypto.kcdsa;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.BitString;
import com.ellazo.zenvetia.asn1.Sequence;

import java.math.BigInteger;

// KCDSASign is used to encoding byte stream to r, s values and DER encoding of them.
public class KCDSASign {
	/**
	 * r is kept as a BIT STRING and s as an INTEGER. getSignature encodes them in that order.
	 */
	BitString r ;
	BigInteger s ;

	public KCDSASign(BitString r, BigInteger s){
		this.r = r ;
		this.s = s ;
	}

	/**
	 * Expects SEQUENCE { BIT STRING r, INTEGER s }. A decode failure is thrown as an
	 * IllegalArgumentException carrying the original cause.
	 */
	public KCDSASign(byte[] BytesOfDerInteger){
		Sequence sequence = null ;
		try{
			sequence = (Sequence)Asn1.decode(BytesOfDerInteger);
		}catch(Exception e){
			throw new IllegalArgumentException("Malformed KCDSA signature encoding", e);
		}
		
		this.r = (BitString)sequence.getComponents().elementAt(0) ;
		this.s = ((com.ellazo.zenvetia.asn1.Integer)sequence.getComponents().elementAt(1)).getBigInteger() ;
	}
	
	/* these 2 methods will return the value of this class
	*/
	BitString getR(){
		return this.r ;
	}
	
	BigInteger getS(){
		if(this.s!=null) return this.s ;
		return null ;
	}

	public byte[] getSignature(){
		byte[] kcdsaSigDER = null ;
		// Returns null unless both r and s are set.
		if(this.r!=null && this.s!=null){
			Sequence sequence = new Sequence();
			sequence.addComponent(this.r) ;
			sequence.addComponent(new com.ellazo.zenvetia.asn1.Integer(this.s));
			kcdsaSigDER = sequence.encode();
		}
		return kcdsaSigDER ;
	}
}
