/*
 * Decodes a DER-encoded extension into up to six fields: an email string, a directory-name value
 * (rName), a surname value (sn), a name, a hash algorithm name and a byte array (vid). The Object
 * constructor takes the inner value from the Extension superclass and picks a layout from the
 * child count of its sequence, handing the last element to parseNameAndVid. The byte[] constructor
 * walks the extension's children itself and treats the leading elements as optional. Getters
 * return copies of the strings, and toString prints every field on its own line.
 */
package zenvetia.core.crypto.x509.ext;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Primitive;
import zenvetia.core.crypto.asn1.PrintableString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.asn1.UTF8String;
import zenvetia.core.crypto.x509.Extension;
import com.ellazo.security.util.OID;

public class SubjectAltName      extends Extension
{
  /**
   * Set from the first child when it is a Primitive; its content bytes are decoded with the
   * platform default charset.
   */
  private String email;
  /**
   * Algorithm name that OID.getAlgName gives for the hash OID found next to vid.
   */
  private String hashAlgo;
  private String rName;
  private String sn;
  private String name;
  /**
   * Content bytes of the OctetString nested in the tag-0 entry; stays null when that entry has no
   * hash sequence.
   */
  private byte[] vid;
  
  public SubjectAltName(Object o)
  {
    // super(o) fills extnValue, so the parse must come after it.
    super(o);
    try
    {
      Sequence sec = (Sequence)Asn1.parse(extnValue);
      Vector v = sec.getChildren();
      int i = 0;
      Object elemento;
      
      // Size picks the layout: 1 = name entry only, 2 = email then name entry, 4 = email,
      // directory name, surname, name entry; any other count, 0 and 3 included, is rejected.
      if(v.size()==1)
      {
    	  elemento = v.elementAt(i);
      }
      else if (v.size()==2)
      {
    	  Primitive ia5 = (Primitive)v.elementAt(i++);
          email = new String(ia5.getContent());
          
    	  elemento = v.elementAt(i);
    	  
      }else if (v.size()==4) {
          Primitive ia5 = (Primitive)v.elementAt(i++);
          email = new String(ia5.getContent()); 

    	  Explicit exp =  (Explicit)v.elementAt(i++);
    	  // A second element not tagged 4 is skipped rather than rejected, but one that is not an
    	  // Explicit fails the cast.
    	  if (exp.getTag() == 4)
    	    parseNameAndVid(exp);
    	  Vector v2 =  ((Explicit)v.elementAt(i++)).getChildren();
          Oid oid = (Oid)v2.elementAt(0);
          // Any other OID leaves sn null, yet the element is still consumed by the earlier i++.
          if (oid.getOid().equals("2.5.4.4"))
          {
            exp = (Explicit)v2.elementAt(1);
            if (exp.getTag() == 0)
              sn = ((PrintableString)exp.getChildren().elementAt(0)).getString();
          }
    	  elemento = v.elementAt(i);
          
      }else{
    	  throw new Asn1Exception("Bad SubjectAltName info...");
      }
      
      // Each accepted layout leaves elemento as the last element, which must be an Explicit tagged
      // 0 or 4 to set anything.
      parseNameAndVid(elemento);      
    }
    catch (Throwable t)
    {
      // Passes the original throwable on unchanged, checked or not, so cast and index errors reach
      // the caller as they are.
      throw rethrow(t);
    }
  }

  public SubjectAltName(String s)
  {
  }

/**
 * Every failure here is swallowed: fields set before the error keep their values and the rest stay
 * null.
 */
public SubjectAltName(byte[] ab)
  {
    super(ab);
  	Vector vector3;
    String s="";
    Sequence sequence2;
    Vector vector2;
    try
    {
      ((Oid) children.elementAt(0)).getOid();

      OctetString octetstring2;
      try
      {
        // Child 1 holds the value unless something else, such as a critical flag, sits there; then
        // the cast fails and child 2 is used.
        octetstring2 = (OctetString) children.elementAt(1);
      }
      catch (ClassCastException classcastexception2)
      {
        octetstring2 = (OctetString) children.elementAt(2);
      }
      Sequence sequence = (Sequence) Asn1.parse(octetstring2.getBytes());
      Vector vector = sequence.getChildren();
      int i=0;
      // Optional email: if element 0 is not a Primitive the cast throws, i stays 0 and the same
      // element is tried next.
      try
      {
        Primitive ia5 = (Primitive) vector.elementAt(i);
      
        email = new String(ia5.getContent());
        i++;
      }
      catch (Exception e) {}

      try
      {
        Explicit exp = (Explicit) vector.elementAt(i);
        // Tag 4 yields rName and tag 0 yields sn; any other tag is still counted by the i++ below.
        if (exp.getTag() == 4)
        {
          sequence = (Sequence) Asn1.parse(exp.getWrapped().getEncoded());
          vector2 = sequence.getChildren();
          SetOf set = (SetOf) vector2.elementAt(0);
          vector2 = set.getChildren();
          sequence2 = (Sequence) vector2.elementAt(0);
          vector2 = sequence2.getChildren();
          Oid oid = (Oid) vector2.elementAt(0);
          Asn1 some = (Asn1) vector2.elementAt(1);
          
          if (some instanceof UTF8String) {
            rName = ((UTF8String) some).getStringUtf8();
          }
          else{
            rName = ((PrintableString) some).getString();
          }
        }
        else if (exp.getTag() == 0)
        {
          vector2 = exp.getChildren();
          Oid oid = (Oid) vector2.elementAt(0);
          exp = (Explicit) vector2.elementAt(1);
          if (exp.getTag() == 0)
            sn = ((PrintableString) exp.getChildren().elementAt(0)).getString();
        }
        
        i++;
      }
      catch (Exception e) {}
      
      // A further optional tag-0 entry; it overwrites any sn set just above.
      try
      {
        Explicit exp = (Explicit) vector.elementAt(i);
        if (exp.getTag() == 0)
        {
          vector2 = exp.getChildren();
          Oid oid = (Oid) vector2.elementAt(0);
          exp = (Explicit) vector2.elementAt(1);
          if (exp.getTag() == 0)
            sn = ((PrintableString) exp.getChildren().elementAt(0)).getString();
        }

        i++;
      }
      catch (Exception e) {}
      
      // This element is required: an index or cast failure ends parsing in the outer catch, and a
      // tag other than 0 at either level returns with name, hashAlgo and vid unset.
      Explicit exp = (Explicit) vector.elementAt(i++);
      if (exp.getTag() != 0)
        return;
      vector2 = exp.getChildren();
      Oid oid = (Oid) vector2.elementAt(0);
      exp = (Explicit) vector2.elementAt(1);
      if (exp.getTag() != 0)
        return;
      sequence2 = (Sequence) Asn1.parse(exp.getWrapped().getEncoded());
      vector3 = sequence2.getChildren();
      // Despite its name, element 0 is the name string, either a UTF8String or a PrintableString.
      Asn1 setOf = (Asn1) vector3.elementAt(0);
      
      if (setOf instanceof UTF8String) {
        s="";
        try{
          name = ((UTF8String) setOf).getStringUtf8();
        }catch(NullPointerException npe){
          name = s;
        }
      }
      else {
        s = ((PrintableString) setOf).getString();
        name = s;
      }
      
      
      // Element 1 is expected as Sequence[Sequence[algorithm OID, Sequence[Sequence[hash OID,
      // ...], Explicit[OctetString vid]]]].
      vector = ( (Sequence) ( (Sequence) vector3.elementAt(1)).
                getChildren().elementAt(0)).getChildren();
      Oid algoritmo = (Oid) vector.elementAt(0);
      sequence2 = (Sequence) vector.elementAt(1);
      vector2 = sequence2.getChildren();
      Oid hashalgo = (Oid) ( (Sequence)
                             sequence2.getChildren().elementAt(0)).getChildren().elementAt(0);
      hashAlgo = new OID().getAlgName(hashalgo.getOid());

      OctetString octetstring1 = (OctetString) ( (Explicit) vector2.
                                                elementAt(1)).getChildren().elementAt(0);
      vid = octetstring1.getBytes();
    }
    catch (Exception e) {}
  }


  /**
   * Reads the trailing entry for the Object constructor. Tag 0 sets name and, when present,
   * hashAlgo and vid; tag 4 sets rName from the second child of the first attribute; other tags
   * set nothing. Non-Explicit input and any parse error are rethrown.
   */
  private void parseNameAndVid(Object temp)
  {
    try
    {
    	 String s = "";
    	 
      if (!(temp instanceof Explicit)) {
          throw new Asn1Exception("Bad SubjectAltName info... parsingRNameAndVid error.");
        }
        
        Explicit exp = (Explicit) temp;
        Oid oid;
        if (exp.getTag() == 0)
        {
          oid = (Oid) exp.getChildren().elementAt(0);
          Sequence seq2 = (Sequence) 
          				  ((Explicit) exp.getChildren().elementAt(1)).getChildren().
                          elementAt(0);
          // A first child other than a UTF8String or PrintableString leaves name unchanged.
          Object asn = seq2.getChildren().elementAt(0);
          if(asn instanceof UTF8String)
          {
        	  try{
                  name = ((UTF8String) asn).getStringUtf8();
                }catch(Exception e){
                  name = s;
                }
          }
          else if(asn instanceof PrintableString)
          {
        	  s = ((PrintableString) asn).getString();
        	  name=s;
          }
          
          // Only a second child carries the hash algorithm and vid; without it both keep their
          // earlier values.
          if (seq2.getChildren().size() > 1)
          {
            Sequence seq3 = (Sequence) 
            				((Sequence) seq2.getChildren().elementAt(1)).getChildren().
                            elementAt(0);
            
            oid = (Oid) seq3.getChildren().elementAt(0);
            Sequence seq4 = (Sequence) seq3.getChildren().elementAt(1);
            Oid hashalgo = (Oid) ( (Sequence) seq4.getChildren().elementAt(0)).getChildren().
            elementAt(0);
            hashAlgo = OID.getAlgName(hashalgo.getOid());
            OctetString octetstring1 = (OctetString) ( (Explicit) seq4.getChildren().
                                                      elementAt(1)).getChildren().elementAt(0);
            vid = octetstring1.getBytes();
          }
        }
        else if (exp.getTag() == 4)
        {
          Sequence seq2 = (Sequence) exp.getChildren().elementAt(0);
          SetOf s1 = (SetOf) seq2.getChildren().elementAt(0);
          seq2 = (Sequence) s1.getChildren().elementAt(0);
          Object setOf = seq2.getChildren().elementAt(1);
          if (setOf instanceof UTF8String){
            rName = ((UTF8String) setOf).getStringUtf8();
          }
          else{
            rName = ((PrintableString) setOf).getString();
          }
        }
     
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }


public String getEmail()
  {
    return email != null ? new String(email) : null;
  }

  public String getHashAlgo()
  {
    return hashAlgo == null ? null : new String(hashAlgo);
  }

  public String getName()
  {
    return name == null ? null : new String(name);
  }

  public String getRName()
  {
    return rName == null ? null : new String(rName);
  }

  public String getSn()
  {
    return sn != null ? new String(sn) : null;
  }


  /**
   * Returns the stored array itself, not a copy, so changes by the caller show up here.
   */
  public byte[] getVID()
  {
    return vid;
  }


  /**
   * Unset fields print as the text null; Arrays.toString does the same for a null vid.
   */
  public String toString()
  {

    String temp = "\nSubject Alternative Name extension:\n";

    temp += "\t" + email + "\n";
    temp += "\t" + sn + "\n";
    temp += "\t" + rName + "\n";
    temp += "\t" + name + "\n";
    temp += "\t" + hashAlgo + "\n";
    temp += "\t" + java.util.Arrays.toString(vid) + "\n";
    return temp;
  }

  // Rethrows any throwable without declaring checked exceptions.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
