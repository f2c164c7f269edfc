/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not served):
 * writes the request object as the SOAP body and reads the reply body back into SoapObjects.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Elements in the method's default namespace, as ASP.NET services read them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the reply (the method's result), or the fault it carries. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject body = (SoapObject) bodyIn;
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void writeObject(StringBuilder sb, SoapObject o, boolean top) {
        sb.append('<').append(o.getName());
        if (top) sb.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(esc(o.getNamespace())).append('"');
        sb.append('>');
        for (int i = 0; i < o.getPropertyCount(); i++) {
            Object v = o.getProperty(i);
            String n = o.getPropertyName(i);
            if (v instanceof SoapObject) {
                writeObject(sb, (SoapObject) v, false);
            } else {
                sb.append('<').append(n).append('>').append(v == null ? "" : esc(String.valueOf(v))).append("</").append(n).append('>');
            }
        }
        sb.append("</").append(o.getName()).append('>');
    }

    /** The request document. */
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        if (bodyOut instanceof SoapObject) writeObject(sb, (SoapObject) bodyOut, true);
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    /** Reads the reply document (parser set to namespace-aware) into bodyIn. */
    public void parse(XmlPullParser p) throws XmlPullParserException, IOException {
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (ev == XmlPullParser.START_TAG && "Body".equals(p.getName())) break;
        }
        while ((ev = p.next()) != XmlPullParser.END_DOCUMENT && ev != XmlPullParser.START_TAG) {
            if (ev == XmlPullParser.END_TAG) return;
        }
        if (ev != XmlPullParser.START_TAG) return;
        String ns = p.getNamespace(), name = p.getName();
        Object v = readValue(p);
        SoapObject body = v instanceof SoapObject ? (SoapObject) v : new SoapObject(ns, name);
        if ("Fault".equals(name)) {
            String code = "", text = "";
            for (int i = 0; i < body.getPropertyCount(); i++) {
                if ("faultcode".equals(body.getPropertyName(i))) code = String.valueOf(body.getProperty(i));
                if ("faultstring".equals(body.getPropertyName(i))) text = String.valueOf(body.getProperty(i));
            }
            bodyIn = new SoapFault(code, text);
        } else {
            bodyIn = body;
        }
    }

    /** At a start tag: the element's text when it has no child elements, else a SoapObject of them. */
    private static Object readValue(XmlPullParser p) throws XmlPullParserException, IOException {
        SoapObject o = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.START_TAG) {
                String n = p.getName();
                o.addProperty(n, readValue(p));
            }
        }
        return o.getPropertyCount() == 0 ? text.toString() : o;
    }
}
