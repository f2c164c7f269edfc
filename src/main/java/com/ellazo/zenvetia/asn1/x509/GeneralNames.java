/*
 * Wraps a set of GeneralName objects as a sequence, either from a caller's set or by decoding
 * bytes into a new HashSet.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GeneralNames extends Sequence
{
    private Set names;

    public GeneralNames(Set names)
    {
        this.names = names;
        // Components are added in the set's iteration order, so with a HashSet the encoded order
        // is not fixed. The caller's set itself is kept as names, not copied.
        Iterator itr = names.iterator();
        while(itr.hasNext())
        {
            GeneralName gn = (GeneralName)itr.next();
            super.addComponent(gn);
        }
    }

    public GeneralNames(byte[] b) throws Asn1Exception
    {
        super.doDecode(b);
        this.names = new HashSet();

        for (int i = 0; i < super.components.size(); i++)
        {
            Asn1 a = (Asn1) super.components.elementAt(i);
            // Each component is re-encoded and parsed as a GeneralName.
            GeneralName gn = new GeneralName(a.encode());
            this.names.add(gn);
        }
    }

    public Set getNames()
    {
        return this.names;
    }
}
