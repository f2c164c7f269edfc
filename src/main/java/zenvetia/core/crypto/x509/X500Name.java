/*
 * Represents a distinguished name as an ASN.1 sequence of RDNs and as a Principal whose name text
 * is rebuilt from them. The rdns list is kept in encoded order: the string constructor reverses
 * the comma-separated input to reach that order, and getName reverses it back.
 */
package zenvetia.core.crypto.x509;

import java.io.IOException;
import java.security.Principal;
import java.util.StringTokenizer;
import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Sequence;

public class X500Name extends Sequence implements Principal{
	
	private Vector rdns = new Vector();
	
	public X500Name(String name) throws IOException
	{
		// A token without '=' is joined back onto the previous one with its comma, so "CN=a,b,O=c"
		// yields the two RDNs "CN=a,b" and "O=c"; an empty input makes nextToken throw
		// NoSuchElementException.
		StringTokenizer tk = new StringTokenizer(name,",",false);
		String tmp = tk.nextToken();
		StringBuffer tmpNameStr = new StringBuffer(tmp);
		while(tk.hasMoreTokens())
		{
			tmp = tk.nextToken();
			if(tmp.indexOf('=')==-1)
				tmpNameStr.append(",").append(tmp);
			else
			{
				RDN rdn = new RDN(tmpNameStr.toString());
				// Inserting at the front reverses the order, so "CN=x,O=y" is stored and encoded
				// as O=y then CN=x.
				rdns.insertElementAt(rdn, 0);
				tmpNameStr = new StringBuffer(tmp);
			}
		}
		RDN rdn = new RDN(tmpNameStr.toString());
		rdns.insertElementAt(rdn, 0);
		
		//Encoding..
		for(int i=0;i<rdns.size();i++)
			addChild((RDN)rdns.elementAt(i));
	}
	
	public X500Name(Object info) throws Asn1Exception
	{
		if(!(info instanceof Sequence))
			throw new Asn1Exception("Bad X500Name info...");
		Sequence n = (Sequence)info;
		this.decode(n.getEncoded());
		Vector elems = n.getChildren();
		for(int i=0;i<elems.size();i++)
			rdns.addElement(new RDN(elems.elementAt(i)));
	}
	
	public X500Name(byte[] info)
	{
		this.decode(info);
		for(int i=0;i<children.size();i++)
			rdns.addElement(new RDN(((Asn1)children.elementAt(i)).getEncoded()));
	}
	
	public int hashcode(){return 0;}
	
	public int hashCode(){return getName().hashCode();}
	
	/**
	 * Two names are equal when their getName strings match; an object that is not an X500Name
	 * gives false.
	 */
	public boolean equals(Object o)
    {
    	try
    	{
    		X500Name inputName = (X500Name)o;
    		String dsiginputname = inputName.getName();
	    	if( getName().equals(dsiginputname) ) return true;
    	}catch(ClassCastException cce){}
    	return false;
    }
	
	public String getName()
	{
		StringBuffer name = new StringBuffer();
		// Walks rdns from last to first and joins each RDN's name with commas, restoring the input
		// order.
		for(int i=rdns.size();i>0;i--)
		{
			name.append(((RDN)rdns.elementAt(i-1)).getName());
			if(i>1) name.append(",");
		}
		return name.toString();
	}
	
	/**
	 * Returns the live list, so changes to it show in getName.
	 */
	public Vector getRDNs(){return rdns;}
}
