/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is not served): a SOAP 1.1 envelope with
 * the outgoing body object and the parsed incoming body.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The request body object (set by setOutputSoapObject). */
    public Object bodyOut;
    /** The reply body: a SoapObject, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
