/*
 * Represents a distinguished name as an ordered list of RDN objects that also serves as the
 * encoded sequence of those RDNs. It is built from a decoded sequence, from bytes, or from a
 * comma-separated string. The rdns vector and the components are kept in the same order, and
 * getName reads rdns back to front. Equality and hashing both rest on that joined string.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;

import java.io.IOException;
import java.security.Principal;
import java.util.StringTokenizer;
import java.util.Vector;

public class SGX500Name extends Sequence implements Principal {

    private Vector rdns;

    /**
     * Only a Sequence is accepted. Its encoding is decoded into this object, and each of its
     * components becomes an RDN in encoded order.
     */
    public SGX500Name(Object o) throws Asn1Exception {
        this.rdns = new Vector();

        if (o instanceof Sequence) {
            Sequence seq = (Sequence) o;
            super.doDecode(seq.encode());

            Vector v = seq.getComponents();

            for (int i = 0; i < v.size(); i++) {
                RDN rdn = new RDN(v.elementAt(i));
                this.rdns.addElement(rdn);
            }
        } else {
            throw new Asn1Exception("Bad X500Name info...");
        }
    }

    /**
     * Splits on commas, gluing any token without '=' back onto the previous one, e.g. "CN=a,b,O=x"
     * yields "CN=a,b" and "O=x". An empty string throws NoSuchElementException. rdns keeps the
     * reverse of the string order here, as do the components, so "CN=a,O=x" encodes O first.
     */
    public SGX500Name(String name) throws IOException {
        this.rdns = new Vector();
        StringTokenizer st = new StringTokenizer(name, ",", false);

        String token = st.nextToken();
        StringBuffer sb = new StringBuffer(token);

        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.indexOf('=') == -1) {
                sb.append(",").append(token);
            } else {
                String tempString = sb.toString();
                RDN rdn = new RDN(tempString);
                this.rdns.insertElementAt(rdn, 0);

                sb = new StringBuffer(token);
            }
        }

        RDN rdn = new RDN(sb.toString());
        this.rdns.insertElementAt(rdn, 0);
        // Counting i down from size to 1 visits indices 0 to size-1, so the components follow rdns
        // order.
        int i = this.rdns.size();
        while (i > 0) {
            super.addComponent((RDN) this.rdns.elementAt(this.rdns.size() - i));
            i--;
        }
    }

    public SGX500Name(byte[] b) throws Asn1Exception {
        this.rdns = new Vector();
        super.doDecode(b);

        for (int i = 0; i < super.components.size(); i++) {
            Asn1 a = (Asn1) super.components.elementAt(i);
            RDN rdn = new RDN(a.encode());
            this.rdns.addElement(rdn);
        }
    }

    /**
     * Two names are equal when their getName strings match exactly. An argument that is not an
     * SGX500Name hits the ClassCastException catch and gives false.
     */
    public boolean equals(Object o) {
        boolean result = false;

        try {
            String name1 = ((SGX500Name) o).getName();
            String name2 = getName();
            if (name2.equals(name1)) {
                result = true;
            }
        } catch (ClassCastException e) {
        }

        return result;
    }
    
    /**
     * Joins each RDN's trimmed name with commas, from the last rdns entry to the first. For
     * example, rdns [O=x, CN=a] gives "CN=a,O=x", which restores the input order for names built
     * from a string.
     */
    public String getName() {
        StringBuffer sb = new StringBuffer();
        int i = this.rdns.size();

        while (i > 0) {
            RDN rdn = (RDN) this.rdns.elementAt(i - 1);
            sb.append(rdn.getName().trim());
            if (i > 1)
                sb.append(",");
            i--;
        }

        return sb.toString();
    }

    public Vector getRDNs() {
        return this.rdns;
    }

    public int hashcode() {
        return 0;
    }

    /**
     * Derived from getName, the same string equals compares, so equal names share a hash code.
     */
    public int hashCode() {
        return getName().hashCode();
    }
}
