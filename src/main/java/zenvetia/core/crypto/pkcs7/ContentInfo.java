/*
 * Builds or reads a two-part SEQUENCE made of a content-type OID, then optional content wrapped in
 * an explicit context-class tag 0.
 */
package zenvetia.core.crypto.pkcs7;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;

public final class ContentInfo extends Sequence
{
    private Asn1 content = null;
    private Oid contentType;

    public ContentInfo(String contentType, Asn1 content)
    {
        this.contentType = new Oid(contentType);
        addChild(this.contentType);

        // With null content only the OID is encoded, and getContent returns null.
        if (content != null) {
            this.content = content;
            Explicit wrapper = new Explicit((byte)0x80, 0);
            wrapper.addChild(content);
            addChild(wrapper);
        }
    }

    public ContentInfo(byte[] code)
    {
        decode(code);
        contentType = (Oid)children.elementAt(0);
        // A single child means the content was absent, so content stays null.
        if (1 == children.size())
            return;
        Explicit wrapper = (Explicit)children.elementAt(1);
        content = wrapper.getWrapped();
    }

    public Asn1 getContent()
    {
        return content;
    }

    public String getContentType()
    {
        return contentType.getOid();
    }
}
