/*
 * Holds a set of Attribute objects as a SET OF. In its components, the attributes with OIDs ending
 * .9.3, .9.5 and .9.4 come first, in that order, followed by every other attribute. One
 * constructor orders the components from a caller's Set. The other decodes bytes and rebuilds the
 * Set from the components. Each getter scans the stored Set for one of those OIDs and reads the
 * first value of the matching attribute.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.SetOf;
import com.ellazo.zenvetia.asn1.UTCTime;
import com.ellazo.zenvetia.asn1.x509.Attribute;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Set of signed attributes.
 */
public final class SignedAttributes extends SetOf
{
    /**
     * Keeps the caller's Set, or the decoded one, as given; the getters search this Set rather
     * than the ordered components.
     */
    private Set atts;

    /**
     * Create signed attributes. Content type, signing time and message digest
     * are added first, followed by the remaining attributes.
     *
     * @param atts the attributes.
     */
    public SignedAttributes(Set atts)
    {
        this.atts = atts;

        Attribute cType = null;
        Attribute sTime = null;
        Attribute msgDigest = null;
		
        // If several attributes share one of the three OIDs, only the last one met in the Set's
        // iteration order is kept for the components, though all of them stay in atts.
        for(Iterator it = this.atts.iterator();it.hasNext();){
            Attribute att = (Attribute)it.next();
            if(att.getType().equals("1.2.840.113549.1.9.3")){
                cType = att;
            }else if(att.getType().equals("1.2.840.113549.1.9.5")){
                sTime = att;

            }else if(att.getType().equals("1.2.840.113549.1.9.4")){
                msgDigest = att;

            }
        }

		if (cType != null)
			addComponent(cType);
		if (sTime != null)
			addComponent(sTime);
		if (msgDigest != null)
			addComponent(msgDigest);
		
        // The second pass adds every attribute whose OID is none of the three, in the Set's
        // iteration order; the empty branches skip those already placed.
        for(Iterator it = this.atts.iterator();it.hasNext();){
            Attribute att = (Attribute)it.next();
            if(att.getType().equals("1.2.840.113549.1.9.3")){
            }else if(att.getType().equals("1.2.840.113549.1.9.5")){
            }else if(att.getType().equals("1.2.840.113549.1.9.4")){
            }else{
                addComponent(att);
			}
        }
		
		for (int i = 0; i < this.components.size(); i++) {
			Attribute a = (Attribute)this.components.elementAt(i);

		}

    }

    /**
     * Create signed attributes from encoded bytes.
     *
     * @param bytes
     * @throws Asn1Exception
     */
    public SignedAttributes(byte[] bytes) throws Asn1Exception
    {
        // doDecode fills components, and each one is re-encoded and parsed into a new Attribute,
        // so atts holds new objects rather than the components themselves.
        this.doDecode(bytes);
        this.atts = new HashSet();
        for(int i = 0;i<this.components.size();i++){
			this.atts.add(new Attribute(((Asn1)components.elementAt(i)).encode()));
        }
    }

    /**
     * Get attributes.
     *
     * @return attributes
     */
    public Set /* of Attribute */ getAttributes()
    {
        return atts;
    }

    /**
     * Get content type OID from content-type attribute.
     *
     * @return content type OID
     */
    public ContentType getContentType()
    {
        ContentType type = null;
        for(Iterator it = this.atts.iterator();it.hasNext();){
            Attribute att =  (Attribute)it.next();
            if(att.getType().equals("1.2.840.113549.1.9.3")){
				// Only the first value is read, and it must be an Oid; when several attributes
				// match, the last in iteration order decides, and with no match the result is
				// null.
				Oid t = (Oid)att.getValues().get(0);
                type = new ContentType(t.getOid());
            }
        }
        return type;	
    }

    /**
     * Get message digest from message-digest attribute.
     *
     * @return message digest
     */
    public byte[] getMessageDigest()
    {
		byte[] digest = (byte[])null;
        for(Iterator it = this.atts.iterator();it.hasNext();){
            Attribute a =  (Attribute)it.next();
            if(a.getType().equals("1.2.840.113549.1.9.4")){
                // Returns the OctetString contents of the first value, or null when no attribute
                // has this OID; a first value of another type fails the cast.
                digest = ((OctetString)a.getValues().get(0)).getContents();
            }
        }
        return digest;	
    }

    /**
     * Get signed time from signing time.
     *
     * @return signed time
     */
    public UTCTime getSignedTime()
    {
		UTCTime signedTime = null;
        for(Iterator it = this.atts.iterator();it.hasNext();){
            Attribute a =  (Attribute)it.next();
            if(a.getType().equals("1.2.840.113549.1.9.5")){
				// The first value must be a UTCTime; with no matching attribute the result stays
				// null.
				signedTime = (UTCTime)a.getValues().get(0);
            }
        }
        return signedTime;	
    }
}
