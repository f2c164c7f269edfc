/*
 * Holds the server's reply to a session bind and converts it to and from a DER SEQUENCE. The
 * sequence holds a status INTEGER, an operator UTF8String and an encrypted symmetric key BIT
 * STRING, followed by optional algorithm identifiers tagged [0] for the symmetric algorithm and
 * [1] for the asymmetric one. Instances come from a decoded sequence via getInstance or from plain
 * values via the public constructor, and toASN1Object writes the fields back in that order.
 */
package com.ellazo.smart.common.opp;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public class BindRep extends ASN1Encodable {
    /**
     * Status codes carried in the status INTEGER; neither constructor checks the value against
     * them.
     */
    public final static int granted = 0;
    public final static int badSignature = 1;
    public final static int badCertificate = 2;
    public final static int deactivatedOperator = 3;

    private DERInteger status;
    private DERUTF8String operator;
    private DERBitString encSymmKey;
    private AlgorithmIdentifier symmAlg;
    private AlgorithmIdentifier asymmAlg;

    /**
     * Returns a BindRep unchanged or parses an ASN1Sequence; any other type throws
     * IllegalArgumentException.
     */
    public static BindRep getInstance(Object oppSrvRep){
        if(oppSrvRep instanceof BindRep){
            return (BindRep)oppSrvRep;
        } else if(oppSrvRep instanceof ASN1Sequence){
            return new BindRep((ASN1Sequence)oppSrvRep);
        } else{
            throw new IllegalArgumentException("Invalid object: "+oppSrvRep.getClass().getName());
        }
    }

    public static BindRep getInstance(ASN1TaggedObject oppSrvRep,boolean explicit){
        return getInstance(ASN1Sequence.getInstance(oppSrvRep,explicit));
    }

    /**
     * The first three elements are matched by position and the two optional ones by tag number, so
     * [1] may come before [0]. A tag other than 0 or 1 is skipped, and if both carry the same tag
     * the later one wins.
     */
    private BindRep(ASN1Sequence seq){
        status = DERInteger.getInstance(seq.getObjectAt(0));
        operator = DERUTF8String.getInstance(seq.getObjectAt(1));
        encSymmKey = DERBitString.getInstance(seq.getObjectAt(2));
        if(seq.size()>3){
            ASN1TaggedObject tag = DERTaggedObject.getInstance(seq.getObjectAt(3));
            if(tag.getTagNo()==0)symmAlg = AlgorithmIdentifier.getInstance(tag.getObject());
            else if(tag.getTagNo()==1)asymmAlg = AlgorithmIdentifier.getInstance(tag.getObject());
        }

        if(seq.size()>4){
            ASN1TaggedObject tag = DERTaggedObject.getInstance(seq.getObjectAt(4));
            if(tag.getTagNo()==0)symmAlg = AlgorithmIdentifier.getInstance(tag.getObject());
            else if(tag.getTagNo()==1)asymmAlg = AlgorithmIdentifier.getInstance(tag.getObject());
        }
    }
    /**
     * A null algorithm name leaves its field unset, so toASN1Object omits that tagged element.
     */
    public BindRep(int status,String operator,byte[] encSymmKey,String symmAlg,String asymmAlg){
        this.status = new DERInteger(status);
        this.operator = new DERUTF8String(operator);
        this.encSymmKey = new DERBitString(encSymmKey);
        if(symmAlg!=null)this.symmAlg = new AlgorithmIdentifier(symmAlg);
        if(asymmAlg!=null)this.asymmAlg = new AlgorithmIdentifier(asymmAlg);
    }

    public DERInteger getStatus() {
        return status;
    }

    public DERUTF8String getOperator() {
        return operator;
    }

    public DERBitString getEncSymmKey() {
        return encSymmKey;
    }

    public AlgorithmIdentifier getSymmAlg() {
        return symmAlg;
    }

    public AlgorithmIdentifier getAsymmAlg() {
        return asymmAlg;
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector vec = new ASN1EncodableVector();
        vec.add(status);
        vec.add(operator);
        vec.add(encSymmKey);
        // [0] is written before [1], whatever order the parsed input used.
        if(symmAlg!=null)vec.add(new DERTaggedObject(0,symmAlg));
        if(asymmAlg!=null)vec.add(new DERTaggedObject(1,asymmAlg));
        return new DERSequence(vec);
    }
}
