/*
 * Reads the subject alternative name extension: the extension value is decoded as an octet string
 * whose contents are decoded again into a sequence, and its components are read by position
 * through the index i. There are four guarded steps, which try email, rname, sn and then name with
 * its hash algorithm and VID. i only moves on when a step gets past its i++, so an element that
 * one step can't cast is offered to the next step. Any field whose step fails stays null. The
 * getters and toString only read the fields set here.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Primitive;
import com.ellazo.zenvetia.asn1.PrintableString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;
import com.ellazo.zenvetia.asn1.UTF8String;
import com.ellazo.security.util.OID;

import java.util.Arrays;
import java.util.Vector;

/**
 * This handles the Subject alternative name extension
 */
public class SubjectAltName 
{
    private String email;
    private String rname;
    private String sn;
    private String name;
    private String hashAlgo;
    private byte[] VID;

    public SubjectAltName(byte[] extnValue) throws Asn1Exception 
    {
        // This outer decode has no guard, so its Asn1Exception, or a cast failure if the result is
        // not an octet string, reaches the caller.
        OctetString octet = (OctetString) Asn1.decode(extnValue);

        Vector vector;
        try {
            Sequence seq = (Sequence) Asn1.decode(octet.getContents());
            vector = seq.getComponents();
        } catch (Exception e) {
            // If the inner contents don't decode to a sequence, the object is kept with every
            // field null.
            return;
        }

        Primitive p = null;
        Explicit ex = null;
        Explicit ex1 = null;

        int i = 0;

        try {
            // If element 0 is not a Primitive, the cast throws before i++, so element 0 is then
            // tried as the Explicit in the next step.
            p = (Primitive) vector.elementAt(i);              // email
            this.email = new String(p.getBytes());
            i++;
        } catch (Exception e){}

        try {
            ex = (Explicit) vector.elementAt(i);
            // Tag 4 takes the value of the first attribute of the first RDN, read as UTF8String or
            // otherwise as PrintableString. Tag 0 fills sn, and the next step can overwrite it.
            if ( ex.getTagNumber() == 4 ) {              // rname

                Sequence RDN = (Sequence) Asn1.decode(ex.getComponent().encode ());
                SetOf setof = (SetOf) RDN.getComponents().elementAt(0);
                Sequence object = (Sequence) setof.getComponents().elementAt(0);
                Vector vecObject = object.getComponents();

                Oid no = (Oid) vecObject.elementAt(0);
                Asn1 s = (Asn1) vecObject.elementAt(1);

                if ( s instanceof UTF8String ) {
                    this.rname = ((UTF8String) s).getName ();
                } else {
                    this.rname = ((PrintableString) s).getName ();
                }

            } else if ( ex.getTagNumber() == 0 ) {

                Vector vector1 = ex.getComponents();
                Oid no = (Oid) vector1.elementAt(0);
                ex1 = (Explicit) vector1.elementAt(1);
                if ( ex1.getTagNumber() == 0 ) {
                    this.sn = ((PrintableString) ex1.getComponents().elementAt(0)).getName ();
                }
            }
            // This is reached for any tag, including tags other than 4 and 0, so an unmatched
            // Explicit element is skipped. For example, with [email, [4], [0] sn, [0] name], i
            // goes 0, 1, 2, 3.
            i++;

        } catch (Exception e){}

        try {
            ex = (Explicit) vector.elementAt(i);
            if ( ex.getTagNumber() == 0 ) {              // sn
                Vector vector1 = ex.getComponents();
                Oid no = (Oid) vector1.elementAt(0);
                ex1 = (Explicit) vector1.elementAt(1);
                if ( ex1.getTagNumber() == 0 ) {
                    this.sn = ((PrintableString) ex1.getComponents().elementAt(0)).getName ();
                }
            }
            i++;

        } catch (Exception e){}

        try {
            // The post-increment moves i before parsing. No later step reads i.
            ex = (Explicit) vector.elementAt(i++);
            
            if ( ex.getTagNumber() == 0 ) {   //name
                Vector vector0 = ex.getComponents();
                Oid no = (Oid) vector0.elementAt(0);
                ex1 = (Explicit) vector0.elementAt(1);

                if ( ex1.getTagNumber() == 0 ) {
                    // Re-encoding and decoding the inner component gives a sequence of the name
                    // string and then nested sequences leading to the algorithm OID and an
                    // explicit octet string.
                    Sequence joinSequence = (Sequence) Asn1.decode(ex1.getComponent().encode());
                Vector vJoin = joinSequence.getComponents();

                Asn1 s = (Asn1) vJoin.elementAt(0);
                if ( s instanceof UTF8String ) {
                    try {
                        this.name = ((UTF8String) s).getName ();
                    } catch ( NullPointerException ne ) {
                        // If getName throws NullPointerException, name is set to the empty string
                        // and parsing of the algorithm and VID continues.
                        this.name = "";
                    }
                } else
                    this.name = ((PrintableString) s).getName();

                Sequence algSeq_dd = (Sequence) joinSequence.getComponents().elementAt(1);
                Sequence algSeq = (Sequence) algSeq_dd.getComponents().elementAt(0);
                Vector algSeq_vec = algSeq.getComponents();

                Oid objID = (Oid) algSeq_vec.elementAt(0);

                Sequence algSeq2 = (Sequence) algSeq_vec.elementAt(1);

                Vector algSeq2Vec = algSeq2.getComponents();

                Sequence algSeq2ID = (Sequence) algSeq2.getComponents().elementAt(0);
                Oid algID = (Oid) algSeq2ID.getComponents().elementAt(0);

            	new OID();
				// hashAlgo is the name OID.getAlgName returns for the dotted OID of the first
				// algorithm identifier.
				this.hashAlgo= OID.getAlgName(algID.getOid ());

                Explicit algID2 = (Explicit) algSeq2Vec.elementAt(1);

                OctetString octetVID = (OctetString) algID2.getComponents().elementAt(0);

                this.VID = octetVID.getContents ();
                }
            }
        } catch (Exception e){}
    }

    public String getEmail() 
    {
        // Each string getter returns a new String with the same text, or null when the field was
        // never set.
        return (email != null) ? new String(email) : null;
    }

    public String getHashAlgo() 
    {
        return (hashAlgo== null) ? null : new String(hashAlgo);
    }

    public String getName() 
    {
        return (name == null) ? null : new String(name);
    }

    public String getRName() 
    {
        return (rname == null) ? null : new String(rname);
    }

    public String getSn() 
    {
        return (sn != null) ? new String(sn) : null;
    }

    public byte[] getVID() 
    {
        // The stored array itself is returned, not a copy.
        return VID;
    }

    public String toString() 
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\nSubject Alternative Name extension:\n");

        sb.append("\t" + this.email + "\n");
        sb.append("\t" + this.sn + "\n");
        sb.append("\t" + this.rname + "\n");
        sb.append("\t" + this.name + "\n");
        sb.append("\t" + this.hashAlgo+ "\n");
        // Arrays.toString prints "null" when VID was not parsed.
        sb.append("\t" + Arrays.toString(this.VID) + "\n");

        return sb.toString();
    }
}
